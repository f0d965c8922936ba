package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's entry point (no registry serves the SDK). Nothing to set up:
 * the stand-in reaches no network.
 */
public class AppBrain {
    public static void init(Context context) {
    }
}
