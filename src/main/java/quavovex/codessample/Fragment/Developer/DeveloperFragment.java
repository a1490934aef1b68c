/*
 * Lists all developers and opens a detail screen for the tapped one. initListView fills a
 * DeveloperAdapter from allDatas, and the click listener hands the chosen DeveloperData to a new
 * DeveloperDetailFragment before pushing it with a horizontal animation.
 */
package quavovex.codessample.Fragment.Developer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.codessample.DataModel.DeveloperData;
import quavovex.codessample.Fragment.DeveloperDetail.DeveloperDetailFragment;
import quavovex.codessample.Fragment.LFGFragment;
import quavovex.codessample.R;

public class DeveloperFragment extends LFGFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_developer, null);

        initListView(contentView);

        return contentView;
    }

    private void initListView(View contentView) {
        DeveloperAdapter listAdapter = new DeveloperAdapter(getActivity());
        for (DeveloperData developerData : DeveloperData.allDatas()) {
            listAdapter.add(developerData);
        }

        ListView listView = (ListView)contentView.findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast holds because only DeveloperData entries were added to the adapter
                // behind this list.
                DeveloperData developerData = (DeveloperData) adapterView.getItemAtPosition(i);

                DeveloperDetailFragment developerDetailFragment = new DeveloperDetailFragment();
                // set must run before the detail's view is created, because its onCreateView reads
                // this data straight away.
                developerDetailFragment.set(developerData);
                stackFragment(developerDetailFragment, AnimationType.horizontal);
            }
        });
    }
}
