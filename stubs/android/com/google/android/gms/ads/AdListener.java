package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (stubs/, see README). No ad ever loads, so
 * onAdLoaded is never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
