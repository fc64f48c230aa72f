package com.zenmevo.ads;

import android.content.Context;

import com.base.components.StatusReceiver;

/**
 * Fetches the ads from the server the way the status receiver does, with the same end point and
 * folder resources.
 */
public final class AdContentLoader {

    public final void load(Context context, String endPoint, String folder) {
        new StatusReceiver().checkAndFetch(context);
    }
}
