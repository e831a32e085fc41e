/* Stand-in for the Adjust SDK (attribution service, not available here): logs what it receives. */
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
}
