/*
 * Holds the shared list of users. fetch posts a getUser request and, when the "users" array
 * parses, swaps in a new list of UserData. query looks a user up by id in whatever list is
 * currently held. The list starts empty, so query finds nothing until a fetch has succeeded.
 */
package quavovex.a0002.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;
import quavovex.a0002.Http.DataModel.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequester {
    private static UserRequester instance = new UserRequester();
    public ArrayList<UserData> users;

    public UserRequester() {
        users = new ArrayList<>();
    }

    public static UserRequester getInstance() {
        return instance;
    }

    public void fetch(final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("command", "getUser");

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                if (success) {
                    // This local list shadows the field, hence UserRequester.this.users below to
                    // assign it; the swap happens only after every element parsed, so a failed
                    // parse keeps the old list.
                    ArrayList<UserData> users = new ArrayList<>();

                    try {
                        JSONArray usersJson = data.getJSONArray("users");

                        for (int i=0; i<usersJson.length(); i++) {
                            JSONObject userJson = usersJson.getJSONObject(i);
                            UserData userData = UserData.create(userJson);

                            if (userData != null) {
                                users.add(userData);
                            }
                        }

                        UserRequester.this.users = users;
                        callback.didReceiveData(true);
                    } catch (JSONException e) {
                        callback.didReceiveData(false);
                    }
                } else {
                    callback.didReceiveData(false);
                }
            }
        });
    }

    /**
     * Scans linearly, comparing each user's id with equals, and returns the first match, or null
     * when nothing matches, including before any successful fetch.
     */
    public UserData query(String id) {
        for (UserData user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }

        return null;
    }

    public interface Callback {
        public void didReceiveData(boolean success);
    }
}
