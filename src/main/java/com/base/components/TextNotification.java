package com.base.components;

import android.content.Context;

import com.zenmevo.retrofit.model.AdRecord;

/**
 * An ad to post as a text notification, with the context to post it from.
 */
public final class TextNotification {
    public Context context;
    public AdRecord ad;

    public TextNotification(Context context, AdRecord ad) {
        this.context = context;
        this.ad = ad;
    }
}
