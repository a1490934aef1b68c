/*
 * Screen listing the rooms of one category, passed in through set before the view is created. For
 * each room it collects the ids of users whose rooms list contains that room's id, skipping the
 * saved user's own id, and shows them through ChatRoomAdapter. Tapping a row pushes a ChatFragment
 * for that room; the back button pops this screen horizontally.
 */
package quavovex.a0002.Fragment.ChatRoom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0002.Fragment.ChatRoom.Chat.ChatFragment;
import quavovex.a0002.Http.DataModel.RoomCategoryData;
import quavovex.a0002.Http.DataModel.RoomData;
import quavovex.a0002.Http.DataModel.UserData;
import quavovex.a0002.Http.Requester.UserRequester;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.R;
import quavovex.a0002.System.SaveData;

public class ChatRoomFragment extends LFGFragment {

    private RoomCategoryData mRoomCategoryData;
    private ChatRoomAdapter mAdapter;

    /**
     * Must be called before the view is created, because initContents reads the stored category's
     * title and rooms.
     */
    public void set(RoomCategoryData data) {
        mRoomCategoryData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room_a0002, null);
        initContents(view);
        initAction(view);
        return view;
    }

    private void initContents(View root_view) {
        // category name
        ((TextView)root_view.findViewById(R.id.categoryNameTextView)).setText(mRoomCategoryData.title);

        ChatRoomAdapter adapter = new ChatRoomAdapter(getActivity());

        for (RoomData roomData : mRoomCategoryData.rooms) {
            ChatRoomAdapter.AdapterData data = new ChatRoomAdapter.AdapterData();
            data.roomData = roomData;
            data.userIds = new ArrayList<>();

            // Checks every known user against every room, so the work grows with rooms times
            // users. Ids keep the order of UserRequester's users list.
            for (UserData userData : UserRequester.getInstance().users) {
                if (!userData.rooms.contains(data.roomData.id)) {
                    continue;
                }

                // The current user is left out, so avatars and count show only others; for
                // example, a room with you and 2 others shows "2 Users".
                if (userData.id.equals(SaveData.getInstance().userId)) {
                    continue;
                }

                data.userIds.add(userData.id);
            }

            adapter.add(data);
        }

        ListView listView = (ListView)root_view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView lv = (ListView) parent;
                ChatRoomAdapter.AdapterData data = (ChatRoomAdapter.AdapterData)lv.getItemAtPosition(position);

                ChatFragment fragment = new ChatFragment();
                // set is called before stack, the same order this fragment needs for its own
                // category.
                fragment.set(data.roomData);
                stack(fragment, LFGAnimationType.horizontal);
            }
        });

        mAdapter = adapter;
    }

    private void initAction(View root_view) {
        root_view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop(LFGAnimationType.horizontal);
            }
        });
    }
}
