/*
 * Applies the same typeface selection as the button class to text views. The fontType attribute,
 * defaulting to 0 when absent, maps to a font file under the assets fonts folder that is applied
 * in the XML constructor.
 */
package quavovex.a0002.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import quavovex.a0002.R;

public class FontVariableTextView extends AppCompatTextView {

    public FontVariableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FontVariableView, 0, 0);

        String fontName = "";
        int fontType = typedArray.getInteger(R.styleable.FontVariableView_fontType, 0);
        // Recycled right after the read; the switch uses only the copied integer.
        typedArray.recycle();
        switch (fontType) {
            case 0:
                fontName = "fonts/FredokaOne-Regular.ttf";
                break;
        }
        setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
    }
}
