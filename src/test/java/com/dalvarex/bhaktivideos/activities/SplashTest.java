package com.dalvarex.bhaktivideos.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvarex.bhaktivideos.Entity_Offers;
import com.dalvarex.bhaktivideos.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        Utils.getInstance().baseurlapi = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until Splash has started its next activity, or 5 s have gone by. */
    static Intent nextStarted(Splash splash) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartOnlineSavesTheAnswerAndOpensTheList() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"videoname\":\"One\",\"category\":\"bhaktivideos\",\"dates\":\"1 Jan\"},"
                + "{\"videoname\":\"Two\",\"category\":\"bhaktivideos\"}]"));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/myapp/videoinfobycategory.php", request.getPath());
        assertEquals("category=bhaktivideos", request.getBody().readUtf8());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        java.util.List<Entity_Offers> rows = Entity_Offers.listAll(Entity_Offers.class);
        assertEquals(2, rows.size());
        assertEquals("One", rows.get(0).getVideoname());
        assertEquals("1 Jan", rows.get(0).getDates());
    }
}
