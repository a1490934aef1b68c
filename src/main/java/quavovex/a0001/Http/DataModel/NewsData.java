/*
 * Turns one news entry JSON object into four strings. create never returns null, and any missing
 * key becomes an empty string, so the news fetch keeps every element it can read as an object.
 */
package quavovex.a0001.Http.DataModel;

import quavovex.a0001.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsData {
    //	<news>
    //　　<id>1</id>
    //　　<title>ニュースタイトル</title>
    //　　<body>ニュース内容</body>
    //　　<date>20110101000000</date>
    //	</news>
    public String id;
    public String title;
    public String body;
    public String date;

    static public NewsData create(JSONObject json) {
        NewsData data = new NewsData();

        try {
            data.id = json.getString("id");
        } catch (JSONException e) {
            data.id = "";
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
            data.date = json.getString("date");
        } catch (JSONException e) {
            data.date = "";
        }

        return data;
    }

    public String imageUrl() {
        // Example: id "7" gives ServerImageUrl followed by "news/7.png". The date string is kept
        // as received and is not parsed here.
        return Constants.ServerImageUrl + "news/" + id + ".png";
    }
}
