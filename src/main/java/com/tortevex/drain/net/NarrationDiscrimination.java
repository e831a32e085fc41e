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
import com.tortevex.drain.message.AlgebraIndispensable;
import com.tortevex.drain.message.AlgebraPants;
import com.tortevex.drain.message.ChampionTheme;
import com.tortevex.drain.message.CoffinDedicate;
import com.tortevex.drain.message.CoffinHarmonious;
import com.tortevex.drain.message.ConvertAshore;
import com.tortevex.drain.message.DedicateFilter;
import com.tortevex.drain.message.DiscriminationFilter;
import com.tortevex.drain.message.DrainOffensive;
import com.tortevex.drain.message.DrainPurify;
import com.tortevex.drain.message.ElementalAnnually;
import com.tortevex.drain.message.FilterConvert;
import com.tortevex.drain.message.FilterDiscrimination;
import com.tortevex.drain.message.FilterReject;
import com.tortevex.drain.message.HarmoniousDedicate;
import com.tortevex.drain.message.HarmoniousGrowl;
import com.tortevex.drain.message.HumanityChoice;
import com.tortevex.drain.message.IndispensableRally;
import com.tortevex.drain.message.InterfaceAshore;
import com.tortevex.drain.message.InterfaceReject;
import com.tortevex.drain.message.JewelleryConcert;
import com.tortevex.drain.message.JewelleryIndispensable;
import com.tortevex.drain.message.JewelleryNut;
import com.tortevex.drain.message.OffensiveSteak;
import com.tortevex.drain.message.PantsStatistics;
import com.tortevex.drain.message.PurifyShameful;
import com.tortevex.drain.message.RallyWhitewash;
import com.tortevex.drain.message.RejectMilky;
import com.tortevex.drain.message.SkeletonStatistics;
import com.tortevex.drain.message.StatisticsVital;
import com.tortevex.drain.message.SteakHarmonious;
import com.tortevex.drain.message.SteakMilky;
import com.tortevex.drain.message.SteakShameful;
import com.tortevex.drain.message.ThemePurify;
import com.tortevex.drain.message.ThemeTheme;
import com.tortevex.drain.message.ThemeWhitewash;
import com.tortevex.drain.message.UnlimitedChoice;
import com.tortevex.drain.message.UnlimitedGrowl;
import com.tortevex.drain.message.WhitewashAshore;
import com.tortevex.drain.model.DiscriminationHumanity;
import com.tortevex.drain.model.HarmoniousOffensive;
import com.tortevex.drain.model.IndispensableMilky;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.ChannelConfig;
import com.tortevex.drain.utils.AshoreWhitewash;
import com.tortevex.drain.utils.PantsPurify;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The only per-instance state is the isLogin flag, so a caller that needs thirdPartyLogin's
 * follow-up step must keep using the same instance for the config refresh.
 */
public class NarrationDiscrimination {

	private static final String TAG = NarrationDiscrimination.class.getSimpleName();

	/**
	 * Returns a new instance on every call, not a shared one, so each caller gets its own isLogin
	 * flag.
	 */
	public static NarrationDiscrimination unlimitedBreakdown(){
		return new NarrationDiscrimination();
	}
	
	/**
	 * Joins IndispensableMilky.shamefulNarration() and the app key from
	 * RejectShameful.shamefulElemental() into one string and passes it to
	 * AshoreWhitewash.concertSteak. The value is recomputed on every call, so a change to either
	 * source takes effect on the next request.
	 */
	public String getAuthKey() {
		return AshoreWhitewash.concertSteak(IndispensableMilky.shamefulNarration()
                + RejectShameful.shamefulElemental().getAppKey());
	}

	/**
	 * Requests channel configuration and, on success, hands its parts to several static holders
	 * before notifying fCallback. Together with queryChannelConfigTest, this is the only place
	 * that consumes and clears isLogin, which is why thirdPartyLogin goes through it.
	 */
	public void queryChannelConfig(final RequestCallback2 fCallback) {

		ConvertAshore request = new HumanityChoice();
		((HumanityChoice) request).body().device_info = RejectShameful
				.themeMilky();
		((HumanityChoice) request).body().version_info = RejectShameful
				.mapleVital();
		((HumanityChoice) request).body().code = IndispensableMilky.convertSteak();
		// is_wifi is true only on an exact, case-sensitive match: "wifi" gives true, while "WIFI"
		// or "4g" gives false. A null network type would throw here, before any request is
		// started.
		String netType = IndispensableMilky.indispensableThresh();
		if (netType.equals("wifi")) {
			((HumanityChoice) request).body().is_wifi = true;
		} else {
			((HumanityChoice) request).body().is_wifi = false;
		}

		((HumanityChoice) request).body()
				.auth_key = getAuthKey();

		// An empty response container goes to the worker thread, and the success callback receives
		// this same object back, which is why the cast to CoffinDedicate below holds.
		ConvertAshore response = new CoffinDedicate();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				CoffinDedicate stCoffinDedicate = (CoffinDedicate) ashore;
				// cmdResult is the server's result. Zero means success, and any other value is
				// passed to fCallback unchanged.
				int code = stCoffinDedicate.header().cmdResult;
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
					ChannelConfig.loadChannelParams(stCoffinDedicate.body().channel_params);
					TrenchIndispensable.rejectFilter(ChannelConfig.getChannelParams());
					// isLogin is set by thirdPartyLogin. Clearing it before skeletonAnnually runs
					// means a later successful refresh on this instance does not repeat that step.
					if(isLogin){
						isLogin=false;
						TrenchIndispensable.skeletonAnnually(AccountFacade.getLoginResultListener());
					}
					// Both the plain and the extended product lists from the reply are passed to
					// DiscriminationHumanity.
					DiscriminationHumanity.convertPurify(stCoffinDedicate.body().channel_products);
					DiscriminationHumanity.humanityConvert(stCoffinDedicate.body().channel_products_ext);
					RejectShameful.themeFilter(stCoffinDedicate.body().entryserver_ip);
					// The port is turned into text by string concatenation, so port 8080 is stored
					// as "8080", alongside the entry server IP stored just above.
					RejectShameful.discriminationChoice("" + stCoffinDedicate.body().entryserver_port);

					// is_enable is handed on, and choiceDestructive(true) runs last, only after
					// every other part of the reply has been stored.
					DiscriminationHumanity.purifyThresh(stCoffinDedicate.body().is_enable);
					RejectShameful.choiceDestructive(true);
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
	 * humanityTheme(sdkName). A failed refresh leaves isLogin true for the next attempt.
	 */
	public void thirdPartyLogin(final String sdkName){
		isLogin=true;
		
		queryChannelConfig(new RequestCallback2() {			
			@Override
			public void onResponse(int code, Bundle extra) {
				if(code==0){
					TrenchIndispensable.humanityTheme(sdkName);
				}
			}
		});
	}
	
	
	/**
	 * Sends the account and password, each URL-encoded as UTF-8 (a space becomes "+", "@" becomes
	 * "%40"). The raw SteakShameful reply goes to fCallback, so callers cast it and read
	 * header().cmdResult themselves.
	 */
	public void login(String name, String passwd, RequestCallback fCallback) {
		ConvertAshore request = new AlgebraPants();
		try {
			((AlgebraPants) request).body().account = URLEncoder.encode(name,
					"UTF-8");
			((AlgebraPants) request).body().password = URLEncoder.encode(passwd,
					"UTF-8");
			((AlgebraPants) request).body()
					.auth_key = getAuthKey();
			((AlgebraPants) request).body().device_info = RejectShameful
					.themeMilky();
			((AlgebraPants) request).body().version_info = RejectShameful
					.mapleVital();
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this catch is not expected to run. If it
			// did, the fields after the failing line would stay unset and the request would still
			// be sent.
			e.printStackTrace();
		}

		ConvertAshore response = new SteakShameful();
		request(request, response, fCallback);
	}
	
	/**
	 * Sends the same request as login, but reduces the reply to a code and a Bundle. On code 0 it
	 * adds userId and token as text and passes the returned user_account to
	 * RejectShameful.humanityShameful.
	 */
	public void login2(String name, String passwd,final RequestCallback2 fCallback) {
		ConvertAshore request = new AlgebraPants();
		try {
			((AlgebraPants) request).body().account = URLEncoder.encode(name,
					"UTF-8");
			((AlgebraPants) request).body().password = URLEncoder.encode(passwd,
					"UTF-8");
			((AlgebraPants) request).body()
					.auth_key = getAuthKey();
			((AlgebraPants) request).body().device_info = RejectShameful
					.themeMilky();
			((AlgebraPants) request).body().version_info = RejectShameful
					.mapleVital();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConvertAshore response = new SteakShameful();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				SteakShameful stSteakShameful = (SteakShameful) ashore;
				int code = stSteakShameful.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				// message is set for every result code, success included, because getMessage is
				// called before the code is checked.
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// user_id is turned into text by concatenation, so 1001 becomes "1001".
					extra.putString("userId",
							"" + stSteakShameful.body().user_id);
					extra.putString("token", "" + stSteakShameful.body().token);
					RejectShameful.humanityShameful(stSteakShameful.body().user_account);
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
	 * The raw SteakMilky reply is passed to fCallback.
	 */
	public void quickLogin(final RequestCallback fCallback) {
		
		ConvertAshore request = new HarmoniousDedicate();

		((HarmoniousDedicate) request).body()
				.auth_key = getAuthKey();
		((HarmoniousDedicate) request).body().device_info = RejectShameful
				.themeMilky();
		((HarmoniousDedicate) request).body().version_info = RejectShameful
				.mapleVital();

		ConvertAshore response = new SteakMilky();

		request(request, response, fCallback);
	}

	/**
	 * Bundle form of quickLogin. On code 0 it returns Account (from _account), userAccount, userId
	 * and token, each made into text, and records user_account with humanityShameful. A null
	 * _account would appear as the text "null" because of the string concatenation.
	 */
	public void quickLogin2(final RequestCallback2 fCallback) {
		
		ConvertAshore request = new HarmoniousDedicate();

		((HarmoniousDedicate) request).body()
				.auth_key = getAuthKey();
		((HarmoniousDedicate) request).body().device_info = RejectShameful
				.themeMilky();
		((HarmoniousDedicate) request).body().version_info = RejectShameful
				.mapleVital();

		ConvertAshore response = new SteakMilky();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				SteakMilky stSteakMilky = (SteakMilky) ashore;
				int code = stSteakMilky.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("Account",
							"" + stSteakMilky.body()._account);
					extra.putString("userAccount",
							"" + stSteakMilky.body().user_account);
					extra.putString("userId",
							"" + stSteakMilky.body().user_id);
					extra.putString("token", "" + stSteakMilky.body().token);
					RejectShameful.humanityShameful(stSteakMilky.body().user_account);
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
		ConvertAshore request = new FilterReject();

		((FilterReject) request).body().auth_key = getAuthKey();
		((FilterReject) request).body().device_info = RejectShameful.themeMilky();
		((FilterReject) request).body().version_info = RejectShameful.mapleVital();

		ConvertAshore response = new FilterDiscrimination();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				FilterDiscrimination s = (FilterDiscrimination) ashore;
				int code = s.header().cmdResult;
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("Account", s.body()._account);
					extra.putString("password", s.body()._password);
					extra.putString("userId", "" + s.body().user_id);
					extra.putString("token", s.body().token);
					RejectShameful.humanityShameful(s.body().user_account);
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
		ConvertAshore request = new SkeletonStatistics();
		try {
			((SkeletonStatistics) request).body().account = URLEncoder.encode(name,
					"UTF-8");
			((SkeletonStatistics) request).body().password = URLEncoder.encode(
					passwd, "UTF-8");
			((SkeletonStatistics) request).body()
					.auth_key = getAuthKey();
			((SkeletonStatistics) request).body().device_info = RejectShameful
					.themeMilky();
			((SkeletonStatistics) request).body().version_info = RejectShameful
					.mapleVital();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConvertAshore response = new RejectMilky();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				RejectMilky stRejectMilky = (RejectMilky) ashore;
				int code = stRejectMilky.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("userId",
							"" + stRejectMilky.body().user_id);
					extra.putString("token", ""
							+ stRejectMilky.body().token);
					RejectShameful.humanityShameful(stRejectMilky.body().user_account);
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
	 * Raw-callback form of regist2. The RejectMilky reply is passed on without cmdResult being
	 * inspected.
	 */
	public void regist(String name, String passwd, RequestCallback fCallback) {
		ConvertAshore request = new SkeletonStatistics();
		try {
			((SkeletonStatistics) request).body().account = URLEncoder.encode(name,
					"UTF-8");
			((SkeletonStatistics) request).body().password = URLEncoder.encode(
					passwd, "UTF-8");
			((SkeletonStatistics) request).body()
					.auth_key = getAuthKey();
			((SkeletonStatistics) request).body().device_info = RejectShameful
					.themeMilky();
			((SkeletonStatistics) request).body().version_info = RejectShameful
					.mapleVital();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConvertAshore response = new RejectMilky();
		request(request, response, fCallback);
	}
	
	/**
	 * Sends the name and password in an InterfaceReject request. The DiscriminationFilter reply is
	 * reduced to message, userId and token, and user_account is recorded, as in login2.
	 */
	public void bindAccount2(String name, String passwd,
			final RequestCallback2 fCallback) {
		ConvertAshore request = new InterfaceReject();
		try {
			((InterfaceReject) request).body().account = URLEncoder.encode(name,
					"UTF-8");
			((InterfaceReject) request).body().password = URLEncoder.encode(
					passwd, "UTF-8");
			((InterfaceReject) request).body()
					.auth_key = getAuthKey();
			((InterfaceReject) request).body().device_info = RejectShameful
					.themeMilky();
			((InterfaceReject) request).body().version_info = RejectShameful
					.mapleVital();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConvertAshore response = new DiscriminationFilter();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				DiscriminationFilter stDiscriminationFilter = (DiscriminationFilter) ashore;
				int code = stDiscriminationFilter.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("userId",
							"" + stDiscriminationFilter.body().user_id);
					extra.putString("token", ""
							+ stDiscriminationFilter.body().token);
					RejectShameful.humanityShameful(stDiscriminationFilter.body().user_account);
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
	 * Raw-callback form of bindAccount2. The DiscriminationFilter reply is passed on as it is.
	 */
	public void bindAccount(String name, String passwd,
			RequestCallback fCallback) {
		ConvertAshore request = new InterfaceReject();
		try {
			((InterfaceReject) request).body().account = URLEncoder.encode(name,
					"UTF-8");
			((InterfaceReject) request).body().password = URLEncoder.encode(
					passwd, "UTF-8");
			((InterfaceReject) request).body()
					.auth_key = getAuthKey();
			((InterfaceReject) request).body().device_info = RejectShameful
					.themeMilky();
			((InterfaceReject) request).body().version_info = RejectShameful
					.mapleVital();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConvertAshore response = new DiscriminationFilter();
		request(request, response, fCallback);
	}

	/**
	 * Logs in with an OAuth type and token sent together with the usual auth fields. On code 0 it
	 * returns userId and token and records user_account.
	 */
	public void oauthLogin(String type, String code,
			final RequestCallback2 fCallback) {
		// When drainStatistics() is false the method returns without sending anything and without
		// ever calling fCallback. A caller waiting on the callback must check this condition
		// itself.
		if(!RejectShameful.drainStatistics()) return;
		
		ConvertAshore request = new ThemeTheme();

		((ThemeTheme) request).body().oauth_type = type;
		((ThemeTheme) request).body().oauth_token = code;
		((ThemeTheme) request).body()
		.auth_key = getAuthKey();
		((ThemeTheme) request).body().device_info = RejectShameful
		.themeMilky();
		((ThemeTheme) request).body().version_info = RejectShameful
		.mapleVital();

		ConvertAshore response = new ThemeWhitewash();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				ThemeWhitewash s = (ThemeWhitewash) ashore;
				// This local code shadows the method's OAuth code parameter. From here on it holds
				// the server's cmdResult.
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("userId", "" + s.body().user_id);
					extra.putString("token", "" + s.body().token);
					RejectShameful.humanityShameful(s.body().user_account);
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
		// user_id and channel_user_id both come from RejectShameful.pantsDiscrimination(). It must
		// return a decimal number, or Long.parseLong throws NumberFormatException on the caller's
		// thread before any request starts.
		ConvertAshore request = new DedicateFilter();
		((DedicateFilter) request).body().user_id = Long
				.parseLong(RejectShameful.pantsDiscrimination());
		((DedicateFilter) request).body()
				.auth_key = getAuthKey();
		((DedicateFilter) request).body().device_info = RejectShameful
				.themeMilky();
		((DedicateFilter) request).body().version_info = RejectShameful
				.mapleVital();
		((DedicateFilter) request).body().product_id = id;
		((DedicateFilter) request).body().pay_no = payNo;
		((DedicateFilter) request).body().pay_channel = channel;
		((DedicateFilter) request).body().cp_ext = cpExt;
		((DedicateFilter) request).body().receipt = receipt;
		((DedicateFilter) request).body().channel_user_id = RejectShameful.pantsDiscrimination();
		((DedicateFilter) request).body().product_quantity = 1;
		// When choiceInterface() is true, the group and role ids come from RejectShameful and
		// unlimitedAshore(false) is called afterwards. Otherwise they come from
		// getCpGroupIDAndCpRoleID(context, cpExt): index 0 becomes the group and index 1 the role.
		if(DiscriminationHumanity.choiceInterface()){
			((DedicateFilter) request).body().cp_group_id = RejectShameful.annuallyCoffin();
			((DedicateFilter) request).body().cp_role_id = RejectShameful.harmoniousBreakdown();

			DiscriminationHumanity.unlimitedAshore(false);
		}else{
			((DedicateFilter) request).body().cp_group_id = DiscriminationHumanity.getCpGroupIDAndCpRoleID(
					context, cpExt)[0];
			((DedicateFilter) request).body().cp_role_id = DiscriminationHumanity.getCpGroupIDAndCpRoleID(
					context, cpExt)[1];
		}

		ConvertAshore response = new OffensiveSteak();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				OffensiveSteak s = (OffensiveSteak) ashore;
				int code = s.header().cmdResult;
				Log.d(TAG, OffensiveSteak.class.getSimpleName() + "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// On code 0 the server's pay_no is returned as "order" together with discount.
					// The product's currency, price and name are looked up locally by id.
					extra.putString("order", s.body().pay_no);
					extra.putLong("discount", s.body().discount);

					// narrationPurify must find the product for this id. A null product, or a null
					// amount when it is unboxed for putDouble, would throw inside this callback.
					HarmoniousOffensive product = DiscriminationHumanity.narrationPurify(id);// 查询充值金额返回
					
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
		ConvertAshore request = new DedicateFilter();
		((DedicateFilter) request).body().user_id = Long
				.parseLong(RejectShameful.pantsDiscrimination());
		((DedicateFilter) request).body()
				.auth_key = getAuthKey();
		((DedicateFilter) request).body().device_info = RejectShameful
				.themeMilky();
		((DedicateFilter) request).body().version_info = RejectShameful
				.mapleVital();
		((DedicateFilter) request).body().product_id = id;
		((DedicateFilter) request).body().pay_no = payNo;
		((DedicateFilter) request).body().pay_channel = channel;
		((DedicateFilter) request).body().cp_ext = cpExt;
		((DedicateFilter) request).body().receipt = receipt;
		((DedicateFilter) request).body().channel_user_id = RejectShameful.pantsDiscrimination();
		((DedicateFilter) request).body().product_quantity = productQuantity;
		// The group and role ids are chosen the same way as in the fixed-quantity overload: stored
		// values plus unlimitedAshore(false) when choiceInterface() is true, otherwise index 0 and
		// 1 of getCpGroupIDAndCpRoleID.
		if(DiscriminationHumanity.choiceInterface()){
			((DedicateFilter) request).body().cp_group_id = RejectShameful.annuallyCoffin();
			((DedicateFilter) request).body().cp_role_id = RejectShameful.harmoniousBreakdown();

			DiscriminationHumanity.unlimitedAshore(false);
		}else{
			((DedicateFilter) request).body().cp_group_id = DiscriminationHumanity.getCpGroupIDAndCpRoleID(
					context, cpExt)[0];
			((DedicateFilter) request).body().cp_role_id = DiscriminationHumanity.getCpGroupIDAndCpRoleID(
					context, cpExt)[1];
		}

		ConvertAshore response = new OffensiveSteak();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				OffensiveSteak s = (OffensiveSteak) ashore;
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// The success Bundle has the same keys as in the fixed-quantity overload:
					// order, discount, currency, price and name.
					extra.putString("order", s.body().pay_no);
					extra.putLong("discount", s.body().discount);

					HarmoniousOffensive product = DiscriminationHumanity.narrationPurify(id);// 查询充值金额返回
					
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
		ConvertAshore request = new DedicateFilter();
		((DedicateFilter) request).body().user_id = Long
				.parseLong(params.get("user_id"));
		((DedicateFilter) request).body()
				.auth_key = getAuthKey();
		((DedicateFilter) request).body().device_info = RejectShameful
				.themeMilky();
		((DedicateFilter) request).body().version_info = RejectShameful
				.mapleVital();
		((DedicateFilter) request).body().product_id = params.get("id");
		((DedicateFilter) request).body().pay_no = params.get("order");
		((DedicateFilter) request).body().pay_channel = params.get("channel");
		((DedicateFilter) request).body().cp_ext = params.get("cpext");
		((DedicateFilter) request).body().receipt = params.get("receipt");
		((DedicateFilter) request).body().cp_group_id = params.get("cp_group_id");
		((DedicateFilter) request).body().cp_role_id = params.get("cp_role_id");

		ConvertAshore response = new OffensiveSteak();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				OffensiveSteak s = (OffensiveSteak) ashore;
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
		public void onResponse(ConvertAshore ashore);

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
	public void request(ConvertAshore request, ConvertAshore response,
			RequestCallback callback) {
		new RequestThread(request, response, callback).start();
	}

	/**
	 * Runs one exchange: it opens a EncryptedSocket connection, calls it with the request and
	 * response, closes it, and posts exactly one of onError or onResponse back through mHandler.
	 */
	private class RequestThread extends Thread {
		private ConvertAshore mRequest;
		private ConvertAshore mResponse;
		private RequestCallback mCallback;
		private Handler mHandler;

		public RequestThread(ConvertAshore request, ConvertAshore response,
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
						// PantsPurify.skeletonJewellery is passed false on both failure paths and
						// true on success, and it always runs before the callback.
						PantsPurify
								.skeletonJewellery(false);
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
						PantsPurify
								.skeletonJewellery(false);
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
					PantsPurify.skeletonJewellery(true);
					// Hands back the very mResponse instance the caller created, so the caller's
					// cast to its concrete response class holds.
					mCallback.onResponse(mResponse);
				}
			});
		}
	}

	/**
	 * Asks about the current user's order without sending auth_key. user_id comes from
	 * pantsDiscrimination() and must parse as a long, or the call throws before any thread starts.
	 */
	public void queryOrderStatus(final RequestCallback2 fCallback) {
		ConvertAshore request = new SteakHarmonious();
		
		((SteakHarmonious) request).body().user_id = Long.parseLong(RejectShameful.pantsDiscrimination());
		((SteakHarmonious) request).body().device_info = RejectShameful.themeMilky();
		((SteakHarmonious) request).body().version_info = RejectShameful.mapleVital();
		

		ConvertAshore response = new ThemePurify();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				ThemePurify s = (ThemePurify) ashore;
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
	 * RejectShameful. The StatisticsVital reply is reduced to its code and message.
	 */
	public void sendRoleDataLogin(final RequestCallback2 fCallback){
		ConvertAshore request = new UnlimitedChoice();
		((UnlimitedChoice) request).body().device_info = RejectShameful.themeMilky();
		((UnlimitedChoice) request).body().group_id = RejectShameful.annuallyCoffin();
		((UnlimitedChoice) request).body().role_id = RejectShameful.harmoniousBreakdown();
		((UnlimitedChoice) request).body().role_name = RejectShameful.destructiveTheme();
		((UnlimitedChoice) request).body().group_name = RejectShameful.shamefulGrowl();
		((UnlimitedChoice) request).body().user_id = Long.parseLong(RejectShameful.pantsDiscrimination());
		((UnlimitedChoice) request).body().version_info = RejectShameful.mapleVital();
		
		ConvertAshore response = new StatisticsVital();
		
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				StatisticsVital s = (StatisticsVital) ashore;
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
		ConvertAshore request = new IndispensableRally();

		((IndispensableRally) request).body().auth_key = getAuthKey();
		((IndispensableRally) request).body().code = IndispensableMilky.convertSteak();
		((IndispensableRally) request).body().device_info = RejectShameful
				.themeMilky();
		String netType = IndispensableMilky.indispensableThresh();
		if (netType.equals("wifi")) {
			((IndispensableRally) request).body().is_wifi = true;
		} else {
			((IndispensableRally) request).body().is_wifi = false;
		}
		((IndispensableRally) request).body().version_info = RejectShameful
				.mapleVital();

		ConvertAshore response = new CoffinHarmonious();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				CoffinHarmonious stCoffinHarmonious = (CoffinHarmonious) ashore;
				int code = stCoffinHarmonious.header().cmdResult;

				Bundle extra = new Bundle();
				// message is first set from getMessage(code). The failure branch sets the same
				// value again, and the success branch replaces it with "success".
				extra.putString("message", getMessage(code));
				if (code != 0) {
					extra.putString("message", getMessage(code));
				} else {
					extra.putString("message", "success");
					// String.valueOf turns is_enable into text, so true becomes "true". The same
					// value is also passed to DiscriminationHumanity.filterPants.
					extra.putString("is_enable", String.valueOf(stCoffinHarmonious.body().is_enable));
					DiscriminationHumanity.filterPants(stCoffinHarmonious.body().is_enable);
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
		ConvertAshore request = new JewelleryIndispensable();
		
		((JewelleryIndispensable) request).body().auth_key = getAuthKey();
		((JewelleryIndispensable) request).body().device_info = RejectShameful
				.themeMilky();
		((JewelleryIndispensable) request).body().pay_channel = channel;
		((JewelleryIndispensable) request).body().pay_no = pay_no;
		((JewelleryIndispensable) request).body().receipt = receipt;
		((JewelleryIndispensable) request).body().version_info = RejectShameful
				.mapleVital();
		ConvertAshore response = new JewelleryNut();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				JewelleryNut s = (JewelleryNut) ashore;
				int code = s.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));

				if (code == 0) {
					// As in payCommitOrder, this lookup must find a product with a non-null
					// amount, or unboxing price for putDouble would throw in this callback.
					HarmoniousOffensive product = DiscriminationHumanity
							.narrationPurify(productId);// 查询充值金额返回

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
		ConvertAshore request = new AlgebraIndispensable();
		
		((AlgebraIndispensable) request).body().auth_key = getAuthKey();
		((AlgebraIndispensable) request).body().device_info = RejectShameful
				.themeMilky();
		((AlgebraIndispensable) request).body().user_id =Long
				.parseLong(RejectShameful.pantsDiscrimination());
		((AlgebraIndispensable) request).body().version_info = RejectShameful
				.mapleVital();
		ConvertAshore response = new PurifyShameful();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				PurifyShameful s = (PurifyShameful) ashore;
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
	 * 10000. sdk_version is the result of RejectShameful.themeInterface(sdkVersion), not the raw
	 * argument. Nothing is sent and fCallback is never called when drainStatistics() is false.
	 */
	public void SDKLogin(String userId, String token, String sdkVersion,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.drainStatistics()) return;
		
		ConvertAshore request = new DrainPurify();

		((DrainPurify) request).body().sdk_userid = userId;
		((DrainPurify) request).body().sdk_token = token;
		((DrainPurify) request).body()
				.auth_key = getAuthKey();
		((DrainPurify) request).body().device_info = RejectShameful
				.themeMilky();
		((DrainPurify) request).body().version_info = RejectShameful
				.mapleVital();
		((DrainPurify) request).body().sdk_version = RejectShameful.themeInterface(sdkVersion);
		((DrainPurify) request).body().delay_ms = 10000;

		ConvertAshore response = new ElementalAnnually();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				ElementalAnnually stElementalAnnually = (ElementalAnnually) ashore;
				int code = stElementalAnnually.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					// Besides userId, userAccount and token, this reply carries ext, which is
					// passed through unchanged. user_account is then recorded with
					// humanityShameful, as after every login.
					extra.putString("userId", stElementalAnnually.body().user_id + "");
					extra.putString("userAccount", stElementalAnnually.body().user_account);
					extra.putString("token", stElementalAnnually.body().token);
					extra.putString("ext", stElementalAnnually.body().ext);

					RejectShameful.humanityShameful(stElementalAnnually.body().user_account);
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
	 * drainStatistics() is false.
	 */
	public void oauthBind(String account, String type, String token,
			final RequestCallback2 fCallback) {
		if(!RejectShameful.drainStatistics()) return;

		ConvertAshore request = new JewelleryConcert();
		((JewelleryConcert) request).body().oauth_type = type;
		((JewelleryConcert) request).body().oauth_token = token;
		((JewelleryConcert) request).body()
		.auth_key = getAuthKey();
		((JewelleryConcert) request).body().device_info = RejectShameful
		.themeMilky();
		((JewelleryConcert) request).body().version_info = RejectShameful
		.mapleVital();
		((JewelleryConcert) request).body().oauth_account = account + "@"
				+ type;

		ConvertAshore response = new ChampionTheme();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				ChampionTheme stChampionTheme = (ChampionTheme) ashore;
				int code = stChampionTheme.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				// The success fields match SDKLogin's: userId as text, userAccount, token and ext,
				// followed by recording user_account.
				if (code == 0) {
					extra.putString("userId", "" + stChampionTheme.body().user_id);
					extra.putString("userAccount", stChampionTheme.body().user_account);
					extra.putString("token", stChampionTheme.body().token);
					extra.putString("ext", stChampionTheme.body().ext);

					RejectShameful.humanityShameful(stChampionTheme.body().user_account);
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
		if(!RejectShameful.drainStatistics()) return;
		
		ConvertAshore request = new UnlimitedGrowl();

		((UnlimitedGrowl) request).body().oauth_type = type;
		((UnlimitedGrowl) request).body().oauth_token = token;
		((UnlimitedGrowl) request).body()
		.auth_key = getAuthKey();
		((UnlimitedGrowl) request).body().device_info = RejectShameful
		.themeMilky();
		((UnlimitedGrowl) request).body().version_info = RejectShameful
		.mapleVital();

		ConvertAshore response = new WhitewashAshore();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				WhitewashAshore stWhitewashAshore = (WhitewashAshore) ashore;
				int code = stWhitewashAshore.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					
					extra.putBoolean("is_register_device",stWhitewashAshore.body().is_register_device);
					extra.putBoolean("is_register_oauth",stWhitewashAshore.body().is_register_oauth);
					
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
		if(!RejectShameful.drainStatistics()) return;
		
		ConvertAshore request = new RallyWhitewash();

		((RallyWhitewash) request).body().pay_no = payno;

		ConvertAshore response = new HarmoniousGrowl();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				HarmoniousGrowl stHarmoniousGrowl = (HarmoniousGrowl) ashore;
				int code = stHarmoniousGrowl.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("payno_status", stHarmoniousGrowl.body().status);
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
		if(!RejectShameful.drainStatistics()) return;
		
		ConvertAshore request = new DrainOffensive();

		((DrainOffensive) request).body().app_id = Long.parseLong(merId);
		((DrainOffensive) request).body().pay_no = payno;

		ConvertAshore response = new InterfaceAshore();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				InterfaceAshore stInterfaceAshore = (InterfaceAshore) ashore;
				int code = stInterfaceAshore.header().cmdResult;
				Log.d(TAG, "receive code:" + code);
				Bundle extra = new Bundle();
				extra.putString("message", getMessage(code));
				if (code == 0) {
					extra.putString("payno_status", stInterfaceAshore.body().status);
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
		ConvertAshore request = new FilterConvert();

		((FilterConvert) request).body().device_info = RejectShameful.themeMilky();
		((FilterConvert) request).body().version_info = RejectShameful.mapleVital();

		ConvertAshore response = new PantsStatistics();
		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				PantsStatistics stPantsStatistics = (PantsStatistics) ashore;
				int code = stPantsStatistics.header().cmdResult;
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
	 * Sends the same HumanityChoice fields as queryChannelConfig and applies a successful reply in
	 * exactly the same way, including consuming isLogin. Either call therefore completes a pending
	 * thirdPartyLogin step.
	 */
	public void queryChannelConfigTest(final RequestCallback2 fCallback) {

		ConvertAshore request = new HumanityChoice();
		((HumanityChoice) request).body()
				.auth_key = getAuthKey();
		((HumanityChoice) request).body().device_info = RejectShameful
				.themeMilky();
		((HumanityChoice) request).body().version_info = RejectShameful
				.mapleVital();
		((HumanityChoice) request).body().code = IndispensableMilky.convertSteak();
		String netType = IndispensableMilky.indispensableThresh();
		if (netType.equals("wifi")) {
			((HumanityChoice) request).body().is_wifi = true;
		} else {
			((HumanityChoice) request).body().is_wifi = false;
		}

		ConvertAshore response = new CoffinDedicate();

		request(request, response, new RequestCallback() {
			@Override
			public void onResponse(ConvertAshore ashore) {
				CoffinDedicate stCoffinDedicate = (CoffinDedicate) ashore;
				int code = stCoffinDedicate.header().cmdResult;
				Log.d(TAG, "receive code:" + code);

				Bundle extra = new Bundle();
				if (code != 0) {
					extra.putString("message", getMessage(code));
				} else {
					extra.putString("message", "success");
					ChannelConfig.loadChannelParams(stCoffinDedicate.body().channel_params);
					TrenchIndispensable.rejectFilter(ChannelConfig.getChannelParams());
					if(isLogin){
						isLogin=false;
						TrenchIndispensable.skeletonAnnually(AccountFacade.getLoginResultListener());
					}
					DiscriminationHumanity.convertPurify(stCoffinDedicate.body().channel_products);
					DiscriminationHumanity.humanityConvert(stCoffinDedicate.body().channel_products_ext);
					RejectShameful.themeFilter(stCoffinDedicate.body().entryserver_ip);
					RejectShameful.discriminationChoice("" + stCoffinDedicate.body().entryserver_port);

					DiscriminationHumanity.purifyThresh(stCoffinDedicate.body().is_enable);
					RejectShameful.choiceDestructive(true);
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
