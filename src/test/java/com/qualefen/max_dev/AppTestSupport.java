package com.qualefen.max_dev;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualefen.max_dev.source.DB.DbHelper;
import com.qualefen.max_dev.source.UI.Login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a saved user, the sign-in that the app does with it, following started screens. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** A date {@code days} from today as the app stores it (yyyy-MM-dd). */
    public static String daysFromToday(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Saves the user row that a successful sign-in leaves, expiring on {@code dateEnd}; its password holds a '#', which a query must encode. */
    public static void saveUser(String dateEnd) {
        ContentValues cv = new ContentValues();
        cv.put("cve_user", 7);
        cv.put("username", "demo");
        cv.put("date_end", dateEnd);
        cv.put("adults", 1);
        cv.put("password", "secre#to");
        new DbHelper(context()).getWritableDatabase().insert("user", null, cv);
    }

    /** Saves a user valid for a month and starts the login, which opens the main menu; returns the menu. */
    public static Activity signIn() {
        saveUser(daysFromToday(30));
        return next(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Starts, as the system would, the activity that {@code from} asked for last; null when none. */
    public static Activity next(Activity from) {
        idle();
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets real and Robolectric time pass until {@code done} holds (at most ~10 s). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
