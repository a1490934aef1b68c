/*
 * Parses a room's id and title from JSON, and derives the room's image URL from its id.
 */
package quavovex.a0002.Http.DataModel;

import quavovex.a0002.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ルーム情報
 */
public class RoomData {

    //ルームID
    public String id;
    //ルーム名
    public String title;

    /***
     * 通信用のJSONObjectから取得
     * @param json 通信用JSON
     * @return 取得したデータ 取得失敗時はnull
     */
    public static RoomData create(JSONObject json) {
        RoomData instance = new RoomData();

        //ルームIDの取得
        try {
            // The id is required because the image URL is built from it.
            instance.id = json.getString("id");
        } catch (JSONException e) {
            //ルームIDが取得できない場合はデータ的に正常ではないと判断してnullを返却
            return null;
        }

        //ルーム名の取得
        try {
            instance.title = json.getString("title");
        } catch (JSONException e) {
            instance.title = "";
        }

        return instance;
    }

    /**
     * 画像URLを取得
     * @return 画像URL
     */
    public String imageUrl() {
        // The URL is ServerImageUrl, then "room/", then the id. For example, id "12" gives the
        // base followed by "room/12".
        return Constants.ServerImageUrl + "room/" + id;
    }
}
