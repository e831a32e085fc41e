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
    private static DedicateSkeleton sInstance;
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static List<String> mPayIconNames = new ArrayList<String>();
    private List<DrainPants> mListeners = new ArrayList<DrainPants>();

    public static void offensiveGrowl(Context context) {
        sUiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void rallyBreakdown(Runnable r) {
        if (Looper.myLooper() == sUiHandler.getLooper()) {
            r.run();
        } else {
            sUiHandler.post(r);
        }
    }

    public static synchronized DedicateSkeleton dedicateWhitewash() {
        if (sInstance == null) {
            sInstance = new DedicateSkeleton();
        }
        return sInstance;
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
