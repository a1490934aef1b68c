/*
 * List adapter for the rooms of one category. Each row shows the room image, its title, up to four
 * user avatars and a user count. Items are AdapterData pairs of a room and the ids of users in it,
 * built by the fragment. LFGImageCache fetches the images into the row's image views.
 */
package quavovex.a0002.Fragment.ChatRoom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0002.Http.DataModel.RoomData;
import quavovex.a0002.Http.DataModel.UserData;
import quavovex.a0002.LFGLibrary.Http.LFGImageCache;
import quavovex.a0002.R;

public class ChatRoomAdapter extends ArrayAdapter<ChatRoomAdapter.AdapterData> {

    LayoutInflater mInflator;
    Context mContext;

    ChatRoomAdapter(Context context) {
        super(context, 0);
        mContext = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        convertView = mInflator.inflate(R.layout.adapter_chat_room_a0002, parent, false);
        AdapterData data = getItem(position);

        // image
        ImageView chatRoomImageView = (ImageView)convertView.findViewById(R.id.chatRoomImageView);
        LFGImageCache.getInstance().fetch(data.roomData.imageUrl(), chatRoomImageView);

        // room name
        ((TextView)convertView.findViewById(R.id.roomNameTextView)).setText(data.roomData.title);

        // user image
        int[] userImageViewsId = new int[]{
                R.id.user1ImageView,
                R.id.user2ImageView,
                R.id.user3ImageView,
                R.id.user4ImageView,
        };

        for (int index = 0; index < userImageViewsId.length; index++) {
            ImageView userImageView = (ImageView)convertView.findViewById(userImageViewsId[index]);
            // Shows one avatar per user id, up to four. Unused slots are set to GONE so they take
            // no space; for example, 2 user ids leave the third and fourth slots gone.
            if (data.userIds.size() > index) {
                userImageView.setVisibility(View.VISIBLE);
                LFGImageCache.getInstance().fetch(UserData.imageUrl(data.userIds.get(index)), userImageView);
            } else {
                userImageView.setVisibility(View.GONE);
            }
        }

        // user count
        String userCountText = String.format("%d Users", data.userIds.size());
        ((TextView)convertView.findViewById(R.id.userCountTextView)).setText(userCountText);

        // The count uses every id, not just the four shown, so 6 users display "6 Users" with only
        // four avatars.
        return convertView;
    }

    /**
     * Row model pairing a room with the ids of the users listed in it, which the fragment fills
     * before adding the item.
     */
    public static class AdapterData {
        public RoomData roomData;
        public ArrayList<String> userIds;
    }
}
