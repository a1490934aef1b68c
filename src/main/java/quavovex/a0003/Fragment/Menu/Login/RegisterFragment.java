/*
 * Registers a new user with an email and a password typed twice. Every edit to any of the three
 * fields re-runs didChangeText, which sets a check or error icon per field and the mIsInputValid
 * flag that register reads before calling CreateUserRequester. The content panel slides up from
 * below the window in onStart and back down in close. When the slide-down ends, close pops this
 * fragment, and also pops LoginFragment when SaveData holds a non-empty user id, so a successful
 * registration leaves both screens.
 */
package quavovex.a0003.Fragment.Menu.Login;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import quavovex.a0003.Http.Requester.CreateUserRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;
import quavovex.a0003.System.DeviceUtility;
import quavovex.a0003.System.SaveData;

public class RegisterFragment extends LFGFragment
{
    /**
     * The initial true is replaced by didChangeText in onCreateView before any button can be
     * tapped; only register reads it.
     */
    private boolean mIsInputValid = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register_a0003, null);

        initAction(view);
        // This runs once on the empty fields so the check icons and mIsInputValid reflect the
        // initial state before any typing.
        didChangeText(view);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The panel starts one window height below its place and moves to 0 over 200 ms; for a
        // 1920 px tall window it starts 1920 px down.
        Point size = DeviceUtility.getWindowSize(getActivity());
        TranslateAnimation animation = new TranslateAnimation(0, 0, size.y, 0);
        animation.setDuration(200);

        View container =  getView().findViewById(R.id.contentsLayout);
        container.startAnimation(animation);
    }

    private void initAction(View view)
    {
        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterFragment.this.close();
            }
        });

        // Each of the three watchers revalidates all fields, not only the one edited, because the
        // confirmation icon depends on both password fields.
        EditText editText = (EditText)view.findViewById(R.id.emailEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RegisterFragment.this.didChangeText(RegisterFragment.this.getView());
            }
        });
        editText = (EditText)view.findViewById(R.id.passwordEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RegisterFragment.this.didChangeText(RegisterFragment.this.getView());
            }
        });
        editText = (EditText)view.findViewById(R.id.passwordConfirmEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RegisterFragment.this.didChangeText(RegisterFragment.this.getView());
            }
        });

        view.findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterFragment.this.register();
            }
        });
    }

    private void didChangeText(View view)
    {
        String email = ((EditText)view.findViewById(R.id.emailEditText)).getText().toString();
        String password = ((EditText)view.findViewById(R.id.passwordEditText)).getText().toString();
        String passwordConfirm = ((EditText)view.findViewById(R.id.passwordConfirmEditText)).getText().toString();

        // CommonUtility decides what counts as an acceptable email or password.
        boolean emailIsOK          = CommonUtility.isAvailableEmail(email);
        boolean passwordIsOK       = CommonUtility.isAvailablePassword(password);
        boolean passwordConfirmIsOK = CommonUtility.isAvailablePassword(passwordConfirm);
        boolean passwordCheckIsOK   = false;

        // The confirmation must itself pass the password check before equality is tested. "abc"
        // and "abd" show the error icon, and so do two equal entries that fail the check.
        if(passwordConfirmIsOK == true) {
            passwordCheckIsOK = password.equals(passwordConfirm);
        }

        ((ImageView)view.findViewById(R.id.emailCheckImageView)).setImageResource(emailIsOK ? R.drawable.check : R.drawable.error);
        ((ImageView)view.findViewById(R.id.passwordCheckImageView)).setImageResource(passwordIsOK ? R.drawable.check : R.drawable.error);
        ((ImageView)view.findViewById(R.id.passwordConfirmCheckImageView)).setImageResource(passwordCheckIsOK ? R.drawable.check : R.drawable.error);

        // true when every input is valid
        mIsInputValid = emailIsOK && passwordIsOK && passwordCheckIsOK;
    }

    private void register()
    {
        // Invalid input stops here with an error dialog; no request is sent.
        if(mIsInputValid == false) {
            LFGDialog.Action action = new LFGDialog.Action();
            action.title = "OK";

            ArrayList<LFGDialog.Action> actions = new ArrayList<>();
            actions.add (action);

            LFGDialog.show(LFGDialog.Style.error, "エラー", "入力内容が不正です", actions);
            return;
        }

        View view = getView();
        // Only the first password is sent, since the confirmation was already found equal to it.
        String email = ((EditText)view.findViewById(R.id.emailEditText)).getText().toString();
        String password = ((EditText)view.findViewById(R.id.passwordEditText)).getText().toString();

        LFGLoading.start();
        CreateUserRequester.create(email, password, new CreateUserRequester.Callback() {
            @Override
            public void didReceiveData(boolean success, String userId) {
                LFGLoading.stop();

                if(success == true) {
                    // After the new id is saved, close runs the same slide-down as the close
                    // button; because userId is now non-empty, LoginFragment is popped too.
                    SaveData saveData = SaveData.getInstance();
                    saveData.userId = userId;
                    saveData.save();

                    RegisterFragment.this.close();
                }
                else {
                    LFGDialog.Action action = new LFGDialog.Action();
                    action.title = "OK";

                    ArrayList<LFGDialog.Action> actions = new ArrayList<>();
                    actions.add (action);

                    LFGDialog.show(LFGDialog.Style.error, "エラー", "新規登録に失敗しました", actions);
                }
            }
        });
    }

    /**
     * The panel slides from 0 down to the window height over 200 ms, and popping waits for the
     * slide to end so the panel stays visible while it leaves.
     */
    private void close()
    {
        Point size = DeviceUtility.getWindowSize(getActivity());
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, size.y);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Scans every fragment held by the activity's support manager. Each
                // RegisterFragment pops without animation. A LoginFragment pops only when a user
                // id is stored, so closing with no stored id returns to the login screen.
                List<Fragment> fragments = RegisterFragment.this.getActivity().getSupportFragmentManager().getFragments();
                for(Fragment fragment : fragments) {
                    if(fragment instanceof RegisterFragment) {
                        RegisterFragment _fragment = (RegisterFragment)fragment;
                        _fragment.pop(LFGAnimationType.none);
                    }
                    if(fragment instanceof LoginFragment) {
                        LoginFragment _fragment = (LoginFragment)fragment;

                        if(SaveData.getInstance().userId.length() > 0) {
                            _fragment.pop(LFGAnimationType.none);
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        View container =  getView().findViewById(R.id.contentsLayout);
        container.startAnimation(animation);
    }
}
