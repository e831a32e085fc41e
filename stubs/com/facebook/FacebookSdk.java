/* Stand-in for the Facebook SDK (sign-in service, not available here): one local test user. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    /** The test user: settings facebook.user.id and facebook.user.name. */
    static String userId() {
        return System.getProperty("facebook.user.id", "100001");
    }

    static String userName() {
        return System.getProperty("facebook.user.name", "Test User");
    }
}
