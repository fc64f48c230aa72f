package com.zenmevo.retrofit.api;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * A factory that uses RestAdapter to create a service for interacting with the API
 */
public final class ApiFactory {
    /**
     * Holds the most recently built adapter; each call to createApi replaces it.
     */
    private static RestAdapter restAdapter;

    /**
     * Builds a fresh adapter for the given base url on every call; returns null if building fails,
     * so callers must check the result.
     */
    public static APIs createApi(String url){
        try {
            // create a new REST adapter
            restAdapter = new RestAdapter.Builder()
                    .setErrorHandler(new PassThroughErrorHandler())
                    .setEndpoint(url).build();
            return restAdapter.create(APIs.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /** passes errors from API calls through unchanged */
    final static class PassThroughErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError error) {
            // Returning the RetrofitError itself means callers receive Retrofit's own error
            // unchanged.
            return error;
        }
    }
}
