/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

/**
 * build skips the library's check that SkuDetails was set.
 */
public class BillingFlowParams {
    SkuDetails skuDetails;

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
