/*
 * Runs a periodic check against a server and turns ads in the local AdDatabase that are newer than
 * a stored marker time into notifications. scheduleRepeatingCheck sets an inexact repeating
 * RTC_WAKEUP alarm that broadcasts to this receiver, and onReceive calls checkAndFetch. When a
 * network is available, checkAndFetch starts a server call through UpdateClient or UpdateChecker,
 * and each path allows up to five attempts, counted in static fields. On success, with
 * notifications on and the first download already recorded, ads timed after last_notification_time
 * are read and handed to a NotificationThread, which posts them and saves the newest time. On the
 * first success only the marker is set, so ads already stored are not shown.
 */
package com.base.components;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.bag.photos.R;
import com.base.common.AppPreferences;
import com.base.util.Logger;
import com.base.util.NetworkUtil;
import com.zenmevo.retrofit.api.AdResponseHandler;
import com.zenmevo.retrofit.model.AdRecord;
import com.zenmevo.retrofit.db.AdDatabase;
import com.zenmevo.retrofit.update.UpdateChecker;
import com.zenmevo.retrofit.update.UpdateClient;

import java.util.ArrayList;
import java.util.List;

//following class checks notifications from cloud

public class StatusReceiver extends BroadcastReceiver {
    /**
     * Both default to AlarmManager.INTERVAL_HALF_DAY. The first check fires about twelve hours
     * after scheduling and then roughly every twelve hours, and setInexactRepeating lets the
     * system shift each trigger.
     */
    private static long repeatIntervalMs = AlarmManager.INTERVAL_HALF_DAY;
    private static long initialDelayMs = AlarmManager.INTERVAL_HALF_DAY; // Delay from now to the alarm's first trigger.
    /**
     * Failure counters for the two fetch paths. They are static, so every receiver instance shares
     * them, and checkAndFetch resets both to zero.
     */
    private static int fetchRetries = 0;
    private static int altFetchRetries = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        checkAndFetch(context);
    }


    /**
     * Posts one notification per AdRecord with a sleepMs pause after each, then writes the largest
     * time seen back as last_notification_time so the next query skips these ads. The while loop
     * always ends after one pass, because running is cleared both at the end of the try and in the
     * catch.
     */
    final class NotificationThread extends Thread {
        public boolean running = false;
        public long sleepMs = 2500;
        List<AdRecord> items;
        Context context;
        AdDatabase storage;

        public NotificationThread(Context context, List<AdRecord> items, AdDatabase storage) {
            this.items = items;
            this.context = context;
            this.storage = storage;
        }

        @Override
        public void run() {
            super.run();
            running = true;
            while (running) {
                try {
                    // items.get(0) would throw on an empty list. Both callers start this thread
                    // only when the list is non-empty.
                    if (items.size() > 0) {
                        Long maxTime = items.get(0).time;

                        for (AdRecord ad : items) {
                            // Ads with a nonzero style get an image notification on API 16 and up,
                            // built asynchronously by ImageNotificationTask. All other ads get a
                            // text notification built inline here with BigTextStyle.
                            if (ad.style!=0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                ImageNotificationTask t = new ImageNotificationTask(context, ad);
                                t.execute("");
                            }else {

                                // The builder below reads only the context and ad fields of this
                                // TextNotification.
                                TextNotification notice = new TextNotification(context, ad);
                                NotificationCompat.Builder builder =
                                        new NotificationCompat.Builder(notice.context)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setTicker(""+notice.ad.appName)
                                                .setAutoCancel(true);
                                Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="+notice.ad.packageName));
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                builder
                                        .setContentIntent(PendingIntent.getActivity(notice.context, 0, myIntent, 0))
                                        .setContentTitle(""+notice.ad.appName)
                                        .setContentText(notice.ad.message)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setGroup(notice.context.getString(R.string.app_name));
                                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                RingtoneManager.getRingtone(notice.context, notificationSound).play();
                                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                                // Html.fromHtml parses the message as HTML, so the "\n\n" is
                                // treated as whitespace and collapsed. Only markup such as <br>
                                // produces line breaks.
                                bigTextStyle.bigText(Html.fromHtml(notice.ad.message + "\n\ntap to view"));
                                bigTextStyle.setBigContentTitle(notice.ad.appName);
                                builder.setStyle(bigTextStyle);
                                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                                        .notify((int) ad.time.longValue(), builder.build());

                            }


                            // With the default sleepMs, notifications appear 2.5 s apart. An
                            // interrupt during this sleep ends the thread before
                            // last_notification_time is saved, so these ads would be read again on
                            // the next check.
                            Thread.sleep(sleepMs);

                            // maxTime keeps the largest time in the list, not the last one,
                            // because rows arrive in whatever order the query returns them. For
                            // example, times 300, 500, 400 leave 500.
                            if (maxTime < ad.time) {
                                maxTime = ad.time;
                            }


                        }
                        //update the minimum time for next query
                        storage.updateRunStatusString("last_notification_time", String.valueOf(maxTime));
                    }
                    running = false;
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    running = false;
                }
            }
        }
    }

    //function to retry server calls
    private void fetchWithRetry(final Context context,final String endPoint,final String folder) {
        UpdateChecker helper = UpdateChecker.getInstance(context);
        AdResponseHandler handler = new AdResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                AdDatabase storage=new AdDatabase(context);

                // Both conditions must hold before anything is posted. Otherwise the else branch
                // runs, including when the flag is already 1 but notifications are off. It moves
                // last_notification_time up to the latest ad time, so ads stored up to then are
                // never shown later.
                if (AppPreferences.getInstance(context).isNotificationStateOn() &&
                        storage.getRunStatusInt("gp_ad_frist_time_download") == 1
                        ) {
                    // stays null if the run status table has no row
                    String lastNoticeTime = null;
                    SQLiteDatabase sql=storage.getReadableDatabase();
                    // Only one run-status row is read; because of "limit 1" the loop runs at most
                    // once. On an empty table isAfterLast is already true, so lastNoticeTime stays
                    // null and nothing is posted.
                    Cursor c=sql.rawQuery("select * from table_run_status limit 1",null);
                    c.moveToFirst();
                    while(!c.isAfterLast()){
                        lastNoticeTime=c.getString(c.getColumnIndex("last_notification_time"));
                        c.moveToNext();
                    }
                    c.close();


                    if (lastNoticeTime != null) {

                        // Selects ads whose time compares greater than the saved marker, which is
                        // bound as a string argument.
                        Cursor cur=storage.getReadableDatabase().rawQuery("select * from table_gpad WHERE time > ?",new String[]{lastNoticeTime});
                            cur.moveToFirst();

                            List<AdRecord> records = new ArrayList<AdRecord>();
                            while (!cur.isAfterLast())
                            {
                                AdRecord gp=new AdRecord();
                                // time is read as a string and parsed, so a non-numeric value
                                // throws NumberFormatException inside onSuccess.
                                gp.time=Long.valueOf(cur.getString(cur.getColumnIndex("time")));
                                gp.breaking=cur.getInt(cur.getColumnIndex("breaking"));
                                gp.priority=cur.getInt(cur.getColumnIndex("priority"));
                                gp.style=cur.getInt(cur.getColumnIndex("style"));
                                gp.size=cur.getString(cur.getColumnIndex("size"));
                                gp.message=cur.getString(cur.getColumnIndex("message"));
                                gp.appName=cur.getString(cur.getColumnIndex("app_name"));
                                gp.iconUrl=cur.getString(cur.getColumnIndex("icon_url"));
                                gp.gallery=cur.getInt(cur.getColumnIndex("gallery"));
                                gp.packageName=cur.getString(cur.getColumnIndex("pakage"));
                                records.add(gp);
                                cur.moveToNext();
                            }
                            cur.close();


                        Logger.log(StatusReceiver.this, "result size:" + records.size());

                        if (records.size() > 0) {
                            // The thread gets the same AdDatabase so it can store the new marker
                            // after posting.
                            NotificationThread t = new NotificationThread(context, records, storage);
                            t.start();

                        }


                    }
                } else {
                    // first download: just mark the latest ad time as the notification time
                    storage.updateRunStatusString("last_notification_time", storage.getLatestGpAdTime());
                    storage.updateRunStatusInt("gp_ad_frist_time_download", 1);
                }
            }

            @Override
            public void onFailure() {
                fetchRetries++;
                if (fetchRetries < 5) {
                    fetchWithRetry(context,endPoint,folder);
                }
                else {
                    // Reached after the fifth failure. Apart from the same branch in
                    // fetchAltWithRetry, this is the only place the server-call preference is set
                    // to false.
                    AppPreferences.getInstance(context).setGpAdCallToServer(false);
                }
            }
        };
        helper.checkForUpdate(handler, endPoint, folder);
    }


    //function to retry server calls

    private void fetchAltWithRetry(final Context context,final String endPoint,final String folder) {
        UpdateClient helper = UpdateClient.getInstance();
        AdResponseHandler handler = new AdResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                AdDatabase storage=new AdDatabase(context);

                if (AppPreferences.getInstance(context).isNotificationStateOn() &&
                        storage.getRunStatusInt("gp_ad_frist_time_download") == 1) {
                    // stays null if the run status table has no row
                    String lastNoticeTime = null;

                    Cursor c=storage.getReadableDatabase().rawQuery("select * from table_run_status limit 1",null);
                    c.moveToFirst();
                    while(!c.isAfterLast()){
                        lastNoticeTime=c.getString(c.getColumnIndex("last_notification_time"));
                        c.moveToNext();
                    }
                    c.close();


                    if (lastNoticeTime != null) {
                        Cursor cur=storage.getReadableDatabase().rawQuery("select * from table_gpad WHERE time > ?",new String[]{lastNoticeTime});
                        cur.moveToFirst();
                        List<AdRecord> records = new ArrayList<AdRecord>();
                        while (!cur.isAfterLast())
                        {
                            AdRecord gp=new AdRecord();
                            gp.time=Long.valueOf(cur.getString(cur.getColumnIndex("time")));
                            gp.breaking=cur.getInt(cur.getColumnIndex("breaking"));
                            gp.priority=cur.getInt(cur.getColumnIndex("priority"));
                            gp.style=cur.getInt(cur.getColumnIndex("style"));
                            gp.size=cur.getString(cur.getColumnIndex("size"));
                            gp.message=cur.getString(cur.getColumnIndex("message"));
                            gp.appName=cur.getString(cur.getColumnIndex("app_name"));
                            gp.iconUrl=cur.getString(cur.getColumnIndex("icon_url"));
                            gp.gallery=cur.getInt(cur.getColumnIndex("gallery"));
                            gp.packageName=cur.getString(cur.getColumnIndex("pakage"));
                            records.add(gp);
                            cur.moveToNext();
                        }
                        cur.close();


                        Logger.log(StatusReceiver.this, "result size:" + records.size());

                        if (records.size() > 0) {
                            NotificationThread t = new NotificationThread(context, records, storage);
                            t.start();

                        }


                    }
                } else {
                    // first download: just mark the latest ad time as the notification time
                    storage.updateRunStatusString("last_notification_time", storage.getLatestGpAdTime());
                    storage.updateRunStatusInt("gp_ad_frist_time_download", 1);
                }
            }

            @Override
            public void onFailure() {
                altFetchRetries++;

                if (altFetchRetries < 5) {
                    fetchAltWithRetry(context,endPoint,folder);
                } else {
                    AppPreferences.getInstance(context).setGpAdCallToServer(false);
                }
            }
        };
        helper.execute(handler, endPoint, folder);
    }

    public final void checkAndFetch(final Context context) {
    	// Each check starts both retry counters from zero.
    	fetchRetries = 0;
    	altFetchRetries = 0;
        // Without a network nothing is fetched and the server-call preference keeps its previous
        // value.
        if (NetworkUtil.isNetworkAvailable(context)) {
            AdDatabase storage=new AdDatabase(context);
            // An empty local ad table is fetched through UpdateClient, otherwise through
            // UpdateChecker, both with the same endpoint and folder resources.
            if(storage.countGpAds()<=0)
            {
                fetchAltWithRetry(context,context.getString(R.string.end_point),context.getString(R.string.container_folder));
            }
            else
                fetchWithRetry(context,context.getString(R.string.end_point),context.getString(R.string.container_folder));
            // Set true on every check that has a network, whichever fetch path was started.
            AppPreferences.getInstance(context).setGpAdCallToServer(true);
        }

    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means repeated calls get the same PendingIntent.
     * AlarmManager cancels an existing alarm for the same PendingIntent, so calling this again
     * restarts the schedule rather than adding a second alarm.
     */
    public static void scheduleRepeatingCheck(Context context) {
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, StatusReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + initialDelayMs, repeatIntervalMs, operation);
    }
}
