/*
 * Loads the user's saved credit card into a form, keeps the number and expiry fields formatted as
 * the user types, and sends validated values back to the server. onCreateView wires the buttons
 * and watchers, sets the confirm-button label, then starts the fetch whose reply fills the fields.
 * Both watchers call editTextDidChange, which reformats both fields at once. The next button runs
 * updateCard. If a CartFragment is in the fragment manager when the reply arrives, a successful
 * update goes straight on to purchase and then CompleteFragment; otherwise it confirms and pops
 * back.
 */
package quavovex.a0003.Fragment.Menu.CreditCard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import quavovex.a0003.Fragment.Cart.CartFragment;
import quavovex.a0003.Fragment.Cart.CompleteFragment;
import quavovex.a0003.Http.DataModel.CreditCardData;
import quavovex.a0003.Http.Requester.GetCreditCardRequester;
import quavovex.a0003.Http.Requester.PurchaseRequester;
import quavovex.a0003.Http.Requester.UpdateCreditCardRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;

public class CreditCardFragment extends LFGFragment {
    //region lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card_a0003, null);

        // Must run before fetchCreditCard, because the watchers attached here are what format the
        // values the fetch later writes.
        initAction(view);
        initContents(view);

        fetchCreditCard();

        return view;
    }
    //endregion

    //region initialize
    private void initAction(@NonNull View view) {
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop(LFGAnimationType.horizontal);
            }
        });

        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCard();
            }
        });

        ((EditText)view.findViewById(R.id.numberEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editTextDidChange();
            }
        });

        ((EditText)view.findViewById(R.id.expireEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editTextDidChange();
            }
        });
    }

    private void initContents(@NonNull View view) {
        // Only the label changes here; isFromCart is asked again when the update reply arrives to
        // choose which path the button takes.
        if(isFromCart()) {
            ((Button)view.findViewById(R.id.nextButton)).setText("注文を確定する");
        }
    }
    //endregion

    //region api
    private boolean isFromCart() {
        // True if any fragment held by the activity's support fragment manager is a CartFragment,
        // meaning this form was opened during checkout; false when none is.
        for(Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if(fragment instanceof  CartFragment) {
                return true;
            }
        }

        return false;
    }

    private void fetchCreditCard() {
        LFGLoading.start();
        GetCreditCardRequester.fetch(new GetCreditCardRequester.Callback() {
            @Override
            public void didReceiveData(boolean success, CreditCardData creditCardData) {
                // The spinner is stopped first in the reply, on success and on failure alike.
                LFGLoading.stop();

                if(success) {
                    // Setting the number and expiry fires their watchers, so fetched values get
                    // the same spacing as typed ones. A screen left before the reply shows nothing.
                    View view = getView();
                    if(view == null) {
                        return;
                    }
                    ((EditText)view.findViewById(R.id.numberEditText)).setText(creditCardData.cardNo);
                    ((EditText)view.findViewById(R.id.expireEditText)).setText(creditCardData.expire);
                    ((EditText)view.findViewById(R.id.cvcEditText)).setText(creditCardData.cvc);
                    ((EditText)view.findViewById(R.id.nameEditText)).setText(creditCardData.name);
                } else {
                    showError("通信に失敗しました");
                }
            }
        });
    }
    //endregion

    //region alert
    private void showError(@NonNull String message) {
        LFGDialog.Action okAction = new LFGDialog.Action();
        okAction.title = "OK";

        ArrayList<LFGDialog.Action> actions = new ArrayList<>();
        actions.add(okAction);

        LFGDialog.show(
            LFGDialog.Style.error,
            "エラー",
            message,
            actions
        );
    }
    //endregion

    //region action
    private void editTextDidChange() {
        // Both watchers call this, and each call reformats both fields; once the view is gone,
        // nothing is done.
        View view = getView();
        if(view == null) {
            return;
        }

        //number
        EditText numberEditText = (EditText)view.findViewById(R.id.numberEditText);
        String number = numberEditText.getText().toString();
        // Spaces are stripped so the digits are regrouped from scratch, and at most 16 digits are
        // kept.
        number = number.replace(" ", "");

        if(number.length() >= 17) {
            number = number.substring(0, 16);
        }

        // Separators go in from the highest position down, so each earlier index still points at
        // the digit it meant. For 1234567812345678: after 12 it is 123456781234 5678, after 8
        // 12345678 1234 5678, after 4 1234 5678 1234 5678. Four or fewer digits get no space, so a
        // trailing space never appears.
        if(number.length() >= 13) {
            number = number.substring(0, 12) + " " + number.substring(12, number.length());
        }

        if(number.length() >= 9) {
            number = number.substring(0, 8) + " " + number.substring(8, number.length());
        }

        if(number.length() >= 5) {
            number = number.substring(0, 4) + " " + number.substring(4, number.length());
        }

        String oldNumberText = numberEditText.getText().toString();
        // setText fires this watcher again, but on that pass the text is already formatted and
        // equal, so this check ends the recursion; the cursor is then placed at the end of the new
        // text.
        if(!oldNumberText.equals(number)) {
            numberEditText.setText(number);
            numberEditText.setSelection(number.length());
        }

        //expire
        EditText expireEditText = (EditText)view.findViewById(R.id.expireEditText);
        String expire = expireEditText.getText().toString();
        expire = expire.replace(" ", "");
        // Both spaces and the slash are removed, so the two-digit month can be followed by a fresh
        // separator.
        expire = expire.replace("/", "");

        // The separator is added only from three digits on: 1225 becomes 12 / 25, while 12 stays
        // as is. The result is cut to 9 characters, so 1220251 gives 12 / 20251 and then 12 /
        // 2025.
        if(expire.length() >= 3) {
            expire = expire.substring(0, 2) + " / " + expire.substring(2, expire.length());

            if(expire.length() >= 10) {
                expire = expire.substring(0, 9);
            }
        }

        String oldExpireText = expireEditText.getText().toString();
        if(!oldExpireText.equals(expire)) {
            expireEditText.setText(expire);
            expireEditText.setSelection(expire.length());
        }
    }

    private void updateCard() {
        View view = getView();

        String number = ((EditText)view.findViewById(R.id.numberEditText)).getText().toString();
        String expire = ((EditText)view.findViewById(R.id.expireEditText)).getText().toString();
        String cvc = ((EditText)view.findViewById(R.id.cvcEditText)).getText().toString();
        String name = ((EditText)view.findViewById(R.id.nameEditText)).getText().toString();

        // Spaces are removed from number and expiry but the slash stays, so the expiry is checked
        // and sent in a form such as 12/25.
        number = number.replace(" ", "");
        expire = expire.replace(" ", "");

        // Checks run in field order and stop at the first failure, so only one error is shown per
        // tap.
        if(!CommonUtility.isAvailableCreditCard(number)) {
            showError("カード番号が不正です");
            return;
        }

        if(!CommonUtility.isAvailableCreditCardExpire(expire)) {
            showError("有効期限が不正です");
            return;
        }

        if(!CommonUtility.isAvailableCreditCardCvc(cvc)) {
            showError("CVCが不正です");
            return;
        }

        if(!CommonUtility.isAvailableCreditCardName(name)) {
            showError("お名前が不正です");
            return;
        }

        // On the cart path this spinner keeps running through purchase, which stops it; the other
        // branches stop it themselves.
        LFGLoading.start();
        UpdateCreditCardRequester.update(number, expire, cvc, name, new UpdateCreditCardRequester.Callback() {
            @Override
            public void didReceiveData(boolean success) {
                if(success) {
                    // Checked against the fragments present when the reply arrives, not when the
                    // form opened.
                    if(isFromCart()) {
                        purchase();
                    } else {
                        LFGLoading.stop();

                        LFGDialog.Action okAction = new LFGDialog.Action();
                        okAction.title = "閉じる";
                        // The form is popped only once the user closes the confirmation dialog.
                        okAction.callback = new LFGDialog.Callback() {
                            @Override
                            public void didClose(int position) {
                                pop(LFGAnimationType.horizontal);
                            }
                        };

                        ArrayList<LFGDialog.Action> actions = new ArrayList<>();
                        actions.add(okAction);

                        LFGDialog.show(
                            LFGDialog.Style.success,
                            "確認",
                            "更新しました",
                            actions
                        );
                    }
                } else {
                    LFGLoading.stop();
                    showError("通信に失敗しました");
                }
            }
        });
    }

    /**
     * Reached only from a successful card update on the cart path, with the spinner from
     * updateCard still showing.
     */
    private void purchase() {
        PurchaseRequester.purchase(new PurchaseRequester.Callback() {
            @Override
            public void didReceiveData(boolean success) {
                LFGLoading.stop();

                if(success) {
                    // On failure the user stays on this form, and the card update already made is
                    // kept.
                    stack(new CompleteFragment(), LFGAnimationType.horizontal);
                } else {
                    showError("通信に失敗しました");
                }
            }
        });
    }
    //endregion
}
