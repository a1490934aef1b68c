package quavovex.codessample.Fragment.Splash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quavovex.codessample.Fragment.Developer.DeveloperFragment;
import quavovex.codessample.Fragment.LFGFragment;
import quavovex.codessample.MainActivity;
import quavovex.codessample.R;

/**
 * Splash screen that waits two seconds, then fades to black and stacks DeveloperFragment above
 * itself.
 */
public class SplashFragment extends LFGFragment {

	// Implemented Override Method

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_splash, null);

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run()
			{
				// A splash that has left its activity in the meantime (recreated or closed) does nothing.
				if (isAdded()) {
					stackDeveloperList();
				}
			}
		};

		// Delay is 2 * 1000 ms, two seconds, run on the thread that created the handler.
		handler.postDelayed(runnable, 2 * 1000);

		return view;
	}

	// Action Method

	private void stackDeveloperList(){
		((MainActivity) getActivity()).animateBlack(true, new MainActivity.AnimationCompleteListener() {
			@Override
			public void didCompleteAnimation() {
                // The swap happens while the screen is black, then it fades back in.
                stackFragment(new DeveloperFragment(), AnimationType.none);
                ((MainActivity) getActivity()).animateBlack(false, null);
			}
		});
	}
}
