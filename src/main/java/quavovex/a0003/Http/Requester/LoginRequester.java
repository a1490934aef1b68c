/*
 * Posts a login command with the email and password Base64-encoded by Base64Utility, and reduces
 * the reply to a success flag and a userId. A failed request and a reply without "userId" both
 * give false and null.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.System.Base64Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ログインリクエスター
 */
public class LoginRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success, String userId);
  }

  /**
   * ログイン
   * @param email メールアドレス
   * @param password パスワード
   * @param callback コールバック
   */
  public static void login(String email, String password, LoginRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "login");
    params.put("email", Base64Utility.encode(email));
    params.put("password", Base64Utility.encode(password));
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          try {
            // getString throws when "userId" is absent, and the code then falls through to the
            // failure call.
            String userId = response.getString("userId");
            callback.didReceiveData(true, userId);
            // Returning here makes each reply reach the callback exactly once.
            return;
          } catch (JSONException e) {
            // 失敗
          }
        }
        callback.didReceiveData(false, null);
      }
    });
  }
}
