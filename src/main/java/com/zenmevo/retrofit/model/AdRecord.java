package com.zenmevo.retrofit.model;

/**
 * One house ad, as the server sends it and table_gpad stores it.
 */
public final class AdRecord {
    public Long time;
    public int breaking;
    public int priority;
    public int style;
    public int gallery;
    public String size;
    public String message;
    public String appName;
    public String iconUrl;
    public String packageName;
}
