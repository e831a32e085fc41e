/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

/**
 * build skips the library's purchase-token check.
 */
public class ConsumeParams {
    String token;

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            mParams.token = token;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
