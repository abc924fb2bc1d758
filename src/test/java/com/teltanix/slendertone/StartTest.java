/*
 * Launches the app by the launcher path with no account on the device, and checks that the first
 * screen shown is Welcome, showing the privacy notice title.
 */
package com.teltanix.slendertone;

import android.app.Activity;

import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, from the launcher intent, as README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithNoAccountReachesWelcomeWithThePrivacyNotice() {
        // Confirms Robolectric built the app's own Application class, so the launch below runs
        // with the app's own setup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SlendertoneApplication);

        Activity screen = Start.launch(RuntimeEnvironment.getApplication());

        assertEquals(WelcomeActivity.class, screen.getClass());
        assertTrue(Start.shownTexts(screen).contains(screen.getString(R.string.label_privacy_notice_title)));
    }
}
