/*
 * Shows a message box as a fragment with a success or error image, a title, a message and one
 * full-width button per action. initialize stores the host activity and container id in static
 * fields that every dialog shares, so it must run before show. show adds a new instance to that
 * container and fills its fields. onCreateView then builds the views from those fields. Pressing a
 * button calls its action's callback with the button's position, then removes the dialog.
 */
package quavovex.a0003.LFGLibrary.Fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import quavovex.a0003.R;

public class LFGDialog extends LFGFragment {

    // ----------------------------------------------------
    // Static classes, interfaces, enums...
    // ----------------------------------------------------
    public interface Callback {
        public void didClose(int buttonIndex);
    }
    public enum Style {
        success, error
    }

    /**
     * One button, made of its label and an optional callback that runs when it is pressed.
     */
    public static class Action {
        public String title;
        public Callback callback;
    }

    // ----------------------------------------------------
    // Field parameter -
    // ----------------------------------------------------
    private static FragmentActivity mActivity;

    private Style mStyle;
    private String mTitle;
    private String mMessage;
    private ArrayList<Action> mActions;

    private static int mContainerId;
    /**
     * Run once per host activity; the values stay in static fields, so every later dialog goes to
     * this activity and container.
     */
    public static void initialize(FragmentActivity activity, int containerId) {
        LFGDialog.mActivity = activity;
        LFGDialog.mContainerId = containerId;
    }

    /**
     * Single-button form: the action gets no callback, so pressing the button only closes the
     * dialog.
     */
    public static void show(Style style, String title, String message, String buttonTitle) {

        Action action = new Action();
        action.title = buttonTitle;

        ArrayList<Action> actionList = new ArrayList<Action>();
        actionList.add(action);

        LFGDialog.show(style, title, message, actionList);
    }

    /**
     * commitAllowingStateLoss schedules the transaction instead of running it at once, so the
     * fields set after it are in place before onCreateView reads them. It also commits when the
     * activity state is already saved.
     */
    public static void show(Style style, String title, String message, ArrayList<Action> actions) {

        LFGDialog dialog = new LFGDialog();
        FragmentTransaction transaction = LFGDialog.mActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(LFGDialog.mContainerId, dialog);
        transaction.commitAllowingStateLoss();

        dialog.mStyle = style;
        dialog.mTitle = title;
        dialog.mMessage = message;
        dialog.mActions = actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lfg_fragment_dialog, null);
        // initContents reads mStyle, mTitle, mMessage and mActions, which show has set beforehand.
        this.initContents(v);

        return v;
    }

    private void initContents(View v) {

        // Any style other than success, including null, gets the error image, and later the error
        // button background.
        if(this.mStyle == Style.success) {
            ImageView iv = (ImageView) v.findViewById(R.id.dialogImageView);
            iv.setImageResource(R.drawable.lfg_dialog_success);
        }
        else {
            ImageView iv = (ImageView) v.findViewById(R.id.dialogImageView);
            iv.setImageResource(R.drawable.lfg_dialog_error);
        }

        TextView tv = (TextView) v.findViewById(R.id.titleTextView);
        tv.setText(this.mTitle);

        tv = (TextView) v.findViewById(R.id.messageTextView);
        tv.setText(this.mMessage);

        // Buttons are appended in list order, so a button's index equals its action's index in
        // mActions.
        for(int i = 0; i < this.mActions.size(); i++) {

            final int fi = i;
            final Action action = this.mActions.get(i);

            Button button = new Button(mActivity);
            button.setText(action.title);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextColor(Color.WHITE);

            if(this.mStyle == Style.success) {
                button.setBackgroundResource(R.drawable.lfg_shape_dialog_success_button);
            }
            else {
                button.setBackgroundResource(R.drawable.lfg_shape_dialog_error_button);
            }

            float density = mActivity.getResources().getDisplayMetrics().density;

            // The 40dp height and 12dp top margin are converted to pixels. At density 2.0, each
            // button is 80 px tall with a 24 px gap above it.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(40f * density));
            params.topMargin = (int)(12f * density);

            button.setLayoutParams(params);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An action without a callback just closes the dialog.
                    if (action.callback != null) {
                        action.callback.didClose(fi);
                    }

                    FragmentTransaction transaction = LFGDialog.mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(LFGDialog.this);
                    transaction.commitAllowingStateLoss();
                }
            });

            LinearLayout ll = (LinearLayout) v.findViewById(R.id.lfgDialogActionBaseLayout);
            ll.addView(button);
        }
    }
}
