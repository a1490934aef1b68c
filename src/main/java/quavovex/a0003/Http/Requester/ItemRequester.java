/*
 * Keeps the product catalog in one shared instance. fetch posts getItem with no user id, parses
 * the "items" array into ItemData and swaps it in as the public list. query then finds a product
 * by id in whichever list is current. query sees results only after a fetch has called back with
 * true, and a failed fetch keeps the old list.
 */
package quavovex.a0003.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.ItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品取得リクエスター
 */
public class ItemRequester {
  /**
   * Created when the class loads; getInstance hands this one object to every caller.
   */
  private static ItemRequester mInstance = new ItemRequester();

  public static ItemRequester getInstance() {return mInstance;}

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  // 商品
  public ArrayList<ItemData> items = new ArrayList<>();

  /**
   * 取得
   */
  public void fetch(Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getItem");
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          // Built locally and assigned only after the whole array parses, so a parse error part
          // way leaves items unchanged.
          ArrayList<ItemData> items = new ArrayList<>();

          try {
            JSONArray itemArray = response.getJSONArray("items");
            for (int i = 0; i < itemArray.length(); i++) {
              ItemData item = ItemData.create(itemArray.getJSONObject(i));
              if (item != null) {
                items.add(item);
              }
            }
            ItemRequester.this.items = items;
            callback.didReceiveData(true);
            return;
          } catch (JSONException e) {
            // 失敗
          }
        }
        callback.didReceiveData(false);
      }
    });
  }

  /**
   * 商品検索
   * @return 商品
   */
  public ItemData query(String id) {
    // Returns the first item whose id equals the argument, or null when nothing matches.
    for (ItemData item : items) {
      if (item.id.equals(id)) {
        return item;
      }
    }
    return null;
  }

}
