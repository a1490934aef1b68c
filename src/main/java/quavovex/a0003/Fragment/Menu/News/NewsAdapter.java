/*
 * Turns each NewsData held by the ArrayAdapter into a list row showing its image, presenter, title
 * and formatted date and time; NewsFragment fills it with the news list and attaches it to a
 * ListView.
 */
package quavovex.a0003.Fragment.Menu.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0003.Http.DataModel.NewsData;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.DateUtility;

public class NewsAdapter extends ArrayAdapter<NewsData>
{
	Context mContext;
	LayoutInflater mInflator;

	/**
	 * Passes 0 as the row resource because getView inflates its own layout; the inflater is taken
	 * once here and reused for every row.
	 */
	NewsAdapter(Context context) {
		super(context, 0);
		mContext = context;
		mInflator = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call, passing parent only for layout parameters since
		// attachToRoot is false.
		convertView = mInflator.inflate(R.layout.adapter_news_a0003,parent, false);

		NewsData newsData = getItem(position);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.newsImageView);
		LFGImageCache.getInstance().fetch(newsData.imageUrl(), imageView);

		TextView textView;

		textView = (TextView) convertView.findViewById(R.id.presenterTextView);
		textView.setText(newsData.presenter);

		textView = (TextView) convertView.findViewById(R.id.newsTitleTextView);
		textView.setText(newsData.title);

		textView = (TextView) convertView.findViewById(R.id.datetimeTextView);
		textView.setText(DateUtility.dateToString(newsData.datetime, "yyyy/M/d HH:mm"));

		return convertView;
	}
}
