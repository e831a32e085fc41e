package com.tortevex.drain;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugin runtime: runs plugin work on the UI thread, hands activity results to the registered
 * ActivityEventListener listeners and keeps the pay icon names.
 */
public class PluginRuntime {
    private static PluginRuntime mInstance;
    private static Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static List<String> mPayIconNames = new ArrayList<String>();
    private List<ActivityEventListener> mListeners = new ArrayList<ActivityEventListener>();

    public static void init(Context context) {
        mUiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == mUiHandler.getLooper()) {
            r.run();
        } else {
            mUiHandler.post(r);
        }
    }

    public static synchronized PluginRuntime getInstance() {
        if (mInstance == null) {
            mInstance = new PluginRuntime();
        }
        return mInstance;
    }

    public void addListener(ActivityEventListener listener) {
        mListeners.add(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : new ArrayList<ActivityEventListener>(mListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void addPayIconName(String iconName) {
        if (!mPayIconNames.contains(iconName)) {
            mPayIconNames.add(iconName);
        }
    }

    public static List<String> getmPayIconNames() {
        return mPayIconNames;
    }
}
