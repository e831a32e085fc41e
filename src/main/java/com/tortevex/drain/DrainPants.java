package com.tortevex.drain;

import android.content.Intent;

/**
 * Activity events handed to plugins through DedicateSkeleton; plugins override what they need.
 */
public class DrainPants {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
