/*
 * Registers a new account by posting the createUser command with the email and password, each
 * Base64-encoded through Base64Utility. It then reads the "userId" string from the reply. The
 * caller gets true with that id, or false with null when the request fails or the reply lacks
 * userId. No SaveData user id is sent.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.System.Base64Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザー作成リクエスター
 */
public class CreateUserRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success, String userId);
  }

  /**
   * 作成
   * @param email メールアドレス
   * @param password パスワード
   * @param callback コールバック
   */
  public static void create(String email, String password, CreateUserRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "createUser");
    params.put("email", Base64Utility.encode(email));
    params.put("password", Base64Utility.encode(password));
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          try {
            // getString throws JSONException when the key is absent, which routes to the failure
            // call below.
            String userId = response.getString("userId");
            callback.didReceiveData(true, userId);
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
