/*
 * Builds one chat row per ChatData. Messages whose userId matches the stored signed-in user get
 * the send layout; all others get the receive layout, which adds the sender's name and a tappable
 * avatar. Tapping that avatar reports the row position through Callback, and ChatFragment maps the
 * position back to a ChatData to open the sender's profile. Names come from the UserRequester
 * cache, and avatars load through LFGImageCache.
 */
package quavovex.a0002.Fragment.ChatRoom.Chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0002.Http.DataModel.ChatData;
import quavovex.a0002.Http.DataModel.UserData;
import quavovex.a0002.Http.Requester.UserRequester;
import quavovex.a0002.LFGLibrary.Http.LFGImageCache;
import quavovex.a0002.R;
import quavovex.a0002.System.DateUtility;
import quavovex.a0002.System.SaveData;

public class ChatAdapter extends ArrayAdapter<ChatData> {
    /**
     * Receives the adapter position of the row whose avatar was tapped, not a user id, so the
     * receiver must map it back through getItem.
     */
    public interface Callback {
        void didTapImage(int index);
    }

    // region Property
    Context mContext;
    LayoutInflater mInflator;
    Callback mCallback;
    // endregion Property

    // region Initialized
    ChatAdapter(Context context, Callback callback) {
        // Resource id 0 is never used, because getView is overridden and inflates its own layouts.
        super(context, 0);

        // Save
        this.mContext = context;
        this.mInflator = LayoutInflater.from(context);
        this.mCallback = callback;
    }
    // endregion Initialized

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatData chat = this.getItem(position);

        View view = null;
        if (chat.userId.equals(SaveData.getInstance().userId)) {
            view = this.mInflator.inflate(R.layout.adapter_chat_send_a0002, parent, false);
        }
        else {
            view = this.mInflator.inflate(R.layout.adapter_chat_receive_a0002, parent, false);

            String nameText = "";
            // When query returns null, the name label is set to the empty string rather than left
            // with the layout's text.
            UserData user = UserRequester.getInstance().query(chat.userId);
            if (user != null) {
                nameText = user.name;
            }

            TextView nameTextView = view.findViewById(R.id.nameTextView);
            nameTextView.setText(nameText);

            // The position is stored as the button's tag so the listener below can tell which row
            // was tapped; the tag holds an Integer, which the cast unboxes.
            view.findViewById(R.id.userImageButton).setTag(position);
            view.findViewById(R.id.userImageButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.didTapImage((int)v.getTag());
                }
            });
        }


        String datetimeText = DateUtility.dateToString(chat.date, "yyyy/M/d k:mm");
        TextView datetimeTextView = (TextView)view.findViewById(R.id.datetimeTextView);
        datetimeTextView.setText(datetimeText);

        ImageView imageView = (ImageView)view.findViewById(R.id.userImageView);
        // The placeholder bitmap is decoded for every row and handed to the image cache together
        // with the user's image URL and the target view.
        Bitmap image = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.no_user_image);
        LFGImageCache.getInstance().fetch(UserData.imageUrl(chat.userId), imageView, image);

        TextView messageTextView = (TextView)view.findViewById(R.id.messageTextView);
        messageTextView.setText(chat.message);

        return view;
    }
}
