/*
 * Screen listing room categories, taken from the shared RoomRequester singleton's roomCategories
 * when the view is created. Tapping a row pushes a ChatRoomFragment for that category with a
 * horizontal animation, and the close button pops this screen vertically. The adapter is kept in
 * mAdapter so refreshContents can reload the list from the same source.
 */
package quavovex.a0002.Fragment.ChatRoom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.a0002.Http.DataModel.RoomCategoryData;
import quavovex.a0002.Http.Requester.RoomRequester;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.R;

public class ChatCategoryFragment extends LFGFragment {

    private ChatCategoryAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_category_a0002, null);
        initContents(view);
        initAction(view);
        return view;
    }

    private void initContents(View root_view) {
        // The categories are copied into the adapter once here. Later changes to roomCategories
        // appear only after refreshContents runs.
        ChatCategoryAdapter adapter = new ChatCategoryAdapter(getActivity());

        for (RoomCategoryData data : RoomRequester.getInstance().roomCategories) {
            adapter.add(data);
        }


        ListView listView = (ListView)root_view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView lv = (ListView) parent;
                // The item comes from the list itself, so it is the same RoomCategoryData the
                // adapter holds at that position.
                RoomCategoryData data = (RoomCategoryData)lv.getItemAtPosition(position);

                ChatRoomFragment fragment = new ChatRoomFragment();
                // set must be called before stack because ChatRoomFragment reads the category
                // while building its view.
                fragment.set(data);
                stack(fragment, LFGAnimationType.horizontal);
            }
        });

        mAdapter = adapter;
    }

    private void initAction(View root_view) {
        root_view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop(LFGAnimationType.vertical);
            }
        });
    }

    private void refreshContents() {
        // Returns early if the view has not been created yet, since the adapter only exists after
        // initContents.
        if (mAdapter == null) {
            return;
        }

        mAdapter.clear();
        for (RoomCategoryData data : RoomRequester.getInstance().roomCategories) {
            mAdapter.add(data);
        }
        mAdapter.notifyDataSetChanged();
    }
}
