/*
 * One page of the category pager, showing a grid of the items that belong to one category. set
 * must be called before the view is created. It resolves the page position to a category id from
 * CategoryRequester and stores the callback that receives tapped items. initContents then filters
 * ItemRequester's full item list by that id.
 */
package quavovex.a0003.Fragment.Category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import quavovex.a0003.Http.DataModel.CategoryData;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.CategoryRequester;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;

public class CategoryItemFragment extends LFGFragment {
    public interface Callback {
        void didSelectItem(ItemData _itemData);
    }


    //--------------------------------------------------------------------------
    // Setter
    //--------------------------------------------------------------------------
    public void set(int _categoryPosition, Callback _callback) {
        ArrayList<CategoryData> categories = CategoryRequester.getInstance().categories;
        // An out-of-range position leaves mCategoryId unchanged: with 5 categories, position 5 or
        // higher skips the lookup.
        if (categories.size() > _categoryPosition) {
            mCategoryId = categories.get(_categoryPosition).id;
        }
        mCallback = _callback;
    }


    //--------------------------------------------------------------------------
    // Override (LFGFragment) : Create
    //--------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View view = _inflater.inflate(R.layout.fragment_category_item_a0003, null);
        initContents(view);
        return view;
    }


    //--------------------------------------------------------------------------
    // Contents
    //--------------------------------------------------------------------------
    private void initContents(View _view) {
        CategoryItemGridViewAdapter adapter = new CategoryItemGridViewAdapter(getActivity());
        {
            ArrayList<ItemData> items = ItemRequester.getInstance().items;
            for (ItemData data: items) {
                // An item is added when its category value contains this page's id, and the items
                // keep the order of ItemRequester's list.
                if (data.category.contains(mCategoryId)) {
                    adapter.add(data);
                }
            }
        }
        {
            GridView gridView = _view.findViewById(R.id.gridView);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> _adapterView, View _view, int _position, long _id) {
                    // The tapped item is read back from the adapter by position and passed to the
                    // callback given in set.
                    ItemData itemData = (ItemData)_adapterView.getItemAtPosition(_position);
                    mCallback.didSelectItem(itemData);
                }
            });
        }
    }


    //--------------------------------------------------------------------------
    // Property
    //--------------------------------------------------------------------------
    private String mCategoryId = "";
    private Callback mCallback;
}
