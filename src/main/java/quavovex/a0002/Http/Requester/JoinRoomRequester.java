/*
 * Joins a room as the stored user. The request carries the userId held in the SaveData singleton
 * together with the given room id, and only a success flag is passed back.
 */
package quavovex.a0002.Http.Requester;

import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;
import quavovex.a0002.System.SaveData;

import org.json.JSONObject;

public class JoinRoomRequester {
    public static void join(String roomId, final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        SaveData saveData = SaveData.getInstance();

        params.put("command", "joinRoom");
        // The userId is read from SaveData when join is called, not when the reply arrives.
        params.put("userId", saveData.userId);
        params.put("roomId", roomId);

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                // The reply body is not inspected; the server call's success flag alone decides
                // the outcome.
                if (success) {
                    try {
                        callback.didReceiveData(true);
                    } catch (Exception e) {
                        callback.didReceiveData(false);
                    }
                }
                else {
                    callback.didReceiveData(false);
                }
            }
        });
    }

    public interface Callback {
        public void didReceiveData(boolean success);
    }
}
