/*
 * Stand-in for the ads SDK wrapper (base.ads): the real one serves banner and interstitial ads
 * from an ad network that this build can't reach. Its controllers show a plain placeholder banner
 * that says "Ad" and count interstitial requests.
 */
package base.ads.core;

import android.app.Activity;
import android.content.Context;

public final class AdHelper {
    private static AdHelper instance;

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public AdController create(Activity host, AdListener listener, String bannerUnitId,
                               String interUnitId, int waitSeconds) {
        return new AdController(host, listener);
    }

    /** The ad network's own screen ads; the stand-in has none to show. */
    public static void showAds(Activity activity) {
    }
}
