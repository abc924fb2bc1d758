/*
 * Each bind creates a fresh account authenticator for this service and returns its binder to the
 * system account manager.
 */
package com.teltanix.slendertone.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Return an Authenticator Object
        SlendertoneAuthenticator authenticator = new SlendertoneAuthenticator(this);
        return authenticator.getIBinder();
    }

}
