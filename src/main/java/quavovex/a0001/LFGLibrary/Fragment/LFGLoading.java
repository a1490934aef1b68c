/*
 * Keeps at most one spinning loading fragment in a registered activity's container. start adds one
 * only when none is tracked and initialize has supplied an activity. stop removes the tracked one
 * and clears the reference, so start-stop pairs can repeat and extra start calls in between are
 * ignored. Its image turns a full circle about its centre every 1.2 seconds, without end.
 */
package quavovex.a0001.LFGLibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import quavovex.a0001.R;

public class LFGLoading extends LFGFragment {
    private static LFGLoading mLoading = null;
    private static FragmentActivity mActivity = null;
    private static int mContainerId = 0;

    public static void initialize(FragmentActivity activity, int container_id) {
        mActivity = activity;
        mContainerId = container_id;
    }

    public static void start(){
        // A start before initialize, or while a spinner is already tracked, does nothing.
        if(mLoading != null || mActivity == null) {
            return;
        }

        LFGLoading loading = new LFGLoading();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mContainerId, loading);
        ft.commitAllowingStateLoss();
        mLoading = loading;
    }

    public static void stop(){
        // stop with nothing shown is a no-op, so calling it twice is harmless.
        if(mLoading == null) {
            return;
        }

        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(mLoading);
        ft.commitAllowingStateLoss();
        // Cleared so the next start builds and adds a fresh fragment.
        mLoading = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfg_fragment_loading, null);

        ImageView iv = (ImageView)view.findViewById(R.id.lfgLoadingImageView);
        // Both pivots are 0.5 of the view's own size, so it spins about its centre.
        RotateAnimation rotate= new RotateAnimation(0, +360 ,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // 1200 ms per turn at linear speed, repeated with no limit.
        rotate.setDuration(1200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(rotate);

        return view;
    }
}
