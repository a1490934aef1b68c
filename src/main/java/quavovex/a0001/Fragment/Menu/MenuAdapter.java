/*
 * Grid adapter for one category of MenuData. For each row it inflates a new cell, loads the item's
 * image through the shared image cache, sets name, description and price, and shows a small star
 * score from the menu review average for that item's id. MenuFragment fills and clears it as the
 * selected category changes.
 */
package quavovex.a0001.Fragment.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0001.Common.ScoreLayout;
import quavovex.a0001.Http.DataModel.MenuData;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class MenuAdapter extends ArrayAdapter<MenuData> {
    LayoutInflater mInflator;
    Context mContext;

    MenuAdapter(Context context) {
        // Resource 0 is never inflated by the base class, because getView below builds each cell
        // itself.
        super(context, 0);

        mContext = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh cell is inflated on every call and the recycled view is ignored, so no image or
        // text from an earlier row can carry over.
        view = mInflator.inflate(R.layout.adapter_menu_a0001, parent, false);
        MenuData data = getItem(position);

        ImageView menuImageView = (ImageView) view.findViewById(R.id.menuImageView);
        LFGImageCache.getInstance().fetch(data.imageUrl(), menuImageView);

        TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
        nameTextView.setText(data.name);

        TextView descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(data.description);

        TextView priceTextView = (TextView) view.findViewById(R.id.priceTextView);
        priceTextView.setText(data.price);

        ScoreLayout scoreLayout = (ScoreLayout) view.findViewById(R.id.scoreLayout);
        scoreLayout.set(ScoreLayout.StarSize.small);
        // The average is looked up by item id under the menu review type, the same key the detail
        // screen uses.
        float score = ReviewRequester.getInstance().queryScore(ReviewType.menu, data.id);
        // The cast truncates, so an average of 3.8 shows as score 3, one and a half stars.
        scoreLayout.set((int) score);

        return view;
    }
}
