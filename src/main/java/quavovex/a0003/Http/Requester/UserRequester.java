/*
 * Loads the current user's profile into a shared instance. fetch posts getUser with the SaveData
 * user id, parses "user" via UserData.create and stores the result in the public user field before
 * reporting true. The field is null until the first successful fetch and keeps its last value when
 * a later fetch fails.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.UserData;
import quavovex.a0003.System.SaveData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザー取得リクエスター
 */
public class UserRequester {
  /**
   * Created when the class loads; getInstance always returns this object.
   */
  private static UserRequester mInstance = new UserRequester();

  public static UserRequester getInstance() {return mInstance;}

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  // ユーザー
  public UserData user;

  /**
   * 取得
   */
  public void fetch(Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getUser");
    params.put("userId", SaveData.getInstance().userId);
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          try {
            UserData user = UserData.create(response.getJSONObject("user"));
            if (user != null) {
              // Stored before the callback runs, so the callback can already read
              // getInstance().user.
              UserRequester.this.user = user;
              callback.didReceiveData(true);
              return;
            }
          } catch (JSONException e) {
            // 失敗
          }
        }
        callback.didReceiveData(false);
      }
    });
  }
}
