/*
 * Wraps Android runtime permission checks. Below API 23 every permission counts as granted.
 * checkPermission asks for a missing permission, and the answer arrives later in the Activity's
 * onRequestPermissionsResult under the given action code.
 */
package com.tortevex.drain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
	// 未授权时发起申请，返回是否已授权
	public static boolean checkPermission(Activity context, String permission, int action){
		boolean containsPermission = hasPermission(context,permission);
		if(!containsPermission){
			ActivityCompat.requestPermissions(context,new String[]{permission}, action);
		}
		// Returns the state from before the request, so false means a request was started, not
		// that the user denied it.
		return containsPermission;
	}

	public static void requestPermissions(Activity context,String[] permission,int action){
		ActivityCompat.requestPermissions(context, permission, action);
	}

	public static boolean shouldShowRationale(Activity context, String permission){
		return context.shouldShowRequestPermissionRationale(permission);
	}

	public static boolean hasPermission( Context context,  String permission){
		// Short-circuits so that checkSelfPermission is called only on API 23 and above.
		return (!isRuntimePermission() || context.checkSelfPermission(permission)
				== PackageManager.PERMISSION_GRANTED);
	}


	public static boolean isRuntimePermission(){
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}


}
