/*
 * Shows one chat room with its title, a ChatAdapter message list, a message box and a back button.
 * set(RoomData) must run before onCreateView, which reads the room's title and id. ChatRequester
 * loads messages immediately and once more after five seconds. A sent message is appended locally
 * while PostChatRequester posts it, and a successful post triggers another fetch. Failed requests
 * briefly flash an error label. Tapping an avatar stacks a UserFragment when that user is cached.
 */
package quavovex.a0002.Fragment.ChatRoom.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0002.Fragment.ChatRoom.User.UserFragment;
import quavovex.a0002.Http.DataModel.ChatData;
import quavovex.a0002.Http.DataModel.RoomData;
import quavovex.a0002.Http.DataModel.UserData;
import quavovex.a0002.Http.Requester.ChatRequester;
import quavovex.a0002.Http.Requester.PostChatRequester;
import quavovex.a0002.Http.Requester.UserRequester;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.R;
import quavovex.a0002.System.DeviceUtility;

public class ChatFragment extends LFGFragment {
    // region Property
    private RoomData mRoomData;
    /**
     * Only the back button clears this, so the delayed fetch scheduled in startFetch does nothing
     * after the user leaves.
     */
    private boolean mFetching = true;

    private ChatAdapter mAdapter;
    // endregion Property

    // region Setter
    public void set(RoomData room) {
        this.mRoomData = room;
    }
    // endregion Setter

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_a0002, null);
        this.initContents(view);
        this.initAction(view);
        this.startFetch();

        return view;
    }

    private void initContents(View view) {
        TextView roomNameTextView = (TextView)view.findViewById(R.id.roomNameTextView);
        roomNameTextView.setText(this.mRoomData.title);

        ChatAdapter adapter = new ChatAdapter(this.getActivity(), new ChatAdapter.Callback() {
            @Override
            public void didTapImage(int index) {
                // The index is the adapter position stored as a tag in ChatAdapter, so it is
                // resolved against mAdapter, which holds this same adapter once initContents has
                // finished.
                ChatData chat = mAdapter.getItem(index);
                onClickUser(chat.userId);
            }
        });
        ListView listView = (ListView)view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        this.mAdapter = adapter;
    }

    private void initAction(View view) {
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFetching = false;
                DeviceUtility.hideSoftKeyboard(getActivity());
                pop(LFGFragment.LFGAnimationType.horizontal);
            }
        });
        view.findViewById(R.id.commentButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
    }

    private void startFetch() {
        // The runnable is posted a single time and fires once, 5000 ms later, and only if
        // mFetching is still true.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFetching) {
                    fetch();
                }
            }
        }, 5000);

        this.fetch();
    }

    private void fetch() {
        ChatRequester.fetch(this.mRoomData.id, new ChatRequester.Callback() {
            @Override
            public void didReceiveData(boolean success, ArrayList<ChatData> items) {
                if (success) {
                    reload(items);
                }
                else {
                    showError();
                }
            }
        });
    }

    private void reload(ArrayList<ChatData> items) {
        // getView returns null once the view is gone, so late network callbacks stop here without
        // touching views.
        View view = this.getView();
        if (view == null) {
            return;
        }

        // Contents are compared only by count: a fetched list of the same size replaces nothing,
        // even if its messages differ. This also keeps a locally appended message in place when
        // the server returns exactly one more item than before.
        if (this.mAdapter.getCount() == items.size()) {
            return;
        }

        ListView listView = view.findViewById(R.id.listView);
        // The list is scrolled to the new end only when the last row is showing.
        View lastView = listView.getChildAt(listView.getCount() - 1 - listView.getFirstVisiblePosition());
        // Example: with 20 rows, first visible position 12 and 8 child views, the index is 20 - 1
        // - 12 = 7, the last child, so it is non-null. With first visible position 5, the index is
        // 14, past the children, so getChildAt returns null. This must run before clear, while
        // getCount still gives the old size.
        boolean scrollToBottom = (lastView != null);

        this.mAdapter.clear();
        for (ChatData item : items) {
            this.mAdapter.add(item);
        }
        this.mAdapter.notifyDataSetChanged();

        if (scrollToBottom) {
            // getCount now reflects the new items, so this targets the newest message.
            listView.smoothScrollToPosition(listView.getCount() - 1);
        }
    }

    private void showError() {
        View view = this.getView();
        if (view == null) {
            return;
        }

        final TextView errorTextView = view.findViewById(R.id.errorTextView);
        // The label fades in over 500 ms, then the listener starts a 500 ms fade-out whose null
        // listener sets it INVISIBLE, so the error shows for about one second.
        this.animateAlpha(errorTextView, true, new AnimationCompleteListener() {
            @Override
            public void didCompleteAnimation() {
                animateAlpha(errorTextView, false, null);
            }
        });
    }

    private interface AnimationCompleteListener {
        void didCompleteAnimation();
    }
    /**
     * fadeIn true fades in and false fades out. With a listener, the listener runs at the end
     * instead of hiding the view; without one, the view is set INVISIBLE. setFillAfter keeps the
     * end alpha between the two steps.
     */
    private void animateAlpha(final View view, final boolean fadeIn, final AnimationCompleteListener listener) {
        Animation animation;
        if (fadeIn) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        }
        else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.didCompleteAnimation();
                }
                else {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Making the view visible first lets a label left INVISIBLE by an earlier fade-out animate
        // in again.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void onClickComment() {
        View view = this.getView();
        if (view == null) {
            return;
        }

        EditText messageEditText = (EditText)view.findViewById(R.id.messageEditText);
        String message = messageEditText.getText().toString();
        if (message.length() == 0) {
            return;
        }

        // On success, fetch reloads from the server; on failure, the error label flashes. Either
        // way, the row added below stays.
        PostChatRequester.post(this.mRoomData.id, message, new PostChatRequester.Callback() {
            @Override
            public void didReceiveData(boolean success) {
                if (success) {
                    fetch();
                }
                else {
                    showError();
                }
            }
        });

        // The message is appended before the server answers, so it shows at once. A later reload
        // replaces it only if the server's count differs from this new count.
        ChatData chat = ChatData.create(message);
        this.mAdapter.add(chat);
        this.mAdapter.notifyDataSetChanged();

        ListView listView = (ListView)view.findViewById(R.id.listView);
        listView.smoothScrollToPosition(listView.getCount() - 1);
    }

    private void onClickUser(String userId) {
        UserData user = UserRequester.getInstance().query(userId);
        // Users missing from the UserRequester cache are ignored, so tapping their avatar does
        // nothing.
        if (user != null) {
            UserFragment fragment = new UserFragment();
            fragment.set(user);
            this.stack(fragment, LFGAnimationType.horizontal);
        }
    }
}
