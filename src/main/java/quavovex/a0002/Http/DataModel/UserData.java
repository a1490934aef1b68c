/*
 * Parses a user profile from server JSON. The id and the creation date are required; a missing one
 * makes create return null. The other fields fall back to an empty string, unspecified or an empty
 * list, so gender, ageGroup and rooms are never null on a returned instance.
 */
package quavovex.a0002.Http.DataModel;

import java.util.ArrayList;
import java.util.Date;

import quavovex.a0002.System.Base64Utility;
import quavovex.a0002.System.Constants;
import quavovex.a0002.System.DateUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザ情報
 */

public class UserData {

    //ユーザID
    public String id;
    //名前
    public String name;
    //性別
    public Gender gender;
    //年齢層
    public AgeGroup ageGroup;
    //作成日付
    public Date createDate;
    //参加中の部屋一覧
    public ArrayList<String>rooms;

    /**
     * 通信用のJSONObjectから取得
     * @param json 通信用のJSON
     * @return 取得したデータ 取得失敗時はnull
     */
    public static UserData create(JSONObject json) {
        UserData instance = new UserData();

        //ユーザIDを取得
        try {
            instance.id = json.getString("id");
        } catch (JSONException e) {
            //ユーザIDが取得できない場合はデータとして正常ではないので、nullを返却
            return null;
        }

        //名前の取得
        try {
            String name = json.getString("name");
            // The server sends the name Base64-encoded.
            instance.name = Base64Utility.decode(name);
        } catch (JSONException e) {
            instance.name = "";
        }

        //性別の取得
        try {
            //APIから取得された性別情報を変換して保存
            String gender = json.getString("gender");
            Gender genderData = Gender.create(gender);
            // An unknown code, for which Gender.create returns null, becomes unspecified, just
            // like a missing key.
            instance.gender = genderData != null ? genderData : Gender.unspecified;
        } catch (JSONException e) {
            instance.gender = Gender.unspecified;
        }

        //年齢層の取得
        try{
            //APIから取得された年齢層の情報を変換して保存
            String ageGroup = json.getString("ageGroup");
            AgeGroup ageGroupData = AgeGroup.create(ageGroup);
            // Falls back to unspecified in the same way as gender, covering both unknown codes and
            // a missing key.
            instance.ageGroup = ageGroupData != null ? ageGroupData : AgeGroup.unspecified;
        } catch (JSONException e) {
            instance.ageGroup = AgeGroup.unspecified;
        }

        //作成日の取得
        try {
            Date date = DateUtility.stringToDate(json.getString("createDate"), "yyyyMMddHHmmss");
            // A date string that fails to parse with yyyyMMddHHmmss rejects the whole user, just
            // like a missing key.
            if (date == null) { return null; }
            instance.createDate = date;
        } catch (JSONException e) {
            return null;
        }

        //参加ルーム一覧の取得
        try {
            // rooms holds room IDs as strings, not RoomData objects.
            instance.rooms = new ArrayList<>();
            JSONArray jsonArray = json.getJSONArray("rooms");
            for(int i = 0; i < jsonArray.length(); i++) {
                instance.rooms.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            // A missing array, or a failure on any element, leaves an empty list and discards
            // rooms already read.
            instance.rooms = new ArrayList<>();
        }

        return instance;
    }

    /**
     * Static, so a URL can be built from a bare ID, such as ChatData.userId, without a parsed
     * UserData. For example, id "7" gives the base followed by "user/7".
     */
    public static String imageUrl(String userId) {
        return Constants.ServerImageUrl + "user/" + userId;
    }
}
