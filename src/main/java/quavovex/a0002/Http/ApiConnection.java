package quavovex.a0002.Http;

import android.net.Uri;

import java.util.HashMap;

import quavovex.a0003.LFGLibrary.Http.LFGHttpConnection;
import quavovex.a0002.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APIサーバにコネクションを作成するクラス
 */
//TODO:現状GETは未実装
public class ApiConnection {
    /**
     * 通信後コールバック
     */
    public interface Callback {
        /**
         * success is true only when the response parsed as JSON with result "0"; json is null
         * whenever success is false.
         */
        void didReceiveData(boolean success, JSONObject json);
    }

    /**
     * 送信
     * @param params 送信パラメータ(Key・Valueがパラメータのハッシュマップ)
     * @param callback コールバック
     */
    public static void post(HashMap<String, String>params, final Callback callback) {
        //接続インスタンスの作成
        LFGHttpConnection connection = new LFGHttpConnection(LFGHttpConnection.RequestType.json, new LFGHttpConnection.Callback() {
            /**
             * 通信後に呼び出されるコールバック
             * @param success 成功 or 失敗
             * @param result  サーバ側から返却されたデータ
             */
            @Override
            public void didReceiveData(boolean success, Object result) {
                // A result that is not a String is treated as a failure.
                if (success && result instanceof String) {
                    //取得データのJSON化
                    try {
                        JSONObject json = new JSONObject((String)result);
                        // Any other result value, a missing "result" key or unparsable JSON falls
                        // through to the failure callback below.
                        if (json.getString("result").equals("0")) {
                            //正常に返却されたことが確認できた場合にはレスポンスを返却
                            callback.didReceiveData(true, json);
                            // Returning here ensures the callback is called exactly once.
                            return;
                        }
                    } catch (JSONException e) {
                    }
                }
                callback.didReceiveData(false, null);
            }
        });

        //ハッシュマップからPOSTパラメータを作成
        StringBuffer paramBuffer = new StringBuffer();
        for (String key : params.keySet()) {
            // For example, {a=1, b=2} becomes "a=1&b=2", in HashMap iteration order; an empty map
            // sends an empty body. Values are URL-encoded, so {m=a+b} becomes "m=a%2Bb".
            if (paramBuffer.length() > 0) {
                paramBuffer.append("&");
            }
            paramBuffer.append(key + "=" + Uri.encode(params.get(key)));
        }

        //リクエストの実行
        connection.execute(Constants.ServerApiUrl, "POST", paramBuffer.toString());
    }
}
