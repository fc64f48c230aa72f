package com.zenmevo.retrofit.update;

import android.content.Context;

import com.base.common.AppPreferences;
import com.zenmevo.retrofit.api.AdResponseHandler;
import com.zenmevo.retrofit.api.ApiFactory;
import com.zenmevo.retrofit.api.BaseCallback;
import com.zenmevo.retrofit.model.UpdateResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Singleton that asks the server for the latest version and starts a retried download when the
 * server's version is newer than the stored one.
 */
public final class UpdateChecker extends BaseCallback<Long> {
    private static final UpdateChecker INSTANCE = new UpdateChecker();
    //number of times the query has been made to the server
    static int callCount = 0;
    //context used to access the preferences
    static Context appContext;

    //singleton
    private UpdateChecker(){}

    //get the singleton instance
    public static UpdateChecker getInstance(Context context) {
        //keep the context
        appContext = context;
        // Every call overwrites the shared context, so the most recent caller's context is used
        // for preferences.
        return INSTANCE;
    }

    //check if there is an update available on the server
    public final void checkForUpdate(final AdResponseHandler handler,
                                     final String endpoint,
                                     final String key){
        //create an api for the given endpoint
        ApiFactory.createApi(endpoint).getAppsUpdate(key, new Callback<UpdateResponse>() {
            @Override
            public void success(UpdateResponse updateResponse, Response response) {
                // No update is fetched unless this is strictly greater than the stored version, so
                // an equal version is ignored.
                int version = updateResponse.version;
                AppPreferences appPreferences = AppPreferences.getInstance(appContext);
                //get the current update version
                int currentVersion = appPreferences.prefs.getInt(
                        AppPreferences.packageName + appPreferences.gpadVersionKey, 0);
                // Stored version defaults to 0 when absent, so any positive server version
                // triggers a download on first run.
                if(version > currentVersion) {
                    //reset counter to 0
                    callCount = 0;
                    //fetch the update from the endpoint, retrying on failure
                    UpdateClient.getInstance().execute(
                            new UpdateRetryCallback(
                                    UpdateChecker.this, updateResponse.version, handler, endpoint, key
                            ),
                            endpoint, key
                    );
                }
            }

            @Override
            public void failure(RetrofitError error) {
                //notify the handler about the connection error
                if(handler != null){
                    // Only the initial version check reports failure here; download failures go
                    // through UpdateRetryCallback instead.
                    handler.onFailure();
                }
            }
        });
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // This returns the exception object rather than throwing it, so clone yields an exception
        // instance.
        return new CloneNotSupportedException();
    }
}
