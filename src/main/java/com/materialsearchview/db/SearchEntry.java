package com.materialsearchview.db;

/**
 * One row of the search table.
 */
public final class SearchEntry {
    public int drawerId;
    public int entryId;
    public int pageId;
    public int pageSectionId;
    public String hint;
    public String imageUrl;
}
