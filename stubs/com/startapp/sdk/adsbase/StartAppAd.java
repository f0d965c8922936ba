package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp SDK's ad (no registry serves the SDK). Loading makes one ad ready;
 * showing uses it up and writes a log line in place of the ad.
 */
public class StartAppAd {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        ready = true;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("StartApp", "StartApp ad shown");
        return true;
    }
}
