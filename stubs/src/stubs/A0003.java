/*
 * Stands in for the apps' servers: the a0003 (shop) API of StubServer,
 * codes/server/A0003/server.php. Items, categories and news come from stubs/data/a0003.txt;
 * users with their profile, card, cart and history are kept in memory.
 */
package stubs;

import static stubs.StubServer.*;

import java.util.*;
import java.util.concurrent.*;

import org.json.*;

public class A0003 {
    public static class CartItem {
        public String itemId, color, size;
        public int number;
    }

    public static class Purchase {
        public String datetime;
        public final List<CartItem> items = new ArrayList<>();
    }

    /** profile holds name, kana, postCode, address, phone; card holds cardNo, expire, cvc, name; "" until set. */
    public static class User {
        public String id, email, password;
        public final Map<String, String> profile = new ConcurrentHashMap<>(), card = new ConcurrentHashMap<>();
        public final List<CartItem> cart = new CopyOnWriteArrayList<>();
        public final List<Purchase> history = new CopyOnWriteArrayList<>();
    }

    private static final String[] PROFILE = {"name", "kana", "postCode", "address", "phone"}, CARD = {"cardNo", "expire", "cvc", "name"};

    public final Map<String, User> users = new ConcurrentHashMap<>();

    private final JSONArray items, categories, news;
    private final Set<String> itemIds = new HashSet<>();
    private int lastId = 1000;

    A0003(Map<String, List<JSONObject>> seed) throws JSONException {
        for (JSONObject j : seed.get("item")) {
            j.put("price", j.getInt("price"));
            itemIds.add(j.getString("id"));
        }
        items = new JSONArray(seed.get("item"));
        categories = new JSONArray(seed.get("category"));
        news = new JSONArray(seed.get("news"));
    }

    JSONObject handle(String command, Map<String, String> p) throws JSONException {
        switch (command) {
            case "getItem":
                return obj("items", items);
            case "getCategory":
                return obj("categories", categories);
            case "getNews":
                return obj("news", news);
            case "createUser":
                User u = new User();
                u.email = dec(arg(p, "email"));
                u.password = dec(arg(p, "password"));
                check(!u.email.isEmpty() && find(u.email) == null, "email taken");
                u.id = String.valueOf(++lastId);
                for (String key : PROFILE) u.profile.put(key, "");
                for (String key : CARD) u.card.put(key, "");
                users.put(u.id, u);
                return obj("userId", u.id);
            case "login":
                u = find(dec(arg(p, "email")));
                check(u != null && u.password.equals(dec(arg(p, "password"))), "bad email or password");
                return obj("userId", u.id);
            case "getUser":
                JSONObject user = new JSONObject();
                for (Map.Entry<String, String> e : user(p).profile.entrySet()) user.put(e.getKey(), enc(e.getValue()));
                return obj("user", user);
            case "setUser":
                u = user(p);
                Map<String, String> values = new LinkedHashMap<>();
                for (String key : PROFILE) values.put(key, dec(arg(p, key)));
                u.profile.putAll(values);
                return obj();
            case "getCreditCard":
                return obj("card", new JSONObject(user(p).card));
            case "setCreditCard":
                u = user(p);
                values = new LinkedHashMap<>();
                for (String key : CARD) values.put(key, arg(p, key));
                u.card.putAll(values);
                return obj();
            case "getCart":
                return obj("cart", json(user(p).cart));
            case "setCart":
                u = user(p);
                List<CartItem> cart = new ArrayList<>();
                for (String entry : arg(p, "items").split(",")) {
                    if (entry.isEmpty()) continue;
                    String[] f = entry.split(":", -1);
                    check(f.length == 4 && itemIds.contains(f[0]), "bad cart entry " + entry);
                    CartItem c = new CartItem();
                    c.itemId = f[0];
                    c.number = Integer.parseInt(f[1]);
                    c.color = dec(f[2]);
                    c.size = dec(f[3]);
                    check(c.number > 0, "bad number " + entry);
                    cart.add(c);
                }
                u.cart.clear();
                u.cart.addAll(cart);
                return obj();
            case "purchase":
                u = user(p);
                check(!u.cart.isEmpty(), "empty cart");
                Purchase h = new Purchase();
                h.datetime = now();
                h.items.addAll(u.cart);
                u.history.add(h);
                u.cart.clear();
                return obj();
            case "getHistory":
                JSONArray list = new JSONArray();
                for (Purchase each : user(p).history) list.put(obj("items", json(each.items), "datetime", each.datetime));
                return obj("history", list);
            default:
                throw new IllegalArgumentException("unknown command " + command);
        }
    }

    private JSONArray json(List<CartItem> cart) throws JSONException {
        JSONArray list = new JSONArray();
        for (CartItem c : cart) {
            list.put(obj("itemId", c.itemId, "number", String.valueOf(c.number), "color", enc(c.color), "size", enc(c.size)));
        }
        return list;
    }

    private User find(String email) {
        for (User u : users.values()) if (u.email.equals(email)) return u;
        return null;
    }

    /** The user named by the userId parameter, failing the request when it is unknown or empty. */
    private User user(Map<String, String> p) {
        User u = users.get(arg(p, "userId"));
        check(u != null, "unknown userId");
        return u;
    }
}
