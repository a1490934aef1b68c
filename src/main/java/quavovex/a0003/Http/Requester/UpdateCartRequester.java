/*
 * Sends the given cart list to the server with setCart, packing every CartData into one "items"
 * string, and reports only the success flag to the callback.
 */
package quavovex.a0003.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringJoiner;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.CartData;
import quavovex.a0003.System.Base64Utility;
import quavovex.a0003.System.SaveData;

import org.json.JSONObject;

/**
 * 買い物リスト更新リクエスター
 */
public class UpdateCartRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  /**
   * 更新
   * @param cart カート
   * @param callback コールバック
   */
  public static void update(ArrayList<CartData> cart, UpdateCartRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "setCart");
    params.put("userId", SaveData.getInstance().userId);
    // Each entry becomes itemId:number:color:size, with color and size Base64-encoded, and entries
    // are joined by commas; two entries give "a:n:c:s,a:n:c:s". An empty list sends an empty
    // string.
    StringJoiner items = new StringJoiner(",");
    for (CartData cartData : cart) {
      String item = cartData.itemId + ":" + cartData.number + ":" + Base64Utility.encode(cartData.color) + ":" + Base64Utility.encode(cartData.size);
      items.add(item);
    }
    params.put("items", items.toString());
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        // The reply body is unused; only ApiConnection's success flag reaches the caller.
        callback.didReceiveData(success);
      }
    });
  }
}
