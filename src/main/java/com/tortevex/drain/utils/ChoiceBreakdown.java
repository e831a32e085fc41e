package com.tortevex.drain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class ChoiceBreakdown {
	// 未授权时发起申请，返回是否已授权
	public static boolean humanityDrain(Activity context, String permission, int action){
		boolean containsPermission = rallyMaple(context,permission);
		if(!containsPermission){
			ActivityCompat.requestPermissions(context,new String[]{permission}, action);
		}
		return containsPermission;
	}

	public static void growlHumanity(Activity context,String[] permission,int action){
		ActivityCompat.requestPermissions(context, permission, action);
	}

	public static boolean coffinConcert(Activity context, String permission){
		return context.shouldShowRequestPermissionRationale(permission);
	}

	public static boolean rallyMaple( Context context,  String permission){
		return (!threshPurify() || context.checkSelfPermission(permission)
				== PackageManager.PERMISSION_GRANTED);
	}


	public static boolean threshPurify(){
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}


}
