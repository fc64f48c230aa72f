package com.zenmevo.retrofit.api;

import com.zenmevo.retrofit.model.AdRecord;
import com.zenmevo.retrofit.model.UpdateResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The server's calls: the ad list's version, the ad list, and whether an app is published.
 */
public interface APIs {
    @GET("/apps/update")
    void getAppsUpdate(@Query("folder") String key, Callback<UpdateResponse> callback);

    @GET("/apps/ads")
    void getAppsAds(@Query("folder") String key, Callback<List<AdRecord>> callback);

    @GET("/apps/publish")
    void getAppsPublish(@Query("package") String pkg, @Query("time") Long lastAdTime, Callback<Integer> callback);
}
