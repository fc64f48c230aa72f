/*
 * Stand-in for the ads SDK wrapper (see AdHelper): what a host hears from its AdController.
 */
package base.ads.core;

public interface AdListener {
    void onAdLoaded();

    void onAdClosed();

    void onShowInterstitial();
}
