/*
 * Fetches the store profile with the getStore command and keeps it in a shared singleton, which
 * stays null until the first successful fetch. A missing store object reports false and keeps any
 * earlier profile. Any object that is present is accepted, since StoreData.create never returns
 * null.
 */
package quavovex.a0001.Http.Requester;

import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;
import quavovex.a0001.Http.DataModel.StoreData;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRequester {
	public static interface Callback {
		public void didReceiveData(boolean success);
	}
	
	static private StoreRequester instance = new StoreRequester();
	static public StoreRequester getInstance() { return instance; }
	
	public StoreData store = null;
	
	public void fetch(final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();

		post.put("command", "getStore");

		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				if (success) {
					try {
						StoreData store = StoreData.create(json.getJSONObject("store"));

						StoreRequester.this.store = store;

						callback.didReceiveData(true);
						return;
					} catch (JSONException e) { }
				}

				callback.didReceiveData(false);
			}
		});
	}
}
