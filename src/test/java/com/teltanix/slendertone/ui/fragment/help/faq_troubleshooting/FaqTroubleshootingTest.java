/*
 * Drives the Help screens of the activity held by the User rule, tapping list rows by position to
 * reach an FAQ answer, the online FAQ link and the troubleshooting contact details. The single
 * test depends on the order of its back presses: each one pops a level, so the row positions
 * tapped afterwards refer to whichever list is showing at that moment. assertAnswer identifies the
 * answer screen by the HTML its web view was given, not by a URL.
 */
package com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.fragment.web_view.WebViewFragment;
import com.teltanix.slendertone.utility.LocaleUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.row;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FAQ and troubleshooting, from Help: a topic, a question, its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTroubleshootingTest {

    @Rule
    public final User user = User.onMainWithController();

    @Test
    public void topicThenQuestionOpensItsAnswer() {
        user.openDrawerItem(R.id.nav_help);
        // Row 2 of the Help list leads to the FAQ topics and row 3 to troubleshooting. Positions
        // are zero-based, so reordering the Help list breaks every tap below.
        tap(row(user.main, R.id.rvHelpMain, 2));
        tap(row(user.main, R.id.rvRecyclerView, 1));
        assertTrue(user.current() instanceof FaqTroubleshootingSubListFragment);
        // This is the second question of the topic. Its answer is loaded as markup, which
        // assertAnswer reads back.
        tap(row(user.main, R.id.rvRecyclerView, 1));
        assertAnswer("How do I clean the controller?");

        // The FAQ list also links to the FAQ online.
        user.main.onBackPressed();
        // The first back press leaves the answer for the question list and the second returns to
        // the topic list, where the online link sits.
        user.main.onBackPressed();
        // The back presses only queue fragment changes, so idle lets them finish before the link
        // is looked up.
        idle();
        tap(user.main.findViewById(R.id.tvFaqOnline));
        // The link hands off through an implicit view intent, which Robolectric records instead of
        // starting another app.
        Intent online = shadowOf(user.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        assertEquals(Uri.parse(LocaleUtil.getFaqUrl()), online.getData());

        // The errors topic of troubleshooting also offers the contact details.
        user.main.onBackPressed();
        idle();
        tap(row(user.main, R.id.rvHelpMain, 3));
        tap(row(user.main, R.id.rvRecyclerView, 0));
        // The first troubleshooting topic hides the call button. Topic 3, tapped below, shows it
        // together with the email.
        assertFalse(user.main.findViewById(R.id.btnCallCustomerCare).isShown());
        user.main.onBackPressed();
        idle();
        tap(row(user.main, R.id.rvRecyclerView, 3));
        assertTrue(user.main.findViewById(R.id.tvInfoEmail).isShown());
        assertTrue(user.main.findViewById(R.id.btnCallCustomerCare).isShown());
        tap(row(user.main, R.id.rvRecyclerView, 0));
        assertAnswer("Pad error");
    }

    private void assertAnswer(String heading) {
        assertTrue(user.current() instanceof WebViewFragment);
        assertEquals(user.main.getString(R.string.title_answer), user.title());
        WebView page = user.current().getView().findViewById(R.id.webView);
        // This passes only when the markup passed to loadDataWithBaseURL holds the heading inside
        // exactly this h2 tag.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>" + heading + "</h2>"));
    }
}
