/*
 * Fetches the user's saved credit card by posting getCreditCard with the SaveData user id, then
 * parses the reply's "card" object through CreditCardData.create. The result goes to the callback
 * and is not cached, so each call makes a new request.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.CreditCardData;
import quavovex.a0003.System.SaveData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * クレジットカード取得リクエスター
 */
public class GetCreditCardRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success, CreditCardData card);
  }

  /**
   * 取得
   */
  public static void fetch(Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getCreditCard");
    params.put("userId", SaveData.getInstance().userId);
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          try {
            // Three cases end in false with null below: the request failed, "card" is missing or
            // not an object (JSONException), or create returns null.
            CreditCardData card = CreditCardData.create(response.getJSONObject("card"));
            if (card != null) {
              callback.didReceiveData(true, card);
              return;
            }
          } catch (JSONException e) {
            // 失敗
          }
        }
        callback.didReceiveData(false, null);
      }
    });
  }
}
