/*
 * Stands in for the apps' servers: the a0002 (chat) API of StubServer,
 * codes/server/A0002/server.php. Rooms and the first users and chats come from
 * stubs/data/a0002.txt; users, chats and uploaded images are kept in memory.
 */
package stubs;

import static stubs.StubServer.*;

import java.util.*;
import java.util.concurrent.*;

import org.json.*;

public class A0002 {
    /** gender "0".."2", ageGroup "0".."6", createDate yyyyMMddHHmmss, rooms the joined room ids. */
    public static class User {
        public String id, name, gender, ageGroup, createDate;
        public final List<String> rooms = new CopyOnWriteArrayList<>();
    }

    public static class Chat { public String userId, message, datetime; }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, List<Chat>> chats = new ConcurrentHashMap<>();
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private final JSONArray rooms;
    private int lastId = 1000;

    A0002(Map<String, List<JSONObject>> seed) throws JSONException {
        for (JSONObject j : seed.get("room")) chats.put(j.getString("id"), new CopyOnWriteArrayList<Chat>());
        rooms = nest(seed.get("category"), "id", "rooms", seed.get("room"), "category");
        for (JSONObject j : seed.get("user")) {
            User u = user(j.getString("id"), j.getString("name"), j.getString("gender"), j.getString("ageGroup"), j.getString("createDate"));
            for (int i = 0; i < j.getJSONArray("rooms").length(); i++) u.rooms.add(j.getJSONArray("rooms").getString(i));
        }
        for (JSONObject j : seed.get("chat")) chat(j.getString("roomId"), j.getString("userId"), j.getString("message"), j.getString("datetime"));
    }

    JSONObject handle(String command, Map<String, String> p) throws JSONException {
        switch (command) {
            case "createUser":
                return obj("userId", user(String.valueOf(++lastId), "", "0", "0", now()).id);
            case "getUser":
                JSONArray list = new JSONArray();
                for (User u : users.values()) {
                    list.put(obj("id", u.id, "name", enc(u.name), "gender", u.gender, "ageGroup", u.ageGroup,
                            "createDate", u.createDate, "rooms", new JSONArray(u.rooms)));
                }
                return obj("users", list);
            case "getRoom":
                return obj("rooms", rooms);
            case "getChat":
                list = new JSONArray();
                for (Chat c : room(p)) list.put(obj("userId", c.userId, "message", enc(c.message), "datetime", c.datetime));
                return obj("chats", list);
            case "postChat":
                room(p);
                chat(arg(p, "roomId"), user(p).id, dec(arg(p, "message")), now());
                return obj();
            case "updateUser":
                User u = user(p);
                String gender = arg(p, "gender"), ageGroup = arg(p, "ageGroup"), name = dec(arg(p, "name"));
                check(gender.matches("[0-2]") && ageGroup.matches("[0-6]"), "bad gender or ageGroup");
                u.name = name;
                u.gender = gender;
                u.ageGroup = ageGroup;
                return obj();
            case "joinRoom":
                u = user(p);
                room(p);
                if (!u.rooms.contains(arg(p, "roomId"))) u.rooms.add(arg(p, "roomId"));
                return obj();
            case "uploadUserImage":
                u = user(p);
                byte[] image = Base64.getDecoder().decode(arg(p, "image"));
                check(image.length > 8 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G', "image is no PNG");
                images.put(u.id, image);
                return obj();
            default:
                throw new IllegalArgumentException("unknown command " + command);
        }
    }

    private User user(String id, String name, String gender, String ageGroup, String createDate) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.gender = gender;
        u.ageGroup = ageGroup;
        u.createDate = createDate;
        users.put(id, u);
        return u;
    }

    private void chat(String roomId, String userId, String message, String datetime) {
        Chat c = new Chat();
        c.userId = userId;
        c.message = message;
        c.datetime = datetime;
        chats.get(roomId).add(c);
    }

    /** The user named by the userId parameter, failing the request when there is none. */
    private User user(Map<String, String> p) {
        User u = users.get(arg(p, "userId"));
        check(u != null, "unknown userId");
        return u;
    }

    /** The chats of the room named by the roomId parameter, failing the request when there is none. */
    private List<Chat> room(Map<String, String> p) {
        List<Chat> list = chats.get(arg(p, "roomId"));
        check(list != null, "unknown roomId");
        return list;
    }
}
