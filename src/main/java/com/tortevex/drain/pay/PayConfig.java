/*
 * Holds payment configuration in static fields shared by the whole process: a parameter table and
 * a list of enabled channels. isPayChannelEnabled checks a channel against that list. No enabled-channel
 * list means every channel is allowed.
 */
package com.tortevex.drain.pay;

import java.util.Hashtable;

public class PayConfig {
    private static Hashtable<String, String> mPayParams;
    private static String[] mEnabledPayChannels;

    public static void setPayParams(Hashtable<String, String> params)
    {
        mPayParams = params;
    }

    public static Hashtable<String, String> getPayParams()
    {
        return mPayParams;
    }
    /**
     * A null or empty string clears the list, which permits every channel. For example, "a;b"
     * becomes ["a","b"]. split drops trailing empty pieces, so "a;" gives ["a"].
     */
    public static void setEnabledPayChannels(String channels)
    {
        if (channels == null || channels.length() <= 0)
        {
            mEnabledPayChannels = null;
            return;
        }
        mEnabledPayChannels = channels.split(";");
    }
    public static String[] getEnabledPayChannels()
    {
        return mEnabledPayChannels;
    }
    public static boolean isPayChannelEnabled(String channel)
    {
        // if permit all channels
        if (mEnabledPayChannels == null)
            return true;
        // if not permit all channels
        boolean permit = false;
        // The match is exact and case-sensitive: with the list ["a","b"], the channel "B" is
        // refused.
        for (int i=0; i < mEnabledPayChannels.length; i++) {
            if ((mEnabledPayChannels[i]).equals(channel)) {
                permit = true;
                break;
            }
        }
        return permit;
    }
}
