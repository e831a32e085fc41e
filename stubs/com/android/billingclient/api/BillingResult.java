/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

/**
 * build returns one shared instance, so later setter calls change it, unlike the library.
 */
public class BillingResult {
    private int mCode;
    private String mMessage = "";

    public static class Builder {
        private final BillingResult mResult = new BillingResult();

        public Builder setResponseCode(int code) {
            mResult.mCode = code;
            return this;
        }

        public Builder setDebugMessage(String message) {
            mResult.mMessage = message;
            return this;
        }

        public BillingResult build() {
            return mResult;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return mCode;
    }

    public String getDebugMessage() {
        return mMessage;
    }
}
