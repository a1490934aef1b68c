/*
 * Keeps one shared list of room categories. getInstance returns the shared instance, and fetch
 * posts a getRoom request. When the "rooms" array parses, fetch replaces roomCategories with the
 * new list before notifying the caller. Readers see an empty list until the first successful
 * fetch, and they keep the last good list after a failed one.
 */
package quavovex.a0002.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;
import quavovex.a0002.Http.DataModel.RoomCategoryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRequester {
    /**
     * Created eagerly when the class loads; the public constructor still allows separate instances
     * with their own lists.
     */
    private static RoomRequester instance = new RoomRequester();
    public ArrayList<RoomCategoryData> roomCategories;

    public RoomRequester() {
        roomCategories = new ArrayList<>();
    }

    public static RoomRequester getInstance() {
        return instance;
    }

    public void fetch(final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("command", "getRoom");

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                if (success) {
                    // The new list is built on its own and assigned only after every element has
                    // been read, so a JSONException partway through leaves the previous
                    // roomCategories untouched.
                    ArrayList<RoomCategoryData> categories = new ArrayList<>();

                    try {
                        JSONArray categoriesJson = data.getJSONArray("rooms");

                        for (int i=0; i<categoriesJson.length(); i++) {
                            JSONObject categoryJson = categoriesJson.getJSONObject(i);
                            RoomCategoryData categoryData = RoomCategoryData.create(categoryJson);

                            if (categoryData != null) {
                                categories.add(categoryData);
                            }
                        }

                        roomCategories = categories;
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

    public interface Callback {
        public void didReceiveData(boolean success);
    }
}
