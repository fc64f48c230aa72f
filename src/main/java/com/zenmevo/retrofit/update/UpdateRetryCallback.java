package com.zenmevo.retrofit.update;

import com.base.common.AppPreferences;
import com.zenmevo.retrofit.api.AdResponseHandler;

//class to trigger retry if api call fails
final class UpdateRetryCallback implements AdResponseHandler {
    //current callback handler
    final UpdateChecker updateChecker;
    //current version
    final int version;
    //current response handler
    final AdResponseHandler handler;
    //current endpoint
    final String endpoint;
    //current key
    final String key;

    //constructor
    UpdateRetryCallback(UpdateChecker updateChecker, int version,
                        AdResponseHandler handler, String endpoint, String key) {
        // Captures everything needed to repeat the same download on failure without going back to
        // UpdateChecker.
        this.updateChecker = updateChecker;
        this.version = version;
        this.handler = handler;
        this.endpoint = endpoint;
        this.key = key;
    }

    //on failure retry calling api
    @Override
    public final void onFailure() {
        // Counter is static on UpdateChecker, so every retry chain shares it; with the reset to 0
        // before the first call, attempts stop after five failures in total.
        UpdateChecker.callCount++;
        // max of 5 fails
        if(UpdateChecker.callCount < 5) {
            //fetch the update from the endpoint again
            UpdateClient.getInstance().execute(
                    new UpdateRetryCallback(
                            updateChecker, version, handler, endpoint, key
                    ),
                    endpoint, key
            );
        }else{
            //reset flag for calling server
            AppPreferences appPreferences = AppPreferences.getInstance(UpdateChecker.appContext);
            // After the fifth failure the server-call flag is cleared and no further retry is
            // scheduled.
            appPreferences.setGpAdCallToServer(false);
        }
    }

    //on success, retain the current update version locally
    @Override
    public final void onSuccess(Object object) {
        // The caller, if any, is notified before the version is saved.
        if (handler != null) {
            handler.onSuccess(object);
        }
        AppPreferences appPreferences = AppPreferences.getInstance(UpdateChecker.appContext);
        //save the current update version
        appPreferences.editor.putInt(AppPreferences.packageName + appPreferences.gpadVersionKey, version);
        // commit writes synchronously, so the new version is stored before this method returns and
        // later checks compare against it.
        appPreferences.editor.commit();
    }
}
