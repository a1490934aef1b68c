/*
 * Shows one news item in full and lets the user toggle it as a favourite. The caller must hand the
 * item in through set before the view is created, because onCreateView reads it at once to fill
 * the text, image and initial favourite icon. A tap on the favourite button adds or removes the
 * item's id in the shared SaveData favourites, saves, and swaps the icon with an expand animation;
 * the back button pops the fragment.
 */
package quavovex.a0003.Fragment.Menu.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0003.Common.FavoriteButton;
import quavovex.a0003.Http.DataModel.NewsData;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.DateUtility;
import quavovex.a0003.System.DeviceUtility;
import quavovex.a0003.System.SaveData;

/**
 * ニュース詳細用Fragment.
 */
public class NewsDetailFragment extends LFGFragment
{
	/**
	 * Assigned only through set; must be non-null by onCreateView, which dereferences it.
	 */
	private NewsData mNewsData;

	public void set(NewsData newsData) {
		mNewsData = newsData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_news_detail_a0003, null);
		initAction(root);
		initContents(root);
		return root;
	}

	private void initAction(View parent) {
		View view;

		// 戻るボタン
		view = parent.findViewById(R.id.backButton);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop(LFGAnimationType.horizontal);
			}
		});

		// お気に入りボタン
		view = parent.findViewById(R.id.favoriteButton);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveData saveData = SaveData.getInstance();
				// The id's position tells both whether it is already a favourite and where to
				// remove it; -1 means absent, so the tap adds it instead.
				int idx = saveData.favoriteNewsIds.indexOf(mNewsData.id);
				if (idx >= 0) {
					saveData.favoriteNewsIds.remove(idx);
					changeFavoriteState(false);
				}
				else {
					saveData.favoriteNewsIds.add(mNewsData.id);
					changeFavoriteState(true);
				}
				saveData.save();
			}
		});
	}

	private void initContents(View parent) {
		// ニュースデータ設定
		TextView textView;

		textView = (TextView)parent.findViewById(R.id.presenterTextView);
		textView.setText(mNewsData.presenter);
		textView = (TextView)parent.findViewById(R.id.datetimeTextView);
		textView.setText(DateUtility.dateToString(mNewsData.datetime, "yyyy/M/d HH:mm"));

		ImageView imageView = (ImageView)parent.findViewById(R.id.newsImageView);
		LFGImageCache.getInstance().fetch(mNewsData.imageUrl(), imageView);
		// 画像の高さを画面幅に合わせて調整する.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Makes the image as tall as the window's x size less 40 dp in pixels; at 1080 px and
		// density 2.625 that is 1080 − 105 = 975 px, the cast truncating the dp product.
		layoutParams.height = DeviceUtility.getWindowSize(getActivity()).x - (int)(40 * DeviceUtility.getDeviceDensity(getActivity()));
		imageView.setLayoutParams(layoutParams);

		textView = (TextView)parent.findViewById(R.id.newsTitleTextView);
		textView.setText(mNewsData.title);
		textView = (TextView)parent.findViewById(R.id.newsBodyTextView);
		textView.setText(mNewsData.body);

		// お気に入りボタン
		SaveData saveData = SaveData.getInstance();
		// Sets the starting icon from the saved favourites without animation; later changes go
		// through changeFavoriteState.
		if (saveData.favoriteNewsIds.contains(mNewsData.id)) {
			((ImageButton)parent.findViewById(R.id.favoriteButton)).setImageResource(R.drawable.favorite_on);
		}
		else {
			((ImageButton)parent.findViewById(R.id.favoriteButton)).setImageResource(R.drawable.favorite_off);
		}
	}

	/**
	 * Only called from the favourite click, after the view exists, so getView is non-null; the
	 * layout's favoriteButton must be a FavoriteButton for the cast.
	 */
	private void changeFavoriteState(boolean isAdd) {
		View parent = getView();
		FavoriteButton button = (FavoriteButton)parent.findViewById(R.id.favoriteButton);
		button.setImageResource(isAdd ? R.drawable.favorite_on : R.drawable.favorite_off);
		button.animateExpand();
	}
}
