/*
 * Both tests drive the prompt through whole launches. launch() destroys the previous MainActivity,
 * clears the recorded dialogs and starts a new screen, while days() moves Robolectric's clock so
 * that the day threshold can be met without waiting. The @Before hook clears DBManager's cached
 * list so that each launch reloads it.
 */
package com.calralix.oilfieldAbbreviations;

import static com.calralix.oilfieldAbbreviations.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The rating prompt as MainActivity sets it up: 5 launches and 3 days, then 3 launches and 2 days
 * after "Remind me later" (strings.xml). AppRater's package is instrumented so that its
 * System.currentTimeMillis() follows Robolectric's clock, which the test moves on by days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calralix.oilfieldAbbreviations.apprater")
public class AppRaterTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void forgetLoadedList() throws Exception {
        MainActivityTest.forgetLoadedList();
    }

    /** Launches MainActivity the given number of times and returns the prompt that the last launch shows, or null. */
    private AlertDialog launch(int times) {
        for (int i = 0; i < times; i++) {
            if (controller != null) {
                // Destroying the previous screen first closes its DBManager.
                controller.pause().stop().destroy();
            }
            // Cleared on every pass, so the returned dialog can only come from the last launch.
            ShadowAlertDialog.reset();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void days(int days) {
        ShadowSystemClock.advanceBy(Duration.ofDays(days));
    }

    @Test
    public void promptsAfterLaunchesAndDaysThenRemindsLaterThenNoThanksEndsIt() {
        // Launches 1 to 4 stay under the 5-launch threshold; after 3 days, launch 5 meets both
        // thresholds.
        assertNull(launch(4));
        days(3);
        AlertDialog prompt = launch(1);
        assertEquals("Rate Oilfield Abbreviations", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        // "Remind me later" reset the count and the start time: these 3 launches reach the new
        // launch threshold, but no day has passed yet, so the prompt waits for days(2).
        assertNull(launch(3));
        days(2);
        prompt = launch(1);
        // AppRater adds this button only after setDontRemindButtonVisible(true).
        assertEquals("No, thanks", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Once dont_show_again is stored, neither days nor launches bring the prompt back.
        days(10);
        assertNull(launch(6));
    }

    @Test
    public void rateNowOpensTheStorePageAndEndsThePrompt() {
        launch(4);
        days(3);
        launch(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // rateNow builds the market URI from the package name.
        assertEquals("market://details?id=com.calralix.oilfieldAbbreviations", store.getDataString());

        days(10);
        assertNull(launch(6));
    }
}
