package com.bag.photos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.zenmevo.ads.AdManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.AdServer;

/** What the tests and the start command share: the stub server, waiting on the app, a fresh process. */
public final class AppRun {
    public static AdServer server;

    /** A fresh process state and a running stub server. */
    public static AdServer start() throws Exception {
        freshProcess();
        server = new AdServer();
        server.start();
        return server;
    }

    public static void stop() {
        server.stop();
    }

    /** MainActivity started, its list rebuilt once the publish check has answered. */
    public static ActivityController<MainActivity> launchMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !AdManager.isRequesting);
        controller.pause().resume();
        idleUntil(() -> true);
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** The text of the view with this id in each row of the list. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null);
        }
        return texts;
    }

    /** Database cursors opened and not closed, as Android's CloseGuard tracks them. */
    public static long openCursors() {
        return ShadowCloseGuard.getErrors().stream()
                .filter(error -> String.valueOf(error.getMessage()).contains("AbstractCursor.close")).count();
    }

    /** Clears what a process keeps between runs: singletons and counters of the app's classes. */
    public static void freshProcess() throws Exception {
        // the app's code leaves its databases open; keep their warnings out of the output
        dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
            @Override
            public void report(String message, Throwable allocationSite) {
            }
        });
        setStatic(AppPreferences.class, "instance", null);
        setStatic(Class.forName("com.zenmevo.retrofit.update.UpdateChecker"), "callCount", 0);
        setStatic(Class.forName("com.base.components.StatusReceiver"), "fetchRetries", 0);
        setStatic(Class.forName("com.base.components.StatusReceiver"), "altFetchRetries", 0);
        setStatic(com.zenmevo.ads.AdBannerView.class, "adIndex", 0);
        setStatic(com.zenmevo.ads.AdBannerView.class, "publishedIndex", 0);
        setStatic(com.zenmevo.ads.AdBannerView.class, "preferGpAds", true);
        setStatic(com.zenmevo.ads.AdBannerView.class, "preferPublished", false);
        AdManager.isRequesting = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
