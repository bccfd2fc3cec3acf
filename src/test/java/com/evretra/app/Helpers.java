package com.evretra.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evretra.app.database.CategoryDatabase;
import com.evretra.app.database.NotificationsDatabase;
import com.evretra.app.database.PostsDatabase;
import com.evretra.app.network.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: a fresh app session, the site stand-in, and waiting for the main looper. */
public final class Helpers {

    private Helpers() {
    }

    /** Clears what outlives one test in statics: the session flags, the client and the databases. */
    public static void resetApp() throws Exception {
        MainApplication.resetSession();
        ApiClient.retrofit = null;
        for (Class<?> db : new Class<?>[]{PostsDatabase.class, CategoryDatabase.class, NotificationsDatabase.class}) {
            Field instance = db.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static String site() {
        return TestMainApplication.site().getUrl();
    }

    /** Idles the main looper until the condition holds, at most 10 seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (RuntimeException notYet) {
                // views or data not there yet
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** Runs a database read on a worker thread: Room refuses the main thread. */
    public static <T> T offMain(Callable<T> read) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(read).get();
        } finally {
            worker.shutdown();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
