/*
 * A picker that slides up and lets the user toggle any number of rows from a list of strings.
 * set() must be called before the view is created: it copies the starting indexes so toggles never
 * touch the caller's list, but it keeps dataList by reference. onStart sizes the list and slides
 * the panel up. OK passes the working index list to the callback and then closes; Cancel closes
 * without calling back. close() slides the panel down and pops the fragment only when that
 * animation ends.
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

public class LFGMultiPickerFragment extends LFGFragment {
    private ArrayList<String> mDataList;
    private ArrayList<Integer> mCurrentIndexes;
    private String mTitle;
    private MultiPickerFragmentCallback mCallback;

    public void set(String title, ArrayList<Integer> currentIndexes, ArrayList<String> dataList, MultiPickerFragmentCallback callback) {
        mTitle = title;
        mCurrentIndexes = new ArrayList<>();
        for (int i = 0; i < currentIndexes.size(); i++) {
            mCurrentIndexes.add(currentIndexes.get(i));
        }
        mDataList = dataList;
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfg_fragment_multi_picker, null);

        initAction(view);
        initContent(view);
        resetListView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (null == view) {
            return;
        }

        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewHeight();
        listView.setLayoutParams(params);

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);

        final float density = getActivity().getResources().getDisplayMetrics().density;
        // The panel starts shifted down by 51dp plus the list height. For example, at density 2
        // with three rows, it starts (102 + 300) px below its resting place and slides up to 0.
        int top = (int)(51 * density) + getListViewHeight();

        TranslateAnimation animation = new TranslateAnimation(0, 0, top, 0);
        animation.setDuration(200);
        // Without setFillAfter the panel would jump back to its start offset when the animation
        // ends.
        animation.setFillAfter(true);

        layout.startAnimation(animation);
    }

    /**
     * Each row gets 50dp, capped at the window height minus 100 pixels (not dp). At density 3 with
     * 20 rows, 150 × 20 = 3000 px, which is cut to 1820 on a 1920-pixel-tall window.
     */
    private int getListViewHeight() {
        final float density = getActivity().getResources().getDisplayMetrics().density;

        int height = ((int)(50 * density)) * mDataList.size();

        Point size = getWindowSize();
        if (height > (size.y - 100)) {
            height = size.y - 100;
        }

        return height;
    }

    private Point getWindowSize() {
        final WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return size;
    }

    private void initContent(View view) {
        ((TextView)view.findViewById(R.id.titleTextView)).setText(mTitle);
    }

    private void initAction(View view) {
        ((Button)view.findViewById(R.id.lfgPickerOkButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is in the order the rows were toggled, starting with the caller's
                // order, so it is not sorted.
                mCallback.didSelect(mCurrentIndexes);
                close();
            }
        });

        ((Button)view.findViewById(R.id.lfgPickerCancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void resetListView(final View view) {
        // Each toggle rebuilds a whole new adapter from mCurrentIndexes, so the check marks always
        // match the index list.
        MultiPickerAdapater adapter = new MultiPickerAdapater(getActivity());

        for (int i = 0; i < mDataList.size(); i++) {
            MultiPickerAdapterData data = new MultiPickerAdapterData();
            data.title = mDataList.get(i);
            data.selected = mCurrentIndexes.contains(i);

            adapter.add(data);
        }

        final ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);

        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // indexOf boxes i and searches by value, then remove(int) deletes by that
                // position. Passing i straight to remove would drop the i-th entry instead of the
                // value i.
                int index = mCurrentIndexes.indexOf(i);
                if (index >= 0) {
                    mCurrentIndexes.remove(index);
                } else {
                    mCurrentIndexes.add(i);
                }
                resetListView(getView());
            }
        });
    }

    private void close() {
        View view = getView();
        if (null == view) {
            return;
        }

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);

        final float density = getActivity().getResources().getDisplayMetrics().density;
        int top = (int)(51 * density) + getListViewHeight();

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, top);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is popped only after the slide finishes, so the closing animation
                // stays visible.
                pop(LFGAnimationType.none);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        layout.startAnimation(animation);
    }

    public interface MultiPickerFragmentCallback {
        void didSelect(ArrayList<Integer> indexes);
    }

    private class MultiPickerAdapterData {
        String title;
        boolean selected;
    }

    private class MultiPickerAdapater extends ArrayAdapter<MultiPickerAdapterData> {
        Context mContext;
        LayoutInflater mInflater;

        public MultiPickerAdapater(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.lfg_adapter_picker, parent, false);

            MultiPickerAdapterData data = getItem(position);

            // INVISIBLE rather than GONE keeps the mark's space, so titles stay aligned whether or
            // not a row is selected.
            if (data.selected) {
                view.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.INVISIBLE);
            }
            ((TextView)view.findViewById(R.id.titleTextView)).setText(data.title);

            return view;
        }
    }
}
