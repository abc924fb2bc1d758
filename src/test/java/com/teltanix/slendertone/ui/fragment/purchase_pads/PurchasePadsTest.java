package com.teltanix.slendertone.ui.fragment.purchase_pads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.web_view.WebViewActivity;
import com.teltanix.slendertone.ui.fragment.MainWithController;
import com.teltanix.slendertone.utility.LocaleUtil;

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
 * Buying pads: the shop page, from the drawer and from a web page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePadsTest {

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
    public void shopOpensFromTheDrawerAndFromAPageScript() throws Exception {
        app.openDrawerItem(R.id.nav_pads);
        assertTrue(app.current() instanceof PurchasePadsFragment);
        assertEquals(app.main.getString(R.string.title_purchase_pads), app.title());
        assertShop(app.current());

        // The drawer's social badges open their page in a browser tab.
        app.tap(app.main.findViewById(R.id.ivInstagram));
        Intent social = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(Uri.parse(LocaleUtil.getInstagramLink()), social.getData());

        // With no browser on the phone, the website opens in the app's own web page screen.
        shadowOf(app.app).checkActivities(true);
        app.openDrawerItem(R.id.nav_help);
        app.tap(app.main.findViewById(R.id.tvSlendertoneUrl));
        Intent started = shadowOf(app.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity site = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView page = site.findViewById(R.id.webView);
        assertEquals(LocaleUtil.getSlendertoneWebsiteUrl(), shadowOf(page).getLastLoadedUrl());

        // Its script calls the page bridge, on a thread of the web view's own.
        WebViewActivity bridge = (WebViewActivity) shadowOf(page).getJavascriptInterface("JSInterface");
        Thread script = new Thread(bridge::gotoPurchasePads);
        script.start();
        script.join();
        app.idle();
        Fragment shop = site.getSupportFragmentManager().findFragmentById(R.id.flFrameLayout);
        assertTrue(shop instanceof PurchasePadsFragment);
        assertShop(shop);
    }

    private void assertShop(Fragment shop) {
        WebView page = shop.getView().findViewById(R.id.webView);
        assertEquals(LocaleUtil.getPurchasePadsUrl(), shadowOf(page).getLastLoadedUrl());
    }
}
