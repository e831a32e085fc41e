/*
 * Shows a purchase screen for one product and lets the user pay either through an external plugin
 * app or through an official web page. onCreate builds the screen from the "Pay_Info" JSON extra,
 * the product catalog and config entries. Row taps move the selection, which is held only in which
 * of the two selection frames is visible. The pay button reads that visibility to pick a route:
 * the web route opens TrenchShameful with a tokenised URL, while the plugin route checks that the
 * plugin package is installed and starts it for a result. The plugin's reply, or a back or cancel
 * press, is passed to the pay listener from RejectShameful before the activity finishes.
 */
package com.tortevex.drain.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.SdkConstants;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.model.ProductInfo;
import com.tortevex.drain.model.RequestParams;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.MD5;
import com.tortevex.drain.utils.PurchaseMilestones;
import com.tortevex.drain.utils.ScreenUtils;
import com.tortevex.drain.utils.ServerAddress;
import com.tortevex.drain.utils.UIUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertSteak extends Activity implements View.OnClickListener
{
    private static final String TAG = ConvertSteak.class.getSimpleName();

    private TextView mTextViewProductName;

    private TextView mTextViewPrice;

    private View     mLinearLayoutGoogleplay;
    private View     mLinearLayoutOfficial;

    private View     mFrameLayoutGoogleplay;
    private View     mFrameLayoutOfficial;

    private View     mButtonPay;
    private View     mButtonPayBack;

    /**
     * Package and class name of the plugin's activity, read from config. The package name is also
     * what pay() checks for installation before the plugin is launched.
     */
    private String   mPackageName  = "";
    /**
     * Taken from the "cp_ext" field of the pay info and handed to the plugin unchanged as
     * "cp_order".
     */
    private String   mCPOrder      = "";
    private String   mCPProductId  = "";
    private String   mProductId    = "";

    private String   mClassName    = "";
    private String   mDownloadUrl  = "";
    private TextView mTextViewOfficialPayDesc;
    /**
     * Base address for the web payment route, read from the "Official_Pay" config entry.
     * startOfficialPay appends query parameters to it.
     */
    private String m_official_pay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// initViews looks up views inside this layout, so the content view must be set first.
	setContentView(UIUtils.getLayoutId(this,"elemental_unlimited"));
	initViews();
    }

    private void initViews()
    {
	try
	{

	    Bundle bundle = getIntent().getExtras();
	    String payInfo = bundle.getString("Pay_Info");
	    System.out.println("payInfo:" + payInfo);
	    // Any missing required field ("cp_ext", "cp_product_id", "id") throws JSONException. The
	    // catch at the end then skips all the remaining setup, including the button listeners.
	    JSONObject jsonObject = new JSONObject(payInfo);

	    mCPOrder = jsonObject.getString("cp_ext");

	    mCPProductId = jsonObject.getString("cp_product_id");
	    mProductId = jsonObject.getString("id");
	    {
		System.out.println("mCPProductId:" + mCPProductId);
		System.out.println("mCPProductId:" + mCPProductId);
	    }

	    ProductInfo product = ProductCatalog.getProductInfo(mProductId);
	    m_official_pay = TrenchIndispensable.getConfingInfo().get("Official_Pay");
	    
	    String productName = product.name;
	    double price = product.amount;
	    String currency = product.currency;
	    mPackageName = TrenchIndispensable.getConfingInfo().get("PackageName");
	    mClassName = TrenchIndispensable.getConfingInfo().get("ClassName");
	    mDownloadUrl = TrenchIndispensable.getConfingInfo().get("Apk_Download_Url");
	    mTextViewProductName = (TextView)findViewById(UIUtils.getId(this, "id_text_pay_product_name"));
	    mTextViewPrice = (TextView)findViewById(UIUtils.getId(this, "id_text_pay_price"));
	    mLinearLayoutGoogleplay = findViewById(UIUtils.getId(this, "id_linearlayout_googleplay"));
	    mLinearLayoutOfficial = findViewById(UIUtils.getId(this, "id_linearlayout_official"));
	    mFrameLayoutGoogleplay = findViewById(UIUtils.getId(this, "id_framelayout_pay_googleplay_selected"));
	    mFrameLayoutOfficial = findViewById(UIUtils.getId(this, "id_framelayout_pay_official_selected"));
	    mButtonPay = findViewById(UIUtils.getId(this, "id_button_pay"));
	    mButtonPayBack = findViewById(UIUtils.getId(this, "id_button_pay_back"));
	    mTextViewOfficialPayDesc = (TextView)findViewById(UIUtils.getId(this, "id_text_official_pay_desc"));
	    
	    mTextViewOfficialPayDesc.setText(Html.fromHtml(UIUtils.getString(this, "string_filter_convert")));

	    // The double and the currency code are joined with no separator, so 4.99 and "USD" show as
	    // "4.99USD", and 5.0 shows as "5.0USD".
	    mTextViewPrice.setText(price + currency);
	    System.out.println("productName:" + productName);
	    mTextViewProductName.setText(productName);
	    mLinearLayoutOfficial.setOnClickListener(this);
	    mLinearLayoutGoogleplay.setOnClickListener(this);
	    mLinearLayoutOfficial.setOnClickListener(this);

	    String default_pay = "";
	    String normal_pay = "";

	    // "default" names the route that starts out selected, and "normal" names the other row,
	    // which is shown but not selected. Without "default", both rows are hidden here and only
	    // the "normal" branch below can show one again.
	    if (jsonObject.has("default"))
	    {
		default_pay = jsonObject.getString("default");
	    }
	    else
	    {
		Log.e(TAG, "config error,not config:default");
		mLinearLayoutGoogleplay.setVisibility(View.GONE);
		mLinearLayoutOfficial.setVisibility(View.GONE);
	    }

	    if (jsonObject.has("normal"))
	    {
		normal_pay = jsonObject.getString("normal");
	    }
	    else
	    {
		Log.e(TAG, "has no nornal pay");
	    }

	    // For default "googleplay" with normal "official", both rows end up visible, the Google
	    // Play selection frame is shown, the official frame is hidden, and the backgrounds mark
	    // Google Play as the chosen row.
	    if ((default_pay != null) && (default_pay.equals("googleplay")))
	    {
		mLinearLayoutGoogleplay.setVisibility(View.VISIBLE);
		mFrameLayoutGoogleplay.setVisibility(View.VISIBLE);
		mFrameLayoutOfficial.setVisibility(View.GONE);
		mLinearLayoutGoogleplay.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "dedicate_annually")));
	    }
	    else if ((default_pay != null) && (default_pay.equals("official")))
	    {
		mLinearLayoutOfficial.setVisibility(View.VISIBLE);
		mFrameLayoutGoogleplay.setVisibility(View.GONE);
		mFrameLayoutOfficial.setVisibility(View.VISIBLE);
		mLinearLayoutOfficial.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "dedicate_annually")));
	    }

	    if ((normal_pay != null) && (normal_pay.equals("googleplay")))
	    {
		mLinearLayoutGoogleplay.setVisibility(View.VISIBLE);
		mLinearLayoutGoogleplay.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "indispensable_discrimination")));
	    }
	    else if ((normal_pay != null) && (normal_pay.equals("official")))
	    {
		mLinearLayoutOfficial.setVisibility(View.VISIBLE);
		mLinearLayoutOfficial.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "indispensable_discrimination")));
	    }

	    mButtonPay.setOnClickListener(this);
	    mButtonPayBack.setOnClickListener(this);
	}
	catch (JSONException e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Tapping a row swaps which selection frame is visible and which row gets the selected
     * background. pay() later relies on that frame visibility.
     */
    @Override
    public void onClick(View v)
    {
	if (v == mLinearLayoutGoogleplay)
	{
	    mFrameLayoutGoogleplay.setVisibility(View.VISIBLE);
	    mFrameLayoutOfficial.setVisibility(View.GONE);

	    mLinearLayoutGoogleplay.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "dedicate_annually")));
	    mLinearLayoutOfficial.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "indispensable_discrimination")));
	}
	else if (v == mLinearLayoutOfficial)
	{
	    mFrameLayoutGoogleplay.setVisibility(View.GONE);
	    mFrameLayoutOfficial.setVisibility(View.VISIBLE);

	    mLinearLayoutOfficial.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "dedicate_annually")));
	    mLinearLayoutGoogleplay.setBackground(getResources().getDrawable(UIUtils.getDrawableId(this, "indispensable_discrimination")));
	}
	else if (v == mButtonPay)
	{
	    pay();
	}
	else if (v == mButtonPayBack)
	{
	    cancelPay();
	}
    }

    private void pay()
    {
	// The "Initial_P_user" event is logged only on this user's first pay press, because
	// setPayVisited changes the stored flag from "0". "Initial_P" is logged on every press.
	if (AccountStore.getPayVisited(this).equals("0"))
	{
	    System.out.println("Initial_P_user");
	    AccountStore.setPayVisited(this);
	    RejectShameful.logEvent("Initial_P_user");
	}
	RejectShameful.logEvent("Initial_P");
	// The official frame is checked first. If neither frame is visible, pressing pay does nothing
	// beyond the logging above.
	if (mFrameLayoutOfficial.getVisibility() == View.VISIBLE)
	{
	    startOfficialPay();
	}
	else if (mFrameLayoutGoogleplay.getVisibility() == View.VISIBLE)
	{
	    if (!CommonUtils.isAppInstalled(ConvertSteak.this, mPackageName))
	    {
		showInstallDialog();
	    }
	    else
	    {
		startPayPlugin();
	    }
	}
    }

    private void startOfficialPay()
    {
	Intent intent =new Intent();
	
	String userId = RejectShameful.getUserId();
	String strRoleId = RejectShameful.getRoleId();
	System.out.println(userId+strRoleId);
	// The token is the first 8 of the 32 hex characters of the MD5 of the user id followed by the
	// role id.
	String token = MD5.md5_hex(userId+strRoleId);
	token = token.substring(0, 8);
	
	// The result has the form base?role_id=R&product_id=P&token=T, where P is the game-side
	// product id, not the catalog "id".
	String url=m_official_pay+"?role_id="+strRoleId+"&product_id="+this.mCPProductId+"&token="+token;
	System.out.println("officiao_pay_u:"+url);
	// This activity stays open underneath. Nothing in this class reports a result for the web
	// route.
	intent.putExtra("Official_Pay", url);
	intent.setClass(this, TrenchShameful.class);
	startActivity(intent);
    }

    private void showInstallDialog()
    {
	int styleId = UIUtils.getResId(this, "style", "style_pay_update_dialog");
	final Dialog dialog = new Dialog(this, styleId);
	View contentView = dialog.getLayoutInflater().inflate(UIUtils.getResId(this, "layout", "humanity_dedicate"), null);
	dialog.setContentView(contentView);
	// With both cancel paths turned off, only the two buttons below can close the dialog.
	dialog.setCancelable(false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.show();
	Window window = dialog.getWindow();
	WindowManager.LayoutParams layoutParams = window.getAttributes();
	WindowManager windowManager = getWindowManager();
	DisplayMetrics displayMetrics = new DisplayMetrics();
	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	int screenWidthAndHeight[] = ScreenUtils.getScreenWidthAndHeight();
	// The dialog takes three quarters of the screen width, so a 1080-pixel-wide screen gives 810.
	layoutParams.width = (screenWidthAndHeight[0] * 3 / 4);
	window.setGravity(Gravity.CENTER);
	View installView = contentView.findViewById(UIUtils.getResId(this, "id", "id_text_update_ui_install"));
	View cancelView = contentView.findViewById(UIUtils.getResId(this, "id", "id_text_update_ui_cancel"));
	// The width change only takes effect once the modified attributes are written back to the
	// window.
	window.setAttributes(layoutParams);
	installView.setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		dialog.dismiss();
		// The dialog is dismissed first, then the APK download starts from the configured
		// "Apk_Download_Url".
		CommonUtils.downloadApk(ConvertSteak.this, mDownloadUrl);
	    }
	});
	cancelView.setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		dialog.dismiss();
	    }
	});
    }

    private void startPayPlugin()
    {
	// An explicit component is used, so the Intent goes straight to the configured plugin
	// activity.
	ComponentName componentName = new ComponentName(mPackageName, mClassName);
	Intent intent = new Intent();

	Bundle extras = new Bundle();
	String productId = getPluginProductId(mCPProductId);
	extras.putString("productId", productId);
	extras.putString("cp_order", mCPOrder);
	extras.putString("userId", RejectShameful.getUserId());
	extras.putString("authKey", getAuthKey());
	extras.putString("appId", "YOUR_APP_ID");
	extras.putString("appKey", "YOUR_APP_KEY");
	extras.putString("channel", SdkConstants.CHANNEL_VALUE);
	extras.putString("cp_group_id",RejectShameful.getGroupId());
	extras.putString("cp_role_id",RejectShameful.getRoleId());
	extras.putString("host", ServerAddress.getHost());
	// The port is turned into a string by concatenating it with an empty string.
	extras.putString("port", "" + ServerAddress.getPort());
	
	intent.putExtras(extras);
	intent.setComponent(componentName);
	// The request code 10003 must match the check in onActivityResult, or the plugin's reply is
	// ignored.
	startActivityForResult(intent, 10003);
    }

    public String getAuthKey()
    {
	// The auth seed from RequestParams is joined with the app key before being passed to
	// makeAuthKey.
	return CommonUtils.makeAuthKey(RequestParams.getAuthSeed() + RejectShameful.getAppInfo().getAppKey());
    }

    private String getPluginProductId(String productId)
    {
	// The config value is expected to be a JSON object whose members are separated by '&' instead
	// of ','. For example, {"a":"x"&"b":"y"} becomes {"a":"x","b":"y"}, and product id "a" then
	// maps to "x".
	String strJson = TrenchIndispensable.getConfingInfo().get("Google_Pay_Plugin_Product_Id");

	try
	{
	    int index = strJson.indexOf("&");
	    if (index != -1)
	    {
		strJson = strJson.replace("&", ",");
	    }
	    else
	    {
		Log.e(TAG, "cofig error:Google_Pay_Plugin_Product_Id");
		// A value with no '&' is treated as a configuration error, so the plugin receives an empty
		// product id.
		return "";
	    }

	    JSONObject jsonObject = new JSONObject(strJson);

	    if (jsonObject.has(productId))
	    {
		return jsonObject.getString(productId);
	    }
	}
	catch (JSONException e)
	{
	    Log.e(TAG, "Error parse json:" + strJson);
	}

	// This is also reached when the JSON does not parse or has no entry for the product id.
	return "";
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	super.onActivityResult(requestCode, resultCode, data);
	// Only a RESULT_OK reply with data is handled. Other replies leave this screen open so the
	// user can choose again.
	if (requestCode == 10003 && resultCode == RESULT_OK)
	{
	    if (data != null)
	    {
		Bundle extras = data.getExtras();
		if (extras.containsKey("result"))
		{
		    String result = extras.getString("result");
		    if (result.equals("success"))
		    {
			onPluginPaySuccess(result, extras);
		    }
		    else if (result.equals("cancel"))
		    {
			RejectShameful.getPayListener().onPayCanceled();
		    }
		    else if (result.equals("failed"))
		    {
			GrowlPants paymentError = new GrowlPants(1, "pay failed:");
			RejectShameful.getPayListener().onPayFailed(paymentError);
		    }
		}
		// The activity closes whenever a result Bundle arrived, even if it had no "result" key or
		// an unknown value, in which case no listener is called.
		finish();
	    }
	}
    }

    private void onPluginPaySuccess(String message, Bundle extras)
    {
	Log.d(TAG, "result\uff1a" + message);
	String productId = "";
	Hashtable<String, Object> payInfos = null;
	String currency = "";
	String price = "";
	String name = "";
	System.out.println("bundle:"+extras);
	if (extras.containsKey("productId"))
	{
	    productId = extras.getString("productId");
	    // The purchase milestones are updated only for the keys the plugin actually sent.
	    // "amount_usd" is parsed as a decimal string.
	    PurchaseMilestones.onPurchase(this, productId);
	}

	if (extras.containsKey("amount_usd"))
	{
	    PurchaseMilestones.onPurchaseAmount(Double.parseDouble(extras.getString("amount_usd")));
	}

	if (extras.containsKey("amount"))
	{
	    price = extras.getString("amount");
	}

	if (extras.containsKey("currency"))
	{
	    currency = extras.getString("currency");
	}

	if (extras.containsKey("name"))
	{
	    name = extras.getString("name");
	}

	payInfos = new Hashtable<String, Object>();
	payInfos.put("currency", currency);
	// The price is stored as a double parsed from the plugin's "amount" string, while the other
	// fields stay as strings, some possibly empty.
	payInfos.put("price_double", Double.parseDouble(price));
	payInfos.put("name", name);
	payInfos.put("productId", productId);
	RejectShameful.logEvent("purchase", payInfos);

	if (RejectShameful.getPayListener() != null)
	{
	    // The listener receives the plugin's whole result Bundle, not the values extracted above.
	    RejectShameful.getPayListener().onPaySucceed(extras);
	}
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	// Back is consumed and treated the same as the cancel button, so the listener is always told
	// the payment was cancelled.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
	    cancelPay();
	    return true;
	}

	return super.onKeyDown(keyCode, event);
    }

    private void cancelPay()
    {
	// The listener is notified before finish(), so it hears of the cancel while this activity is
	// still open.
	RejectShameful.getPayListener().onPayCanceled();
	finish();
    }
}
