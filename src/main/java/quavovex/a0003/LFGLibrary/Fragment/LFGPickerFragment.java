/*
 * Shows a list picker that slides up from below, with a title, a cancel button and one row per
 * string, and marks the current choice. set must be called before the view is created, because
 * onCreateView and onStart read the title, list and callback it stores. onStart sizes the list and
 * starts the slide-in. Cancelling and picking a row both go through close, which slides the
 * contents back down and then pops the fragment. Picking a row also reports its index to the
 * callback first.
 */
package quavovex.a0003.LFGLibrary.Fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0003.R;

public class LFGPickerFragment extends LFGFragment {

    // ----------------------------------------------------
    // Static classes, interfaces, enums...
    // ----------------------------------------------------
    public interface Callback {
        /**
         * Gets the zero-based index of the tapped row; cancelling does not call it.
         */
        public void didSelect(int index);
    }



    // ----------------------------------------------------
    // Field parameter -
    // ----------------------------------------------------
    private String mTitle;
    /**
     * Index of the row shown as selected; null means no row is marked.
     */
    private Integer mCurrentIndex = null;
    private ArrayList<String> mDataList;
    private Callback mCallback;

    /**
     * dataList and callback are needed later: the list is read for sizing and rows, and the
     * callback is called on every row tap.
     */
    public void set(String title, Integer currentIndex, ArrayList<String> dataList, Callback callback) {
        this.mTitle = title;
        this.mCurrentIndex = currentIndex;
        this.mDataList = dataList;
        this.mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lfg_fragment_picker, null);
        this.initAction(v);
        this.initContent(v);
        this.resetListView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        View v = getView();
        if(v == null) {
            return;
        }

        ListView lv = (ListView) v.findViewById(R.id.lfgPickerListView);
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = this.getListViewHeight();
        lv.setLayoutParams(params);

        float density = this.getActivity().getResources().getDisplayMetrics().density;

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.lfgPickerContentsLayout);
        // The contents start lower by the list height plus 51dp and move up to their place in 200
        // ms. fillAfter keeps them at the end position.
        int fromY = this.getListViewHeight() + (int)(51f * density);
        TranslateAnimation anim = new TranslateAnimation(0, 0, fromY, 0);
        anim.setDuration(200);
        anim.setFillAfter(true);
        ll.startAnimation(anim);
    }

    /**
     * Each row counts 50dp, capped at the window height minus 300 pixels. At density 3.0 in a 1920
     * px window, 10 rows give 1500 px, while 40 rows would give 6000 px and are cut to 1620. An
     * empty list gives 0.
     */
    private int getListViewHeight() {
        Point point = this.getWindowSize();
        float density = this.getActivity().getResources().getDisplayMetrics().density;

        int height = (int) ((50f * density) * this.mDataList.size());
        if(height > point.y - 300) {
            height = point.y - 300;
        }

        return height;
    }

    /**
     * Fills a Point with the default display size in pixels; only y is used.
     */
    private Point getWindowSize() {
        WindowManager wManager = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    private void initContent(View v) {
        TextView tv = (TextView) v.findViewById(R.id.lfgPickerTitleTextView);
        tv.setText(this.mTitle);
    }
    
    private void initAction(View v) {

        Button bt = (Button) v.findViewById(R.id.lfgPickerCancelButton);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LFGPickerFragment.this.close();
            }
        });
    }

    /**
     * Rebuilds the adapter from mDataList on each call and marks the row whose index equals
     * mCurrentIndex. The item-click handler calls it again so the mark moves to the tapped row.
     */
    private void resetListView(View v) {

        PickerAdapater adapter = new PickerAdapater(getActivity());

        for(int i = 0; i < this.mDataList.size(); i++) {

            PickerAdapterData data = new PickerAdapterData();
            data.title = this.mDataList.get(i);
            data.selected = (this.mCurrentIndex != null && this.mCurrentIndex == i);

            adapter.add(data);
        }

        ListView lv = (ListView) v.findViewById(R.id.lfgPickerListView);
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The order is: move the mark, pass the index to the callback, then start the
                // slide-out.
                LFGPickerFragment.this.mCurrentIndex = i;
                LFGPickerFragment.this.resetListView(LFGPickerFragment.this.getView());
                LFGPickerFragment.this.mCallback.didSelect(i);
                LFGPickerFragment.this.close();
            }
        });
    }

    private void close() {
        View v = getView();
        if(v == null){
            return;
        }

        float density = this.getActivity().getResources().getDisplayMetrics().density;

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.lfgPickerContentsLayout);
        // Slides the contents down by the same distance onStart used, and pops the fragment only
        // when the animation ends. Without a view nothing animates and the fragment stays.
        int toY = this.getListViewHeight() + (int)(51f * density);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, toY);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Passes LFGAnimationType.none because the slide-out has already moved the
                // contents away.
                LFGPickerFragment.this.pop(LFGAnimationType.none);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll.startAnimation(anim);
    }

    // ----------------------------------------------------
    // ArrayAdapter 정의
    // ----------------------------------------------------
    private class PickerAdapterData {
        boolean selected;
        String title;
    }

    /**
     * Builds one row per item from lfg_adapter_picker, showing the check image only for the
     * selected item.
     */
    private class PickerAdapater extends ArrayAdapter<PickerAdapterData> {

        LayoutInflater mInflater;
        Context mContext;

        public PickerAdapater(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View sv = mInflater.inflate(R.layout.lfg_adapter_picker, parent, false);
            PickerAdapterData data = getItem(position);

            if(data.selected) {
                sv.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE, unlike GONE, keeps the image's space, so titles line up whether or
                // not a row is selected.
                sv.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.INVISIBLE);
            }

            TextView tv = (TextView) sv.findViewById(R.id.titleTextView);
            tv.setText(data.title);

            return sv;
        }
    }
}
