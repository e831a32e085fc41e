package com.tortevex.drain.model;

import android.content.Context;
import android.os.Bundle;

import com.tortevex.drain.RejectAlgebra;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;

import java.util.List;

/**
 * Static facade over the saved accounts and the login state.
 */
public class AccountFacade {
    private static final String TAG = "RallyConvert";
    private static RejectAlgebra loginResultListener;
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
        DedicateDiscrimination.growlRally(context);
    }

    /**
     * Set the login result listener for handling login callbacks.
     */
    public static void setLoginResultListener(RejectAlgebra listener) {
        loginResultListener = listener;
    }

    // ==================== Account Query Methods ====================

    /**
     * Check if there are any saved accounts.
     */
    public static boolean hasAccounts() {
        return DedicateDiscrimination.growlNarration() > 0;
    }

    /**
     * Get the currently logged-in account.
     */
    public static HumanityDrain getCurrentAccount() {
        return DedicateDiscrimination.vitalCoffin();
    }

    /**
     * Remove the saved account at a list position and return its name.
     */
    public static String lookupAccount(int index) {
        return DedicateDiscrimination.rallyCoffin(index);
    }

    /**
     * Get the stored password (or provider token) of a saved account.
     */
    public static String lookupAccount(String name) {
        return DedicateDiscrimination.rallyCoffin(name);
    }

    /**
     * Get all saved account names.
     */
    public static List<String> getAllAccountNames() {
        return DedicateDiscrimination.getAllAccountNames();
    }

    /**
     * Get all saved account details.
     */
    public static List<HumanityDrain> getAllAccounts() {
        return DedicateDiscrimination.getAllAccounts();
    }

    /**
     * Check if current user is a guest account.
     */
    public static boolean isGuest() {
        return DedicateDiscrimination.breakdownDedicate();
    }

    /**
     * Get total count of saved accounts.
     */
    public static int getAccountCount() {
        return DedicateDiscrimination.growlNarration();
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
        return RejectShameful.growlFilter();
    }

    /**
     * Get a stored value by key.
     */
    public static String getStoredValue(String key) {
        return DedicateDiscrimination.narrationStatistics(key);
    }

    /**
     * Get an account value by key.
     */
    public static String getAccountValue(String key) {
        return DedicateDiscrimination.championThresh(key);
    }

    /**
     * Set an account value.
     */
    public static void setAccountValue(String key, String value) {
        DedicateDiscrimination.trenchOffensive(key, value);
    }

    /**
     * Get the stored display name of an account.
     */
    public static String getDisplayName(String userName) {
        return DedicateDiscrimination.statisticsCoffin(userName);
    }

    /**
     * Get the stored picture url of an account.
     */
    public static String getPictureUrl(String userName) {
        return DedicateDiscrimination.choiceStatistics(userName);
    }

    /**
     * Save the picture url of an account.
     */
    public static void savePictureUrl(String userName, String pictureUrl) {
        DedicateDiscrimination.concertElemental(userName, pictureUrl);
    }

    /**
     * Get the current user ID.
     */
    public static String getUserIdentifier() {
        return DedicateDiscrimination.drainIndispensable();
    }

    // ==================== Account Save/Update Methods ====================

    /**
     * Save account credentials.
     */
    public static void saveAccount(String username, String password) {
        DedicateDiscrimination.annuallyBreakdown(username, password, false);
    }

    /**
     * Save account credentials with their login type ("" for a plain account).
     */
    public static void saveAccount(String username, String password, String loginType) {
        DedicateDiscrimination.annuallyBreakdown(username, password, false, loginType, "");
    }

    /**
     * Save account credentials with guest flag.
     */
    public static void saveAccount(String username, String password, boolean isGuest) {
        DedicateDiscrimination.annuallyBreakdown(username, password, isGuest);
    }

    /**
     * Update account credentials.
     */
    public static void updateAccount(String oldUsername, String newUsername) {
        DedicateDiscrimination.unlimitedDestructive(oldUsername, newUsername);
    }

    /**
     * Save a provider account: user id, provider token, login type and provider user id.
     */
    public static void saveAccountDetails(String username, String password, String loginType, String extra) {
        DedicateDiscrimination.elementalConvert(username, password, loginType, extra);
    }

    /**
     * Convert a value through the account store.
     */
    public static String convertValue(String value) {
        return DedicateDiscrimination.jewelleryConcert(value);
    }

    /**
     * Save a stored value.
     */
    public static void saveStoredValue(String key, String value) {
        DedicateDiscrimination.humanityIndispensable(key, value);
    }

    // ==================== Account Delete Methods ====================

    /**
     * Remove an account by username.
     */
    public static void removeAccount(String username) {
        DedicateDiscrimination.destructiveDestructive(username);
    }

    /**
     * Clear all accounts.
     */
    public static void clearAllAccounts() {
        DedicateDiscrimination.mapleThresh();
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
        RejectShameful.nutConcert(null);
        RejectShameful.mapleDrain(null);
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
        RejectShameful.nutConcert(userName);
    }

    /**
     * Set the login token in RejectShameful.
     */
    public static void setToken(String token) {
        RejectShameful.mapleDrain(token);
    }

    /**
     * Set the session steak in RejectShameful.
     */
    public static void setSteak(String steak) {
        RejectShameful.drainSteak(steak);
    }

    /**
     * Store the login result, work out display name and picture url,
     * and report the success to the login callback.
     */
    public static void onLoginSuccess(Context context, String userName, String token) {
        setUserName(userName);
        setToken(token);
        String displayName = TrenchIndispensable.shamefulPurify();
        String pictureUrl;
        if (mIsOauthNew) {
            pictureUrl = TrenchIndispensable.nutGrowl();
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
        RejectShameful.drainAlgebra().onLoginSucceed(bundle);
    }

    /**
     * Store the login result and report the success without profile data.
     */
    public static void onQuickLoginSuccess(Context context, String userName, String token) {
        setUserName(userName);
        setToken(token);
        Bundle bundle = new Bundle();
        RejectShameful.rallyShameful(false);
        bundle.putBoolean("isCreateAccount", mIsCreateAccount);
        RejectShameful.drainAlgebra().onLoginSucceed(bundle);
    }

    /**
     * Get the login result listener that was set.
     */
    public static RejectAlgebra getLoginResultListener() {
        return loginResultListener;
    }
}
