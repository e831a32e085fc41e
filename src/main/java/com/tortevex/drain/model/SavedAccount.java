package com.tortevex.drain.model;

/**
 * A saved account: name, password (or the provider token of a typed account), login type ("" for
 * a plain account, else the provider name) and the guest flag.
 */
public class SavedAccount {
    private String mAccount;
    private String mPassword;
    public String mType;
    private boolean mIsTempAccount;

    public SavedAccount(String account, String password, String type, boolean isTempAccount) {
        mAccount = account;
        mPassword = password;
        mType = type;
        mIsTempAccount = isTempAccount;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getType() {
        return mType;
    }

    public boolean isTempAccount() {
        return mIsTempAccount;
    }
}
