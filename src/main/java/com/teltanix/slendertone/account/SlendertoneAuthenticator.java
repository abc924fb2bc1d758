/*
 * Plugs the app into the system account manager. A request to add an account is answered with an
 * intent that opens the login screen, while the other account operations do no work here.
 */
package com.teltanix.slendertone.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.login.LoginActivity;

public class SlendertoneAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to build the login intent and to resolve the account-type string resource.
     */
    private Context context;

    public SlendertoneAuthenticator(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * In the framework signature the second argument is the account type and the third is the auth
     * token type, so the token type is what gets stored under both extra keys.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s1, String[] strings, Bundle bundle) throws NetworkErrorException {
        final Intent intent = new Intent(this.context, LoginActivity.class);
        intent.putExtra("ARG_IS_ADDING_NEW_ACCOUNT", true);
        intent.putExtra("com.teltanix.slendertone", s1);
        intent.putExtra(context.getString(R.string.authenticator_account_type), s1);
        // Hands the login screen the response object through which the framework expects the
        // result of adding the account to be returned.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);

        final Bundle reply = new Bundle();
        // Returning an intent under KEY_INTENT instead of a result tells the account manager to
        // launch the login screen.
        reply.putParcelable(AccountManager.KEY_INTENT, intent);

        return reply;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String s) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        final Bundle result = new Bundle();
        // Any requested feature list, empty or not, is reported as unsupported.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

}
