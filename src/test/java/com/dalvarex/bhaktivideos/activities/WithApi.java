/*
 * Base for the Robolectric tests. Each test gets its own MockWebServer, and its URL replaces the
 * API base URL in the Utils singleton before the test; the server is shut down after. The helpers
 * bridge the app's background requests by sleeping briefly and draining the main looper until a
 * condition holds.
 */
package com.dalvarex.bhaktivideos.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalvarex.bhaktivideos.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** The app under Robolectric, its API answered by a local MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithApi {
    final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Utils is a single shared instance, so this value carries over to later tests; each
        // @Before overwrites it with the new server's URL.
        Utils.getInstance().baseurlapi = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until done holds, or 5 s have gone by. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give about 5 s. On timeout it returns without failing, leaving
        // callers to assert.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Draining runs the callbacks that background threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Removes the intent from the queue, and returns null if nothing started before the wait
        // ran out.
        return shadowOf(activity).getNextStartedActivity();
    }
}
