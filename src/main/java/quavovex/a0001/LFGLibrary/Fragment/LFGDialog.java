/*
 * Shows an alert-style dialog fragment inside a container of a registered activity, with an icon
 * and button backgrounds picked by style and one button per action. The static activity and
 * container id are shared by every dialog, and show reads the activity, so initialize must run
 * first. show commits the add transaction and only then fills the fields; this works because the
 * commit is queued and onCreateView runs later on the main thread. Tapping a button runs that
 * action's callback with its index and then removes this dialog.
 */
package quavovex.a0001.LFGLibrary.Fragment;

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

import quavovex.a0001.R;

public class LFGDialog extends LFGFragment {
    /**
     * Only success picks the success drawables; any other value, null included, falls to the error
     * ones.
     */
    public enum Style{
        success, error
    }

    /**
     * index is the tapped action's position in the list passed to show.
     */
    public interface Callback {
        void didClose(int index);
    }

    /**
     * title becomes the button text; a null callback makes the button close the dialog and do
     * nothing else.
     */
    public static class Action{
        public String title;
        public Callback callback;
    }

    /**
     * Written only by initialize and read by every dialog; left null, show fails when it asks for
     * the fragment manager.
     */
    private static FragmentActivity mActivity = null;
    private static int mContainerId = 0;

    private Style mStyle;
    private String mTitle;
    private String mMessage;
    private ArrayList<Action> mActions;

    public static void initialize(FragmentActivity activity, int container_id){
        mActivity = activity;
        mContainerId = container_id;
    }

    /**
     * The single action has no callback, so tapping it only closes the dialog.
     */
    public static void show(Style style, String title, String message, String okTitle){
        final Action action = new Action();
        action.title = okTitle;

        ArrayList<Action> actions = new ArrayList<Action>();
        actions.add(action);

        LFGDialog.show(style, title, message, actions);
    }

    public static void show(Style style, String title, String message, ArrayList<Action> actions) {
        LFGDialog dialog = new LFGDialog();

        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mContainerId, dialog);
        ft.commitAllowingStateLoss();

        // These assignments happen after the commit. They still land before onCreateView because
        // the commit only schedules the transaction.
        dialog.mStyle = style;
        dialog.mTitle = title;
        dialog.mMessage = message;
        dialog.mActions = actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfg_fragment_dialog, null);

        this.initContents(view);

        return view;
    }

    private void initContents(View view){
        if(mStyle == Style.success){
            ((ImageView) view.findViewById(R.id.dialogImageView)).setImageResource(R.drawable.lfg_dialog_success);
        }else{
            ((ImageView) view.findViewById(R.id.dialogImageView)).setImageResource(R.drawable.lfg_dialog_error);
        }

        ((TextView) view.findViewById(R.id.titleTextView)).setText(mTitle);
        ((TextView) view.findViewById(R.id.messageTextView)).setText(mMessage);

        // Buttons follow list order and each one's position is the index its callback gets. An
        // empty list adds no buttons.
        for(int i = 0 ; i < mActions.size() ; i++){
            // Final copies are captured by the listener, so each button keeps its own index and
            // action.
            final int actionIndex = i;
            final Action action = mActions.get(actionIndex);

            Button button = new Button(mActivity);
            button.setText(action.title);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextColor(Color.WHITE);
            if(mStyle == Style.success){
                button.setBackgroundResource(R.drawable.lfg_shape_dialog_success_button);
            }else{
                button.setBackgroundResource(R.drawable.lfg_shape_dialog_error_button);
            }

            // 40 dp height and 12 dp top margin in pixels, truncated by the cast. For example,
            // density 1.5 gives 60 px and 18 px.
            float scale = mActivity.getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(40 * scale));
            lp.topMargin = (int)(12 * scale);
            button.setLayoutParams(lp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the removal is committed, so it sees the dialog
                    // still attached.
                    if(action.callback != null){
                        action.callback.didClose(actionIndex);
                    }

                    FragmentManager fm = mActivity.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Removes only this instance, so other dialogs in the same container stay.
                    ft.remove(LFGDialog.this);
                    ft.commitAllowingStateLoss();
                }
            });
            ((LinearLayout) view.findViewById(R.id.lfgDialogActionBaseLayout)).addView(button);
        }
    }
}
