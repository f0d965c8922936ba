package com.appbrain;

/**
 * Stand-in for the AppBrain SDK's ad placement ids (no registry serves the SDK).
 */
public enum AdId {
    DEFAULT
}
