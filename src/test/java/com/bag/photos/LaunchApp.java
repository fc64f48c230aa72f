package com.bag.photos;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.zenmevo.retrofit.db.AdDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The start command (see README): runs the stub server, starts MainActivity through the
 * manifest's application, waits for its publish check and one run of its ad alarm, prints the main screen and saves a picture
 * of it as target/main-screen.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        AppRun.start();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity activity = controller.get();
            final AdDatabase database = new AdDatabase(activity);
            // the entry list asks the server whether the app is published; the answer shows on
            // its next resume
            AppRun.idleUntil(() -> database.getRunStatusInt("is_published") == 1);
            // the ad check that StatusReceiver.scheduleRepeatingCheck set, as when its alarm goes off
            ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            AppRun.idleUntil(() -> database.countGpAds() > 0);
            controller.pause().resume();
            AppRun.idleUntil(() -> true);
            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);

            System.out.println("Toolbar: " + activity.toolbar.getTitle());
            System.out.println("Tabs: " + text(activity.findViewById(R.id.tabEntries)) + " | " + text(activity.findViewById(R.id.tabSlider)));
            System.out.println("Drawer:");
            print((ViewGroup) activity.findViewById(R.id.drawerList));
            System.out.println("Entries:");
            print((ViewGroup) activity.findViewById(R.id.rcLayer));

            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: " + png.getAbsolutePath());
        } finally {
            AppRun.stop();
        }
    }

    private static void print(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder("  -");
            collect(list.getChildAt(i), row);
            System.out.println(row);
        }
    }

    private static void collect(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView && row.length() > 3)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText() + (view.isSelected() ? " (selected)" : "");
    }
}
