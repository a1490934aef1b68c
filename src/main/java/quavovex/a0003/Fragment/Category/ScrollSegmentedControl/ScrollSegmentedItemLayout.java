/*
 * A single clickable segment cell. The constructor inflates the item layout into this FrameLayout,
 * shows the title, and makes the whole cell report the index it was built with to the given
 * callback.
 */
package quavovex.a0003.Fragment.Category.ScrollSegmentedControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import quavovex.a0003.R;

public class ScrollSegmentedItemLayout extends FrameLayout {

    public interface Callback {
        void didSelect(int index);
    }

    private int mIndex;
    private Callback mCallback;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param index 選択肢のインデックス
     * @param title 選択肢のタイトル
     * @param callback コールバック
     */
    public ScrollSegmentedItemLayout(Context context, int index, String title, Callback callback) {
        super(context);

        this.mIndex = index;
        this.mCallback = callback;
        // attachToRoot true makes the inflated layout a child of this frame, which is why
        // this.findViewById can find itemTextView next.
        LayoutInflater.from(context).inflate(R.layout.layout_scroll_segmented_item_a0003, this, true);

        // テキスト設定
        TextView itemTextView = (TextView)this.findViewById(R.id.itemTextView);
        itemTextView.setText(title);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is fixed at construction, so it stays the item's original position
                // even if views are later reordered.
                mCallback.didSelect(mIndex);
            }
        });
    }
}
