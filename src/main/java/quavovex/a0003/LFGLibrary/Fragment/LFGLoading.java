/*
 * Shows at most one spinning loading indicator over a container of the host activity. initialize
 * stores the activity and container id in static fields. start adds a fragment and remembers it in
 * mLoading. stop removes that same fragment and clears the reference, so repeated start calls
 * before a stop add nothing.
 */
package quavovex.a0003.LFGLibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import quavovex.a0003.R;

public class LFGLoading extends LFGFragment {

    // ----------------------------------------------------
    // Field parameter -
    // ----------------------------------------------------
    private static FragmentActivity mActivity;
    private static LFGLoading mLoading;
    private static int mContainerId;

    public static void initialize(FragmentActivity activity, int containerId) {
        LFGLoading.mActivity = activity;
        LFGLoading.mContainerId = containerId;
    }

    public static void start() {

        // Nothing happens when an indicator is already showing or initialize has not run yet.
        if(LFGLoading.mLoading != null || LFGLoading.mActivity == null) {
            return;
        }

        LFGLoading loading = new LFGLoading();
        FragmentTransaction transaction = LFGLoading.mActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(LFGLoading.mContainerId, loading);
        transaction.commitAllowingStateLoss();

        LFGLoading.mLoading = loading;
    }

    public static void stop() {

        // Without a matching start this does nothing. mActivity is non-null past this check
        // because start tested it before setting mLoading.
        if(LFGLoading.mLoading == null){
            return;
        }

        FragmentTransaction transaction = LFGLoading.mActivity.getSupportFragmentManager().beginTransaction();
        transaction.remove(LFGLoading.mLoading);
        transaction.commitAllowingStateLoss();

        LFGLoading.mLoading = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lfg_fragment_loading, null);

        ImageView iv = (ImageView) v.findViewById(R.id.lfgLoadingImageView);
        // Rotates the image a full turn about its own centre every 1200 ms at constant speed,
        // repeating as long as the view is shown.
        RotateAnimation anim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(RotateAnimation.INFINITE);

        iv.startAnimation(anim);

        return v;
    }
}
