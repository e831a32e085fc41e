/*
 * Runs the login choice screen. Its buttons switch to the login or register fragments, start a
 * quick guest login, close the flow, or start a Google or Facebook login. A provider login reports
 * back through onResult. On code 0 that goes through prepareOauthLogin to verifyOauthLogin for
 * server checking, then loginSuccess stores the account, reports the event, sets the shown name
 * and finishes the activity saved in onCreate. Fields such as isChangeAccount, isOauthNew, name
 * and mBindAccount carry state between these callbacks, so their order matters.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.message.ErrorCode;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class LoginSelectFragment  extends AccountFormFragment implements View.OnClickListener{

	private View mTextViewLogin;
	private View mTextViewRegist;
	private View mTextViewQuickLogin;
	private View mLinearlayoutGoogleLogin;
	private View mLinearlayoutFacebookLogin;
	private View mImageViewClose;

	//第三方登录成功，是否是重新更换的账号进行的登录
	private boolean isChangeAccount = false;
	/**
	 * onResult sets this and prepareOauthLogin clears it, so thirdPartyUId is captured once per
	 * successful provider login.
	 */
	private boolean isOauthNew = false;
	private String userInfo = "";
	/**
	 * Static, so the last chosen provider stays set across fragment instances until another click
	 * or a retry replaces it.
	 */
	private static String mSdkName = "";
	private View mView;
	//内置游客账号密码登录失败，处理变量
	private boolean isOauthLoginedAgain = false;
	/**
	 * Static reference taken in onCreate; loginSuccess finishes it at the end of every login.
	 */
	private static Activity mActivity;
	private String thirdPartyUId = "";
	private String name = "";


	private String mBindAccount = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//登陆回调
		AccountFacade.setLoginResultListener(this);

		TrenchIndispensable.initLoginPlugin(this);

		mActivity = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(UIUtils.getLayoutId(getContext(), "filter_algebra"), container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTextViewLogin = view.findViewById(UIUtils.getId(getContext(), "id_textview_login"));
		mTextViewRegist = view.findViewById(UIUtils.getId(getContext(), "id_textview_regist"));
		mTextViewQuickLogin = view.findViewById(UIUtils.getId(getContext(), "id_textview_quicklogin"));
		mLinearlayoutGoogleLogin = view.findViewById(UIUtils.getId(getContext(), "id_linearlayout_google"));
		mLinearlayoutFacebookLogin = view.findViewById(UIUtils.getId(getContext(), "id_linearlayout_facebook"));
		mImageViewClose = view.findViewById(UIUtils.getId(getContext(), "id_imageview_close"));

		mTextViewLogin.setOnClickListener(this);
		mLinearlayoutGoogleLogin.setOnClickListener(this);
		mLinearlayoutFacebookLogin.setOnClickListener(this);
		mLinearlayoutGoogleLogin.setOnClickListener(this);

		mTextViewQuickLogin.setOnClickListener(this);
		mTextViewRegist.setOnClickListener(this);
		mImageViewClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Kept so that onResult can pass the clicked view to setClickable when the provider
		// answers.
		mView = v;

		if(v == mTextViewLogin){

			mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN, FragmentChangeListener.STATE_LOGIN_SELECT);

		}else if(v == mTextViewRegist){

			mChangeListener.onChangeFragment(FragmentChangeListener.STATE_REGIST, FragmentChangeListener.STATE_LOGIN_SELECT);

		}else if(v == mTextViewQuickLogin){

			quickLogin();

		}else if(v == mImageViewClose){

			getActivity().finish();
			RejectShameful.getLoginListener().onLoginCanceled();

		}else if(v == mLinearlayoutFacebookLogin){

			// mSdkName must be set before the provider login starts, because onResult reads it to
			// know which provider answered.
			mSdkName = "facebook";
			TrenchIndispensable.setSdkName("facebook");
			ApiClient.newInstance().thirdPartyLogin("facebook");
			UIUtils.showLoading(getContext());

		}else if (v == mLinearlayoutGoogleLogin){

			mSdkName = "google";
			TrenchIndispensable.setSdkName("google");
			ApiClient.newInstance().thirdPartyLogin("google");
			UIUtils.showLoading(getContext());
		}
	}

	/**quicklogin
	 * 快速登录
	 */
	public void quickLogin(){

		UIUtils.showLoading(mContext);

		ApiClient.newInstance().quickLogin2(new ApiClient.RequestCallback2() {

			@Override
			public void onResponse(int resultCode, Bundle resultBundle) {

				// Any nonzero code goes to showError; dismissLoading at the end runs for
				// every response.
				if(resultCode != 0){

					UIUtils.showError(mContext , resultCode);

				}else{
					// With getBindingAccount() "yes" the bound account is userAccount, otherwise it
					// is Account. The map uses the same keys that AccountDialog reads back for its
					// guest quick login.
					if(TrenchIndispensable.getBindingAccount().equals("yes")){
						mBindAccount = resultBundle.getString("userAccount");
					}else{
						mBindAccount = resultBundle.getString("Account");
					}
					

					String uId = resultBundle.getString("userId");

					String token = resultBundle.getString("token");

					Map<String , String> map = new HashMap<String, String>();
					map.put("account", mBindAccount);
					map.put("userId", uId);
					map.put("token", token);
					QAccountInfo.setQAccountInfo(map);

					mChangeListener.onChangeFragment(FragmentChangeListener.STATE_BIND, FragmentChangeListener.STATE_LOGIN_SELECT);
				}
				UIUtils.dismissLoading(mContext);

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		TrenchIndispensable.skeletonRally(requestCode,resultCode,data);

	}

	@Override
	public void onResult(int resultCode,String msg) {
		super.onResult(resultCode, msg);

		UIUtils.setClickable(mView, true);
		switch(resultCode){
		// Code 5 stops after setClickable; any other nonzero code also calls
		// dismissLoading.
		case 5:
			break;

		case 0:

			// isOauthNew makes prepareOauthLogin record the provider uid. mSdkName is forced non-null
			// because loginSuccess later calls equals on it as the login type.
			isChangeAccount = false;

			isOauthNew = true;

			AccountFacade.setOauthNew(true);

			if(mSdkName == null){
				mSdkName = "";
			}

			userInfo =TrenchIndispensable.getUId(mSdkName);

			prepareOauthLogin(mSdkName, TrenchIndispensable.getSessionID());

			break;

		default:
			UIUtils.dismissLoading(mContext);

		}


	}

	private void prepareOauthLogin(final String sdkName,final String token)
	{

		getLastAccountInfo();

		if(isOauthNew)
		{//判断是否是新账号

			isOauthNew = false;
			//设置thirdPartyUId
			thirdPartyUId = TrenchIndispensable.getUId(sdkName);

		}

		System.out.println("----oauthLogin2======before");

		verifyOauthLogin(sdkName, token);
	}

	/**
	 * currentAccount receives the server userId. The name is refreshed from getUserName until
	 * the first save sets isChangeAccount. A stored name is replaced only when a non-empty fresh
	 * name differs from it. When the previous account differs from this userId, for example ""
	 * before any login against "42", the name is saved and isChangeAccount becomes true; onResult
	 * resets it for the next login.
	 */
	private void saveOrchangeNickName(String sdkName,String mTempAccount , String currentAccount)
	{

		if (!isChangeAccount)
		{//未换账号
			System.out.println("isChangeAccount:"+isChangeAccount);

			name = TrenchIndispensable.getUserName();

		}

		if (AccountFacade.getDisplayName(currentAccount)!= null)
		{//判断SP中是否已经保存的有当前账号对应的name
			String spName = AccountFacade.getDisplayName(currentAccount);

			if (name != null && name.length()>0)
			{

				if (!spName.equals(name))
				{//判断获取的name与sp中保存的name不相同，则更换

					AccountStore.saveDisplayName(currentAccount, name);

					TrenchIndispensable.saveSession(currentAccount);
				}

			}
		}

		if (!mTempAccount.equals(currentAccount) && !isChangeAccount)
		{//未更换账号，第一次第三方登录时候，保存nickname

			AccountStore.saveDisplayName(currentAccount, name);

			TrenchIndispensable.saveSession(currentAccount);

			isChangeAccount = true;
		}
	}

	/**
	 * 第三方登陆验证
	 * @param type
	 * @param token
	 */
	private void verifyOauthLogin(String type,String token)
	{
		final String loginType = type;
		final String thirdPartyToken = token;
		System.out.println("----oauthLogin2======1");

		((Activity)mContext).runOnUiThread(new Runnable(){
			public void run()
			{

				ApiClient.newInstance().oauthLogin(loginType,thirdPartyToken,new ApiClient.RequestCallback2(){

					@Override
					public void onResponse(int resultCode, Bundle resultBundle) {

						switch(resultCode){

						case 0:

							// The previous account falls back to "", so saveOrchangeNickName never
							// calls equals on null.
							String mTempAccount = AccountFacade.getCurrentAccount()!= null ? AccountFacade.getCurrentAccount().getAccount():"";
							
							String uId = resultBundle.getString("userId");
							
							saveOrchangeNickName(loginType,mTempAccount,uId);

							String token = resultBundle.getString("token");

							// The provider token goes into the pwd position, and loginSuccess
							// forwards it to saveAccountDetails.
							loginSuccess(uId, thirdPartyToken, loginType, token);

							break;

						default :

							GrowlPants userinfo = new GrowlPants(resultCode, "login failed! code:");

							// Code 1000 starts one fresh provider login. isOauthLoginedAgain is
							// never reset here, so only one retry happens per fragment instance; a
							// later 1000 is reported as a failure.
							if(userinfo.getCode() == ErrorCode.XA_ERROR && !isOauthLoginedAgain){
								//内置游客账号登录

								isOauthLoginedAgain = true;
								//重新调用sdk的第三方登录，重新获取游客账号
								mSdkName = loginType;
								TrenchIndispensable.setSdkName(loginType);
								ApiClient.newInstance().thirdPartyLogin(loginType);

							}else{

								UIUtils.showError(mContext , resultCode);

								RejectShameful.getLoginListener().onLoginFailed(userinfo);
							}

						}

						UIUtils.dismissLoading(mContext);
					}

				});

			}

		});

	}


	/**
	 *
	 * 登录成功处理。
	 * @param uId ： 服务器返回的
	 * @param token
	 *
	 */
	private void loginSuccess(String uId , String token){

		loginSuccess(uId, "", "",token);

	}


	/**
	 * Completes a login. It reports Register or login, stores the account by login path, records
	 * the type and user, starts the session with the server token, picks the shown name, then
	 * finishes mActivity.
	 */
	private void loginSuccess(String mTempAccount ,String pwd , String type,String token){

		final String loginType =type;
		final String ask = token;

		Hashtable<String, Object> loginInfos = getLoginUId(mTempAccount);


		// A non-empty type is a provider login, and it reports Register only for a userId not yet
		// in the stored account list. An empty type reports login with the userId.
		if(!"".equals(loginType)){


			if(isNewAccount(mTempAccount)){
				RejectShameful.logEvent("Register");

			}
		}else{
			RejectShameful.logEvent("login", loginInfos);
		}

		// quickLogin fills mBindAccount and this class never clears it, so after a quick login
		// every later login without a provider type in this fragment takes this branch.
		if("".equals(loginType) && mBindAccount!= null && mBindAccount.length() > 0 )
		{
			AccountFacade.saveAccount(mUser, mPassword);
		}else
		{

			if (loginType.equals("google") || loginType.equals("facebook"))
			{
				// The provider uid is linked to the uid from getRefreshToken only when
				// both are non-empty.
				if (thirdPartyUId != null && thirdPartyUId.length() > 0)
				{
					String uId = TrenchIndispensable.getRefreshToken();

					if (uId != null && uId.length() > 0)
					{
						AccountFacade.setAccountValue(thirdPartyUId, uId);
					}
				}

				AccountFacade.saveAccountDetails(mTempAccount, pwd, loginType,thirdPartyUId);

				TrenchIndispensable.setRecentAccount(AccountStore.getCurrentAccount().getAccount());

				TrenchIndispensable.setRecentAccountType(AccountStore.getCurrentAccount().getType());

			}else
			{
				System.out.println("saveAccount======="+mTempAccount);
				AccountFacade.saveAccount(mUser, mPassword,loginType);
			}
		}

		AccountFacade.setLoginType(loginType);

		AccountFacade.setUserAccount(mUser);

		if (mEditText_user != null)
		{
			AccountFacade.setEditAccount(mEditText_user.getText().toString());
		}

		AccountFacade.setCreateAccount(false);

		AccountFacade.onLoginSuccess(mContext , mTempAccount, ask);

		String spName = AccountFacade.getDisplayName(mTempAccount);

		System.out.println(spName);

		// For provider logins the shown name is, in order, name, then getUserName(), then the
		// name stored for the userId, else the userId itself. For example, name "" and
		// getUserName() "Ann" give "Ann".
		if (loginType.equals("google") || loginType.equals("facebook"))
		{

			mUser = mTempAccount;

			String nickName;

			if (name != null && name.length()>0)
			{
				nickName = name;
			}else
			{
				nickName = TrenchIndispensable.getUserName();
			}

			if (nickName != null && nickName.length() > 0)
			{
				mUser = nickName;
			}else if (spName != null && spName.length() > 0)
			{
				mUser = spName;
			}

		}

		RejectShameful.setSwitchAccount(false);

		UIUtils.showCenteredToast(mContext, mUser);
        mActivity.finish();
	}

	/**
	 * Returns true only when no stored account name equals mTempAccount, so an empty list gives
	 * true. For example, stored ["7"] and "42" give true.
	 */
	private boolean isNewAccount(String mTempAccount){

		boolean status = true;
		for (String account:AccountStore.getAllAccountNames())
		{

			if( account.equals(mTempAccount))
			{
				status = false;
				break;
			}
		}
		return status;
	}	
}
