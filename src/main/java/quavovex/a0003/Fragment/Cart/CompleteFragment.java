/*
 * Final screen of the cart flow. Its close button walks the activity's fragments and pops every
 * CartFragment, DeliverySettingFragment, CreditCardFragment and CompleteFragment, this one
 * included, so the whole purchase flow closes in one tap.
 */
package quavovex.a0003.Fragment.Cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import quavovex.a0003.Fragment.Menu.CreditCard.CreditCardFragment;
import quavovex.a0003.Fragment.Menu.DeliverySetting.DeliverySettingFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;

public class CompleteFragment extends LFGFragment {

    //--------------------------------------------------------------------------
    // Override (LFGFragment) : Create
    //--------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View view = _inflater.inflate(R.layout.fragment_complete_a0003, null);
        initAction(view);
        return view;
    }


    //--------------------------------------------------------------------------
    // Action
    //--------------------------------------------------------------------------
    private void initAction(View _view) {
        _view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fragments of other types in the same manager are left in place, and each match
                // is popped with a vertical animation.
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    // The cast depends on each listed class extending LFGFragment.
                    if (fragment instanceof CartFragment || fragment instanceof DeliverySettingFragment || fragment instanceof CreditCardFragment || fragment instanceof CompleteFragment) {
                        ((LFGFragment)fragment).pop(LFGAnimationType.vertical);
                    }
                }
            }
        });
    }
}
