/*
 * Keeps an integer counter in the "google_client_id" preferences under "google_id", with methods
 * to read it, bump it by one, or reset it to zero.
 */
package com.tortevex.drain;

import android.content.Context;
import android.content.SharedPreferences;

public class GoogleClientId {
    /**
     * Increment the google id
     * @param context
     */
    public static void increment(Context context){
        // Reads the stored value (0 if never written) and writes it plus one, so a fresh install
        // goes from 0 to 1; commit writes synchronously.
        int currentId = get(context);
        SharedPreferences pref = context.getSharedPreferences("google_client_id", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("google_id", ++currentId);
        editor.commit();
    }

    /**
     * Get google id
     * @param context
     * @return
     */
    public static int get(Context context){
        SharedPreferences sp = context.getSharedPreferences("google_client_id", 0);
        return sp.getInt("google_id", 0);
    }

    /**
     * reset the google id
     * @param context
     */
    public static void reset(Context context){
        SharedPreferences pref = context.getSharedPreferences("google_client_id", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("google_id", 0);
        editor.commit();
    }
}
