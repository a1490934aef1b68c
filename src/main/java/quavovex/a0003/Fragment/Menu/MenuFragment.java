/*
 * Shows a side menu that slides in from the left, showing the unread news count and login state,
 * and reports the tapped entry to a Callback registered through set. Each way out (background,
 * close button, a menu entry or a confirmed logout) runs moveContents with in set to false, and
 * the end of that animation pops this fragment. Menu entries call the callback first and then
 * slide out, so set must have been called before any entry is tapped. Delivery, card and history
 * entries are disabled while no user id is saved.
 */
package quavovex.a0003.Fragment.Menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0003.Http.DataModel.NewsData;
import quavovex.a0003.Http.Requester.NewsRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;
import quavovex.a0003.System.DeviceUtility;
import quavovex.a0003.System.SaveData;

public class MenuFragment extends LFGFragment {
    //region button action
    public enum MenuAction {
        news,
        favorite,
        deliverySetting,
        creditCard,
        history,
        login,
    }
    //endregion

    //region callback
    public interface Callback {
        void didSelect(MenuAction action);
    }
    private Callback mCallback;

    public void set(Callback callback) {
        mCallback = callback;
    }
    //endregion

    //region override lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_a0003, null);

        // The slide-in starts as soon as the view is built, moving the panel from one panel width
        // off the left edge to its resting place.
        moveContents(view, true);
        initAction(view);
        initContents(view);

        return view;
    }
    //endregion

    //region initialize
    private void initAction(@NonNull View view) {
        view.findViewById(R.id.backgroundButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveContents(getView(), false);
            }
        });

        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveContents(getView(), false);
            }
        });

        view.findViewById(R.id.newsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(MenuAction.news);
            }
        });

        view.findViewById(R.id.favoriteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(MenuAction.favorite);
            }
        });

        view.findViewById(R.id.deliverySettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(MenuAction.deliverySetting);
            }
        });

        view.findViewById(R.id.creditCardButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(MenuAction.creditCard);
            }
        });

        view.findViewById(R.id.historyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(MenuAction.history);
            }
        });

        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id means signed out, and the tap is reported as login; otherwise a
                // logout confirmation is shown and no callback runs.
                if(SaveData.getInstance().userId.length() == 0) {
                    onClickMenu(MenuAction.login);
                } else {
                    logout();
                }
            }
        });
    }

    private void initContents(@NonNull View view) {
        //未読ニュース数
        int unreadNewsCount = 0;
        for(NewsData newsData : NewsRequester.getInstance().news) {
            if(!SaveData.getInstance().readNewsIds.contains(newsData.id)) {
                unreadNewsCount++;
            }
        }
        TextView unreadTextView = (TextView)view.findViewById(R.id.unreadNewsTextView);
        if(unreadNewsCount == 0) {
            unreadTextView.setVisibility(View.GONE);
        } else {
            unreadTextView.setText(String.valueOf(unreadNewsCount));
        }

        //ログイン
        boolean isLogin = (SaveData.getInstance().userId.length() > 0);

        ImageView loginImageView = (ImageView)view.findViewById(R.id.loginImageView);
        loginImageView.setImageResource(isLogin ? R.drawable.logout : R.drawable.login);

        TextView loginTextView = (TextView)view.findViewById(R.id.loginTextView);
        loginTextView.setText(isLogin ? "Log out" : "Log in");

        // While signed out these three entries are disabled and tinted, so their listeners cannot
        // fire.
        if(!isLogin) {
            Button deliveryButton = (Button)view.findViewById(R.id.deliverySettingButton);
            deliveryButton.setEnabled(false);
            deliveryButton.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.disabledMenu));

            Button creditCardButton = (Button)view.findViewById(R.id.creditCardButton);
            creditCardButton.setEnabled(false);
            creditCardButton.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.disabledMenu));

            Button historyButton = (Button)view.findViewById(R.id.historyButton);
            historyButton.setEnabled(false);
            historyButton.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.disabledMenu));
        }
    }

    private void moveContents(View view, boolean in) {
        // Panel width is the window width minus 100 dp in pixels; for a 1080 px window at density
        // 3 that is 1080 - 300 = 780, so the slide runs between -780 and 0.
        int contentsWidth = DeviceUtility.getWindowSize(getActivity()).x - (int)(100 * DeviceUtility.getDeviceDensity(getActivity()));

        int x0;
        int x1;
        if(in) {
            x0 = contentsWidth * -1;
            x1 = 0;
        } else {
            x0 = 0;
            x1 = contentsWidth * -1;
        }

        TranslateAnimation animation = new TranslateAnimation(x0, x1, 0, 0);
        animation.setDuration(200);
        animation.setRepeatCount(0);
        // Keeps the panel at its end position after the 200 ms run instead of snapping back.
        animation.setFillAfter(true);
        // Only the slide-out pops the fragment, and it waits for the animation to end so the panel
        // is seen leaving; the pop uses no animation because the slide already played.
        if(!in) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pop(LFGAnimationType.none);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        view.findViewById(R.id.contentsLayout).startAnimation(animation);
    }
    //endregion

    //region alert
    private void logout() {
        LFGDialog.Action okAction = new LFGDialog.Action();
        okAction.title = "はい";
        okAction.callback = new LFGDialog.Callback() {
            @Override
            public void didClose(int position) {
                SaveData saveData = SaveData.getInstance();
                // Clearing and saving the id makes the next menu open treat the user as signed
                // out; the menu then slides out and pops itself.
                saveData.userId = "";
                saveData.save();

                moveContents(getView(), false);
            }
        };

        LFGDialog.Action cancelAction = new LFGDialog.Action();
        // Cancel sets no callback, so choosing it changes no saved data and starts no slide-out.
        cancelAction.title = "キャンセル";

        ArrayList<LFGDialog.Action> actions = new ArrayList<>();
        actions.add(okAction);
        actions.add(cancelAction);


        LFGDialog.show(
            LFGDialog.Style.success,
            "確認",
            "ログアウトしますか？",
            actions
        );
    }
    //endregion

    //region action
    private void onClickMenu(@NonNull MenuAction action) {
        // The callback runs before the slide-out starts, so the listener acts while this fragment
        // is still on the stack; the pop follows when the 200 ms animation ends.
        mCallback.didSelect(action);

        moveContents(getView(), false);
    }
    //endregion
}
