/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

import java.util.List;

/**
 * build skips the library's checks for a SKU list and type.
 */
public class SkuDetailsParams {
    List<String> skus;
    String type;

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            mParams.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            mParams.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
