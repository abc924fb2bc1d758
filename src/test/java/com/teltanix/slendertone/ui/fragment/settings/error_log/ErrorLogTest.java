/*
 * Drives the app through the User rule: errors reported by the controller are stored in the
 * model's error log, then the test opens Settings and taps the toolbar action to reach the error
 * log. It compares the code text of each row with the expected newest-first order, including a
 * code reported while that screen is open.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertTrue;

/**
 * The error log, opened from the Settings toolbar, with errors the controller reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

    @Rule
    public final User user = User.onMainWithController();

    @Test
    public void listsTheControllerErrorsNewestFirstAndRefreshes() {
        // This ModelImp is used only to read the error log, so the test can wait until each
        // reported error has been stored.
        Model model = new ModelImp();
        user.controller.reportError(3);
        // Waiting for the log to grow before reporting the next error fixes the order in which 3
        // and 4 are stored, and the newest-first check below depends on that order.
        await(() -> model.getErrorLog().size() == 1);
        user.controller.reportError(4);
        await(() -> model.getErrorLog().size() == 2);

        user.openDrawerItem(R.id.nav_settings);
        tap(user.main.findViewById(R.id.ivToolbarAction));
        assertTrue(user.current() instanceof ErrorLogFragment);
        // The expected order is 4, then 3: the later report sits on top.
        await(() -> codesShown().equals(Arrays.asList(code(4), code(3))));

        // A new error shows on top while the log is open.
        user.controller.reportError(117);
        await(() -> codesShown().equals(Arrays.asList(code(117), code(4), code(3))));
    }

    private String code(int errorCode) {
        // The expected text comes from the error_log_code_format resource rather than a literal,
        // so changing that format's wording needs no change here.
        return user.main.getString(R.string.error_log_code_format, errorCode);
    }

    private List<String> codesShown() {
        RecyclerView list = user.main.findViewById(R.id.rvRecyclerView);
        List<String> codes = new ArrayList<>();
        // Only laid-out child views are read, because getChildCount counts attached rows rather
        // than adapter items, so rows off screen would be left out of the comparison.
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.add(((TextView) list.getChildAt(i).findViewById(R.id.tvErrorCode)).getText().toString());
        }
        return codes;
    }
}
