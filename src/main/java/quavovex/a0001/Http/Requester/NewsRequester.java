/*
 * Fetches news with the getNews command and keeps the entries in a shared singleton.
 * NewsData.create never returns null, so every element that reads as an object is kept.
 */
package quavovex.a0001.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;
import quavovex.a0001.Http.DataModel.NewsData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsRequester {
	public static interface Callback {
		public void didReceiveData(boolean success);
	}
	
	static private NewsRequester instance = new NewsRequester();
	static public NewsRequester getInstance() { return instance; }
	
	public ArrayList<NewsData> news = new ArrayList<NewsData>();
	
	public void fetch(final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();

		post.put("command", "getNews");

		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				if (success) {
					ArrayList<NewsData> news = new ArrayList<NewsData>();

					try {
						JSONArray array = json.getJSONArray("news");

						for (int i=0; i<array.length(); i++) {
							NewsData data = NewsData.create(array.getJSONObject(i));

							if (data != null)	news.add(data);
						}

						// Reached only once every element has parsed. A JSON error earlier skips
						// this line, keeps the previous list and reports false.
						NewsRequester.this.news = news;

						callback.didReceiveData(true);
						return;
					} catch (JSONException e) { }
				}

				callback.didReceiveData(false);
			}
		});
	}
}
