/*
 * Fills the store home screen from data already held by the StoreRequester and ReviewRequester
 * singletons; nothing is fetched here. onCreateView inflates the layout, copies the store's images
 * and text plus the home review score and count into it, then wires the review button. The button
 * stacks a ReviewFragment for ReviewType.home with a null key, the same pair used to read the
 * score and count, so all three cover one set of reviews. refreshData reruns the same fill on the
 * existing view after the singletons change.
 */
package quavovex.a0001.Fragment.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0001.Fragment.Review.ReviewFragment;
import quavovex.a0001.Http.DataModel.ReviewData;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.Http.DataModel.StoreData;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.Http.Requester.StoreRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class HomeFragment extends LFGFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater ignores the layout_* attributes on the layout's root, so
        // the container's own params apply.
        View rootView = inflater.inflate(R.layout.fragment_home_a0001, null);

        initContents(rootView);

        initAction(rootView);

        return rootView;
    }

    private void initContents(View rootView) {
        StoreRequester storeRequester = StoreRequester.getInstance();
        StoreData storeData = storeRequester.store;
        // Until a store has loaded, every view keeps its layout default; refreshData fills them
        // once data arrives.
        if (storeData == null) return;

        ImageView storeImageView = (ImageView) rootView.findViewById(R.id.storeImageView);
        LFGImageCache.getInstance().fetch(storeData.mainImageUrl(), storeImageView);

        TextView nameTextView = (TextView) rootView.findViewById(R.id.nameTextView);
        nameTextView.setText(storeData.name);

        TextView descriptionTextView = (TextView) rootView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(storeData.description);

        ReviewRequester reviewRequester = ReviewRequester.getInstance();
        TextView scoreTextView = (TextView) rootView.findViewById(R.id.scoreTextView);
        // The null key and the home type match what the review button passes, so this score
        // matches the list that screen shows.
        String score = reviewRequester.queryScoreString(ReviewType.home, null);
        scoreTextView.setText(score);

        ArrayList<ReviewData> reviews = reviewRequester.query(ReviewType.home, null);
        TextView reviewTextView = (TextView) rootView.findViewById(R.id.reviewTextView);
        // The label is the list size, so three home reviews show "3 Reviews".
        reviewTextView.setText(String.valueOf(reviews.size()) + " Reviews");

        ImageView mapImageView = (ImageView) rootView.findViewById(R.id.mapImageView);
        LFGImageCache.getInstance().fetch(storeData.mapImageUrl(), mapImageView);

        TextView addressTextView = (TextView) rootView.findViewById(R.id.addressTextView);
        addressTextView.setText(storeData.address);

        TextView phoneTextView = (TextView) rootView.findViewById(R.id.phoneTextView);
        phoneTextView.setText(storeData.phone);

        TextView openTimeTextView = (TextView) rootView.findViewById(R.id.openTimeTextView);
        openTimeTextView.setText(storeData.openTime);

        TextView closeTimeTextView = (TextView) rootView.findViewById(R.id.closeTimeTextView);
        closeTimeTextView.setText(storeData.closeTime);
    }

    private void initAction(View rootView) {
        View reviewButton = rootView.findViewById(R.id.reviewButton);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewFragment reviewFragment = new ReviewFragment();
                reviewFragment.set(ReviewType.home, null);
                // Pushes the review screen onto this fragment's stack with no transition.
                stack(reviewFragment, LFGAnimationType.none);
            }
        });
    }

    /**
     * Rereads both singletons into the current view, so it needs the view to exist; getView() is
     * null before onCreateView or after the view is destroyed.
     */
    public void refreshData() {
        View rootView = getView();
        initContents(rootView);
    }
}
