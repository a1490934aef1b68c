/*
 * Builds a coupon from one JSON object of the coupons array and reads each field as a string. Only
 * the id is required: without it create returns null, and the coupon fetch skips that entry. Every
 * other missing field becomes an empty string, so no field of a returned object is null.
 */
package quavovex.a0001.Http.DataModel;

import quavovex.a0001.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponData {
    //	<coupon>
    //　　<id>1</id>
    //　　<date>20110101000000</date>		日付
    //　　<title>クーポンタイトル</title>
    //　　<body>クーポン内容</body>
    //　　<interval>－</interval>		利用期限（店内にクーポン表示画面を提示）
    //　　<condition>－</condition>		利用条件
    //	</coupon>

    public String id;
    public String date;
    public String title;
    public String body;
    public String interval;
    public String condition;

    static public CouponData create(JSONObject json) {
        CouponData data = new CouponData();

        try {
            data.id = json.getString("id");
        } catch (JSONException e) {
            // A coupon without an id is dropped because imageUrl and any lookup need the id.
            return null;
        }

        try {
            data.date = json.getString("date");
        } catch (JSONException e) {
            data.date = "";
        }

        try {
            data.title = json.getString("title");
        } catch (JSONException e) {
            data.title = "";
        }

        try {
            data.body = json.getString("body");
        } catch (JSONException e) {
            data.body = "";
        }

        try {
            data.interval = json.getString("interval");
        } catch (JSONException e) {
            data.interval = "";
        }

        try {
            data.condition = json.getString("condition");
        } catch (JSONException e) {
            data.condition = "";
        }

        return data;
    }

    /**
     * Example: id "1" gives ServerImageUrl followed by "coupon/1.png".
     */
    public String imageUrl() {
        return Constants.ServerImageUrl +  "coupon/" + id + ".png";
    }
}
