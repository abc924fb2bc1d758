/*
 * Plays the account manager's part for the app's account type. It resolves the authenticator
 * service in the package and reads its meta-data XML to check the declared account type. It then
 * binds the service, calls addAccount over the binder and starts the returned intent. Passing
 * means a system add-account request ends on the Login screen.
 */
package com.teltanix.slendertone.account;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import standin.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's "add account" for the app's account type, done as Android does it: it finds the
 * authenticator service registered for the type, binds it, asks it to add an account and starts
 * the intent it answers with.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

    @Test
    public void addAccountFromTheSystemOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String accountType = app.getString(R.string.authenticator_account_type);

        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // GET_META_DATA is needed, or serviceInfo.metaData would be null and the XML resource id
        // unreadable.
        ResolveInfo service = app.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA);
        assertNotNull(service);
        XmlResourceParser xml = app.getResources().getXml(
                service.serviceInfo.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME));
        // Skips parser events up to the first start tag; getAttributeResourceValue reads
        // attributes of the current tag only.
        while (xml.next() != XmlPullParser.START_TAG) {
            // to the account-authenticator element
        }
        // The attribute is a string resource reference; a missing one gives 0, and getString(0)
        // throws rather than comparing unequal.
        assertEquals(accountType, app.getString(
                xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0)));

        bind.setClassName(app, service.serviceInfo.name);
        IBinder binder = Robolectric.buildService(AuthenticatorService.class, bind).create().get().onBind(bind);
        // The account manager holds this permission when it calls an authenticator.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // A one-element array, because the anonymous response can only write to an effectively
        // final local; it is read straight after addAccount returns, so the answer has to arrive
        // during the call.
        final Bundle[] answer = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, accountType, null, null, new Bundle());

        // KEY_INTENT holds the activity the authenticator asks the system to start.
        Intent login = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class, Start.follow(Robolectric.buildActivity(LoginActivity.class, login).setup()).getClass());
    }
}
