/* Stand-in for the Adjust SDK (attribution service, not available here): logs what it receives. */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.token + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }

    /** The install attribution; its tracker name comes from the setting adjust.tracker. */
    public static AdjustAttribution getAttribution() {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = System.getProperty("adjust.tracker", "Organic");
        return attribution;
    }
}
