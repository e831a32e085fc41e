/*
 * A login screen fragment that signs a user in with a typed account and password, as a guest, or
 * through a third-party SDK token, then stores the session and closes the host activity. Clicks in
 * onClick pick the path: login for account logins, quickLogin for guests, and prepareOauthLogin
 * then verifyOauthLogin for third-party logins. Every successful path except the guest one ends in
 * loginSuccess, which records events, saves credentials and finishes the activity. Static
 * flags such as isChangeAccount, isOauthNew and mSdkName are shared by all instances and carry
 * state from onResult into the nickname and third-party id handling.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The host context must be an Activity, because several paths cast mContext to Activity to run on
 * its UI thread or finish it.
 */
public class LoginFragment extends AccountFormFragment implements View.OnClickListener {
    public static String TAG = "LoginFragment";
    private static final int _WEB_FLAG = 0;
    private static boolean isChangeAccount = true;// 第三方绑定游戏账号是否切换了账号密码
    /**
     * Set to true when a fresh third-party login from onResult is consumed in prepareOauthLogin.
     */
    private static boolean isRefreshNew = false;
    private static boolean isOauthNew = false; // 是否是刚登陆界面第三方登陆
    private static String mSdkName = ""; // 当前登录的第三方名称
    private Button mButtonLogin;
    private Button mButtonLoginClose;
    private Button mButtonOtherLogin;
    private AccountDialog mDialog;
    private String mQuickUser;
    private String mUid;
    private String mToken;
    private View mView;
    /**
     * Created lazily by runUIDelayed and bound to the main looper.
     */
    private Handler handler;

    private int[] mUserIconIds;
    private String loginWay;//登陆界面方式
    /**
     * Filled from a guest login response; once non-empty, loginSuccess stores the typed
     * credentials with saveAccount(user, password) instead of the normal account save, and the bind-account
     * dialogs put it in their text.
     */
    private String mBindAccount;
    private String mBindPassword;
    /**
     * Read by login to choose between the password field and the stored password for the account.
     */
    private boolean mNeedPassword = true;

    String userInfo = "";
    /**
     * Nickname fetched in saveOrchangeNickName; loginSuccess prefers it as the display name
     * for google and facebook logins.
     */
    private String name = "";
    /**
     * Third-party user id, set only while isOauthNew is true, and saved with the SDK token for
     * google and facebook logins.
     */
    private String thirdPartyUId = "";
    /**
     * Set by onActivityResult when another screen returns a username, so the next login click goes
     * straight to login().
     */
    private boolean isChangePassword = false;
    private static boolean isOauthFromThirdPartyLogin = false;
    /**
     * Allows one automatic thirdPartyLogin retry per click when oauthLogin answers with code 1000;
     * onClick clears it before each third-party attempt.
     */
    private boolean isOauthLoginedAgain = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "login_way" extra picks the layout in onCreateView; with no extras, loginWay stays
        // null.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            loginWay = bundle.getString("login_way");
        }
        UIUtils.setLoginState(FragmentChangeListener.STATE_LOGIN);

        if (RejectShameful.unlimitedIndispensable() != null) {
            CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
        }

    }

    /**
     * Only "0" and "8" inflate a layout; any other value, including null, returns a null view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if ("0".equals(loginWay)) {
            view = inflater.inflate(getResLayoutId("skeleton_steak"), container, false);
        } else if ("8".equals(loginWay)) {
            view = inflater.inflate(getResLayoutId("coffin_purify"), container, false);
        }
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButtonLogin = (Button) view.findViewById(getResId("id_button_login"));
        mButtonLoginClose = (Button) view.findViewById(getResId("id_button_login_back"));
        mButtonOtherLogin = (Button) view.findViewById(getResId("id_button_otherlogin"));

        // Each button may be missing from the chosen layout, so listeners are attached only to
        // buttons that were found.
        if (mButtonLogin != null) {
            mButtonLogin.setOnClickListener(this);
        }
        if (mButtonForgetPassword != null) {
            mButtonForgetPassword.setOnClickListener(this);
        }
        if (mButtonLoginClose != null) {
            mButtonLoginClose.setOnClickListener(this);
        }
        if (mButtonOtherLogin != null) {
            mButtonOtherLogin.setOnClickListener(this);
        }

        // A previously selected user means the stored password is used, so the password check and
        // the forget-password button are switched off.
        mSeclectUserData = AccountFacade.getCurrentAccount();
        if (mSeclectUserData != null)// 获取当前选择的用户
        {
            setNeedPassword(false);
            mButtonForgetPassword.setVisibility(View.GONE);
            setUserText(mSeclectUserData);
            setSelectedTempAccount(mSeclectUserData.isTempAccount());
        } else {
            mButtonForgetPassword.setVisibility(View.VISIBLE);
            setNeedPassword(true);
        }

        // Keeps mNeedPassword and mSelectedTempAccount in step with the user field as the
        // inherited view changes them.
        setOnChangeEditTextStateListener(new OnChangeEditTextStateListener() {
            @Override
            public void onEditable(boolean needPassword) {
                setNeedPassword(needPassword);// 更新是否需要判断密码状态
            }

            @Override
            public void onSelectTempAccount(boolean tempAccount) {
                setSelectedTempAccount(tempAccount);

            }
        });

    }

    /**
     * function: 延时执行跑在主线程
     */
    public void runUIDelayed(Runnable r, int delayTime) {
        // Reuses one handler across calls, so every delayed runnable goes through the same
        // main-thread queue; delayTime is in milliseconds.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(r, delayTime);
    }

    @Override
    protected void gotoInputUserView() {
        super.gotoInputUserView();
    }

    /**
     * Records whether the chosen account is a guest account; onClick reads it to send the click to
     * quickLogin instead of login.
     */
    private void setSelectedTempAccount(boolean tempAccount) {
        mSelectedTempAccount = tempAccount;
    }

    /**
     * Stores the flag here before passing it to the parent, so login reads the same value the
     * parent view shows.
     */
    @Override
    public void setNeedPassword(boolean needPassword) {
        mNeedPassword = needPassword;
        super.setNeedPassword(needPassword);
    }

    /**
     * Keeps the clicked view so onResult can pass the same view back with true after a third-party
     * result arrives.
     */
    @Override
    public void onClick(View v) {
        mView = v;
        System.out.println("mSeclectUserData====");
        System.out.println(mSeclectUserData);
        if (mSeclectUserData != null) {
            System.out.println("mSeclectUserData.getType():" + mSeclectUserData.getType());
        }
        // A false flag to setClickable goes with a button as its request starts, and true
        // goes with it when the request fails or validation stops it.
        if (v == mButtonForgetPassword) {
            UIUtils.setClickable(mButtonForgetPassword, false);
            showForgetPasswordDialog();
        } else if (v == mButtonLoginClose) {
            mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN_SELECT, FragmentChangeListener.STATE_LOGIN);
        } else if (v == mButtonOtherLogin) {
            mChangeListener.onChangeFragment(FragmentChangeListener.STATE_OTHER_LOGIN, FragmentChangeListener.STATE_LOGIN);
        } else if (v == mButtonLogin) {
            UIUtils.setClickable(mButtonLogin, false);
            mEditText_user.getText().toString();
            // A username returned by onActivityResult and typed rather than picked from the list
            // always goes through the password login, and the flag is cleared so later clicks take
            // the normal paths.
            if (isChangePassword && !isSelectAccount) {
                //isSelectAccount:true为下拉选择；false是手动输入
                login();
                isChangePassword = false;
            } else {
                if (mSelectedTempAccount) {
                    // 如果是游客登录则直接提交到服务器
                    mQuickUser = mEditText_user.getText().toString();
                    quickLogin();
                } else {
                    // A selected user with a non-empty type is a third-party account; its stored
                    // password is sent as the verify token.
                    if (mSeclectUserData != null
                            && mSeclectUserData.getType().length() > 0
                            && !mSeclectUserData.getType().equals("")) {
                        // sdk输入第三方id和token登录
                        isOauthLoginedAgain = false;
                        prepareOauthLogin(mSeclectUserData.getType(),
                                mSeclectUserData.getPassword());
                    } else {
                        login();
                    }
                }
            }
        }

    }

    /**
     * function: 拷贝数据库
     */
    private boolean copyDatabase(String dbFileName) {
        // Copies the named asset into the cache directory, skipping the copy when the file there
        // is already longer than 10 bytes. For example, a 5-byte file is overwritten with the full
        // asset, because FileOutputStream truncates it, while a 20-byte file returns true at once.
        // Returns false on any IOException or when the file cannot be created.
        try {
            File dbdir = mContext.getCacheDir();
            if (!dbdir.exists()) {
                dbdir.mkdirs();
            }
            File file = new File(dbdir, dbFileName);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            } else if (file.length() > 10L) {
                return true;
            }

            InputStream is = mContext.getAssets().open(dbFileName);
            FileOutputStream bos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            bos.flush();
            is.close();
            bos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Result of a third-party SDK sign-in: code 0 starts the server login with the SDK name and
     * token, 5 does nothing, and any other code only calls dismissLoading.
     */
    @Override
    public void onResult(int code, String msg) {
        super.onResult(code, msg);
        UIUtils.setClickable(mView, true);
        switch (code) {
            case 0:
                // Clearing isChangeAccount makes saveOrchangeNickName fetch the nickname, and
                // isOauthNew must be set before prepareOauthLogin, which consumes it to capture
                // thirdPartyUId.
                isChangeAccount = false;
                isOauthNew = true;
                AccountFacade.setOauthNew(true);
                if (mSdkName == null) {
                    mSdkName = "";
                }
                userInfo =TrenchIndispensable.getUId(mSdkName);
                prepareOauthLogin(mSdkName, TrenchIndispensable.getSessionID());
                break;
            case 5:// 试玩账号
                break;
            default:
                UIUtils.dismissLoading(mContext);
                break;
        }
    }

    /**
     * function：sdk三方登陆接口回调
     */
    private void prepareOauthLogin(String type, String verifyToken) {
        // Consumes the one-shot isOauthNew flag, so thirdPartyUId is refreshed only for a login
        // that came through onResult, not for a stored account picked in onClick.
        getLastAccountInfo();
        if (isOauthNew) {
            isOauthNew = false;
            isRefreshNew = true;
            thirdPartyUId = TrenchIndispensable.getUId(type);
        }
        System.out.println("----oauthLogin2======before");
        verifyOauthLogin(type, verifyToken);
    }

    /**
     * function:保存用户昵称
     *
     */
    private void saveOrchangeNickName(String type, String lastAccount,
                                      String account) {
        // Saves the SDK nickname for the account when it differs from the stored one, or when the
        // account changed while isChangeAccount was false. For example, with lastAccount "a" and
        // account "b" after onResult, the name is saved for "b" and isChangeAccount goes back to
        // true, so a later login with the same flags does not save it again.
        if (!isChangeAccount) {
            System.out.println("isChangeAccount:" + isChangeAccount);
            name = TrenchIndispensable.getUserName();
        }
        if (AccountFacade.getDisplayName(account) != null) {
            String temp = AccountFacade.getDisplayName(account);
            if (name != null && name.length() > 0 && !temp.equals(name)) {
                AccountStore.saveDisplayName(account, name);
                TrenchIndispensable.saveSession(account);
            }
        }

        // 切换账号时判断并存储nickname
        if (!(lastAccount.equals(account)) && !isChangeAccount) {
            AccountStore.saveDisplayName(account,
                    name);
            TrenchIndispensable.saveSession(account);
            isChangeAccount = true;
        }
    }

    /**
     * @return void
     * @Title: login
     * @Description: 游戏帐号登录
     */

    public void login() {
        // userInfos may map the typed text to another account name, which then replaces mUser
        // before the password lookup and validation.
        mUser = mEditText_user.getText().toString();// 用户名
        String name2 = userInfos.get(mUser);
        if (name2 != null && name2.length() > 0) {
            mUser = name2;
        }

        if (mNeedPassword) {
            mPassword = mEditText_password.getText().toString();
        } else {
            mPassword = AccountFacade.lookupAccount(mUser);
        }

        // Each validation failure returns early with the button set back to true, so no request is
        // sent and no loading is shown.
        if (!CommonUtils.checkAccount(mContext, mUser)) {
            UIUtils.setClickable(mButtonLogin, true);// 帐号不对准备提交
            return;
        }

        if (!CommonUtils.checkPassword(mContext, mPassword)) {
            UIUtils.setClickable(mButtonLogin, true);// 密码不对准备提交
            return;
        }
        UIUtils.showLoading(mContext);// 显示准备提交loading

        ApiClient.newInstance().login2(mUser, mPassword,
                new ApiClient.RequestCallback2() {

                    @Override
                    public void onResponse(int code, Bundle bundle) {
                        Log.d(TAG, "receive code:" + code);
                        // On success the response bundle must hold "userId" and "token", which go
                        // to the two-argument loginSuccess as an ordinary login with an
                        // empty type.
                        if (code != 0) {// 失败
                            UIUtils.showError(mContext, code);// 显示错误
                            UIUtils.setClickable(mButtonLogin, true);// 错误时准备提交置为true
                        }
                        // 保存参数
                        else {// 登录成功后
                            RejectShameful.setLoginType("");

                            loginSuccess(bundle.getString("userId"),
                                    bundle.getString("token"));
                        }
                        // Runs on both outcomes, after the error or the success handling.
                        UIUtils.dismissLoading(mContext);// 隐藏loading
                    }

                });
    }

    /**
     * @return void
     * @Title: quickLogin
     * @Description: 快速登录
     */

    public void quickLogin() {
        // Unlike the other paths, a guest login does not call loginSuccess; it stores the
        // returned account, userId and token as a map and switches fragment instead of finishing
        // the activity.
        UIUtils.showLoading(mContext);

        ApiClient.newInstance().quickLogin2(
                new ApiClient.RequestCallback2() {
                    @Override
                    public void onResponse(int code, Bundle bundle) {
                        if (code != 0) {// 失败
                            UIUtils.showError(mContext, code);
                            UIUtils.setClickable(mButtonLogin, true);// 错误时准备提交置为true
                        } else {// 成功
                            // The bundle key for the bound account depends on getBindingAccount():
                            // "userAccount" when it returns "yes", otherwise "Account".
                            if(TrenchIndispensable.getBindingAccount().equals("yes")){
                                mBindAccount = bundle.getString("userAccount");
                            }else{
                                mBindAccount = bundle.getString("Account");
                            }
                            String userId = bundle.getString("userId");
                            String token = bundle.getString("token");

                            Map<String, String> mapQuick = new HashMap<>();
                            mapQuick.put("account", mBindAccount);
                            mapQuick.put("userId", userId);
                            mapQuick.put("token", token);
                            QAccountInfo.setQAccountInfo(mapQuick);

                            mChangeListener
                                    .onChangeFragment(FragmentChangeListener.STATE_BIND,
                                            FragmentChangeListener.STATE_LOGIN);
                        }
                        UIUtils.dismissLoading(mContext);

                    }
                });

    }

    /**
     * 中心化登陆成功后，保存登陆信息
     *
     * @param userId, token
     */
    private void loginSuccess(String userId, String token) {
        // An empty verify token and empty type mark this as a non-third-party login in the
        // four-argument version.
        loginSuccess(userId, "", "", token);// 登陆后填充必要信息
    }

    /**
     * function: 处理登陆成功接口后整个流程
     */
    private void loginSuccess(String userId, String verifyToken,
                                     String type, String token) {

        // An empty type counts as a plain login and records the "login" event with params; a
        // non-empty type records "Register" only when isNewAccount finds the userId among no
        // stored accounts.
        Hashtable<String, Object> params = getLoginUId(userId);//注册统计等需要

        if (!"".equals(type)) {// 第三方登陆
            //如果当前用户没有，则这是注册
            if (isNewAccount(userId)) {
                //统计注册事件
                RejectShameful.logEvent("Register");
            }
        } else {//普通登陆
            RejectShameful.logEvent("login", params);
        }

        // 存储用户名，密码，登录状态
        if (mBindAccount != null && mBindAccount.length() > 0) {
            AccountFacade.saveAccount(mUser, mPassword);// 暂存
        } else {
            if (!type.equals("google") && !type.equals("facebook")) {
                System.out.println("saveAccount=======" + userId);
                AccountFacade.saveAccount(mUser, mPassword, type);
            } else {
                if (thirdPartyUId != null && thirdPartyUId.length() > 0)// 第三方id
                {
                    String pwd = TrenchIndispensable.getRefreshToken();// token
                    if (pwd != null && pwd.length() > 0) {// 第三方uid
                        // 和token保存
                        AccountFacade.setAccountValue(thirdPartyUId, pwd);
                    }
                }
                AccountFacade.saveAccountDetails(userId, verifyToken, type, thirdPartyUId);
                TrenchIndispensable.setRecentAccount(AccountStore.getCurrentAccount()
                        .getAccount());
                TrenchIndispensable.setRecentAccountType(AccountStore.getCurrentAccount()
                        .getType());
            }
        }

        AccountFacade.setLoginType(type);

        // 存储登陆账号
        AccountFacade.setUserAccount(mUser);
        // 存储输入账号
        if (mEditText_user != null) {
            AccountFacade.setEditAccount(mEditText_user.getText().toString());
        }
        // 登陆后填充传入参数
        AccountFacade.setCreateAccount(false);
        // 存储登陆状态

        AccountFacade.onLoginSuccess(mContext, userId, token);
        // For google and facebook, the name shown is the nickname field, then the SDK nickname,
        // then the stored value for userId, and userId when all three are empty.
        String storedName = AccountFacade.getDisplayName(userId);
        System.out.println(storedName);
        if (type.equals("google") || type.equals("facebook")) {
            mUser = userId;
            String temp = null;
            if (name != null && name.length() > 0) {
                temp = name;
            } else {
                temp = TrenchIndispensable.getUserName();
            }

            if (temp != null && temp.length() > 0) {
                mUser = temp;
            } else if (storedName != null && storedName.length() > 0) {
                mUser = storedName;
            }
        }

        RejectShameful.setSwitchAccount(false);

        // Finishing the activity is the last step, so every value above is stored before the
        // screen closes.
        UIUtils.showCenteredToast(mContext,
                mUser);
        ((Activity) mContext).finish();
    }

    /**
     * Opens the forget-password dialog, prefilling the account only when a password is stored for
     * the typed user.
     */
    private void showForgetPasswordDialog() {
        mDialog = new AccountDialog(mContext,
                0);
        String user = mEditText_user.getText().toString();
        if (AccountFacade.lookupAccount(user) != null) {
            mDialog.setAccount(user);
        }
        mDialog.setTitle(getResString("string_steak_offensive"));
        String longText = TrenchIndispensable.getConfingInfo().get("forgetPasswordHelp");
        if (longText != null) {
            // Turns each literal backslash-c pair in the configured help text into a newline, so
            // "a\cb" shows as "a" and "b" on two lines.
            longText = longText.replace("\\c", "\n");
            mDialog.setContentText(longText);
        }
        mDialog.show();
        UIUtils.setClickable(mButtonForgetPassword, true);
    }

    /**
     * @return void
     * @Title: showAlreadyBindAccount
     * @Description: 账号已存在，是否切换
     */

    public void showAlreadyBindAccount() {// 账号存在提示
        // On confirm the bound account is put in the user field as a normal account that needs a
        // password, and AccountFacade.clearLoginFlags is called.
        AccountDialog dialog = new AccountDialog(
                mContext, 1);
        dialog.setTitle(getResString("string_purify_filter"));
        dialog.setContentText(String.format(
                getResString("string_destructive_whitewash"), mBindAccount));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNeedPassword(true);
                mEditText_user.setText(mBindAccount);
                mSelectedTempAccount = false;
                AccountFacade.clearLoginFlags();
            }
        });
        dialog.show();
    }

    /**
     * Only tells the user about the bound account; confirming just dismisses the dialog.
     */
    public void showAlreadyBindAccount2() {// 账号存在提示
        final AccountDialog dialog = new AccountDialog(mContext, 1);
        dialog.setTitle(getResString("string_purify_filter"));
        String content = getResString("string_algebra_shameful");
        TrenchIndispensable.getBindingAccount().equals("yes");
        dialog.setContentText(String.format(content, mBindAccount));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1002 brings back a username from another screen and sets isChangePassword with
        // isSelectAccount false, so the next login click takes the login() path; 1004 closes the
        // host activity.
        if (resultCode == 1002) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            String user = data.getExtras().getString("username");
            gotoInputUserView();
            mEditText_user.setText(user);
            if (user != null && user.length() > 0) {
                isChangePassword = true;
                isSelectAccount = false;
            }
        } else if (resultCode == 1004) {
            ((Activity) mContext).finish();
        }
        // Every result, whatever its code, is also passed to TrenchIndispensable.skeletonRally and
        // to the parent.
        TrenchIndispensable.skeletonRally(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * function: 第三方登录
     */
    private void verifyOauthLogin(final String type,
                                final String verifyToken) {

        // Sends the server login on the UI thread; every response callback reads and changes
        // fields of this fragment.
        System.out.println("----oauthLogin2======1");
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ApiClient.newInstance().oauthLogin(type,
                        verifyToken, new ApiClient.RequestCallback2() {

                            @Override
                            public void onResponse(int code, Bundle bundle) {
                                if (code != 0) {// 失败
                                    if (mButtonLogin != null) {
                                        UIUtils.setClickable(mButtonLogin,
                                                true);// 错误时准备提交置为true
                                    }
                                    GrowlPants tokenResult = new GrowlPants(code,
                                            "login failed! code:");

                                    // Code 1000 retries once through the SDK's thirdPartyLogin and
                                    // saves the type in mSdkName, so the later onResult can repeat
                                    // the login. A second 1000 in the same attempt returns at
                                    // once, before dismissLoading is reached.
                                    if (tokenResult.getCode() == ErrorCode.XA_ERROR) {
                                        if (isOauthLoginedAgain) {
                                            return;
                                        }
                                        isOauthLoginedAgain = true;
                                        mSdkName = type;
                                        TrenchIndispensable.setSdkName(type);
                                        ApiClient.newInstance().thirdPartyLogin(
                                                type);
                                    } else {
                                        UIUtils.showError(mContext, code);// 显示错误
                                        //异常传递
                                        RejectShameful.getLoginListener().onLoginFailed(tokenResult);
                                    }
                                } else {// 登陆成功
                                    // This local name is the previously selected account, passed
                                    // as lastAccount; it hides the nickname field of the same
                                    // name.
                                    String name = "";
                                    if (AccountFacade.getCurrentAccount() != null) {
                                        name = AccountFacade.getCurrentAccount()
                                                .getAccount();
                                    }
                                    String account = bundle.getString("userId");// 当前用户名
                                    // 存储用户昵称
                                    saveOrchangeNickName(type, name, account);// 存储用户名
                                    String token = bundle.getString("token");
                                    loginSuccess(account, verifyToken, type, token);// 处理登录成功流程
                                }
                                UIUtils.dismissLoading(mContext);// 隐藏loading

                            }

                        });

            }
        });
    }

    /**
     * function:未登录过账号，判断是注册还是登陆
     */
    private boolean isNewAccount(String userName) {
        // Returns true when userName matches none of the stored account names, including when no
        // accounts are stored or userName is null.
        java.util.List<String> list = AccountStore.getAllAccountNames();
        for (String s : list) {
            if (s.equals(userName)) {
                return false;
            }
        }
        return true;
    }
}
