/*
 * Grid cell adapter for items: each cell shows the item's image, name, maker and price. The image
 * height is set to half the window width minus 16 dp.
 */
package quavovex.a0003.Fragment.Category;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;
import quavovex.a0003.System.DeviceUtility;

public class CategoryItemGridViewAdapter extends ArrayAdapter<ItemData> {

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------
    CategoryItemGridViewAdapter(Context _context) {
        // Resource id 0 is passed because getView inflates its own cell layout.
        super(_context, 0);
        mContext = _context;
        mInflater = LayoutInflater.from(_context);
    }


    //--------------------------------------------------------------------------
    // Override (ListView)
    //--------------------------------------------------------------------------
    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        ItemData data = getItem(_position);
        View view = mInflater.inflate(R.layout.adapter_category_item_gridview_a0003, _parent, false);
        {
            ImageView imageView = view.findViewById(R.id.itemImageView);
            LFGImageCache.getInstance().fetch(data.imageUrl(), imageView);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The 16 dp are converted to pixels with the device density. For example, a 1080-pixel
            // window at density 3 gives 540 - 48 = 492 pixels. Both casts require the context
            // given to the constructor to be an Activity.
            params.height = DeviceUtility.getWindowSize((Activity)mContext).x / 2 - (int)(16 * DeviceUtility.getDeviceDensity((Activity)mContext));
            imageView.setLayoutParams(params);
        }
        {
            TextView textView = view.findViewById(R.id.nameTextView);
            textView.setText(data.name);
        }
        {
            TextView textView = view.findViewById(R.id.makerTextView);
            textView.setText(data.maker);
        }
        {
            TextView textView = view.findViewById(R.id.priceTextView);
            // The price is formatted by CommonUtility and prefixed with a yen sign.
            textView.setText("¥" + CommonUtility.intToDecimalString(data.price));
        }
        return view;
    }


    //--------------------------------------------------------------------------
    // Property
    //--------------------------------------------------------------------------
    Context mContext;
    LayoutInflater mInflater;
}
