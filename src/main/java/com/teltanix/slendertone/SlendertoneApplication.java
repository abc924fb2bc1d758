package com.teltanix.slendertone;

import android.app.Application;
import android.content.Context;

import com.teltanix.slendertone.base.BaseModel;
import com.teltanix.slendertone.utility.CrashlyticsTree;
import com.teltanix.slendertone.utility.SlendertoneRealmMigration;

import rx.functions.Action1;

import tapadoo.com.slendertoneblelibrary.controller.SlendertoneBLEInterface;
import tapadoo.com.slendertoneblelibrary.controller.SlendertoneBLEInterfaceImpl;

import timber.log.Timber;

/**
 * The application object. On create it sets up logging and the Realm database, and makes the
 * controller service that every screen reaches through {@link #getBleService()}.
 */
public class SlendertoneApplication extends Application {

    /**
     * The schema version that {@link SlendertoneRealmMigration} upgrades to: version 2 is its last
     * step.
     */
    private static final long REALM_SCHEMA_VERSION = 2;

    /**
     * Guards the controller service, which is replaced from the main thread and from the Main
     * screen's refresh Timer thread.
     */
    private static final Object BLE_SERVICE_LOCK = new Object();

    private static Context applicationContext;
    private static SlendertoneBLEInterfaceImpl bleService;

    @Override
    public void onCreate() {
        super.onCreate();

        Timber.plant(new CrashlyticsTree());

        BaseModel.initRealm(this, new SlendertoneRealmMigration(), REALM_SCHEMA_VERSION);

        synchronized (BLE_SERVICE_LOCK) {
            applicationContext = getApplicationContext();
            bleService = new SlendertoneBLEInterfaceImpl(applicationContext);
        }
    }

    /**
     * The current controller service. A refresh replaces it, so callers fetch it again rather than
     * keep it.
     */
    public static SlendertoneBLEInterface getBleService() {
        synchronized (BLE_SERVICE_LOCK) {
            return bleService;
        }
    }

    /**
     * Same as {@link #refreshBleService(boolean, boolean)} without relaunching the running service.
     */
    public static void refreshBleService(boolean force) {
        refreshBleService(force, false);
    }

    /**
     * Closes the controller service and makes a new one, which binds and starts the service again so
     * that it reconnects to a stored controller.
     *
     * @param force    true replaces it at once. false replaces it only when the bound service says it
     *                 is refreshable (it is not while a controller is connecting or connected), and
     *                 does nothing while no service is bound.
     * @param relaunch true also stops the running service, so the new one starts afresh
     */
    public static void refreshBleService(boolean force, final boolean relaunch) {
        if (force) {
            forceRecreateService(relaunch);
            return;
        }

        final SlendertoneBLEInterface checkedService = getBleService();
        checkedService.isRefreshable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isRefreshable) {
                if (isRefreshable) {
                    synchronized (BLE_SERVICE_LOCK) {
                        // A service made by another refresh in the meantime is kept.
                        if (bleService == checkedService) {
                            recreateBleService(relaunch);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.e(throwable, "Failed to check if the BLE service is refreshable");
            }
        });
    }

    /**
     * Closes the controller service and makes a new one at once. Needed after the Bluetooth
     * permission is granted, because a service made without it never binds.
     *
     * @param relaunch true also stops the running service, so the new one starts afresh
     */
    public static void forceRecreateService(boolean relaunch) {
        synchronized (BLE_SERVICE_LOCK) {
            recreateBleService(relaunch);
        }
    }

    /**
     * Removes every listener that the screens added to the running service.
     */
    public static void clearListeners() {
        getBleService().clearBleServiceListeners();
    }

    /**
     * Must be called holding {@link #BLE_SERVICE_LOCK}.
     */
    private static void recreateBleService(boolean relaunch) {
        Timber.d("Recreating BLE service, relaunch: %s", relaunch);
        if (bleService != null) {
            try {
                bleService.close();
            } catch (Exception e) {
                // A service that never bound has nothing to unbind.
                Timber.e(e, "Failed to close BLE service");
            }
        }
        bleService = new SlendertoneBLEInterfaceImpl(applicationContext, relaunch);
    }
}
