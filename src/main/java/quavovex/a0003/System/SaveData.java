/*
 * Keeps the user id and three lists of ids in one shared instance and mirrors them to private
 * SharedPreferences. initialize() must run before the fields or save() are used. It stores the
 * Context, reads each value and turns each comma-joined string back into a list. save() writes the
 * current fields back under the same keys, joining each list with commas.
 */
package quavovex.a0003.System;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringJoiner;

public class SaveData {

    private static SaveData mInstance = null;

    public Context mContext = null;

    ////////////////////////
    // データ
    ////////////////////////

    public String userId;

    public ArrayList<String> favoriteItemIds = null;

    public ArrayList<String> favoriteNewsIds = null;
    public ArrayList<String> readNewsIds = null;

    public SaveData() {
    }

    public static SaveData getInstance() {
        if (mInstance == null) {
            mInstance = new SaveData();
        }
        return mInstance;
    }

    public void initialize(Context context) {
        mContext = context;

        // The file name "A0003" holds all stored data, so changing it starts from empty values.
        SharedPreferences pref = context.getSharedPreferences(SharedPreferenceKey.key, Context.MODE_PRIVATE);

        // A missing key gives "" for the id and an empty list for each id list.
        userId = pref.getString(SharedPreferenceKey.UserId, "");

        String joinedFavoriteItemIds = pref.getString(SharedPreferenceKey.FavoriteItemIds, "");
        favoriteItemIds = new ArrayList<>();
        // Empty pieces are skipped, so "" gives an empty list and "a,,b" gives [a, b].
        for (String item : joinedFavoriteItemIds.split(",")) {
            if (item.length() > 0) {
                favoriteItemIds.add(item);
            }
        }

        String joinedFavoriteNewsIds = pref.getString(SharedPreferenceKey.FavoriteNewsIds, "");
        favoriteNewsIds = new ArrayList<>();
        for (String item : joinedFavoriteNewsIds.split(",")) {
            if (item.length() > 0) {
                favoriteNewsIds.add(item);
            }
        }

        String joinedReadNewsIds = pref.getString(SharedPreferenceKey.ReadNewsIds, "");
        readNewsIds = new ArrayList<>();
        for (String item : joinedReadNewsIds.split(",")) {
            if (item.length() > 0) {
                readNewsIds.add(item);
            }
        }
    }

    public void save() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SharedPreferenceKey.key, Context.MODE_PRIVATE).edit();
        {
            editor.putString(SharedPreferenceKey.UserId, this.userId);

            // Ids must not contain commas, because initialize() splits on each comma and "a,b"
            // would return as two ids. An empty list is stored as "".
            StringJoiner joinedFavoriteItemIds = new StringJoiner(",");
            for (String item : this.favoriteItemIds) {
                joinedFavoriteItemIds.add(item);
            }
            editor.putString(SharedPreferenceKey.FavoriteItemIds, joinedFavoriteItemIds.toString());

            StringJoiner joinedFavoriteNewsIds = new StringJoiner(",");
            for (String item : this.favoriteNewsIds) {
                joinedFavoriteNewsIds.add(item);
            }
            editor.putString(SharedPreferenceKey.FavoriteNewsIds, joinedFavoriteNewsIds.toString());

            StringJoiner joinedReadNewsIds = new StringJoiner(",");
            for (String item : this.readNewsIds) {
                joinedReadNewsIds.add(item);
            }
            editor.putString(SharedPreferenceKey.ReadNewsIds, joinedReadNewsIds.toString());
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting errors.
        editor.apply();
    }

    /**
     * These names are the stored keys, so renaming one leaves its old value unread.
     */
    static class SharedPreferenceKey {
        public static String key = "A0003";
        public static String UserId = "UserId";

        public static String FavoriteItemIds = "FavoriteItemIds";
        public static String FavoriteNewsIds = "FavoriteNewsIds";
        public static String ReadNewsIds = "ReadNewsIds";
    }
}
