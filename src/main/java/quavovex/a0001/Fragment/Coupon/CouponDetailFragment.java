/*
 * Shows one coupon's detail: image, texts, score, review count, interval and condition. set() must
 * be called before the view is created, because initContents reads mCouponData without a null
 * check. The review button pushes a ReviewFragment for the same coupon id, and the back button
 * pops this fragment. refreshData swaps in the newer copy of the coupon from CouponRequester and
 * redraws the same view.
 */
package quavovex.a0001.Fragment.Coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0001.Fragment.Review.ReviewFragment;
import quavovex.a0001.Http.DataModel.CouponData;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.Http.Requester.CouponRequester;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class CouponDetailFragment extends LFGFragment {
    private CouponData mCouponData;

    public void set(CouponData couponData) {
        mCouponData = couponData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_detail_a0001, null);

        initContents(view);
        initAction(view);

        return view;
    }

    private void initContents(View view) {
        LFGImageCache.getInstance().fetch(mCouponData.imageUrl(), (ImageView)view.findViewById(R.id.couponImageView));
        ((TextView)view.findViewById(R.id.titleTextView)).setText(mCouponData.title);
        ((TextView)view.findViewById(R.id.descriptionTextView)).setText(mCouponData.body);

        String score = ReviewRequester.getInstance().queryScoreString(ReviewType.coupon, mCouponData.id);
        ((TextView)view.findViewById(R.id.scoreTextView)).setText(score);

        int size = ReviewRequester.getInstance().query(ReviewType.coupon, mCouponData.id).size();
        ((TextView) view.findViewById(R.id.reviewTextView)).setText(String.valueOf(size) + " Reviews");

        ((TextView)view.findViewById(R.id.intervalTextView)).setText(mCouponData.interval);
        ((TextView)view.findViewById(R.id.conditionTextView)).setText(mCouponData.condition);
    }

    private void initAction(View view) {
        view.findViewById(R.id.reviewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewFragment reviewFragment = new ReviewFragment();
                reviewFragment.set(ReviewType.coupon, mCouponData.id);
                // The coupon id is passed on, so the review screen queries the same keys used for
                // the score and count shown here.
                stack(reviewFragment, LFGAnimationType.none);
            }
        });

        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop(LFGAnimationType.horizontal);
            }
        });
    }

    /**
     * Matching is by id, not by reference, because the requester's list may hold new objects after
     * a reload. If no coupon has this id, the old data and view stay as they are. Because
     * getView() is used, this should only run after onCreateView.
     */
    public void refreshData() {
        for (CouponData data : CouponRequester.getInstance().coupons) {
            if (data.id.equals(mCouponData.id)) {
                mCouponData = data;
                initContents(getView());
                return;
            }
        }
    }
}
