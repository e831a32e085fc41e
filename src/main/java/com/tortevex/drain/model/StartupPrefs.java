/*
 * Wraps the private "start_up" preferences that hold a first-launch flag and a tracker name. init
 * must run before any other method, since they all use the prefs field it sets.
 */
package com.tortevex.drain.model;

import android.content.Context;
import android.content.SharedPreferences;

public class StartupPrefs {
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static Context appContext;

	public static void init(Context context) {
		appContext = context;
		prefs = appContext.getSharedPreferences("start_up",
				Context.MODE_PRIVATE);
	}

	public static void setNotFirstLaunch(boolean value) {
		editor = prefs.edit();
		editor.putBoolean("is_not_first", value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static boolean isNotFirstLaunch() {
		return prefs.getBoolean("is_not_first", false);
	}

	public static void setTrackerName(String trackerName) {
		editor = prefs.edit();
		editor.putString("keeper_attribute_trackername", trackerName);
		editor.commit();
	}

	public static String getTrackerName() {
		// Returns an empty string until a name has been saved.
		return prefs.getString("keeper_attribute_trackername", "");
	}
}
