/*
 * Builds one coupon list row from a CouponData. The image is loaded through the shared
 * LFGImageCache, and the title and body come from the coupon. The score text and the review count
 * are both fetched from ReviewRequester, keyed by the coupon review type and the coupon id.
 */
package quavovex.a0001.Fragment.Coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0001.Http.DataModel.CouponData;
import quavovex.a0001.Http.DataModel.ReviewData;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class CouponAdapter extends ArrayAdapter<CouponData> {
    Context mContext;
    LayoutInflater mInflator;

    CouponAdapter(Context context) {
        super(context, 0);

        mContext = context;
        mInflator = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no earlier row's
        // content carries over, at the cost of a new inflation per row.
        View view = mInflator.inflate(R.layout.adapter_coupon_a0001, parent, false);
        CouponData couponData = getItem(position);

        LFGImageCache.getInstance().fetch(couponData.imageUrl(), (ImageView)view.findViewById(R.id.couponImageView));
        ((TextView)view.findViewById(R.id.titleTextView)).setText(couponData.title);
        ((TextView)view.findViewById(R.id.descriptionTextView)).setText(couponData.body);

        String score = ReviewRequester.getInstance().queryScoreString(ReviewType.coupon, couponData.id);
        ((TextView)view.findViewById(R.id.scoreTextView)).setText(score);

        // Only the size of the returned list is used, to build a label such as "3 Reviews".
        ArrayList<ReviewData> reviews = ReviewRequester.getInstance().query(ReviewType.coupon, couponData.id);
        ((TextView)view.findViewById(R.id.reviewTextView)).setText(String.valueOf(reviews.size()) + " Reviews");

        return view;
    }
}
