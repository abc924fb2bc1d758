package com.teltanix.slendertone.base;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import tapadoo.com.slendertoneblelibrary.database.SlendertoneBLELibraryModule;

import timber.log.Timber;

/**
 * {@link Realm} data base model implementation. All data models in this project extend this base, it provides common functionality for:
 *
 * Initialising a Realm
 * Getting the current Realm
 * Closing the Realm
 * Tidying up the model
 *
 */
abstract public class BaseModel {

    private Realm realm;

    /**
     * Initialises Realm - Note this should be called as early as possible after the app launches, preferably in
     * a subclass of {@link android.app.Application}
     */
    public static void initRealm(Context context, RealmMigration migration, long schemaVersion) {
        // Realm.init must run before the configuration is built. The default configuration set
        // below is what getRealm() later opens.
        Realm.init(context);
        // The BLE library's module shares this file and schema version. Any schema change in
        // either module needs a higher schemaVersion and a migration that handles it.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("slendertone.realm")
                .schemaVersion(schemaVersion)
                .allowWritesOnUiThread(true)
                .modules(Realm.getDefaultModule(), new SlendertoneBLELibraryModule())
                .migration(migration)
                .build();
        Realm.setDefaultConfiguration(config);
    }

    /**
     * Returns a Realm instance to be used by implementing classes, if the current {@link #realm} is null or closed, a new
     * realm instance will be created and returned.
     */
    protected Realm getRealm() {
        if (realm == null || realm.isClosed()) {
            // Each model lazily opens its own instance on the calling thread, and must release it
            // through onDestroy or clearData.
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * Closes instance of the {@link Realm} and sets ref to null
     */
    private void closeRealm() {
        try {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to close Realm");
        } finally {
            // The reference is dropped even if close threw, so the next getRealm() opens a fresh
            // instance.
            realm = null;
        }
    }

    /**
     * Tears down changed listeners and closes any instances of Realm
     */
    protected void onDestroy() {
        try {
            // If no instance is open, getRealm() opens one here only for it to be closed straight
            // after.
            getRealm().removeAllChangeListeners();
            closeRealm();
        } catch (IllegalStateException error) {
            // Closing is still attempted when removing listeners throws IllegalStateException.
            Timber.e(error, "Failed to clean up Realm in onDestroy");
            closeRealm();
        }
    }

    /**
     * Clear realm data - This will delete all data in this models {@link Realm} instance
     * and then close it
     */
    public void clearData() {
        Timber.e("Warning, Clearing Model Data");
        // deleteAll empties every class in the file, including the BLE library module's data, not
        // only this model's.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        closeRealm();
    }
}
