/*
 * Shows the automatic-login screen, code 3, which reads the stored user record, displays its
 * account and immediately starts one of three requests. Temporary accounts use a quick login,
 * records with a type use a third-party login, and the rest use an account and password login.
 * Each success is delayed by LOGIN_DURATION through a Handler before the next step, and the cancel
 * button can still stop it in that time. Cancelling, or a failed account or third-party login,
 * sets mDissming so later callbacks return early, clears stored state and switches to screen 10. A
 * successful quick login then moves to screen 4 instead of closing the activity.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.SavedAccount;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class AutoLoginFragment
        extends Fragment implements View.OnClickListener {
    public static String TAG = "AutoLoginFragment";
    /**
     * Delay in milliseconds between a successful response and the next step; every success path in
     * this class passes it.
     */
    private static long LOGIN_DURATION = 3000;
    protected FragmentChangeListener mChangeListener;
    protected String account;
    private SavedAccount mUserData;
    protected Context mContext;
    private Handler mHandler;
    private long mLoginStartTime;
    /**
     * Once true, response callbacks return without acting; only cancelLogin sets it, and nothing
     * resets it on this instance.
     */
    private boolean mDissming;
    /**
     * Set just before a quick-login success is scheduled and cleared when the delayed task runs,
     * so that task shows screen 4 instead of finishing.
     */
    private boolean isQuickLogin = false; // 记录是否为快速登录
    /**
     * Stays empty unless oauthLogin runs; the delayed success task reports the plain "login" event
     * only while it is empty.
     */
    private String mLoginType = "";

    private String thirdPartyUId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 3 matches this fragment's code in the host activity.
        UIUtils.setLoginState(FragmentChangeListener.STATE_LOGINING);
        mContext = getActivity();
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                getLayoutRes("reject_steak"), container, false);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A login step still waiting in its delay must not run on a host that is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must implement FragmentChangeListener, or this cast throws
        // ClassCastException.
        mChangeListener = (FragmentChangeListener) mContext;
        mUserData = AccountFacade.getCurrentAccount();

        view.findViewById(getIdRes("id_button_cancel")).setOnClickListener(this);

        String LoginType = mUserData.getType();
        account = mUserData.getAccount();

        // With a login type, the type is recorded, and a non-empty cached account replaces the
        // stored one; the replacement is both displayed and saved later by finishLogin.
        if (LoginType != null && !LoginType.equals("")) {
            RejectShameful.setLoginType(LoginType);
            // 设置缓存帐号
            String offlineAccount = AccountFacade.getDisplayName(account);
            if (offlineAccount.length() > 0) {
                // 有缓存帐号
                account = offlineAccount;
            }
        }

        ((TextView) view.findViewById(getIdRes("id_textviewAccount"))).setText(account);

        // Temporary accounts always take the quick path. Other records use the stored type when
        // one is set, passing the stored password field as the third-party user id, and fall back
        // to account and password otherwise.
        if (mUserData.isTempAccount()) {
            quickLogin();
        } else {
            if (LoginType != null && LoginType != "" && !LoginType.equals("")) {
                loginWithStoredType(mUserData.getType(), mUserData.getPassword());
            } else {
                login();
            }
        }
    }

    /**
     * Builds the one-entry table used by the event reports in onLoginSuccess; userId must not be
     * null, because Hashtable rejects null values.
     */
    private Hashtable<String, Object> getLoginUId(String userId) {
        Hashtable<String, Object> mTable = new Hashtable<String, Object>();
        mTable.put("userId", userId);
        return mTable;
    }

    public void login() {
        mLoginStartTime = System.currentTimeMillis();
        ApiClient.newInstance().login2(mUserData.getAccount(), mUserData.getPassword(), new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle data) {
                // Drops responses that arrive after a cancel.
                if (mDissming) {
                    return;
                }
                if (code == 0) {
                    long remain = LOGIN_DURATION;
                    String token = data.getString("token");
                    // Stores the token and clears the login type before scheduling the delayed
                    // success step.
                    RejectShameful.setToken(token);
                    RejectShameful.setLoginType("");
                    onLoginSuccess(data.getString("userId"), data.getString("token"), remain);
                } else {
                    // Shows the error for the code and then falls back to screen 10 through
                    // cancelLogin.
                    UIUtils.showError(mContext, code);

                    // 其它登陆失败，需要重新登陆
                    cancelLogin();
                }
            }
        });
    }


    /***
     * 第三方登陆使用用户上次登陆类型进行自动登陆.
     */
    private void loginWithStoredType(String type, String uId) {
        oauthLogin(type, uId);
    }


    private void oauthLogin(String type, String uId) {
        // Set before the request so the delayed success step skips the plain "login" event; the
        // type itself is stored by setLoginType only after a successful response.
        mLoginType = type;
        ApiClient.newInstance().oauthLogin(type, uId, new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle data) {
                if (mDissming) {
                    return;
                }

                if (code == 0) {
                    RejectShameful.setLoginType(type);
                    long remain = LOGIN_DURATION;
                    String token = data.getString("token");
                    RejectShameful.setToken(token);
                    onLoginSuccess(data.getString("userId"), data.getString("token"), remain);
                } else {
                    UIUtils.showError(mContext, code);

                    // 其它登陆失败，需要重新登陆
                    cancelLogin();
                }
            }
        });
    }


    public void quickLogin() {
        mLoginStartTime = System.currentTimeMillis();
        ApiClient.newInstance().quickLogin2(new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle data) {
                if (mDissming) {
                    return;
                }
                if (code == 0) {
                    String Account;
                    // The account name comes from "userAccount" when getBindingAccount() returns
                    // "yes" and from "Account" otherwise; equals is called on that returned
                    // string, so it must not be null.
                    String isPhoneRelieve = TrenchIndispensable.getBindingAccount();
                    if (isPhoneRelieve.equals("yes")) {
                        Account = data.getString("userAccount");
                    } else {
                        Account = data.getString("Account");
                    }

                    String userId = data.getString("userId");
                    String token = data.getString("token");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("account", Account);
                    map.put("userId", userId);
                    map.put("token", token);
                    // Hands the account, user id and token on as a string map before the success
                    // delay starts.
                    QAccountInfo.setQAccountInfo(map);

                    long remain = LOGIN_DURATION;
                    isQuickLogin = true;
                    onLoginSuccess(data.getString("userId"), data.getString("token"), remain);
                } else {
                    UIUtils.showError(mContext, code);
                    // A failed quick login switches to screen 1 instead of cancelling, so
                    // mDissming stays false.
                    mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN, FragmentChangeListener.STATE_LOGINING);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == getIdRes("id_button_cancel")) {
            cancelLogin();
        }
    }


    /**
     * The flag is set first so that in-flight responses are ignored. Pending delayed tasks are
     * removed last so a scheduled finish or screen change cannot run after the switch to screen
     * 10.
     */
    private void cancelLogin() {
        mDissming = true;
        AccountFacade.resetLoginState();
        AccountFacade.clearLoginFlags();
        mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN_SELECT, FragmentChangeListener.STATE_LOGINING);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Saves the account, passes the user id and token on through onLoginSuccess, and closes the
     * host; mContext must be an Activity for the cast.
     */
    private void finishLogin(String userId, String token) {
        AccountFacade.setUserAccount(account);
        AccountFacade.setCreateAccount(false);
        AccountFacade.onLoginSuccess(mContext, userId, token);
        UIUtils.showCenteredToast(mContext, account);
        ((Activity) mContext).finish();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls this method, and
     * that thread must have one.
     */
    private void onLoginSuccess(final String userId, final String token, long delay) {
        if (delay <= 0) {
            finishLogin(userId, token);
        } else {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a quick login that succeeds at time t switches to screen 4 at t +
                    // 3000 ms and reports "Quick login"; a third-party login instead finishes at
                    // that point, without a "login" report.
                    if (isQuickLogin) {
                        isQuickLogin = false;
                        mChangeListener.onChangeFragment(FragmentChangeListener.STATE_BIND, FragmentChangeListener.STATE_LOGINING);
                        RejectShameful.logEvent("Quick login", getLoginUId(userId));
                    } else {
                        finishLogin(userId, token);
                        if (mLoginType == null || mLoginType.length() <= 0) {
                            RejectShameful.logEvent("login", getLoginUId(userId));
                        }
                    }
                }
            }, delay);
        }
    }

    private int getIdRes(String resName) {
        return UIUtils.getId(mContext, resName);
    }

    private int getLayoutRes(String resName) {
        return UIUtils.getLayoutId(mContext, resName);
    }
}
