/*
 * Fetches the current user's cart from the API and passes the parsed entries to the caller's
 * callback. fetch posts a getCart request tagged with the user id from SaveData. The anonymous
 * ApiConnection callback turns the reply's "cart" array into CartData items and reports true with
 * the list, or false with null. The list is not kept anywhere here.
 */
package quavovex.a0003.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.CartData;
import quavovex.a0003.System.SaveData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 買い物リスト取得リクエスター
 */
public class CartRequester {

  // コールバック
  public interface Callback {
    /**
     * items is a list, possibly empty, when success is true, and null when it is false.
     */
    public void didReceiveData(boolean success, ArrayList<CartData> items);
  }

  /**
   * 取得
   */
  public static void fetch(CartRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getCart");
    params.put("userId", SaveData.getInstance().userId);
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          try {
            ArrayList<CartData> items = new ArrayList<>();
            // A missing "cart" key or an element that is not an object throws JSONException, which
            // falls through to the failure call below.
            JSONArray itemArray = response.getJSONArray("cart");
            for (int i = 0; i < itemArray.length(); i++) {
              CartData item = CartData.create(itemArray.getJSONObject(i));
              // Entries that CartData.create rejects with null are dropped, so three array
              // elements with one rejected give a two-item list.
              if (item != null) {
                items.add(item);
              }
            }
            callback.didReceiveData(true, items);
            // Returning here keeps the failure call below from also firing.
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
