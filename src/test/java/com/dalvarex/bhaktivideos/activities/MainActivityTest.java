/*
 * Tests the list activity against rows saved in Sugar's store and against the MockWebServer from
 * WithApi. The helpers save rows, open the activity with its looper drained, read laid-out rows
 * and fire a pull-to-refresh. A refresh is tracked through the static MainActivity.toprefresh
 * flag: it must be set as soon as the listener runs and cleared once the answer has been handled.
 * Each test enqueues one server answer for each refresh it makes.
 */
package com.dalvarex.bhaktivideos.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvarex.bhaktivideos.Entity_Offers;
import com.dalvarex.bhaktivideos.R;
import com.orm.SugarContext;
import com.thefinestartist.ytpa.YouTubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public class MainActivityTest extends WithApi {
    @Before
    public void initSugar() {
        // Splash does this first in the app.
        SugarContext.init(RuntimeEnvironment.getApplication());
    }

    static void store(String name, String category, String path) {
        // The constructor takes the path first, unlike this helper's own argument order.
        Entity_Offers row = new Entity_Offers(path, name, category, null);
        // The date is derived from the name, so a row saved as "Second" shows "Second date".
        row.setDates(name + " date");
        row.save();
    }

    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static View row(MainActivity main, int position) {
        // getChildAt counts laid-out children, not adapter positions, so the position is only
        // valid for rows on screen.
        return ((RecyclerView) main.findViewById(R.id.list)).getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a user would, and waits for the answer. */
    void refresh(MainActivity main) throws Exception {
        SwipeRefreshLayout layout = main.findViewById(R.id.mSwipeRefreshLayout);
        // The listener the activity registered is read from the layout's private field, so the
        // pull can be fired without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets the spinner running as a real pull would, so the check below shows that the
        // activity turned it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertTrue(MainActivity.toprefresh);
        // The answer is handled off the main thread, so the wait drains the looper. If the flag is
        // still set after 5 s, the next assertion fails.
        idleUntil(() -> !MainActivity.toprefresh);
        assertFalse(MainActivity.toprefresh);
        assertFalse(layout.isRefreshing());
    }

    static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (Entity_Offers row : Entity_Offers.listAll(Entity_Offers.class)) {
            names.add(row.getVideoname());
        }
        return names;
    }

    @Test
    public void listShowsStoredRowsLastSavedFirst() {
        store("First", "bhaktivideos", "p");
        store("Second", "recipes", "p");
        MainActivity main = open();

        // "Second" was saved after "First" and comes first, so the list shows the most recently
        // saved row at the top.
        assertEquals("Second", text(row(main, 0), R.id.videotext));
        assertEquals("Second date", text(row(main, 0), R.id.date));
        assertEquals("First", text(row(main, 1), R.id.videotext));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void refreshReplacesOnlyThisCategoryAndRedraws() throws Exception {
        store("Old", "bhaktivideos", "p");
        store("Other", "recipes", "p");
        MainActivity main = open();
        server.enqueue(new MockResponse().setBody("[{\"videoname\":\"New\",\"category\":\"bhaktivideos\"}]"));

        refresh(main);
        // The refresh posts the category as a form body.
        assertEquals("category=bhaktivideos", server.takeRequest().getBody().readUtf8());
        // "Old" is gone, "Other" from the other category is kept, and "New" is stored after it.
        assertEquals("[Other, New]", storedNames().toString());
        assertEquals("New", text(row(main, 0), R.id.videotext));
    }

    @Test
    public void refreshKeepsRowsOnEmptyAnswerErrorAndFailure() throws Exception {
        store("Old", "bhaktivideos", "p");
        MainActivity main = open();
        // Three refreshes follow: an empty list, then an HTTP 500, then a connection failure once
        // the server is shut down. "Old" must survive each one.
        server.enqueue(new MockResponse().setBody("[]"));
        refresh(main);
        server.enqueue(new MockResponse().setResponseCode(500));
        refresh(main);
        server.shutdown();
        refresh(main);
        assertEquals("[Old]", storedNames().toString());
    }

    @Test
    public void tapOpensTheVideoById() {
        store("Video", "bhaktivideos", "https://www.youtube.com/watch?v=ID&t=5");
        store("No id", "bhaktivideos", "https://example.invalid/video");
        MainActivity main = open();

        // Row 0 is "No id" because it was saved last; its path has no v= parameter, so no activity
        // starts.
        row(main, 0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        row(main, 1).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The id is the v= value up to the next &, so "v=ID&t=5" gives "ID".
        assertEquals("ID", player.getStringExtra("video_id"));
        assertEquals(R.anim.fade_in, player.getIntExtra("anim_enter", 0));
        assertEquals(R.anim.fade_out, player.getIntExtra("anim_exit", 0));
    }

    @Test
    public void backClosesTheList() {
        MainActivity main = open();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
