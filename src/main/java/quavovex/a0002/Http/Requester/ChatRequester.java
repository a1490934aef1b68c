/*
 * Fetches one room's chat messages. It sends a getChat request for the given room id through
 * ApiConnection, turns the "chats" array of the reply into ChatData objects, and hands the list to
 * the caller's Callback.
 */
package quavovex.a0002.Http.Requester;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0002.Http.ApiConnection;
import quavovex.a0002.Http.DataModel.ChatData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRequester {
    public static void fetch(String roomId, final Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("command", "getChat");
        params.put("roomId", roomId);

        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject data) {
                // A missing "chats" key, a non-object element or any other exception inside the
                // try reports failure with a null list, so the caller never receives a partly
                // built list.
                if (success) {
                    try {
                        ArrayList<ChatData> chats = new ArrayList<>();
                        JSONArray chatsJson = data.getJSONArray("chats");

                        for (int i=0; i<chatsJson.length(); i++) {
                            JSONObject chatJson = chatsJson.getJSONObject(i);
                            ChatData chat = ChatData.create(chatJson);

                            // Entries for which ChatData.create returns null are dropped instead
                            // of failing the fetch, and an empty array yields success with an
                            // empty list.
                            if (chat != null) {
                                chats.add(chat);
                            }
                        }

                        callback.didReceiveData(true, chats);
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
        public void didReceiveData(boolean success, ArrayList<ChatData> chats);
    }
}
