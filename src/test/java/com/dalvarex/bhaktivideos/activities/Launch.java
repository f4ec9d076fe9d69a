/*
 * Runs Splash under Robolectric and follows it by hand, printing what happens instead of
 * asserting. It starts no MockWebServer, so Splash calls whatever base URL Utils holds at that
 * moment. If Splash starts nothing within the wait, the test prints that URL and the message of
 * the latest dialog. Otherwise it builds MainActivity from the captured intent, drains the main
 * looper and prints the title, the adapter's count and each laid-out row.
 */
package com.dalvarex.bhaktivideos.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvarex.bhaktivideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the phone's launcher under Robolectric: starts Splash on an empty store, follows it to the
 * activity it opens and prints what that list shows. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits up to about 5 s while the main looper is drained; null means Splash started no
        // activity in that time.
        Intent next = WithApi.nextStarted(splash);
        if (next == null) {
            System.out.println("Nothing was opened: Splash got no list (is the API at "
                    + com.dalvarex.bhaktivideos.utils.Utils.getInstance().baseurlapi + " running?); it asks: "
                    + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
            return;
        }
        // Passing the captured intent gives MainActivity the same extras Splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work MainActivity posted to the main looper so the rows exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.list);
        System.out.println(main.getTitle() + " lists " + list.getAdapter().getItemCount() + " videos:");
        // Only laid-out children are walked, so fewer rows can print than the adapter count above.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.videotext)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText());
        }
    }
}
