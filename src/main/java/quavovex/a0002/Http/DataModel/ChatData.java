/*
 * Holds one chat message, built either from a server JSON object or from text the local user has
 * just typed.
 */
package quavovex.a0002.Http.DataModel;

import java.util.Date;

import quavovex.a0002.System.Base64Utility;
import quavovex.a0002.System.DateUtility;
import quavovex.a0002.System.SaveData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * チャットデータ
 */
public class ChatData {

    //ユーザID
    public String userId;
    //チャットメッセージ
    public String message;
    //作成日
    public Date date;

    /**
     * 通信用のJSONObjectから取得
     * @param json 通信用のJSON
     * @return 取得したチャットデータ 取得失敗時はnull
     */
    public static ChatData create(JSONObject json) {
        ChatData instance = new ChatData();

        //ユーザIDの取得
        try {
            // A message without a userId is rejected entirely, so callers must skip null results.
            instance.userId = json.getString("userId");
        } catch (JSONException e) {
            return null;
        }

        //チャットメッセージの取得(デコード処理を実施する)
        try {
            // The server sends the message Base64-encoded. A missing message keeps the entry with
            // empty text instead of dropping it.
            instance.message = Base64Utility.decode(json.getString("message"));
        } catch (JSONException e) {
            instance.message = "";
        }

        //メッセージが送られた日時の取得
        try {
            // The datetime is parsed with the pattern yyyyMMddHHmmss. Only a missing key rejects
            // the message here.
            instance.date = DateUtility.stringToDate(json.getString("datetime"), "yyyyMMddHHmmss");
        } catch (JSONException e) {
            return null;
        }

        return instance;
    }

    /**
     * 入力されたチャットメッセージから自分のチャットデータを生成する
     * @param message 入力されたチャットMSG
     * @return 作成したチャットデータを返却
     */
    public static ChatData create(String message) {
        ChatData instance = new ChatData();
        //自分のID・チャットメッセージ・作成日時を埋めておく
        instance.userId = SaveData.getInstance().userId;
        instance.message = message;
        instance.date = new Date();
        return instance;
    }
}
