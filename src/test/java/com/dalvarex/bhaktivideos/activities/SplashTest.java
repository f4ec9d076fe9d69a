/*
 * Tests each way Splash can start. Stored rows open the list after a delay with no request. An
 * empty store while online posts the category, saves the answer in order and opens the list. A
 * failed answer asks the user to connect and retries on return. Offline, it offers Wi-Fi settings
 * or quitting. Requests run off the main thread, so those tests wait through WithApi's helpers.
 * The offline and stored-row paths finish on the main looper alone.
 */
package com.dalvarex.bhaktivideos.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalvarex.bhaktivideos.Entity_Offers;
import com.orm.SugarContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class SplashTest extends WithApi {
    @Test
    public void storedRowsOpenTheListAfterTwoSeconds() {
        // Only this test saves before Splash runs, so it initializes Sugar itself. The others read
        // the store only after Splash has done so.
        SugarContext.init(RuntimeEnvironment.getApplication());
        new Entity_Offers("p", "Stored", "bhaktivideos", null).save();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Nothing has started at 1900 ms but the list has started at 2000 ms, which bounds the
        // delay to between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Stored rows are enough, so the API is never called.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void firstStartOnlineSavesTheAnswerInOrderAndOpensTheList() throws Exception {
        // Two objects, the second without dates, let the test check that the save order follows
        // the answer and that a given date is kept.
        server.enqueue(new MockResponse().setBody("[{\"videoname\":\"One\",\"dates\":\"1 Jan\"},{\"videoname\":\"Two\"}]"));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Blocks until Splash's background request reaches the server.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The path is appended to the base URL, which WithApi sets with a trailing slash.
        assertEquals("/myapp/videoinfobycategory.php", request.getPath());
        assertEquals("category=bhaktivideos", request.getBody().readUtf8());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<Entity_Offers> rows = Entity_Offers.listAll(Entity_Offers.class);
        assertEquals(2, rows.size());
        assertEquals("One", rows.get(0).getVideoname());
        assertEquals("1 Jan", rows.get(0).getDates());
    }

    @Test
    public void emptyAnswerOpensTheListWithNothingSaved() throws Exception {
        server.enqueue(new MockResponse().setBody("[]"));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // An empty answer still opens the list and saves no rows.
        assertEquals(0, Entity_Offers.count(Entity_Offers.class));
    }

    @Test
    public void errorAnswerOrFailureAsksToConnectAndRetries() throws Exception {
        // Two failing answers are queued: an HTTP 500 for the first try and a dropped connection
        // for the retry.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The positive button opens settings for a result, as the offline test checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // Even a cancelled result from settings leads Splash to try the API again.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The retry also fails, so a second dialog replaces the first. The count of 2 then shows
        // the request was sent again.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void offlineAsksToConnectOrQuit() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, Utils.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connect to wifi or quit", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog can't be dismissed without choosing one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
        // Request code 1 is the one Splash starts Wi-Fi settings with.
        assertEquals(1, settings.requestCode);

        // Coming back while still offline shows the dialog again at once, with no request to wait
        // for.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        // The negative button finishes Splash.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(0, server.getRequestCount());
    }
}
