/*
 * Parses one review from JSON. It needs a known type code and a date the parser accepts as
 * yyyyMMddkkmmss. If either fails, create returns null and the review fetch skips the entry. All
 * other fields fall back to defaults.
 */
package quavovex.a0001.Http.DataModel;

import java.util.Date;

import quavovex.a0001.System.Base64Utility;
import quavovex.a0001.System.DateUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewData {
	public ReviewType type;  //	0:店舗　1:メニュー　2:クーポン 必須
	public String target;    //	タイプがメニューの場合:メニューID　クーポンの場合：クーポンID
	public String userId;    //	ユーザID
	public String name;      //	ユーザ名
	public int score;        //	点数
	public String message;   //	コメント
	public Date date;        //	日付 yyyyMMddkkmmss形式 必須
	
	static public ReviewData create(JSONObject json) {
		ReviewData data = new ReviewData();
		
		try {
			ReviewType type = ReviewType.create(json.getString("type"));
			
			if (type == null) return null;
			
			data.type = type;
		} catch (JSONException e) {
			return null;
		}
		
		try {
			String target = json.getString("target");

			// An empty target is stored as null so that store reviews match a query made with a
			// null target.
			if (target.length() == 0)
				data.target = null;
			else
				data.target = target;
		} catch (JSONException e) {
			data.target = null;
		}

		try {
			data.userId = json.getString("userId");
		} catch (JSONException e) {
			data.userId = "";
		}

		try {
			// Name and message arrive Base64-encoded, matching how the review post encodes them
			// before sending.
			data.name = Base64Utility.decode(json.getString("name"));
		} catch (JSONException e) {
			data.name = "";
		}

		try {
			// Catching every exception covers non-numeric text as well, so "abc" gives a score of
			// 0 instead of a dropped review.
			data.score = Integer.valueOf(json.getString("score"));
		} catch (Exception e) {
			data.score = 0;
		}

		try {
			data.message = Base64Utility.decode(json.getString("message"));
		} catch (JSONException e) {
			data.message = "";
		}

		try {
			Date date = DateUtility.stringToDate(json.getString("date"), "yyyyMMddkkmmss");
			
			if (date == null) return null;
			
			data.date = date;
		} catch (JSONException e) {
			return null;
		}
		
		return data;
	}
}
