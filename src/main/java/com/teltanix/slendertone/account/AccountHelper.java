package com.teltanix.slendertone.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

import java.io.File;

import timber.log.Timber;

/**
 * Account helper class.
 */
public final class AccountHelper {
    /**
     * Key name for a country value; nothing in this class reads or writes it.
     */
    public static final String USER_DATA_COUNTRY = "country";

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private AccountHelper() {
        // Hide Class
    }

    /**
     * Create a new account
     *
     * @param context   The context making the call.
     * @param userName  The username of the account.
     * @param password  The password of the account.
     *
     * @return true if it succeeds false if it fails
     */
    public static boolean addAccount(Context context, String userName, String password) {
        // Only one account of the app's type is kept: every existing one is removed before the new
        // one is added.
        final AccountManager accountManager = AccountManager.get(context);

        boolean bResult;
        // Delete any accounts before creating a new one
        deleteAccounts(context);

        if (accountManager != null) {
            try {
                // If an account with this name is still found, only its password is replaced and
                // false is returned, because no account was added.
                final Account existingAccount = getAccountByName(context, userName);
                if (existingAccount == null) {
                    final Account account = new Account(userName, context.getString(R.string.authenticator_account_type));
                    // addAccountExplicitly also returns false when the account already exists or
                    // cannot be added.
                    bResult = accountManager != null && accountManager.addAccountExplicitly(account, password, null);
                } else {
                    accountManager.setPassword(existingAccount, password);
                    bResult = false;
                }
            } catch (Exception ae) {
                // Any failure, such as a SecurityException from the account manager, is logged and
                // reported as false rather than thrown.
                Timber.e(Log.getStackTraceString(ae));
                bResult = false;
            }
        } else {
            bResult = false;
        }
        Timber.d("addAccount result -> %s", bResult);
        return bResult;
    }

    /**
     * Gets the default account - the first one in the list.
     *
     * @param context The context making the call.
     *
     * @return The default account object, or null if there is none.
     */
    public static Account getDefaultAccount(Context context) {
        // Null when there is no account or the lookup failed. The order is the account manager's,
        // and because addAccount keeps a single account, the first is normally the only one.
        final Account[] accounts = getAccounts(context);
        return (accounts != null && accounts.length > 0) ? accounts[0] : null;
    }

    /**
     * Returns whether the device has at least one account.
     *
     * @param context The context making the call.
     *
     * @return True if there is at least one account else false.
     */
    public static boolean hasAccount(Context context) {
        return (context != null && getDefaultAccount(context) != null);
    }

    /**
     * Gets the account with the given name.
     *
     * @param context   The context making the call.
     * @param username  The username of the account.
     *
     * @return The Account object.
     */
    public static Account getAccountByName(Context context, String username) {
        // Names must match exactly, case included. A null username never matches, so it returns
        // null.
        Account[] accounts = getAccounts(context);
        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                if (account.name.equals(username)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty array, when the lookup throws, so callers check for both.
     */
    private static Account[] getAccounts(Context context) {
        final AccountManager accountManager = AccountManager.get(context);

        Account[] accounts = null;
        try {
            accounts = accountManager.getAccountsByType(context.getString(R.string.authenticator_account_type));
        } catch (Exception ae) {
            Timber.e(Log.getStackTraceString(ae));
        }
        return accounts;
    }

    /**
     * Gets the password of the default account - the first one in the list.
     *
     * @param context The context making the call.
     *
     * @return The password.
     */
    public static String getPasswordForDefaultAccount(Context context) {
        // Call only when hasAccount is true: with no account, a null account reaches getPassword,
        // which rejects it.
        final AccountManager manager = AccountManager.get(context);
        return manager.getPassword(getDefaultAccount(context));
    }

    /**
     * Gets the password from a given account.
     *
     * @param context The context making the call.
     * @param account The account to get the password from.
     *
     * @return The password
     */
    public static String getPasswordFromAccount(Context context, Account account) {
        final AccountManager manager = AccountManager.get(context);
        return manager.getPassword(account);
    }

    /**
     * Deletes all Slendertone accounts
     *
     * @param context The calling context.
     */
    public static void deleteAccounts(Context context) {
        // Removes only accounts of this app's type. It does nothing when there are none or the
        // lookup failed.
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = getAccounts(context);

        if (accounts != null && accounts.length > 0) {
            for (Account a : accounts) {
                accountManager.removeAccountExplicitly(a);
            }
        }
    }

    /**
     * Logs the user out by deleting their account details and service
     *
     * @param context The calling context.
     */
    public static synchronized void logoutUser(Context context) {
        // Remove the data from the database
        Model model = new ModelImp();
        // The model is released straight after use because it is only needed for this delete.
        model.deleteUserData();
        model.onDestroy();

        // Clear the notification bar
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only account-related ones.
        notificationManager.cancelAll();

        deleteAccounts(context);

        // Reset certain preferences to defaults...
        // ... but we don't want to see the quick start guide again
        // or accept the terms and conditions again
        boolean uninterruptedToning = SlendertonePreferenceManager.getUninterruptedToning(context);
        // These reads must come before flushPreferences, or they would return the defaults.
        boolean hasSeenQuickStart = SharedPrefsUtil.getBoolean(context.getApplicationContext(), "has_seen_quick_start");
        boolean hasAcceptedTerms = SharedPrefsUtil.getBoolean(context.getApplicationContext(), "has_accepted_terms");
        // Wipes every other preference, including the soft-logout flag and the stored account
        // name.
        SharedPrefsUtil.flushPreferences(context.getApplicationContext());
        SlendertonePreferenceManager.setUninterruptedToning(context, uninterruptedToning);
        SharedPrefsUtil.putBoolean(context.getApplicationContext(), "has_seen_quick_start", hasSeenQuickStart);
        SharedPrefsUtil.putBoolean(context.getApplicationContext(), "has_accepted_terms", hasAcceptedTerms);

        // Delete profile picture
        File imageFile = new File(context.getFilesDir(), "profile_picture.jpg");
        if (imageFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imageFile.delete();
        }

        // Clears the cached client so the next getInstance builds a new one. parseError throws
        // until that happens.
        SlendertoneApiClient.reset();

        SlendertoneApplication.refreshBleService(true);

        Timber.d("User Logged Out");
    }

    /**
     * Soft logs the user out by flagging the default account as soft logged out
     *
     * @param context The calling context.
     */
    public static void softLogoutUser(Context context) {
        // The account and its data are kept, and only flags are set. A default account must exist,
        // or reading its name fails.
        Timber.d("Performing a soft logout for this user");

        SharedPrefsUtil.putBoolean(context.getApplicationContext(), "is_user_soft_logged_out", true);
        SharedPrefsUtil.putString(context.getApplicationContext(), "soft_logged_account", getDefaultAccount(context).name);
    }

    /**
     * Checks if the given account is soft logged out
     *
     * @param context The calling context.
     */
    public static boolean isUserSoftLoggedOut(Context context, String accountName) {
        // True only when the flag is set and the stored name equals accountName exactly.
        return SharedPrefsUtil.getBoolean(context.getApplicationContext(), "is_user_soft_logged_out")
                && SharedPrefsUtil.getString(context.getApplicationContext(), "soft_logged_account").equals(accountName);
    }

}
