/*
 * Caches the environment flag in mEnv, loaded from its own preferences file by init, so getEnv
 * returns "0" before init runs. switchToAlpha updates memory first and persists only when init has
 * run.
 */
package com.tortevex.drain.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored server-environment switch: "1" once ServerAddress has moved to the alpha servers, "0"
 * before.
 */
public class ServerEnv {
    private static final String KEY = "server_env";
    private static SharedPreferences mPrefs;
    private static String mEnv = "0";

    public static void init(Context context) {
        mPrefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        mEnv = mPrefs.getString(KEY, "0");
    }

    public static String getEnv() {
        return mEnv;
    }

    public static void switchToAlpha() {
        mEnv = "1";
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY, mEnv).apply();
        }
    }
}
