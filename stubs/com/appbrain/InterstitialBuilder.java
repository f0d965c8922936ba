package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain SDK's interstitial (no registry serves the SDK). Preloading makes one
 * ad ready; showing uses it up, writes a log line in place of the ad and then runs the done
 * callback.
 */
public class InterstitialBuilder {
    private AdId adId;
    private Runnable onDone;
    private boolean ready;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        this.adId = adId;
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    public void preload(Context context) {
        ready = true;
    }

    public boolean show(Context context) {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("AppBrain", "AppBrain interstitial shown (" + adId + ")");
        if (onDone != null) {
            onDone.run();
        }
        return true;
    }
}
