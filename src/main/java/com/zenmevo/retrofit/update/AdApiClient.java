/*
 * Sends the publish query for a package and its last ad time, stores the integer answer as run
 * status is_published, then hands the answer to the handler. A failure only reaches the handler.
 * getInstance must be called before requestAppsPublish, because the success callback opens the
 * database with the static context set there.
 */
package com.zenmevo.retrofit.update;

import android.content.Context;

import com.zenmevo.retrofit.api.AdResponseHandler;
import com.zenmevo.retrofit.api.ApiFactory;
import com.zenmevo.retrofit.db.AdDatabase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server whether a package is published and keeps the answer as run status is_published.
 */
public final class AdApiClient {
    private static final AdApiClient INSTANCE = new AdApiClient();
    //context of the latest caller, for the database
    private static Context context;

    private AdApiClient() {}

    public static AdApiClient getInstance(Context context) {
        // Each call overwrites the shared context, so the latest caller's context is the one used.
        AdApiClient.context = context;
        return INSTANCE;
    }

    public final void requestAppsPublish(String hostUrl, String pkg, Long lastAdTime, final AdResponseHandler handler) {
        ApiFactory.createApi(hostUrl).getAppsPublish(pkg, lastAdTime, new Callback<Integer>() {
            @Override
            public void success(Integer published, Response response) {
                // The answer is stored before the handler hears of it, so the handler can already
                // read it from the database.
                new AdDatabase(context).updateRunStatusInt("is_published", published);
                handler.onSuccess(published);
            }

            @Override
            public void failure(RetrofitError error) {
                handler.onFailure();
            }
        });
    }
}
