/*
 * Shows a list of only the popular items in ItemRequester's shared list as it stands when the view
 * is built, because no request is sent from here. The back button pops this screen sliding
 * horizontally, and a row tap stacks an ItemDetailFragment filled with that row's ItemData above
 * this screen.
 */
package quavovex.a0003.Fragment.PopularItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.a0003.Fragment.ItemDetail.ItemDetailFragment;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;

/**
 *	人気アイテム用Fragment.
 */
public class PopularItemFragment extends LFGFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the fragment manager later places this root in the container.
		View root = inflater.inflate(R.layout.fragment_popular_item_a0003, null);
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
		PopularItemAdapter adapter = new PopularItemAdapter(getActivity());

		// 人気アイテムのみ追加.
		for (ItemData data : ItemRequester.getInstance().items) {
			// Filters by the isPopular flag alone, keeping the requester's order.
			if (data.isPopular) {
				adapter.add(data);
			}
		}

		// 商品詳細画面へ遷移.
		ListView listView = (ListView)parent.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because the adapter only ever receives ItemData.
				ItemData itemData = (ItemData)parent.getItemAtPosition(position);
				ItemDetailFragment fragment = new ItemDetailFragment();
				fragment.set(itemData);
				// The detail is recorded in this screen's stacked list, so removing this screen
				// takes the detail with it.
				stack(fragment, LFGFragment.LFGAnimationType.horizontal);
			}
		});
	}
}
