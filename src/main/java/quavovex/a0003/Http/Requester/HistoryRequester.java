/*
 * Fetches the user's purchase history by posting getHistory with the SaveData user id and parsing
 * the reply's "history" array element by element into HistoryData. The list goes straight to the
 * callback and is not kept. Each call therefore makes a fresh request, and callers must hold on to
 * the result themselves.
 */
package quavovex.a0003.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.HistoryData;
import quavovex.a0003.System.SaveData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 購入履歴リクエスター
 */
public class HistoryRequester {

  // コールバック
  public interface Callback {
    /**
     * history is null exactly when success is false.
     */
    public void didReceiveData(boolean success, ArrayList<HistoryData> history);
  }

  /**
   * 取得
   */
  public static void fetch(HistoryRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getHistory");
    params.put("userId", SaveData.getInstance().userId);
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          try {
            ArrayList<HistoryData> items = new ArrayList<>();
            // A JSONException from a missing key or a bad element discards any items already
            // parsed.
            JSONArray itemArray = response.getJSONArray("history");
            for (int i = 0; i < itemArray.length(); i++) {
              HistoryData item = HistoryData.create(itemArray.getJSONObject(i));
              // Elements that HistoryData.create rejects are skipped, so the list may be shorter
              // than the array, or empty.
              if (item != null) {
                items.add(item);
              }
            }
            callback.didReceiveData(true, items);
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
