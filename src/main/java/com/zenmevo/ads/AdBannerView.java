/*
 * Fills a banner container with one app ad taken from the local ad database. showNextAd picks a
 * record by switching, through static flags and indexes shared by every instance, between priority
 * ads (priority 1) and published ads (priority 0). When neither gives a record it falls back to a
 * random ad from the whole table. showAd hands the record to bindAd with a random number whose
 * parity picks the star icon. The constructor loads the background colours and starts an
 * AdContentLoader fetch unless a stored preference flag is already true.
 */
package com.zenmevo.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.base.common.ProjectConfig;
import com.base.common.RandomUtil;
import com.base.util.AdTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmevo.retrofit.db.AdDatabase;
import com.zenmevo.retrofit.model.AdRecord;

import java.util.ArrayList;
import java.util.List;

public final class AdBannerView {
    /**
     * All of these fields are static, so the rotation state carries on across every banner and
     * every activity instance.
     */
    private static int[] backgroundColors;
    private static int colorIndex = 0;
    private static int adIndex = 0;
    private static int publishedIndex = 0;
    /**
     * Every place that changes these two flags sets them to opposite values, so after each
     * showNextAd call exactly one of them is true.
     */
    private static boolean preferGpAds = true;
    private static boolean preferPublished = false;
    private static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;

    static {
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();
    }

    MainActivity activity;
    LinearLayout container;

    public AdBannerView(MainActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        // Each construction reloads the colour array into the shared static field.
        AdBannerView.backgroundColors = this.activity.getResources().getIntArray(R.array.custom_ad_bg_colors);

        AppPreferences prefs = AppPreferences.getInstance(activity);
        // The preference key is the package name plus gpAdCallToServerKey. Once that flag is
        // stored as true, no further fetch is started from here.
        if(!prefs.prefs.getBoolean(AppPreferences.packageName + prefs.gpAdCallToServerKey, false)) {
            new AdContentLoader().load(this.activity, this.activity.getString(R.string.end_point), this.activity.getString(R.string.container_folder));
        }
    }

    private void bindAd(final AdRecord record, int bgColorIndex, AdDatabase db) {
        // getRunStatusInt gives 0 for an unset column. So on a fresh database, while
        // imageValidation is on, the banner stays hidden until is_published is set to 1.
        if (db.getRunStatusInt("is_published") != 1 && ProjectConfig.imageValidation) {
            this.container.setVisibility(View.GONE);
        } else {
            ImageView icon = (ImageView) this.container.findViewById(R.id.ivGpAppIcon);
            TextView appName = (TextView) this.container.findViewById(R.id.tvGpAppName);
            TextView appNameDes = (TextView) this.container.findViewById(R.id.tvGpMessage);
            ImageView rating = (ImageView) this.container.findViewById(R.id.icHalfStar);
            // showAd passes a random number here, so the half star or the full star appears by
            // chance.
            if ((bgColorIndex % 2) == 0) {
                rating.setBackgroundResource(R.drawable.ic_star_half);
            } else {
                rating.setBackgroundResource(R.drawable.ic_star_full);
            }

            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String packageName = record.packageName;
                    RandomUtil.openStorePage(AdBannerView.this.activity, packageName);
                }
            });
            if (ProjectConfig.showColorBgForCustomAd) {
                if (colorIndex > (backgroundColors.length - 1)) {
                    colorIndex = 0;
                }

                this.container.setBackgroundColor(backgroundColors[RandomUtil.randomInt(backgroundColors.length - 1)]);
                colorIndex++;
            }

            // Appending "" turns a null app name into the text "null" rather than passing null to
            // setText.
            String nameString = (record.appName + "");

            appName.setText(nameString);
            appNameDes.setText(record.message);
            String imageUrl = record.iconUrl;
            // The display options reset the view before loading, so an earlier icon is cleared
            // before the new one arrives.
            imageLoader.displayImage(imageUrl, icon, displayOptions);
            AdTracker.track(this.container, MainActivity.adTrackingContext);
        }
    }

    /**
     * Chooses an ad from the database and shows it, or hides the container if there is none.
     */
    public final void showNextAd(final AdDatabase db) {
        // record stays null when neither rotation branch picks an ad; the fallback further down
        // handles that case.
        AdRecord record = null;

        // The priority list is used while GP ads are preferred.
        if (preferGpAds) {
            ArrayList<AdRecord> gpAds = new ArrayList<>();

            SQLiteDatabase database = db.getReadableDatabase();

            // Only priority ads that are not marked breaking take part in this rotation.
            String query = "select * from " + "table_gpad WHERE priority = 1 and breaking = 0";

            Cursor cursor = database.rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdRecord rec = new AdRecord();
                // time is stored as text and parsed here, so a null or non-numeric value throws.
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
            if (gpAds.size() > 0) {

                // adIndex is wrapped to 0 below after each use, and here when the list has
                // shrunk since.
                if (adIndex >= gpAds.size()) {
                    adIndex = 0;
                }
                record = gpAds.get(adIndex);
                adIndex++;
                // After every fourth priority ad (adIndex 4, 8, ...) the turn passes to published
                // ads. The published block then runs in this same call and replaces this record if
                // a published ad exists. With three priority ads, adIndex goes 1, 2, 3 and wraps
                // to 0, so it never reaches a multiple of 4.
                if (adIndex % 4 == 0) {
                    preferGpAds = false;
                    preferPublished = true;
                }
                if (adIndex >= gpAds.size()) {
                    adIndex = 0;
                }
            } else {
                // An empty priority list hands the turn to published ads within the same call.
                preferGpAds = false;
                preferPublished = true;
            }
        }


        // Published ads run while they are preferred. Every second one hands the turn back.
        if (preferPublished) {
            ArrayList<AdRecord> gpAds = db.getPublishedGpAds();

            if (gpAds.size() > 0) {
                if (publishedIndex >= gpAds.size()) {
                    publishedIndex = 0;
                }
                record = gpAds.get(publishedIndex);
                publishedIndex++;
                // The hand-back happens when publishedIndex reaches an even value. With a single
                // published ad, the index goes to 1 and wraps to 0, so the count never triggers
                // it.
                if (publishedIndex % 2 == 0) {
                    preferGpAds = true;
                    preferPublished = false;
                }
                if (publishedIndex >= gpAds.size()) {
                    publishedIndex = 0;
                }
            } else {
                // With no published ads, the next call tries priority ads first again.
                preferGpAds = true;
                preferPublished = false;
            }
        }

        // The fallback ignores priority and breaking, and it resets all rotation state, so the
        // next call starts again from the first priority ad.
        if (record == null) {
            List<AdRecord> gpAds = db.getAllGpAds();

            if (gpAds.size() > 0) {

                int total = gpAds.size() - 1;
                int rdm = RandomUtil.randomInt(total);
                record = gpAds.get(rdm);
            }

            preferGpAds = true;
            preferPublished = false;
            publishedIndex = 0;
            adIndex = 0;
        }

        if (record != null) {
            showAd(record, db);
        } else {
            // With no ad in the table at all, the container is hidden.
            this.container.setVisibility(View.GONE);
        }
    }

    public final void showAd(AdRecord gpAd, AdDatabase db) {
        // bindAd uses only the parity of this number.
        bindAd(gpAd, RandomUtil.randomInt(100), db);
    }
}
