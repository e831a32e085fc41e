/*
 * Shows a centered, non-cancelable dialog built from resources looked up by name. Its only button
 * dismisses the dialog, finishes the Activity and ends the process. context must be an Activity,
 * because it is cast to one.
 */
package com.tortevex.drain.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortevex.drain.utils.UIUtils;

public  class  DedicateSteak { 
	public static  void concertDedicate(final Context context){
		 System.out.println("showExitUI");
		 // Resource ids are resolved at runtime by type and name through UIUtils, so
		 // renaming a resource breaks the lookup without any compile error.
		 int styleId=UIUtils.getResId(context, "style", "style_dialog");
		  int layoutId=UIUtils.getResId(context, "layout", "humanity_whitewash");
		  final Dialog alert = new Dialog(context,styleId); 
		  LayoutInflater  mlayoutInflater = alert.getLayoutInflater();
		  final View v = mlayoutInflater.inflate(layoutId, null);
		  alert.setContentView(v); 
		  // Back presses and outside touches are ignored, so the button is the only way to close
		  // the dialog.
		  alert.setCancelable(false);
		  alert.setCanceledOnTouchOutside(false);
		  alert.show();
		  alert.getWindow().getAttributes();
		  ((Activity) context).getWindowManager();
		  alert.getWindow().setGravity(Gravity.CENTER);
		  // 退出游戏
		  Button tipsExitButton = (Button)v .findViewById(UIUtils.getResId(context, "id", "id_button_tips_exit"));
		  TextView tipsExitMessage = (TextView)v.findViewById(UIUtils.getResId(context, "id", "id_textview_tips_exit_msg"));
		  tipsExitMessage.setText(context.getString(UIUtils.getResId(context, "string", "string_purify_whitewash")));
		  // 退出游戏窗口
		  tipsExitButton.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View view) {
		    alert.dismiss();
		    ((Activity) context).finish();
		    // Ends the whole process right after finishing the Activity, so no other Activity
		    // stays alive.
		    System.exit(0);
		   }
		  });
 }
}
