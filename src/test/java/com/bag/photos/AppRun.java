package com.bag.photos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.common.AppPreferences;
import com.zenmevo.ads.AdManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the tests and the start command share: waiting on the app, and a fresh process state. */
public final class AppRun {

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

    /** Clears what a process keeps between runs: singletons and counters of the app's classes. */
    public static void freshProcess() throws Exception {
        setStatic(AppPreferences.class, "instance", null);
        setStatic(Class.forName("com.zenmevo.retrofit.update.UpdateChecker"), "callCount", 0);
        setStatic(Class.forName("com.base.components.StatusReceiver"), "fetchRetries", 0);
        setStatic(Class.forName("com.base.components.StatusReceiver"), "altFetchRetries", 0);
        AdManager.isRequesting = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
