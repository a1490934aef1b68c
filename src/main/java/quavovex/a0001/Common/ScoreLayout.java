/*
 * Shows a score on a ten-point scale as five star images, where each star covers two points and is
 * drawn empty, half or full. The size set through set(StarSize) picks between the large and small
 * drawables, so it should be set before set(int); while it is unset, mSize is null, which is not
 * big, so the small art is used.
 */
package quavovex.a0001.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import quavovex.a0001.R;

public class ScoreLayout extends LinearLayout {
    private StarSize mSize;

    public ScoreLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_score_a0001, this, true);
    }

    public void set(StarSize size) {
        mSize = size;
    }

    public void set(int score) {
        int[] starId = {
                R.id.star1ImageView,
                R.id.star2ImageView,
                R.id.star3ImageView,
                R.id.star4ImageView,
                R.id.star5ImageView
        };

        for (int i = 0; i < starId.length; i++) {
            // Star i covers points target+1 and target+2. For a score of 7, stars 0 to 2 are full
            // because 7 exceeds 1, 3 and 5, star 3 (target 6) is half, and star 4 (target 8) is
            // empty.
            int target = i * 2;

            int resource = 0;
            if (score <= target) {
                if (mSize == StarSize.big) {
                    resource = R.drawable.star_empty_30;
                } else {
                    resource = R.drawable.star_empty_12;
                }
            } else if (score <= (target + 1)) {
                if (mSize == StarSize.big) {
                    resource = R.drawable.star_half_30;
                } else {
                    resource = R.drawable.star_half_12;
                }
            } else {
                if (mSize == StarSize.big) {
                    resource = R.drawable.star_full_30;
                } else {
                    resource = R.drawable.star_full_12;
                }
            }

            ((ImageView)findViewById(starId[i])).setImageResource(resource);
        }
    }

    public enum StarSize {
        big,
        small
    }
}
