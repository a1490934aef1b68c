/*
 * Sends the user's profile to the server. The request holds the stored userId, the name passed
 * through Base64Utility.encode, and the gender and age group converted with their toValue methods.
 * It then reports success or failure to the caller.
 */
package quavovex.a0002.Http.Requester;

import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;
import quavovex.a0002.Http.DataModel.AgeGroup;
import quavovex.a0002.Http.DataModel.Gender;
import quavovex.a0002.System.Base64Utility;
import quavovex.a0002.System.SaveData;

import org.json.JSONObject;

public class UpdateUserRequester {
    public static void update(String name, Gender gender, AgeGroup ageGroup, final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        SaveData saveData = SaveData.getInstance();

        params.put("command", "updateUser");
        params.put("userId", saveData.userId);
        params.put("name", Base64Utility.encode(name));
        // gender and ageGroup are dereferenced here, so passing null for either throws before any
        // request is made.
        params.put("gender", gender.toValue());
        params.put("ageGroup", ageGroup.toValue());

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                // Only the success flag matters; no field of the reply is read.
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
