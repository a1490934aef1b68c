package quavovex.a0003.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Heart button of the detail screens. Callers set its image and save the state themselves.
 */
public class FavoriteButton extends android.support.v7.widget.AppCompatImageButton {

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grows to 1.3 times its size around its centre and shrinks back, 150 ms each way.
     */
    public void animateExpand() {
        ScaleAnimation animation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        this.startAnimation(animation);
    }
}
