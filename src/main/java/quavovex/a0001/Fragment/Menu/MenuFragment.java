/*
 * Menu screen: a grid of the items in the selected category, with a ScrollSegmentedControl
 * fragment above it as the category strip. mSelectedCategoryIndex is the shared selection. A strip
 * tap sets it and refills the adapter, refreshData clamps it after new data and updates both strip
 * and grid, and a recreated view shows it again. The adapter outlives view recreation and is
 * refilled rather than rebuilt. Tapping a cell stacks a MenuDetailFragment for that item.
 */
package quavovex.a0001.Fragment.Menu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import quavovex.a0001.Http.DataModel.MenuCategoryData;
import quavovex.a0001.Http.DataModel.MenuData;
import quavovex.a0001.Http.Requester.MenuRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.R;

public class MenuFragment extends LFGFragment {
    /**
     * Kept across view recreation; initListView reuses and refills it instead of creating a second
     * adapter.
     */
    private MenuAdapter mAdaptar;
    private ScrollSegmentedControl mScrollSegmentedControl;
    /**
     * Index into MenuRequester's menuCategories; it can point past the end after a reload until
     * refreshData resets it.
     */
    private int mSelectedCategoryIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_a0001, null);

        initCategory();

        initListView(rootView);

        return rootView;
    }

    private void initCategory() {
        ArrayList<String> categories = new ArrayList<String>();
        for (MenuCategoryData data : MenuRequester.getInstance().menuCategories) {
            categories.add(data.name);
        }

        // replace swaps out any strip already in categoryLayout, so recreating the view still
        // leaves one strip there.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ScrollSegmentedControl fragment = new ScrollSegmentedControl();
        fragment.set(categories, new ScrollSegmentedControl.Callback() {
            @Override
            public void didSelect(int index) {
                // The tapped index becomes the selection, and the grid is refilled from that
                // category at once.
                mSelectedCategoryIndex = index;
                resetListView();
            }
        });
        // A recreated view keeps the category the grid shows, so the new strip marks it too.
        fragment.refresh(categories, mSelectedCategoryIndex);
        transaction.replace(R.id.categoryLayout, fragment);
        transaction.commit();
        // refreshData needs this reference, so it must not run before the first onCreateView.
        mScrollSegmentedControl = fragment;
    }

    private void initListView(View rootView) {
        MenuAdapter adapter;
        // The first call creates the adapter; later calls empty the kept one so the refill below
        // does not stack onto old items.
        if (mAdaptar == null) {
            adapter = new MenuAdapter(getActivity());
        } else {
            mAdaptar.clear();
            adapter = mAdaptar;
        }

        // The range check leaves the grid empty instead of throwing; with two categories and index
        // 2, no items are added.
        if (MenuRequester.getInstance().menuCategories.size() > mSelectedCategoryIndex) {
            ArrayList<MenuData> menus = MenuRequester.getInstance().menuCategories.get(mSelectedCategoryIndex).items;
            for (MenuData data : menus) {
                adapter.add(data);
            }
        }

        if (mAdaptar == null) {
            mAdaptar = adapter;
        } else {
            // Only the reused adapter changed contents it already had, so only it needs the change
            // notice.
            mAdaptar.notifyDataSetChanged();
        }

        // A recreated view has a new grid, which needs the adapter and listener as well.
        GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuDetailFragment menuDetailFragment = new MenuDetailFragment();
                // The item comes from the adapter through the grid, so it always belongs to the
                // category currently shown.
                MenuData data = (MenuData) parent.getItemAtPosition(position);
                menuDetailFragment.set(data);
                stack(menuDetailFragment, LFGAnimationType.horizontal);
            }
        });
    }

    private void resetListView() {
        // Before the first onCreateView there is no adapter; the index is already stored and
        // initListView will use it.
        if (mAdaptar == null) return;

        mAdaptar.clear();

        if (MenuRequester.getInstance().menuCategories.size() > mSelectedCategoryIndex) {
            ArrayList<MenuData> menus = MenuRequester.getInstance().menuCategories.get(mSelectedCategoryIndex).items;
            for (MenuData data : menus) {
                mAdaptar.add(data);
            }
        }

        mAdaptar.notifyDataSetChanged();
    }

    public void refreshData() {
        // If the categories shrink, for example from five to three with index 4 selected, the
        // selection falls back to the first category.
        if (mSelectedCategoryIndex >= MenuRequester.getInstance().menuCategories.size()) {
            mSelectedCategoryIndex = 0;
        }

        ArrayList<String> categories = new ArrayList<String>();
        for (MenuCategoryData data : MenuRequester.getInstance().menuCategories) {
            categories.add(data.name);
        }
        // The strip rebuilds with the new names and marks the clamped index before the grid is
        // refilled from it.
        mScrollSegmentedControl.refresh(categories, mSelectedCategoryIndex);

        resetListView();
    }
}
