package com.zenmevo.ads;

/**
 * Told when AdManager's request has been answered.
 */
public interface AdCallback {
    void onAdsLoaded();
}
