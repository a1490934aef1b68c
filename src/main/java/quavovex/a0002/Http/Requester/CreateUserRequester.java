/*
 * Asks the server to create a user with a createUser command and passes the returned "userId"
 * string to the caller's Callback, or null on failure.
 */
package quavovex.a0002.Http.Requester;

import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;

import org.json.JSONObject;

public class CreateUserRequester {
    public static void create(final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("command", "createUser");

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                if (success) {
                    // getString throws when "userId" is absent, and a null data object fails here
                    // too; both are caught and reported as failure with a null id.
                    try {
                        String userId = data.getString("userId");
                        callback.didReceiveData(true, userId);
                    } catch (Exception e) {
                        callback.didReceiveData(false, null);
                    }
                }
                else {
                    callback.didReceiveData(false, null);
                }
            }
        });
    }

    public interface Callback {
        public void didReceiveData(boolean success, String userId);
    }
}
