/*
 * Downloads an ad's icon off the main thread, then posts a high-priority notification that shows
 * the icon as both large icon and big picture. Tapping the notification opens the market details
 * URI of the ad's package. The AdRecord passed to the constructor supplies everything:
 * doInBackground fetches its iconUrl, and onPostExecute, which AsyncTask runs on the main thread
 * after the download, reads appName, message, packageName and time. The String arguments given to
 * execute are not read.
 */
package com.base.components;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bag.photos.R;
import com.zenmevo.retrofit.model.AdRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageNotificationTask extends AsyncTask<String, Void, Bitmap> {

    AdRecord ad;

    private Context context;

    public ImageNotificationTask(Context context,AdRecord ad) {
        this.context = context;
        this.ad=ad;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(""+ad.appName)
                        .setAutoCancel(true);

        // Creating an Intent  
        Intent myIntent;  
        String pkgName=ad.packageName;
        String strAppLink="market://details?id="+pkgName;

        Uri web=Uri.parse(strAppLink);
        myIntent = new Intent(Intent.ACTION_VIEW,web);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        PendingIntent notifIntent = PendingIntent.getActivity(context, 0, myIntent, 0);

        builder
                .setContentIntent(notifIntent)
                .setContentTitle(""+ad.appName)
                .setContentText(ad.message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(result)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(result))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(context.getString(R.string.app_name));


        builder.setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notificationSound);
        // The default notification sound is also played directly through a Ringtone here, on top
        // of the sound set on the builder just above.
        r.play();

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);


        // The notification id is the ad time cut to its low 32 bits. Posting again with an equal
        // id replaces the notification already shown instead of adding one.
        notificationManager.notify((int)ad.time.longValue(), builder.build());
    }

    @Override
    protected Bitmap doInBackground(String... str) {
        return downloadBitmap();
    }

    /**
     * Returns null if the URL is malformed or any I/O step fails, because both exceptions are only
     * printed. It also returns null when BitmapFactory cannot decode the data. onPostExecute then
     * passes that null result on to setLargeIcon and bigPicture.
     */
    private Bitmap downloadBitmap() {
        Bitmap bitmap = null;
        try {
            URL url = new URL(ad.iconUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
