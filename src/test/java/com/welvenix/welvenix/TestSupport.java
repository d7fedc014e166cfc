package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import app.games.model.User;
import app.league.network2.UserApi;
import backend.Backend;

import d.Result;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/**
 * Joins the app to the backend stand-in the way a device runs it: one stand-in per sandbox, the
 * backend setting pointed at it, and Retrofit answering on the main looper (its Android platform),
 * which the tests idle while they wait.
 */
public final class TestSupport {
    private static Backend backend;

    public static synchronized String backend() {
        if (backend == null) {
            // Port 0 lets the system pick any free port, and url() reports the port it chose.
            backend = Backend.start(0);
            String vm = System.getProperty("java.vm.name");
            // Retrofit decides its platform from java.vm.name when it is first touched. Posing as
            // Dalvik makes it pick Android, which answers on the main looper. The real name is put
            // back right after.
            System.setProperty("java.vm.name", "Dalvik");
            new Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
        }
        // This is set on every call, not only the first, so it undoes offline().
        System.setProperty("welvenix.backend.url", backend.url());
        return backend.url();
    }

    /** Points the backend setting at a closed port, as a device out of reach; backend() points it back. */
    public static void offline() {
        System.setProperty("welvenix.backend.url", "http://127.0.0.1:1/");
    }

    /** Runs the main looper until the condition holds, ten seconds at the most. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms sleep give the ten seconds, plus the idle time.
        for (int i = 0; i < 500; i++) {
            // Queued main-looper work runs before each check, so a condition made true by a posted
            // task is seen in the same round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The first value the LiveData takes, waiting on the main looper. */
    public static <T> T await(LiveData<T> liveData) {
        Object[] seen = new Object[1];
        liveData.observeForever(value -> seen[0] = value);
        // A LiveData that only ever posts null waits the full ten seconds and gives null. The
        // observer is never removed.
        idleUntil(() -> seen[0] != null);
        @SuppressWarnings("unchecked") T value = (T) seen[0];
        return value;
    }

    /** The first value the LiveData takes is a failure. */
    public static void assertFails(LiveData<?> liveData) {
        Object result = await(liveData);
        assertTrue(result instanceof Result && ((Result) result).value instanceof Result.Failure);
    }

    /** Logs in through UserApi as a user the stand-in knows, as LoginActivity does. */
    public static User login(String email, String password) {
        backend();
        User user = new User();
        user.email = email;
        user.password = password;
        // If no answer comes within ten seconds, await gives null and .value throws.
        return (User) await(new UserApi().login(user)).value;
    }

    /** The app's "UserSession" preferences. */
    public static SharedPreferences session() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", 0);
    }

    /** The next activity the given one starts, waiting on the main looper. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // Fails the test if the activity starts nothing within ten seconds.
        assertTrue(idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    public static void assertStarts(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Types into the shown EditText with that id, then lets its watchers run. */
    public static void type(Activity activity, int id, String text) {
        // Waits for the field to exist and be shown. The cast fails if the id is not an EditText.
        assertTrue(idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown()));
        ((EditText) activity.findViewById(id)).setText(text);
        // The condition holds at once, so this is a single idle pass that lets the text watchers
        // run.
        idleUntil(() -> true);
    }

    /** A name no earlier test used, for state the backend keeps across tests. */
    public static String unique(String prefix) {
        // Base 36 keeps the suffix short. For example, prefix "u" with nanoTime 1295 gives "u10z".
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
