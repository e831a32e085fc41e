package com.tortevex.drain.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Window helper: keeps an activity's content below the status bar once its window is no longer
 * fullscreen.
 */
public class WindowUtils {
    public static void fitBelowStatusBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
    }
}
