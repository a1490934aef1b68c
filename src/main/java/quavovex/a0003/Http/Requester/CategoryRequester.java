/*
 * Holds the category list in one shared instance. fetch posts getCategory, parses the reply's
 * "categories" array into CategoryData and replaces the public list, and query then looks a
 * category up by id in that list. Callers must wait for fetch to call back with true before query
 * can find anything; until then the list is the empty one set at construction. A failed fetch
 * leaves the previous list in place.
 */
package quavovex.a0003.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.CategoryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * カテゴリ取得リクエスター
 */
public class CategoryRequester {
  /**
   * Created when the class loads; getInstance returns this same object to every caller.
   */
  private static CategoryRequester mInstance = new CategoryRequester();

  public static CategoryRequester getInstance() {return mInstance;}

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  // カテゴリ
  public ArrayList<CategoryData> categories = new ArrayList<>();

  /**
   * 取得
   */
  public void fetch(CategoryRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getCategory");
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          // Parsing into a local list means a JSONException part way through leaves the shared
          // list unchanged.
          ArrayList<CategoryData> categories = new ArrayList<>();

          try {
            JSONArray categoryArray = response.getJSONArray("categories");
            for (int i = 0; i < categoryArray.length(); i++) {
              CategoryData category = CategoryData.create(categoryArray.getJSONObject(i));
              if (category != null) {
                categories.add(category);
              }
            }
            CategoryRequester.this.categories = categories;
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
   * カテゴリーID検索
   * @return カテゴリ
   */
  public CategoryData query(String id) {
    // Scans in list order and returns the first category whose id equals the argument, or null
    // when none matches or the list is still empty.
    for (CategoryData category : categories) {
      if (category.id.equals(id)) {
        return category;
      }
    }
    return null;
  }
}
