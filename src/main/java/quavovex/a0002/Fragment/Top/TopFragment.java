/*
 * Inflates the main screen and wires its two buttons. Each button stacks a new screen with a
 * vertical animation: one opens the chat category list, the other the profile screen.
 */
package quavovex.a0002.Fragment.Top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quavovex.a0002.Fragment.ChatRoom.ChatCategoryFragment;
import quavovex.a0002.Fragment.Profile.ProfileFragment;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.R;

/**
 * メイン画面用のフラグメント
 */
public class TopFragment extends LFGFragment {
    /**
     * ViewをInflateする
     * @return 　生成したView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_a0002, null);

        //アクションの定義
        initAction(view);

        return view;
    }

    /**
     * アクションの定義
     */
    private void initAction(View view) {
        //チャットルームの一覧に遷移する
        view.findViewById(R.id.chatRoomButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new fragment instance, so repeated taps stack separate copies
                // of the screen.
                stack(new ChatCategoryFragment(), LFGAnimationType.vertical);
            }
        });

        //プロフィール画面に遷移する
        view.findViewById(R.id.profileButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stack(new ProfileFragment(), LFGAnimationType.vertical);
            }
        });
    }
}
