/*
 * Places an order for the SaveData user by posting the purchase command and passes ApiConnection's
 * success flag straight to the caller. No item list is sent, and the reply body is ignored, so the
 * caller learns only whether the request succeeded.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.System.SaveData;

import org.json.JSONObject;

/**
 * 購入リクエスター
 */
public class PurchaseRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  /**
   * 購入
   * @param callback コールバック
   */
  public static void purchase(Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "purchase");
    params.put("userId", SaveData.getInstance().userId);
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        callback.didReceiveData(success);
      }
    });
  }
}
