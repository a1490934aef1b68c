/*
 * Holds the user ID in memory and mirrors it in private shared preferences. initialize must run
 * before save, since it stores the context save uses and loads the stored ID, which is empty when
 * none was saved. Callers set userId and then call save, which writes it with apply, so the disk
 * write finishes in the background.
 */
package quavovex.a0002.System;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData
{
    private static SaveData mInstance;
    public Context mContext;

    public static SaveData getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new SaveData();
        }

        return mInstance;
    }

    // SavePref
    public String userId = "";

    // 値の読み込み
    public void initialize(Context context)
    {
        mContext = context;
        SharedPreferences savePref = context.getSharedPreferences(SharedPreferenceKey.key, Context.MODE_PRIVATE);
        userId = savePref.getString(SharedPreferenceKey.userId, "");
    }

    public void save()
    {
        SharedPreferences savePref = mContext.getSharedPreferences(SharedPreferenceKey.key,Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = savePref.edit();
        edit.putString(SharedPreferenceKey.userId, userId);
        edit.apply();
    }

    static class SharedPreferenceKey
    {
        public static String key = "A0002";

        public static String userId = "UserId";
    }
}
