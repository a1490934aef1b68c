/*
 * Renders search results for SearchFragment, which clears and refills it as the keyword changes;
 * each row shows an ItemData image fetched through LFGImageCache at half the window's x size, with
 * name, maker and a yen-prefixed price.
 */
package quavovex.a0003.Fragment.Search;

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
 *	検索結果表示用のアダプタ.
 */
public class SearchAdapter extends ArrayAdapter<ItemData>
{
	Context mContext;
	LayoutInflater mInflater;

	/**
	 * The context must be an Activity because getView casts mContext to read window size and
	 * density.
	 */
	SearchAdapter(Context context) {
		super(context, 0);

		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 行に配置するデータ.
		ItemData itemData = getItem(position);

		convertView = mInflater.inflate(R.layout.adapter_search_a0003, parent, false);

		// 商品画像の高さを画面幅の半分に合わせて調整する.
		ImageView imageView = (ImageView)convertView.findViewById(R.id.itemImageView);
		LFGImageCache.getInstance().fetch(itemData.imageUrl(), imageView);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Half the x size, truncated, minus 16 dp in pixels: 720 px at density 2.0 gives 360 − 32
		// = 328 px.
		layoutParams.height = DeviceUtility.getWindowSize((Activity)mContext).x / 2 - (int)(16 * DeviceUtility.getDeviceDensity((Activity)mContext));
		imageView.setLayoutParams(layoutParams);

		((TextView)convertView.findViewById(R.id.nameTextView)).setText(itemData.name);
		((TextView)convertView.findViewById(R.id.makerTextView)).setText(itemData.maker);
		((TextView)convertView.findViewById(R.id.priceTextView)).setText("¥" + CommonUtility.intToDecimalString(itemData.price));

		return convertView;
	}
}
