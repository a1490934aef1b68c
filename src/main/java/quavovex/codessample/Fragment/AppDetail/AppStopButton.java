/*
 * A FrameLayout that inflates layout_app_stop into itself and forwards taps on its stopButton to
 * the Callback given at construction. The constructor casts the context to MainActivity, so it has
 * to be created with that activity.
 */
package quavovex.codessample.Fragment.AppDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import quavovex.codessample.MainActivity;
import quavovex.codessample.R;

/**
 * アプリのStopボタン画面
 */
public class AppStopButton extends FrameLayout {

    public interface Callback {
        void didTap();
    }

    private MainActivity mActivity; // 自VIEWの親Activity
    private Callback mCallback;

    /** 初期化 */
    public AppStopButton(Context context, AttributeSet attrs, Callback callback) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_app_stop, this, true);
        mActivity = (MainActivity)context;
        mCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stopボタンを押した処理
        Button stopButton = this.findViewById(R.id.stopButton);
        // Runs on every layout pass, but each call replaces the previous listener, so one tap
        // still reaches the callback once.
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.didTap();
            }
        });
    }
}
