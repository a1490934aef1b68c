/*
 * Caches news entries in one shared instance. fetch posts getNews with no user id, turns the
 * "news" array into NewsData objects and replaces the public list on success, and query then
 * searches that list by id. The callback reports only success, so callers read the entries through
 * getInstance().news afterwards. On failure the list from the last successful fetch, or the
 * initial empty one, stays.
 */
package quavovex.a0003.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.Http.DataModel.NewsData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * お知らせリクエスター
 */
public class NewsRequester {
  /**
   * Created when the class loads; every getInstance call returns it.
   */
  private static NewsRequester mInstance = new NewsRequester();

  public static NewsRequester getInstance() {return mInstance;}

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  // お知らせ
  public ArrayList<NewsData> news = new ArrayList<>();

  /**
   * 取得
   */
  public void fetch(NewsRequester.Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "getNews");
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        if (success) {
          // A local list, so a JSONException mid-parse does not touch the shared field.
          ArrayList<NewsData> news = new ArrayList<>();

          try {
            JSONArray newsArray = response.getJSONArray("news");
            for (int i = 0; i < newsArray.length(); i++) {
              NewsData item = NewsData.create(newsArray.getJSONObject(i));
              // Entries that NewsData.create returns as null are left out.
              if (item != null) {
                news.add(item);
              }
            }
            NewsRequester.this.news = news;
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
   * お知らせ検索
   * @return お知らせ
   */
  public NewsData query(String id) {
    // Returns the first entry whose id equals the argument, or null when there is none.
    for (NewsData item : news) {
      if (item.id.equals(id)) {
        return item;
      }
    }
    return null;
  }
}
