/*
 * Renders a flat, mixed list for the favorites screen. Each Data entry carries a DataType tag and
 * a payload, and getView picks the row layout and the payload's cast from that tag.
 */
package quavovex.a0003.Fragment.Menu.Favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.DataModel.NewsData;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;
import quavovex.a0003.System.DateUtility;

public class FavoriteAdapter extends ArrayAdapter<FavoriteAdapter.Data> {

    public enum DataType {
        title,
        item,
        news,
        none,
    }

    /**
     * The payload's class must match type: title holds a String, item an ItemData and news a
     * NewsData, while none ignores data. A mismatch throws ClassCastException in getView.
     */
    public static class Data {
        DataType type;
        Object data;
        public static Data create(final DataType type, final Object data) {
            Data ret = new Data();
            ret.type = type;
            ret.data = data;
            return ret;
        }
    }

    Context mContext;
    LayoutInflater mInflator;

    FavoriteAdapter(final Context context) {
        // Resource id 0 is never inflated, because getView is overridden and inflates its own
        // layouts.
        super(context, 0);
        mContext = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Every call inflates a fresh row instead of reusing convertView, so a recycled row of
        // another type never keeps the wrong layout.
        Data data = getItem(position);
        if (data.type == DataType.title) {
            convertView = mInflator.inflate(R.layout.adapter_favorite_title_a0003, parent, false);
            String title = (String) data.data;
            ((TextView)convertView.findViewById(R.id.titleTextView)).setText(title);
        } else if (data.type == DataType.item) {
            convertView = mInflator.inflate(R.layout.adapter_favorite_item_a0003, parent, false);
            ItemData itemData = (ItemData) data.data;
            // The image is requested from the shared LFGImageCache for this row's ImageView. The
            // text fields below are set without depending on it.
            LFGImageCache.getInstance().fetch(itemData.imageUrl(), (ImageView) convertView.findViewById(R.id.itemImageView));
            ((TextView)convertView.findViewById(R.id.nameTextView)).setText(itemData.name);
            ((TextView)convertView.findViewById(R.id.makerTextView)).setText(itemData.maker);
            ((TextView)convertView.findViewById(R.id.priceTextView)).setText("¥" + CommonUtility.intToDecimalString(itemData.price));
        } else if (data.type == DataType.news) {
            convertView = mInflator.inflate(R.layout.adapter_favorite_news_a0003, parent, false);
            NewsData newsData = (NewsData) data.data;
            LFGImageCache.getInstance().fetch(newsData.imageUrl(), (ImageView) convertView.findViewById(R.id.newsImageView));
            ((TextView)convertView.findViewById(R.id.presenterTextView)).setText(newsData.presenter);
            ((TextView)convertView.findViewById(R.id.newsTitleTextView)).setText(newsData.title);
            ((TextView)convertView.findViewById(R.id.datetimeTextView)).setText(DateUtility.dateToString(newsData.datetime, "yyyy/M/d HH:mm"));
        } else if (data.type == DataType.none) {
            convertView = mInflator.inflate(R.layout.adapter_favorite_none_a0003, parent, false);
        }
        return convertView;
    }
}
