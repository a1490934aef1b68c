package quavovex.a0001.Http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;

import quavovex.a0001.LFGLibrary.Http.LFGHttpConnection;
import quavovex.a0001.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiConnection {
    public static interface Callback {
        public void didReceiveData(boolean success, JSONObject json);
    }

    /**
     * Posts the map as a form body to the server API. The callback gets true only when the reply
     * parses as JSON and its "result" field is "0".
     */
    public static void post(HashMap<String, String> post, final Callback callback) {
        LFGHttpConnection connection = new LFGHttpConnection(LFGHttpConnection.RequestType.json, new LFGHttpConnection.Callback() {
            public void didReceiveData(boolean success, Object object) {
                if (success && object instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) object);

                        if (json.getString("result").equals("0")) {
                            callback.didReceiveData(true, json);
                            return;
                        }
                    } catch (JSONException e) {

                    }
                }

                // Reached on a failed request, a non-String reply, unparsable JSON, a missing
                // "result" or any other result code.
                callback.didReceiveData(false, null);
            }
        });

        // Joins the pairs as key=value with "&", e.g. {command=getNews} gives "command=getNews".
        // Pair order follows the HashMap, so it is not fixed. Values are URL-encoded, so a Base64
        // "+" or "=" reaches the server as it is.
        StringBuffer buffer = new StringBuffer();
        Iterator<String> keys = post.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();

            if (buffer.length() > 0) buffer.append("&");          // アンパサンドでつなぐ

            buffer.append(key + "=" + Uri.encode(post.get(key))); // key=value の形でアペンド
        }

        connection.execute(new String[] { Constants.ServerApiUrl, "POST", buffer.toString() });
    }
}
