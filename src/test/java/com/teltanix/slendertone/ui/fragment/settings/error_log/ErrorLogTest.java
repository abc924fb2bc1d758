package com.teltanix.slendertone.ui.fragment.settings.error_log;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.fragment.MainWithController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The error log, opened from the Settings toolbar, with errors the controller reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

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
    public void listsTheControllerErrorsNewestFirstAndRefreshes() {
        Model model = new ModelImp();
        app.controller.reportError(3);
        app.await(() -> model.getErrorLog().size() == 1);
        app.controller.reportError(4);
        app.await(() -> model.getErrorLog().size() == 2);

        app.openDrawerItem(R.id.nav_settings);
        app.tap(app.main.findViewById(R.id.ivToolbarAction));
        assertTrue(app.current() instanceof ErrorLogFragment);
        app.await(() -> codesShown().equals(Arrays.asList(code(4), code(3))));

        // A new error shows on top while the log is open.
        app.controller.reportError(117);
        app.await(() -> codesShown().equals(Arrays.asList(code(117), code(4), code(3))));
    }

    private String code(int errorCode) {
        return app.main.getString(R.string.error_log_code_format, errorCode);
    }

    private List<String> codesShown() {
        RecyclerView list = app.main.findViewById(R.id.rvRecyclerView);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.add(((TextView) list.getChildAt(i).findViewById(R.id.tvErrorCode)).getText().toString());
        }
        return codes;
    }
}
