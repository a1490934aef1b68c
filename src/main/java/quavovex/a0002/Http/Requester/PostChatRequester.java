/*
 * Posts one chat message to a room as the stored user and reports only whether the server call
 * succeeded.
 */
package quavovex.a0002.Http.Requester;

import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;
import quavovex.a0002.System.Base64Utility;
import quavovex.a0002.System.SaveData;

import org.json.JSONObject;

public class PostChatRequester {
    public static void post(String roomId, String message, final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        SaveData saveData = SaveData.getInstance();

        params.put("command", "postChat");
        params.put("roomId", roomId);
        params.put("userId", saveData.userId);
        // The message text goes through Base64Utility.encode before it is added to the parameters,
        // while roomId and userId are sent as they are.
        params.put("message", Base64Utility.encode(message));

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                // success is forwarded unchanged, and the response body is ignored.
                callback.didReceiveData(success);
            }
        });
    }

    public interface Callback {
        public void didReceiveData(boolean success);
    }
}
