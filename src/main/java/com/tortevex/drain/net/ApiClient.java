/*
 * Builds typed request messages for account, OAuth, channel-configuration and payment calls, sends
 * each on its own background thread and delivers the result back through a Handler created on the
 * calling thread. Each public call fills a request body (usually auth_key from getAuthKey,
 * device_info and version_info), pairs it with an empty response object and passes both to
 * request(), which starts a RequestThread. That thread reports either a connection or exchange
 * failure through onError, or hands the same response object back through onResponse. Most methods
 * wrap this in a RequestCallback2 that turns cmdResult into an int code (0 for success, -1 for a
 * failed exchange) plus a Bundle of result fields. The isLogin flag links thirdPartyLogin to the
 * success path of the channel-config calls.
 */
package com.tortevex.drain.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.message.AdjustAttributionReq;
import com.tortevex.drain.message.AdjustAttributionResp;
import com.tortevex.drain.message.BindReq;
import com.tortevex.drain.message.BindResp;
import com.tortevex.drain.message.CommitReceiptReq;
import com.tortevex.drain.message.CommitReceiptResp;
import com.tortevex.drain.message.LoginReq;
import com.tortevex.drain.message.LoginResp;
import com.tortevex.drain.message.OAuthBindReq;
import com.tortevex.drain.message.OAuthBindResp;
import com.tortevex.drain.message.OAuthInfoReq;
import com.tortevex.drain.message.OAuthInfoResp;
import com.tortevex.drain.message.OAuthLoginReq;
import com.tortevex.drain.message.OAuthLoginResp;
import com.tortevex.drain.message.Packet;
import com.tortevex.drain.message.PayReq;
import com.tortevex.drain.message.PayResp;
import com.tortevex.drain.message.QueryChannelConfigReq;
import com.tortevex.drain.message.QueryChannelConfigResp;
import com.tortevex.drain.message.QueryIsEnableLocalPayReq;
import com.tortevex.drain.message.QueryIsEnableLocalPayResp;
import com.tortevex.drain.message.QueryOrderStatusReq;
import com.tortevex.drain.message.QueryOrderStatusResp;
import com.tortevex.drain.message.QueryPayNoStatusReq;
import com.tortevex.drain.message.QueryPayNoStatusResp;
import com.tortevex.drain.message.QuickLoginReq;
import com.tortevex.drain.message.QuickLoginResp;
import com.tortevex.drain.message.QuickRegisterReq;
import com.tortevex.drain.message.QuickRegisterResp;
import com.tortevex.drain.message.RecordRoleLoginReq;
import com.tortevex.drain.message.RecordRoleLoginResp;
import com.tortevex.drain.message.RegisterReq;
import com.tortevex.drain.message.RegisterResp;
import com.tortevex.drain.message.SDKLoginReq;
import com.tortevex.drain.message.SDKLoginResp;
import com.tortevex.drain.message.XPQueryOrderStatusReq;
import com.tortevex.drain.message.XPQueryOrderStatusResp;
import com.tortevex.drain.message.XPQueryPayNoStatusReq;
import com.tortevex.drain.message.XPQueryPayNoStatusResp;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.ChannelConfig;
import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.model.ProductInfo;
import com.tortevex.drain.model.RequestParams;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.ServerAddress;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The only per-instance state is the isLogin flag, so a caller that needs thirdPartyLogin's
 * follow-up step must keep using the same instance for the config refresh.
 */
public class ApiClient {

	private static final String TAG = ApiClient.class.getSimpleName();

	/**
	 * Returns a new instance on every call, not a shared one, so each caller gets its own isLogin
	 * flag.
	 */
	public static ApiClient newInstance(){
		return new ApiClient();
	}
	
	/**
	 * Joins RequestParams.getAuthSeed() and the app key from
	 * RejectShameful.getAppInfo() into one string and passes it to
	 * CommonUtils.makeAuthKey. The value is recomputed on every call, so a change to either
	 * source takes effect on the next request.
	 */
	public String getAuthKey() {
		return CommonUtils.makeAuthKey(RequestParams.getAuthSeed()
                + RejectShameful.getAppInfo().getAppKey());
	}

	/**
	 * Requests channel configuration and, on success, hands its parts to several static holders
	 * before notifying fCallback. Together with queryChannelConfigTest, this is the only place
	 * that consumes and clears isLogin, which is why thirdPartyLogin goes through it.
	 */
	public void queryChannelConfig(final RequestCallback2 fCallback) {

		QueryChannelConfigReq request = new QueryChannelConfigReq();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().code = RequestParams.getChannelCode();
		// is_wifi is true only on an exact, case-sensitive match: "wifi" gives true, while "WIFI"
		// or "4g" gives false. A null network type would throw here, before any request is
		// started.
		String netType = RequestParams.getNetworkType();
		if (netType.equals("wifi")) {
			request.body().is_wifi = true;
		} else {
			request.body().is_wifi = false;
		}

		request.body().auth_key = getAuthKey();

		// An empty response container goes to the worker thread, and the success callback receives
		// this same object back, which is why the cast to QueryChannelConfigResp below holds.
		Packet response = new QueryChannelConfigResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QueryChannelConfigResp stQueryChannelConfigResp = (QueryChannelConfigResp) rsp;
				// cmdResult is the server's result. Zero means success, and any other value is
				// passed to fCallback unchanged.
				int code = stQueryChannelConfigResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				// On failure only the message is set and none of the stored configuration is
				// touched, so previously saved channel data stays in effect.
				if (code != 0) {
					extra.putString("message", getMessage(code));
				} else {
					extra.putString("message", "success");
					// These steps run in this order so that ChannelConfig.getChannelParams() is
					// read only after loadChannelParams has been given this response's
					// channel_params.
					ChannelConfig.loadChannelParams(stQueryChannelConfigResp.body().channel_params);
					TrenchIndispensable.setConfigInfo(ChannelConfig.getChannelParams());
					// isLogin is set by thirdPartyLogin. Clearing it before initLoginPlugin runs
					// means a later successful refresh on this instance does not repeat that step.
					if(isLogin){
						isLogin=false;
						TrenchIndispensable.initLoginPlugin(AccountFacade.getLoginResultListener());
					}
					// Both the plain and the extended product lists from the reply are passed to
					// ProductCatalog.
					ProductCatalog.setProducts(stQueryChannelConfigResp.body().channel_products);
					ProductCatalog.setHistoryDiscounts(stQueryChannelConfigResp.body().channel_products_ext);
					RejectShameful.setEntryServerIp(stQueryChannelConfigResp.body().entryserver_ip);
					// The port is turned into text by string concatenation, so port 8080 is stored
					// as "8080", alongside the entry server IP stored just above.
					RejectShameful.setEntryServerPort("" + stQueryChannelConfigResp.body().entryserver_port);

					// is_enable is handed on, and setReady(true) runs last, only after
					// every other part of the reply has been stored.
					ProductCatalog.setEnableLocalPay(stQueryChannelConfigResp.body().is_enable);
					RejectShameful.setReady(true);
				}

				// fCallback may be null on this path. The configuration is then stored without
				// notifying anyone.
				if (fCallback != null)
					fCallback.onResponse(code, extra);
			}

			// A failed exchange, whether from no connection or a failed send or receive, reaches
			// fCallback as code -1. The RequestError's own code is not forwarded.
			@Override
			public void onError(RequestError error) {
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				if (fCallback != null)
					fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Returns the same fixed string whatever the code. Callers store it under "message", and it is
	 * protected, so a subclass can override it.
	 */
	protected String getMessage(int code) {
		return "string_concert_jewellery";
	}
	
	private boolean isShare=false;
	/**
	 * Set by thirdPartyLogin and cleared by the next successful channel-config reply on this
	 * instance. It is written on the calling thread and read in the Handler callback, which runs
	 * on that same thread.
	 */
	private boolean isLogin=false;
	/**
	 * Marks a login as pending, then refreshes the channel config. On success, the config handler
	 * runs the isLogin step first and only then calls this callback, which calls
	 * login(sdkName). A failed refresh leaves isLogin true for the next attempt.
	 */
	public void thirdPartyLogin(final String sdkName){
		isLogin=true;
		
		queryChannelConfig(new RequestCallback2() {			
			@Override
			public void onResponse(int code, Bundle extra) {
				if(code==0){
					TrenchIndispensable.login(sdkName);
				}
			}
		});
	}
	
	
	/**
	 * Sends the account and password, each URL-encoded as UTF-8 (a space becomes "+", "@" becomes
	 * "%40"). The raw LoginResp reply goes to fCallback, so callers cast it and read
	 * header().cmdResult themselves.
	 */
	public void login(String name, String passwd, RequestCallback fCallback) {
		LoginReq request = new LoginReq();
		try {
			request.body().account = URLEncoder.encode(name,
					"UTF-8");
			request.body().password = URLEncoder.encode(passwd,
					"UTF-8");
			request.body().auth_key = getAuthKey();
			request.body().device_info = RejectShameful.getDeviceInfo();
			request.body().version_info = RejectShameful.getVersionInfo();
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this catch is not expected to run. If it
			// did, the fields after the failing line would stay unset and the request would still
			// be sent.
			e.printStackTrace();
		}

		Packet response = new LoginResp();
		request(request, response, fCallback);
	}
	
	/**
	 * Sends the same request as login, but reduces the reply to a code and a Bundle. On code 0 it
	 * adds userId and token as text and passes the returned user_account to
	 * RejectShameful.setUserAccount.
	 */
	public void login2(String name, String passwd,final RequestCallback2 fCallback) {
		LoginReq request = new LoginReq();
		try {
			request.body().account = URLEncoder.encode(name,
					"UTF-8");
			request.body().password = URLEncoder.encode(passwd,
					"UTF-8");
			request.body().auth_key = getAuthKey();
			request.body().device_info = RejectShameful.getDeviceInfo();
			request.body().version_info = RejectShameful.getVersionInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Packet response = new LoginResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				LoginResp stLoginResp = (LoginResp) rsp;
				int code = stLoginResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				// message is set for every result code, success included, because getMessage is
				// called before the code is checked.
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// user_id is turned into text by concatenation, so 1001 becomes "1001".
					extra.putString("userId",
							"" + stLoginResp.body().user_id);
					extra.putString("token", "" + stLoginResp.body().token);
					RejectShameful.setUserAccount(stLoginResp.body().user_account);
				}

				// fCallback must be non-null here and in the error path below, since it is called
				// without a check.
				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Requests a login that carries no credentials, only auth_key, device_info and version_info.
	 * The raw QuickLoginResp reply is passed to fCallback.
	 */
	public void quickLogin(final RequestCallback fCallback) {
		
		QuickLoginReq request = new QuickLoginReq();

		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new QuickLoginResp();

		request(request, response, fCallback);
	}

	/**
	 * Bundle form of quickLogin. On code 0 it returns Account (from _account), userAccount, userId
	 * and token, each made into text, and records user_account with setUserAccount. A null
	 * _account would appear as the text "null" because of the string concatenation.
	 */
	public void quickLogin2(final RequestCallback2 fCallback) {
		
		QuickLoginReq request = new QuickLoginReq();

		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new QuickLoginResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QuickLoginResp stQuickLoginResp = (QuickLoginResp) rsp;
				int code = stQuickLoginResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("Account",
							"" + stQuickLoginResp.body()._account);
					extra.putString("userAccount",
							"" + stQuickLoginResp.body().user_account);
					extra.putString("userId",
							"" + stQuickLoginResp.body().user_id);
					extra.putString("token", "" + stQuickLoginResp.body().token);
					RejectShameful.setUserAccount(stQuickLoginResp.body().user_account);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Quick registration: the server makes an account and a password for this device. On code 0
	 * they come back as Account and password, with userId and token.
	 */
	public void quickRegist2(final RequestCallback2 fCallback) {
		QuickRegisterReq request = new QuickRegisterReq();

		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new QuickRegisterResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QuickRegisterResp s = (QuickRegisterResp) rsp;
				int code = s.header().cmdResult;
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("Account", s.body()._account);
					extra.putString("password", s.body()._password);
					extra.putString("userId", "" + s.body().user_id);
					extra.putString("token", s.body().token);
					RejectShameful.setUserAccount(s.body().user_account);
				}
				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Registers a URL-encoded name and password and, on code 0, reports userId and token. The new
	 * user_account is recorded the same way as after a login.
	 */
	public void regist2(String name, String passwd,
			final RequestCallback2 fCallback) {
		RegisterReq request = new RegisterReq();
		try {
			request.body().account = URLEncoder.encode(name,
					"UTF-8");
			request.body().password = URLEncoder.encode(
					passwd, "UTF-8");
			request.body().auth_key = getAuthKey();
			request.body().device_info = RejectShameful.getDeviceInfo();
			request.body().version_info = RejectShameful.getVersionInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Packet response = new RegisterResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				RegisterResp stRegisterResp = (RegisterResp) rsp;
				int code = stRegisterResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("userId",
							"" + stRegisterResp.body().user_id);
					extra.putString("token", ""
							+ stRegisterResp.body().token);
					RejectShameful.setUserAccount(stRegisterResp.body().user_account);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Raw-callback form of regist2. The RegisterResp reply is passed on without cmdResult being
	 * inspected.
	 */
	public void regist(String name, String passwd, RequestCallback fCallback) {
		RegisterReq request = new RegisterReq();
		try {
			request.body().account = URLEncoder.encode(name,
					"UTF-8");
			request.body().password = URLEncoder.encode(
					passwd, "UTF-8");
			request.body().auth_key = getAuthKey();
			request.body().device_info = RejectShameful.getDeviceInfo();
			request.body().version_info = RejectShameful.getVersionInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Packet response = new RegisterResp();
		request(request, response, fCallback);
	}
	
	/**
	 * Sends the name and password in an BindReq request. The BindResp reply is
	 * reduced to message, userId and token, and user_account is recorded, as in login2.
	 */
	public void bindAccount2(String name, String passwd,
			final RequestCallback2 fCallback) {
		BindReq request = new BindReq();
		try {
			request.body().account = URLEncoder.encode(name,
					"UTF-8");
			request.body().password = URLEncoder.encode(
					passwd, "UTF-8");
			request.body().auth_key = getAuthKey();
			request.body().device_info = RejectShameful.getDeviceInfo();
			request.body().version_info = RejectShameful.getVersionInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Packet response = new BindResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				BindResp stBindResp = (BindResp) rsp;
				int code = stBindResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("userId",
							"" + stBindResp.body().user_id);
					extra.putString("token", ""
							+ stBindResp.body().token);
					RejectShameful.setUserAccount(stBindResp.body().user_account);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Raw-callback form of bindAccount2. The BindResp reply is passed on as it is.
	 */
	public void bindAccount(String name, String passwd,
			RequestCallback fCallback) {
		BindReq request = new BindReq();
		try {
			request.body().account = URLEncoder.encode(name,
					"UTF-8");
			request.body().password = URLEncoder.encode(
					passwd, "UTF-8");
			request.body().auth_key = getAuthKey();
			request.body().device_info = RejectShameful.getDeviceInfo();
			request.body().version_info = RejectShameful.getVersionInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Packet response = new BindResp();
		request(request, response, fCallback);
	}

	/**
	 * Logs in with an OAuth type and token sent together with the usual auth fields. On code 0 it
	 * returns userId and token and records user_account.
	 */
	public void oauthLogin(String type, String code,
			final RequestCallback2 fCallback) {
		// When isReady() is false the method returns without sending anything and without
		// ever calling fCallback. A caller waiting on the callback must check this condition
		// itself.
		if(!RejectShameful.isReady()) return;
		
		OAuthLoginReq request = new OAuthLoginReq();

		request.body().oauth_type = type;
		request.body().oauth_token = code;
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new OAuthLoginResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				OAuthLoginResp s = (OAuthLoginResp) rsp;
				// This local code shadows the method's OAuth code parameter. From here on it holds
				// the server's cmdResult.
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("userId", "" + s.body().user_id);
					extra.putString("token", "" + s.body().token);
					RejectShameful.setUserAccount(s.body().user_account);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	/**
	 * Fixed-quantity form of payCommitOrder: product_quantity is always 1. Everything else matches
	 * the overload that takes productQuantity, including the success Bundle.
	 */
	@Deprecated
	public void payCommitOrder(final Context context,
							   final String id, String payNo, String channel, String cpExt,
							   String receipt, final RequestCallback2 fCallback) {
		// user_id and channel_user_id both come from RejectShameful.getUserId(). It must
		// return a decimal number, or Long.parseLong throws NumberFormatException on the caller's
		// thread before any request starts.
		PayReq request = new PayReq();
		request.body().user_id = Long.parseLong(RejectShameful.getUserId());
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().product_id = id;
		request.body().pay_no = payNo;
		request.body().pay_channel = channel;
		request.body().cp_ext = cpExt;
		request.body().receipt = receipt;
		request.body().channel_user_id = RejectShameful.getUserId();
		request.body().product_quantity = 1;
		// When isUseRoleOfSdk() is true, the group and role ids come from RejectShameful and
		// setUseRoleOfSdk(false) is called afterwards. Otherwise they come from
		// getCpGroupIDAndCpRoleID(context, cpExt): index 0 becomes the group and index 1 the role.
		if(ProductCatalog.isUseRoleOfSdk()){
			request.body().cp_group_id = RejectShameful.getGroupId();
			request.body().cp_role_id = RejectShameful.getRoleId();

			ProductCatalog.setUseRoleOfSdk(false);
		}else{
			request.body().cp_group_id = ProductCatalog.getCpGroupIDAndCpRoleID(
					context, cpExt)[0];
			request.body().cp_role_id = ProductCatalog.getCpGroupIDAndCpRoleID(
					context, cpExt)[1];
		}

		Packet response = new PayResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				PayResp s = (PayResp) rsp;
				int code = s.header().cmdResult;
				Log.d(TAG, PayResp.class.getSimpleName() + "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// On code 0 the server's pay_no is returned as "order" together with discount.
					// The product's currency, price and name are looked up locally by id.
					extra.putString("order", s.body().pay_no);
					extra.putLong("discount", s.body().discount);

					// getProductInfo must find the product for this id. A null product, or a null
					// amount when it is unboxed for putDouble, would throw inside this callback.
					ProductInfo product = ProductCatalog.getProductInfo(id);// 查询充值金额返回
					
					String currency = product.currency;
					Double price = product.amount;
					String name = product.name;

					extra.putString("currency", currency);
					extra.putDouble("price", price);
					extra.putString("name", name);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Commits an order for the current user with product id, quantity, pay number, channel, cpExt
	 * and receipt. For example, id "p1" with productQuantity 3 sends product_id "p1" and
	 * product_quantity 3.
	 */
	public void payCommitOrder(final Context context,
			final String id, final int productQuantity, String payNo, String channel, String cpExt,
			String receipt, final RequestCallback2 fCallback) {
		PayReq request = new PayReq();
		request.body().user_id = Long.parseLong(RejectShameful.getUserId());
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().product_id = id;
		request.body().pay_no = payNo;
		request.body().pay_channel = channel;
		request.body().cp_ext = cpExt;
		request.body().receipt = receipt;
		request.body().channel_user_id = RejectShameful.getUserId();
		request.body().product_quantity = productQuantity;
		// The group and role ids are chosen the same way as in the fixed-quantity overload: stored
		// values plus setUseRoleOfSdk(false) when isUseRoleOfSdk() is true, otherwise index 0 and
		// 1 of getCpGroupIDAndCpRoleID.
		if(ProductCatalog.isUseRoleOfSdk()){
			request.body().cp_group_id = RejectShameful.getGroupId();
			request.body().cp_role_id = RejectShameful.getRoleId();

			ProductCatalog.setUseRoleOfSdk(false);
		}else{
			request.body().cp_group_id = ProductCatalog.getCpGroupIDAndCpRoleID(
					context, cpExt)[0];
			request.body().cp_role_id = ProductCatalog.getCpGroupIDAndCpRoleID(
					context, cpExt)[1];
		}

		Packet response = new PayResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				PayResp s = (PayResp) rsp;
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// The success Bundle has the same keys as in the fixed-quantity overload:
					// order, discount, currency, price and name.
					extra.putString("order", s.body().pay_no);
					extra.putLong("discount", s.body().discount);

					ProductInfo product = ProductCatalog.getProductInfo(id);// 查询充值金额返回
					
					String currency = product.currency;
					Double price = product.amount;
					String name = product.name;

					extra.putString("currency", currency);
					extra.putDouble("price", price);
					extra.putString("name", name);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Takes every field except auth_key, device_info and version_info from params, under the keys
	 * user_id, id, order, channel, cpext, receipt, cp_group_id and cp_role_id. A missing key
	 * leaves that field null, except user_id, where Long.parseLong(null) throws
	 * NumberFormatException. product_quantity and channel_user_id are not set here.
	 */
	public void payCommitOrder(HashMap<String,String> params,final RequestCallback2 fCallback) {
		PayReq request = new PayReq();
		request.body().user_id = Long.parseLong(params.get("user_id"));
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().product_id = params.get("id");
		request.body().pay_no = params.get("order");
		request.body().pay_channel = params.get("channel");
		request.body().cp_ext = params.get("cpext");
		request.body().receipt = params.get("receipt");
		request.body().cp_group_id = params.get("cp_group_id");
		request.body().cp_role_id = params.get("cp_role_id");

		Packet response = new PayResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				PayResp s = (PayResp) rsp;
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				// Only the order number is returned on success. Unlike the other overloads, no
				// local product lookup is made.
				if (code == 0) {
					extra.putString("order", s.body().pay_no);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Low-level result interface used by request(). onResponse receives the response object the
	 * caller passed in, and onError receives a RequestError. Both run on the thread that called
	 * request().
	 */
	public interface RequestCallback {
		public void onResponse(Packet rsp);

		public void onError(RequestError error);
	}

	/**
	 * Simplified result. code is cmdResult when the server replied, or -1 when the exchange itself
	 * failed, and extra holds the fields each call chooses to return.
	 */
	public interface RequestCallback2 {
		public void onResponse(int code, Bundle extra);
	}

	/**
	 * Describes why an exchange produced no reply. code is one of the two constants below, and
	 * message is a short fixed text.
	 */
	public class RequestError {
		public int code;
		public String message;

		public RequestError(int code, String message) {
			super();
			this.code = code;
			this.message = message;
		}

		/**
		 * ERROR_NOT_CONNECTED is used when the new EncryptedSocket reports it is not connected,
		 * and ERROR_NETWORK when call() returns false.
		 */
		public static final int ERROR_NOT_CONNECTED = 0x01;
		public static final int ERROR_NETWORK = 0x02;
	}

	/**
	 * Starts a new thread for every call, so concurrent requests run in parallel with no queue or
	 * limit. It must be called on a thread that has a Looper, because RequestThread's constructor
	 * creates a Handler with the no-argument constructor.
	 */
	public void request(Packet request, Packet response,
			RequestCallback callback) {
		new RequestThread(request, response, callback).start();
	}

	/**
	 * Runs one exchange: it opens a EncryptedSocket connection, calls it with the request and
	 * response, closes it, and posts exactly one of onError or onResponse back through mHandler.
	 */
	private class RequestThread extends Thread {
		private Packet mRequest;
		private Packet mResponse;
		private RequestCallback mCallback;
		private Handler mHandler;

		public RequestThread(Packet request, Packet response,
				RequestCallback callback) {
			mRequest = request;
			mResponse = response;
			// The Handler is built here, on the thread that called request(), so callbacks are
			// posted back to that thread's Looper and not run on this worker.
			mHandler = new Handler();
			mCallback = callback;
		}

		@Override
		public void run() {
			// A new connection is created for every request, and connected is checked before any
			// data is sent.
			EncryptedSocket conn = new EncryptedSocket();
			if (!conn.connected) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// ServerAddress.setConnected is passed false on both failure paths and
						// true on success, and it always runs before the callback.
						ServerAddress
								.setConnected(false);
						mCallback.onError(new RequestError(
								RequestError.ERROR_NOT_CONNECTED,
								"connect failed!"));
					}
				});
				// Returning here ensures call() is never tried on an unconnected EncryptedSocket
				// and that only one callback is posted.
				return;
			}

			// call() blocks this worker thread until the exchange ends. It is given mResponse, the
			// same object later handed to onResponse.
			boolean ok = conn.call(mRequest, mResponse);
			conn.close();

			if (!ok) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						System.out.println("ERROR_NETWORK");
						ServerAddress
								.setConnected(false);
						mCallback.onError(new RequestError(
								RequestError.ERROR_NETWORK,
								"send or response message failed!"));
					}
				});
				return;
			}

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("mResponse");
					ServerAddress.setConnected(true);
					// Hands back the very mResponse instance the caller created, so the caller's
					// cast to its concrete response class holds.
					mCallback.onResponse(mResponse);
				}
			});
		}
	}

	/**
	 * Asks about the current user's order without sending auth_key. user_id comes from
	 * getUserId() and must parse as a long, or the call throws before any thread starts.
	 */
	public void queryOrderStatus(final RequestCallback2 fCallback) {
		XPQueryOrderStatusReq request = new XPQueryOrderStatusReq();
		
		request.body().user_id = Long.parseLong(RejectShameful.getUserId());
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		

		Packet response = new XPQueryOrderStatusResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				XPQueryOrderStatusResp s = (XPQueryOrderStatusResp) rsp;
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				// message, currency and price are set only on code 0. For any other server code,
				// fCallback receives an empty Bundle.
				if (code == 0) {
					extra.putString("message", getMessage(code));
					extra.putString("currency", s.body().currency);
					extra.putDouble("price", s.body().amount);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
    }

	/**
	 * Sends the current role's group and role ids and names, plus user_id, all read from
	 * RejectShameful. The RecordRoleLoginResp reply is reduced to its code and message.
	 */
	public void sendRoleDataLogin(final RequestCallback2 fCallback){
		RecordRoleLoginReq request = new RecordRoleLoginReq();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().group_id = RejectShameful.getGroupId();
		request.body().role_id = RejectShameful.getRoleId();
		request.body().role_name = RejectShameful.getRoleName();
		request.body().group_name = RejectShameful.getGroupName();
		request.body().user_id = Long.parseLong(RejectShameful.getUserId());
		request.body().version_info = RejectShameful.getVersionInfo();
		
		Packet response = new RecordRoleLoginResp();
		
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				RecordRoleLoginResp s = (RecordRoleLoginResp) rsp;
				int code = s.header().cmdResult;
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				
				fCallback.onResponse(code, extra);
			}
			
			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	/**
	 * 查询是否开启本地支付
	 * @param fCallback
	 */
	public void queryisEnableLocalPay(final RequestCallback2 fCallback) {
		// Built like the channel-config request, with auth_key, code, device_info, is_wifi (true
		// only for an exact "wifi") and version_info.
		QueryIsEnableLocalPayReq request = new QueryIsEnableLocalPayReq();

		request.body().auth_key = getAuthKey();
		request.body().code = RequestParams.getChannelCode();
		request.body().device_info = RejectShameful.getDeviceInfo();
		String netType = RequestParams.getNetworkType();
		if (netType.equals("wifi")) {
			request.body().is_wifi = true;
		} else {
			request.body().is_wifi = false;
		}
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new QueryIsEnableLocalPayResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QueryIsEnableLocalPayResp stQueryIsEnableLocalPayResp = (QueryIsEnableLocalPayResp) rsp;
				int code = stQueryIsEnableLocalPayResp.header().cmdResult;

				Bundle extra = new Bundle();
				// message is first set from getMessage(code). The failure branch sets the same
				// value again, and the success branch replaces it with "success".
				extra.putString("message", getMessage(code));
				if (code != 0) {
					extra.putString("message", getMessage(code));
				} else {
					extra.putString("message", "success");
					// String.valueOf turns is_enable into text, so true becomes "true". The same
					// value is also passed to ProductCatalog.updateEnableLocalPay.
					extra.putString("is_enable", String.valueOf(stQueryIsEnableLocalPayResp.body().is_enable));
					ProductCatalog.updateEnableLocalPay(stQueryIsEnableLocalPayResp.body().is_enable);
				}
				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Sends a store receipt for an existing pay number. productId is not sent; it is kept only for
	 * the success Bundle, where it is returned with the product's currency, price and name.
	 */
	public void commitReceipt(final String productId, final String pay_no,
			String channel, String receipt,
			final RequestCallback2 fCallback) {
		CommitReceiptReq request = new CommitReceiptReq();
		
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().pay_channel = channel;
		request.body().pay_no = pay_no;
		request.body().receipt = receipt;
		request.body().version_info = RejectShameful.getVersionInfo();
		Packet response = new CommitReceiptResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				CommitReceiptResp s = (CommitReceiptResp) rsp;
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));

				if (code == 0) {
					// As in payCommitOrder, this lookup must find a product with a non-null
					// amount, or unboxing price for putDouble would throw in this callback.
					ProductInfo product = ProductCatalog
							.getProductInfo(productId);// 查询充值金额返回

					String currency = product.currency;
					Double price = product.amount;
					String name = product.name;

					extra.putString("currency", currency);
					extra.putDouble("price", price);
					extra.putString("name", name);
					extra.putString("productId", productId);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Works like queryOrderStatus but also sends auth_key.
	 */
	public void queryOrderStatusAPI(final RequestCallback2 fCallback) {
		QueryOrderStatusReq request = new QueryOrderStatusReq();
		
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().user_id =Long
				.parseLong(RejectShameful.getUserId());
		request.body().version_info = RejectShameful.getVersionInfo();
		Packet response = new QueryOrderStatusResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QueryOrderStatusResp s = (QueryOrderStatusResp) rsp;
				int code = s.header().cmdResult;
				Bundle extra = new Bundle();

				if (code == 0) {
					extra.putString("currency", s.body().currency);
					extra.putDouble("price", s.body().amount);
				} else {
					extra.putString("currency", "");
					extra.putDouble("price", 0l);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Exchanges a third-party SDK user id and token for a server login, with delay_ms fixed at
	 * 10000. sdk_version is the result of RejectShameful.sdkVersionOrEmpty(sdkVersion), not the raw
	 * argument. Nothing is sent and fCallback is never called when isReady() is false.
	 */
	public void SDKLogin(String userId, String token, String sdkVersion,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.isReady()) return;
		
		SDKLoginReq request = new SDKLoginReq();

		request.body().sdk_userid = userId;
		request.body().sdk_token = token;
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().sdk_version = RejectShameful.sdkVersionOrEmpty(sdkVersion);
		request.body().delay_ms = 10000;

		Packet response = new SDKLoginResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				SDKLoginResp stSDKLoginResp = (SDKLoginResp) rsp;
				int code = stSDKLoginResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// Besides userId, userAccount and token, this reply carries ext, which is
					// passed through unchanged. user_account is then recorded with
					// setUserAccount, as after every login.
					extra.putString("userId", stSDKLoginResp.body().user_id + "");
					extra.putString("userAccount", stSDKLoginResp.body().user_account);
					extra.putString("token", stSDKLoginResp.body().token);
					extra.putString("ext", stSDKLoginResp.body().ext);

					RejectShameful.setUserAccount(stSDKLoginResp.body().user_account);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Binds an OAuth identity. oauth_account is the account and the type joined by "@", so account
	 * "abc" with type "t1" is sent as "abc@t1". Nothing is sent and fCallback is not called when
	 * isReady() is false.
	 */
	public void oauthBind(String account, String type, String token,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.isReady()) return;

		OAuthBindReq request = new OAuthBindReq();
		request.body().oauth_type = type;
		request.body().oauth_token = token;
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().oauth_account = account + "@"
				+ type;

		Packet response = new OAuthBindResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				OAuthBindResp stOAuthBindResp = (OAuthBindResp) rsp;
				int code = stOAuthBindResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				// The success fields match SDKLogin's: userId as text, userAccount, token and ext,
				// followed by recording user_account.
				if (code == 0) {
					extra.putString("userId", "" + stOAuthBindResp.body().user_id);
					extra.putString("userAccount", stOAuthBindResp.body().user_account);
					extra.putString("token", stOAuthBindResp.body().token);
					extra.putString("ext", stOAuthBindResp.body().ext);

					RejectShameful.setUserAccount(stOAuthBindResp.body().user_account);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}

	/**
	 * Asks whether the device and the OAuth identity are already registered. On code 0 it returns
	 * the booleans is_register_device and is_register_oauth; otherwise the Bundle holds only
	 * message.
	 */
	public void oauthInfo(String type, String token,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.isReady()) return;
		
		OAuthInfoReq request = new OAuthInfoReq();

		request.body().oauth_type = type;
		request.body().oauth_token = token;
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new OAuthInfoResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				OAuthInfoResp stOAuthInfoResp = (OAuthInfoResp) rsp;
				int code = stOAuthInfoResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					
					extra.putBoolean("is_register_device",stOAuthInfoResp.body().is_register_device);
					extra.putBoolean("is_register_oauth",stOAuthInfoResp.body().is_register_oauth);
					
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Queries one pay number's status with a request that carries only pay_no, without auth_key or
	 * device fields. On code 0 the status text is returned as payno_status.
	 */
	public void queryPaynoStatus(String payno,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.isReady()) return;
		
		XPQueryPayNoStatusReq request = new XPQueryPayNoStatusReq();

		request.body().pay_no = payno;

		Packet response = new XPQueryPayNoStatusResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				XPQueryPayNoStatusResp stXPQueryPayNoStatusResp = (XPQueryPayNoStatusResp) rsp;
				int code = stXPQueryPayNoStatusResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("payno_status", stXPQueryPayNoStatusResp.body().status);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	/**
	 * Merchant-scoped variant. merId must be a decimal number because Long.parseLong turns it into
	 * app_id, and it throws NumberFormatException before the request starts otherwise.
	 */
	public void queryPaynoStatus(String merId,String payno,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.isReady()) return;
		
		QueryPayNoStatusReq request = new QueryPayNoStatusReq();

		request.body().app_id = Long.parseLong(merId);
		request.body().pay_no = payno;

		Packet response = new QueryPayNoStatusResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QueryPayNoStatusResp stQueryPayNoStatusResp = (QueryPayNoStatusResp) rsp;
				int code = stQueryPayNoStatusResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("payno_status", stQueryPayNoStatusResp.body().status);
				}

				fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	
	/**
	 * Sends only device_info and version_info and reports back just the result code and message.
	 */
	public void adjustAttrbution(final RequestCallback2 fCallback){
		AdjustAttributionReq request = new AdjustAttributionReq();

		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();

		Packet response = new AdjustAttributionResp();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				AdjustAttributionResp stAdjustAttributionResp = (AdjustAttributionResp) rsp;
				int code = stAdjustAttributionResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
									
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				fCallback.onResponse(code, extra);
			}
			
			@Override
			public void onError(RequestError error) {
				Log.e(TAG, "receive code:-1");
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				fCallback.onResponse(-1, extra);
			}
		});
	}
	/**
	 * Sends the same QueryChannelConfigReq fields as queryChannelConfig and applies a successful reply in
	 * exactly the same way, including consuming isLogin. Either call therefore completes a pending
	 * thirdPartyLogin step.
	 */
	public void queryChannelConfigTest(final RequestCallback2 fCallback) {

		QueryChannelConfigReq request = new QueryChannelConfigReq();
		request.body().auth_key = getAuthKey();
		request.body().device_info = RejectShameful.getDeviceInfo();
		request.body().version_info = RejectShameful.getVersionInfo();
		request.body().code = RequestParams.getChannelCode();
		String netType = RequestParams.getNetworkType();
		if (netType.equals("wifi")) {
			request.body().is_wifi = true;
		} else {
			request.body().is_wifi = false;
		}

		Packet response = new QueryChannelConfigResp();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(Packet rsp) {
				QueryChannelConfigResp stQueryChannelConfigResp = (QueryChannelConfigResp) rsp;
				int code = stQueryChannelConfigResp.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				if (code != 0) {
					extra.putString("message", getMessage(code));
				} else {
					extra.putString("message", "success");
					ChannelConfig.loadChannelParams(stQueryChannelConfigResp.body().channel_params);
					TrenchIndispensable.setConfigInfo(ChannelConfig.getChannelParams());
					if(isLogin){
						isLogin=false;
						TrenchIndispensable.initLoginPlugin(AccountFacade.getLoginResultListener());
					}
					ProductCatalog.setProducts(stQueryChannelConfigResp.body().channel_products);
					ProductCatalog.setHistoryDiscounts(stQueryChannelConfigResp.body().channel_products_ext);
					RejectShameful.setEntryServerIp(stQueryChannelConfigResp.body().entryserver_ip);
					RejectShameful.setEntryServerPort("" + stQueryChannelConfigResp.body().entryserver_port);

					ProductCatalog.setEnableLocalPay(stQueryChannelConfigResp.body().is_enable);
					RejectShameful.setReady(true);
				}

				// As in queryChannelConfig, a null fCallback is skipped on this path, so the reply
				// is still stored without notifying anyone.
				if (fCallback != null)
					fCallback.onResponse(code, extra);
			}

			@Override
			public void onError(RequestError error) {
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(-1));
				if (fCallback != null)
					fCallback.onResponse(-1, extra);
			}
		});
	}
}
