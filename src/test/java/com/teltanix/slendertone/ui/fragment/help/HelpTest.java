/*
 * Starts logged in on Main with a bonded controller and walks the Help list row by row.
 * quickStarts counts QuickStartDialog fragments in a fragment manager, and dismissQuickStart taps
 * the dialog's OK and waits until it is gone, so the test can show when quick start appears: once
 * from Main on first finding the controller, from Help's first row, not when Main starts again,
 * and not from that row during a session. assertPage and back check each opened page and return to
 * the Help list, which each later row tap depends on.
 */
package com.teltanix.slendertone.ui.fragment.help;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting.FaqTroubleshootingListFragment;
import com.teltanix.slendertone.ui.fragment.help.rated_outputs.list.RatedOutputsListFragment;
import com.teltanix.slendertone.ui.fragment.quick_start.QuickStartDialog;
import com.teltanix.slendertone.ui.fragment.web_view.WebViewFragment;
import com.teltanix.slendertone.utility.LocaleUtil;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.row;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help, from the drawer of Main with the controller bonded.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Rule
    public final User user = User.onMainWithController();

    @Test
    public void eachRowOpensItsPageAndQuickStartIsShownOnceAndNotDuringASession() {
        // Main showed the quick start once it found the bonded controller, and it is now seen.
        await(() -> quickStarts(user.main.getSupportFragmentManager()) == 1);
        // After Main's quick start, the seen flag is already stored.
        assertTrue(SharedPrefsUtil.getBoolean(user.app, SharedPrefsUtil.HAS_SEEN_QUICK_START));
        dismissQuickStart(user.main.getSupportFragmentManager());

        user.openDrawerItem(R.id.nav_help);
        // Row taps below use indexes in rvHelpMain of this fragment.
        HelpMainFragment help = (HelpMainFragment) user.current();
        tap(row(user.main, R.id.rvHelpMain, 0));
        // Row 0 shows quick start again in Help's own child fragment manager, even though it was
        // already seen.
        assertEquals(1, quickStarts(help.getChildFragmentManager()));
        dismissQuickStart(help.getChildFragmentManager());

        tap(row(user.main, R.id.rvHelpMain, 1));
        assertPage(R.string.title_privacy_policy, "Privacy policy");
        tap(row(user.main, R.id.rvHelpMain, 2));
        assertTrue(user.current() instanceof FaqTroubleshootingListFragment);
        assertEquals(user.main.getString(R.string.title_faq), user.title());
        back();
        tap(row(user.main, R.id.rvHelpMain, 3));
        assertTrue(user.current() instanceof FaqTroubleshootingListFragment);
        assertEquals(user.main.getString(R.string.title_troubleshooting), user.title());
        back();
        tap(row(user.main, R.id.rvHelpMain, 4));
        assertTrue(user.current() instanceof RatedOutputsListFragment);
        back();
        tap(row(user.main, R.id.rvHelpMain, 5));
        assertPage(R.string.title_your_controller, "Your controller");

        // The website link and the call button each start an activity; getNextStartedActivity
        // takes each one off the queue so the next check reads its own intent.
        tap(user.main.findViewById(R.id.tvSlendertoneUrl));
        Intent website = shadowOf(user.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse(LocaleUtil.getSlendertoneWebsiteUrl()), website.getData());
        tap(user.main.findViewById(R.id.btnCallCustomerCare));
        Intent call = shadowOf(user.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:" + LocaleUtil.getCustomerCareNumber()), call.getData());

        // Main, started again as after a bond, finds the controller and shows no quick start.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pauses and stops the current Main as when leaving it, then builds a new Main as after a
        // bond.
        instrumentation.callActivityOnPause(user.main);
        instrumentation.callActivityOnStop(user.main);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The connect heading reading as connected shows the new Main has found the controller.
        await(() -> user.main.getString(R.string.toning_connected_header).equals(
                ((TextView) again.findViewById(R.id.tvConnectHeading)).getText().toString()));
        // With quick start already seen, the new Main adds no dialog.
        assertEquals(0, quickStarts(again.getSupportFragmentManager()));

        // During a session the quick start row opens nothing.
        user.main = again;
        // user.main points to the new Main, so the session and drawer steps act on it.
        user.startSession();
        user.openDrawerItem(R.id.nav_help);
        tap(row(user.main, R.id.rvHelpMain, 0));
        assertEquals(0, quickStarts(user.current().getChildFragmentManager()));
    }

    private void assertPage(int titleRes, String heading) {
        assertTrue(user.current() instanceof WebViewFragment);
        assertEquals(user.main.getString(titleRes), user.title());
        WebView page = user.current().getView().findViewById(R.id.webView);
        // Robolectric's WebView shadow records the data passed to loadDataWithBaseURL; the page
        // must contain its heading as an h2.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>" + heading + "</h2>"));
        back();
    }

    private void back() {
        // Back must return to the Help list, since the next row tap expects HelpMainFragment's
        // list.
        user.main.onBackPressed();
        idle();
        assertTrue(user.current() instanceof HelpMainFragment);
    }

    private static int quickStarts(FragmentManager fragmentManager) {
        int count = 0;
        // Counting instead of looking up by tag means two dialogs would show up as 2, not 1.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof QuickStartDialog) {
                count++;
            }
        }
        return count;
    }

    private void dismissQuickStart(FragmentManager fragmentManager) {
        // The dialog is found by its class's simple name as tag; waiting for a count of 0 makes
        // later counts start from none.
        Fragment dialog = fragmentManager.findFragmentByTag(QuickStartDialog.class.getSimpleName());
        tap(dialog.getView().findViewById(R.id.btnAlertOk));
        await(() -> quickStarts(fragmentManager) == 0);
    }
}
