/*
 * Builds ShowCsjAdActivity through setup, then advances the main looper until the screen finishes
 * on its own.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Splash-ad job: with no ad to show, the ad screen closes so that the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class ShowCsjAdActivityTest {

    @Test
    public void closesWhenNoAdComes() {
        ShowCsjAdActivity screen = Robolectric.buildActivity(ShowCsjAdActivity.class).setup().get();

        // This runs at most 50 steps of 200 ms, which is 10 seconds of main-looper time, and stops
        // early once the screen is finishing.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertTrue("no ad: the screen closes", screen.isFinishing());
    }
}
