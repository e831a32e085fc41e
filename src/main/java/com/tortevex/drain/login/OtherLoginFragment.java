/*
 * Shows a fragment with one login button per provider in mSdksList plus a back button, and drives
 * a third-party login from the click to closing the host activity. A provider click stores the
 * type in mSdkName and calls thirdPartyLogin. The provider's answer arrives in onResult, which on
 * code 0 passes the provider token through prepareOauthLogin to verifyOauthLogin for a server oauthLogin. A
 * successful reply goes to saveOrchangeNickName and loginSuccess, which store the account, pick
 * a display name and finish the activity. mSdkName, name, isChangeAccount and isOauthNew are
 * shared across these callbacks, so the order of the calls matters.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.message.ErrorCode;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.UIUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 第三方账号登录界面，这个fragment中有几个按钮，分别是几个不同账号登录按钮，使用了相同的界面
 *
 */
public class OtherLoginFragment extends AccountFormFragment implements View.OnClickListener{
    private static final String TAG = "OtherLoginFragment";

    private View mButtonBack;

	/**
	 * Provider types in the order their buttons are wired; each type T maps to the view id named
	 * "id_button_" + T, so a new provider needs a matching id in the layout.
	 */
	private List<String> mSdksList = new ArrayList<String>();

	private String mSdkName = "";
	private String name = "";
	private String userInfo;
	private String thirdPartyUId="";
	/**
	 * Set true once saveOrchangeNickName has written the nickname for a changed account, so later
	 * calls in the same flow keep name and skip a second write; onResult resets it on each new
	 * success.
	 */
	private boolean isChangeAccount = false;
	/**
	 * Raised by onResult on success and cleared by prepareOauthLogin, so thirdPartyUId is read from the
	 * provider only once per successful result.
	 */
	private boolean isOauthNew = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        UIUtils.setLoginState(FragmentChangeListener.STATE_OTHER_LOGIN);

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout id is resolved from its resource name; attachToRoot is false because the
		// fragment system adds the returned view itself.
		return inflater.inflate(UIUtils.getLayoutId(getContext(), "rally_vital"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mSdksList.clear();
		mSdksList.add("facebook");
		mSdksList.add("google");

		Button btn;
		int id;
		 // Every id must exist in the layout as a Button: a missing id gives null from
		 // findViewById, and setVisibility then throws.
		 for (String type : mSdksList) {
			 id = UIUtils.getId(getContext(), "id_button_"+type);
			 btn = (Button) view.findViewById(id);
			 btn.setVisibility(View.VISIBLE);
			 btn.setOnClickListener(this);
		 }

	 	mButtonBack = view.findViewById(UIUtils.getId(getContext(), "id_button_back"));
	 	mButtonBack.setOnClickListener(this);
	}

	 /**
	  * 处理各个登录按钮
	  * 
	  */
	@Override
	public void onClick(View v) {
		// The clicked view is matched by recomputing each provider's id. For example, a tap on
		// id_button_google sets mSdkName to "google" before thirdPartyLogin starts, and onResult
		// later relies on that value.
		for(String type : mSdksList){
			int id = UIUtils.getId(getContext(), "id_button_"+type);
			if(v.getId()==id){
				if (AccountFacade.hasAccounts()) {
					RejectShameful.setSwitchAccount(true);
				}

				// When UIUtils.isFastDoubleClick() returns true the click is dropped after the
				// hasAccounts() check, so mSdkName keeps its previous value.
				if (UIUtils.isFastDoubleClick()) {
	                return;
	            }
				mSdkName = type;
                TrenchIndispensable.setSdkName(type);
				ApiClient.newInstance().thirdPartyLogin(type);
				UIUtils.showLoading(getContext());
			}
		}
		if (v == mButtonBack) {
			if (UIUtils.isFastDoubleClick()) {
                return;
            }
			mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN_SELECT, FragmentChangeListener.STATE_OTHER_LOGIN);
		}
	}

	@Override
	public void onResult(int resultCode, String accessToken) {
		super.onResult(resultCode, accessToken);
		System.out.println("onResult--retCode:"+resultCode);
		// Only code 0 continues the login; code 5 returns without any action, and every other code
		// only calls UIUtils.dismissLoading.
		switch (resultCode) {
			case 0:
				isChangeAccount = false;
				isOauthNew = true;
				AccountFacade.setOauthNew(true);
				// A null mSdkName becomes an empty string, so getUId and the equals checks
				// in loginSuccess never receive null.
				if(mSdkName == null){
					mSdkName="";
				}
				userInfo = TrenchIndispensable.getUId(mSdkName);
				prepareOauthLogin(mSdkName, TrenchIndispensable.getSessionID());
				break;
			case 5:
				break;
			default:
				UIUtils.dismissLoading(mContext);
				break;
		}
	}


	private void prepareOauthLogin(final String loginType,final String thirdPartyToken) {
		// getLastAccountInfo runs before the server call; thirdPartyUId is refreshed only on the
		// first call after a successful onResult.
		getLastAccountInfo();
		if(isOauthNew){
			isOauthNew = false;
			thirdPartyUId = TrenchIndispensable.getUId(loginType);
		}

		verifyOauthLogin(loginType,thirdPartyToken);
	}

	private void verifyOauthLogin(final String loginType, final String thirdPartyToken) {
		System.out.println("loginType:"+loginType);
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ApiClient.newInstance().oauthLogin(loginType, thirdPartyToken,	new ApiClient.RequestCallback2() {
					@Override
					public void onResponse(int code, Bundle resp) {
						if (code != 0) {
							GrowlPants data = new GrowlPants(code, "login failed! code:");
							// A reply code of 1000 restarts the provider login for the same
							// loginType instead of reporting failure; other non-zero codes go to
							// showError and onLoginFailed.
							if(data.getCode() == ErrorCode.XA_ERROR){
								mSdkName = loginType;
								TrenchIndispensable.setSdkName(loginType);
								ApiClient.newInstance().thirdPartyLogin(loginType);
							}else{
								UIUtils.showError(mContext, code);
								RejectShameful.getLoginListener().onLoginFailed(data);
							}
						} else {
							// On success the stored account name, or an empty string when none
							// exists, is compared with the server userId in saveOrchangeNickName
							// before loginSuccess finishes the login.
							String account =  AccountFacade.getCurrentAccount() != null ?  AccountFacade.getCurrentAccount().getAccount() : "";
							String uid = resp.getString("userId");
							saveOrchangeNickName(loginType,account,uid );
							String token = resp.getString("token");
							loginSuccess(uid, thirdPartyToken, loginType, token);
						}
						// Runs after both the failure and the success branches.
						UIUtils.dismissLoading(mContext);
					}
				});
			}
		});
	}

	private void saveOrchangeNickName(String type,String oldUid,String newUid) {

		// name is refreshed from the provider only while no account change has been written in
		// this flow.
		if(!isChangeAccount){
			name = TrenchIndispensable.getUserName();

		}
		if (AccountFacade.getDisplayName(newUid) != null) {
			String Nickname = AccountFacade.getDisplayName(newUid);// 通过用户名查询相应的昵称
			// The stored nickname is overwritten only when a non-empty provider name differs from
			// it; for example, stored "Ann" with provider name "Anna" writes "Anna" for newUid.
			if (name != null && name.length() > 0 && !Nickname.equals(name)) {
                AccountStore.saveDisplayName(newUid,name);
				TrenchIndispensable.saveSession(newUid);
			}
		}

		// A different old account marks an account switch: the name is written for newUid even
		// when no nickname was stored, and isChangeAccount stops a repeat write.
		if(!oldUid.equals(newUid) && !isChangeAccount){
			AccountStore.saveDisplayName(newUid,name);
			TrenchIndispensable.saveSession(newUid);

			isChangeAccount = true;
		}
	}

    private void loginSuccess(String mUser,String token) {
    	// Delegates with an empty loginType and third-party token, which takes the "login" event
    	// branch and skips the google and facebook storage below.
    	loginSuccess(mUser, "", "", token);
    }
    
    private void loginSuccess(String mUser,String token,String loginType,String uid) {

		Hashtable<String, Object> info = getLoginUId(mUser);
		// With a loginType, the "Register" event fires only when mUser is not among the stored
		// account names, and an existing user fires no event. An empty loginType fires "login"
		// with the info from getLoginUId.
		if(!"".equals(loginType)){
    		if(isNewAccount(mUser)){
				RejectShameful.logEvent("Register");
    		}
    	}else{
			RejectShameful.logEvent( "login", info);
    	}
    	// Only the two provider types store the session through saveAccountDetails, using the
    	// thirdPartyUId captured in prepareOauthLogin.
    	if(loginType.equals("google") || loginType.equals("facebook")){
			AccountFacade.saveAccountDetails(mUser, token, loginType, thirdPartyUId);
			TrenchIndispensable.setRecentAccount(AccountStore.getCurrentAccount().getAccount());
			TrenchIndispensable.setRecentAccountType(AccountStore.getCurrentAccount().getType());
    	}

        AccountFacade.setLoginType(loginType);
        AccountFacade.setUserAccount(this.mUser);

        if(mEditText_user != null){
            AccountFacade.setEditAccount(mEditText_user.getText().toString());
        }
        AccountFacade.setCreateAccount(false);

        AccountFacade.onLoginSuccess(mContext, mUser, uid);
        String nickname = AccountFacade.getDisplayName(mUser);
        System.out.println(nickname);

        // For providers the display name is chosen in this order: name, then a fresh
        // getUserName result, then the stored nickname for mUser. If all are empty, this.mUser
        // stays the account id.
        if(loginType.equals("google") || loginType.equals("facebook")){
        	this.mUser = mUser;
			String Nickname = null;
			if (name != null && name.length() > 0) {
				Nickname = name;
			} else {
				Nickname = TrenchIndispensable.getUserName();
			}

        	if (Nickname != null && Nickname.length() > 0) {
            	this.mUser = Nickname;
            } else if (nickname != null && nickname.length() > 0) {
            	this.mUser = nickname;
            }
        }
        
        RejectShameful.setSwitchAccount(false);
        UIUtils.showCenteredToast(mContext, this.mUser);
        ((Activity) mContext).finish();
    }

    /** 判断当前登录的用户名是否已经存在 **/
    private boolean isNewAccount(String user) {
    	// Returns false on the first exact match and true for a new name; an empty list gives
    	// true.
    	List<String> users = AccountStore.getAllAccountNames();
    	for (String mUser : users) {
    		if(mUser.equals(user)){
    			return false;
    		}
    	}
    	return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TrenchIndispensable.skeletonRally(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
    }

}
