/*
 * Builds each list row for an ItemData: its image is fetched through LFGImageCache and sized from
 * the window's x size, and name, maker and a yen-prefixed price fill the text views.
 */
package quavovex.a0003.Fragment.NewItem;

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

/**
 * 新着アイテム表示用のアダプタ.
 */
public class NewItemAdapter extends ArrayAdapter<ItemData>
{
	Context mContext;
	LayoutInflater mInflator;

	/**
	 * The context must be an Activity, because getView casts mContext to Activity to read window
	 * size and density.
	 */
	NewItemAdapter(Context context) {
		super(context, 0);
		mContext = context;
		mInflator = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = mInflator.inflate(R.layout.adapter_new_item_a0003, parent, false);

		ItemData itemData = getItem(position);

		// 商品画像の高さを画面幅に合わせて調整する.
		ImageView imageView = (ImageView)convertView.findViewById(R.id.itemImageView);
		LFGImageCache.getInstance().fetch(itemData.imageUrl(), imageView);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Height is the window's x size minus 32 dp in pixels; at 1080 px and density 3.0 that is
		// 1080 − 96 = 984 px, recomputed for every row.
		layoutParams.height = DeviceUtility.getWindowSize((Activity)mContext).x - (int)(32 * DeviceUtility.getDeviceDensity((Activity)mContext));
		imageView.setLayoutParams(layoutParams);

		((TextView)convertView.findViewById(R.id.nameTextView)).setText(itemData.name);
		((TextView)convertView.findViewById(R.id.makerTextView)).setText(itemData.maker);
		((TextView)convertView.findViewById(R.id.priceTextView)).setText("¥" + CommonUtility.intToDecimalString(itemData.price));

		return convertView;
	}
}
