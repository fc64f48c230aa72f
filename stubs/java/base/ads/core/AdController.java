/*
 * Stand-in for the ads SDK wrapper (see AdHelper): one host's banner and interstitials.
 */
package base.ads.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdController {
    private final Activity host;
    private final AdListener listener;
    private TextView banner;
    public int interstitialRequests;

    AdController(Activity host, AdListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /** Puts the placeholder banner into the container, once. */
    public void showBanner(LinearLayout container) {
        if (banner == null) {
            banner = new TextView(host);
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.rgb(255, 235, 59));
            banner.setPadding(0, 24, 0, 24);
            container.addView(banner, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setVisibility(int visibility) {
        if (banner != null) {
            banner.setVisibility(visibility);
        }
    }

    /** An interstitial is counted and closes at once. */
    public void showInterstitial() {
        interstitialRequests++;
        listener.onAdClosed();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
