package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's entry point (no registry serves the SDK). Nothing to set up:
 * the stand-in reaches no network.
 */
public class StartAppSDK {
    public static void initParams(Context context, String appId) {
    }
}
