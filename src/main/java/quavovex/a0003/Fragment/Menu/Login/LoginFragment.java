/*
 * Signs a user in with the email and password typed into two fields, through LoginRequester. On
 * success the returned user id is written to SaveData and saved, and the fragment pops itself with
 * a vertical animation. On failure an error dialog with one OK action appears and the fields keep
 * their text. The register button stacks RegisterFragment, which can pop this fragment as well
 * once a user id is stored.
 */
package quavovex.a0003.Fragment.Menu.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

import quavovex.a0003.Http.Requester.LoginRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.R;
import quavovex.a0003.System.SaveData;

public class LoginFragment extends LFGFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login_a0003, null);

        initAction(view);

        return view;
    }

    /**
     * Register stacks with no fragment animation because RegisterFragment runs its own slide-in
     * from onStart.
     */
    private void initAction(View view)
    {
        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment.this.pop(LFGFragment.LFGAnimationType.vertical);
            }
        });

        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment.this.login();
            }
        });

        view.findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment.this.stack(new RegisterFragment(), LFGFragment.LFGAnimationType.none);
            }
        });
    }

    private void login()
    {
        View view = getView();

        // Both fields are read as typed at the moment the button is pressed; unlike registration,
        // nothing is checked before the request.
        String email    = ((EditText)view.findViewById(R.id.emailEditText   )).getText().toString();
        String password = ((EditText)view.findViewById(R.id.passwordEditText)).getText().toString();

        LFGLoading.start();
        LoginRequester.login(email, password, new LoginRequester.Callback() {
            @Override
            public void didReceiveData(boolean success, String userId) {
                LFGLoading.stop();

                if(success == true) {
                    // userId is set before save() so the saved data holds it; RegisterFragment's
                    // close later checks this same value to decide whether the login screen should
                    // pop.
                    SaveData saveData = SaveData.getInstance();
                    saveData.userId = userId;
                    saveData.save();

                    LoginFragment.this.pop(LFGFragment.LFGAnimationType.vertical);
                }
                else {
                    LFGDialog.Action action = new LFGDialog.Action();
                    action.title = "OK";

                    ArrayList<LFGDialog.Action> actions = new ArrayList<>();
                    actions.add (action);

                    LFGDialog.show(LFGDialog.Style.error, "エラー", "ログインに失敗しました", actions);
                }
            }
        });
    }
}
