/*
 * Turns each NewsData item into a list row showing its image, title and date. Rows are built in
 * getView from the adapter_news_a0001 layout, and items come in through the inherited ArrayAdapter
 * add and clear calls.
 */
package quavovex.a0001.Fragment.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0001.Http.DataModel.NewsData;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class NewsAdapter extends ArrayAdapter<NewsData> {

	Context mContext;
	LayoutInflater mInflator;

	NewsAdapter(Context context) {
		super(context, 0);
		mContext = context;
		mInflator = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing false with the parent gives the row the list's layout parameters while leaving
		// the list view to attach the row itself.
		View v = mInflator.inflate(R.layout.adapter_news_a0001, parent, false);
		NewsData data = getItem(position);
		// The image is requested through the shared LFGImageCache instance, with the row's image
		// view as the target.
		LFGImageCache.getInstance().fetch(data.imageUrl(), (ImageView)v.findViewById(R.id.newsImageView));
		((TextView)v.findViewById(R.id.titleTextView)).setText(data.title);
		((TextView)v.findViewById(R.id.datetimeTextView)).setText(data.date);
		return v;
	}
}
