package com.fenratix.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenratix.customer.activity.IndextActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: IndextActivity checks the version with the stand-in, waits its 3 s and opens the guide pages on the
 * first start and the main screen later. Run alone it is the README's start command and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandInTest {

    /** Starts the app from its launcher activity and returns the screen it opens. */
    public static Activity start() {
        // setup() brings the launcher to resumed. It starts the next screen only after its wait.
        ActivityController<IndextActivity> index = Robolectric.buildActivity(IndextActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // Moves Robolectric's clock on by 100 ms per round until the launcher starts an
            // activity. Once that intent is found, the clock is no longer moved.
            if (next[0] == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The assignment keeps the first started intent, so later rounds do not read past it.
            return next[0] != null || (next[0] = shadowOf(index.get()).getNextStartedActivity()) != null;
        });
        Activity screen = open(next[0]);
        System.out.println("[start] " + screen.getClass().getSimpleName() + " shows " + texts(screen.getWindow().getDecorView()));
        return screen;
    }

    /** A later start (the guide pages were seen) up to the main screen. */
    public static MainActivity startToMain() {
        // This is the same file and key that the first start clears, so start() skips the guide
        // pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        return (MainActivity) start();
    }

    @Test
    public void firstStartShowsGuideThenLaterStartsOpenMainWithFourTabs() {
        Activity first = start();
        assertEquals(SplashActivity.class, first.getClass());
        // The first start writes firststart=false, which makes the next start() reach
        // MainActivity.
        assertEquals(false, first.getSharedPreferences("phone", Context.MODE_PRIVATE).getBoolean("firststart", true));

        MainActivity main = (MainActivity) start();
        assertEquals(4, main.getViewPager().getAdapter().getCount());
        for (int tab = 0; tab < 4; tab++) {
            main.getViewPager().setCurrentItem(tab, false);
            // Lets each page run what its tab switch posted before the next switch.
            idleUntil(() -> true);
        }
    }
}
