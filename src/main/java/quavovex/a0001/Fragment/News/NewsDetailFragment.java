/*
 * Shows one news item in full (title, date, image and body text) with a back button that leaves
 * the screen. The item arrives through set, which must run before onCreateView, because
 * initContents reads mNewsData at once and a null item would throw a NullPointerException.
 * NewsFragment creates this fragment and stacks it when a row is tapped.
 */
package quavovex.a0001.Fragment.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0001.Http.DataModel.NewsData;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.R;

public class NewsDetailFragment extends LFGFragment {

	public void set(NewsData data) {
		mNewsData = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_news_detail_a0001, null);

		initContents(root);
		initAction(root);

		return root;
	}

	private void initContents(View root) {
		((TextView)root.findViewById(R.id.titleTextView)).setText(mNewsData.title);
		((TextView)root.findViewById(R.id.datetimeTextView)).setText(mNewsData.date);
		LFGImageCache.getInstance().fetch(mNewsData.imageUrl(), (ImageView)root.findViewById(R.id.newsImageView));
		((TextView)root.findViewById(R.id.descriptionTextView)).setText(mNewsData.body);
	}

	private void initAction(View root) {
		root.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Pops with the same horizontal animation that NewsFragment uses to stack this
				// screen.
				pop(LFGAnimationType.horizontal);
			}
		});
	}

	private NewsData mNewsData;
}
