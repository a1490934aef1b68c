/*
 * A picker that slides a titled list up from the bottom and lets the user choose one row. set must
 * be called before the view is created, because onCreateView wires the cancel button, sets the
 * title and fills the list from those fields. onStart sizes the list and slides the contents up
 * into place. A row tap stores the index, redraws the check mark, calls the callback and then
 * closes. Cancel only closes, with no callback. close slides the contents back down and pops the
 * fragment once that slide ends.
 */
package quavovex.a0001.LFGLibrary.Fragment;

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

import quavovex.a0001.R;

public class LFGPickerFragment extends LFGFragment {
    public interface Callback {
        /**
         * index is the tapped row's position in the list given to set.
         */
        void didSelect(int index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfg_fragment_picker, null);

        // アクションを初期化
        this.initAction(view);

        // コンテンツを初期化
        this.initContent(view);

        // リストを初期化
        this.resetListView(view);

        return view;
    }

    @Override
    public void onStart(){
        super.onStart();

        View view = this.getView();
        // With no view there is nothing to size or animate.
        if(view == null){
            return;
        }

        // リストビューの大きさ調整
        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list is sized first, so the start offset below uses the same height.
        params.height = this.getListViewHeight();
        listView.setLayoutParams(params);

        // スクロール開始
        float scale = this.getActivity().getResources().getDisplayMetrics().density;
        LinearLayout contentsLayout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);
        // The slide starts one list height plus 51 dp below its place. At density 2 with 4 rows
        // that is 400 + 102 = 502 px.
        int fromY = this.getListViewHeight() + (int)(51 * scale);
        int toY = 0;
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(200);
        // fillAfter keeps the contents at the final offset once the animation stops.
        animation.setFillAfter(true);
        contentsLayout.startAnimation(animation);
    }

    /**
     * Each row gets 50 dp, capped at the window height minus 300 raw pixels. At density 3, 20 rows
     * give 3000 px; in a 1920 px window that is cut to 1620.
     */
    private int getListViewHeight(){
        // 画面サイズを取得
        Point size = this.getWindowSize();

        // リストビューの表示サイズを決定
        float scale = getActivity().getResources().getDisplayMetrics().density;
        int listViewHeight = (int)(50 * scale * mDataList.size());
        if(listViewHeight > size.y - 300){
            listViewHeight = size.y - 300;
        }

        return listViewHeight;
    }

    private Point getWindowSize(){
        WindowManager wm = (WindowManager)this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size;
    }

    private ArrayList<String> mDataList;
    private Callback mCallback;
    private String mTitle;
    /**
     * null means no row is marked as selected.
     */
    private Integer mCurrentIndex = null;

    /**
     * current_index is compared with int positions; null marks no row. The callback is called
     * without a null check.
     */
    public void set(String title, Integer current_index, ArrayList<String> data_list, Callback callback){
        mTitle = title;
        mCurrentIndex = current_index;
        mDataList = data_list;
        mCallback = callback;
    }

    private void initContent(View view){
        TextView titleTextView = (TextView)view.findViewById(R.id.lfgPickerTitleTextView);
        titleTextView.setText(mTitle);
    }

    private void initAction(View view){
        View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFGPickerFragment.this.close();
            }
        };

        // Each id in the array gets the same listener, so every listed button only closes.
        int[] cancelIdArray = { R.id.lfgPickerCancelButton };
        for (int cancelId : cancelIdArray) {
            Button cancelButton = (Button) view.findViewById(cancelId);
            cancelButton.setOnClickListener(cancelOnClickListener);
        }
    }

    /**
     * Row model: the title to show and whether its check mark is visible.
     */
    private class PickerAdapterData{
        String title;
        boolean selected;
    }

    private class PickerAdapater extends ArrayAdapter<PickerAdapterData> {
        LayoutInflater mInflater;
        Context mContext;
        public PickerAdapater(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not used.
            View resultView = mInflater.inflate(R.layout.lfg_adapter_picker, parent, false);

            PickerAdapterData data = this.getItem(position);
            // INVISIBLE rather than GONE keeps the mark's space, so titles line up whether or not
            // they are checked.
            if(data.selected){
                resultView.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.VISIBLE);
            }else{
                resultView.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.INVISIBLE);
            }
            ((TextView)resultView.findViewById(R.id.titleTextView)).setText(data.title);

            return resultView;
        }
    }

    /**
     * Builds a new adapter from mDataList each time. It runs once at creation and again after a
     * tap, so the check mark moves to the tapped row.
     */
    private void resetListView(View view){
        // アダプター設定
        PickerAdapater adapter = new PickerAdapater(this.getActivity());
        for(int i = 0 ; i < mDataList.size() ; i++){
            PickerAdapterData data = new PickerAdapterData();
            data.title = mDataList.get(i);
            // The null check comes first because comparing a null Integer with i would unbox it
            // and throw.
            data.selected = (mCurrentIndex != null && mCurrentIndex == i);
            adapter.add(data);
        }
        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored and redrawn before the callback, so the new mark shows while the list
                // slides away.
                mCurrentIndex = position;
                LFGPickerFragment.this.resetListView(LFGPickerFragment.this.getView());

                // The callback runs before close; close only starts the animation, and the pop
                // happens later.
                mCallback.didSelect(position);
                LFGPickerFragment.this.close();
            }
        });
    }

    private void close(){
        View view = this.getView();
        // With no view, nothing animates and the fragment is not popped.
        if(view == null){
            return;
        }

        // スクロール開始
        float scale = this.getActivity().getResources().getDisplayMetrics().density;
        LinearLayout contentsLayout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);
        int fromY = 0;
        // Mirrors the distance in onStart, so the contents leave by the path they came in.
        int toY = this.getListViewHeight() + (int)(51 * scale);
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slide has already played, so the pop uses no animation of its own.
                LFGPickerFragment.this.pop(LFGAnimationType.none);
            }
        });
        contentsLayout.startAnimation(animation);
    }
}
