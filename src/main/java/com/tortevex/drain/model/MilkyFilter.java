package com.tortevex.drain.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored server-environment switch: "1" once PantsPurify has moved to the alpha servers, "0"
 * before.
 */
public class MilkyFilter {
    private static final String KEY = "server_env";
    private static SharedPreferences sPrefs;
    private static String sEnv = "0";

    public static void milkySteak(Context context) {
        sPrefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        sEnv = sPrefs.getString(KEY, "0");
    }

    public static String rejectCoffin() {
        return sEnv;
    }

    public static void offensiveNut() {
        sEnv = "1";
        if (sPrefs != null) {
            sPrefs.edit().putString(KEY, sEnv).apply();
        }
    }
}
