/*
 * One tappable title in the category strip. It inflates its layout into itself, shows the title,
 * and on any tap reports the index fixed at construction to the callback it was given.
 */
package quavovex.a0001.Fragment.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import quavovex.a0001.R;

public class ScrollSegmentedItemLayout extends FrameLayout {
    public interface Callback {
        public void didSelect(int index);
    }

    /**
     * Fixed at construction; the strip also uses this index as the view's tag to find the item
     * again.
     */
    private int mIndex;
    private Callback mCallback;

    public ScrollSegmentedItemLayout(Context context, int index, String title, Callback callback) {
        super(context);

        mIndex = index;
        mCallback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_scroll_segmented_item_a0001, this, true);
        TextView itemTextView = (TextView) findViewById(R.id.itemTextView);
        itemTextView.setText(title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called unchecked, so a non-null one must be passed in.
                mCallback.didSelect(mIndex);
            }
        });
    }
}
