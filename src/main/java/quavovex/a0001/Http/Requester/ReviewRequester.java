/*
 * Fetches all reviews with the getReview command into a shared singleton, then answers local
 * queries over that list without further requests. query filters by type and target, queryScore
 * averages the matches, and queryScoreString formats that average. All three read whatever the
 * last successful fetch stored, which is an empty list before any fetch.
 */
package quavovex.a0001.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;
import quavovex.a0001.Http.DataModel.ReviewData;
import quavovex.a0001.Http.DataModel.ReviewType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRequester {
	public static interface Callback {
		public void didReceiveData(boolean success);
	}
	
	static private ReviewRequester instance = new ReviewRequester();
	static public ReviewRequester getInstance() { return instance; }
	
	public ArrayList<ReviewData> reviews = new ArrayList<ReviewData>();
	
	public void fetch(final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();

		post.put("command", "getReview");

		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				if (success) {
					ArrayList<ReviewData> reviews = new ArrayList<ReviewData>();

					try {
						JSONArray array = json.getJSONArray("reviews");

						for (int i=0; i<array.length(); i++) {
							ReviewData data = ReviewData.create(array.getJSONObject(i));

							if (data != null)	reviews.add(data);
						}

						ReviewRequester.this.reviews = reviews;

						callback.didReceiveData(true);
						return;
					} catch (JSONException e) { }
				}

				callback.didReceiveData(false);
			}
		});
	}
	
	public ArrayList<ReviewData> query(ReviewType type, String target) {
		ArrayList<ReviewData> result = new ArrayList<ReviewData>();
		
		for (ReviewData data : reviews) {
			if (data.type == type) {
				// A null target matches only reviews whose target is null, as store reviews have.
				// A non-null target matches by string equality.
				if ((data.target == null) && (target == null)) {
					result.add(data);
					continue;
				}
				
				if ((data.target != null) && (target != null)) {
					if (  data.target.equals(target))	{
						result.add(data);
					}
				}
			}
		}
		
		return result;
	}
	
	public float queryScore(ReviewType type, String target) {
		ArrayList<ReviewData> reviews = query(type, target);
		
		// Returning early avoids dividing by zero, so with no matches the score is 0.
		if (reviews.size() == 0) return 0;
		
		float score = 0;
		
		for (ReviewData data : reviews) {
			score += data.score;
		}
		
		// Example: scores 4, 5 and 3 sum to 12, and 12 / 3 gives 4.0.
		return score / reviews.size();
	}
	
	public String queryScoreString(ReviewType type, String target) {
		float score = queryScore(type, target);
		
		// Rounds to one decimal using the default locale's decimal mark. 3.75 becomes "3.8", and
		// no reviews gives "0.0".
		return String.format("%.1f", score);
	}
}
