/*
 * Updates the SaveData user's profile via setUser. Each of the five profile fields is
 * Base64-encoded through Base64Utility, while command and userId stay plain. The caller hears only
 * whether the request succeeded.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.System.Base64Utility;
import quavovex.a0003.System.SaveData;

import org.json.JSONObject;

/**
 * ユーザー更新リクエスター
 */
public class UpdateUserRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  /**
   * 更新
   * @param name 名前
   * @param kana 名前（カナ）
   * @param postCode 郵便番号
   * @param address 住所
   * @param phone 電話番号
   * @param callback コールバック
   */
  public static void update(String name, String kana, String postCode, String address, String phone, UpdateUserRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "setUser");
    params.put("userId", SaveData.getInstance().userId);
    params.put("name", Base64Utility.encode(name));
    params.put("kana", Base64Utility.encode(kana));
    params.put("postCode", Base64Utility.encode(postCode));
    params.put("address", Base64Utility.encode(address));
    params.put("phone", Base64Utility.encode(phone));
    // The reply is not parsed, so UserRequester's cached user stays stale until its fetch runs
    // again.
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        callback.didReceiveData(success);
      }
    });
  }
}
