/*
 * Lists the user's saved favorites under two headings, Items and News. The favorite IDs come from
 * SaveData and are resolved through the ItemRequester and NewsRequester singletons. The resolved
 * objects are wrapped as tagged FavoriteAdapter.Data rows, and a tap on an item or news row stacks
 * the matching detail screen with that object. The list is built once per onCreateView, so changes
 * to the favorites show only when the view is recreated.
 */
package quavovex.a0003.Fragment.Menu.Favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.a0003.Fragment.ItemDetail.ItemDetailFragment;
import quavovex.a0003.Fragment.Menu.News.NewsDetailFragment;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.DataModel.NewsData;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.Http.Requester.NewsRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;
import quavovex.a0003.System.SaveData;

public class FavoriteFragment extends LFGFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_a0003, null);
        initAction(view);
        initListView(view);
        return view;
    }

    private void initAction(final View view) {
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pop(LFGAnimationType.horizontal);
            }
        });
    }

    private void initListView(final View view) {
        // Rows are appended in display order: an Items heading, then the favorite items or one
        // none row, then the same pattern for News. Within a section, order follows iteration over
        // the saved ID collection.
        FavoriteAdapter adapter = new FavoriteAdapter(getActivity());
        adapter.add(FavoriteAdapter.Data.create(FavoriteAdapter.DataType.title, "Items"));
        if (SaveData.getInstance().favoriteItemIds.size() > 0) {
            for (String itemId : SaveData.getInstance().favoriteItemIds) {
                // An ID for which query returns null is skipped. If every saved ID is skipped, the
                // section shows its heading with no rows at all, because the none row is added
                // only when the ID collection is empty.
                ItemData itemData = ItemRequester.getInstance().query(itemId);
                if (itemData != null) {
                    adapter.add(FavoriteAdapter.Data.create(FavoriteAdapter.DataType.item, itemData));
                }
            }
        } else {
            adapter.add(FavoriteAdapter.Data.create(FavoriteAdapter.DataType.none, null));
        }
        adapter.add(FavoriteAdapter.Data.create(FavoriteAdapter.DataType.title, "News"));
        if (SaveData.getInstance().favoriteNewsIds.size() > 0) {
            for (String newsId : SaveData.getInstance().favoriteNewsIds) {
                NewsData newsData = NewsRequester.getInstance().query(newsId);
                if (newsData != null) {
                    adapter.add(FavoriteAdapter.Data.create(FavoriteAdapter.DataType.news, newsData));
                }
            }
        } else {
            adapter.add(FavoriteAdapter.Data.create(FavoriteAdapter.DataType.none, null));
        }

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Title and none rows match neither branch, so tapping them does nothing.
                FavoriteAdapter.Data data = (FavoriteAdapter.Data) parent.getItemAtPosition(position);
                if (data.type == FavoriteAdapter.DataType.item) {
                    ItemDetailFragment fragment = new ItemDetailFragment();
                    // The tapped row's payload object itself is handed to the detail fragment with
                    // set before it is stacked.
                    fragment.set((ItemData)data.data);
                    stack(fragment, LFGAnimationType.horizontal);
                } else if (data.type == FavoriteAdapter.DataType.news) {
                    NewsDetailFragment fragment = new NewsDetailFragment();
                    fragment.set((NewsData)data.data);
                    stack(fragment, LFGAnimationType.horizontal);
                }
            }
        });

    }

}
