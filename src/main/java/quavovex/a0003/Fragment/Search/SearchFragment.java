/*
 * Filters the items held by ItemRequester as the user types and opens ItemDetailFragment for a
 * tapped result. initContents stores the adapter in mAdapter, and each text change then sets
 * mKeyword and calls reloadListView, which refills the adapter and swaps the list for a no-data
 * message when nothing matches.
 */
package quavovex.a0003.Fragment.Search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import quavovex.a0003.Fragment.ItemDetail.ItemDetailFragment;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;
import quavovex.a0003.System.DeviceUtility;

/**
 *	商品検索用Fragment.
 */
public class SearchFragment extends LFGFragment
{
	private SearchAdapter mAdapter;
	/**
	 * Starts empty; reloadListView treats an empty keyword as matching nothing.
	 */
	private String mKeyword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_search_a0003, null);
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

		EditText searchEditText = (EditText)parent.findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires after every edit, including deletions, so clearing the field also reruns
				// the filter and shows the no-data view.
				mKeyword = s.toString();
				reloadListView();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	private void initContents(View parent) {
		SearchAdapter adapter = new SearchAdapter(getActivity());

		// 商品詳細画面へ遷移.
		ListView listView = (ListView)parent.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// キーボードを非表示にする.
				DeviceUtility.hideSoftKeyboard(getActivity());

				//選択されたアイテムを取得
				ItemData itemData = (ItemData)parent.getItemAtPosition(position);
				ItemDetailFragment fragment = new ItemDetailFragment();
				fragment.set(itemData);
				stack(fragment, LFGFragment.LFGAnimationType.horizontal);
			}
		});

		mAdapter = adapter;
	}

	/**
	 * Depends on mAdapter and the fragment's view, both of which exist once onCreateView has run;
	 * it is only reached from the text watcher.
	 */
	private void reloadListView() {
		mAdapter.clear();
		boolean isDataExist = false;

		// データを追加.
		int keywordSize = mKeyword.length();
		if (keywordSize > 0) {
			for (ItemData data : ItemRequester.getInstance().items) {
				// Plain case-sensitive substring test on name or kana; keyword ab matches a name
				// Cabin, and an item matching both fields is still added once.
				if (data.name.contains(mKeyword) || data.kana.contains(mKeyword)) {
					mAdapter.add(data);
					isDataExist = true;
				}
			}
		}

		// 更新通知.
		mAdapter.notifyDataSetChanged();

		// 表示切替え.
		//     データが存在する場合はリスト表示.
		//     存在しない場合はデータが存在しない旨の表示.
		View root = getView();
		// isDataExist is true only if a match was added, so exactly one of the list and
		// noDataTextView is visible.
		root.findViewById(R.id.listView).setVisibility(isDataExist ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.noDataTextView).setVisibility(isDataExist ? View.GONE : View.VISIBLE);
	}
}
