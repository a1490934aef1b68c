/*
 * Sends one review with the postReview command, tagged with the user id from SaveData. It reports
 * only whether the server answered with result "0".
 */
package quavovex.a0001.Http.Requester;

import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.System.Base64Utility;
import quavovex.a0001.System.SaveData;

import org.json.JSONObject;

public class PostReviewRequester {
	public static interface Callback {
		public void didReceiveData(boolean success);
	}
	
	static public class PostData {
		public ReviewType type;
		public String target;
		public String name;
		public int score;
		public String message;
	}
	
	static public void post(PostData data, final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();
		
		post.put("command", "postReview");
		post.put("userId", SaveData.getInstance().userId);
		// data.type must not be null because toValue is called on it. A null target goes out as an
		// empty string, which ReviewData reads back as null. Name and message are Base64-encoded
		// here and decoded again on read.
		post.put("type", data.type.toValue());
		post.put("target", (data.target != null) ? data.target : "");
		post.put("name", Base64Utility.encode(data.name));
		post.put("score", String.valueOf(data.score));
		post.put("message", Base64Utility.encode(data.message));
		
		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				callback.didReceiveData(success);
			}
		});
	}
}
