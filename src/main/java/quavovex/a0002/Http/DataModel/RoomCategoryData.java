/*
 * Parses a room category, its title and its rooms from server JSON. A category is returned only
 * when it has an id.
 */
package quavovex.a0002.Http.DataModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ルームカテゴリ情報
 */
public class RoomCategoryData {

    //カテゴリID
    public String id = null;
    //カテゴリ名
    public String title;
    //カテゴリに属する部屋の一覧
    public ArrayList<RoomData> rooms;

    /**
     * 通信用のJSONObjectから取得
     * @param json 通信用のJSON
     * @return 取得したデータ 取得失敗時はnull
     */
    public static RoomCategoryData create(JSONObject json) {
        RoomCategoryData instance = new RoomCategoryData();

        //カテゴリIDの取得
        try {
            // Without an id the whole category is rejected.
            instance.id = json.getString("id");
        } catch (JSONException e) {
            //カテゴリIDが取得できない場合はデータとして正常ではないので、nullを返却
            return null;
        }

        //カテゴリ名の取得
        try {
            // A missing title becomes an empty string, and the category is kept.
            instance.title = json.getString("title");
        } catch (JSONException e) {
            instance.title = "";
        }

        //カテゴリに属するルームの一覧を取得
        try {
            // The list is created before parsing, so rooms is never null on a returned instance.
            instance.rooms = new ArrayList<>();
            JSONArray jsonArray = json.getJSONArray("rooms");
            for(int i = 0; i < jsonArray.length(); i++) {
                RoomData roomData = RoomData.create(jsonArray.getJSONObject(i));
                // Entries that RoomData rejects for lacking an id are skipped, and the rest are
                // kept.
                if (roomData == null) { continue; }
                instance.rooms.add(roomData);
            }
        } catch (JSONException e) {
            // A missing rooms array, or an element that is not an object, leaves an empty list and
            // discards rooms already parsed. For example, [room, 5, room] throws at index 1 and
            // gives no rooms.
            instance.rooms = new ArrayList<>();
        }

        return instance;
    }
}
