/*
 * Shows a single spinning loading indicator over a container. initialize records the activity and
 * container id, and start adds one LFGLoading fragment and remembers it in a static field. stop
 * removes that fragment and clears the field. Only one indicator exists at a time, so repeated
 * start calls are ignored until stop runs.
 */
package quavovex.a0002.LFGLibrary.Fragment;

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

import quavovex.a0002.R;

public class LFGLoading extends LFGFragment {
    private static FragmentActivity mActivity;
    private static int mContainerId;
    private static LFGLoading mLoading;

    public static void initialize(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    public static void start() {
        // start does nothing if an indicator is already showing or if initialize has not supplied
        // an activity.
        if (mLoading != null || mActivity == null) {
            return;
        }

        LFGLoading loading = new LFGLoading();

        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(mContainerId, loading);
        transaction.commitAllowingStateLoss();

        mLoading = loading;
    }

    public static void stop() {
        // Calling stop with no indicator running is a no-op, so start and stop need not be
        // strictly paired.
        if (mLoading == null) {
            return;
        }

        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.remove(mLoading);
        transaction.commitAllowingStateLoss();

        mLoading = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.lfg_fragment_loading, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.lfgLoadingImageView);

        // Makes one full turn about the image's centre every 1200 ms at constant speed, repeating
        // for as long as the view stays up.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);

        imageView.startAnimation(animation);

        return view;
    }
}
