/*
 * Static helpers that each take the activity: the default display's size in pixels, the density
 * from its resources, and closing the soft keyboard of the focused view.
 */
package quavovex.a0003.System;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 端末の情報と操作
 */
public class DeviceUtility {

    /** 画面のサイズ (px) */
    public static Point getWindowSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** 画面の密度 */
    public static float getDeviceDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /** ソフトキーボードを閉じる (フォーカスがなければ何もしない) */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 asks for no special hide behaviour.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
