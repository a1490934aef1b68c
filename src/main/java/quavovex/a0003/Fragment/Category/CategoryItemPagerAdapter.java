/*
 * Supplies the category pager with one CategoryItemFragment per entry in CategoryRequester's
 * category list, each built with its page position and the shared item-tap callback.
 */
package quavovex.a0003.Fragment.Category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import quavovex.a0003.Http.Requester.CategoryRequester;

public class CategoryItemPagerAdapter extends FragmentPagerAdapter {

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------
    public CategoryItemPagerAdapter(FragmentManager _fragmentManager, CategoryItemFragment.Callback _callback) {
        super(_fragmentManager);
        mCallback = _callback;
    }


    //--------------------------------------------------------------------------
    // Override (PagerAdapter)
    //--------------------------------------------------------------------------
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment yet for that
        // page, so set runs once for each new fragment instance.
        CategoryItemFragment fragment = new CategoryItemFragment();
        fragment.set(position, mCallback);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the current size of the category list, so with no categories the
        // pager shows no pages.
        return CategoryRequester.getInstance().categories.size();
    }


    //--------------------------------------------------------------------------
    // Property
    //--------------------------------------------------------------------------
    private CategoryItemFragment.Callback mCallback;
}
