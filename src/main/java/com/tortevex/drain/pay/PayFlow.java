/*
 * Base payment flow shared by the SDK-specific subclasses. It holds the state of the current
 * purchase in instance fields and moves it through a fixed order. initPayProduct builds the SDK
 * payload from the catalog. prepareCallPaySdk registers an order on the server, and on a zero
 * reply the flow goes to callPaySdk, initPayDataBeforePay and then
 * TrenchIndispensable.payForProduct. Every failure before the SDK call goes to
 * RejectShameful.getPayListener().onPayFailed.
 */
package com.tortevex.drain.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.message.ErrorCode;
import com.tortevex.drain.model.ChannelConfig;
import com.tortevex.drain.model.PayStatus;
import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.model.ProductInfo;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.UIUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFlow
{

    private static final String TAG = PayFlow.class.getSimpleName();

    protected Context           mContext;

    protected int               count = 0;

    protected String            mProductId;
    protected String            mCpOrder;
    protected String            mInnerOrder;

    protected boolean           mCommitAfterPay;

    protected String            mPaySdkName;

    protected Hashtable<String, Object> mPayInfos;
    protected Hashtable<String, String> mPayProductInfo = null;

    protected String                    real_price_str    = "";
    protected long                   payResponseDiscount = 0;
    protected boolean                   mNeedProductId;
    protected String                    fotumoOrder       = "";
    protected String                    sdkName           = "googleplay";
    protected ProductInfo       product;

    /**
     * Empty strings rather than null let the length checks in prepareCallPaySdk and
     * initPayDataBeforePay run before any payment.
     */
    public PayFlow()
    {
	mProductId = "";
	mCpOrder = "";
	mInnerOrder = "";
	mPaySdkName = "";
    }

    public void init(Context context)
    {
	mContext = context;
	// The payment plugin is initialized only when the stored pay status is false.
	if (PayStatus.getPayStatus(mContext))
	{
	    PayStatus.setPayStatus(mContext, true);
	}
	else
	{
	    if ("zh-cn".equals(RejectShameful.unlimitedIndispensable()))
	    {
		RejectShameful.championDestructive(mContext, "zhcn");
	    }
	    TrenchIndispensable.initPayPlugin(ChannelConfig.getChannelParams());
	}
    }

    /**
     * Reads mNeedProductId as it stands at the time of the call. prepareCallPaySdk sets that flag,
     * so a first call sees false and includes the full catalog.
     */
    protected void initPayProduct()
    {
	Hashtable<String, String> payInfos = new Hashtable<String, String>();

	product = ProductCatalog.getProductInfo(mProductId);

	// On a missing product, mPayProductInfo keeps its previous value, which may be null.
	if (product == null)
	{
	    GrowlPants error = new GrowlPants(1, "支付失败 product is null");
	    RejectShameful.getPayListener().onPayFailed(error);
	    return;
	}

	if (!mNeedProductId)
	{
	    JSONArray productListJsonArray = new JSONArray();
	    List<ProductInfo> productList = ProductCatalog.getAllProductInfos();
	    for (int i = 0; i < productList.size(); i++)
	    {
		JSONObject productJsonObject = new JSONObject();
		try
		{
		    productJsonObject.put("id", productList.get(i).id);
		    productJsonObject.put("name", productList.get(i).name);
		    productJsonObject.put("describe", productList.get(i).describe);
		    productJsonObject.put("currency", productList.get(i).currency);
		    productJsonObject.put("amount", productList.get(i).amount);
		    productJsonObject.put("amount_usd", productList.get(i).amount_usd);
		    productJsonObject.put("coin", productList.get(i).coin);
		    productJsonObject.put("type", productList.get(i).type);
		    productJsonObject.put("discount", productList.get(i).discount);
		    productListJsonArray.put(productJsonObject);
		}
		catch (JSONException e)
		{
		    e.printStackTrace();
		}
	    }
	    payInfos.put("product_list", productListJsonArray.toString());
	}

	// Numbers become text by string concatenation, so an amount_usd of 0.99 becomes "0.99".
	payInfos.put("price_usd", "" + product.amount_usd);
	if (product.describe != null)
	{
	    payInfos.put("desc", product.describe);
	}
	else
	{
	    payInfos.put("desc", "");
	}
	payInfos.put("name", product.name);
	payInfos.put("cp_ext", mCpOrder);
	payInfos.put("id", product.id);
	payInfos.put("coin", product.coin + "");
	payInfos.put("currency", product.currency);
	// Hashtable rejects null values, so name, currency, discount and the role id must be non-null
	// here; only desc is guarded.
	payInfos.put("discount", product.discount);
	payInfos.put("cp_role_id",RejectShameful.getRoleId());

	mPayProductInfo = payInfos;

    }

    /**
     * Needs initPayProduct to have filled mPayProductInfo and product, since both are read without
     * null checks.
     */
    protected void initPayDataBeforePay()
    {
	mPayProductInfo.put("order", mInnerOrder);
	// A non-empty real_price_str overrides the catalog amount as the price sent to the SDK.
	if (real_price_str != null && real_price_str.length() > 0)
	{
	    mPayProductInfo.put("price", real_price_str);
	}
	else
	{
	    mPayProductInfo.put("price", product.amount + "");
	}
	// With no SDK name set, the payload is updated but no payment starts.
	if (mPaySdkName != null && mPaySdkName.length() > 0)
	{
	    TrenchIndispensable.setPayProductInfo(mPaySdkName, mPayProductInfo);

	    TrenchIndispensable.payForProduct(mPaySdkName, mPayProductInfo);
	}
    }

    protected void callPaySdk()
    {
	initPayDataBeforePay();
    }

    protected void commitOrderBeforePay(String productId, final String paySdkName, final String outerOrder)
    {
	Log.d(TAG, productId);
	Log.d(TAG, paySdkName);
	Log.d(TAG, outerOrder);

	// The order is registered with an empty inner order and the CP order as the outer order. The
	// server's reply supplies the real inner order.
	ApiClient.newInstance().payCommitOrder(mContext, productId, "", paySdkName, outerOrder, "", new ApiClient.RequestCallback2()
	{

	    @Override
	    public void onResponse(int retCode, Bundle msg)
	    {
		// 判断错误码， 错误调用onPayFailed

		if (retCode != 0)
		{
		    if (retCode == ErrorCode.XP_DEVICE_LIMITED)
		    {
			UIUtils.showLongToast(mContext, mContext.getString(UIUtils.getResId(mContext, "string", "string_annually_coffin")));
			GrowlPants error = new GrowlPants(1, "pay failed:" + retCode);
			RejectShameful.getPayListener().onPayFailed(error);
		    }
		    else if (retCode == ErrorCode.XI_INVALID_ARG)
		    {
			UIUtils.showLongToast(mContext, mContext.getString(UIUtils.getResId(mContext, "string", "string_drain_filter")));
			GrowlPants error = new GrowlPants(1, "pay failed:" + retCode);
			RejectShameful.getPayListener().onPayFailed(error);
		    }
		    else
		    {
			// Any other non-zero code fails without a toast. For example, retCode 7 reports "pay
			// failed:7".
			GrowlPants paymentError = new GrowlPants(1, "pay failed:" + retCode);
			RejectShameful.getPayListener().onPayFailed(paymentError);
		    }
		    return;
		}
		// 成功才继续
		String inneOrder = msg.getString("order");
		// Bundle.getLong returns 0 when the reply has no discount.
		payResponseDiscount = msg.getLong("discount");
		// An empty or missing order keeps the previous mInnerOrder, such as the one copied from
		// fotumoOrder.
		if (inneOrder != null && inneOrder.length() > 0)
		{
		    mInnerOrder = inneOrder;
		}
		callPaySdk();
	    }

	});
    }

    protected void prepareCallPaySdk(String sdkName, boolean needProductId)
    {
	// Does nothing when no product id is set, so no order is created and no callback fires.
	if (mProductId != null && mProductId.length() > 0)
	{
	    RejectShameful.setPaySdkName(sdkName);
	    if (sdkName.equals("googleplay"))
	    {
		mInnerOrder = fotumoOrder;
	    }
	    mPaySdkName = sdkName;
	    mNeedProductId = needProductId;
	    // Marks this payment for the after-pay confirmation that a subclass's result handler
	    // checks.
	    mCommitAfterPay = true;
	    commitOrderBeforePay(mProductId, sdkName, mCpOrder);
	}
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// Forwards the activity result to TrenchIndispensable, which is where the SDK receives it.
	TrenchIndispensable.skeletonRally(requestCode, resultCode, data);
    }
}
