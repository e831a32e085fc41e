/*
 * Stores saved accounts as one JSON array string under "accounts" in the drain_accounts
 * preferences, each record an object with keys a (name), p (password), t (type), g (guest) and u
 * (extra), plus the current name as a separate string. Every read reparses that string, and every
 * change rebuilds and rewrites the whole array with apply. init must run before any method that
 * uses mPrefs; the purchase and pay-visit methods instead open a drain_purchase file from the
 * Context they are given.
 */
package com.tortevex.drain.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account store behind AccountFacade, kept in SharedPreferences: the saved accounts (most
 * recent first) with the current one, their nicknames and picture urls, plain key/values, the
 * per-user purchase statistics and the first visit of the pay screen.
 */
public class AccountStore {
    private static final String PREFS = "drain_accounts";
    private static final String ACCOUNTS = "accounts";
    private static final String CURRENT = "current";
    private static SharedPreferences mPrefs;

    public static void init(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "[]" and unparseable text as an empty array. The array is a fresh
     * copy, so edits to it are kept only when written back.
     */
    private static JSONArray records() {
        try {
            return new JSONArray(mPrefs.getString(ACCOUNTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Returns the first record whose a field equals account exactly, or -1.
     */
    private static int indexOf(JSONArray records, String account) {
        for (int i = 0; i < records.length(); i++) {
            if (records.optJSONObject(i).optString("a").equals(account)) {
                return i;
            }
        }
        return -1;
    }

    private static SavedAccount toAccount(JSONObject o) {
        // Missing keys become "" or false, and the u field is not carried into SavedAccount.
        return new SavedAccount(o.optString("a"), o.optString("p"), o.optString("t"), o.optBoolean("g"));
    }

    public static int getAccountCount() {
        return records().length();
    }

    public static SavedAccount getCurrentAccount() {
        JSONArray records = records();
        int i = indexOf(records, mPrefs.getString(CURRENT, ""));
        // Null when no name is current or the current name matches no saved record.
        return i < 0 ? null : toAccount(records.optJSONObject(i));
    }

    public static List<String> getAllAccountNames() {
        List<String> names = new ArrayList<>();
        JSONArray records = records();
        for (int i = 0; i < records.length(); i++) {
            names.add(records.optJSONObject(i).optString("a"));
        }
        return names;
    }

    public static List<SavedAccount> getAllAccounts() {
        List<SavedAccount> accounts = new ArrayList<>();
        JSONArray records = records();
        for (int i = 0; i < records.length(); i++) {
            accounts.add(toAccount(records.optJSONObject(i)));
        }
        return accounts;
    }

    public static void saveDisplayName(String account, String nickname) {
        // Nicknames and picture URLs sit under per-account keys outside the array, so
        // removeAccount, updateAccount and clearAllAccounts do not touch them.
        mPrefs.edit().putString("nick_" + account, nickname).apply();
    }

    public static String getDisplayName(String account) {
        return mPrefs.getString("nick_" + account, null);
    }

    public static String getPictureUrl(String account) {
        return mPrefs.getString("pic_" + account, "");
    }

    public static void savePictureUrl(String account, String pictureUrl) {
        mPrefs.edit().putString("pic_" + account, pictureUrl).apply();
    }

    /**
     * Removes the account at a list position and returns its name; when it was the current one,
     * the most recent remaining account becomes current.
     */
    public static String removeAccountAt(int index) {
        // index follows stored order, most recent first; an out-of-range index throws
        // IndexOutOfBoundsException.
        String account = getAllAccountNames().get(index);
        removeAccount(account);
        return account;
    }

    /** The stored password, or provider token, of an account; null for an unknown one. */
    public static String getPassword(String account) {
        JSONArray records = records();
        int i = indexOf(records, account);
        return i < 0 ? null : records.optJSONObject(i).optString("p");
    }

    public static boolean isGuest() {
        SavedAccount current = getCurrentAccount();
        return current != null && current.isTempAccount();
    }

    public static String getCurrentAccountName() {
        return mPrefs.getString(CURRENT, "");
    }

    public static String getStoredValue(String key) {
        // The kv_ and av_ prefixes keep these two key spaces apart, and a missing key reads as "".
        return mPrefs.getString("kv_" + key, "");
    }

    public static void saveStoredValue(String key, String value) {
        mPrefs.edit().putString("kv_" + key, value).apply();
    }

    public static String getAccountValue(String key) {
        return mPrefs.getString("av_" + key, "");
    }

    public static void setAccountValue(String key, String value) {
        mPrefs.edit().putString("av_" + key, value).apply();
    }

    /** Turns a shown nickname back into its account; any other text is returned as it is. */
    public static String toAccountName(String value) {
        // Nicknames are checked in stored order, so when two accounts share one the first wins;
        // value must be non-null.
        for (String account : getAllAccountNames()) {
            if (value.equals(getDisplayName(account))) {
                return account;
            }
        }
        return value;
    }

    public static void saveAccount(String user, String password, boolean isGuest) {
        saveAccount(user, password, isGuest, "", "");
    }

    /**
     * Saves or replaces an account, puts it first and makes it current; extra is the provider's
     * user id of a typed account.
     */
    public static void saveAccount(String user, String password, boolean isGuest, String type, String extra) {
        JSONArray records = records();
        JSONArray saved = new JSONArray();
        try {
            // The new record goes first, so the account moves to the front of the list.
            saved.put(new JSONObject().put("a", user).put("p", password).put("t", type).put("g", isGuest).put("u", extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < records.length(); i++) {
            // Copies every other record in order and drops any old one with this name, so an
            // account never appears twice; saving a into [b, a] gives [a, b].
            if (!records.optJSONObject(i).optString("a").equals(user)) {
                saved.put(records.optJSONObject(i));
            }
        }
        // The list and the current name are written in one edit.
        mPrefs.edit().putString(ACCOUNTS, saved.toString()).putString(CURRENT, user).apply();
    }

    public static void saveAccountDetails(String user, String password, String type, String extra) {
        saveAccount(user, password, false, type, extra);
    }

    public static void updateAccount(String oldUser, String newUser) {
        JSONArray records = records();
        int i = indexOf(records, oldUser);
        if (i < 0) {
            return;
        }
        // records is this method's own copy, so index i still points at the old record after
        // removeAccount rewrites the stored list, and the u value below is read from it.
        SavedAccount old = toAccount(records.optJSONObject(i));
        // Removing first lets saveAccount put the renamed record at the front and make it current,
        // whether or not the old name was current.
        removeAccount(oldUser);
        saveAccount(newUser, old.getPassword(), old.isTempAccount(), old.getType(), records.optJSONObject(i).optString("u"));
    }

    public static void removeAccount(String user) {
        JSONArray records = records();
        int i = indexOf(records, user);
        if (i < 0) {
            return;
        }
        records.remove(i);
        SharedPreferences.Editor editor = mPrefs.edit().putString(ACCOUNTS, records.toString());
        if (user.equals(mPrefs.getString(CURRENT, ""))) {
            // The first remaining record, the most recent, becomes current, or "" when none
            // remain.
            editor.putString(CURRENT, records.length() > 0 ? records.optJSONObject(0).optString("a") : "");
        }
        editor.apply();
    }

    public static void clearAllAccounts() {
        // Only the array and the current name go; the per-account and kv_/av_ keys stay.
        mPrefs.edit().remove(ACCOUNTS).remove(CURRENT).apply();
    }

    private static SharedPreferences purchases(Context context) {
        return context.getSharedPreferences("drain_purchase", Context.MODE_PRIVATE);
    }

    /** The purchase record of a user: purchaseTimes, Purchase_Amount, Purchase_Amount<N>Usd. */
    public static JSONObject getPurchaseRecord(Context context, String user) {
        try {
            // One JSON object string per user under record_<user>; missing or unparseable text
            // gives an empty object, so the getters below fall back to "0".
            return new JSONObject(purchases(context).getString("record_" + user, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getPurchaseTimes(Context context, String user) {
        return getPurchaseRecord(context, user).optString("purchaseTimes", "0");
    }

    public static String getPurchaseAmount(Context context, String user) {
        return getPurchaseRecord(context, user).optString("Purchase_Amount", "0");
    }

    /** "0" until the event for that cumulative USD threshold has fired. */
    public static String getAmountEventFlag(Context context, String user, String threshold) {
        // Threshold "100" reads the key Purchase_Amount100Usd.
        return getPurchaseRecord(context, user).optString("Purchase_Amount" + threshold + "Usd", "0");
    }

    public static void savePurchaseRecord(Context context, String user, JSONObject record) {
        // Replaces the whole stored record with the given object.
        purchases(context).edit().putString("record_" + user, record.toString()).apply();
    }

    /** "0" until the pay screen has been reached once. */
    public static String getPayVisited(Context context) {
        return purchases(context).getString("pay_visited", "0");
    }

    public static void setPayVisited(Context context) {
        // Nothing here sets it back to "0".
        purchases(context).edit().putString("pay_visited", "1").apply();
    }
}
