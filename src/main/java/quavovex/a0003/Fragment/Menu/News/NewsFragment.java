/*
 * Lists the news that NewsRequester already holds and opens NewsDetailFragment for a tapped row,
 * marking that row's id as read in SaveData. The list is copied into a NewsAdapter once when the
 * view is created, so it shows whatever NewsRequester held at that moment.
 */
package quavovex.a0003.Fragment.Menu.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.a0003.Http.DataModel.NewsData;
import quavovex.a0003.Http.Requester.NewsRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;
import quavovex.a0003.System.SaveData;

/**
 * 新着情報用Fragment.
 */
public class NewsFragment extends LFGFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_news_a0003, null);
		initAction(root);
		initContents(root);
		return root;
	}

	private void initAction(View parent) {
		parent.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop(LFGAnimationType.horizontal);
			}
		});
	}

	private void initContents(View parent) {
		NewsAdapter adapter = new NewsAdapter(getActivity());

		// リストにニュースを追加.
		for (NewsData data : NewsRequester.getInstance().news) {
			adapter.add(data);
		}

		ListView listView = (ListView)parent.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsData newsData = (NewsData)parent.getItemAtPosition(position);
				NewsDetailFragment fragment = new NewsDetailFragment();
				fragment.set(newsData);
				// The detail screen is pushed before the read bookkeeping; both use the same
				// NewsData taken from the adapter at the tapped position.
				stack(fragment, LFGFragment.LFGAnimationType.horizontal);

				SaveData saveData = SaveData.getInstance();
				// Adds and saves only on the first open, so readNewsIds never gains a duplicate
				// and reopening an item writes nothing.
				if (saveData.readNewsIds.contains(newsData.id) == false) {
					saveData.readNewsIds.add(newsData.id);
					saveData.save();
				}
			}
		});
	}
}
