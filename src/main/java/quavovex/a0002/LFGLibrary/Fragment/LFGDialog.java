/*
 * Shows a message box as a fragment. initialize stores an activity and container id in static
 * fields, and each show call adds a new LFGDialog to that container, then fills in its style,
 * texts and actions. On view creation it picks a success or error icon and adds one full-width
 * button per action. A click calls that action's callback with the button's index and removes the
 * dialog. initialize must run before show, because show reads the static activity.
 */
package quavovex.a0002.LFGLibrary.Fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0002.R;

public class LFGDialog extends LFGFragment {

    /**
     * One button: title is its label, and the optional callback receives the button's position in
     * the action list.
     */
    public static class Action {
        public String title;
        public Callback callback;
    }

    public interface Callback {
        public void didClose(int index);
    }

    public enum Style {
        success,
        error,
    }

    /**
     * Shared by every dialog; the buttons and the dismissal also use this activity rather than the
     * fragment's own.
     */
    private static FragmentActivity mActivity;
    private static int mContainerId;

    public static void initialize(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    /**
     * Single-button form whose callback stays null, so pressing the button only closes the dialog.
     */
    public static void show(Style style, String title, String message, String actionTitle) {
        Action action = new Action();
        action.title = actionTitle;

        ArrayList<Action> actions = new ArrayList<>();

        actions.add(action);

        show(style, title, message, actions);
    }

    public static void show(Style style, String title, String message, ArrayList<Action> actions) {
        LFGDialog dialog = new LFGDialog();

        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The fields below are assigned after the commit. commitAllowingStateLoss schedules the
        // transaction rather than running it at once, and onCreateView, which reads these fields,
        // runs only when the transaction executes.
        transaction.add(mContainerId, dialog);
        transaction.commitAllowingStateLoss();

        dialog.mStyle = style;
        dialog.mTitle = title;
        dialog.mMessage = message;
        dialog.mActions = actions;
    }

    private Style mStyle;
    private String mTitle;
    private String mMessage;
    private ArrayList<Action> mActions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.lfg_fragment_dialog, null);

        initContents(view);

        return view;
    }

    private void initContents(View view) {
        // Any style other than success, including null, gets the error icon and the error button
        // background.
        if (mStyle == Style.success) {
            ((ImageView)view.findViewById(R.id.dialogImageView)).setImageResource(R.drawable.lfg_dialog_success);
        }
        else {
            ((ImageView)view.findViewById(R.id.dialogImageView)).setImageResource(R.drawable.lfg_dialog_error);
        }

        ((TextView)view.findViewById(R.id.titleTextView)).setText(mTitle);
        ((TextView)view.findViewById(R.id.messageTextView)).setText(mMessage);

        for (int i=0; i<mActions.size(); i++) {
            final Action action = mActions.get(i);
            // fi captures the loop index for the click listener; with actions [OK, Cancel],
            // pressing Cancel reports 1.
            final int fi = i;

            Button button = new Button(mActivity);
            button.setText(action.title);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextColor(Color.WHITE);

            if (mStyle == Style.success) {
                button.setBackgroundResource(R.drawable.lfg_shape_dialog_success_button);
            }
            else {
                button.setBackgroundResource(R.drawable.lfg_shape_dialog_error_button);
            }

            // Height and margin are in dp: at density 3.0 the button is 120 px tall with a 36 px
            // top margin.
            float density = mActivity.getResources().getDisplayMetrics().density;

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(40 * density));
            params.topMargin = (int)(density * 12);
            button.setLayoutParams(params);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action's callback runs before the removal transaction is committed.
                    if (action.callback != null) {
                        action.callback.didClose(fi);
                    }

                    FragmentManager manager = mActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(LFGDialog.this);
                    transaction.commitAllowingStateLoss();
                }
            });

            ((LinearLayout)view.findViewById(R.id.lfgDialogActionBaseLayout)).addView(button);
        }
    }
}
