package com.zenmevo.retrofit.model;

/**
 * The server's current version of the ad list.
 */
public final class UpdateResponse {
    public int version;
}
