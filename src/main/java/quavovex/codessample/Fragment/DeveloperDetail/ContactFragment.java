/*
 * Provides a contact form that posts the entered name, email and message to ContactApiUrl and
 * shows the outcome. onCreateView hides the result area and wires the close and send buttons. send
 * checks the three fields, encodes them and starts an LFGHttpConnection whose callback parses the
 * JSON reply. showResult reveals the result area with a success or error icon, colour and text,
 * and a successful send also closes the screen one second later.
 */
package quavovex.codessample.Fragment.DeveloperDetail;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0001.LFGLibrary.Http.LFGHttpConnection;
import quavovex.a0001.System.Base64Utility;
import quavovex.codessample.DataModel.DeveloperData;
import quavovex.codessample.Fragment.LFGFragment;
import quavovex.codessample.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends LFGFragment {

    public static String ContactApiUrl = "https://contact.example/codes/api/app_srv.php";

    private DeveloperData mDeveloperData;
    public void set(DeveloperData developerData) {
        mDeveloperData = developerData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_contact, null);

        initContents(contentView);
        initAction(contentView);

        return contentView;
    }

    private void initContents(View contentView) {
        View resultLayout = contentView.findViewById(R.id.resultLayout);
        // INVISIBLE rather than GONE keeps the result area's space, so showing it later does not
        // shift the form.
        resultLayout.setVisibility(View.INVISIBLE);
    }

    private void initAction(View contentView) {
        View closeButton = contentView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment(LFGFragment.AnimationType.none);
            }
        });

        View sendButton = contentView.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        View contentView = getView();
        // getView is null once the fragment's view is gone, leaving no fields to read.
        if (contentView == null) {
            return;
        }
        // Hides the previous attempt's outcome while this attempt runs.
        contentView.findViewById(R.id.resultLayout).setVisibility(View.INVISIBLE);

        String name = ((EditText)contentView.findViewById(R.id.nameEditText)).getText().toString();
        String email = ((EditText)contentView.findViewById(R.id.emailEditText)).getText().toString();
        String message = ((EditText)contentView.findViewById(R.id.messageEditText)).getText().toString();

        // Any empty field stops here with an error message and no request; whitespace-only input
        // counts as filled.
        if (name.length() == 0 || email.length() == 0 || message.length() == 0) {
            showResult(false, "未入力の項目があります");
            return;
        }

        // Each field is sent Base64-encoded instead of as typed, and URL-encoded for the form body.
        name = Uri.encode(Base64Utility.encode(name));
        email = Uri.encode(Base64Utility.encode(email));
        message = Uri.encode(Base64Utility.encode(message));

        LFGHttpConnection connection = new LFGHttpConnection(LFGHttpConnection.RequestType.json, new LFGHttpConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, Object data) {
                // A failed request or a payload that is not a String falls through to the failure
                // message below.
                if (success && data instanceof String) {
                    String stringData = (String)data;

                    try {
                        JSONObject jsonObject = new JSONObject(stringData);
                        String result = jsonObject.getString("result");
                        // Only a result of exactly "0" counts as sent; a missing result key throws
                        // JSONException, and that or any other value ends at the failure message.
                        if (result.equals("0")) {
                            showResult(true, "メッセージを送信しました");

                            Handler handler = new Handler();
                            // Waits 1000 ms so the success message can be read before the screen
                            // is popped.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popFragment(LFGFragment.AnimationType.none);
                                }
                            }, 1000);
                            // Returning here skips the failure message that every other path
                            // reaches.
                            return;
                        }
                    } catch (JSONException e) {
                        // Jsonとしてパースエラー
                    }
                }
                showResult(false, "送信に失敗しました");

            }
        });
        // The Base64 alphabet includes '+', '/' and '=', which form decoding would read as a space
        // or a separator, so the earlier Uri.encode keeps the values intact in this body.
        connection.execute(ContactApiUrl, "POST", "command=sendMessage&name=" + name + "&email=" + email + "&message=" + message);
    }

    private void showResult(boolean success, String message) {
        View contentView = getView();
        // The reply can arrive after the view is destroyed, in which case the result is dropped.
        if (contentView == null) {
            return;
        }

        contentView.findViewById(R.id.resultLayout).setVisibility(View.VISIBLE);
        if (success) {
            ((ImageView)contentView.findViewById(R.id.resultImageView)).setImageResource(R.drawable.contact_success);
            ((TextView)contentView.findViewById(R.id.resultTextView)).setTextColor(Color.rgb(52, 199, 89));
        } else {
            ((ImageView)contentView.findViewById(R.id.resultImageView)).setImageResource(R.drawable.contact_error);
            ((TextView)contentView.findViewById(R.id.resultTextView)).setTextColor(Color.rgb(248, 188, 134));
        }
        ((TextView)contentView.findViewById(R.id.resultTextView)).setText(message);
    }
}
