package com.zenmevo.retrofit.api;

/**
 * Told how a server call ended.
 */
public interface AdResponseHandler {
    void onSuccess(Object result);

    void onFailure();
}
