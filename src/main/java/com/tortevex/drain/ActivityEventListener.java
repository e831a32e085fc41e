package com.tortevex.drain;

import android.content.Intent;

/**
 * Activity events handed to plugins through PluginRuntime; plugins override what they need.
 */
public class ActivityEventListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
