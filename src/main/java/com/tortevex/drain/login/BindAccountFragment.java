/*
 * Lets a user holding a stored quick-login account bind it to a typed username and password or to
 * a Facebook or Google account, or close and carry on with the quick account. onViewCreated gives
 * each name in loginSdkNames a button; onClick saves the chosen name in mCurrentSdkName and starts
 * the provider login through ApiClient. The outcome comes back through onResult,
 * which runs loginWithOauth, then bindOauthAccount, then finishThirdPartyLogin, and that last step
 * saves the session and finishes the host Activity. bindAccount posts the typed credentials with
 * bindAccount2, and on success completeBinding saves them and asks mChangeListener to switch
 * fragment. The inherited mUser and mPassword fields are shared state: onClick, bindAccount and
 * finishQuickLogin write them, and the completion methods read them later.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.LoginPluginListener;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.message.ErrorCode;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 绑定自己的账号
 */
public class BindAccountFragment extends AccountFormFragment implements View.OnClickListener, LoginPluginListener {

    /**
     * onClick compares the clicked view with this reference, not with an id, to detect the close
     * button.
     */
    private ImageView mImageViewClose;
    private View mButtonBindAccount;
    public static String TAG = "BindAccountFragment";
    /**
     * Quick-login account name. It is refreshed on every click and is the value shown by
     * showAlreadyBindAccount2.
     */
    private String mBindAccount;
    //第三方登录的类型
    private List<String> loginSdkNames = new ArrayList<>();
    /**
     * Provider name of the last pressed button. onResult needs it because the provider result
     * arrives later, with no name attached. It stays empty until a button is pressed.
     */
    private String mCurrentSdkName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtils.setLoginState(FragmentChangeListener.STATE_BIND);
        AccountFacade.setLoginResultListener(BindAccountFragment.this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout, like every other resource in this class, is looked up by name at run time,
        // so renaming a resource breaks the lookup without a compile error.
        return inflater.inflate(getResLayoutId("nut_drain"), container, false);
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loop below builds names from each entry, so every entry needs a view
        // id_button_<name> and a string string_<name>_login. For example, "google" needs
        // id_button_google and string_google_login.
        loginSdkNames.add("facebook");
        loginSdkNames.add("google");

        // The inherited input fields may be missing from this layout, so hints and password mode
        // are set only when both exist.
        if (mEditText_user != null && mEditText_password != null) {
            mEditText_user.setHint(getResStringId("string_indispensable_harmonious"));

            mEditText_password.setHint(getResStringId("string_skeleton_unlimited"));
            setNeedPassword(true);
        }

        TextView bindTipTV = (TextView) view.findViewById(getResId("id_bind_tip"));
        bindTipTV.setText(getResString("string_offensive_steak"));

        //facebook/google登录
        for (String sdkName : loginSdkNames) {
            Button buttonOauth = (Button) view
                    .findViewById(getResId("id_button_" + sdkName));

            // All provider buttons share this fragment as listener, and onClick tells them apart
            // by resolved id.
            buttonOauth.setOnClickListener(this);

            String loginFrom = getResString("string_" + sdkName + "_login");
            buttonOauth.setText(loginFrom);
        }

        mImageViewClose = (ImageView) view.findViewById(getResId("id_imageview_bind_close"));
        mImageViewClose.setOnClickListener(this);
        mButtonBindAccount = view.findViewById(getResId("id_button_bind_account"));
        mButtonBindAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        //读取快速登录用的账号
        Map<String, String> qInfo = QAccountInfo.getQAccountInfo();

        // The quick account is read again on every click, whichever view was hit, so mBindAccount
        // and mUser are up to date before any branch runs.
        mBindAccount = qInfo.get("account");

        String account_password = qInfo.get("password");
        String quickUserId = qInfo.get("userId");
        String token = qInfo.get("token");

        // mUser becomes a string resource followed by the quick user id. For example, a resource
        // "P" and id "42" give "P42". isNewAccount then looks this value up among the locally
        // stored names.
        mUser = mContext.getString(UIUtils.getResId(mContext, "string",
                "string_breakdown_statistics")) + quickUserId;

        // When no stored name matches, two events are reported before the clicked view is even
        // checked. This happens for the close button too.
        if(isNewAccount(mUser)){
            RejectShameful.logEvent("1st-time Quick login");
            RejectShameful.logEvent("Register");
        }
        // Close ends the Activity through finishQuickLogin. The loop below still runs but finds no
        // matching button id.
        if (v == mImageViewClose) {
            finishQuickLogin();
        } else if (v == mButtonBindAccount) {
            mChangeListener.onChangeFragment(FragmentChangeListener.STATE_BIND__ACCOUNT, FragmentChangeListener.STATE_BIND);
        }

        //第三方登录
        for (String sdkName : loginSdkNames) {
            int buttonId = getResId("id_button_" + sdkName);

            if (v.getId() == buttonId) {

                // When hasAccounts() is true, setSwitchAccount(true) runs before the login
                // starts. finishThirdPartyLogin later calls setSwitchAccount(false).
                if (AccountFacade.hasAccounts()) {
                    RejectShameful.setSwitchAccount(true);
                }

                // When isFastDoubleClick() returns true, the click stops here. No provider login
                // starts and mCurrentSdkName keeps its old value.
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                // This is stored before the login starts because onResult has no other way to know
                // which provider answered.
                mCurrentSdkName = sdkName;
                TrenchIndispensable.setSdkName(sdkName);
                ApiClient impl = ApiClient.newInstance();

                //第三方登陆 "google", "facebook" ......

                impl.thirdPartyLogin(sdkName);

                UIUtils.showLoading(mContext);

            }
        }

    }

    /**
     * 绑定自己的账号
     */
    public void bindAccount() {

        // The typed text is copied into the shared fields. completeBinding saves these same values
        // after the server replies.
        mUser = mEditText_user.getText().toString();
        mPassword = mEditText_password.getText().toString();

        // Each check returns false to stop. No request is sent unless both the account and the
        // password pass.
        if (!CommonUtils.checkAccount(mContext, mUser)) {
            return;
        }

        if (!CommonUtils.checkPassword(mContext, mPassword)) {
            return;
        }

        //请求绑定
        UIUtils.showLoading(mContext);

        ApiClient impl = ApiClient.newInstance();

        impl.bindAccount2(mUser, mPassword, new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle data) {
                Log.d(BindAccountFragment.TAG, "receive code:" + code);

                // Any non-zero code is passed to showError. On code 0, a non-empty
                // "Account" value opens the already-bound dialog. A missing or empty value leads
                // to reading userId and token from the same Bundle and running completeBinding.
                if (code != 0) {

                    UIUtils.showError(mContext, code);
                } else {
                    String account_user = data.getString("Account");
                    if(account_user!=null && !"".equals(account_user)){
                        showAlreadyBindAccount(account_user);
                    }else {
                        RejectShameful.setLoginType("");

                        String userId = data.getString("userId");
                        String token = data.getString("token");

                        completeBinding(userId, token);
                    }
                }
                // This runs for every response, success or failure.
                UIUtils.dismissLoading(mContext);
            }
        });
    }
    /**
     * Stores mUser, mPassword, the server user id and the token in AccountFacade and shows a
     * message. It then asks mChangeListener to switch with arguments 1 and 4. Unlike the other
     * completion paths, it does not finish the Activity.
     */
    private void completeBinding(String userId,String token){
        AccountFacade.saveAccount(mUser, mPassword);

        AccountFacade.setUserName(userId);
        AccountFacade.setToken(token);
        String result = getResString("string_narration_trench");
        UIUtils.showMessage(mContext, result);

        mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN, FragmentChangeListener.STATE_BIND);
    }

    /**
     * 显示账号绑定提示.
     */
    public void showAlreadyBindAccount(String account_user) {
        AccountDialog dialog = new AccountDialog(mContext, 1);
        dialog.setTitle(getResString("string_harmonious_elemental"));
        // The string resource is a format pattern, and its first argument is the account name that
        // came back from the server.
        String contentText = String.format(getResString("string_algebra_shameful"), account_user);
        dialog.setContentText(contentText);
        dialog.show();
    }

    private void finishQuickLogin() {
        finishQuickLogin("");
    }

    /**
     * Finishes with the stored quick account without any server call in this class, then closes
     * the host Activity. mUser is rebuilt exactly as in onClick. When getBindingAccount() returns
     * "yes", the prefixed id goes to saveAccount and showCenteredToast; otherwise the raw account
     * name goes to both. The cast at the end requires mContext to be an Activity, or a
     * ClassCastException is thrown.
     */
    private void finishQuickLogin(String loginType) {
        //读取快速登录用的账号
        Map<String, String> qInfo = QAccountInfo.getQAccountInfo();

        String account_session = qInfo.get("account");
        String account_password = qInfo.get("password");
        String quickUserId = qInfo.get("userId");
        String token = qInfo.get("token");

        mUser = mContext.getString(UIUtils.getResId(mContext, "string",
                "string_breakdown_statistics")) + quickUserId;

        if (TrenchIndispensable.getBindingAccount().equals("yes")) {
            AccountFacade.saveAccount(mUser, account_session, true);
        } else {
            AccountFacade.saveAccount(account_session, account_session, true);
        }

        AccountFacade.setLoginType(loginType);
        AccountFacade.setUserAccount(account_session);
        AccountFacade.setCreateAccount(false);

        AccountFacade.onLoginSuccess(mContext, quickUserId, token);

        Hashtable<String, Object> loginUId = getLoginUId(quickUserId);
        RejectShameful.logEvent("Quick login", loginUId);

        if (TrenchIndispensable.getBindingAccount().equals("yes")) {
            UIUtils.showCenteredToast(mContext, mUser);
        } else {
            UIUtils.showCenteredToast(mContext, account_session);
        }
        ((Activity) mContext).finish();
    }

    /**
     * 判断是否是新用户，true:是，false:否（之前已存在）
     */
    private boolean isNewAccount(String account) {
        // A linear scan using exact, case-sensitive equality. An empty list of stored names makes
        // every account count as new.
        boolean isNewAccount = true;
        for (String localAccount : AccountStore.getAllAccountNames()) {
            if (localAccount.equals(account)) {
                isNewAccount = false;
                break;
            }
        }
        return isNewAccount;
    }


    @Override
    public void onResult(int code, String msg) {
        // Code 0 fetches the user id and token for mCurrentSdkName and continues with
        // loginWithOauth. Code 5 does nothing. Every other code only calls dismissLoading.
        switch (code) {
            case 0:
                //执行完成
                String userId = TrenchIndispensable.getUId(mCurrentSdkName);
                String result = TrenchIndispensable.getSessionID();

                loginWithOauth(mCurrentSdkName, result, userId);
                break;

            case 5:
                break;

            default:
                UIUtils.dismissLoading(mContext);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to TrenchIndispensable before the superclass sees it.
        TrenchIndispensable.skeletonRally(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用第三方token查询注册状态，未绑定时进行绑定
     */
    private void loginWithOauth(final String sdkName, final String accessToken, final String userId) {
        // Asks the server about the provider token. On success there are three outcomes: a device
        // that is not registered is only logged; a registered device with a registered oauth
        // account shows the already-bound dialog; otherwise the account is bound.
        ApiClient impl = ApiClient.newInstance();
        impl.oauthInfo(sdkName, accessToken, new ApiClient.RequestCallback2() {

            @Override
            public void onResponse(int code, Bundle data) {
                if (code != 0) {

                    UIUtils.showError(mContext, code);

                    // A failure is also reported to the listener from getLoginListener() as a
                    // GrowlPants built from the code.
                    GrowlPants error = new GrowlPants(code, "login failed! code:");
                    RejectShameful.getLoginListener().onLoginFailed(error);
                } else {
                    boolean isDeviceReg = data.getBoolean("is_register_device");
                    boolean isOauthReg = data.getBoolean("is_register_oauth");
                    if (!isDeviceReg) {
                        Log.e(BindAccountFragment.TAG, "is_register_device1006");
                    } else {
                        //已经注册
                        if (isOauthReg) {
                            showAlreadyBindAccount2();
                        } else {
                            bindOauthAccount(userId, sdkName, accessToken);
                        }
                    }
                }
                UIUtils.dismissLoading(mContext);
            }
        });
    }

    private void bindOauthAccount(String userId, final String sdkName, final String accessToken) {
        ApiClient impl = ApiClient.newInstance();
        impl.oauthBind(userId, sdkName, accessToken, new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle data) {
                // Code 1010 shows the already-bound dialog and any other failure shows its error;
                // only code 0 takes the completion path below.
                if (code == ErrorCode.XA_DUPLICATE_BIND) {
                    showAlreadyBindAccount2();
                } else if (code != 0) {
                    UIUtils.showError(mContext, code);
                } else {
                    String account = "";
                    // account stays empty when AccountFacade holds no current record. In that case
                    // saveOrChangeNickName updates the nickname for every non-empty userId.
                    if (AccountFacade.getCurrentAccount() != null) {
                        account = AccountFacade.getCurrentAccount().getAccount();
                    }

                    String userId = null;
                    userId = data.getString("userId");
                    saveOrChangeNickName(sdkName, account, userId);

                    String token = data.getString("token");
                    data.getString("userAccount");

                    finishThirdPartyLogin(userId, accessToken, sdkName, token);

                    String result = mContext.getString(UIUtils.getStringId(mContext,
                            "string_narration_trench"));

                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }

                UIUtils.dismissLoading(mContext);
            }
        });
    }

    /**
     * 显示第三方绑定提示.
     */
    public void showAlreadyBindAccount2() {
        // The text is formatted with mBindAccount, which onClick set, so the dialog always names
        // the quick-login account. Confirm only dismisses the dialog.
        final AccountDialog dialog = new AccountDialog(mContext, 1);
        dialog.setTitle(getResString("string_purify_filter"));
        String contentText = getResString("string_algebra_shameful");
        String bindingAccount = TrenchIndispensable.getBindingAccount();
        if (bindingAccount.equals("yes")) {
            contentText = String.format(contentText, mBindAccount);
        } else {
            contentText = String.format(contentText, mBindAccount);
        }
        dialog.setContentText(contentText);

        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Two separate updates can both run in one call. The first runs when a stored nickname exists
     * for userId and the new one is non-empty and different. The second runs whenever account
     * differs from userId. account must not be null.
     */
    private void saveOrChangeNickName(String sdkName, String account, String userId) {
        String newNickName = TrenchIndispensable.getUserName();
        if (AccountFacade.getDisplayName(userId) != null) {
            String oldNickName = AccountFacade.getDisplayName(userId);
            if (newNickName != null && newNickName.length() > 0) {
                if (!oldNickName.equals(newNickName)) {
                    AccountStore.saveDisplayName(userId, newNickName);
                    TrenchIndispensable.saveSession(userId);
                }
            }
        }

        if (!account.equals(userId)) {
            // This branch does not check newNickName, so the value passed here may be null or
            // empty.
            AccountStore.saveDisplayName(userId, newNickName);
            TrenchIndispensable.saveSession(userId);
        }
    }

    /**
     * 完成登录操作
     *
     * @param userId
     * @param thirdPartyToken
     * @param sdkName
     * @param token
     */
    private void finishThirdPartyLogin(String userId, String thirdPartyToken, String sdkName, String token) {

        Hashtable<String, Object> loginUId = getLoginUId(userId);

        // An empty sdkName reports a "login" event. A non-empty one reports "Register" only for
        // user ids that are not stored locally.
        if (!"".equals(sdkName)) {
            sdkName.substring(0, 1).toUpperCase();
            sdkName.substring(1, sdkName.length());
            if(isNewAccount(userId)){
                RejectShameful.logEvent("Register");
            }
        } else {
            RejectShameful.logEvent("login", loginUId);
        }

        // Only these two names save through the provider path. Any other name, including an empty
        // one, saves mUser and mPassword instead.
        if (sdkName.equals("google") || sdkName.equals("facebook")) {

            String loginAccount = TrenchIndispensable.getUId(sdkName);
            System.out.println("thirdPartyUId:" + loginAccount);

            AccountFacade.saveAccountDetails(userId, thirdPartyToken, sdkName, loginAccount);
            TrenchIndispensable.setRecentAccountType(sdkName);
        } else {
            System.out.println("quick saveAccount===" + userId);
            AccountFacade.saveAccount(mUser, mPassword, sdkName);
        }

        AccountFacade.setLoginType(sdkName);
        // This uses mUser before the provider branch below overwrites it.
        AccountFacade.setUserAccount(mUser);
        if (mEditText_user != null) {
            AccountFacade.setEditAccount(mEditText_user.getText().toString());
        }

        AccountFacade.setCreateAccount(false);

        AccountFacade.onLoginSuccess(mContext, userId, token);

        String newNickName = TrenchIndispensable.getUserName();

        // For providers, the name passed to showCenteredToast is chosen in order: a non-empty new
        // nickname, else the stored nickname for userId, else userId itself. For example, with no
        // nicknames and id "u7", it passes "u7".
        if (sdkName.equals("google") || sdkName.equals("facebook")) {
            mUser = userId;

            if (newNickName != null && newNickName.length() > 0) {

            } else {
                newNickName = AccountFacade.getDisplayName(mUser);
            }
            if (newNickName != null && newNickName.length() > 0) {
                mUser = newNickName;
            }
        }
        RejectShameful.setSwitchAccount(false);


        // The cast requires mContext to be an Activity.
        UIUtils.showCenteredToast(mContext, mUser);
        ((Activity) mContext).finish();
    }

}
