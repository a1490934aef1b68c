/*
 * A horizontally scrolling strip of titled segments with a bar that follows the selection. set()
 * must run before the view is created, because initCategories reads the stored titles and the
 * callback. onCreateView builds one item per title, each tagged with its index. A one-shot global
 * layout listener then moves the bar under item 0 once item sizes are known. A tap first reports
 * the index to the caller's callback, then moveCategory moves the bar to that item and scrolls the
 * root HorizontalScrollView just enough to show the item in full.
 */
package quavovex.a0003.Fragment.Category.ScrollSegmentedControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;
import quavovex.a0003.System.DeviceUtility;

public class ScrollSegmentedControl extends LFGFragment {

    public interface Callback {
        void didSelect(int index);
    }

    private ArrayList<String> mDatas;
    private Callback mCallback;
    /**
     * Kept in a field so the anonymous listener can pass itself to removeOnGlobalLayoutListener
     * after its first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener = null;

    /**
     * セット
     * @param datas データ
     * @param callback コールバック
     */
    public void set(ArrayList<String> datas, Callback callback) {
        this.mDatas = datas;
        this.mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // レイアウト作成
        View view = inflater.inflate(R.layout.fragment_scroll_segmented_control_a0003, null);
        this.initCategories(view);
        return view;
    }

    /**
     * カテゴリ設定
     * @param view 表示中のビュー
     */
    private void initCategories(View view) {
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        // Clearing first means a recreated view holds exactly one item per title instead of adding
        // to old ones.
        rootLayout.removeAllViews();
        // Each tag is the item's index, boxed, so it equals the autoboxed int that moveCategory
        // passes to findViewWithTag.
        for (int i = 0; i < this.mDatas.size(); i++) {
            ScrollSegmentedItemLayout itemLayout = new ScrollSegmentedItemLayout(this.getActivity(), i, this.mDatas.get(i), new ScrollSegmentedItemLayout.Callback() {
                @Override
                public void didSelect(int index) {
                    // The caller is told about the selection before the bar moves, so the callback
                    // runs even when moveCategory finds no matching view.
                    ScrollSegmentedControl.this.mCallback.didSelect(index);
                    ScrollSegmentedControl.this.moveCategory(index);
                }
            });
            itemLayout.setTag(i);
            // WRAP_CONTENT width sizes each item to its title, and moveCategory copies that width
            // to the bar.
            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(itemLayout);
        }

        // カテゴリの移動
        this.mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before the first layout, getX and getWidth return 0, so the bar can only be
                // sized once this callback fires.
                ScrollSegmentedControl.this.moveCategory(0);

                // イベントの削除
                ScrollSegmentedControl.this.getView().findViewById(R.id.rootLayout).getViewTreeObserver().removeOnGlobalLayoutListener(ScrollSegmentedControl.this.mListener);
            }
        };

        // イベント追加
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    /**
     * カテゴリの移動
     */
    public void moveCategory(int index) {
        // ビュー
        LinearLayout rootLayout = (LinearLayout) this.getView().findViewById(R.id.rootLayout);
        // findViewWithTag compares tags with equals, so an index outside 0..size-1 finds nothing
        // and the method returns without moving the bar.
        View view = rootLayout.findViewWithTag(index);
        if (view == null) return;

        // スライドバーの移動
        if (view instanceof ScrollSegmentedItemLayout) {
            View barView = this.getView().findViewById(R.id.barView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)barView.getLayoutParams();
            int currentX = (int)view.getX();
            int currentWidth = view.getWidth();
            // The item's x is measured within rootLayout, so it serves directly as the bar's left
            // margin inside the scrolled content.
            params.leftMargin = currentX;
            params.width = currentWidth;
            barView.setLayoutParams(params);
            // The fragment's root view is used as the HorizontalScrollView whose scroll position
            // is read and changed.
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView)this.getView();
            int scrollX = horizontalScrollView.getScrollX();
            int windowWidth = DeviceUtility.getWindowSize(this.getActivity()).x;
            int showMaxX = currentX + currentWidth;
            // The right edge is checked against the window width. For example, with window 1080,
            // scrollX 0 and an item at x 1000 of width 200, showMaxX is 1200, and 1200 > 1080
            // scrolls to 120, which aligns the item's right edge with the screen edge.
            if (showMaxX - scrollX > windowWidth) {
                horizontalScrollView.smoothScrollTo(showMaxX - windowWidth, 0);
            }
            else {
                // This branch handles items hidden to the left. For example, x 100 with scrollX
                // 300 gives -200, so the view scrolls to 100. Items already fully visible cause no
                // scroll.
                if (currentX - scrollX < 0) {
                    horizontalScrollView.smoothScrollTo(currentX, 0);
                }
            }
        }
    }
}
