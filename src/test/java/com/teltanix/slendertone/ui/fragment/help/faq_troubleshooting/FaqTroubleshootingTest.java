package com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.fragment.MainWithController;
import com.teltanix.slendertone.ui.fragment.web_view.WebViewFragment;
import com.teltanix.slendertone.utility.LocaleUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FAQ and troubleshooting, from Help: a topic, a question, its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTroubleshootingTest {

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
    public void topicThenQuestionOpensItsAnswer() {
        app.openDrawerItem(R.id.nav_help);
        app.tapRow(R.id.rvHelpMain, 2);
        app.tapRow(R.id.rvRecyclerView, 1);
        assertTrue(app.current() instanceof FaqTroubleshootingSubListFragment);
        app.tapRow(R.id.rvRecyclerView, 1);
        assertAnswer("How do I clean the controller?");

        // The FAQ list also links to the FAQ online.
        app.main.onBackPressed();
        app.main.onBackPressed();
        app.idle();
        app.tap(app.main.findViewById(R.id.tvFaqOnline));
        Intent online = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        assertEquals(Uri.parse(LocaleUtil.getFaqUrl()), online.getData());

        // The errors topic of troubleshooting also offers the contact details.
        app.main.onBackPressed();
        app.idle();
        app.tapRow(R.id.rvHelpMain, 3);
        app.tapRow(R.id.rvRecyclerView, 0);
        assertFalse(app.main.findViewById(R.id.btnCallCustomerCare).isShown());
        app.main.onBackPressed();
        app.idle();
        app.tapRow(R.id.rvRecyclerView, 3);
        assertTrue(app.main.findViewById(R.id.tvInfoEmail).isShown());
        assertTrue(app.main.findViewById(R.id.btnCallCustomerCare).isShown());
        app.tapRow(R.id.rvRecyclerView, 0);
        assertAnswer("Pad error");
    }

    private void assertAnswer(String heading) {
        assertTrue(app.current() instanceof WebViewFragment);
        assertEquals(app.main.getString(R.string.title_answer), app.title());
        WebView page = app.current().getView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h2>" + heading + "</h2>"));
    }
}
