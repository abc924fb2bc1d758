/*
 * Checks that the pad shop page opens from Main's drawer and from the page bridge of the app's own
 * web page screen, and also checks a drawer social link. The test first uses the drawer. It then
 * turns on activity checking so that the website link finds no browser and starts WebViewActivity
 * instead, which the test builds from the recorded intent. assertShop compares the URL last loaded
 * in a fragment's web view with LocaleUtil's shop URL.
 */
package com.teltanix.slendertone.ui.fragment.purchase_pads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.web_view.WebViewActivity;
import com.teltanix.slendertone.utility.LocaleUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying pads: the shop page, from the drawer and from a web page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePadsTest {

    @Rule
    public final User user = User.onMainWithController();

    @Test
    public void shopOpensFromTheDrawerAndFromAPageScript() throws Exception {
        user.openDrawerItem(R.id.nav_pads);
        assertTrue(user.current() instanceof PurchasePadsFragment);
        assertEquals(user.main.getString(R.string.title_purchase_pads), user.title());
        assertShop(user.current());

        // The drawer's social badges open their page in a browser tab.
        tap(user.main.findViewById(R.id.ivInstagram));
        Intent social = shadowOf(user.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(Uri.parse(LocaleUtil.getInstagramLink()), social.getData());

        // With no browser on the phone, the website opens in the app's own web page screen.
        shadowOf(user.app).checkActivities(true);
        user.openDrawerItem(R.id.nav_help);
        tap(user.main.findViewById(R.id.tvSlendertoneUrl));
        Intent started = shadowOf(user.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it here.
        WebViewActivity site = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView page = site.findViewById(R.id.webView);
        assertEquals(LocaleUtil.getSlendertoneWebsiteUrl(), shadowOf(page).getLastLoadedUrl());

        // Its script calls the page bridge, on a thread of the web view's own.
        WebViewActivity bridge = (WebViewActivity) shadowOf(page).getJavascriptInterface("JSInterface");
        // The bridge is called off the main thread, as a page script's calls are. join waits for
        // the call, and idle runs what it posted to the main looper.
        Thread script = new Thread(bridge::gotoPurchasePads);
        script.start();
        script.join();
        idle();
        // The shop fragment appears in the web page screen's flFrameLayout.
        Fragment shop = site.getSupportFragmentManager().findFragmentById(R.id.flFrameLayout);
        assertTrue(shop instanceof PurchasePadsFragment);
        assertShop(shop);
    }

    private void assertShop(Fragment shop) {
        WebView page = shop.getView().findViewById(R.id.webView);
        assertEquals(LocaleUtil.getPurchasePadsUrl(), shadowOf(page).getLastLoadedUrl());
    }
}
