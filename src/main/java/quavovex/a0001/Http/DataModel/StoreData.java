/*
 * Holds the single store's profile, read as strings from the store JSON object. create never
 * returns null, and each missing key becomes an empty string. The opening and closing times are
 * kept as text, not parsed.
 */
package quavovex.a0001.Http.DataModel;

import quavovex.a0001.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreData	{
	//	<name>店舗名</name>		名前
	//　　<description>説明</description>	説明　紹介文
	//　　<address>住所</address>		住所
	//　　<phone>電話番号</phone>		電話番号
	//　　<openTime>10:00</openTime>	開店時間
	//　　<closeTime>19:00</closeTime>	閉店時間

	public String name;
	public String description;
	public String address;
	public String phone;
	public String openTime;
	public String closeTime;
	
	static public StoreData create(JSONObject json) {
		StoreData data = new StoreData();
		
		try {
			data.name = json.getString("name");
		} catch (JSONException e) {
			data.name = "";
		}
		
		try {
			data.description = json.getString("description");
		} catch (JSONException e) {
			data.description = "";
		}

		try {
			data.address = json.getString("address");
		} catch (JSONException e) {
			data.address = "";
		}
		
		try {
			data.phone = json.getString("phone");
		} catch (JSONException e) {
			data.phone = "";
		}
    
		try {
			data.openTime = json.getString("openTime");
		} catch (JSONException e) {
			data.openTime = "";
		}

		try {
			data.closeTime = json.getString("closeTime");
		} catch (JSONException e) {
			data.closeTime = "";
		}
		
		return data;
	}
	
	/**
	 * Both image paths are fixed names under ServerImageUrl and do not depend on any parsed field.
	 * Example: the main image is ServerImageUrl followed by "top.png".
	 */
	public String mainImageUrl() {
		return Constants.ServerImageUrl + "top.png";
	}
	
	public String mapImageUrl() {
		return Constants.ServerImageUrl + "map.png";
	}
}
