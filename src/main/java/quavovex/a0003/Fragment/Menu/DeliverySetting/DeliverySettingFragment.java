/*
 * Shows and edits the user's delivery details. When the view is created, five text fields are
 * filled from the user that UserRequester fetches. The next button validates those fields in a
 * fixed order and sends them through UpdateUserRequester. Whether a CartFragment is held anywhere
 * in the activity's fragment manager decides both the button label and what follows a successful
 * update: a move on to CreditCardFragment, or a confirmation dialog that pops back. Each network
 * call is wrapped by the LFGLoading indicator, and every failure is reported through one error
 * dialog helper.
 */
package quavovex.a0003.Fragment.Menu.DeliverySetting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import quavovex.a0003.Fragment.Cart.CartFragment;
import quavovex.a0003.Fragment.Menu.CreditCard.CreditCardFragment;
import quavovex.a0003.Http.DataModel.UserData;
import quavovex.a0003.Http.Requester.UpdateUserRequester;
import quavovex.a0003.Http.Requester.UserRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;

public class DeliverySettingFragment extends LFGFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Passing null as root means container is not used for the inflated layout. Listeners and
        // the label are set up before the fetch starts, so the form is already interactive while
        // the reply is pending.
        View view = inflater.inflate(R.layout.fragment_delivery_setting_a0003, null);
        initAction(view);
        initContents(view);
        fetchUserData();
        return view;
    }

    private void initAction(final View view) {
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pop(LFGAnimationType.horizontal);
            }
        });
        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                updateUser();
            }
        });
    }

    private void initContents(final View view) {
        // The label is decided once, when the view is created. The behaviour after an update is
        // checked again separately in showResult.
        if (isFromCart()) {
            ((Button) view.findViewById(R.id.nextButton)).setText("次へ");
        }
    }

    private boolean isFromCart() {
        boolean isFromCart = false;
        // Scans every fragment the activity's support manager holds, not only the one below this
        // screen, so a CartFragment anywhere in the stack counts. A null entry fails instanceof
        // and is skipped.
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CartFragment) {
                isFromCart = true;
                break;
            }
        }
        return isFromCart;
    }

    private void fetchUserData() {
        // Every start here is matched by a stop at the top of the callback on both branches. The
        // stop runs before the view check, so leaving the screen early still clears the indicator.
        LFGLoading.start();
        UserRequester.getInstance().fetch(new UserRequester.Callback() {
            @Override
            public void didReceiveData(boolean isSuccess) {
                LFGLoading.stop();
                if (isSuccess) {
                    // The callback only carries a success flag, so the fetched user is read back
                    // from the requester singleton instead.
                    UserData userData = UserRequester.getInstance().user;
                    // A screen left before the reply shows nothing.
                    View view = getView();
                    if (view == null) {
                        return;
                    }
                    ((EditText)view.findViewById(R.id.nameEditText)).setText(userData.name);
                    ((EditText)view.findViewById(R.id.kanaEditText)).setText(userData.kana);
                    ((EditText)view.findViewById(R.id.postCodeEditText)).setText(userData.postCode);
                    ((EditText)view.findViewById(R.id.addressEditText)).setText(userData.address);
                    ((EditText)view.findViewById(R.id.phoneEditText)).setText(userData.phone);
                } else {
                    // On failure the fields keep whatever the inflated layout put in them.
                    showError("通信に失敗しました");
                }
            }
        });
    }

    private void showError(final String errorText) {
        // A single OK action with no callback is set, so the dialog just closes and the user stays
        // on the form.
        LFGDialog.Action action = new LFGDialog.Action();
        action.title = "OK";
        ArrayList<LFGDialog.Action> actions = new ArrayList<>();
        actions.add(action);
        LFGDialog.show(LFGDialog.Style.error, "エラー", errorText, actions);
    }

    private void updateUser() {
        View view = getView();
        // Field text is read as typed, including any edits made over the fetched values.
        String name = ((EditText)view.findViewById(R.id.nameEditText)).getText().toString();
        String kana = ((EditText)view.findViewById(R.id.kanaEditText)).getText().toString();
        String postCode = ((EditText)view.findViewById(R.id.postCodeEditText)).getText().toString();
        String address = ((EditText)view.findViewById(R.id.addressEditText)).getText().toString();
        String phone = ((EditText)view.findViewById(R.id.phoneEditText)).getText().toString();

        // Checks run in form order and stop at the first failure, so only one error shows at a
        // time. For example, a bad name together with a bad phone reports only the name. Name and
        // kana share the same checker.
        if (!CommonUtility.isAvailableName(name)) {
            showError("お名前が不正です");
            return;
        }
        if (!CommonUtility.isAvailableName(kana)) {
            showError("ふりがなが不正です");
            return;
        }
        if (!CommonUtility.isAvailablePostCode(postCode)) {
            showError("郵便番号が不正です");
            return;
        }
        if (!CommonUtility.isAvailableAddress(address)) {
            showError("住所が不正です");
            return;
        }
        if (!CommonUtility.isAvailablePhone(phone)) {
            showError("電話番号が不正です");
            return;
        }

        // Nothing is sent unless all five checks passed. The indicator is stopped in the callback
        // before either outcome is shown.
        LFGLoading.start();
        UpdateUserRequester.update(name, kana, postCode, address, phone, new UpdateUserRequester.Callback() {
            @Override
            public void didReceiveData(boolean isSuccess) {
                LFGLoading.stop();
                if (isSuccess) {
                    showResult();
                } else {
                    showError("通信に失敗しました");
                }
            }
        });
    }

    private void showResult() {
        // The fragment manager is checked again at completion rather than reusing the state seen
        // at creation, so its contents at this moment decide the next step.
        if (isFromCart()) {
            stack(new CreditCardFragment(), LFGAnimationType.horizontal);
        } else {
            LFGDialog.Action action = new LFGDialog.Action();
            action.title = "閉じる";
            // Closing the dialog pops this screen, returning to whichever screen stacked it.
            action.callback = new LFGDialog.Callback() {
                @Override
                public void didClose(final int number) {
                    pop(LFGAnimationType.horizontal);
                }
            };
            ArrayList<LFGDialog.Action> actions = new ArrayList<>();
            actions.add(action);
            LFGDialog.show(LFGDialog.Style.success, "確認", "更新しました", actions);
        }
    }

}
