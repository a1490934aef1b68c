/*
 * Process-wide singleton that keeps the user id and name in memory and persists them to the
 * private SharedPreferences file named by SharedPreferenceKey.key. initialize must be called with
 * a Context first: it stores that context and loads both values, defaulting to empty strings. save
 * relies on the stored context to write the current fields back.
 */
package quavovex.a0001.System;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData {

    public String userId = "";
    public String userName = "";

    private static SaveData mInstance = null;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SaveData getInstance() {
        if (mInstance == null) {
            mInstance = new SaveData();
        }
        return mInstance;
    }

    public Context mContext;

    public void initialize(Context context) {
        mContext = context;
        SharedPreferences prefs = mContext.getSharedPreferences(SharedPreferenceKey.key, Context.MODE_PRIVATE);
        userId = prefs.getString(SharedPreferenceKey.userId, "");
        userName = prefs.getString(SharedPreferenceKey.userName, "");
    }

    public void save() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SharedPreferenceKey.key, Context.MODE_PRIVATE).edit();
        editor.putString(SharedPreferenceKey.userId, userId);
        editor.putString(SharedPreferenceKey.userName, userName);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    static class SharedPreferenceKey {

        public static String key = "A0001";
        public static String userId = "UserId";
        public static String userName = "UserName";
    }
}
