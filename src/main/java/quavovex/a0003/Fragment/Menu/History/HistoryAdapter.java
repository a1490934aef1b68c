/*
 * Builds one list row per order-history record. Each line item's catalogue data is looked up
 * through ItemRequester to fill the row's image, its joined item names, its summed quantity and
 * its summed price. Only the first item supplies the picture. An item whose lookup returns null is
 * left out of the names and the price but still adds to the quantity.
 */
package quavovex.a0003.Fragment.Menu.History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.StringJoiner;

import quavovex.a0003.Http.DataModel.HistoryData;
import quavovex.a0003.Http.DataModel.HistoryItemData;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;

/**
 * Rows come from HistoryData records that the fragment adds one by one; getView inflates its own
 * row layout instead of using the resource passed to super.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryData>
{
    Context mContext;
    LayoutInflater mInflator;

    HistoryAdapter(Context context)
    {
        super(context, 0);
        this.mContext   = context;
        this.mInflator  = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a new row and sets every field, so nothing from convertView carries
        // over between positions.
        View convert = mInflator.inflate(R.layout.adapter_history_a0003, parent, false);
        HistoryData data = getItem(position);

        // 画像
        HistoryItemData firstItem = data.items.get(0);
        ItemData itemData = ItemRequester.getInstance().query(firstItem.itemId);
        if(itemData != null) {
            LFGImageCache.getInstance().fetch(itemData.imageUrl(), (ImageView)convert.findViewById(R.id.itemImageView));
        }

        // 注文内容
        StringJoiner joiner = new StringJoiner(", ");
        // Names are joined with ", ", so resolved items A and B read "A, B"; an item whose lookup
        // returns null leaves no empty slot.
        for(HistoryItemData historyItem : data.items) {
            ItemData item = ItemRequester.getInstance().query(historyItem.itemId);
            if(item != null) {
                joiner.add(item.name);
            }
        }
        ((TextView)convert.findViewById(R.id.nameTextView)).setText(joiner.toString());

        // 数
        int count = 0;
        for(HistoryItemData historyItem : data.items) {
            count += historyItem.number;
            ((TextView)convert.findViewById(R.id.countTextView)).setText("総数: " + String.valueOf(count));
        }

        // 値段
        int totalPrice = 0;
        // Each resolved item adds its unit price times its quantity: two at 300 plus one at 500
        // gives 1100, shown with a leading yen sign.
        for(HistoryItemData historyItem : data.items) {
            ItemData item = ItemRequester.getInstance().query(historyItem.itemId);
            if(item != null) {
                totalPrice += item.price * historyItem.number;
            }
        }
        String totalPriceText = "¥" + CommonUtility.intToDecimalString(totalPrice);
        ((TextView)convert.findViewById(R.id.totalPriceTextView)).setText(totalPriceText);

        return convert;
    }
}
