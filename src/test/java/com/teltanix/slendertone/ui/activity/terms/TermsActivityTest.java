package com.teltanix.slendertone.ui.activity.terms;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;
import com.teltanix.slendertone.ui.fragment.dialog.PrivacyDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Accepting the terms from the privacy notice that the welcome screen shows on first use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TermsActivityTest.RenderedWebView.class)
public class TermsActivityTest {

    @Test
    public void acceptingTheTermsStopsThePrivacyNotice() {
        Application app = RuntimeEnvironment.getApplication();
        Activity welcome = Start.launch(app);
        DialogFragment notice = privacyNotice(welcome);
        assertNotNull(notice);

        tap(notice.getDialog().findViewById(R.id.btnAlertDetails));
        ActivityController<TermsActivity> terms = next(null, TermsActivity.class);
        idle();

        // Agreeing is possible once the policy has been scrolled to its end; the bar shows on the
        // first scroll.
        WebView policy = terms.get().findViewById(R.id.wvTerms);
        policy.scrollTo(0, policy.getMeasuredHeight());
        idle();
        policy.scrollTo(0, RenderedWebView.CONTENT_HEIGHT - policy.getMeasuredHeight());
        View agree = terms.get().findViewById(R.id.pbProgressbar);
        assertTrue(agree.isShown() && agree.isEnabled());
        tap(agree);
        assertTrue(terms.get().isFinishing());

        Activity again = Start.launch(app);
        assertEquals(WelcomeActivity.class, again.getClass());
        assertNull(privacyNotice(again));
    }

    /**
     * Stands in for the page height that a device's WebView renders: Robolectric's WebView draws
     * nothing, so its content would be 0 px high and could not be scrolled to its end.
     */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        static final int CONTENT_HEIGHT = 5000;

        @Implementation
        protected int computeVerticalScrollRange() {
            return CONTENT_HEIGHT;
        }
    }

    private static DialogFragment privacyNotice(Activity welcome) {
        return (DialogFragment) ((FragmentActivity) welcome).getSupportFragmentManager()
                .findFragmentByTag(PrivacyDialogFragment.class.getSimpleName());
    }
}
