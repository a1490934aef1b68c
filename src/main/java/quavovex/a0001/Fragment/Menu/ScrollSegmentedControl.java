/*
 * Horizontal category strip fragment. initCategories rebuilds one ScrollSegmentedItemLayout per
 * title, each tagged with its index, and a bar view marks the selected item by copying that item's
 * x and width into the bar's left margin and width. A tap first reports the index to the owner's
 * Callback, then moves the bar. Item sizes are only known after layout, so the starting bar
 * position is set from a global layout listener that removes itself once placed. set supplies the
 * titles and callback; refresh replaces the titles and index and rebuilds only when a view exists.
 */
package quavovex.a0001.Fragment.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;

import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.R;

public class ScrollSegmentedControl extends LFGFragment {
    public interface Callback {
        public void didSelect(int index);
    }

    private ArrayList<String> mDatas = new ArrayList<String>();
    private Callback mCallback;
    /**
     * Kept in a field so the listener can remove itself once the bar is placed; each rebuild
     * registers a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener = null;
    /**
     * Where the bar goes after a rebuild. Taps do not change it; the owner passes the selection
     * back through refresh.
     */
    private int mCurrentIndex = 0;

    /**
     * The framework recreates fragments through a public no-argument constructor, so titles and
     * callback come later through set.
     */
    public ScrollSegmentedControl() {

    }

    public void set(ArrayList<String> datas, Callback callback) {
        mDatas = datas;
        mCallback = callback;
    }

    /**
     * Called before the view exists, this only stores the values, and onCreateView builds from
     * them.
     */
    public void refresh(ArrayList<String> datas, int currentIndex) {
        mDatas = datas;
        mCurrentIndex = currentIndex;

        View rootView = getView();
        if (rootView != null) {
            initCategories(rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scroll_segmented_control_a0001, null);

        initCategories(rootView);

        return rootView;
    }

    private void initCategories(View rootView) {
        final LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
        // Clearing first lets refresh rebuild the strip without doubling the items.
        rootLayout.removeAllViews();

        // Each index is stored boxed as its tag. findViewWithTag compares with equals, so an int
        // index autoboxed at lookup finds it.
        for (int i = 0; i < mDatas.size(); i++) {
            ScrollSegmentedItemLayout.Callback callback = new ScrollSegmentedItemLayout.Callback() {
                @Override
                public void didSelect(int index) {
                    // The owner is told first, so its content changes even if no tagged item is
                    // found for the bar.
                    mCallback.didSelect(index);

                    // Move the selection bar under the tapped item
                    View targetLayout = rootLayout.findViewWithTag(index);
                    if (targetLayout != null && targetLayout instanceof ScrollSegmentedItemLayout) {
                        View barView = getView().findViewById(R.id.barView);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) barView.getLayoutParams();
                        // The bar copies the item's position and size; an item at x 120 that is 80
                        // wide gives a left margin of 120 and a width of 80.
                        layoutParams.leftMargin = (int) targetLayout.getX();
                        layoutParams.width = targetLayout.getWidth();
                        barView.setLayoutParams(layoutParams);
                    }
                }
            };
            ScrollSegmentedItemLayout layout = new ScrollSegmentedItemLayout(getActivity(), i, mDatas.get(i), callback);
            layout.setTag(i);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            rootLayout.addView(layout);
        }

        // Size the selection bar once the items have been laid out
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View targetLayout = rootLayout.findViewWithTag(mCurrentIndex);
                if (targetLayout == null) {
                    // Falls back to the first item when the stored index has no view, for example
                    // index 3 with only two titles.
                    targetLayout = rootLayout.findViewWithTag(0);
                }

                if (targetLayout != null && targetLayout instanceof ScrollSegmentedItemLayout) {
                    View barView = getView().findViewById(R.id.barView);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) barView.getLayoutParams();
                    layoutParams.leftMargin = (int) targetLayout.getX();
                    layoutParams.width = targetLayout.getWidth();
                    barView.setLayoutParams(layoutParams);

                    // Removed only after a placement. With no titles neither lookup finds a view,
                    // so the listener stays registered and tries again on later layout passes.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
                }
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }
}
