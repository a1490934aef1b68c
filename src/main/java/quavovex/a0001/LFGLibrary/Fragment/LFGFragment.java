/*
 * Screens in one container sit on top of each other. stack adds a fragment to the container this
 * one occupies and records it, and pop commits this fragment's removal. When a removed screen's
 * view is destroyed, onDestroyView removes, in one transaction, the recorded fragments and any
 * fragment whose view lies inside this view. A removed dependent built on this class then does the
 * same for its own dependents.
 */
package quavovex.a0001.LFGLibrary.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;

import quavovex.a0001.R;

/**
 * Base of every screen. stack adds a screen above this one in the same container of the
 * activity's fragment manager; pop removes this screen. A removed screen also removes the screens
 * stacked from it and those placed inside its view, so nothing of it is left behind.
 */
public class LFGFragment extends Fragment {

    public enum LFGAnimationType {
        none,
        horizontal,
        vertical
    }

    /**
     * Grows on each stack call and is never trimmed, so it can hold fragments that are already
     * gone; onDestroyView filters those out with isAdded and isRemoving.
     */
    private ArrayList<Fragment> mStackedFragments = new ArrayList<Fragment>();

    /** 指定したFragmentをこの画面の上に重ねる (取り除かれた画面からは何もしない) */
    public void stack(Fragment fragment, LFGAnimationType animationType) {
        if (!isAdded()) {
            return;
        }
        mStackedFragments.add(fragment);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (animationType == LFGAnimationType.horizontal) {
            // Sets only an enter animation; exit 0 leaves the screen underneath still.
            transaction.setCustomAnimations(R.anim.lfg_slide_in_right, 0);
        } else if (animationType == LFGAnimationType.vertical) {
            transaction.setCustomAnimations(R.anim.lfg_slide_in_bottom, 0);
        }
        // getId is the container id this fragment was added with, so the new screen joins the same
        // container and, being added later, is drawn above this one.
        transaction.add(getId(), fragment);
        // Commits even after the activity has saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /** この画面を取り除く (2回目以降の呼び出しは何もしない) */
    public void pop(LFGAnimationType animationType) {
        if (!isAdded() || isRemoving()) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (animationType == LFGAnimationType.horizontal) {
            transaction.setCustomAnimations(0, R.anim.lfg_slide_out_right);
        } else if (animationType == LFGAnimationType.vertical) {
            transaction.setCustomAnimations(0, R.anim.lfg_slide_out_bottom);
        }
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Acts only when the fragment is being removed, not when its view is destroyed for another
        // reason, and needs a view for isInside to compare against.
        if (isRemoving() && getView() != null) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != this && fragment.isAdded() && !fragment.isRemoving()
                        && (mStackedFragments.contains(fragment) || isInside(fragment.getView()))) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        // super runs last, so getView still returns the view while isInside walks toward it.
        super.onDestroyView();
    }

    private boolean isInside(View view) {
        // Climbs parent links until a parent is not a View; a dependent with a null view gives
        // false.
        for (View v = view; v != null; v = (v.getParent() instanceof View) ? (View) v.getParent() : null) {
            if (v == getView()) {
                return true;
            }
        }
        return false;
    }
}
