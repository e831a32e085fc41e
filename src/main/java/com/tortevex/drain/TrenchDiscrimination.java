package com.tortevex.drain;

import android.os.Bundle;

public interface TrenchDiscrimination {

	/**
	 * 支付成功
	 * @param retData
     */
	public void onPaySucceed(Bundle retData);

	/**
	 * 支付错误
	 * @param code
     */
	public void onPayFailed(GrowlPants code);

	/**
	 * 用户主动取消
     */
	public void onPayCanceled();

}
