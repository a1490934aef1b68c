/*
 * Shows every app of every developer in one ListView: onCreateView inflates the screen layout, and
 * initListView fills an AppListAdapter and attaches it to the list.
 */
package quavovex.codessample.Fragment.AppList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import quavovex.codessample.DataModel.DeveloperData;
import quavovex.codessample.Fragment.LFGFragment;
import quavovex.codessample.R;

public class AppListFragment extends LFGFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_app_list, null);

        initListView(contentView);

        return contentView;
    }

    private void initListView(View contentView) {
        AppListAdapter listAdapter = new AppListAdapter(getActivity());
        // Flattens the developers' app lists in the order allDatas returns them, so each
        // developer's apps stay together and keep their own order.
        for (DeveloperData developerData : DeveloperData.allDatas()) {
            listAdapter.addAll(developerData.apps);
        }

        ListView listView = (ListView)contentView.findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
    }
}
