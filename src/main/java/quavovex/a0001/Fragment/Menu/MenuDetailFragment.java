/*
 * Detail screen for one menu item handed in through set() before the fragment is shown.
 * initContents shows the item's image and text, the menu review count and a big truncated star
 * score, then adds one MenuDetailReviewLayout row per review. The back button pops this screen
 * with a horizontal transition, and the review button stacks a ReviewFragment keyed by the menu
 * type and this item's id. refreshData swaps in the item with the same id from MenuRequester's
 * current categories and redraws the view.
 */
package quavovex.a0001.Fragment.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0001.Common.ScoreLayout;
import quavovex.a0001.Fragment.Review.ReviewFragment;
import quavovex.a0001.Http.DataModel.MenuCategoryData;
import quavovex.a0001.Http.DataModel.MenuData;
import quavovex.a0001.Http.DataModel.ReviewData;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.Http.Requester.MenuRequester;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class MenuDetailFragment extends LFGFragment {
    /**
     * Must be set before onCreateView, since initContents reads it straight away.
     */
    private MenuData mMenuData;

    public void set(MenuData data) {
        mMenuData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_detail_a0001, null);

        initContents(rootView);

        initAction(rootView);

        return rootView;
    }

    private void initContents(View rootView) {
        ImageView menuImageView = (ImageView) rootView.findViewById(R.id.menuImageView);
        LFGImageCache.getInstance().fetch(mMenuData.imageUrl(), menuImageView);

        TextView nameTextView = (TextView) rootView.findViewById(R.id.nameTextView);
        nameTextView.setText(mMenuData.name);

        TextView descriptionTextView = (TextView) rootView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(mMenuData.description);

        ArrayList<ReviewData> reviews = ReviewRequester.getInstance().query(ReviewType.menu, mMenuData.id);
        TextView reviewTextView = (TextView) rootView.findViewById(R.id.reviewTextView);
        // The count comes from the same list used for the rows below, so two reviews give "Reviews
        // (2)" and two rows.
        reviewTextView.setText(String.format("Reviews (%d)", reviews.size()));

        // Truncated toward zero, so 4.9 shows as score 4, two stars.
        int score = (int) ReviewRequester.getInstance().queryScore(ReviewType.menu, mMenuData.id);
        ScoreLayout scoreLayout = (ScoreLayout) rootView.findViewById(R.id.scoreLayout);
        scoreLayout.set(ScoreLayout.StarSize.big);
        scoreLayout.set(score);

        LinearLayout reviewLayout = (LinearLayout) rootView.findViewById(R.id.reviewLayout);
        // Clearing first lets refreshData rerun this method without appending a second copy of
        // every review row.
        reviewLayout.removeAllViews();
        for (ReviewData review : reviews) {
            MenuDetailReviewLayout layout = new MenuDetailReviewLayout(getActivity(), review);
            // Each row spans the full width and is only as tall as its content.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParam);

            reviewLayout.addView(layout);
        }
    }

    private void initAction(View rootView) {
        View backButton = rootView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the previous screen with the same horizontal transition
                // MenuFragment uses to open this one.
                pop(LFGAnimationType.horizontal);
            }
        });

        View reviewButton = rootView.findViewById(R.id.reviewButton);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewFragment reviewFragment = new ReviewFragment();
                // The item id keys the review screen, matching the key used for the count and
                // score here.
                reviewFragment.set(ReviewType.menu, mMenuData.id);
                stack(reviewFragment, LFGAnimationType.none);
            }
        });
    }

    /**
     * Finds the item again by id, since the requester may now hold new objects with updated
     * fields. The first match replaces mMenuData and redraws; if no category holds that id, the
     * old data stays on screen. Needs a live view.
     */
    public void refreshData() {
        ArrayList<MenuCategoryData> menuCategories = MenuRequester.getInstance().menuCategories;
        for (MenuCategoryData categoryData : menuCategories) {
            for (MenuData menuData : categoryData.items) {
                // Ids are compared with equals, so mMenuData.id must not be null.
                if (menuData.id.equals(mMenuData.id)) {
                    mMenuData = menuData;
                    View rootView = getView();
                    initContents(rootView);
                    return;
                }
            }
        }
    }
}
