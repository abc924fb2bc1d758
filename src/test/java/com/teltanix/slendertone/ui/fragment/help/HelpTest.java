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
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.MainWithController;
import com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting.FaqTroubleshootingListFragment;
import com.teltanix.slendertone.ui.fragment.help.rated_outputs.list.RatedOutputsListFragment;
import com.teltanix.slendertone.ui.fragment.quick_start.QuickStartDialog;
import com.teltanix.slendertone.ui.fragment.web_view.WebViewFragment;
import com.teltanix.slendertone.utility.LocaleUtil;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help, from the drawer of Main with the controller bonded.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private MainWithController app;

    @Before
    public void setUp() throws Exception {
        app = new MainWithController();
    }

    @After
    public void tearDown() {
        if (app != null) {
            app.tearDown();
        }
    }

    @Test
    public void eachRowOpensItsPageAndQuickStartIsShownOnceAndNotDuringASession() {
        // Main showed the quick start once it found the bonded controller, and it is now seen.
        app.await(() -> quickStarts(app.main.getSupportFragmentManager()) == 1);
        assertTrue(SharedPrefsUtil.getBoolean(app.app, SharedPrefsUtil.HAS_SEEN_QUICK_START));
        dismissQuickStart(app.main.getSupportFragmentManager());

        app.openDrawerItem(R.id.nav_help);
        HelpMainFragment help = (HelpMainFragment) app.current();
        app.tapRow(R.id.rvHelpMain, 0);
        assertEquals(1, quickStarts(help.getChildFragmentManager()));
        dismissQuickStart(help.getChildFragmentManager());

        app.tapRow(R.id.rvHelpMain, 1);
        assertPage(R.string.title_privacy_policy, "Privacy policy");
        app.tapRow(R.id.rvHelpMain, 2);
        assertTrue(app.current() instanceof FaqTroubleshootingListFragment);
        assertEquals(app.main.getString(R.string.title_faq), app.title());
        back();
        app.tapRow(R.id.rvHelpMain, 3);
        assertTrue(app.current() instanceof FaqTroubleshootingListFragment);
        assertEquals(app.main.getString(R.string.title_troubleshooting), app.title());
        back();
        app.tapRow(R.id.rvHelpMain, 4);
        assertTrue(app.current() instanceof RatedOutputsListFragment);
        back();
        app.tapRow(R.id.rvHelpMain, 5);
        assertPage(R.string.title_your_controller, "Your controller");

        app.tap(app.main.findViewById(R.id.tvSlendertoneUrl));
        Intent website = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse(LocaleUtil.getSlendertoneWebsiteUrl()), website.getData());
        app.tap(app.main.findViewById(R.id.btnCallCustomerCare));
        Intent call = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:" + LocaleUtil.getCustomerCareNumber()), call.getData());

        // Main, started again as after a bond, finds the controller and shows no quick start.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(app.main);
        instrumentation.callActivityOnStop(app.main);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.await(() -> app.main.getString(R.string.toning_connected_header).equals(
                ((TextView) again.findViewById(R.id.tvConnectHeading)).getText().toString()));
        assertEquals(0, quickStarts(again.getSupportFragmentManager()));

        // During a session the quick start row opens nothing.
        app.main = again;
        app.startSession();
        app.openDrawerItem(R.id.nav_help);
        app.tapRow(R.id.rvHelpMain, 0);
        assertEquals(0, quickStarts(app.current().getChildFragmentManager()));
    }

    private void assertPage(int titleRes, String heading) {
        assertTrue(app.current() instanceof WebViewFragment);
        assertEquals(app.main.getString(titleRes), app.title());
        WebView page = app.current().getView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h2>" + heading + "</h2>"));
        back();
    }

    private void back() {
        app.main.onBackPressed();
        app.idle();
        assertTrue(app.current() instanceof HelpMainFragment);
    }

    private static int quickStarts(FragmentManager fragmentManager) {
        int count = 0;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof QuickStartDialog) {
                count++;
            }
        }
        return count;
    }

    private void dismissQuickStart(FragmentManager fragmentManager) {
        Fragment dialog = fragmentManager.findFragmentByTag(QuickStartDialog.class.getSimpleName());
        app.tap(dialog.getView().findViewById(R.id.btnAlertOk));
        app.await(() -> quickStarts(fragmentManager) == 0);
    }
}
