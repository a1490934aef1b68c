/*
 * Presents a list of strings from which the user toggles any number of entries, then confirms or
 * cancels. set must be called before the view is created, and it copies the starting indexes so
 * toggles edit a private list. Each tap adds or removes a position and rebuilds the adapter. OK
 * hands the private list to the callback, while Cancel does not call it. Both paths slide the
 * contents off the bottom of the screen, then call the inherited pop.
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

public class LFGMultiPickerFragment extends LFGFragment {
    public interface MultiPickerFragmentCallback {
        public void didSelect(ArrayList<Integer> indexes);
    }

    /**
     * Row model: the title shown, and whether its position is currently in mCurrentIndexes.
     */
    private class MultiPickerAdapterData {
        boolean selected;
        String title;
    }

    private class MultiPickerAdapater extends ArrayAdapter<MultiPickerAdapterData> {
        LayoutInflater mInflater;
        Context mContext;

        public MultiPickerAdapater(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated on every call. INVISIBLE rather than GONE keeps the check mark's
            // space, so titles line up whether or not they are selected.
            View view = mInflater.inflate(R.layout.lfg_adapter_picker, parent, false);
            MultiPickerAdapterData data = getItem(position);

            if (data.selected) {
                view.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.VISIBLE);
            }
            else {
                view.findViewById(R.id.lfgPickerSelectedImageView).setVisibility(View.INVISIBLE);
            }

            ((TextView) view.findViewById(R.id.titleTextView)).setText(data.title);

            return view;
        }
    }

    private String mTitle;
    private ArrayList<Integer> mCurrentIndexes;
    private ArrayList<String> mDataList;
    private MultiPickerFragmentCallback mCallback;

    public void set(String title, ArrayList<Integer> currentIndexes, ArrayList<String> dataList, MultiPickerFragmentCallback callback) {
        mTitle = title;
        // Because of this copy, taps never alter the caller's list; a null currentIndexes throws
        // here.
        mCurrentIndexes = new ArrayList<>();

        for (int i=0; i<currentIndexes.size(); i++) {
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
        if (view == null) {
            return;
        }

        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The list's height is set in code from the item count, because the slide distance below
        // depends on it.
        layoutParams.height = getListViewHeight();
        listView.setLayoutParams(layoutParams);

        LinearLayout contentsLayout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);

        float density = getActivity().getResources().getDisplayMetrics().density;
        // The contents start distance pixels below their resting place (the list height plus 51
        // dp) and slide up over 200 ms; setFillAfter keeps the end position.
        int distance = getListViewHeight() + (int)(51 * density);

        TranslateAnimation animation = new TranslateAnimation(0, 0, distance, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);

        contentsLayout.startAnimation(animation);
    }

    /**
     * Each row counts 50 dp, truncated to whole pixels before multiplying, and the total is capped
     * at the window height less 100 px. At density 2.0, 8 items give 800; 20 items on a 1280 px
     * window give 1180 instead of 2000.
     */
    private int getListViewHeight() {
        int height = (int)(50 * getActivity().getResources().getDisplayMetrics().density) * mDataList.size();
        Point point = getWindowSize();

        if (height > point.y - 100) {
            return point.y - 100;
        }
        else {
            return height;
        }
    }

    private Point getWindowSize() {
        WindowManager windowManager =
                (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size;
    }

    private void initContent(View view) {
        ((TextView)view.findViewById(R.id.titleTextView)).setText(mTitle);
    }

    private void initAction(View view) {
        Button okButton = (Button)view.findViewById(R.id.lfgPickerOkButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK passes the fragment's working list itself, in tap order rather than sorted:
                // starting empty, toggling 4 then 1 yields [4, 1].
                mCallback.didSelect(LFGMultiPickerFragment.this.mCurrentIndexes);

                close();
            }
        });

        Button cancelButton = (Button)view.findViewById(R.id.lfgPickerCancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel skips the callback, so the caller's original selection stands.
                close();
            }
        });
    }

    private void resetListView(View view) {
        MultiPickerAdapater adapter = new MultiPickerAdapater(getActivity());

        for (int i=0; i<mDataList.size(); i++) {
            MultiPickerAdapterData data = new MultiPickerAdapterData();
            data.title = mDataList.get(i);
            // Selection is matched by position, so the indexes refer to positions in dataList.
            data.selected = mCurrentIndexes.contains(i);

            adapter.add(data);
        }

        ListView listView = (ListView)view.findViewById(R.id.lfgPickerListView);

        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // indexOf finds the slot holding the tapped position, and remove(int) then deletes
                // by slot rather than by value. With [3, 5], tapping 5 gives slot 1 and leaves
                // [3]; tapping 2 gives -1 and appends it, giving [3, 2].
                int index = mCurrentIndexes.indexOf(i);

                if (index >= 0) {
                    mCurrentIndexes.remove(index);
                }
                else {
                    mCurrentIndexes.add(i);
                }

                // The whole adapter is rebuilt from mDataList and mCurrentIndexes, so every check
                // mark reflects the new selection.
                resetListView(getView());
            }
        });
    }

    private void close() {
        View view = getView();
        // Without a view there is nothing to animate, and pop is not called either.
        if (view == null) {
            return;
        }

        LinearLayout contentsLayout = (LinearLayout)view.findViewById(R.id.lfgPickerContentsLayout);

        float density = getActivity().getResources().getDisplayMetrics().density;
        int distance = getListViewHeight() + (int)(51 * density);

        // Reverses the opening slide: same distance, downward, over 200 ms, with pop running only
        // when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pop(LFGAnimationType.none);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentsLayout.startAnimation(animation);
    }
}
