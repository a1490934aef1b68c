package quavovex.a0003.LFGLibrary.Fragment;

/**
 * The same screen base as A0001's: stack, pop and LFGAnimationType come from it.
 */
public class LFGFragment extends quavovex.a0001.LFGLibrary.Fragment.LFGFragment {
}
