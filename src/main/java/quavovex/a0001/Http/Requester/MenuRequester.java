/*
 * Fetches the menu with the getMenu command and keeps the result in a shared singleton. The menus
 * array is read into categories, each carrying its own items. A category without a category key is
 * skipped.
 */
package quavovex.a0001.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;
import quavovex.a0001.Http.DataModel.MenuCategoryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuRequester {
	public static interface Callback {
		public void didReceiveData(boolean success);
	}
	
	static private MenuRequester instance = new MenuRequester();
	static public MenuRequester getInstance() { return instance; }
	
	public ArrayList<MenuCategoryData> menuCategories = new ArrayList<MenuCategoryData>();
	
	public void fetch(final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();

		post.put("command", "getMenu");

		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				if (success) {
					ArrayList<MenuCategoryData> categories = new ArrayList<MenuCategoryData>();

					try {
						JSONArray array = json.getJSONArray("menus");

						for (int i=0; i<array.length(); i++) {
							MenuCategoryData data = MenuCategoryData.create(array.getJSONObject(i));

							if (data != null)	categories.add(data);
						}

						// Assigned only after the whole array has parsed. A JSON error before this
						// point reports false and keeps the earlier categories. The list is
						// replaced, not cleared, so holders of the old list see no change.
						MenuRequester.this.menuCategories = categories;

						callback.didReceiveData(true);
						return;
					} catch (JSONException e) { }
				}

				callback.didReceiveData(false);
			}
		});
	}
}
