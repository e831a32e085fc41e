/*
 * Stores and reads one boolean under the key "pay_status" in a private SharedPreferences file of
 * the same name.
 */
package com.tortevex.drain.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PayStatus {

	/**
	 *修改后的支付状态
	 * @param context
	 */
	
	public static void setPayStatus(Context context,boolean pay_status){
		
		SharedPreferences pre=context.getSharedPreferences("pay_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=pre.edit();
		edit.putBoolean("pay_status", pay_status);
		// commit writes synchronously before returning.
		edit.commit();
	}
	
	public static boolean getPayStatus(Context context){
		
		SharedPreferences pre=context.getSharedPreferences("pay_status", Context.MODE_PRIVATE);
		// Returns false if nothing was ever stored.
		return pre.getBoolean("pay_status", false);
	}
	
}
