/*
 * Drives the ad download and its notifications against the AdServer that AppRun.start returns,
 * whose request counter and failure settings the tests read and set. check() hands the alarm's
 * broadcast straight to a new StatusReceiver and waits until the server has counted the expected
 * number of new requests. The tests then wait on values the download writes asynchronously: the ad
 * database, the shadow notification manager and the app preferences. newAdsOnTheServer raises the
 * server's version so the next check finds a newer one.
 */
package com.base.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.bag.photos.AppRun;
import com.bag.photos.R;
import com.base.common.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenmevo.retrofit.db.AdDatabase;
import com.zenmevo.retrofit.update.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import stub.AdServer;

/** The ad download from the server and the ad notifications of StatusReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
    AdServer server;
    android.app.Activity main;
    AdDatabase database;
    AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        server = AppRun.start();
        // a playable notification sound, as a device has
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        main = AppRun.launchMain().get();
        database = new AdDatabase(main);
        preferences = AppPreferences.getInstance(main);
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    /** The alarm's broadcast, and the requests it makes answered. */
    void check(int requests) throws Exception {
        // Counting from the current total lets check() run several times in one test: with 4
        // requests so far, check(2) waits for 6.
        int before = server.requests;
        new StatusReceiver().onReceive(main, new Intent());
        AppRun.idleUntil(() -> server.requests >= before + requests);
        AppRun.idleUntil(() -> true);
    }

    List<Notification> notifications() {
        return shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    String runStatus(String column) {
        android.database.Cursor cursor = database.getReadableDatabase().rawQuery("select " + column + " from table_run_status", null);
        cursor.moveToFirst();
        String value = cursor.getString(0);
        // Closing here keeps this helper, which runs inside waits, from adding to the open cursors
        // counted at the end of laterDownloadNotifiesTheNewAdsOnce.
        cursor.close();
        return value;
    }

    /** The server's next version, with two more ads: a text one and an image one. */
    void newAdsOnTheServer() {
        JsonObject folder = server.folder("photos");
        folder.addProperty("version", 2);
        for (int style = 0; style < 2; style++) {
            // Each pass copies the first ad, not the one added last, through a Gson round trip so
            // the edits leave the original untouched; the copies get times 1004 and 1005.
            JsonObject ad = folder.getAsJsonArray("ads").get(0).getAsJsonObject();
            JsonObject next = new Gson().fromJson(ad, JsonObject.class);
            next.addProperty("time", 1004 + style);
            next.addProperty("style", style);
            next.addProperty("appName", "New " + style);
            folder.getAsJsonArray("ads").add(next);
        }
    }

    @Test
    public void firstDownloadStoresTheAdsAndOnlyMarksTheTime() throws Exception {
        check(1);
        AppRun.idleUntil(() -> database.getRunStatusInt("gp_ad_frist_time_download") == 1);
        assertEquals(3, database.countGpAds());
        assertEquals(1, database.getGalleriesWithAd().size());
        // 1003 is the newest time among the 3 stored ads; the first download records it but posts
        // no notification.
        assertEquals("1003", runStatus("last_notification_time"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void laterDownloadNotifiesTheNewAdsOnce() throws Exception {
        check(1);
        AppRun.idleUntil(() -> database.getRunStatusInt("gp_ad_frist_time_download") == 1);
        newAdsOnTheServer();
        // A newer version costs two requests, one more than a version check alone; 3 stored plus 2
        // new ads give the 5 counted below, and the time moves to 1005.
        check(2);
        AppRun.idleUntil(() -> notifications().size() == 2 && "1005".equals(runStatus("last_notification_time")));
        assertEquals(5, database.countGpAds());
        assertEquals("New 0", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, preferences.prefs.getInt(AppPreferences.packageName + preferences.gpadVersionKey, 0));
        // the same version again: only the version is asked for
        int before = server.requests;
        check(1);
        // A wait can't show that no request follows, so the test sleeps 300 ms and then checks
        // that the count rose by exactly one.
        Thread.sleep(300);
        assertEquals(before + 1, server.requests);
        // Still 2: ads already notified are not posted again.
        assertEquals(2, notifications().size());
        // the list, its banners and the checks leave no cursor open
        assertEquals(0, AppRun.openCursors());
    }

    @Test
    public void updateWithoutAHandlerStillStoresTheVersion() throws Exception {
        // With a null handler the update must still store version 1 and the 3 ads.
        UpdateChecker.getInstance(main).checkForUpdate(null, main.getString(R.string.end_point), main.getString(R.string.container_folder));
        AppRun.idleUntil(() -> preferences.prefs.getInt(AppPreferences.packageName + preferences.gpadVersionKey, 0) == 1);
        assertEquals(3, database.countGpAds());
    }

    @Test
    public void notificationsOffPostsNone() throws Exception {
        preferences.editor.putBoolean(AppPreferences.packageName + preferences.notificationStateKey, false).commit();
        check(1);
        AppRun.idleUntil(() -> database.getRunStatusInt("gp_ad_frist_time_download") == 1);
        newAdsOnTheServer();
        check(2);
        // The time still advances to 1005, so the new ads are processed with notifications off;
        // the sleep leaves room for a late notification before counting.
        AppRun.idleUntil(() -> "1005".equals(runStatus("last_notification_time")));
        Thread.sleep(300);
        assertEquals(0, notifications().size());
    }

    @Test
    public void bannerFetchesTheAdsWhileNoServerCallIsMarked() throws Exception {
        preferences.setGpAdCallToServer(false);
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).onResume();
        AppRun.idleUntil(() -> database.countGpAds() == 3);
        assertTrue(callToServer());
    }

    boolean callToServer() {
        return preferences.prefs.getBoolean(AppPreferences.packageName + preferences.gpAdCallToServerKey, false);
    }

    @Test
    public void failingServerIsRetriedThenTheFlagIsCleared() throws Exception {
        server.failuresLeft = 10;
        check(1);
        AppRun.idleUntil(() -> !callToServer());
        // Of 10 prepared failures 5 remain, so 5 attempts failed before the flag was cleared and
        // no ad was stored.
        assertEquals(5, server.failuresLeft);
        assertEquals(0, database.countGpAds());
        // a download that keeps failing after a newer version was announced
        server.failuresLeft = 0;
        check(1);
        AppRun.idleUntil(() -> database.getRunStatusInt("gp_ad_frist_time_download") == 1);
        newAdsOnTheServer();
        // With failingPath set to the ad list path and version 2 on the server, 5 of the 10
        // failures are used again and the 3 earlier ads are kept.
        server.failingPath = "/apps/ads";
        server.failuresLeft = 10;
        check(1);
        AppRun.idleUntil(() -> !callToServer());
        assertEquals(5, server.failuresLeft);
        assertEquals(3, database.countGpAds());
    }
}
