package com.tortevex.drain;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugin runtime: runs plugin work on the UI thread, hands activity results to the registered
 * DrainPants listeners and keeps the pay icon names.
 */
public class DedicateSkeleton {
    private static DedicateSkeleton mInstance;
    private static Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static List<String> mPayIconNames = new ArrayList<String>();
    private List<DrainPants> mListeners = new ArrayList<DrainPants>();

    public static void offensiveGrowl(Context context) {
        mUiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void rallyBreakdown(Runnable r) {
        if (Looper.myLooper() == mUiHandler.getLooper()) {
            r.run();
        } else {
            mUiHandler.post(r);
        }
    }

    public static synchronized DedicateSkeleton dedicateWhitewash() {
        if (mInstance == null) {
            mInstance = new DedicateSkeleton();
        }
        return mInstance;
    }

    public void addListener(DrainPants listener) {
        mListeners.add(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DrainPants listener : new ArrayList<DrainPants>(mListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void ashoreUnlimited(String iconName) {
        if (!mPayIconNames.contains(iconName)) {
            mPayIconNames.add(iconName);
        }
    }

    public static List<String> getmPayIconNames() {
        return mPayIconNames;
    }
}
