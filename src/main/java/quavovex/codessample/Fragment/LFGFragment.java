package quavovex.codessample.Fragment;

import android.support.v4.app.Fragment;

/**
 * Screen base of the host: A0001's LFGFragment under the host's names.
 */
public class LFGFragment extends quavovex.a0001.LFGLibrary.Fragment.LFGFragment {

    public enum AnimationType {
        none,
        horizontal,
        vertical
    }

    /** 指定したFragmentをこの画面の上に重ねる */
    public void stackFragment(Fragment fragment, AnimationType animationType) {
        stack(fragment, LFGAnimationType.valueOf(animationType.name()));
    }

    /** この画面を取り除く */
    public void popFragment(AnimationType animationType) {
        pop(LFGAnimationType.valueOf(animationType.name()));
    }
}
