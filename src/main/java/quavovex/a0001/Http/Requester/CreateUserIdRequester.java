/*
 * Asks the server for a new user id and hands it straight to the callback without storing it. A
 * failed request or a missing userId key yields false with a null id.
 */
package quavovex.a0001.Http.Requester;

import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;

import org.json.JSONObject;

public class CreateUserIdRequester {
	public static interface Callback {
		public void didReceiveData(boolean success, String userId);
	}
	
	static public void create(final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();
		
		post.put("command", "createUserId");
		
		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				if (success) {
					try {
						callback.didReceiveData(true, json.getString("userId"));
						return;
					} catch (Exception e) { }
				}
				
				callback.didReceiveData(false, null);
			}
		});
	}
}
