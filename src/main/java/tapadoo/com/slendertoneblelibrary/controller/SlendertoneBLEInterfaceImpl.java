/*
 * Adapts a bound Android BLE service into RxJava 1 observables for callers. The constructor binds
 * and starts BLEControlService through the application context. When the binder arrives, the
 * service is pushed into a shared BehaviorSubject, and each public method subscribes to it, so its
 * work runs at once if a service is present or waits until one is. Each method then calls the
 * service, registers a listener or reads a value, and forwards results into a per-call subject:
 * AsyncSubject for one final answer, BehaviorSubject for a current value plus updates,
 * PublishSubject for live events. close unbinds and cancels tracked subscriptions.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.BatteryState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary;
import tapadoo.com.slendertoneblelibrary.model.ConnectBLE;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

import timber.log.Timber;

/**
 * Implements the library interface over one bound service and is AutoCloseable, so
 * try-with-resources or an explicit close unbinds it and cancels the subscriptions it tracks.
 */
public class SlendertoneBLEInterfaceImpl implements SlendertoneBLEInterface, AutoCloseable {

    /**
     * Kept so the same instance can be handed to unbindService in unBindService and close, since
     * the platform matches an unbind to the connection object used for the bind.
     */
    private ServiceConnection bleServiceConnection;
    /**
     * A BehaviorSubject replays the latest bound service to each new subscriber, so later calls
     * run at once against it. It is not completed on disconnection, so a service bound again
     * afterwards is delivered to waiting and later calls.
     */
    private BehaviorSubject<BLEControlService> bleControlServiceBehaviorSubject = BehaviorSubject.create();
    /**
     * Collects the subscriptions most methods make on the service subject so close can cancel
     * them. After clear the composite stays usable, so calls made after close are still tracked.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Every bind, unbind, start and stop goes through this context's application context, so the
     * binding does not end with a shorter-lived component such as an activity.
     */
    private Context context;

    /**
     * Binds without first stopping a service instance that may already be running.
     */
    public SlendertoneBLEInterfaceImpl(final Context context) {
        this(context, false);
    }

    /**
     * When relaunch is true, the service is unbound and stopped before the bind below. Binding and
     * starting happen only when the permission check passes.
     */
    public SlendertoneBLEInterfaceImpl(final Context context, final boolean relaunch) {

        this.context = context;
        compositeSubscription = new CompositeSubscription();

        // The platform calls these back on the main thread. onServiceConnected is the only place
        // that feeds the shared subject, so a bind that never connects leaves every call waiting.
        bleServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                Timber.d("BLE service bound and connected");
                // The cast relies on the service returning its own BLEControlServiceBinder from
                // onBind. The service is then pushed to every subscriber already waiting on the
                // subject and replayed to later ones.
                BLEControlService service = ((BLEControlService.BLEControlServiceBinder) binder).getService();
                bleControlServiceBehaviorSubject.onNext(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                Timber.d("BLE service disconnected");
                // The subject is left open so that a later onServiceConnected can push the new
                // service into it.
            }
        };

        Intent bleServiceIntent = new Intent(context, BLEControlService.class);

        if (relaunch) {
            // The catch-all is there because the platform throws IllegalArgumentException when
            // this connection is not registered. The failure is only logged, so the stop and the
            // bind below still run.
            try {
                context.getApplicationContext().unbindService(bleServiceConnection);
            } catch (Exception ex) {
                Timber.e(ex, "Failed get unbind BleServiceConnection");
            }

            // Ends the started state of the service; it is started again by the startService call
            // below if the permission check passes.
            context.getApplicationContext().stopService(bleServiceIntent);
        }

        // On Android 12 (API 31) and newer, BLUETOOTH_CONNECT is a runtime permission. Without it
        // nothing is bound or started, so the service subject stays empty and every later call
        // waits for a service that never arrives from this instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Timber.i("Permission not granted, not starting service");

        } else {
            // permission has been granted, continue as usual
            Timber.i("Permission granted, starting service");
            // BIND_AUTO_CREATE creates the service if needed. The separate startService makes it a
            // started service too, so it does not end merely because this binding is removed.
            context.getApplicationContext().bindService(bleServiceIntent, bleServiceConnection, Context.BIND_AUTO_CREATE);
            context.getApplicationContext().startService(bleServiceIntent);
        }
    }

    @Override
    public Observable<ConnectBLE> enableBluetooth() {
        // An AsyncSubject emits only its last value, and only once completed, then replays it to
        // late subscribers, so the answer reaches a caller who subscribes after the callback has
        // already fired.
        final AsyncSubject<ConnectBLE> connectSubject = AsyncSubject.create();
        // Subscribing runs the callback at once if a service was already delivered. The
        // subscription stays open, so each later service delivery repeats the check.
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                // Only the enableBlueTooth callback is handled; other listener events leave the
                // returned stream pending.
                bleControlService.checkIfBluetoothEnabled(new AbstractBLEControllerListener() {
                    @Override
                    public void enableBlueTooth(ConnectBLE connectBLE) {
                        connectSubject.onNext(connectBLE);
                        connectSubject.onCompleted();
                    }
                });
            }
        });
        // Tracked so close can stop further service deliveries from reaching this callback.
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Boolean> hasDevice() {
        // No seed value: subscribers get nothing until checkForDevice reports, then the latest
        // answer. It is never completed here, so an answer produced after a later bind arrives as
        // a further value.
        final BehaviorSubject<Boolean> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.checkForDevice(new AbstractBLEControllerListener() {
                    @Override
                    public void hasDevice(boolean hasDevice) {
                        connectSubject.onNext(hasDevice);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Boolean> clearStoredDevice() {
        // The result is single: deviceRemoved is emitted and then completed, or the service's
        // error ends the stream. A failure of the service subject itself is only logged and leaves
        // this stream open.
        final AsyncSubject<Boolean> connectSubject = AsyncSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Subscriber<BLEControlService>() {
            @Override
            public void onCompleted() {
                Timber.d("Get BLEControlService complete");
            }

            @Override
            public void onError(Throwable throwable) {
                Timber.e(throwable, "Failed to get BLEControlService in order to clear stored device");
            }

            @Override
            public void onNext(BLEControlService bleControlService) {
                Timber.d("Successfully got BLEControlService in order to clear stored device");
                bleControlService.clearStoredDevice(new AbstractBLEControllerListener() {
                    @Override
                    public void deviceRemoved(boolean deviceRemoved) {
                        Timber.d("Stored device removal successful: %s", deviceRemoved);
                        connectSubject.onNext(deviceRemoved);
                        connectSubject.onCompleted();
                    }

                    @Override
                    public void errorDidOccur(SlendertoneThrowable throwable) {
                        Timber.e(throwable, "Failed to clear stored device");
                        connectSubject.onError(throwable);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<ConnectDiscoveredController> startScan(final SlendertoneBLEInterface.ScanType scanType) {
        // A PublishSubject passes on only events that occur after a caller subscribes. If the
        // service is already bound, the scan starts inside this method, before the returned
        // observable can be subscribed.
        final PublishSubject<ConnectDiscoveredController> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.startBLEScan(new AbstractBLEControllerListener() {
                    @Override
                    public void deviceFound(ConnectDiscoveredController connectDiscoveredController) {
                        // Null reports are dropped, so they neither stop the scan nor end the
                        // stream.
                        if (connectDiscoveredController != null) {
                            Timber.d("-----");
                            Timber.d("Scan Stage :%s", scanType.name());
                            Timber.d("-----");
                            Timber.d("Device found : %s", connectDiscoveredController.getDisplayName());
                            Timber.d("Device Address : %s", connectDiscoveredController.getDevice().getAddress());
                            Timber.d("Device Bond Status : %s", connectDiscoveredController.getBondStatus().name());
                            Timber.d("Device Bond Mode : %s", connectDiscoveredController.getControllerMode().name());
                            Timber.d("-----");
                            switch (scanType) {
                                // The first non-null controller of any mode ends stage one:
                                // scanning is turned off and the stream completes, so the caller
                                // learns only that something was found, not which controller.
                                case STAGE_ONE:
                                    bleControlService.scanForDevices(false);
                                    connectSubject.onCompleted();
                                    break;
                                case STAGE_TWO:
                                    // Stage two waits for a BONDABLE controller. For example, a
                                    // non-bondable report followed by a bondable one completes the
                                    // stream on the second report, after turning the scan off.
                                    if (connectDiscoveredController.getControllerMode() == ConnectDiscoveredController.ConnectDiscoveredControllerMode.BONDABLE) {
                                        bleControlService.scanForDevices(false);
                                        connectSubject.onCompleted();
                                    } else {
                                        //Ignore device
                                    }
                                    break;
                                case STAGE_THREE:
                                    // Stage three keeps scanning and emits every bondable report,
                                    // so the stream ends only on error, and the caller ends the
                                    // scan with stopScan.
                                    if (connectDiscoveredController.getControllerMode() == ConnectDiscoveredController.ConnectDiscoveredControllerMode.BONDABLE) {
                                        connectSubject.onNext(connectDiscoveredController);
                                    } else {
                                        //Ignore device
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void errorDidOccur(SlendertoneThrowable slendertoneThrowable) {
                        Timber.e(slendertoneThrowable, "Failed to scan for device");
                        // On a scan error the scan is turned off before the error ends the stream,
                        // so no scan is left running once the caller sees the failure.
                        bleControlService.scanForDevices(false);
                        connectSubject.onError(slendertoneThrowable);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public void stopScan() {
        // Fire-and-forget: scanning is turned off as soon as a service is available. If none is
        // bound yet, the call waits for one, and errors from the service subject are logged rather
        // than thrown.
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(
                new Action1<BLEControlService>() {
                    @Override
                    public void call(BLEControlService bleControlService) {
                        bleControlService.scanForDevices(false);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Failed to get BLEControlService in order to stop scan");
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public Observable<Void> restartScanTimer() {
        // The listener forwards only errors: on failure the error ends the stream and scanning is
        // stopped. A successful restart puts nothing on this stream.
        final PublishSubject<Void> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.restartScanTimeout(new AbstractBLEControllerListener() {
                    @Override
                    public void errorDidOccur(SlendertoneThrowable slendertoneThrowable) {
                        Timber.e(slendertoneThrowable, "Failed restart scan timeout");
                        connectSubject.onError(slendertoneThrowable);
                        bleControlService.scanForDevices(false);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Void> connectToController(final ConnectDiscoveredController discoveredController) {
        // A Void stream: onBondComplete emits a single null and completes, marking that the
        // connection and bond finished. Both service errors and service-subject errors end it with
        // onError.
        final PublishSubject<Void> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.connectToBluetoothDevice(discoveredController, new AbstractBLEControllerListener() {
                    @Override
                    public void onBondComplete() {
                        connectSubject.onNext(null);
                        connectSubject.onCompleted();
                    }

                    @Override
                    public void errorDidOccur(SlendertoneThrowable slendertoneThrowable) {
                        connectSubject.onError(slendertoneThrowable);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                connectSubject.onError(throwable);
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Boolean> isConnectedToDevice() {
        // Seeded with the service's current connection state, then set to true or false by the
        // connect and disconnect callbacks, so a new subscriber sees the latest state at once.
        final BehaviorSubject<Boolean> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                // Pushing the current state before registering the listener makes the call-time
                // state the first value any subscriber sees.
                connectSubject.onNext(bleControlService.getConnectionState());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void deviceConnected() {
                        connectSubject.onNext(true);
                    }

                    @Override
                    public void deviceDisconnected() {
                        connectSubject.onNext(false);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<ConnectTreatmentSummary> getTreatmentSummary() {
        // The current summary is pushed only when it is non-null, so subscribers wait for the
        // first real summary instead of receiving null. Later summaries arrive through
        // onTreatmentSummaryRead.
        final BehaviorSubject<ConnectTreatmentSummary> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                if (bleControlService.getTreatmentSummary() != null) {
                    connectSubject.onNext(bleControlService.getTreatmentSummary());
                }
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onTreatmentSummaryRead(ConnectTreatmentSummary connectTreatmentSummary) {
                        connectSubject.onNext(connectTreatmentSummary);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<List<ConnectCompliancyData>> forceReadCompliancyDataFromController() {
        // Pushes the list returned by the service's synchronous call, once per service delivered.
        // The stream is never completed here, so a service delivered after a rebind triggers
        // another read.
        final BehaviorSubject<List<ConnectCompliancyData>> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.forceReadCompliancyDataFromController());
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Integer> getIntensityLevel() {
        // Current level first, then every level reported through onIntensityChanged, with the
        // latest replayed to new subscribers.
        final BehaviorSubject<Integer> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.getIntensityLevel());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onIntensityChanged(int level) {
                        connectSubject.onNext(level);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public void changeIntensityLevel(final boolean up) {
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.changeIntensityLevel(up);
            }
        });
        compositeSubscription.add(subscription);
    }


    @Override
    public Observable<ControllerState[]> getControllerState() {
        // First emits the array the service returns for its current state. Each change then emits
        // a two-element array, so index 0 holds oldState and index 1 holds newState.
        final BehaviorSubject<ControllerState[]> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Subscriber<BLEControlService>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                Timber.e(throwable, "Failed get BLEControlService in order to get controller state");
            }

            @Override
            public void onNext(BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.getControllerState());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onControllerStateChanged(ControllerState oldState, ControllerState newState) {
                        connectSubject.onNext(new ControllerState[]{oldState, newState});
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public void setControllerState(final ControllerState controllerState) {
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(
                new Action1<BLEControlService>() {
                    @Override
                    public void call(BLEControlService bleControlService) {
                        bleControlService.setControllerState(controllerState);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Failed get BLEControlService in order to set controller state");
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public Observable<Integer> getBatteryPercentage() {
        // Seeded with the current percentage and updated on each onBatteryPercentageChanged. The
        // integer is passed through as the service gives it, with no range check here.
        final BehaviorSubject<Integer> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.getBatteryPercentage());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onBatteryPercentageChanged(int percentage) {
                        connectSubject.onNext(percentage);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<BatteryState> getBatteryState() {
        // A BehaviorSubject replays the latest battery state to late subscribers.
        final BehaviorSubject<BatteryState> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                // The current state comes first, so a subscriber learns the state without waiting
                // for a change.
                connectSubject.onNext(bleControlService.getBatteryState());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onBatteryStateChanged(BatteryState batteryState) {
                        connectSubject.onNext(batteryState);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<StimulationState> getStimulationState() {
        // Follows the same current-value-then-changes pattern as the battery streams, applied to
        // stimulation state.
        final BehaviorSubject<StimulationState> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.getStimulationState());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onStimulationStateChanged(StimulationState stimulationState) {
                        connectSubject.onNext(stimulationState);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Integer> getActiveSessionTimeRemaining() {
        // Unlike the BehaviorSubject streams, no current value is read here. Subscribers get only
        // the onTimeRemainingChanged values reported after they subscribe.
        final PublishSubject<Integer> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onTimeRemainingChanged(int timeRemaining) {
                        connectSubject.onNext(timeRemaining);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public void getTimeRemaining() {
        // Any result of the service call is discarded. Unlike most methods, this subscription is
        // not added to compositeSubscription, so close does not cancel it.
        bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.getTimeRemaining();
            }
        });
    }

    @Override
    public Observable<Void> updateTreatmentData(final byte[] treatmentData) {
        // Success completes the stream without emitting a value, and a service error ends it with
        // onError. A failure of the service subject itself is only logged and leaves this stream
        // open.
        final PublishSubject<Void> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Subscriber<BLEControlService>() {
            @Override
            public void onCompleted() {
                Timber.d("Get BLEControlService complete");
            }

            @Override
            public void onError(Throwable throwable) {
                Timber.e(throwable, "Failed get BLEControlService in order to update treatment data");
            }

            @Override
            public void onNext(final BLEControlService bleControlService) {
                bleControlService.updateTreatmentData(treatmentData, new AbstractBLEControllerListener() {
                    @Override
                    public void treatmentUpdateSucceeded() {
                        connectSubject.onCompleted();
                    }

                    @Override
                    public void errorDidOccur(SlendertoneThrowable slendertoneThrowable) {
                        connectSubject.onError(slendertoneThrowable);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<ConnectCompliancyData> readCompliancyDataSession(final int index) {
        // Each onCompliancyDataRead on this request's listener is emitted. Only an error ends the
        // stream, so the caller decides when it has received enough.
        final PublishSubject<ConnectCompliancyData> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(BLEControlService bleControlService) {
                bleControlService.readCompliancyDataAtIndex(index, new AbstractBLEControllerListener() {
                    @Override
                    public void onCompliancyDataRead(ConnectCompliancyData compliancyData) {
                        connectSubject.onNext(compliancyData);
                    }

                    @Override
                    public void errorDidOccur(SlendertoneThrowable slendertoneThrowable) {
                        connectSubject.onError(slendertoneThrowable);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<ConnectCompliancyData> onCompliancyDataRead() {
        // Listen-only: no read is requested here. Records appear only when the service reports
        // them to the listener added below.
        final PublishSubject<ConnectCompliancyData> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onCompliancyDataRead(ConnectCompliancyData compliancyData) {
                        connectSubject.onNext(compliancyData);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<ConnectCompliancyData> onLastCompliancyDataRead() {
        // Works like onCompliancyDataRead, but is fed only by the onLastCompliancyDataRead
        // callback.
        final PublishSubject<ConnectCompliancyData> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(BLEControlService bleControlService) {
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void onLastCompliancyDataRead(ConnectCompliancyData compliancyData) {
                        connectSubject.onNext(compliancyData);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }


    @Override
    public Observable<SlendertoneThrowable> getErrorOccurred() {
        // Service errors are emitted as values rather than through onError, so the stream survives
        // repeated errors. Only a failure of the service subject itself terminates it.
        final PublishSubject<SlendertoneThrowable> connectSubject = PublishSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void errorDidOccur(SlendertoneThrowable slendertoneThrowable) {
                        connectSubject.onNext(slendertoneThrowable);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                connectSubject.onError(throwable);
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Boolean> checkForBondedDevice() {
        // The service answers synchronously, so the value is emitted and completed inside the
        // callback, and the AsyncSubject then replays it to any later subscriber.
        final AsyncSubject<Boolean> connectSubject = AsyncSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.checkForBondedDevice());
                connectSubject.onCompleted();
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public Observable<Boolean> isRefreshable() {
        // Reads the service's refreshable holder through get at the moment the service arrives.
        // Later changes to that holder do not reach this stream.
        final AsyncSubject<Boolean> connectSubject = AsyncSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.getIsRefreshable().get());
                connectSubject.onCompleted();
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }

    @Override
    public void clearBleServiceListeners() {
        // Forwards to the service's clearListeners once a service is available. The subscription
        // is untracked, so it also runs for any service bound later.
        bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.clearListeners();
            }
        });
    }

    @Override
    public void debugClearSummaryData() {
        // Like the two debug clears that follow, this only forwards to the service once one is
        // available, and the subscription is not tracked for close.
        bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.debugClearSummaryData();
            }
        });
    }

    @Override
    public void debugClearSessionData() {
        bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.debugClearSessionData();
            }
        });
    }

    @Override
    public void debugClearCompliancyData() {
        bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                bleControlService.debugClearCompliancyData();
            }
        });
    }

    @Override
    public Observable<Integer> getBluetoothConnectionState() {
        // Seeded with currentBluetoothState, then updated by the listener's
        // getBluetoothConnectionState callback. The integer is passed through unchanged.
        final BehaviorSubject<Integer> connectSubject = BehaviorSubject.create();
        Subscription subscription = bleControlServiceBehaviorSubject.subscribe(new Action1<BLEControlService>() {
            @Override
            public void call(final BLEControlService bleControlService) {
                connectSubject.onNext(bleControlService.currentBluetoothState());
                bleControlService.addListener(new AbstractBLEControllerListener() {
                    @Override
                    public void getBluetoothConnectionState(int state) {
                        connectSubject.onNext(state);
                    }
                });
            }
        });
        compositeSubscription.add(subscription);
        return connectSubject.asObservable();
    }


    /**
     * Unbinds without catching, so the platform's IllegalArgumentException reaches the caller if
     * this connection is not currently bound, for example after close. Subscriptions and the
     * service subject are left as they are.
     */
    public void unBindService() {
        if (bleServiceConnection != null)
            if (context != null)
                context.getApplicationContext().unbindService(bleServiceConnection);
    }

    @Override
    public void close() throws Exception {
        if (bleServiceConnection != null) {
            try {
                context.getApplicationContext().unbindService(bleServiceConnection);
            } catch (IllegalArgumentException ex) {
                Timber.e(ex, "Failed get unbind BleServiceConnection");
            }
        }
        // clear empties the set without marking it unsubscribed, so isUnsubscribed stays false and
        // subscriptions added later are still tracked.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed())
            compositeSubscription.clear();
    }
}
