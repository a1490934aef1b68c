/*
 * Fetches the coupon list with the getCoupon command and keeps it in a shared singleton. Each
 * element goes through CouponData.create, and nulls are skipped. The list field is replaced only
 * after the whole array parses, so a failed fetch leaves the previous coupons in place.
 */
package quavovex.a0001.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0001.Http.ApiConnection;
import quavovex.a0001.Http.DataModel.CouponData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponRequester {
	public static interface Callback {
		public void didReceiveData(boolean success);
	}
	
	static private CouponRequester instance = new CouponRequester();
	static public CouponRequester getInstance() { return instance; }
	
	public ArrayList<CouponData> coupons = new ArrayList<CouponData>();
	
	public void fetch(final Callback callback) {
		HashMap<String, String> post = new HashMap<String, String>();

		post.put("command", "getCoupon");

		ApiConnection.post(post, new ApiConnection.Callback() {
			public void didReceiveData(boolean success, JSONObject json) {
				if (success) {
					ArrayList<CouponData> coupons = new ArrayList<CouponData>();

					try {
						JSONArray array = json.getJSONArray("coupons");

						for (int i=0; i<array.length(); i++) {
							CouponData data = CouponData.create(array.getJSONObject(i));

							if (data != null)	coupons.add(data);
						}

						// The field is swapped for a new list rather than changed in place, so a
						// caller holding the old list still sees it unchanged.
						CouponRequester.this.coupons = coupons;

						callback.didReceiveData(true);
						return;
					} catch (JSONException e) { }
				}

				callback.didReceiveData(false);
			}
		});
	}
}
