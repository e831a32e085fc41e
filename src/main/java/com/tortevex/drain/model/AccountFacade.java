package com.tortevex.drain.model;

import android.content.Context;
import android.os.Bundle;

import com.tortevex.drain.LoginPluginListener;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;

import java.util.List;

/**
 * Static facade over the saved accounts and the login state.
 */
public class AccountFacade {
    private static final String TAG = "AccountFacade";
    private static LoginPluginListener loginResultListener;
    private static boolean mIsLogin;
    private static boolean mIsCreateAccount;
    private static boolean mIsOauthNew;
    private static String mUserAccount = "";
    private static String mEditAccount = "";

    /**
     * Initialize the AccountFacade with application context.
     * Must be called before using other methods.
     */
    public static void init(Context context) {
        AccountStore.init(context);
    }

    /**
     * Set the login result listener for handling login callbacks.
     */
    public static void setLoginResultListener(LoginPluginListener listener) {
        loginResultListener = listener;
    }

    // ==================== Account Query Methods ====================

    /**
     * Check if there are any saved accounts.
     */
    public static boolean hasAccounts() {
        return AccountStore.getAccountCount() > 0;
    }

    /**
     * Get the currently logged-in account.
     */
    public static SavedAccount getCurrentAccount() {
        return AccountStore.getCurrentAccount();
    }

    /**
     * Remove the saved account at a list position and return its name.
     */
    public static String lookupAccount(int index) {
        return AccountStore.removeAccountAt(index);
    }

    /**
     * Get the stored password (or provider token) of a saved account.
     */
    public static String lookupAccount(String name) {
        return AccountStore.getPassword(name);
    }

    /**
     * Get all saved account names.
     */
    public static List<String> getAllAccountNames() {
        return AccountStore.getAllAccountNames();
    }

    /**
     * Get all saved account details.
     */
    public static List<SavedAccount> getAllAccounts() {
        return AccountStore.getAllAccounts();
    }

    /**
     * Check if current user is a guest account.
     */
    public static boolean isGuest() {
        return AccountStore.isGuest();
    }

    /**
     * Get total count of saved accounts.
     */
    public static int getAccountCount() {
        return AccountStore.getAccountCount();
    }

    /**
     * Check if there is a currently logged-in user session.
     */
    public static boolean isLoggedIn() {
        return mIsLogin;
    }

    /**
     * Set whether a user session is logged in.
     */
    public static void setLoggedIn(boolean login) {
        mIsLogin = login;
    }

    /**
     * Get the current session token.
     */
    public static String getSessionToken() {
        return RejectShameful.getToken();
    }

    /**
     * Get a stored value by key.
     */
    public static String getStoredValue(String key) {
        return AccountStore.getStoredValue(key);
    }

    /**
     * Get an account value by key.
     */
    public static String getAccountValue(String key) {
        return AccountStore.getAccountValue(key);
    }

    /**
     * Set an account value.
     */
    public static void setAccountValue(String key, String value) {
        AccountStore.setAccountValue(key, value);
    }

    /**
     * Get the stored display name of an account.
     */
    public static String getDisplayName(String userName) {
        return AccountStore.getDisplayName(userName);
    }

    /**
     * Get the stored picture url of an account.
     */
    public static String getPictureUrl(String userName) {
        return AccountStore.getPictureUrl(userName);
    }

    /**
     * Save the picture url of an account.
     */
    public static void savePictureUrl(String userName, String pictureUrl) {
        AccountStore.savePictureUrl(userName, pictureUrl);
    }

    /**
     * Get the current user ID.
     */
    public static String getUserIdentifier() {
        return AccountStore.getCurrentAccountName();
    }

    // ==================== Account Save/Update Methods ====================

    /**
     * Save account credentials.
     */
    public static void saveAccount(String username, String password) {
        AccountStore.saveAccount(username, password, false);
    }

    /**
     * Save account credentials with their login type ("" for a plain account).
     */
    public static void saveAccount(String username, String password, String loginType) {
        AccountStore.saveAccount(username, password, false, loginType, "");
    }

    /**
     * Save account credentials with guest flag.
     */
    public static void saveAccount(String username, String password, boolean isGuest) {
        AccountStore.saveAccount(username, password, isGuest);
    }

    /**
     * Update account credentials.
     */
    public static void updateAccount(String oldUsername, String newUsername) {
        AccountStore.updateAccount(oldUsername, newUsername);
    }

    /**
     * Save a provider account: user id, provider token, login type and provider user id.
     */
    public static void saveAccountDetails(String username, String password, String loginType, String extra) {
        AccountStore.saveAccountDetails(username, password, loginType, extra);
    }

    /**
     * Convert a value through the account store.
     */
    public static String convertValue(String value) {
        return AccountStore.toAccountName(value);
    }

    /**
     * Save a stored value.
     */
    public static void saveStoredValue(String key, String value) {
        AccountStore.saveStoredValue(key, value);
    }

    // ==================== Account Delete Methods ====================

    /**
     * Remove an account by username.
     */
    public static void removeAccount(String username) {
        AccountStore.removeAccount(username);
    }

    /**
     * Clear all accounts.
     */
    public static void clearAllAccounts() {
        AccountStore.clearAllAccounts();
    }

    // ==================== Facade Static Variables Accessors ====================

    /**
     * Set the user account.
     */
    public static void setUserAccount(String account) {
        mUserAccount = account;
    }

    /**
     * Set whether this is a new OAuth account.
     */
    public static void setOauthNew(boolean oauthNew) {
        mIsOauthNew = oauthNew;
    }

    /**
     * Set the edit account.
     */
    public static void setEditAccount(String account) {
        mEditAccount = account;
    }

    /**
     * Set whether this is creating a new account.
     */
    public static void setCreateAccount(boolean createAccount) {
        mIsCreateAccount = createAccount;
    }

    // ==================== Login Flow Methods ====================

    /**
     * Reset login state in RejectShameful.
     */
    public static void resetLoginState() {
        RejectShameful.setUserId(null);
        RejectShameful.setToken(null);
    }

    /**
     * Clear the flags gathered for the login in progress.
     */
    public static void clearLoginFlags() {
        mIsLogin = false;
        mIsCreateAccount = false;
        mIsOauthNew = false;
        mUserAccount = "";
        mEditAccount = "";
    }

    /**
     * Set the login username in RejectShameful.
     */
    public static void setUserName(String userName) {
        RejectShameful.setUserId(userName);
    }

    /**
     * Set the login token in RejectShameful.
     */
    public static void setToken(String token) {
        RejectShameful.setToken(token);
    }

    /**
     * Set the login type in RejectShameful.
     */
    public static void setLoginType(String loginType) {
        RejectShameful.setLoginType(loginType);
    }

    /**
     * Store the login result, work out display name and picture url,
     * and report the success to the login callback.
     */
    public static void onLoginSuccess(Context context, String userName, String token) {
        setUserName(userName);
        setToken(token);
        String displayName = TrenchIndispensable.getUserName();
        String pictureUrl;
        if (mIsOauthNew) {
            pictureUrl = TrenchIndispensable.getPictureUrl();
        } else {
            pictureUrl = "";
        }
        if (getSessionToken() != null && getSessionToken().length() > 0 && !"".equals(getSessionToken())) {
            if (displayName != null && displayName.length() > 0) {
                if (!mIsOauthNew) {
                    String editAccount = mEditAccount;
                    if (editAccount != null && editAccount.length() > 0 && !displayName.equals(mUserAccount)) {
                        displayName = mEditAccount;
                    }
                }
            } else {
                displayName = getDisplayName(userName);
            }
        }
        mIsOauthNew = false;
        Bundle bundle = new Bundle();
        if (displayName == null) {
            displayName = "";
        }
        if (pictureUrl == null) {
            pictureUrl = "";
        }
        if ("".equals(displayName)) {
            displayName = mUserAccount;
        }
        if (pictureUrl.length() > 0) {
            savePictureUrl(userName, pictureUrl);
        }
        String resultPictureUrl = getSessionToken() != null && getSessionToken().length() > 0
                && !"".equals(getSessionToken()) ? getPictureUrl(userName) : pictureUrl;
        bundle.putString("displayName", displayName);
        bundle.putString("pictureUrl", resultPictureUrl);
        bundle.putBoolean("isCreateAccount", mIsCreateAccount);
        RejectShameful.getLoginListener().onLoginSucceed(bundle);
    }

    /**
     * Store the login result and report the success without profile data.
     */
    public static void onQuickLoginSuccess(Context context, String userName, String token) {
        setUserName(userName);
        setToken(token);
        Bundle bundle = new Bundle();
        RejectShameful.setSwitchAccount(false);
        bundle.putBoolean("isCreateAccount", mIsCreateAccount);
        RejectShameful.getLoginListener().onLoginSucceed(bundle);
    }

    /**
     * Get the login result listener that was set.
     */
    public static LoginPluginListener getLoginResultListener() {
        return loginResultListener;
    }
}
