/*
 * Shows a picker sheet with a title, a list of strings where one row may carry a selected mark,
 * and a cancel button. Callers must call set before the view is created, because onCreateView and
 * the height logic read the title and list. onStart slides the contents up from below by the
 * list's height, and close slides them back down by the same distance and pops the fragment when
 * the slide ends. Tapping a row stores its index, rebuilds the list so the mark moves, reports the
 * index and closes; cancel closes without reporting.
 */
package quavovex.a0002.LFGLibrary.Fragment;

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

import quavovex.a0002.R;

public class LFGPickerFragment extends LFGFragment
{
    public interface Callback
    {
        /**
         * Receives the zero-based row position; it fires before the closing slide starts.
         */
        void didSelect(int index);
    }

    private ArrayList<String> mDataList;
    /**
     * Compared with each row index in resetListView to decide which row shows the selected mark;
     * null marks none.
     */
    private Integer mCurrentIndex = null;
    private Callback mCallback;
    private String mTitle;

    /**
     * 値をセットします
     * @param title: タイトル
     * @param index: 選択位置
     * @param dataList: リストデータ
     * @param callback: コールバック
     */
    public void set(String title, Integer index, ArrayList<String> dataList, Callback callback)
    {
        mTitle = title;
        // A null index, or one outside the list, leaves every row unmarked.
        mCurrentIndex = index;
        // Must not be null, since the height and row building call size on it; the list is stored
        // as given.
        mDataList = dataList;
        // Called without a null check when a row is tapped.
        mCallback = callback;
    }

    // ビュー生成
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.lfg_fragment_picker, null);

        initAction(view);
        initContent(view);
        resetListView(view);

        return view;
    }

    // 開始
    @Override
    public void onStart()
    {
        super.onStart();

        View view = getView();
        if (view == null)
            return;
            
        // リスト高さ
        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // The list gets a fixed pixel height from getListViewHeight, which also sets the slide
        // distance here and in close.
        lp.height = getListViewHeight();
        listView.setLayoutParams(lp);

        // 密度
        float density = getActivity().getResources().getDisplayMetrics().density;

        // コンテンツ移動アニメーション
        LinearLayout contentsLayout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);
        // For density 2 and four rows the list is 400 px, so the contents start 400 + 102 = 502 px
        // lower and slide up to their place.
        int height = getListViewHeight() + (int)(51 * density);
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        contentsLayout.startAnimation(animation);
    }

    /***********************************************************************************************
     * initialize
     **********************************************************************************************/

    // リスト高さ取得
    private int getListViewHeight()
    {
        Point size = getWindowSize();
        // Each row counts as 50 dp, and the total is capped at the window height minus 300 raw
        // pixels. For density 3, a 1920 px window gives a cap of 1620, so 10 rows return 1500 and
        // 20 rows return 1620; an empty list returns 0.
        int height = (int)(getActivity().getResources().getDisplayMetrics().density * 50 * mDataList.size());
        if(height > size.y - 300)
        {
            return size.y - 300;
        }
        else
        {
            return height;
        }
    }

    // ウィンドウサイズ取得
    private Point getWindowSize()
    {
        Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    // 表示内容初期化
    private void initContent(View view)
    {
        // タイトル
        TextView titleTextView = (TextView)view.findViewById(R.id.lfgPickerTitleTextView);
        titleTextView.setText(mTitle);
    }

    // アクション
    private void initAction(View view)
    {
        // キャンセルボタン
        Button cancelButton = (Button)view.findViewById(R.id.lfgPickerCancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Cancel never calls the callback, so the caller gets no result.
                close();
            }
        });
    }

    // リストビュー更新
    private void resetListView(final View view)
    {
        // 一覧生成
        PickerAdapater adapter = new PickerAdapater(getActivity());
        for(int i = 0; i < mDataList.size(); i ++)
        {
            PickerAdapterData data = new PickerAdapterData();
            data.title = mDataList.get(i);
            // The null check comes first because the comparison unboxes mCurrentIndex, which would
            // throw on null.
            data.selected = (mCurrentIndex != null && mCurrentIndex == i);
            adapter.add(data);
        }
        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

        // リスト選択
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id)
            {
                // 選択インデックス変更
                mCurrentIndex = index;
                // getView() here is the fragment's root, not the tapped row passed in as view;
                // rebuilding the adapter moves the mark before the sheet slides away.
                resetListView(getView());

                // The callback runs before close, while the picker is still shown.
                mCallback.didSelect(index);
                close();
            }
        });
    }

    /***********************************************************************************************
     * close
     **********************************************************************************************/

    // Pickerを閉じる
    private void close()
    {
        // With no view there is nothing to slide, and pop is never called.
        View view = getView();
        if (view == null)
            return;

        // 密度
        float density = getActivity().getResources().getDisplayMetrics().density;

        // コンテンツ移動アニメーション
        LinearLayout contentsLayout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);
        int height = getListViewHeight() + (int)(51 * density);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(200);
        // Fill-after holds the contents off screen until pop removes the fragment.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The slide has already hidden the contents, so pop uses no further animation.
                pop(LFGAnimationType.none);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        contentsLayout.startAnimation(animation);
    }

    /***********************************************************************************************
     * private class
     ***********************************************************************************************/

    // リストアダプター
    private class PickerAdapater extends ArrayAdapter<PickerAdapterData>
    {
        Context mContext;
        LayoutInflater mInflater;

        public PickerAdapater(Context context)
        {
            // Resource id 0 is unused because getView inflates its own row layout.
            super(context, 0);
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call, with convertView ignored.
            View view = mInflater.inflate(R.layout.lfg_adapter_picker, parent, false);
            PickerAdapterData data = getItem(position);

            if(data.selected)
            {
                view.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the mark's space in the row.
                view.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.INVISIBLE);
            }
            TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
            titleTextView.setText(data.title);

            return view;
        }
    }


    // リストのデータ
    private class PickerAdapterData
    {
        String title;
        boolean selected;
    }
}
