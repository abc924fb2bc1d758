/*
 * Saves a reminder from the profile screen as an event in a calendar held by user.server, with
 * Google Play services replaced by the shadows configured on the class. setUp registers a Google
 * account and grants GET_ACCOUNTS before any screen opens. The test first saves with no day chosen
 * to see the warning, then picks two days and a time and saves. It chooses the account and reads
 * the created event back from the server.
 */
package com.teltanix.slendertone.ui.fragment.reminder;

import android.Manifest;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.fragment.reminder_days.ReminderDaysFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Start;
import standin.play.PlayServicesStandIn;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders, from Profile, logged in, written to the stand-in Google Calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesStandIn.ShadowGoogleApiAvailability.class, PlayServicesStandIn.ShadowGoogleAuthUtil.class})
public class ReminderFragmentTest {

    // This account is registered in setUp and picked when saving asks for one, so the two uses
    // must match.
    private static final String GOOGLE_ACCOUNT = "jane.doe@gmail.com";

    @Rule
    public final User user = User.onMain();

    @Before
    public void setUp() throws Exception {
        PlayServicesStandIn.addGoogleAccount(user.app, GOOGLE_ACCOUNT);
        // The permission is granted before any screen opens, so the app already holds it when
        // saving reads the accounts.
        shadowOf(user.app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    @Test
    public void savesAWeeklyReminderOnTwoDaysToTheCalendarAndAsksForADayFirst() {
        user.openProfile();
        tap(user.main.findViewById(R.id.llProfileSectionReminders));
        await(() -> user.current() instanceof ReminderFragment);

        // Saving before a day is picked shows reminder_day_not_selected.
        tap(user.main.findViewById(R.id.btnSave));
        assertTrue(Start.shownTexts(user.main).contains(user.app.getString(R.string.reminder_day_not_selected)));

        tap(user.main.findViewById(R.id.llReminder));
        await(() -> user.current() instanceof ReminderDaysFragment);
        RecyclerView days = user.main.findViewById(R.id.rvRecyclerView);
        // Positions 0 and 2 are Monday and Wednesday, as the text checked below confirms.
        tap(days.getChildAt(0));
        tap(days.getChildAt(2));
        // Going back returns to ReminderFragment, which lists the chosen days joined by ", ".
        user.main.onBackPressed();
        idle();
        await(() -> user.current() instanceof ReminderFragment);
        assertEquals("Monday, Wednesday", ((TextView) user.main.findViewById(R.id.tvDay)).getText().toString());

        TimePicker time = user.main.findViewById(R.id.timePicker);
        // setHour takes a 24-hour value, so together with setMinute this sets 18:30.
        time.setHour(18);
        time.setMinute(30);
        tap(user.main.findViewById(R.id.btnSave));
        // Saving asks for an account, and only once the registered one is chosen does the calendar
        // write go ahead.
        PlayServicesStandIn.chooseAccount(user.main, GOOGLE_ACCOUNT);

        await(() -> Start.shownTexts(user.main).contains(user.app.getString(R.string.your_reminder_has_been_saved)));
        List<JsonObject> events = user.server.getEvents("Slendertone Calendar");
        // There is one event for two days, because both days go into a single recurrence rule.
        assertEquals(1, events.size());
        JsonObject event = events.get(0);
        // Twice a week for the six weeks of the program, from the next Monday or Wednesday at 18:30.
        assertEquals("RRULE:FREQ=WEEKLY;BYDAY=MO,WE;COUNT=12", event.getAsJsonArray("recurrence").get(0).getAsString());
        assertEquals(user.app.getString(R.string.calendar_reminder_summary), event.get("summary").getAsString());
        // Only the time of day is checked, since the start date depends on today.
        assertTrue(event.getAsJsonObject("start").get("dateTime").getAsString().contains("T18:30:"));
    }
}
