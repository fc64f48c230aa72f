/*
 * Asks an ad server, through AdApiClient, for ad data keyed by the last two segments of the app's
 * package name, and records in preferences that the call was made. loadAds starts a request only
 * when none is running and a network is available. requestAds retries itself from the failure
 * handler until five failures have been counted. The static isRequesting flag, shared by every
 * instance, is cleared on success or when the retries give up.
 */
package com.zenmevo.ads;

import android.content.Context;

import com.base.common.AppPreferences;
import com.base.util.NetworkUtil;
import com.zenmevo.retrofit.api.AdResponseHandler;
import com.zenmevo.retrofit.update.AdApiClient;

public final class AdManager {

    public static final char[] tokenChars = {'a', 'l', 'g', 'n', 'a', 'b', 's', 'p', 'p', 'a'};

    public static volatile boolean isRequesting = false;
    Context context;
    String packageKey;

    private static int failureCount = 0;

    /**
     * For a package a.b.c the key is "bc". A package name with no dot leaves one part, and index
     * -1 then throws.
     */
    public AdManager(Context context) {
        this.context = context;
        String[] parts = context.getPackageName().split("\\.");
        String key = parts[parts.length - 2] + parts[parts.length - 1];
        this.packageKey = key;
    }

    /**
     * Builds the host label by appending the characters of tokenChars from the last one to the
     * first.
     */
    private static String buildHostName() {
        String s = "";
        for (int i = tokenChars.length - 1; i >= 0; i--) {
            s = s + tokenChars[i];
        }

        return s;
    }

    private void requestAds(final Context context, final String hostUrl, final String pkg, final AdCallback adCallback) {

        AdApiClient apiClient = AdApiClient.getInstance(context);
        AdResponseHandler responseHandler = new AdResponseHandler() {
            @Override
            public final void onSuccess(Object responseObjectFromServer) {
                isRequesting = false;
                if (adCallback != null) {
                    adCallback.onAdsLoaded();
                }
            }


            @Override
            public final void onFailure() {
                // failureCount is static and reset only by loadAds. Failures 1 to 4 each trigger a
                // retry and the fifth gives up, so one loadAds call sends at most five requests.
                failureCount++;
                if (failureCount < 5) {
                    requestAds(context, hostUrl, pkg, adCallback);
                } else {
                    isRequesting = false;
                }
            }
        };
        // The request always passes 0 as the time of the last ad.
        Long lastAdTime = 0L;
        apiClient.requestAppsPublish(hostUrl, pkg, lastAdTime, responseHandler);
    }

    public final void loadAds(AdCallback adCallback) {
        if (!isRequesting) {
            failureCount = 0;
            if(NetworkUtil.isNetworkAvailable(context)) {
                // Set only when a request is sent; only the response handler clears it.
                isRequesting = true;
                requestAds(this.context, "http://" + buildHostName() + ".com", this.packageKey, adCallback);
                // The preference is set as soon as the request is sent, before any result is
                // known, and it then stops AdBannerView constructors from fetching again.
                AppPreferences.getInstance(context).setGpAdCallToServer(true);
            }
        }
    }
}
