/*
 * Runs a third-party login through the SDK. thirdPatyLogin stores the context and login type,
 * looks up the "image_sdk_<type>" icon, reports the attempt and asks the network layer to start
 * the platform login. The platform result comes back through onResult, because init registers this
 * instance; code 0 starts an OAuth exchange on the UI thread. A successful exchange updates the
 * stored nickname, saves the account, marks the login as done and shows the display name. Other
 * codes except 5 are reported through RejectShameful's listener. The fields carry state between
 * these callbacks, so thirdPatyLogin must run before onResult.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tortevex.drain.FilterElemental;
import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.LoginPluginListener;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.SdkErrorCode;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.model.ThirdPartyLoginInfo;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.UIUtils;

import java.util.Hashtable;

/**
 * 第三方泛登录实现类
 */

public class ThemeThresh implements LoginPluginListener {
    private static final String TAG = "ThemeThresh";
    private FilterElemental mLoginListener; // 登录回调类
    private Context mLoginContext; // 登录所在的上下文
    /**
     * Nickname taken from TrenchIndispensable.getUserName. When it is non-empty it is used as
     * the display name in loginSuccess.
     */
    private String name = "";
    /**
     * Set to true once a returned user id differs from the current account. From then on this
     * instance stops refreshing name and never runs the switch branch again.
     */
    private boolean isChangeAccount = false;

    /**
     * Starts as the user id and is replaced by the display name when one is found, then passed to
     * UIUtils.showCenteredToast.
     */
    private String mUser = "";
    private int mCurrentIconId = 0; // 登录图标资源id

    private String mLoginType = ""; // 第三方登录的类型

    /**
     * Called at the start of every thirdPatyLogin, so this instance and the context are registered
     * again on each attempt.
     */
    public void init(Context context) {
        AccountFacade.init(context);
        AccountFacade.setLoginResultListener(this); // 初始化下model层
        TrenchIndispensable.setLoginListener(this);
    }

    /**
     * Code 0 means the platform login succeeded, and the token from
     * TrenchIndispensable.getSessionID is exchanged. Code 5 ends with no callback at all. Any
     * other code is wrapped in a GrowlPants and reported as a failure.
     */
    @Override
    public void onResult(int code, String msg) {
        msg.contains("google");
        if (code == 0) {
            // 登录成功
            verifyOauthLogin(mLoginType, TrenchIndispensable.getSessionID());
        } else if (code == 5) {
        } else {
            GrowlPants t = new GrowlPants(code, "login failed! code:");
            RejectShameful.getLoginListener().onLoginFailed(t);
        }
    }

    /**
     * 联合登陆：登陆平台+第三方平台
     */
    public void thirdPatyLogin(ThirdPartyLoginInfo loginInfo, Context loadingTag, FilterElemental listener,
                               String loginType) {
        // init runs before the null check, so registration happens even when the call fails at
        // once.
        init(loadingTag);
        mLoginContext = loadingTag;
        mLoginType = loginType;

        // A null loginInfo is reported to the listener passed in, and mLoginListener is left
        // unchanged.
        if (loginInfo == null) {
            listener.onLoginFailed(new GrowlPants(SdkErrorCode.SDK_NO_INIT, SdkErrorCode.SDK_NO_INIT_MSG));
            return;
        }
        mLoginListener = listener;

        // RejectShameful receives the listener here; its getLoginListener() later receives the failure
        // reports.
        RejectShameful.setLoginListener(listener);

        if (AccountFacade.hasAccounts()) {
            // This flag is cleared in loginSuccess only after a successful login.
            RejectShameful.setSwitchAccount(true);
        }

        // The icon is looked up by name, so loginType "abc" resolves "image_sdk_abc".
        mCurrentIconId = UIUtils.getDrawableId(loadingTag, "image_sdk_" + loginType);

        TrenchIndispensable.setSdkName(loginType);
        ApiClient.newInstance().thirdPartyLogin(loginType);
    }

    /**
     * 第三方登录
     *
     * @param loginType
     * @param accessToken
     */
    private void verifyOauthLogin(final String loginType, final String accessToken) {
        ((Activity) mLoginContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exchange runs on the UI thread, so mLoginContext must be an Activity for the
                // cast above. The callback Bundle carries "userId" and "token".
                ApiClient.newInstance().oauthLogin(loginType, accessToken, new ApiClient.RequestCallback2() {
                    @Override
                    public void onResponse(int code, Bundle params) {
                        if (code != 0) {
                            // The error code is shown to the user first, then reported to the
                            // failure listener.
                            UIUtils.showError(mLoginContext, code);
                            GrowlPants t = new GrowlPants(code, "login failed! code:");
                            RejectShameful.getLoginListener().onLoginFailed(t);
                        } else {
                            // 当前已登录的账号
                            String currentId = "";
                            // With no current account, currentId stays "", so any non-empty
                            // returned userId counts as an account switch.
                            if (AccountFacade.getCurrentAccount() != null) {
                                currentId = AccountFacade.getCurrentAccount().getAccount();
                            }

                            String userId = params.getString("userId");
                            // Must run before loginSuccess, which reads name to choose the display
                            // name.
                            saveOrchangeNickName(loginType, currentId, userId);
                            String access = params.getString("token");
                            // accessToken is the platform token that the account record saves.
                            // access is the server token that is stored for the session.
                            loginSuccess(userId, accessToken, loginType, access);
                        }
                    }
                });
            }
        });

    }

    /**
     * 保存或更新账号的昵称
     *
     * @param userId
     */
    private void saveOrchangeNickName(String loginType, String currentId, String userId) {
        if (!isChangeAccount) {

            // After a switch, name keeps the value captured at that time.
            name = TrenchIndispensable.getUserName();
        }
        if (AccountFacade.getDisplayName(userId) != null) {
            String tempName = AccountFacade.getDisplayName(userId);
            // A stored nickname that differs from a non-empty current name is overwritten. For
            // example, stored "a" and name "b" leads to saveDisplayName(userId, "b").
            if (name != null && name.length() > 0 && !tempName.equals(name)) {
                AccountStore.saveDisplayName(userId, name);
                TrenchIndispensable.saveSession(userId);
            }
        }
        // This can run in the same call as the branch above, so the nickname may be written twice.
        if (!currentId.equals(userId) && !isChangeAccount) {
            // 两个会话的用户信息不一致，表明uid发生了变化，切换了账号
            AccountStore.saveDisplayName(userId, name);
            TrenchIndispensable.saveSession(userId);
            isChangeAccount = true;
        }
    }

    /**
     * 登录成功，保存账号信息
     *
     * @param userId
     * @param accessToken
     */
    private void loginSuccess(String userId, String accessToken, String loginType, String access) {

        if (!"".equals(loginType)) {
            // The typed account is saved with the platform token. The saved account and type, read
            // back from AccountStore.getCurrentAccount, are then reported.
            AccountFacade.saveAccountDetails(userId, accessToken, loginType, "");
            TrenchIndispensable.setRecentAccount(AccountStore.getCurrentAccount().getAccount());
            TrenchIndispensable.setRecentAccountType(AccountStore.getCurrentAccount().getType());
        }

        AccountFacade.setLoginType(loginType);
        AccountFacade.setLoggedIn(true);// 标记登录成功
        // Stores the server token from the OAuth response for this user.
        AccountFacade.onLoginSuccess(mLoginContext, userId, access);

        if (!"".equals(loginType)) {
            mUser = userId;
            // 有昵称时优先显示昵称
            String displayName;
            // Display name order: the current nickname, then the stored nickname for the user,
            // then the raw user id.
            if (name != null && name.length() > 0) {
                displayName = name;
            } else {
                displayName = AccountFacade.getDisplayName(mUser);
            }
            if (displayName != null && displayName.length() > 0) {
                mUser = displayName;
            }
        }

        if (("").equals(loginType)) {
            // The login event carrying the user id is sent only when loginType is empty.
            RejectShameful.logEvent("login", getLoginUId(userId));
        }

        // Clears the flag that thirdPatyLogin may have set before the request.
        RejectShameful.setSwitchAccount(false);
        UIUtils.showCenteredToast(mLoginContext, mUser);
    }

    /**
     * 将用户登陆Id加入到loginuid中用于登陆事件汇报
     */
    private Hashtable<String, Object> getLoginUId(String userId) {
        // Builds a single-entry table keyed "userId" for the login event.
        Hashtable<String, Object> loginInfo = new Hashtable<>();
        loginInfo.put("userId", userId);
        return loginInfo;
    }
}
