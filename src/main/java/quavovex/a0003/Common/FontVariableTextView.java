/*
 * Text view that picks its typeface from the fontType XML attribute while it is inflated, mapping
 * each of the values 0, 1 and 2 to one font file under the app's assets.
 */
package quavovex.a0003.Common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import quavovex.a0003.R;

public class FontVariableTextView extends AppCompatTextView {

    public FontVariableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.FontVariableView, 0, 0);
        // fontType defaults to 0, so a view declared without the attribute gets the first font.
        int fontType = typedArray.getInteger(R.styleable.FontVariableView_fontType, 0);
        String fontName = "";
        if(fontType == 0) {
            fontName = "fonts/FredokaOne-Regular.ttf";
        }
        else if(fontType == 1) {
            fontName = "fonts/Comfortaa-Light.ttf";
        }
        else if(fontType == 2) {
            fontName = "fonts/Comfortaa-Regular.ttf";
        }
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        // The styled attribute array is recycled only after its value has been read, returning it
        // to the shared pool.
        typedArray.recycle();
    }
}
