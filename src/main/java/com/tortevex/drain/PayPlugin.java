/*
 * Base class for pay plugins. Its channel operations do nothing or return "", false or null, so a
 * subclass overrides only what its channel supports. It holds the shared pay state (product info,
 * real pay type, and flags for a started pay, a consumed purchase and a recovered purchase)
 * together with the listeners. onResult forwards a result to the pay listener when one is set;
 * PayResultDispatcher calls it on the UI thread.
 */
package com.tortevex.drain;

import android.content.Context;
import android.content.res.Resources;

import java.util.Hashtable;

public class PayPlugin {
	
	public void payForProduct(Hashtable<String, String> info) {};
	public void showCommitReceiptUI() {};
	public void retryCommitReceipt() {};
	public void retryConsume() {};
	public void setDebugMode(boolean isDebug) {};
	public boolean canRequestProducts() {
		return false;
	};

	protected String mSignRespData = "";
	protected Context mContext; //插件初始化后的context
	protected Context mGameContext; //game的context
	protected Hashtable<String, String> mProductInfo;
	protected String mRealPayType = "";
	/**
	 * getIconId resolves this name through getIdentifier, which returns 0 when no drawable has
	 * this name.
	 */
	public String mIconName = "_sdk_icon.png";
	
	/**
	 * Set by a subclass when a pay starts (PurifyMaple.payForProduct does this) and read through
	 * isBeginPay.
	 */
	protected boolean mIsBeginPay = false;
	protected boolean mIsConsumedSuccess = false;
	protected boolean mIsSuccessWithReconsumption = false; //是否为找回交易成功
	private PayResultListener mResultListener;
	public Hashtable<String, Object> getPayInfoStart() {return null;};
	public ActivityEventListener getActivityEventListener() { return null; };
	
	private QueryResultListener mIapQueryResultListener; 	//返回获取商品情况
	/**
	 * Filled by setReceiptStatus. A subclass's receipt handler is fetched back through
	 * getReceiptListener.
	 */
	private AshoreDrain mQueryReceiptStatusListener; 	//查询收据情况情况
	
	public void setResultListener(PayResultListener listener) {
    	mResultListener = listener;
    };
    public PayResultListener getResultListener() {
		return mResultListener;
	};
	
	public String getProductId() { return ""; };
	public String getSignReqData() { return ""; };
	public void   setSignRespData(String sign) { mSignRespData = sign; };
	public String getRecipt() { return ""; };
	
	public String getPluginVersion() { return ""; };
	public String getSDKVersion() { return ""; };
	public void configDeveloperInfo(Hashtable<String, String> cpInfo){};
	public void initSDKAfterconfigDeveloperInfo(PurchaseListener listener) {};
	
	/**
	 * Without a listener the result is dropped silently.
	 */
	public void onResult(int ret, String msg) {
		if (null != mResultListener) {
    		mResultListener.onResult(ret, msg);
    	}
	};

	public void setPayProductInfo(Hashtable<String, String> info) {
		mProductInfo = info;
	};
	public void setRealPayType(String type) {
		mRealPayType = type;
	};
	
	/**
	 * Does not touch mIconName. It only adds name to PluginRuntime's shared pay icon list, which
	 * keeps each name once.
	 */
	public void setIconName(String name) {
		PluginRuntime.addPayIconName(name);
	}
	/**
	 * The lookup uses mContext, not the game context, so mContext must be non-null; a name with no
	 * matching drawable gives 0.
	 */
	public int getIconId() {
		String res = mIconName;
		Resources resources = mContext.getResources();
		String packageName = mContext.getPackageName();
		return resources.getIdentifier(res, "drawable", packageName);
	}
	/**
	 * Sets only the game context; mContext, which getIconId uses, stays separate.
	 */
	public void setContext(Context context){
		mGameContext = context;
		
	};
	public Context getContext(){
		return mGameContext;
	};

	public boolean isBeginPay() {
		return mIsBeginPay;
	}
	
	public boolean ismIsConsumedSuccess() {
		return mIsConsumedSuccess;
	}

	public void setmIsConsumedSuccess(boolean mIsConsumedSuccess) {
		this.mIsConsumedSuccess = mIsConsumedSuccess;
	}
	
	public boolean ismIsSuccessWithReconsumption() {
		return mIsSuccessWithReconsumption;
	}

	public void setmIsSuccessWithReconsumption(boolean mIsSuccessWithReconsumption) {
		this.mIsSuccessWithReconsumption = mIsSuccessWithReconsumption;
	}
	
	public void setReceiptStatus(AshoreDrain listener) {
		this.mQueryReceiptStatusListener = listener;
	}
	
	public AshoreDrain getReceiptListener(){
		return mQueryReceiptStatusListener;
	}
}
