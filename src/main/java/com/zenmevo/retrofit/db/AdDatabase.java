/*
 * Keeps ad records, run-status flags, like and love counts, gallery items and search entries in
 * one SQLite file, gpad.db, at version 1. onCreate builds all six tables and seeds a single
 * run-status row with id 0, which the run-status getter and setters read and change. onUpgrade
 * drops every table and rebuilds it, so all stored data is lost. The read methods run a raw query,
 * walk the cursor from the first row, map columns by name into model objects and close the cursor
 * before returning. The write methods use ContentValues, with replace on conflict for ads and like
 * counts, and a URL check before gallery inserts.
 */
package com.zenmevo.retrofit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.base.util.GalleryItem;
import com.base.util.Logger;
import com.zenmevo.retrofit.model.AdRecord;
import com.materialsearchview.db.SearchEntry;

import java.util.ArrayList;
import java.util.List;

public final class AdDatabase extends SQLiteOpenHelper {
    /**
     * time is declared as text, but every ad reader parses it as a long. priority and breaking
     * decide which reader list a row appears in. The package column is spelled pakage, and queries
     * must use that spelling.
     */
    String gpadTableSql = "create table " +
            "table_gpad " +
            "(id integer primary key NOT NULL, " +
            "time text, " +
            "breaking integer, " +
            "priority integer, " +
            "style integer, " +
            "gallery integer, " +
            "size text, " +
            "app_name text, " +
            "message text, " +
            "pakage text, " +
            "icon_url text)";

    /**
     * Rows here are read by getSearchEntries; this class has no method that writes to the table.
     */
    String searchTableSql = "create table " +
            "table_search " +
            "(id integer primary key NOT NULL, " +
            "drawer_id integer, " +
            "entry_id integer, " +
            "page_id integer, " +
            "page_section_id integer, " +
            "hint text, " +
            "image_url text)";

    /**
     * Holds one row, id 0, and each column is a separate flag. Only last_notification_time is
     * text.
     */
    String runStatusTableSql = "create table " +
            "table_run_status " +
            "(id integer primary key NOT NULL, " +
            "gp_ad_frist_time_download integer," +
            "last_notification_time text," +
            "is_published integer," +
            "app_first_run integer)";

    /**
     * The entry id is the primary key, so each entry has at most one row and saveLikeLove replaces
     * it.
     */
    String likeLoveTableSql = "create table " +
            "table_like_love " +
            "(id integer primary key NOT NULL, " +
            "love_count integer," +
            "like_count integer )";
    String likeLovePageTableSql = "create table " +
            "table_like_love_page " +
            "(id integer primary key NOT NULL, " +
            "love_count integer," +
            "like_count integer, " +
            "page_section_id integer)";
    /**
     * Whether ad_id is NULL decides which of the two gallery readers returns a row.
     */
    String galleryTableSql = "create table " +
            "table_gallery " +
            "(id integer primary key NOT NULL, " +
            "entry_or_page_section_id integer," +
            "title text," +
            "ad_id text," +
            "gallery_url text)";

    public AdDatabase(Context context) {
        // Raising this version makes onUpgrade run, and that wipes every table.
        super(context, "gpad.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(this.gpadTableSql);
        db.execSQL(this.runStatusTableSql);
        db.execSQL(this.likeLoveTableSql);
        db.execSQL(this.likeLovePageTableSql);
        db.execSQL(this.galleryTableSql);
        db.execSQL(this.searchTableSql);
        // The one run-status row, id 0, that the update methods change.
        ContentValues runStatus = new ContentValues();
        runStatus.put("id", 0);
        db.insert("table_run_status", null, runStatus);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All six tables are dropped before onCreate, because onCreate uses plain create table and
        // would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS table_gpad");
        db.execSQL("DROP TABLE IF EXISTS table_run_status");
        db.execSQL("DROP TABLE IF EXISTS table_like_love");
        db.execSQL("DROP TABLE IF EXISTS table_like_love_page");
        db.execSQL("DROP TABLE IF EXISTS table_gallery");
        db.execSQL("DROP TABLE IF EXISTS table_search");
        onCreate(db);
    }

    /**
     * Returns 0 while the column is unset. Throws if colName is not a column of the table.
     */
    public final int getRunStatusInt(String colName) {
        int colValue = 0;
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_run_status limit 1";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            colValue = cursor.getInt(cursor.getColumnIndex(colName));
            cursor.moveToNext();
        }
        cursor.close();
        return colValue;
    }

    /**
     * Returns null when no row has this id. The pair holds love first and like second, the same
     * order as saveLikeLove's arguments.
     */
    public final Pair<Integer, Integer> getLikeLove(int entryId) {
        Pair<Integer, Integer> likeLove = null;
        SQLiteDatabase database = getReadableDatabase();
        // entryId is an int, so joining it into the SQL text cannot add extra syntax.
        String query = "select * from table_like_love WHERE id = " + entryId;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int loveCount = cursor.getInt(cursor.getColumnIndex("love_count"));
            int likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
            likeLove = new Pair<>(loveCount, likeCount);
            cursor.moveToNext();
        }
        cursor.close();

        return likeLove;
    }

    /**
     * Returns an empty list, never null, when the table is empty.
     */
    public final List<SearchEntry> getSearchEntries() {
        List<SearchEntry> searchItems = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_search";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SearchEntry entry = new SearchEntry();

            int drawerId = cursor.getInt(cursor.getColumnIndex("drawer_id"));
            int entryId = cursor.getInt(cursor.getColumnIndex("entry_id"));
            int pageId = cursor.getInt(cursor.getColumnIndex("page_id"));
            int pageSectionId = cursor.getInt(cursor.getColumnIndex("page_section_id"));

            String hint = cursor.getString(cursor.getColumnIndex("hint"));
            String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));

            entry.drawerId = drawerId;
            entry.entryId = entryId;
            entry.pageId = pageId;
            entry.pageSectionId = pageSectionId;

            entry.hint = hint;
            entry.imageUrl = imageUrl;
            searchItems.add(entry);
            cursor.moveToNext();
        }
        cursor.close();

        return searchItems;
    }

    public final void updateRunStatusInt(String colName, int colValue) {
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(colName, colValue);
        // Changes the row with id 0, which onCreate inserts.
        String where = "id = 0";
        // If the row with id 0 is missing, nothing changes and no error is raised, because the
        // updated-row count is ignored.
        database.update("table_run_status", values, where, null);
    }

    /**
     * Text counterpart of updateRunStatusInt, for columns such as last_notification_time.
     */
    public final void updateRunStatusString(String colName, String colValue) {
        SQLiteDatabase database = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(colName, colValue);
        String where = "id = 0";
        database.update("table_run_status", values, where, null);
    }

    public final boolean saveLikeLove(int entryId, int loveCount, int likeCount) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entryId);
        values.put("like_count", likeCount);
        values.put("love_count", loveCount);
        try {
            // Saving an existing id replaces the whole row.
            database.insertWithOnConflict("table_like_love", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the insert threw.
        return true;
    }

    /**
     * No id is supplied, so SQLite assigns a new one on each call, and inserting the same ad twice
     * stores two rows.
     */
    public final boolean insertGpAd(String time, int breaking, int priority, int style, String size, String appName, String message, String pakage, String iconUrl, int gallery) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("breaking", breaking);
        values.put("priority", priority);
        values.put("style", style);
        values.put("size", size);
        values.put("app_name", appName);
        values.put("message", message);
        values.put("pakage", pakage);
        values.put("icon_url", iconUrl);
        values.put("gallery", gallery);

        try {
            Logger.log(this, "gpAd inserting");
            database.insertWithOnConflict("table_gpad", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Logger.log(this, "gpAd insertion complete");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always true; failures are only printed.
        return true;
    }

    /**
     * Returns true only when a new row was inserted. It returns false for a URL that is already
     * stored or for any exception, including a null galleryUrl, which the argument binding
     * rejects.
     */
    public final boolean insertGalleryItem(String title, String galleryUrl, long entryOrPageSectionId, String adId) {
        try {
            // Only the same URL counts as a duplicate.
            String query = "select * from table_gallery where gallery_url = ?";
            Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{galleryUrl});
            cursor.moveToFirst();
            int matches = cursor.getCount();
            cursor.close();
            if (matches <= 0) {
                SQLiteDatabase database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("gallery_url", galleryUrl);
                values.put("ad_id", adId);
                values.put("title", title);
                values.put("entry_or_page_section_id", entryOrPageSectionId);
                // insertOrThrow raises on failure, so the catch below turns that into a false
                // result.
                database.insertOrThrow("table_gallery", null, values);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Rows inserted with a null adId have ad_id NULL and end up in this list.
     */
    public final ArrayList<GalleryItem> getGalleriesWithoutAd() {
        ArrayList<GalleryItem> galleries = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_gallery where ad_id IS NULL";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String imageUrl = cursor.getString(cursor.getColumnIndex("gallery_url"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String adId = cursor.getString(cursor.getColumnIndex("ad_id"));
            GalleryItem gallery = new GalleryItem();
            gallery.adId = adId;
            gallery.url = imageUrl;
            gallery.title = title;
            galleries.add(gallery);
            cursor.moveToNext();
        }
        cursor.close();
        return galleries;
    }

    public final ArrayList<GalleryItem> getGalleriesWithAd() {
        ArrayList<GalleryItem> galleries = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_gallery where ad_id IS NOT NULL";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String imageUrl = cursor.getString(cursor.getColumnIndex("gallery_url"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String adId = cursor.getString(cursor.getColumnIndex("ad_id"));
            GalleryItem gallery = new GalleryItem();
            gallery.adId = adId;
            gallery.url = imageUrl;
            gallery.title = title;
            galleries.add(gallery);
            cursor.moveToNext();
        }
        cursor.close();
        return galleries;
    }

    /**
     * Priority 0 rows that are not breaking form the published list that AdBannerView rotates
     * through.
     */
    public final ArrayList<AdRecord> getPublishedGpAds() {
        ArrayList<AdRecord> gpAds = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_gpad WHERE priority = 0 and breaking = 0";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdRecord rec = new AdRecord();
            rec.time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            rec.breaking = cursor.getInt(cursor.getColumnIndex("breaking"));
            rec.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            rec.style = cursor.getInt(cursor.getColumnIndex("style"));
            rec.size = cursor.getString(cursor.getColumnIndex("size"));
            rec.message = cursor.getString(cursor.getColumnIndex("message"));
            rec.appName = cursor.getString(cursor.getColumnIndex("app_name"));
            rec.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
            rec.packageName = cursor.getString(cursor.getColumnIndex("pakage"));
            rec.gallery = cursor.getInt(cursor.getColumnIndex("gallery"));
            gpAds.add(rec);
            cursor.moveToNext();
        }
        cursor.close();
        return gpAds;
    }

    /**
     * The count comes from a query that selects every row.
     */
    public final int countGpAds() {
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_gpad";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public final String getLatestGpAdTime() {
        String time = null;
        SQLiteDatabase database = getReadableDatabase();
        // time is a text column, so it sorts as strings: "900" ranks above "1000". With no ads,
        // the method returns null.
        String query = "select * from table_gpad order by time desc limit 1";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            time = cursor.getString(cursor.getColumnIndex("time"));
            cursor.moveToNext();
        }
        cursor.close();

        return time;
    }

    /**
     * Returns every ad, whatever its priority or breaking value; AdBannerView uses this as its
     * random fallback.
     */
    public final List<AdRecord> getAllGpAds() {
        ArrayList<AdRecord> gpAds = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        String query = "select * from table_gpad";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AdRecord rec = new AdRecord();
            rec.time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            rec.breaking = cursor.getInt(cursor.getColumnIndex("breaking"));
            rec.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            rec.style = cursor.getInt(cursor.getColumnIndex("style"));
            rec.size = cursor.getString(cursor.getColumnIndex("size"));
            rec.message = cursor.getString(cursor.getColumnIndex("message"));
            rec.appName = cursor.getString(cursor.getColumnIndex("app_name"));
            rec.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
            rec.gallery = cursor.getInt(cursor.getColumnIndex("gallery"));
            rec.packageName = cursor.getString(cursor.getColumnIndex("pakage"));
            gpAds.add(rec);
            cursor.moveToNext();
        }
        cursor.close();
        return gpAds;
    }
}
