/*
 * Sends a form-encoded POST to the fixed server API URL through LFGHttpConnection and reduces the
 * reply to a success flag plus parsed JSON. The caller's callback receives true and the JSONObject
 * only when the response is a String that parses as JSON and whose "result" field equals "0".
 * Every other outcome, including a failed connection, a non-string result, an unparsable body or
 * another result code, gives false and null.
 */
package quavovex.a0003.Http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Set;

import quavovex.a0003.LFGLibrary.Http.LFGHttpConnection;
import quavovex.a0003.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiConnection {
    public interface Callback{
        void didReceiveData(boolean isSuccess, JSONObject jsonObject);
    }
    /**
     * data must be non-null; an empty map sends an empty body.
     */
    public static void post(HashMap<String , String> data, final Callback callback){
        LFGHttpConnection connection = new LFGHttpConnection(LFGHttpConnection.RequestType.json,
            new LFGHttpConnection.Callback() {
                public void didReceiveData(boolean isSuccess, Object result) {
                    if(isSuccess && result instanceof String) {
                        try {
                            JSONObject json = new JSONObject((String) result);
                            if(json.getString("result").equals("0")) {
                                callback.didReceiveData(true, json);
                                return;
                            }
                        }catch (JSONException e){}
                    }
                    callback.didReceiveData(false, null);
                }
            }
        );
        // Builds "k1=v1&k2=v2" in HashMap iteration order, with keys as given and values URL-encoded.
        StringBuffer param = new StringBuffer();
        Set<String> keys = data.keySet();
        for(String k : keys) {
            if(param.length() > 0){
                param.append("&");
            }
            param.append(k + "=" + Uri.encode(data.get(k)));
        }
        connection.execute(Constants.ServerApiUrl, "POST", param.toString());
    }

}
