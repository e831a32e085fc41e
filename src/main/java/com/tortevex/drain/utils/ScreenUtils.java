/*
 * Reports the screen size in pixels from a static Activity, which setActivity must
 * register before any size query.
 */
package com.tortevex.drain.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

	private static Activity avt = null;
	
	public static void setActivity(Activity avt){
		ScreenUtils.avt = avt;
	}
	
	//获取屏幕宽高
	public static int[] getScreenWidthAndHeight(){
		int[] screen = new int[2];
		
		// Throws NullPointerException if no Activity was registered. The method returns
		// {widthPixels, heightPixels} from the default display's metrics.
		WindowManager wm = avt.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		
		screen[0] = metrics.widthPixels;
		screen[1] = metrics.heightPixels;
		
		return screen;
	}
}
