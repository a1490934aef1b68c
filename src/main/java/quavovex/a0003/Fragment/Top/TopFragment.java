/*
 * Builds the top screen and wires its buttons. Cart, new items, popular items, category and search
 * each push a new fragment through stack, with a vertical animation for the cart and a horizontal
 * one for the rest. The menu button adds a MenuFragment into the container whose id is held in the
 * static mSubContainer. The menu's callback returns to didSelectMenu, which stacks the chosen menu
 * screen with no animation. This class never assigns mSubContainer, so it must be set elsewhere
 * before the menu button is pressed.
 */
package quavovex.a0003.Fragment.Top;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quavovex.a0003.Fragment.Cart.CartFragment;
import quavovex.a0003.Fragment.Category.CategoryFragment;
import quavovex.a0003.Fragment.Menu.CreditCard.CreditCardFragment;
import quavovex.a0003.Fragment.Menu.DeliverySetting.DeliverySettingFragment;
import quavovex.a0003.Fragment.Menu.Favorite.FavoriteFragment;
import quavovex.a0003.Fragment.Menu.History.HistoryFragment;
import quavovex.a0003.Fragment.Menu.Login.LoginFragment;
import quavovex.a0003.Fragment.Menu.MenuFragment;
import quavovex.a0003.Fragment.Menu.News.NewsFragment;
import quavovex.a0003.Fragment.NewItem.NewItemFragment;
import quavovex.a0003.Fragment.PopularItem.PopularItemFragment;
import quavovex.a0003.Fragment.Search.SearchFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;

public class TopFragment extends LFGFragment{
    /**
     * Static, so one container id is shared by every instance; it defaults to 0 and is read on
     * each menu press rather than captured when the fragment is created.
     */
    public static int mSubContainer;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_top_a0003, null);
        initAction(ret);
        return ret;
    }
    private void initAction(View parent){
        parent.findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A new MenuFragment is made on every press, and its callback is set before the
                // transaction so that a selection routes back to didSelectMenu.
                MenuFragment menu = new MenuFragment();
                menu.set(new MenuFragment.Callback() {
                    public void didSelect(MenuFragment.MenuAction action) {
                        didSelectMenu(action);
                    }
                });
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // add, not replace: the menu is placed in mSubContainer alongside whatever is
                // already there, and the transaction is not put on the back stack.
                transaction.add(mSubContainer, menu);
                // commitAllowingStateLoss commits even after the activity has saved its state, but
                // the change can then be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        });
        parent.findViewById(R.id.cartButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stack(new CartFragment(), LFGAnimationType.vertical);
            }
        });
        parent.findViewById(R.id.newItemButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stack(new NewItemFragment(), LFGAnimationType.horizontal);
            }
        });
        parent.findViewById(R.id.popularItemButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stack(new PopularItemFragment(), LFGAnimationType.horizontal);
            }
        });
        parent.findViewById(R.id.categoryButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stack(new CategoryFragment(), LFGAnimationType.horizontal);
            }
        });
        parent.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stack(new SearchFragment(), LFGAnimationType.horizontal);
            }
        });
    }
    private void didSelectMenu(MenuFragment.MenuAction action){
        // A null action throws NullPointerException, because switching on an enum dereferences it;
        // an action with no case here stacks nothing.
        switch (action){
            case news:
                stack(new NewsFragment(), LFGAnimationType.none);
                break;
            case favorite:
                stack(new FavoriteFragment(), LFGAnimationType.none);
                break;
            case deliverySetting:
                stack(new DeliverySettingFragment(), LFGAnimationType.none);
                break;
            case creditCard:
                stack(new CreditCardFragment(), LFGAnimationType.none);
                break;
            case history:
                stack(new HistoryFragment(), LFGAnimationType.none);
                break;
            case login :
                stack(new LoginFragment(), LFGAnimationType.none);
                break;
        }
    }
}
