package com.tortevex.drain.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored server-environment switch: "1" once PantsPurify has moved to the alpha servers, "0"
 * before.
 */
public class MilkyFilter {
    private static final String KEY = "server_env";
    private static SharedPreferences mPrefs;
    private static String mEnv = "0";

    public static void milkySteak(Context context) {
        mPrefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        mEnv = mPrefs.getString(KEY, "0");
    }

    public static String rejectCoffin() {
        return mEnv;
    }

    public static void offensiveNut() {
        mEnv = "1";
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY, mEnv).apply();
        }
    }
}
