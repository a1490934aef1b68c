/*
 * Stands in for the apps' servers: the a0001 (restaurant) API of StubServer,
 * codes/server/A0001/server.php. Lists come from stubs/data/a0001.txt; ids and reviews are kept
 * in memory.
 */
package stubs;

import static stubs.StubServer.*;

import java.util.*;
import java.util.concurrent.*;

import org.json.*;

public class A0001 {
    /** type "0" store, "1" menu, "2" coupon; target the menu or coupon id, "" for the store; score "0".."10". */
    public static class Review { public String type, target, userId, name, score, message, date; }

    public final List<String> userIds = new CopyOnWriteArrayList<>();
    public final List<Review> reviews = new CopyOnWriteArrayList<>();

    private final JSONObject store;
    private final JSONArray menus, coupons, news;
    // The targets a review of each type may name.
    private final Map<String, Set<String>> targets = new HashMap<>();
    private int lastId = 1000;

    A0001(Map<String, List<JSONObject>> seed) throws JSONException {
        store = seed.get("store").get(0);
        coupons = new JSONArray(seed.get("coupon"));
        news = new JSONArray(seed.get("news"));
        targets.put("0", Collections.singleton(""));
        targets.put("1", ids(seed.get("menu")));
        targets.put("2", ids(seed.get("coupon")));
        menus = nest(seed.get("category"), "category", "items", seed.get("menu"), "category");
        for (JSONObject j : seed.get("review")) {
            review(j.getString("type"), j.getString("target"), j.getString("userId"), j.getString("name"),
                    j.getString("score"), j.getString("message"), j.getString("date"));
        }
    }

    JSONObject handle(String command, Map<String, String> p) throws JSONException {
        switch (command) {
            case "createUserId":
                userIds.add(String.valueOf(++lastId));
                return obj("userId", String.valueOf(lastId));
            case "getStore":
                return obj("store", store);
            case "getMenu":
                return obj("menus", menus);
            case "getCoupon":
                return obj("coupons", coupons);
            case "getNews":
                return obj("news", news);
            case "getReview":
                JSONArray list = new JSONArray();
                for (Review r : reviews) {
                    list.put(obj("type", r.type, "target", r.target, "userId", r.userId, "name", enc(r.name),
                            "score", r.score, "message", enc(r.message), "date", r.date));
                }
                return obj("reviews", list);
            case "postReview":
                String userId = arg(p, "userId"), type = arg(p, "type"), target = arg(p, "target"), score = arg(p, "score");
                check(userIds.contains(userId), "unknown userId");
                check(targets.containsKey(type) && targets.get(type).contains(target), "bad type or target");
                check(score.matches("[0-9]|10"), "bad score");
                review(type, target, userId, dec(arg(p, "name")), score, dec(arg(p, "message")), now());
                return obj();
            default:
                throw new IllegalArgumentException("unknown command " + command);
        }
    }

    private void review(String type, String target, String userId, String name, String score, String message, String date) {
        Review r = new Review();
        r.type = type;
        r.target = target;
        r.userId = userId;
        r.name = name;
        r.score = score;
        r.message = message;
        r.date = date;
        reviews.add(r);
    }

    private static Set<String> ids(List<JSONObject> records) throws JSONException {
        Set<String> ids = new HashSet<>();
        for (JSONObject j : records) ids.add(j.getString("id"));
        return ids;
    }
}
