/*
 * Lists the news held by the NewsRequester singleton and opens a NewsDetailFragment for the tapped
 * item. The adapter is filled from the requester's news when the view is built and kept in
 * mAdapter, so refreshData can later reload it from the same list.
 */
package quavovex.a0001.Fragment.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.a0001.Http.DataModel.NewsData;
import quavovex.a0001.Http.Requester.NewsRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.R;

public class NewsFragment extends LFGFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_news_a0001, null);

		initContents(root);

		return root;
	}

	private void initContents(View root) {
		NewsAdapter adapter = new NewsAdapter(getActivity());
		// Items are copied only here; later changes to the requester's list appear only after
		// refreshData.
		for (NewsData data : NewsRequester.getInstance().news) adapter.add(data);

		ListView listView = (ListView)root.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				NewsData news = (NewsData)adapterView.getItemAtPosition(index);

				NewsDetailFragment fragment = new NewsDetailFragment();
				fragment.set(news);
				// Pushes the detail screen onto the fragment stack, and its back button pops it
				// again.
				stack(fragment, LFGAnimationType.horizontal);
			}
		});

		mAdapter = adapter;
	}

	public void refreshData() {
		// There is nothing to refresh before onCreateView has run, because mAdapter is set only in
		// initContents.
		if (mAdapter == null) return;

		mAdapter.clear();
		for (NewsData data : NewsRequester.getInstance().news) mAdapter.add(data);
		mAdapter.notifyDataSetChanged();
	}

	private NewsAdapter mAdapter;
}
