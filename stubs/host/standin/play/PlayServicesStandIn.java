/*
 * Stand-in for Google Play services on the device (the com.google.android.gms app) and Google's
 * sign-in, which can't be had here. The app's Play services client libraries (play-services-base,
 * play-services-auth) stay as they are; what they would ask the on-device service is answered here,
 * on Robolectric:
 * - ShadowGoogleApiAvailability: Play services is present and up to date (SUCCESS).
 * - ShadowGoogleAuthUtil: GoogleAuthUtil.getToken, which GoogleAccountCredential calls for each
 *   request, gives an OAuth token for the device's Google account that it names.
 * - chooseAccount: the Google account picker (the CHOOSE_ACCOUNT screen of Play services) answers
 *   the request that the app started with the account the user chose on the device.
 * - addGoogleAccount: a Google account on the device, as Play services would have added it.
 * A test registers the shadows with @Config(shadows = {PlayServicesStandIn.ShadowGoogleApiAvailability.class,
 * PlayServicesStandIn.ShadowGoogleAuthUtil.class}).
 */
package standin.play;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class PlayServicesStandIn {

    /**
     * The action of the account picker's intent (AccountPicker.newChooseAccountIntent).
     */
    public static final String CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    /**
     * Adds a Google account with this e-mail to the device.
     */
    public static void addGoogleAccount(Context context, String email) {
        shadowOf(AccountManager.get(context)).addAccount(new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE));
    }

    /**
     * Answers the account picker that the activity (or one of its fragments) started last: the user
     * chose the device's account with this name. The picker offers only accounts of the types the
     * request allows, so choosing any other is an error.
     */
    public static void chooseAccount(Activity activity, String accountName) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !CHOOSE_ACCOUNT.equals(request.intent.getAction())) {
            throw new IllegalStateException("The account picker was not started");
        }
        String[] types = request.intent.getStringArrayExtra("allowableAccountTypes");
        for (Account account : AccountManager.get(activity).getAccounts()) {
            if (account.name.equals(accountName) && (types == null || Arrays.asList(types).contains(account.type))) {
                Intent result = new Intent()
                        .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
                return;
            }
        }
        throw new IllegalStateException("The picker offers no account " + accountName);
    }

    @Implements(GoogleApiAvailability.class)
    public static class ShadowGoogleApiAvailability {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleAuthUtil.class)
    public static class ShadowGoogleAuthUtil {

        /**
         * A token for a Google account on the device; Google answers an unknown account with
         * "BadUsername".
         */
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
            for (Account account : AccountManager.get(context).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE)) {
                if (account.name.equals(accountName)) {
                    return "stand-in-token:" + accountName;
                }
            }
            throw new GoogleAuthException("BadUsername");
        }
    }
}
