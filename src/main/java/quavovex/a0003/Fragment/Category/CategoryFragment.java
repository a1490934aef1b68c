/*
 * Category browsing screen: a ScrollSegmentedControl with one title per category sits above a
 * ViewPager that holds one CategoryItemFragment page per category. The two stay in step both ways,
 * since selecting a segment moves the pager and swiping the pager moves the segment. Tapping an
 * item on any page stacks an ItemDetailFragment for it, and back pops this screen. Titles and page
 * count both come from CategoryRequester's categories list, so a segment index and a page index
 * refer to the same category.
 */
package quavovex.a0003.Fragment.Category;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import quavovex.a0003.Fragment.Category.ScrollSegmentedControl.ScrollSegmentedControl;
import quavovex.a0003.Fragment.ItemDetail.ItemDetailFragment;
import quavovex.a0003.Http.DataModel.CategoryData;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.CategoryRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;

public class CategoryFragment extends LFGFragment {

    //--------------------------------------------------------------------------
    // Override (LFGFragment) : Create
    //--------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View view = _inflater.inflate(R.layout.fragment_category_a0003, null);
        initAction(view);
        initContents(view);
        return view;
    }

    //--------------------------------------------------------------------------
    // Action
    //--------------------------------------------------------------------------
    private void initAction(View _view) {
        _view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop(LFGAnimationType.horizontal);
            }
        });
    }


    //--------------------------------------------------------------------------
    // Contents
    //--------------------------------------------------------------------------
    private void initContents(View _view) {
        ArrayList<String> categoryTitles = new ArrayList<String>();
        // Titles are collected in list order, the same order CategoryItemPagerAdapter uses for
        // page positions.
        for (CategoryData data: CategoryRequester.getInstance().categories) {
            categoryTitles.add(data.name);
        }
        {
            // The segmented control is itself a fragment, placed into segmentedControlLayout
            // through getFragmentManager(), the manager that holds this fragment.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            ScrollSegmentedControl scrollSegmentedControl = new ScrollSegmentedControl();
            scrollSegmentedControl.set(categoryTitles, new ScrollSegmentedControl.Callback() {
                @Override
                public void didSelect(int _position) {
                    // mViewPager is assigned further down in this method. The callback runs only
                    // on a later tap, by which time the field is set.
                    mViewPager.setCurrentItem(_position);
                }
            });
            transaction.replace(R.id.segmentedControlLayout, scrollSegmentedControl);
            transaction.commit();
            mScrollSegmentedControl = scrollSegmentedControl;
        }
        {
            ViewPager viewPager = _view.findViewById(R.id.viewPager);
            // The pager's pages are managed by the activity's fragment manager, not by a child
            // manager of this fragment.
            CategoryItemPagerAdapter adapter = new CategoryItemPagerAdapter(getActivity().getSupportFragmentManager(), new CategoryItemFragment.Callback() {
                @Override
                public void didSelectItem(ItemData _itemData) {
                    ItemDetailFragment fragment = new ItemDetailFragment();
                    fragment.set(_itemData);
                    stack(fragment, LFGAnimationType.horizontal);
                }
            });
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // Keeps the highlighted segment on the page reached by swiping. A
                    // setCurrentItem call from didSelect that changes the page also reaches here,
                    // so the control is told about the selection it just made.
                    mScrollSegmentedControl.moveCategory(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            mViewPager = viewPager;
        }
    }


    //--------------------------------------------------------------------------
    // Property
    //--------------------------------------------------------------------------
    private ScrollSegmentedControl mScrollSegmentedControl;
    private ViewPager mViewPager;
}
