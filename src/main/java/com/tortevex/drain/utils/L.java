/*
 * Writes debug messages under the fixed log tag "L", which is the class's simple name.
 */
package com.tortevex.drain.utils;

import android.util.Log;

/**
 * Log 工具
 *
 */
public class L {
	private final static String TAG = L.class.getSimpleName(); 
	
	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}
}
