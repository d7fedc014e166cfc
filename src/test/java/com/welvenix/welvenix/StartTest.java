/*
 * Robolectric tests of app start against the backend that TestSupport starts. The signed-out path
 * goes from the splash's hand-off to a MainActivity with the login button, the unlogged fragment
 * and a non-empty games list. A signed-out recreate must keep a single HomeFragment, and a
 * signed-in start must show the bottom navigation instead of the login button.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvenix.welvenix.presentation.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the splash hands off to MainActivity, signed out or signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Starts the backend once and points the app's backend setting at it again before each
        // test.
        TestSupport.backend();
    }

    @Test
    public void splashOpensMainActivitySignedOutWithHomeAndLogin() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The splash starts MainActivity later on the looper, so the test idles until the shadow
        // records a start, storing it in next[0] as it checks.
        assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the captured intent so that any extras the splash added arrive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        View login = main.findViewById(R.id.btnLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.unlogged_fragment));
        // The games list is filled only after the looper runs, so the test waits for at least one
        // item.
        assertTrue(TestSupport.idleUntil(() -> {
            RecyclerView games = main.findViewById(R.id.nextGamesRecyclerView);
            return games != null && games.getAdapter() != null && games.getAdapter().getItemCount() > 0;
        }));
    }

    /** Recreated signed out (a rotation), MainActivity keeps the one restored home page. */
    @Test
    public void recreatedSignedOutMainActivityHoldsOneHomePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and rebuilds it from saved state; the fragment manager
        // restores fragments, so adding the home page again would give a count of 2.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).count());
    }

    @Test
    public void signedInStartShowsTheBottomNavigation() {
        // The session has to be stored before MainActivity is built so that it starts signed in.
        assertNotNull(TestSupport.login("alice@example.com", "alice-pass-1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.nav_view));
        // Signed in, the login button is not in the layout at all, not merely hidden.
        assertEquals(null, main.findViewById(R.id.btnLogin));
    }
}
