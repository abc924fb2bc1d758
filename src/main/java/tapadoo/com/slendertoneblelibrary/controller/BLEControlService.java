/*
 * Runs a bound service that scans for, bonds with, connects to and drives one BLE controller, and
 * reports what it reads to a set of registered listeners. Callers use package-level methods that
 * first add a listener and then start a scan, a connection, an intensity or play/pause change, a
 * treatment upload or a compliancy read. Most GATT reads, writes and notification changes are
 * queued as BLETask objects and run one at a time; GATT callbacks release the current task, and a
 * watchdog on a separate thread drops a task whose runningTime passes five seconds. Incoming
 * values are decoded in parseCharacteristicValue, which updates shared state fields and notifies
 * listeners. A disconnect resets that state and, when a device is known, tries to reconnect 150 ms
 * later.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import tapadoo.com.slendertoneblelibrary.R;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.BatteryState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ErrorState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.StimulationState;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.TreatmentState;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyDataSummary;
import tapadoo.com.slendertoneblelibrary.database.ConnectTreatmentSummary;
import tapadoo.com.slendertoneblelibrary.model.ConnectBLE;
import tapadoo.com.slendertoneblelibrary.model.ConnectDiscoveredController;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;
import tapadoo.com.slendertoneblelibrary.utils.HexUtils;
import tapadoo.com.slendertoneblelibrary.utils.ProcessKeyExchange;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import timber.log.Timber;

/**
 * Implements the legacy LeScanCallback so that onLeScan serves both the legacy scan and the
 * ScanCallback path, and BLETaskListener so that a running task can report its own cancellation
 * through onCancelled.
 */
public class BLEControlService extends Service implements BluetoothAdapter.LeScanCallback, BLETask.BLETaskListener {

    /*
    #########################################################################################################
     Service Parameters
    #########################################################################################################
    */

    private static final int NOTIFICATION_ID = android.os.Process.myPid();
    /**
     * Returned by onBind for every bind; clients call getService on it to reach this instance
     * directly, so every bound client works with the same service object and its shared state.
     */
    private final BLEControlServiceBinder binder = new BLEControlServiceBinder();
    /*
        #########################################################################################################
         Slendertone BLE Controller
        #########################################################################################################
        */
    //DEBUG CLEAR VALUES WRITTEN TO THE COMPLIANCY SUMMARY CHARACTERISTIC
    private static final int CLEAR_COMPLIANCY_BYTE = 220;
    /**
     * These three values are written as one unsigned byte to the compliancy summary characteristic
     * by the debugClear methods; the write callback then queues a read of that characteristic.
     */
    private static final int CLEAR_SESSION_BYTE = 219;
    private static final int CLEAR_SUMMARY_BYTE = 218;
    //GATT STATUS CODES
    private static final int GATT_BUSY = 132;
    /**
     * Compared with the status values in the GATT callbacks: GATT_ERROR on a connection change
     * closes the client and forces a disconnect, GATT_BUSY on any read forces a disconnect, and
     * GATT_INSUFFICIENT_AUTH on a failed error-characteristic read with a bond present also forces
     * a disconnect.
     */
    private static final int GATT_ERROR = 133;
    private static final int GATT_INSUFFICIENT_AUTH = 137;
    /**
     * Used both as the watchdog period and as the running time past which the current task is
     * dropped; because the check only runs every 5 s, a stuck task can wait up to about two
     * periods before it is discarded.
     */
    private static final long MAX_BT_RUNNING_TIME_MILLIS = 5000L;
    /**
     * Initial capacity of connectCompliancyDataList; it matches the session indexes 0 to 10 that
     * readCompliancyDataAtIndex accepts.
     */
    private static final int MAX_SESSIONS_ON_CONTROLLER = 11;
    //DEFINE TIMER DELAY PARAMATERS
    private static final int FORCE_READ_TIMER_INITIAL_DELAY = 2000;
    /**
     * The force-read timer first fires 2000 ms after it starts and then every 500 ms until
     * ForceReadTimerTask or stopForceReadTimer cancels it.
     */
    private static final int FORCE_READ_TIMER_INTERVAL = 500;
    /**
     * Delay between disconnectState and the reconnect attempt it posts to setupDeviceForUse on the
     * main looper.
     */
    private static final long SETUP_DEVICE_DELAY_N = 150;

    /**
     * Filter for bondingReceiver, registered in onCreate: adapter on/off changes and bond state
     * changes.
     */
    private static final IntentFilter BLE_INTENT_FILTER = new IntentFilter();
    static {
        BLE_INTENT_FILTER.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        BLE_INTENT_FILTER.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    }
    private static final long SETUP_DEVICE_DELAY = 1000;
    private static final long RESTART_SCAN_DELAY = 1500;
    private static final long START_SCAN_DELAY = 1100;
    //PRIVATE BLE OBJS
    private HashSet<BLEControlInterfaceListener> listeners = new HashSet<>();
    /**
     * Taken from BluetoothManager in onCreate and replaced by the default adapter on every
     * connectGatt attempt.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The single active GATT client. connectGatt closes and replaces it and closeGatt nulls it,
     * while disconnectGatt leaves the object in place so setupDeviceForUse can still call
     * discoverServices on it.
     */
    private BluetoothGatt bluetoothGatt;
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * The bonded controller this service reconnects to. It is set from the bonded list in
     * checkForBondedDevice or from discoveredController once bonding ends, and cleared by a
     * successful forceRemoveDevice; disconnectState schedules a reconnect only while it is
     * non-null.
     */
    private BluetoothDevice device;
    private NotificationUtil notificationUtil;

    /**
     * Single-threaded scheduler used only for btQueueWatchdog; connectGatt shuts it down and
     * starts a fresh one on every connection attempt.
     */
    private ScheduledExecutorService bleTaskExecutor;

    //FLAGS
    private boolean isChangingIntensity, isChangingPlayPauseState, initialCharUpdate;
    /**
     * isDisconnecting guards disconnectState against re-entry; it is set there and cleared in
     * setupDeviceForUse, or at once when no device is known.
     */
    private boolean isScanning, isReadingError, isHeartbeatDisconnect, isBonding, isDisconnecting;
    /**
     * isDeviceConnected becomes true in deviceConnected, reached from continueBondingWithDevice,
     * and false in onDeviceDisconnected; startForceReadTimer and the debugClear methods check it.
     */
    private boolean isDeviceConnected, isReadingCompliancyData, isReadingLastCompliancyData, isUpdatingControllerDate;
    /**
     * didCompleteSecondStageBonding marks that the key exchange reply has been written to the
     * acknowledgement characteristic, so the next acknowledgement read is checked as the handshake
     * result; isWritingTreatmentData marks an upload whose result arrives on the same
     * characteristic.
     */
    private boolean didCompleteSecondStageBonding, isWritingTreatmentData;
    /**
     * Set in onDestroy before its final disconnectState, so the reconnect posted there does
     * nothing.
     */
    private boolean isServiceDestroyed;
    /**
     * Exposed through getIsRefreshable; set true when a bonded device exists after a disconnect or
     * adapter power-on, and false once a connection is made or stored-device clearing is
     * requested. This class only writes it.
     */
    private AtomicBoolean isRefreshableLock = new AtomicBoolean(true);
    /**
     * True from the moment processBLETaskQueue claims a task until a GATT callback, onCancelled,
     * the watchdog, clearBLETaskQueue or deviceDisconnected releases it; while it is true, newly
     * added tasks only wait in the queue.
     */
    private AtomicBoolean isCurrentlyProcessingBLETask = new AtomicBoolean(false);

    //STORE BLE TASKS IN QUEUE
    private LinkedBlockingQueue<BLETask> bleTaskLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * The queue is a FIFO of pending GATT operations, and each add method skips a task that
     * contains finds already queued and then tries to start the queue. currentBLETask is the task
     * taken from it and running now; callbacks compare the characteristic they received with it to
     * decide whether it has finished.
     */
    private BLETask currentBLETask = null;

    // Discards a BLE task that has been running for too long so the queue keeps moving
    private final Runnable btQueueWatchdog = new Runnable() {
        @Override
        public void run() {
            // Runs on bleTaskExecutor's thread rather than the main thread. Clearing the task and
            // the busy flag before calling processBLETaskQueue lets the next queued task start.
            if (isCurrentlyProcessingBLETask.get() && currentBLETask != null && currentBLETask.runningTime() > MAX_BT_RUNNING_TIME_MILLIS) {
                Timber.e("BLETask is probably bad. discarding it.");
                currentBLETask = null;
                isCurrentlyProcessingBLETask.set(false);
                processBLETaskQueue();
            }
        }
    };
    /*
    #########################################################################################################
     Slendertone BLE State machine
    #########################################################################################################
    */
    private BluetoothGattService connectService;
    /**
     * The three services and the characteristics below are filled in by setupServices and
     * setupCharacteristics after each service discovery and set back to null by
     * deviceDisconnected; parseCharacteristicValue identifies an incoming value by comparing the
     * characteristic object with these fields.
     */
    private BluetoothGattService batteryService;
    private BluetoothGattService deviceInfoService;
    private BluetoothGattCharacteristic batteryInfoCharacteristic;
    private BluetoothGattCharacteristic connectAcknowledgementCharacteristic;
    private BluetoothGattCharacteristic connectBatteryStatusCharacteristic;
    private BluetoothGattCharacteristic connectCompliancySummaryCharacteristic;
    private BluetoothGattCharacteristic connectControllerTimeCharacteristic;
    private BluetoothGattCharacteristic connectErrorCharacteristic;
    private BluetoothGattCharacteristic connectGarmentDataCharacteristic;
    private BluetoothGattCharacteristic connectGarmentSerialCharacteristic;
    private BluetoothGattCharacteristic connectIntensityCharacteristic;
    private BluetoothGattCharacteristic connectPlayPauseCharacteristic;
    private BluetoothGattCharacteristic connectStatusCharacteristic;
    private BluetoothGattCharacteristic connectStimStatusCharacteristic;
    private BluetoothGattCharacteristic connectTreatmentParameterUpdateCharacteristic;
    private BluetoothGattCharacteristic connectTreatmentSummaryCharacteristic;
    private BluetoothGattCharacteristic serialNumberCharacteristic;
    /**
     * Each java.util.Timer runs its tasks on its own background thread, so those tasks call back
     * into this service off the main thread. The methods that start them cancel the previous timer
     * before creating a new one, keeping one pending task per field.
     */
    private Timer heartbeatDisconnectTimer, heartbeatTimer, playPauseTimer, scanTimer, intensityTimer, setDateTimer, readErrorTimer, forceReadTimer;
    /**
     * The scan result passed to connectToBluetoothDevice; during bonding it supplies the device to
     * bond with, and continueBondingWithDevice copies its device into device and stores the
     * address.
     */
    private ConnectDiscoveredController discoveredController;
    private BluetoothGattCharacteristic manufacturerCharacteristic;
    private BluetoothGattCharacteristic softwareRevCharacteristic;
    /**
     * The last record handed to onLastCompliancyDataRead; a later record with the same id is not
     * reported again.
     */
    private ConnectCompliancyData lastKnownCompliancyData;
    /**
     * The latest 18-byte summary; its session total bounds the walk back through older session
     * records.
     */
    private ConnectCompliancyDataSummary compliancyDataSummary;
    private ConnectTreatmentSummary treatmentSummary;
    /**
     * Upload in progress: the validated data plus byte-sized packet counters, shared by
     * updateTreatmentData, the write callback and continueSendingTreatmentData, and reset after
     * the acknowledgement result or on disconnect.
     */
    private byte[] treatmentData;
    private byte totalTreatmentPacketsToSend = 0;
    private byte nextTreatmentPacketToSend = 0;
    private CompositeSubscription compositeSubscription;
    /**
     * -1 means no battery reading has arrived since the last disconnect.
     */
    private int batteryPercentage = -1;
    private int intensityLevel = 0;
    private int bondFailureRetry;
    /**
     * Starting states; deviceDisconnected puts controllerState and stimulationState back to these
     * values, while batteryState keeps its last value.
     */
    private BatteryState batteryState = BatteryState.ACTIVE;
    private ControllerState controllerState = ControllerState.POWER_OFF;
    private StimulationState stimulationState = StimulationState.UNKNOWN;

    /**
     * Handles adapter and bond broadcasts on the main thread. Every adapter state, including the
     * ERROR default, is forwarded to listeners before the service acts on it.
     */
    private final BroadcastReceiver bondingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Timber.e("Action = " + action);

            //*** Bluetooth state changes
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Timber.e("ACTION_STATE_CHANGED");
                // EXTRA_STATE falls back to BluetoothAdapter.ERROR when missing, which matches no
                // case and lands in default.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                bluetoothConnectionState(state);
                switch (state) {
                    // Both STATE_TURNING_OFF and STATE_OFF run disconnectState; the
                    // isDisconnecting guard turns the second call into a no-op unless a reconnect
                    // has reset the flag in between.
                    case BluetoothAdapter.STATE_OFF:
                        Timber.e("ACTION_STATE_CHANGED STATE_OFF");
                        disconnectState();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Timber.e("ACTION_STATE_CHANGED STATE_TURNING_OFF");
                        disconnectState();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Timber.e("ACTION_STATE_CHANGED STATE_ON");
                        // When the adapter comes back on, checkForBondedDevice both reports and
                        // repairs the stored device: it may pick the bonded controller into device
                        // or remove stale bonds. No reconnect is started here.
                        setIsRefreshable(checkForBondedDevice());
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Timber.e("ACTION_STATE_CHANGED STATE_TURNING_ON");
                        break;
                    default:
                        Timber.e("ACTION_STATE_CHANGED default reached");
                        break;
                }

            }
            //*** Bond state changes
            else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                Timber.e("ACTION_BOND_STATE_CHANGED");
                // Bond events for devices other than the stored or currently bonding one are
                // ignored, so pairing another peripheral cannot raise bond errors or start the
                // second stage.
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bondDevice == null || !isTrackedBondDevice(bondDevice)) {
                    return;
                }
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        Timber.e("ACTION_BOND_STATE_CHANGED BOND_NONE");
                        // A bond dropping to NONE while the controller is believed to be on counts
                        // as a bonding failure; errorDidOccur then clears the stored device and
                        // resets connection state.
                        if (controllerState != ControllerState.POWER_OFF)
                            errorDidOccur(new SlendertoneThrowable("Bonding Failed", ErrorState.BOND_NONE));
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Timber.e("ACTION_BOND_STATE_CHANGED BOND_BONDING");
                        Timber.d("Device is bonding, but not bonded yet");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Timber.e("ACTION_BOND_STATE_CHANGED BOND_BONDED");
                        Timber.d("Device first stage bonding successful");
                        // The first stage is the system pairing; the second stage, started here,
                        // is the key exchange over the acknowledgement characteristic.
                        secondStageBonding();
                        break;
                    default:
                        Timber.e("ACTION_BOND_STATE_CHANGED default reached");
                        break;
                }
            }
        }
    };

    private List<ConnectCompliancyData> connectCompliancyDataList = new ArrayList<>(MAX_SESSIONS_ON_CONTROLLER);

    /**
     * GATT callbacks arrive on a binder thread, not the main thread; only service discovery is
     * moved to the main thread. Read, write and descriptor callbacks release the current queued
     * task and start the next one.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // The last newState handled; repeated reports of the same state are ignored unless the
        // status is GATT_ERROR. As it lives in the single callback object used by every
        // connectGatt call, it carries over between connections.
        private int oldState = -1;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Timber.d("Connection State Change: " + status + " -> " + connectionState(newState).toUpperCase());

            // GATT_ERROR closes the client instead of only disconnecting, and clears
            // isDisconnecting so that disconnectState runs even when a disconnect is already in
            // progress; closing also nulls bluetoothGatt so the next connect builds a new client.
            if (status == GATT_ERROR) {
                Timber.e("GATT_ERROR Occurred");
                closeGatt();
                isDisconnecting = false;
                disconnectState();
            } else if (oldState != newState) {
                oldState = newState;

                switch (newState) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        disconnectState();
                        break;

                    case BluetoothProfile.STATE_CONNECTED:
                        // Only a successful connect to a known device, or one made during bonding,
                        // goes on to discovery. The heartbeat timers are cancelled so a pending
                        // soft disconnect cannot tear down the new link, and the queue is cleared
                        // because its tasks were built with the previous client.
                        if (status == BluetoothGatt.GATT_SUCCESS && (device != null || isBonding)) {

                            if (heartbeatDisconnectTimer != null) {
                                heartbeatDisconnectTimer.cancel();
                            }
                            if (heartbeatTimer != null) {
                                heartbeatTimer.cancel();
                            }

                            setIsRefreshable(false);
                            clearBLETaskQueue();

                            // With initialCharUpdate false, the first notification after
                            // connecting queues an intensity read, and ForceReadTimerTask keeps
                            // polling until that notification arrives.
                            initialCharUpdate = false;

                            changeConnectionPriority(true);

                            if (bluetoothAdapter.isDiscovering()) {
                                bluetoothAdapter.cancelDiscovery();
                            }

                            // discoverServices only reports whether the request started; the
                            // result arrives in onServicesDiscovered.
                            Timber.d("Discovering Services -> " + gatt.discoverServices());

                        } else if (status == BluetoothGatt.GATT_FAILURE) {
                            Timber.e("GATT_FAILURE Occurred");
                        }
                        break;
                }
            }
            //END OF ONCONNECTIONSTATECHANGE
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {

            // Observable.just wraps the callback arguments and the subscriber runs on the main
            // thread, so setupServices and everything it queues start from the main thread. The
            // subscription is held in compositeSubscription so onDestroy can clear it.
            compositeSubscription.add(Observable.just(new CharReadWrite(gatt, null, status))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CharReadWrite>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("Service discovered subscription complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Failed discover services");
                        }

                        @Override
                        public void onNext(CharReadWrite charReadWrite) {
                            Timber.d("Successfully checked if Bluetooth is enabled");
                            whichUuid(charReadWrite);
                            // On failure the service and characteristic fields stay null, so later
                            // add calls find null characteristics and return without queuing.
                            if (charReadWrite.getStatus() == BluetoothGatt.GATT_SUCCESS) {
                                Timber.d("Successfully discovered services");
                                setupServices(charReadWrite.getGatt());
                            } else {
                                Timber.e("Failed discover services");
                            }
                        }
                    }));
        }//****END OF SERVICES DISCOVERED****

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            whichUuid(characteristic.getUuid());
            Timber.d("Characteristic %s Read with status %d", characteristic.getUuid().toString(), status);
            //**** begin bond check
            //first check that if we have errors and are in a bond state
            if (characteristic == connectErrorCharacteristic && status != BluetoothGatt.GATT_SUCCESS) {
                // A failed read of the error characteristic is taken as a bond problem. With a
                // bond present, GATT_INSUFFICIENT_AUTH disconnects and lets the reconnect try
                // again, while any other status reports OBSOLETE_BOND_INFO, which clears the
                // stored device; without a bond it reports BOND_FAILURE.
                if (checkForBondedDevice()) {
                    if (status == GATT_INSUFFICIENT_AUTH) {
                        Timber.e("Characteristic read failed with GATT_INSUFFICIENT_AUTH");
                        disconnectState();
                    } else {
                        errorDidOccur(new SlendertoneThrowable("Obsolete Bond", ErrorState.OBSOLETE_BOND_INFO));
                    }
                } else {
                    errorDidOccur(new SlendertoneThrowable("Bond Failure", ErrorState.BOND_FAILURE));
                }
            }
            //**** end bond check
            //**** begin bleTaskLinkedBlockingQueue check
            else {
                // The current task ends only when it matches this characteristic, so a read that
                // completes for another reason, such as a direct read from a timeout timer, does
                // not end an unrelated task.
                if (currentBLETask != null && currentBLETask.matchesCharacteristicRead(characteristic)) {
                    //check if we're currently reading a characteristic
                    //if current characteristic matches the one we just read, move onto the next task
                    currentBLETask = null;
                    isCurrentlyProcessingBLETask.set(false);
                    processBLETaskQueue();
                }
            }
            //**** end bleTaskLinkedBlockingQueue check

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Parsing runs after the next task has been started, so reads queued by the parser
                // line up behind tasks already waiting.
                parseCharacteristicValue(characteristic);
            } else if (status == GATT_BUSY) {
                // GATT_BUSY on any read forces a full disconnect and the reconnect that follows
                // it.
                disconnectState();
            } else {
                Timber.e("Failed to parse characteristic");
            }
        }//****END OF CHAR READ****

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            whichUuid(characteristic.getUuid());
            Timber.d("Characteristic %s Write with status %d", characteristic.getUuid(), status);

            //**** begin bleTaskLinkedBlockingQueue check
            //check if we're currently writing a characteristic
            if (currentBLETask != null && currentBLETask.matchesCharacteristicWrite(characteristic)) {
                // A write releases the current task in the same way as a read, by matching the
                // characteristic.
                currentBLETask = null;
                isCurrentlyProcessingBLETask.set(false);
                //we must process the next BLE task
                processBLETaskQueue();
            }
            //**** end bleTaskLinkedBlockingQueue check

            //**** begin characteristic write operation
            if (!didCompleteSecondStageBonding && characteristic == connectAcknowledgementCharacteristic) {
                // While didCompleteSecondStageBonding is false, a write to the acknowledgement
                // characteristic is taken as the key exchange reply; reading the characteristic
                // back returns the handshake result checked in processAcknowledgeChar.
                didCompleteSecondStageBonding = true;
                Timber.d("Requesting second read of ack after bonding");
                addReadToQueue(connectAcknowledgementCharacteristic);
            } else if (characteristic == connectTreatmentParameterUpdateCharacteristic) {
                //if we've gotten the callback that the write was successful, check if more
                //packets need to be sent.
                nextTreatmentPacketToSend++;
                // Each completed write of the treatment characteristic advances the packet
                // counter: the header write moves it from 1 to 2, and continueSendingTreatmentData
                // stops once it passes the total.
                continueSendingTreatmentData();
            } else if (characteristic == connectControllerTimeCharacteristic) {
                // After a time write or a compliancy command write the characteristic is read
                // back: the time read feeds checkDeviceTime, and the compliancy read returns the
                // requested summary or session record.
                addReadToQueue(connectControllerTimeCharacteristic);
            } else if (characteristic == connectCompliancySummaryCharacteristic) {
                addReadToQueue(connectCompliancySummaryCharacteristic);
            }
            //**** end characteristic write operation
        }//****END OF CHAR WRITE****

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Timber.d("Parsing Updated Characteristic");
            whichUuid(characteristic.getUuid());
            // Only the first notification after connecting triggers the intensity read; the flag
            // also tells ForceReadTimerTask that notifications are flowing.
            if (!initialCharUpdate) {
                addReadToQueue(connectIntensityCharacteristic);
                initialCharUpdate = true;
            }
            parseCharacteristicValue(characteristic);
        }//****END OF CHAR CHANGE****

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Unlike reads and writes, a descriptor write releases whichever task is current
            // without checking that it matches.
            Timber.d("Characteristic Notification with status %d", status);
            whichUuid(descriptor.getCharacteristic().getUuid());
            //**** begin bleTaskLinkedBlockingQueue check
            //we must process the next BLE task
            currentBLETask = null;
            BLEControlService.this.isCurrentlyProcessingBLETask.set(false);
            processBLETaskQueue();
            //**** end bleTaskLinkedBlockingQueue check
        }//****END OF NOTIFICATION WRITE****

        // Names the profile states for logging; any other value is logged as its number.
        private String connectionState(final int status) {
            switch (status) {
                case BluetoothProfile.STATE_CONNECTED:
                    return "Connected";
                case BluetoothProfile.STATE_DISCONNECTED:
                    return "Disconnected";
                case BluetoothProfile.STATE_CONNECTING:
                    return "Connecting";
                case BluetoothProfile.STATE_DISCONNECTING:
                    return "Disconnecting";
                default:
                    return String.valueOf(status);
            }
        }
    };//****END OF BLEGATTCALLBACK****

    /**
     * Sends the data packet numbered nextTreatmentPacketToSend, from packet 2 on, each time
     * onCharacteristicWrite reports a write of the treatment characteristic; it writes straight to
     * the client, outside the task queue. Packet n carries data from offset 8 + (n - 2) * 10. With
     * 30 bytes and 4 packets: packet 2 sends data[8..17], packet 3 data[18..27], packet 4
     * data[28..29] padded with eight zero bytes, and when the counter reaches 5 the method
     * returns.
     */
    private void continueSendingTreatmentData() {
        // packetlen = 10 (data)
        if (nextTreatmentPacketToSend > totalTreatmentPacketsToSend) {
            // we are all complete
            return;
        }
        // Buffer for characteristic, required is a packet number (1 byte),
        // and up to a max 10 bytes of data (always remains 11 bytes)
        // unclear what will happen if we need to slice within a packet
        ByteBuffer buffer = ByteBuffer.allocate(11);
        // the first 8 bytes of data go in the header packet, the data packets then follow in steps of 10 bytes
        int currentTreatmentPacketAddress = 8 + ((nextTreatmentPacketToSend - 2) * 10);
        // calculate the number of bytes to send, either 10, or the remaining number left to send.
        // the required number of packets should have been calculated.
        int packetCount = (treatmentData.length < (currentTreatmentPacketAddress + 10)) ? (treatmentData.length - currentTreatmentPacketAddress) : 10;
        // add the packet sequence number to the characteristic buffer
        buffer.put(0, nextTreatmentPacketToSend);
        // Buffer slot i takes data[address + i - 1], so slots 1 to packetCount hold the packet's
        // bytes in order after the sequence number in slot 0.
        for (int i = 1; i <= packetCount; i++) {
            // add in the required amount of packet data.
            buffer.put(i, treatmentData[(currentTreatmentPacketAddress - 1 + i)]);
        }
        if (packetCount < 10) {
            // need to fill with blank data
            for (int j = packetCount + 1; j <= 10; j++) {
                buffer.put(j, (byte) 0);
            }
        }

        Timber.d("Next Treatment update packet %s", HexUtils.byteArrayToHex(buffer.array()));
        // After the last packet is written, the controller's verdict arrives on the
        // acknowledgement characteristic and is handled in processAcknowledgeChar while
        // isWritingTreatmentData is set.
        connectTreatmentParameterUpdateCharacteristic.setValue(buffer.array());
        bluetoothGatt.writeCharacteristic(connectTreatmentParameterUpdateCharacteristic);
    }

    /**
     * Compares a 16-bit sum of every byte, each taken unsigned and with bytes 2 and 3 counted as
     * zero, with the little-endian value stored in bytes 2 and 3; both sides wrap at 16 bits.
     * Example: {01, 02, 08, 00, 05} stores 0x0008 = 8 and sums 1 + 2 + 5 = 8, so it passes. The
     * data needs at least 4 bytes, or getShort throws IndexOutOfBoundsException.
     */
    private boolean validateTreatmentData(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // first packet is the header packet with bytes [0..7]
        // checksum located in bytes 2 and 3 of the header packet, little-endian or reverse byte order
        // so calculate from 2
        short checksum = buffer.getShort(2);
        Timber.d("Validating data before treatment update. checksum is %d", checksum);

        // checksum is calculated over all of the data, with bytes 2 & 3 taken as 0
        int itemCount = data.length;

        // copy the array so we are not affecting the original data
        byte[] val = new byte[itemCount];
        // The copy leaves the caller's array intact, since that same array is kept as
        // treatmentData and sent with its checksum bytes.
        System.arraycopy(data, 0, val, 0, data.length);

        // set the checksum values to 0
        val[2] = 0;
        val[3] = 0;

        // calculate
        short checksumCalculated = 0;
        for (int x = 0; x < itemCount; x++) {
            // Masking with 0xff adds each byte as 0 to 255 rather than as a negative number; for
            // example 0xF0 adds 240, not -16.
            checksumCalculated += val[x] & 0xff;
        }

        if (checksumCalculated == checksum) {
            Timber.d("Checksums match for treatment update");
            return true;
        } else {
            //error
            Timber.e("Checksum failure. Data checksum = %d , computed checksum = %d", checksum, checksumCalculated);
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("BLEControlService onBind called");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.d("BLEControlService onUnbind called");
        // Returning true makes the system call onRebind, rather than onBind, when clients bind
        // again after all of them have unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Timber.d("BLEControlService onRebind called");
    }

    /**
     * Sets up what the rest of the service relies on: the subscription holder, the adapter, the
     * broadcast receiver, the LE scanner and the watchdog executor. Without an adapter the
     * receiver and scanner are not set up, so adapter and bond broadcasts are never received.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("BLEControlService onCreate called");

        compositeSubscription = new CompositeSubscription();

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.getBondedDevices();
            registerReceiver(bondingReceiver, BLE_INTENT_FILTER);
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        bleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
        // The watchdog first runs 5 s after creation and then every 5 s on the executor's single
        // thread.
        bleTaskExecutor.scheduleAtFixedRate(btQueueWatchdog, MAX_BT_RUNNING_TIME_MILLIS, MAX_BT_RUNNING_TIME_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Each start clears the gathered compliancy records. With a bonded device known,
     * disconnectState resets state and, since device is now set, schedules a reconnect 150 ms
     * later; otherwise listeners hear that there is no device. START_NOT_STICKY means the system
     * does not recreate the service after killing it unless a new start is sent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Timber.d("Starting BLE SERVICE. flags -> %d, startId -> %d", flags, startId);

        if (connectCompliancyDataList != null) {
            connectCompliancyDataList.clear();
        }

        if (checkForBondedDevice()) {
            disconnectState();
        } else {
            hasDevice(false);
        }

        return Service.START_NOT_STICKY;
    }

    //****END OF ONSTARTCOMMAND****
    @Override
    public void onDestroy() {
        // Order matters here: isServiceDestroyed is set before disconnectState so the reconnect
        // that call posts finds the flag and does nothing, and listeners are cleared only
        // afterwards so they can still hear the disconnect.
        scanForDevices(false);
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
        // unregisterReceiver throws when the receiver was never registered, as when onCreate found
        // no adapter; the exception is ignored so shutdown continues.
        try {
            unregisterReceiver(bondingReceiver);
        } catch (Exception e) {
        }

        isServiceDestroyed = true;
        disconnectState();
        clearListeners();
        if (bleTaskExecutor != null) {
            bleTaskExecutor.shutdown();
        }
        Timber.w("BLEControlService onDestroy called");
        super.onDestroy();
    }

    /**
     * Called by a BLETask that gives up. Only the current task can free the queue, so a
     * cancellation from a task that is no longer current is ignored.
     */
    @Override
    public void onCancelled(BLETask t) {
        if (currentBLETask == t) {
            Timber.w("BLEControlService onCancelled called");
            currentBLETask = null;
            isCurrentlyProcessingBLETask.set(false);
            processBLETaskQueue();
        }
    }

    /**
     * Handles results from both scan paths, since scanCallback forwards its results here. A device
     * counts as a controller if it lists the connect service UUID or if the service UUID bytes
     * appear in the raw record in either byte order; only results whose
     * ConnectDiscoveredController has manufacturer data are passed to listeners.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        //FUNCTION FOR CALLBACK FUNCTION
        if (isSlendertoneConnectDevice(device) || HexUtils.arrayContainsArray(scanRecord, Constants.SERVICE_UUID_BYTES) ||
                HexUtils.arrayContainsArray(HexUtils.reverseArray(scanRecord), Constants.SERVICE_UUID_BYTES)) {
            final String hex = HexUtils.byteArrayToHex(scanRecord);
            Timber.d("BLE scan discovered Slendertone controller %s with RSSI %d : [%s] \n%s\n%s", device.getName(), rssi, device.getAddress(), device, hex);
            final ConnectDiscoveredController deviceFound = new ConnectDiscoveredController(device, scanRecord);
            if (deviceFound.isManufacturerDataPresent()) {
                // Any existing bond with the found device is removed before it is offered to
                // listeners. A successful removal also clears the service's own device field and
                // disconnects the client, whichever device was found.
                forceRemoveDevice(device);//Remove the device if present in android memory.
                deviceFound(deviceFound);
            } else {
                Timber.d("Found a Slendertone device with correct service, but no custom manufacturing data. We cannot determine serial number");
            }
        } else {
            Timber.d("Found a non-Slendertone device: %s", device.getName());
        }
    }
/*
    #########################################################################################################
     Connection
    #########################################################################################################
    */

    private void disconnectState() {
        // Central teardown used on adapter power-off, GATT errors, timeouts, the heartbeat and
        // treatment success. The isDisconnecting guard turns repeated calls into no-ops until
        // setupDeviceForUse runs or, when no device is known, until this call ends.
        if (isDisconnecting) {
            return;
        }
        isDisconnecting = true;
        Timber.w("BLEControlService disconnectState called");
        // The bonded check runs first because it may set device from the bonded list, which
        // decides below whether a reconnect is scheduled.
        setIsRefreshable(checkForBondedDevice());
        stopForceReadTimer();

        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Disconnecting rather than closing keeps bluetoothGatt available for setupDeviceForUse to
        // call discoverServices on; connectGatt closes it later.
        disconnectGatt();
        clearBLETaskQueue();

        //ResetAll BLE states;
        deviceDisconnected();

        // With a known device, every disconnect is followed by a reconnect after
        // SETUP_DEVICE_DELAY_N (150 ms) on the main looper, unless the service has been destroyed.
        if (device != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isServiceDestroyed) {
                        setupDeviceForUse();
                    }
                }
            }, SETUP_DEVICE_DELAY_N);
        } else {
            isDisconnecting = false;
        }
    }

    /**
     * Leaves bluetoothGatt set; the outcome of the disconnect arrives later through
     * onConnectionStateChange.
     */
    private void disconnectGatt() {
        if (bluetoothGatt != null) {
            Timber.d("BLEControlService disconnectGatt called");
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Releases the client and nulls the field; until connectGatt creates a new client, the add
     * methods drop every request.
     */
    private void closeGatt() {
        if (bluetoothGatt != null) {
            Timber.d("BLEControlService closeGatt called");
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /*
    #########################################################################################################
     Slendertone Controller Logic
    #########################################################################################################
    */

    boolean checkForBondedDevice() {
        // Looks for the stored address among the bonded devices and sets device on a match. When
        // bonded devices exist but device stays null, or when none are bonded, clearStoredDevice
        // runs and removes bonds. Returns true only if the adapter is on, at least one device is
        // bonded and device is non-null afterwards; a device set earlier is not replaced when no
        // address matches.
        boolean checkForBondResult = false;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.getBondedDevices() != null && !bluetoothAdapter.getBondedDevices().isEmpty()) {
                if (!TextUtils.isEmpty(SlendertoneBLELibraryPreferenceManager.getDeviceAddress(getApplicationContext()))) {
                    String preferenceDeviceAddress = SlendertoneBLELibraryPreferenceManager.getDeviceAddress(getApplicationContext());

                    for (BluetoothDevice candidate : bluetoothAdapter.getBondedDevices()) {
                        if (preferenceDeviceAddress.equals(candidate.getAddress())) {
                            device = candidate;
                            break;
                        }
                    }

                } else {
                    Timber.e("Device found in BLE Adapter, but device MAC address does not exist in shared preferences");
                }
                if (device == null) {
                    Timber.w("No bonded device found");
                    //no bonded device exists
                    clearStoredDevice();
                } else {
                    Timber.d("Bonded device found");
                }

                if (device != null) {
                    checkForBondResult = true;
                }
            } else {
                //no bonded device exists
                clearStoredDevice();
            }
        }
        return checkForBondResult;
    }

    /**
     * Reconnect step posted by disconnectState. It clears isDisconnecting so later disconnects run
     * again, asks the old client to rediscover services and refreshes its cache when that request
     * is refused, then opens a new connection to device. With the adapter off it does nothing.
     */
    private void setupDeviceForUse() {

        Timber.i("Setting up device for use");
        isDisconnecting = false;

        if (bluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter.isEnabled()) {
            // Previously connected device.  Try to reconnect.
            if (bluetoothGatt != null) {
                if (!bluetoothGatt.discoverServices()) {
                    refreshDeviceCache(bluetoothGatt);
                }
            }

            if (device == null) {
                Timber.e("No device available, unable to setup device for use");
                hasDevice(false);
            } else {
                // Directly connect to the device, rather than re-enable scanning.
                connectGatt(device, false);
            }
        } else {
            Timber.w("Bluetooth not enabled, skipping device setup.");
        }
    }

    /**
     * Logging only: names the characteristic inside the wrapper, skipping nulls at each level.
     */
    private void whichUuid(final CharReadWrite charReadWrite) {
        if (charReadWrite != null) {
            if (charReadWrite.getCharacteristic() != null) {
                if (charReadWrite.getCharacteristic().getUuid() != null) {
                    whichUuid(charReadWrite.getCharacteristic().getUuid());
                }
            }
        }
    }

    /**
     * Logs a name for a known service or characteristic UUID, or UNKNOWN_UUID; it has no other
     * effect.
     */
    private void whichUuid(final UUID uuid) {
        Timber.i(uuid.equals(Constants.CONNECT_SERVICE_UUID) ? "CONNECT_SERVICE_UUID" :
                uuid.equals(Constants.BATTERY_SERVICE_UUID) ? "BATTERY_SERVICE_UUID" :
                        uuid.equals(Constants.DEVICE_INFO_SERVICE_UUID) ? "DEVICE_INFO_SERVICE_UUID" :
                                uuid.equals(Constants.CONNECT_STATUS_CHARACTERISTIC_UUID) ? "CONNECT_STATUS_CHARACTERISTIC_UUID" :
                                        uuid.equals(Constants.CONNECT_INTENSITY_CHARACTERISTIC_UUID) ? "CONNECT_INTENSITY_CHARACTERISTIC_UUID" :
                                                uuid.equals(Constants.CONNECT_PLAY_PAUSE_CHARACTERISTIC_UUID) ? "CONNECT_PLAY_PAUSE_CHARACTERISTIC_UUID" :
                                                        uuid.equals(Constants.CONNECT_GARMENT_DATA_CHARACTERISTIC_UUID) ? "CONNECT_GARMENT_DATA_CHARACTERISTIC_UUID" :
                                                                uuid.equals(Constants.CONNECT_ACKNOWLEDGEMENT_CHARACTERISTIC_UUID) ? "CONNECT_ACKNOWLEDGEMENT_CHARACTERISTIC_UUID" :
                                                                        uuid.equals(Constants.CONNECT_COMPLIANCY_SUMMARY_CHARACTERISTIC_UUID) ? "CONNECT_COMPLIANCY_SUMMARY_CHARACTERISTIC_UUID" :
                                                                                uuid.equals(Constants.CONNECT_TREATMENT_SUMMARY_CHARACTERISTIC_UUID) ? "CONNECT_TREATMENT_SUMMARY_CHARACTERISTIC_UUID" :
                                                                                        uuid.equals(Constants.CONNECT_BATTERY_STATUS_CHARACTERISTIC_UUID) ? "CONNECT_BATTERY_STATUS_CHARACTERISTIC_UUID" :
                                                                                                uuid.equals(Constants.CONNECT_GARMENT_SERIAL_CHARACTERISTIC_UUID) ? "CONNECT_GARMENT_SERIAL_CHARACTERISTIC_UUID" :
                                                                                                        uuid.equals(Constants.CONNECT_TREATMENT_PARAMETER_UPDATE_CHARACTERISTIC_UUID) ? "CONNECT_TREATMENT_PARAMETER_UPDATE_CHARACTERISTIC_UUID" :
                                                                                                                uuid.equals(Constants.CONNECT_ERROR_CHARACTERISTIC_UUID) ? "CONNECT_ERROR_CHARACTERISTIC_UUID" :
                                                                                                                        uuid.equals(Constants.CONNECT_CONTROLLER_TIME_CHARACTERISTIC_UUID) ? "CONNECT_CONTROLLER_TIME_CHARACTERISTIC_UUID" :
                                                                                                                                uuid.equals(Constants.CONNECT_STIM_STATUS_CHARACTERISTIC_UUID) ? "CONNECT_STIM_STATUS_CHARACTERISTIC_UUID" :
                                                                                                                                        uuid.equals(Constants.BATTERY_CHARACTERISTIC_UUID) ? "BATTERY_CHARACTERISTIC_UUID" :
                                                                                                                                                uuid.equals(Constants.SERIAL_NUMBER_CHARACTERISTIC_UUID) ? "SERIAL_NUMBER_CHARACTERISTIC_UUID" :
                                                                                                                                                        uuid.equals(Constants.SOFTWARE_REV_CHARACTERISTIC_UUID) ? "SOFTWARE_REV_CHARACTERISTIC_UUID" :
                                                                                                                                                                uuid.equals(Constants.MANUFACTURER_CHARACTERISTIC_UUID) ? "MANUFACTURER_CHARACTERISTIC_UUID" :
                                                                                                                                                                        "UNKNOWN_UUID");
    }

    /**
     * Runs the connect on the main thread through a one-item Observable. Each attempt replaces the
     * watchdog executor, re-reads the default adapter, cancels discovery, then disconnects and
     * closes any earlier client before connectGatt opens a new one on the LE transport, so the
     * field holds one client at a time. Connection progress arrives in gattCallback.
     */
    private void connectGatt(final BluetoothDevice bluetoothDevice, final boolean autoConnect) {
        compositeSubscription.add(Observable.just(new GattConnect(bluetoothDevice, autoConnect))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GattConnect>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.w("Failed to connect to Bluetooth Gatt");
                    }

                    @Override
                    public void onNext(GattConnect gattConnect) {
                        // Previously connected device.  Try to reconnect.
                        if (bleTaskExecutor != null) {
                            bleTaskExecutor.shutdown();
                        }
                        bleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
                        bleTaskExecutor.scheduleAtFixedRate(btQueueWatchdog, MAX_BT_RUNNING_TIME_MILLIS, MAX_BT_RUNNING_TIME_MILLIS, TimeUnit.MILLISECONDS);
                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                            return;
                        }

                        Timber.d("connectGatt -> Creating new Gatt Instance");
                        if (bluetoothAdapter.isDiscovering()) {
                            bluetoothAdapter.cancelDiscovery();
                        }
                        disconnectGatt();
                        closeGatt();
                        bluetoothGatt = bluetoothDevice.connectGatt(getApplicationContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);

                        // During bonding an extra connect call is made on the fresh client.
                        if (isBonding && bluetoothGatt != null) {
                            bluetoothGatt.connect();
                        }
                    }
                }));
    }

    /**
     * Runs after the system reports BOND_BONDED. The error read lets a pairing failure surface in
     * onCharacteristicRead; the acknowledgement read returns the bytes that processAcknowledgeChar
     * passes to ProcessKeyExchange.
     */
    private void secondStageBonding() {
        Timber.d("Second Stage Bonding");
        Timber.d("Reading error characteristic just in case we get an error when pairing");
        if (connectErrorCharacteristic != null) {
            addReadToQueue(connectErrorCharacteristic);
        }
        Timber.d("Requesting first read of ack after bonding");
        addReadToQueue(connectAcknowledgementCharacteristic);
    }

    /**
     * Any exception from the request is logged and ignored; the boolean result is only logged, so
     * a refused request leaves the priority unchanged.
     */
    private void changeConnectionPriority(boolean isPriorityHigh) {
        if (bluetoothGatt != null) {
            try {
                if (isPriorityHigh) {
                    final boolean didConnectionPriorityChange = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    Timber.d("Connection Priority changed to CONNECTION_PRIORITY_HIGH success? = %s", didConnectionPriorityChange);
                } else {
                    final boolean didConnectionPriorityChange = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
                    Timber.d("Connection Priority changed to CONNECTION_PRIORITY_LOW_POWER success? = %s", didConnectionPriorityChange);
                }
            } catch (Exception e) {
                Timber.e(e, "Connection Priority failed to change");
            }
        }
    }

    /**
     * Writes at once, outside the task queue; it is used for the key exchange reply. Nothing is
     * written while the adapter, client or characteristic is null, and a refused write is only
     * logged.
     */
    private void writeDataToCharacteristic(final BluetoothGattCharacteristic characteristic, byte[] dataToWrite) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        if (characteristic == null) {
            return;
        }

        characteristic.setValue(dataToWrite);
        if (bluetoothGatt.writeCharacteristic(characteristic)) {
            Timber.d("Write Successful");
        } else {
            Timber.e("Write Failed");
        }
    }

    /**
     * Records the three services by UUID and hands each discovered service to setupCharacteristics
     * in discovery order. Finding the connect service during bonding starts system pairing with
     * createBond when the device has no bond yet; the outcome comes back through bondingReceiver.
     */
    private void setupServices(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        final List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            Timber.i("Service discovered: %s", service.getUuid().toString());
            if (service.getUuid().equals(Constants.CONNECT_SERVICE_UUID)) {
                connectService = service;
                if (discoveredController != null) {
                    if (discoveredController.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
                        Timber.d("Creating bond with : %s", discoveredController.getDevice().getAddress());
                        discoveredController.getDevice().createBond();
                    }
                }
            } else if (service.getUuid().equals(Constants.DEVICE_INFO_SERVICE_UUID)) {
                deviceInfoService = service;
            } else if (service.getUuid().equals(Constants.BATTERY_SERVICE_UUID)) {
                batteryService = service;
            }
            setupCharacteristics(service);
        }
    }

    /**
     * Fills the characteristic fields for the service it is given. setupServices must record the
     * service first, since the matching compares against the stored service's UUID.
     */
    private void setupCharacteristics(BluetoothGattService service) {
        if (service == null) {
            return;
        }
        // CHARACTERISTICS //
        if (connectService != null && service.getUuid().equals(connectService.getUuid())) {
            Timber.d("Found connect service");
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                Timber.d("Found UUID = %s", characteristic.getUuid());
                if (characteristic.getUuid().equals(Constants.CONNECT_STATUS_CHARACTERISTIC_UUID)) {
                    connectStatusCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_INTENSITY_CHARACTERISTIC_UUID)) {
                    connectIntensityCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_PLAY_PAUSE_CHARACTERISTIC_UUID)) {
                    connectPlayPauseCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_GARMENT_DATA_CHARACTERISTIC_UUID)) {
                    connectGarmentDataCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_ACKNOWLEDGEMENT_CHARACTERISTIC_UUID)) {
                    connectAcknowledgementCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_COMPLIANCY_SUMMARY_CHARACTERISTIC_UUID)) {
                    connectCompliancySummaryCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_TREATMENT_SUMMARY_CHARACTERISTIC_UUID)) {
                    connectTreatmentSummaryCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_BATTERY_STATUS_CHARACTERISTIC_UUID)) {
                    connectBatteryStatusCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_GARMENT_SERIAL_CHARACTERISTIC_UUID)) {
                    connectGarmentSerialCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_TREATMENT_PARAMETER_UPDATE_CHARACTERISTIC_UUID)) {
                    connectTreatmentParameterUpdateCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_ERROR_CHARACTERISTIC_UUID)) {
                    connectErrorCharacteristic = characteristic;

                    // Outside bonding, the error characteristic is read first with a 1 s timer: if
                    // no value has been parsed by then, updateControllerErrorTimeout disconnects.
                    // A failed read here is how onCharacteristicRead detects a stale bond.
                    if (!isBonding) {
                        Timber.w("Reading Error Characteristic: " + "CONNECT_ERROR_CHARACTERISTIC_UUID");
                        addReadToQueue(connectErrorCharacteristic);
                        isReadingError = true;
                        updateControllerErrorTimeout();
                    }
                } else if (characteristic.getUuid().equals(Constants.CONNECT_CONTROLLER_TIME_CHARACTERISTIC_UUID)) {
                    connectControllerTimeCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.CONNECT_STIM_STATUS_CHARACTERISTIC_UUID)) {
                    connectStimStatusCharacteristic = characteristic;
                }
            }
        } else if (batteryService != null && service.getUuid().equals(batteryService.getUuid())) {
            Timber.d("Found battery service");
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {

                if (characteristic.getUuid().equals(Constants.BATTERY_CHARACTERISTIC_UUID)) {
                    batteryInfoCharacteristic = characteristic;
                }
            }
        } else if (deviceInfoService != null && service.getUuid().equals(deviceInfoService.getUuid())) {
            Timber.d("Found device info service");
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getUuid().equals(Constants.SERIAL_NUMBER_CHARACTERISTIC_UUID)) {
                    serialNumberCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.SOFTWARE_REV_CHARACTERISTIC_UUID)) {
                    softwareRevCharacteristic = characteristic;
                } else if (characteristic.getUuid().equals(Constants.MANUFACTURER_CHARACTERISTIC_UUID)) {
                    manufacturerCharacteristic = characteristic;
                }

            }
        }
        // SETUP
        if (!isBonding) {
            // This runs once per discovered service; it acts only after all three services are
            // known, and later calls rely on the add methods' contains checks to skip tasks still
            // queued.
            setupCharacteristicsAfterBondedOrConnected();
        }
    }

    /**
     * Queues notification enables and then the initial reads, which run in this order. The
     * software revision read is queued last; parsing it calls continueBondingWithDevice, which
     * completes the connection. Null characteristics are skipped by the add methods.
     */
    private void setupCharacteristicsAfterBondedOrConnected() {
        if (connectService != null && batteryService != null && deviceInfoService != null) {
            addNotificationToQueue(connectErrorCharacteristic, true);
            addNotificationToQueue(batteryInfoCharacteristic, true);
            addNotificationToQueue(connectAcknowledgementCharacteristic, true);
            addNotificationToQueue(connectStatusCharacteristic, true);
            addNotificationToQueue(connectIntensityCharacteristic, true);
            addNotificationToQueue(connectPlayPauseCharacteristic, true);
            addNotificationToQueue(connectBatteryStatusCharacteristic, true);

            addReadToQueue(batteryInfoCharacteristic);
            addReadToQueue(connectAcknowledgementCharacteristic);
            addReadToQueue(connectPlayPauseCharacteristic);
            addReadToQueue(connectBatteryStatusCharacteristic);
            addReadToQueue(connectIntensityCharacteristic);
            addReadToQueue(connectStimStatusCharacteristic);
            addReadToQueue(connectStatusCharacteristic);
            addReadToQueue(connectTreatmentSummaryCharacteristic);
            addReadToQueue(serialNumberCharacteristic);
            addReadToQueue(softwareRevCharacteristic);
            // The force-read timer starts only if isDeviceConnected is already true at this point.
            startForceReadTimer();
        }
    }

    /**
     * Finishes a connection once the software revision has been read. After a new bond it adopts
     * the discovered device and stores its address for later reconnects. When the services and key
     * characteristics are present and bonding is over, it marks the device connected, queues a
     * time check and a compliancy summary request, and asks for high connection priority.
     */
    private void continueBondingWithDevice() {
        Timber.d("Continue bonding with device");
        if (discoveredController != null) {
            if (device != discoveredController.getDevice() && !isBonding) {
                device = discoveredController.getDevice();
                SlendertoneBLELibraryPreferenceManager.setDeviceAddress(getApplicationContext(), device.getAddress());
                Timber.d("Storing device with address : %s", device.getAddress());
            }
        }
        if (connectService != null && batteryService != null && deviceInfoService != null && connectPlayPauseCharacteristic != null && batteryInfoCharacteristic != null &&
                serialNumberCharacteristic != null) {
            if (!isBonding) {
                deviceConnected();
                addReadToQueue(connectControllerTimeCharacteristic);//check to ensure device has correct time.
                readCompliancyDataSummary();
                changeConnectionPriority(true);
            }
        }
    }

    /**
     * Starts the head task when none is running. Each task runs on a new thread; it counts as
     * finished only when one of the release points, such as a matching GATT callback, onCancelled
     * or the watchdog, clears the busy flag.
     */
    private void processBLETaskQueue() {
        Timber.d("Processing BLE task queue. Queue size: %s", bleTaskLinkedBlockingQueue.size());

        if (isCurrentlyProcessingBLETask.get()) {
            Timber.d("BLE task queue is currently being processed");
            return;
        } else if (!bleTaskLinkedBlockingQueue.isEmpty()) {
            // The flag is claimed atomically before take() so that a concurrent caller sees the queue as busy
            // and returns.
            if (!isCurrentlyProcessingBLETask.compareAndSet(false, true)) {
                Timber.d("BLE task queue is currently being processed");
                return;
            }
        } else {
            Timber.d("BLE task queue is empty");
            return;
        }

        try {
            // take removes the head task; the flag claimed above stays set until a release point
            // clears it.
            currentBLETask = bleTaskLinkedBlockingQueue.take();
            Thread thread = new Thread(currentBLETask);
            thread.start();
        } catch (InterruptedException e) {
            Timber.e(e, "Error processing BLE task queue");
        }
    }

    /**
     * Drops every pending task and the current one; read and write callbacks still in flight then
     * find no current task and leave the queue alone.
     */
    private void clearBLETaskQueue() {
        Timber.d("Clearing BLE task queue");
        currentBLETask = null;
        bleTaskLinkedBlockingQueue.clear();
        isCurrentlyProcessingBLETask.set(false);
    }

    /**
     * Calls the client's non-public refresh method by reflection to drop its cached services. Any
     * reflection failure is logged and gives false.
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        if (gatt == null) {
            Timber.e("BluetoothGatt was null, unable to refresh device cache");
            return false;
        }

        boolean result = false;
        try {
            final BluetoothGatt localBluetoothGatt = gatt;
            Method method = localBluetoothGatt.getClass().getMethod("refresh");
            if (method != null) {
                result = (Boolean) method.invoke(localBluetoothGatt);
            }
            Timber.d("BluetoothGatt Cache Refresh Successful : %s", Boolean.toString(result));
        } catch (Exception e) {
            Timber.e(e, "An exception occurred while refreshing GATT cache");
        }
        return result;
    }

    /**
     * Matches by address against the stored device or the device being bonded; a null address
     * never matches.
     */
    private boolean isTrackedBondDevice(BluetoothDevice bondDevice) {
        final String address = bondDevice.getAddress();
        return (device != null && address != null && address.equals(device.getAddress()))
                || (discoveredController != null && discoveredController.getDevice() != null
                && address != null && address.equals(discoveredController.getDevice().getAddress()));
    }

    /**
     * Uses the device's cached service UUIDs; when getUuids returns null the result is false.
     */
    private boolean isSlendertoneConnectDevice(BluetoothDevice device) {
        try {
            if (device.getUuids() != null) {
                for (ParcelUuid parcelUuid : device.getUuids()) {
                    if (parcelUuid.getUuid().equals(Constants.CONNECT_SERVICE_UUID)) {
                        return true;
                    }
                }
            }
        } catch (NullPointerException e) {
            Timber.e(e, "Failed to check if device is Slendertone Connect device");
        }
        return false;
    }

    /**
     * SLENDERTONE BLE FUNCTIONS
     */

    void connectToBluetoothDevice(ConnectDiscoveredController device, AbstractBLEControllerListener listener) {
        // Starts bonding with a scanned controller. Scanning stops and any stored device and
        // matching bonds are cleared first; isBonding then changes how discovery,
        // setupCharacteristics and the acknowledgement reads behave until processAcknowledgeChar
        // ends the handshake.
        Timber.d("Connecting to bluetooth device");
        addListener(listener);
        stopScanning();
        clearStoredDevice();

        isBonding = true;
        discoveredController = device;
        connectGatt(device.getDevice(), false);

    }

    /**
     * Disconnects, removes bonds and reports the outcome through deviceRemoved. With a known
     * device only its bond is removed, and the stored details are cleared only if that works.
     * Without one, each bonded device with the connect service or the matching name is unbonded;
     * the result is the AND of those removals, and after one fails the && skips removal of later
     * matches. With no bonded devices the result is false.
     */
    private void clearStoredDevice() {
        Timber.d("Clearing stored bluetooth devices");
        boolean isDeviceRemoved = false;

        disconnectGatt();
        closeGatt();

        if (device != null) {
            isDeviceRemoved = forceRemoveDevice(device);
            if (isDeviceRemoved) {
                SlendertoneBLELibraryPreferenceManager.clearDeviceDetails(getApplicationContext());
                deviceDisconnected();
            } else {
                Timber.e("Unable to remove bluetooth device from settings");
            }
        } else if (!bluetoothAdapter.getBondedDevices().isEmpty()) {
            isDeviceRemoved = true;
            for (final BluetoothDevice candidate : bluetoothAdapter.getBondedDevices()) {
                if (candidate != null && candidate.getName() != null && candidate.getAddress() != null) {
                    Timber.d("Found bluetooth device in adapter: %s (%s)", candidate.getName(), candidate.getAddress());
                    if (isSlendertoneConnectDevice(candidate) || candidate.getName().equals("Slendertone Connect")) {
                        isDeviceRemoved = isDeviceRemoved && forceRemoveDevice(candidate);
                        Timber.d("Bluetooth device removed: %s (%s)", isDeviceRemoved, candidate.getAddress());
                    }
                } else {
                    Timber.w("Found bluetooth device in adapter, but it was null. SKIPPING.");
                }
            }
        }
        onDeviceRemoved(isDeviceRemoved);
    }

    /**
     * Calls BluetoothDevice's non-public removeBond by reflection. On success it clears the field
     * device, whichever device was passed, and disconnects the client. A reflection failure
     * reports DEVICE_REMOVAL_ERROR and returns false.
     */
    private boolean forceRemoveDevice(BluetoothDevice device) {
        boolean result = false;
        try {
            if (device != null) {
                Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                result = (Boolean) m.invoke(device, (Object[]) null);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to forcibly remove bond");
            errorDidOccur(new SlendertoneThrowable("Clear Bonded Device Failed", ErrorState.DEVICE_REMOVAL_ERROR));
        }
        if (result) {
            this.device = null;
            disconnectGatt();
        }
        Timber.d("Forcibly remove bond successful: %s", result);
        return result;
    }

    /**
     * Enabling stops the force-read timer, starts the 30 s timeout if none is running, and
     * restarts the scan; stopping first is what lets startScanning pass its isScanning guard.
     * Disabling stops the scan and cancels the timeout.
     */
    synchronized void scanForDevices(final boolean enable) {
        if (enable) {
            Timber.d("Preparing to scan BLE devices");

            stopForceReadTimer();
            beginScanTimeOut();

            stopScanning();
            startScanning();
        } else {
            Timber.d("Stopping scan for BLE devices");

            stopScanning();

            resetScanTimeOut();
        }
    }

    /**
     * A running timer is kept, not restarted; restartScanTimeout resets it first to get a fresh 30
     * s. On expiry the SCAN_TIME_OUT error stops scanning, cancels this timer and clears every
     * listener, so callers must add one again.
     */
    private synchronized void beginScanTimeOut() {
        if (scanTimer == null) {
            final int millisUntilFinished = 30000;
            Timber.d("Starting scan timeout timer (%s seconds)", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    errorDidOccur(new SlendertoneThrowable("Scan timed out", ErrorState.SCAN_TIME_OUT));
                    stopScanning();
                }
            }, millisUntilFinished);
        } else {
            Timber.d("Unable to start scan timeout timer (%s seconds) since timeout timer is already running", TimeUnit.MILLISECONDS.toSeconds(30000));
        }
    }

    private synchronized void resetScanTimeOut() {
        if (scanTimer != null) {
            Timber.d("Resetting scan timeout timer");
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    /**
     * Prefers the LE scanner with a connect service UUID filter in low-latency mode; without it,
     * falls back to the legacy startLeScan with this service as callback. Both paths end in
     * onLeScan. Nothing happens while the adapter is off.
     */
    private synchronized void startScanning() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (!isScanning) {
                if (bluetoothLeScanner != null && scanCallback != null) {
                    Timber.d("Applying service UUID scan filter and starting Bluetooth LE scan");

                    final ArrayList<ScanFilter> scanFilters = new ArrayList<>();
                    final ScanFilter filter = new ScanFilter.Builder()
                            .setServiceUuid(new ParcelUuid(Constants.CONNECT_SERVICE_UUID))
                            .build();
                    scanFilters.add(filter);

                    final ScanSettings settings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

                    bluetoothLeScanner.startScan(scanFilters, settings, scanCallback);
                } else {
                    //FALLBACK LEGACY SCAN.
                    bluetoothAdapter.startLeScan(this);
                }
                isScanning = true;

            } else {
                Timber.d("Unable to start BLE scanning as scanning is already in progress");
            }

        }
    }

    /**
     * Stops whichever path startScanning used, chosen by the same null test. With the adapter off
     * or missing, only the flag is cleared.
     */
    private synchronized void stopScanning() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (isScanning) {
                if (bluetoothLeScanner != null && scanCallback != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                } else {
                    bluetoothAdapter.stopLeScan(this);
                }
                isScanning = false;
            } else {
                Timber.d("Cannot stop scan since not currently scanning");
            }

        } else {
            isScanning = false;
        }
    }

    /**
     * Adapts each ScanResult to onLeScan by passing the device, RSSI and raw record bytes; batch
     * results and failures are only passed to super or logged.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Timber.w("BLE scan failed with error code: %s", errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }
    };

    /**
     * Decodes a read or notified value by comparing the characteristic object with the stored
     * fields, updates shared state and notifies listeners. Battery, stimulation and controller
     * states are reported only when they change, while battery percentage, intensity and time
     * remaining are reported on every value.
     */
    private synchronized void parseCharacteristicValue(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getValue() == null) {
            return;
        }

        Timber.d("Parsing Read Characteristic");

        if (characteristic == batteryInfoCharacteristic) {
            // The level is the first byte read unsigned, so 0x64 gives 100.
            batteryPercentage = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            Timber.d("Battery %% Changed to %d", batteryPercentage);
            onBatteryPercentageChanged(batteryPercentage);
        } else if (characteristic == connectBatteryStatusCharacteristic) {

            // The first byte is read as a character code and mapped by BatteryState.fromChar;
            // listeners are told only when the mapped state differs from the stored one.
            final char batteryStateChar = (char) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue();
            Timber.d("Battery State Changed : %c", batteryStateChar);
            final BatteryState newBatteryState = BatteryState.fromChar(batteryStateChar);

            if (batteryState != newBatteryState) {
                batteryState = newBatteryState;
                onBatteryStateChanged(batteryState);
            }
        } else if (characteristic == connectIntensityCharacteristic) {
            // A value from the controller ends any pending intensity change and cancels its 400 ms
            // re-read timer.
            isChangingIntensity = false;

            if (intensityTimer != null) {
                intensityTimer.cancel();
                intensityTimer = null;
            }

            intensityLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            Timber.d("Intensity Changed %d", intensityLevel);
            onIntensityChanged(intensityLevel);

            // A non-zero intensity while RESUMED restarts the 2.5 s heartbeat; in any other state
            // the heartbeat is only cancelled.
            if (intensityLevel > 0) {
                stopHeartbeatTimer(controllerState == ControllerState.RESUMED);
            }
        } else if (characteristic == connectPlayPauseCharacteristic) {
            processConnectPlayPauseChar(characteristic);
        } else if (characteristic == connectStimStatusCharacteristic) {
            final char stimulationStateChar = (char) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).byteValue();
            final StimulationState newStimState = StimulationState.fromChar(stimulationStateChar);

            if (newStimState != stimulationState) {
                stimulationState = StimulationState.fromChar(stimulationStateChar);
                // Reaching SESSION_COMPLETE requests session 10 through readCompliancyData and
                // flags the request so processCompliancyChar reports the record as the last
                // session.
                if (stimulationState == StimulationState.SESSION_COMPLETE) {
                    isReadingLastCompliancyData = true;
                    readCompliancyData(10);
                }
                onStimulationStateChanged(stimulationState);
            }
        } else if (characteristic == connectStatusCharacteristic) {
            // getIntValue reads the 16-bit unsigned value at offset 0 in little-endian order:
            // bytes 2C 01 give 300.
            final int timeRemaining = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            onTimeRemainingChanged(timeRemaining);

            if (timeRemaining > 0) {
                stopHeartbeatTimer(controllerState == ControllerState.RESUMED);
            }
        } else if (characteristic == connectTreatmentSummaryCharacteristic) {
            treatmentSummary = new ConnectTreatmentSummary(characteristic.getValue());
            onTreatmentSummaryRead(treatmentSummary);
        } else if (characteristic == connectCompliancySummaryCharacteristic) {
            processCompliancyChar(characteristic);
        } else if (characteristic == connectAcknowledgementCharacteristic) {
            processAcknowledgeChar(characteristic);
        } else if (characteristic == connectControllerTimeCharacteristic) {
            checkDeviceTime(characteristic);
        } else if (characteristic == connectErrorCharacteristic) {

            // Any parsed error value ends the error-read watch: the 1 s timer is cancelled and,
            // when it was still pending, the queue is also prompted to continue.
            isReadingError = false;
            if (readErrorTimer != null) {
                readErrorTimer.cancel();
                readErrorTimer = null;
                processBLETaskQueue();
            }

            // A first byte of zero means no error; other values are mapped by ErrorState.fromInt
            // and reported. INTENSITY_OUT_OF_RANGE also queues an intensity read so listeners
            // receive the controller's actual level.
            final int errorCode = characteristic.getValue()[0] & 0xFF;
            if (errorCode != 0) {
                Timber.e("Error : %d", errorCode);
                errorDidOccur(new SlendertoneThrowable("Slendertone Connect", ErrorState.fromInt(errorCode)));

                if (ErrorState.fromInt(errorCode) == ErrorState.INTENSITY_OUT_OF_RANGE) {
                    addReadToQueue(connectIntensityCharacteristic);
                }
            } else {
                Timber.d("Error Cleared: %d", errorCode);
            }

        } else if (characteristic == manufacturerCharacteristic) {
            final String manufacturer = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            Timber.d("Device Manufacture value: %s", manufacturer);
        } else if (characteristic == serialNumberCharacteristic) {
            // The serial keeps only letters and digits and is then reversed before storing; for
            // example the text AB-12 becomes 21BA.
            String serialNumber = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            Timber.d("Serial Number before format: %s", serialNumber);
            serialNumber = serialNumber.replaceAll("[^A-Za-z0-9]", "");
            serialNumber = (new StringBuilder(serialNumber)).reverse().toString();
            Timber.d("Serial Number after format: %s", serialNumber);
            SlendertoneBLELibraryPreferenceManager.setDeviceSerialNumber(getApplicationContext(), serialNumber);
        } else if (characteristic == softwareRevCharacteristic) {
            // Firmware and BLE module versions come from single unsigned bytes at offsets 1, 3, 5
            // and 7, so the value needs at least 8 bytes; values 1 at offset 1 and 2 at offset 3
            // give firmware v1.2.
            int v1 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
            int v2 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
            int b1 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5);
            int b2 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
            String firmware = String.format(Locale.getDefault(), "v%1$d.%2$d", v1, v2);
            String bluetooth = String.format(Locale.getDefault(), "v%1$d.%2$d", b1, b2);
            SlendertoneBLELibraryPreferenceManager.setDeviceFirmwareNumber(this, firmware);
            SlendertoneBLELibraryPreferenceManager.setBLEModuleNumber(this, bluetooth);

            // This read is queued last during setup, so parsing it drives
            // continueBondingWithDevice.
            continueBondingWithDevice();

            Timber.d("Software Revision: Firmware %1$s BLE %2$s", firmware, bluetooth);
        } else {
            Timber.d("NOT HANDLING VALUE CHANGE FOR %s , value (bytes) : 0x%s", characteristic.getUuid(), HexUtils.byteArrayToHex(characteristic.getValue()));
        }
    }

    /**
     * Compares the controller clock with the phone's UTC time and rewrites the controller when
     * they differ by more than a minute. The controller bytes are hour, minute, second, day, month
     * from 1 and year minus 2000, set as local fields on a calendar. The phone side formats now in
     * UTC and parses that text as local time, so both dates hold UTC wall-clock fields read as
     * local and compare directly. Example: at 12:00:00 UTC, a controller reporting 12:00:30 is 30
     * s off, so nothing is written.
     */
    private void checkDeviceTime(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getValue() == null || characteristic.getValue().length <= 0) {
            return;
        }

        final byte[] timeUnitValues = characteristic.getValue();
        final Calendar controllerCalendar = new GregorianCalendar();
        controllerCalendar.set(Calendar.HOUR_OF_DAY, timeUnitValues[0]);
        controllerCalendar.set(Calendar.MINUTE, timeUnitValues[1]);
        controllerCalendar.set(Calendar.SECOND, timeUnitValues[2]);
        controllerCalendar.set(Calendar.DAY_OF_MONTH, timeUnitValues[3]);
        controllerCalendar.set(Calendar.MONTH, timeUnitValues[4] - 1);
        controllerCalendar.set(Calendar.YEAR, 2000 + timeUnitValues[5]);
        controllerCalendar.setTimeZone(TimeZone.getDefault());

        final Date controllerDate = new Date();
        controllerDate.setTime(controllerCalendar.getTimeInMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.getDefault());

        final Date phoneDate;
        try {
            phoneDate = sdfLocal.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            Timber.e(e, "Error");
            return;
        }

        if (phoneDate != null) {
            long timeDiff;
            if (phoneDate.getTime() > controllerDate.getTime()) {
                timeDiff = (phoneDate.getTime() - controllerDate.getTime()) / 1000;
            } else {
                timeDiff = (controllerDate.getTime() - phoneDate.getTime()) / 1000;
            }

            Timber.d("Phone time : %s", phoneDate);
            Timber.d("Configured Controller time : %s , time off by %d seconds", controllerDate, timeDiff);
            // Only a difference of more than 60 seconds triggers a write. A smaller difference
            // ends the time update: it clears the busy flag if the time read still holds it, and
            // cancels the retry timer started by updateControllerDateTimeout.
            if (timeDiff > 60) {
                updateDeviceTime();
            } else {
                final BLETask timeTask = currentBLETask;
                if (isCurrentlyProcessingBLETask.get() && timeTask != null && timeTask.matchesCharacteristicRead(characteristic)) {
                    isCurrentlyProcessingBLETask.set(false);
                }
                isUpdatingControllerDate = false;
                if (setDateTimer != null) {
                    setDateTimer.cancel();
                    setDateTimer = null;
                }
            }
        }
    }

    /**
     * The acknowledgement characteristic carries three different replies, told apart by flags:
     * during bonding before the reply is written its value is the key exchange input, during
     * bonding after it the first byte reports the handshake result, and during a treatment upload
     * it reports the upload result. Outside these cases the value is ignored.
     */
    private void processAcknowledgeChar(BluetoothGattCharacteristic characteristic) {
        if (!didCompleteSecondStageBonding && !isDeviceConnected && isBonding) {
            Timber.d("Bytes to do key exchange on : %s", HexUtils.byteArrayToHex(characteristic.getValue()));
            final ProcessKeyExchange processKeyExchange = new ProcessKeyExchange(characteristic.getValue());
            final byte[] processedKey = processKeyExchange.getValueToPassBackToDevice();
            Timber.d("Going to return bytes : %s", HexUtils.byteArrayToHex(processedKey));
            // Written directly, not queued; the write callback then sets
            // didCompleteSecondStageBonding and queues the read that returns the handshake result.
            writeDataToCharacteristic(characteristic, processedKey);//CONNECT_ACKNOWLEDGEMENT_CHARACTERISTIC_UUID

        } else if (isBonding && didCompleteSecondStageBonding) {
            // A first byte of 13 means success: bonding ends, listeners hear onBondComplete, the
            // scan timeout is cancelled and notification and read setup begins. Any other byte
            // reports BONDING_ERROR and ends bonding without setup.
            if (characteristic.getValue()[0] == 13) {
                Timber.d("Security XOR handshake complete");
                isBonding = false;
                onBondComplete();

                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer = null;
                }
                setupCharacteristicsAfterBondedOrConnected();
            } else {
                Timber.e("XOR handshake failed for reason: 0x%s", HexUtils.byteArrayToHex(characteristic.getValue()));
                errorDidOccur(new SlendertoneThrowable("Slendertone Connect", ErrorState.BONDING_ERROR));
                isBonding = false;
            }
        } else if (isWritingTreatmentData) {
            isWritingTreatmentData = false;

            // Byte 0 maps to TreatmentState; on failure byte 1 holds a reason code reported as a
            // character. Success calls disconnectState, so the controller is reconnected from
            // scratch. The upload buffers are cleared in both cases.
            final char treatmentResultCharValue = (char) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue();
            final TreatmentState treatmentState = TreatmentState.fromChar(treatmentResultCharValue);

            if (treatmentState == TreatmentState.SUCCESS) {
                treatmentUpdateSucceeded();
                Timber.d("Treatment update Successful");
                disconnectState();
            } else {
                final char treatmentUpdateFailureCharValue = (char) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1).intValue();
                Timber.e("Treatment update failed - reason value : %c", treatmentUpdateFailureCharValue);
                errorDidOccur(new SlendertoneThrowable(String.format("Treatment update failed - reason value : %c", treatmentUpdateFailureCharValue), ErrorState.INVALID_TREATMENT_DATA));
            }
            totalTreatmentPacketsToSend = 0;
            nextTreatmentPacketToSend = 0;
            treatmentData = null;
        }
    }

    /**
     * Tells the two replies on the compliancy characteristic apart by length: 18 bytes is the
     * summary and 19 bytes a single session record, while other lengths are ignored. An all-zero
     * value is reported as ZERO_COMPLIANCY_DATA and also ends a pending last-session read.
     */
    private void processCompliancyChar(BluetoothGattCharacteristic characteristic) {
        if (isZeroData(characteristic.getValue())) {
            //compliancy data that is all 0 must be faulty
            Timber.w("Skipping data for compliancy read as it's all 0 and probably faulty");
            errorDidOccur(new SlendertoneThrowable("Skipping data for compliancy read as it's all 0 and probably faulty", ErrorState.ZERO_COMPLIANCY_DATA));
            isReadingLastCompliancyData = false;
            return;
        }

        Timber.d("processCompliancyChar");

        if (18 == characteristic.getValue().length) {
            Timber.d("Parsing Compliancy Summary");
            compliancyDataSummary = new ConnectCompliancyDataSummary(characteristic.getValue());
            Timber.d("Compliancy data:\n%s", new GsonBuilder().setPrettyPrinting().create().toJson(compliancyDataSummary));

            if (!compliancyDataSummary.isDataValid()) {
                Timber.e("Error with Compliancy Summary data value (bytes) :  0x%s", HexUtils.byteArrayToHex(characteristic.getValue()));
                Timber.e("compliancyDataSummary.getId() = %s", compliancyDataSummary.getId());
                errorDidOccur(new SlendertoneThrowable("Slendertone Connect", ErrorState.INVALID_COMPLIANCY_DATA));
            }

            // With the controller IDLE and sessions present, reading starts from the newest index,
            // sessionTotal - 1.
            if (stimulationState == StimulationState.IDLE && compliancyDataSummary.getSessionTotal() > 0) {
                readCompliancyData(compliancyDataSummary.getSessionTotal() - 1);
            }
        } else if (19 == characteristic.getValue().length) {
            Timber.d("Parsing Compliancy Data");
            isReadingCompliancyData = false;
            final ConnectCompliancyData compliancyData = new ConnectCompliancyData(characteristic.getValue());
            Timber.d("Compliancy data:\n%s", new GsonBuilder().setPrettyPrinting().create().toJson(compliancyDataSummary));

            if (!compliancyData.isDataValid()) {
                Timber.e("Error with Compliancy data value (bytes) :  0x%s", HexUtils.byteArrayToHex(characteristic.getValue()));
                Timber.e("compliancyData.getId() = %s", compliancyData.getId());
                errorDidOccur(new SlendertoneThrowable("Slendertone Connect", ErrorState.INVALID_COMPLIANCY_DATA));
            } else {
                // Valid records are stored once each in connectCompliancyDataList, as judged by
                // contains; invalid ones are reported as errors but still passed to listeners
                // below.
                if (!connectCompliancyDataList.contains(compliancyData)) {
                    connectCompliancyDataList.add(compliancyData);
                }

            }

            // A requested last-session read is reported through onLastCompliancyDataRead and stops
            // there; other reads walk back one session at a time. Example: with sessionTotal 3,
            // the record for session 2 requests 1, then 0, and the record for 0 gives -1, which
            // ends the walk.
            if (isReadingLastCompliancyData) {
                onLastCompliancyDataRead(compliancyData);
                isReadingLastCompliancyData = false;
            } else {
                onCompliancyDataRead(compliancyData);
                //read a past session if we have it!
                final int nextSession = compliancyData.getSessionNumber() - 1;
                if (nextSession < compliancyDataSummary.getSessionTotal() && nextSession >= 0) {
                    readCompliancyData(nextSession);
                }
            }
        }
    }

    /**
     * Null or empty values also count as zero data, so they are rejected the same way.
     */
    private boolean isZeroData(byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return true;
        }

        for (int i = 0; i < rawData.length; i++) {
            final byte b = rawData[i];
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles a new play/pause value. Any value clears the pending change and its re-read timer; a
     * value equal to the current state stops there.
     */
    private void processConnectPlayPauseChar(BluetoothGattCharacteristic characteristic) {
        isChangingPlayPauseState = false;

        if (playPauseTimer != null) {
            playPauseTimer.cancel();
            playPauseTimer = null;
        }

        ControllerState oldState = controllerState;
        final char controllerStateChar = (char) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue();
        controllerState = ControllerState.fromChar(controllerStateChar);

        if (controllerState == oldState) {
            Timber.d("New play/pause value rx (hex) 0x%s  || Duplicate state - Ignoring", HexUtils.byteArrayToHex(characteristic.getValue()));
            return;
        } else {

            Timber.d("processConnectPlayPauseChar (controllerState == oldState) + %s", ((controllerState = ControllerState.fromChar(controllerStateChar)) == oldState));
            Timber.d("New play/pause value: %s", controllerState.toString());

            // The notification follows the state: RESUMED puts the service in the foreground with
            // the in-progress text, PAUSED replaces the notification under the same id, and
            // STOPPED or POWER_OFF leaves the foreground and removes it.
            if (controllerState == ControllerState.RESUMED) {
                startForeground(NOTIFICATION_ID, getNotificationUtil().getToningNotification(getString(R.string.toning_in_progress)));
            } else if (controllerState == ControllerState.PAUSED) {
                getNotificationUtil().getManager().notify(NOTIFICATION_ID, getNotificationUtil().getToningNotification(getString(R.string.toning_paused)));
            } else if (controllerState == ControllerState.STOPPED || controllerState == ControllerState.POWER_OFF) {
                stopForeground(true);
            }

            // Stopping after an active session marks it complete and requests the last session
            // record, as the stimulation-status path does; polling is stopped first.
            if (controllerState == ControllerState.STOPPED && (oldState == ControllerState.PAUSED || oldState == ControllerState.RESUMED)) {
                //session finished, read the last compliancy data
                stopForceReadTimer();
                stimulationState = StimulationState.SESSION_COMPLETE;
                isReadingLastCompliancyData = true;
                readCompliancyData(10);
            }

            onControllerStateChanged(controllerState, oldState);

            // Intensity is reported as 0 when the controller stops or powers off, without reading
            // it.
            if (controllerState == ControllerState.POWER_OFF || controllerState == ControllerState.STOPPED) {
                intensityLevel = 0;
                onIntensityChanged(intensityLevel);
            }

            // Notifications are swapped with the session: stopping enables battery-status updates
            // and disables stimulation-status ones, resuming does the reverse, and each change is
            // followed by a fresh read.
            if (controllerState == ControllerState.STOPPED && oldState != ControllerState.STOPPED) {
                addNotificationToQueue(connectStimStatusCharacteristic, false);
                addNotificationToQueue(connectBatteryStatusCharacteristic, true);
                addReadToQueue(connectBatteryStatusCharacteristic);
            } else if (controllerState == ControllerState.RESUMED && oldState != ControllerState.RESUMED) {
                addNotificationToQueue(connectBatteryStatusCharacteristic, false);
                addNotificationToQueue(connectStimStatusCharacteristic, true);
                addReadToQueue(connectStimStatusCharacteristic);
            }
        }
    }

    /**
     * Creates the helper on first use and reuses it afterwards.
     */
    private NotificationUtil getNotificationUtil() {
        if (notificationUtil == null) {
            notificationUtil = new NotificationUtil(this);
        }
        return notificationUtil;
    }

    /**
     * Sends the phone's UTC time as six bytes, hour, minute, second, day, month from 1 and year
     * minus 2000, the layout checkDeviceTime reads; 14:05:09 gives 0E 05 09 as the first three
     * bytes. The write is queued, its callback queues a read back, and a 400 ms timer re-reads if
     * the update has not finished.
     */
    private void updateDeviceTime() {
        final Calendar phoneClock = Calendar.getInstance();
        phoneClock.setTimeZone(TimeZone.getTimeZone("UTC"));

        final byte[] timeArray = {(byte) phoneClock.get(Calendar.HOUR_OF_DAY),
                (byte) phoneClock.get(Calendar.MINUTE),
                (byte) phoneClock.get(Calendar.SECOND),
                (byte) phoneClock.get(Calendar.DAY_OF_MONTH),
                (byte) (phoneClock.get(Calendar.MONTH) + 1),
                (byte) (phoneClock.get(Calendar.YEAR) - 2000)};

        isUpdatingControllerDate = true;
        Timber.d("Time array is (%d,%d,%d,%d,%d,%d Going to send the follow datetime bytes to controller",
                timeArray[0], timeArray[1], timeArray[2], timeArray[3], timeArray[4], timeArray[5]);
        addWriteBytesToQueue(connectControllerTimeCharacteristic, timeArray);
        updateControllerDateTimeout();
    }

    /**
     * Requests the summary by writing 12; the reply read back after the write is parsed by length
     * in processCompliancyChar.
     */
    private void readCompliancyDataSummary() {
        readCompliancyData(12);
    }

    /**
     * Writes the session index, or 12 for the summary, as one unsigned byte through the queue;
     * onCharacteristicWrite then queues the read that returns the data. isReadingCompliancyData is
     * cleared when a 19-byte record is parsed, and ForceReadTimerTask checks it before starting a
     * read of its own.
     */
    private synchronized void readCompliancyData(final int dataToWrite) {
        isReadingCompliancyData = true;
        if (connectCompliancySummaryCharacteristic != null) {
            if (connectCompliancySummaryCharacteristic.getUuid() != null) {
                addWriteIntToQueue(connectCompliancySummaryCharacteristic, dataToWrite);
            }
        }
    }

    /**
     * Restarts polling: any earlier timer is stopped, and a new one is created only while a device
     * is connected.
     */
    private void startForceReadTimer() {
        Timber.i("------startForceReadTimer");
        stopForceReadTimer();
        if (isDeviceConnected) {
            Timber.e("STARTING FORCE READ TIMER");
            forceReadTimer = new Timer();
            final ForceReadTimerTask forceReadTimerTask = new ForceReadTimerTask();
            forceReadTimer.schedule(forceReadTimerTask, FORCE_READ_TIMER_INITIAL_DELAY, FORCE_READ_TIMER_INTERVAL);
        } else {
            Timber.i("---------not starting timer, no device connected ");
        }
    }

    private void stopForceReadTimer() {
        if (forceReadTimer != null) {
            Timber.e("STOPPING FORCE READ TIMER");
            forceReadTimer.cancel();
            forceReadTimer = null;
        }
    }

    /*
    #########################################################################################################
     BLE task queue
    #########################################################################################################
    */

    private synchronized void addNotificationToQueue(final BluetoothGattCharacteristic characteristic, final boolean isEnabled) {
        // Queues a notification enable or disable for the current client and tries to start the
        // queue. Requests are dropped while the characteristic or client is null, as between a
        // disconnect and the next discovery, and a request equal to one already queued is skipped.
        if (characteristic == null) {
            Timber.e("addNotificationToQueue : characteristic null");
            return;
        }

        if (bleTaskLinkedBlockingQueue == null) {
            Timber.e("addNotificationToQueue : bleTaskLinkedBlockingQueue null");
            return;
        }

        if (bluetoothGatt == null) {
            Timber.e("addNotificationToQueue : bluetoothGatt null");
            return;
        }

        if (isEnabled) {
            if (!bleTaskLinkedBlockingQueue.contains(new BLESetNotificationTask(this, bluetoothGatt, characteristic))) {
                Timber.i("ADDING NOTIFICATION TO QUEUE");
                whichUuid(characteristic.getUuid());
                bleTaskLinkedBlockingQueue.add(new BLESetNotificationTask(this, bluetoothGatt, characteristic));
            } else {
                Timber.d("Notification already queued, skipping.");
            }
        } else {
            if (!bleTaskLinkedBlockingQueue.contains(new BLEUnsetNotificationTask(this, bluetoothGatt, characteristic))) {
                Timber.i("ADDING NOTIFICATION TO QUEUE");
                whichUuid(characteristic.getUuid());
                bleTaskLinkedBlockingQueue.add(new BLEUnsetNotificationTask(this, bluetoothGatt, characteristic));
            } else {
                Timber.d("Notification already queued, skipping.");
            }
        }
        processBLETaskQueue();
    }

    /**
     * Same pattern for reads: drop on null, skip when an equal read is already queued, then try to
     * start the queue. Reads finish in onCharacteristicRead.
     */
    private synchronized void addReadToQueue(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Timber.e("addReadToQueue : characteristic null");
            return;
        }

        if (bleTaskLinkedBlockingQueue == null) {
            Timber.e("addReadToQueue : bleTaskLinkedBlockingQueue null");
            return;
        }

        if (bluetoothGatt == null) {
            Timber.e("addReadToQueue : bluetoothGatt null");
            return;
        }

        if (!bleTaskLinkedBlockingQueue.contains(new BLEReadCharacteristicTask(this, bluetoothGatt, characteristic))) {
            Timber.i("ADDING READ TO QUEUE");
            whichUuid(characteristic.getUuid());
            bleTaskLinkedBlockingQueue.add(new BLEReadCharacteristicTask(this, bluetoothGatt, characteristic));
        } else {
            Timber.d("Characteristic already queued, skipping.");
        }

        processBLETaskQueue();
    }

    /**
     * Queues a byte-array write, used for the controller time; completion comes through
     * onCharacteristicWrite.
     */
    private synchronized void addWriteBytesToQueue(final BluetoothGattCharacteristic characteristic, final byte[] bytesToSend) {
        if (characteristic == null) {
            Timber.e("addWriteBytesToQueue : characteristic null");
            return;
        }

        if (bleTaskLinkedBlockingQueue == null) {
            Timber.e("addWriteBytesToQueue : bleTaskLinkedBlockingQueue null");
            return;
        }

        if (bluetoothGatt == null) {
            Timber.e("addWriteBytesToQueue : bluetoothGatt null");
            return;
        }

        if (!bleTaskLinkedBlockingQueue.contains(new BLEWriteBytesCharacteristicTask(this, bluetoothGatt, characteristic, bytesToSend))) {
            Timber.i("ADDING WRITE TO QUEUE");
            whichUuid(characteristic.getUuid());
            bleTaskLinkedBlockingQueue.add(new BLEWriteBytesCharacteristicTask(this, bluetoothGatt, characteristic, bytesToSend));
        } else {
            Timber.d("Characteristic already queued, skipping.");
        }

        processBLETaskQueue();
    }

    /**
     * Shorthand for a one-byte unsigned write at offset 0, used for session indexes and intensity
     * levels.
     */
    private synchronized void addWriteIntToQueue(final BluetoothGattCharacteristic characteristic, final int intToWrite) {
        addWriteIntToQueue(characteristic, intToWrite, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
    }

    /**
     * Queues a numeric write with the given GATT format and offset, then tries to start the queue;
     * null characteristic or client drops the request.
     */
    private synchronized void addWriteIntToQueue(final BluetoothGattCharacteristic characteristic, final int intToWrite, final int formatType, final int offset) {

        if (characteristic == null) {
            Timber.e("addWriteIntToQueue : characteristic null");
            return;
        }

        if (bleTaskLinkedBlockingQueue == null) {
            Timber.e("addWriteIntToQueue : bleTaskLinkedBlockingQueue null");
            return;
        }

        if (bluetoothGatt == null) {
            Timber.e("addWriteIntToQueue : bluetoothGatt null");
            return;
        }

        if (!bleTaskLinkedBlockingQueue.contains(new BLEWriteIntCharacteristicTask(this, bluetoothGatt, characteristic, intToWrite, formatType, offset))) {
            Timber.i("ADDING WRITE TO QUEUE");
            whichUuid(characteristic.getUuid());
            bleTaskLinkedBlockingQueue.add(new BLEWriteIntCharacteristicTask(this, bluetoothGatt, characteristic, intToWrite, formatType, offset));
        } else {
            Timber.d("Characteristic already queued, skipping.");
        }

        processBLETaskQueue();
    }

    /*
    #########################################################################################################
     Methods for communication between this service and the presentation layer
    #########################################################################################################
    */


    /**
     * Listeners
     */

    private void hasDevice(boolean result) {
        // Each notifier below loops over the listener set; listeners are called in HashSet order,
        // which is unspecified.
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.hasDevice(result);
        }
    }

    private void deviceFound(ConnectDiscoveredController device) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.deviceFound(device);
        }
    }

    private void onBondComplete() {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onBondComplete();
        }
    }

    /**
     * The flag is set before notifying, so a listener that calls getConnectionState during the
     * callback sees true.
     */
    private void deviceConnected() {
        isDeviceConnected = true;
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.deviceConnected();
        }
    }

    /**
     * Polling stops and the connected flag clears before listeners hear deviceDisconnected.
     */
    private void onDeviceDisconnected() {
        stopForceReadTimer();
        isDeviceConnected = false;
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.deviceDisconnected();
        }
    }

    private void onDeviceRemoved(boolean result) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.deviceRemoved(result);
        }
    }

    /**
     * Reports an error to listeners after stopping any scan, then recovers by kind: bond errors
     * clear the stored device and reset connection state, and a scan timeout cancels its timer and
     * removes every listener, including the ones just notified. Other kinds only notify.
     */
    private void errorDidOccur(SlendertoneThrowable errorReturned) {
        Timber.e("errorDidOccur : " + errorReturned.getErrorState() + " -> " + errorReturned.getDetailedMessage());
        stopScanning();

        for (final BLEControlInterfaceListener listener : listeners) {
            listener.errorDidOccur(errorReturned);
        }

        switch (errorReturned.getErrorState()) {
            case BOND_NONE:
            case BOND_FAILURE:
            case OBSOLETE_BOND_INFO:
            case BOND_INFO_REMOVED:
                Timber.e("BOND BOND_FAILURE");
                clearStoredDevice();
                deviceDisconnected();
                break;
            case SCAN_TIME_OUT:
                resetScanTimeOut();
                clearListeners();
                break;
            default:
                break;
        }
    }

    private void bluetoothConnectionState(int connectionState){
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.getBluetoothConnectionState(connectionState);
        }
    }

    /**
     * Resets everything tied to a connection: characteristic and service references, flags,
     * states, counters and upload buffers, and an upload in progress is reported as
     * INVALID_TREATMENT_DATA. Listeners then learn of the disconnect, except after a heartbeat
     * timeout: that soft disconnect tells no one and schedules a second disconnectState after 3 s,
     * which onConnectionStateChange cancels if the link comes back first.
     */
    private synchronized void deviceDisconnected() {
        batteryInfoCharacteristic = null;
        serialNumberCharacteristic = null;
        softwareRevCharacteristic = null;
        manufacturerCharacteristic = null;
        connectStatusCharacteristic = null;
        connectIntensityCharacteristic = null;
        connectPlayPauseCharacteristic = null;
        connectGarmentSerialCharacteristic = null;
        connectAcknowledgementCharacteristic = null;
        connectCompliancySummaryCharacteristic = null;
        connectTreatmentSummaryCharacteristic = null;
        connectBatteryStatusCharacteristic = null;
        connectGarmentDataCharacteristic = null;
        connectTreatmentParameterUpdateCharacteristic = null;
        connectErrorCharacteristic = null;
        connectControllerTimeCharacteristic = null;
        connectStimStatusCharacteristic = null;

        batteryService = null;
        deviceInfoService = null;
        connectService = null;

        if (isWritingTreatmentData) {
            isWritingTreatmentData = false;
            errorDidOccur(new SlendertoneThrowable("Error Writing treatment data", ErrorState.INVALID_TREATMENT_DATA));
            onDeviceDisconnected();
        }

        isBonding = false;
        stopScanning();
        didCompleteSecondStageBonding = false;
        isChangingIntensity = false;
        isReadingLastCompliancyData = false;
        isChangingPlayPauseState = false;
        isUpdatingControllerDate = false;
        isReadingError = false;
        isCurrentlyProcessingBLETask.set(false);

        batteryPercentage = -1;
        intensityLevel = 0;
        controllerState = ControllerState.POWER_OFF;
        stimulationState = StimulationState.UNKNOWN;

        treatmentData = null;
        treatmentSummary = null;
        nextTreatmentPacketToSend = 0;
        totalTreatmentPacketsToSend = 0;
        initialCharUpdate = false;

        // Cancels the heartbeat without restarting it.
        stopHeartbeatTimer(false);

        if (isHeartbeatDisconnect) {
            isHeartbeatDisconnect = false;
            if (heartbeatDisconnectTimer != null) {
                heartbeatDisconnectTimer.cancel();
            }

            heartbeatDisconnectTimer = new Timer();
            try {
                Timber.d("Scheduling heartbeat disconnect timer on thread: %s", Thread.currentThread().getName());
                heartbeatDisconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Timber.d("heartbeat soft disconnect");
                        disconnectState();
                    }
                }, 3000);
            } catch (Exception e) {
                Timber.w(e, "Unable to schedule heartbeat disconnect timer");
            }
        } else {
            onDeviceDisconnected();
        }
    }

    /**
     * Cancels the heartbeat and, with withRestart, schedules a new one 2.5 s out. While RESUMED
     * each non-zero intensity or time value restarts it, so 2.5 s without such values sets
     * isHeartbeatDisconnect and forces a soft disconnect.
     */
    private void stopHeartbeatTimer(final boolean withRestart) {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }

        if (withRestart) {
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Timber.d("Heartbeat is now forcing a disconnect");
                    isHeartbeatDisconnect = true;
                    disconnectState();
                }
            }, 2500);
        }
    }

    private void onBatteryPercentageChanged(int batteryPercent) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onBatteryPercentageChanged(batteryPercent);
        }
    }

    private void onBatteryStateChanged(BatteryState batteryState) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onBatteryStateChanged(batteryState);
        }
    }

    private void onIntensityChanged(int intensityLevel) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onIntensityChanged(intensityLevel);
        }
    }

    private void onControllerStateChanged(ControllerState controllerState, ControllerState lastControllerState) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onControllerStateChanged(controllerState, lastControllerState);
        }
    }

    private void onStimulationStateChanged(StimulationState stimulationState) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onStimulationStateChanged(stimulationState);
        }
    }

    private void onTimeRemainingChanged(int timeRemaining) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onTimeRemainingChanged(timeRemaining);
        }
    }

    private void onTreatmentSummaryRead(ConnectTreatmentSummary treatmentSummary) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onTreatmentSummaryRead(treatmentSummary);
        }
    }

    private void onCompliancyDataRead(ConnectCompliancyData compliancyData) {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.onCompliancyDataRead(compliancyData);
        }
    }

    /**
     * Reports each last-session record once: a record whose id equals the stored one is dropped. A
     * new record is added to the list if absent, its id is saved in preferences, and listeners are
     * told.
     */
    private void onLastCompliancyDataRead(ConnectCompliancyData lastKnownCompliancyData) {

        if (this.lastKnownCompliancyData == null || this.lastKnownCompliancyData.getId() != lastKnownCompliancyData.getId()) {
            this.lastKnownCompliancyData = lastKnownCompliancyData;
            if (!connectCompliancyDataList.contains(lastKnownCompliancyData)) {
                connectCompliancyDataList.add(lastKnownCompliancyData);
            }
            SlendertoneBLELibraryPreferenceManager.setLastSessionId(this, lastKnownCompliancyData.getId());
            for (final BLEControlInterfaceListener listener : listeners) {
                listener.onLastCompliancyDataRead(lastKnownCompliancyData);
            }
        }
    }

    private void treatmentUpdateSucceeded() {
        for (final BLEControlInterfaceListener listener : listeners) {
            listener.treatmentUpdateSucceeded();
        }
    }

    /**
     * If no intensity value arrives within 400 ms of a change request, the timer thread reads the
     * characteristic directly, outside the queue; parseCharacteristicValue cancels the timer when
     * a value arrives.
     */
    private void beginIntensityTimeout() {
        if (intensityTimer != null) {
            intensityTimer.cancel();
        }
        intensityTimer = new Timer();
        intensityTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isChangingIntensity && connectIntensityCharacteristic != null) {
                    bluetoothGatt.readCharacteristic(connectIntensityCharacteristic);
                }
            }
        }, 400);
    }

    /**
     * Same 400 ms fallback for play/pause changes, read directly from the timer thread when no
     * value has arrived.
     */
    private void beginPlayPauseTimeout() {
        if (playPauseTimer != null) {
            playPauseTimer.cancel();
        }
        playPauseTimer = new Timer();
        playPauseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isChangingPlayPauseState && connectPlayPauseCharacteristic != null) {
                    bluetoothGatt.readCharacteristic(connectPlayPauseCharacteristic);
                }
            }
        }, 400);
    }

    /**
     * If the time update has not finished after 400 ms, the time is read directly and the busy
     * flag released, so the next add call can start the queue again.
     */
    private void updateControllerDateTimeout() {
        if (setDateTimer != null) {
            setDateTimer.cancel();
        }

        setDateTimer = new Timer();
        setDateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isUpdatingControllerDate && connectControllerTimeCharacteristic != null) {
                    bluetoothGatt.readCharacteristic(connectControllerTimeCharacteristic);
                    isCurrentlyProcessingBLETask.set(false);
                }
            }
        }, 400);
    }

    /**
     * Disconnects when the first error-characteristic read has not been parsed within 1 s, leaving
     * the reconnect to try again.
     */
    private void updateControllerErrorTimeout() {
        if (readErrorTimer != null) {
            readErrorTimer.cancel();
        }
        readErrorTimer = new Timer();
        readErrorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isReadingError) {
                    Timber.e("Error Timer ran");
                    disconnectState();
                }
            }
        }, 1000);
    }

    /*
    #########################################################################################################
     Listener infrastructure
    #########################################################################################################
    */
    void clearStoredDevice(AbstractBLEControllerListener listener) {
        // Entry point for unpairing: the listener is added before clearing so it receives
        // deviceRemoved.
        setIsRefreshable(false);
        addListener(listener);
        clearStoredDevice();
    }

    /**
     * When the adapter is missing or off, the listener gets an ACTION_REQUEST_ENABLE intent to
     * launch; otherwise it gets no intent and true.
     */
    void checkIfBluetoothEnabled(final AbstractBLEControllerListener listener) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            listener.enableBlueTooth(new ConnectBLE(enableBtIntent, false));
        } else {
            listener.enableBlueTooth(new ConnectBLE(null, true));
        }
    }

    /**
     * Reports STATE_OFF when there is no adapter.
     */
    int currentBluetoothState() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getState();
        }
        return BluetoothAdapter.STATE_OFF;
    }

    /**
     * Starts a treatment upload: the data is checked by checksum, then the header packet is
     * written directly, outside the queue, and each write callback sends the next data packet
     * through continueSendingTreatmentData. Polling stops first. Example: 30 bytes give ceil(22 /
     * 10) = 3 data packets plus the header, 4 in all.
     */
    void updateTreatmentData(byte[] data, final AbstractBLEControllerListener listener) {
        stopForceReadTimer();
        addListener(listener);

        // validate the data before sending it off to the device.
        if (!validateTreatmentData(data)) {
            // data has failed validation, let's abort.
            Timber.e("Validation failed for treatment data");
            errorDidOccur(new SlendertoneThrowable("Validation failed for treatment data", ErrorState.INVALID_TREATMENT_DATA));
        } else {
            // keep the treatment data in the service, will need to be sent in packets
            treatmentData = data;

            // need to determine how many packets need to be sent
            int dataLength = (short) data.length;
            // number of 10 byte messages after the header
            double count = Math.ceil((double) (dataLength - 8) / 10);
            // plus 1 for the header packet
            totalTreatmentPacketsToSend = (byte) (count + 1);
            // the header packet is sent first
            nextTreatmentPacketToSend = 1;

            // Header packet layout, 11 bytes: bytes 0–1 hold the total data length in
            // little-endian order, byte 2 holds the total packet count, and bytes 3–10 hold
            // data[0..7]. Example: 30 bytes of data give 1E 00 04, then data[0..7]. Header bytes
            // beyond shorter data stay zero.
            ByteBuffer lenBuf = ByteBuffer.allocate(2);
            lenBuf.order(ByteOrder.LITTLE_ENDIAN);
            lenBuf.putShort((short) dataLength);
            byte lenBytes[] = lenBuf.array();

            ByteBuffer buffer = ByteBuffer.allocate(11);
            // The relative put places the two length bytes at positions 0 and 1; the puts after it
            // use absolute indexes.
            buffer.put(lenBytes, 0, 2);

            // Byte 2 is the total packet count including the header; as a byte it keeps counts up
            // to 127, which covers data of up to 8 + 126 * 10 = 1268 bytes.
            buffer.put(2, totalTreatmentPacketsToSend);

            // Copies at most 8 bytes, stopping early when the data is shorter.
            for (int i = 3; i <= 10 && i - 3 < data.length; i++) {
                buffer.put(i, data[i - 3]);
            }
            isWritingTreatmentData = true;

            Timber.d(String.format("Initial Treatment update packet %s", HexUtils.byteArrayToHex(buffer.array())));
            // Needs connectTreatmentParameterUpdateCharacteristic and bluetoothGatt to be set, so
            // a connected and set-up device is a precondition.
            connectTreatmentParameterUpdateCharacteristic.setValue(buffer.array());
            bluetoothGatt.writeCharacteristic(connectTreatmentParameterUpdateCharacteristic);
        }
    }

    /**
     * Reports whether a usable bonded device exists; without a device in memory it reports false
     * without consulting the bonded list.
     */
    void checkForDevice(AbstractBLEControllerListener listener) {
        addListener(listener);
        if (device != null) {
            if (checkForBondedDevice()) {
                hasDevice(true);
            } else {
                hasDevice(false);
            }
        } else {
            hasDevice(false);
        }

    }

    /**
     * The listener is added before scanning so it receives deviceFound and any scan timeout.
     */
    void startBLEScan(final AbstractBLEControllerListener listener) {
        addListener(listener);
        scanForDevices(true);
    }

    /**
     * Gives a fresh 30 s; resetting first is needed because beginScanTimeOut keeps a timer that is
     * already running.
     */
    void restartScanTimeout(final AbstractBLEControllerListener listener) {
        addListener(listener);
        resetScanTimeOut();
        beginScanTimeOut();
    }

    int getBatteryPercentage() {
        return batteryPercentage;
    }

    BatteryState getBatteryState() {
        return batteryState;
    }

    int getIntensityLevel() {
        return intensityLevel;
    }

    StimulationState getStimulationState() {
        return stimulationState;
    }

    /**
     * Returns a two-element array holding the current state in both slots.
     */
    ControllerState[] getControllerState() {
        return new ControllerState[]{controllerState, controllerState};
    }

    /**
     * Writes the new state's character code as one byte directly, outside the queue, and starts
     * the 400 ms re-read fallback; the state changes only when a play/pause value comes back.
     * Without a client or characteristic nothing happens and no error is reported.
     */
    void setControllerState(final ControllerState newState) {
        final char newStateChar = newState.getCharValue();

        if (bluetoothGatt != null) {
            if (connectPlayPauseCharacteristic != null) {
                connectPlayPauseCharacteristic.setValue(newStateChar, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                isChangingPlayPauseState = true;
                bluetoothGatt.writeCharacteristic(connectPlayPauseCharacteristic);
                beginPlayPauseTimeout();
            }
        }
    }

    Boolean getConnectionState() {
        return isDeviceConnected;
    }

    /**
     * Steps the last known level by one within 0 to 100, so an increment at 100 or a decrement at
     * 0 does nothing. The write is queued, and intensityLevel changes only when the controller's
     * value comes back, so two quick increments from 5 both write 6.
     */
    void changeIntensityLevel(final boolean isIncrementIntensity) {

        final int intensityLevelUpdate;
        if (isIncrementIntensity) {
            intensityLevelUpdate = intensityLevel + 1;
        } else {
            intensityLevelUpdate = intensityLevel - 1;
        }

        if (intensityLevelUpdate >= 0 && intensityLevelUpdate <= 100) {
            isChangingIntensity = true;
            addWriteIntToQueue(connectIntensityCharacteristic, intensityLevelUpdate);
            beginIntensityTimeout();
        }
    }

    ConnectTreatmentSummary getTreatmentSummary() {
        return treatmentSummary;
    }

    /**
     * Returns the service's own list, not a copy, so later additions and the clear in
     * onStartCommand show through to callers; nothing is read from the controller here.
     */
    List<ConnectCompliancyData> forceReadCompliancyDataFromController() {
        return connectCompliancyDataList;
    }

    /**
     * Indexes above 10 throw before any listener is added; otherwise the index is written and the
     * record comes back through onCompliancyDataRead, followed by the walk to older sessions.
     */
    void readCompliancyDataAtIndex(final int sessionNumber, final BLEControlInterfaceListener listener) {
        if (sessionNumber > 10) {
            throw new IllegalArgumentException("session number must be between 0 - 10");
        }

        addListener(listener);
        readCompliancyData(sessionNumber);
    }

    /**
     * The set keeps one entry per listener as judged by equals and hashCode; listeners stay until
     * clearListeners runs.
     */
    synchronized void addListener(final BLEControlInterfaceListener listener) {
        listeners.add(listener);
    }

    synchronized void clearListeners() {
        if (listeners != null && !listeners.isEmpty()) {
            Timber.e("Clearing BLE listeners : " + listeners.size());
            listeners.clear();
        }
    }

    public AtomicBoolean getIsRefreshable() {
        return isRefreshableLock;
    }

    public void setIsRefreshable(final boolean isRefreshable) {
        Timber.d("Setting Bluetooth service as refreshable: %s", isRefreshable);
        isRefreshableLock.set(isRefreshable);
    }

    /**
     * Returns nothing itself: it queues a status read whose value reaches listeners through
     * onTimeRemainingChanged.
     */
    public void getTimeRemaining() {
        Timber.e("getTimeRemaining");
        addReadToQueue(connectStatusCharacteristic);
    }

    /**
     * Each debug clear writes its byte directly, outside the queue, and only while connected; the
     * write callback then reads the summary characteristic back.
     */
    void debugClearSummaryData() {
        if (isDeviceConnected) {
            connectCompliancySummaryCharacteristic.setValue(CLEAR_SUMMARY_BYTE, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            bluetoothGatt.writeCharacteristic(connectCompliancySummaryCharacteristic);
        }
    }

    void debugClearSessionData() {
        if (isDeviceConnected) {
            connectCompliancySummaryCharacteristic.setValue(CLEAR_SESSION_BYTE, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            bluetoothGatt.writeCharacteristic(connectCompliancySummaryCharacteristic);
        }
    }

    void debugClearCompliancyData() {
        if (isDeviceConnected) {
            connectCompliancySummaryCharacteristic.setValue(CLEAR_COMPLIANCY_BYTE, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            bluetoothGatt.writeCharacteristic(connectCompliancySummaryCharacteristic);
        }
    }

    /**
     * Local binder: clients in the same process get the service object itself and call its
     * package-level methods directly.
     */
    class BLEControlServiceBinder extends Binder {
        public BLEControlService getService() {
            return BLEControlService.this;
        }
    }

    /**
     * Polls the controller every 500 ms after connecting until notifications flow or the
     * controller is idle, and stops itself during bonding or adapter discovery. When it stops
     * because of the first notification or IDLE, it reads the newest session if a summary with
     * sessions is known and no record read is pending. While paused, only the play/pause value is
     * polled.
     */
    private final class ForceReadTimerTask extends TimerTask {
        @Override
        public void run() {

            if (isBonding || bluetoothAdapter.isDiscovering()) {
                stopForceReadTimer();
                return;
            }

            if (initialCharUpdate || stimulationState == StimulationState.IDLE) {
                Timber.d("CANCELLING FORCE READ TIMER.");
                stopForceReadTimer();
                if (!isReadingCompliancyData && compliancyDataSummary != null && compliancyDataSummary.getSessionTotal() > 0) {
                    //if we've connected and just received initial updates, or our controller is idle, check for missed workouts
                    readCompliancyData(compliancyDataSummary.getSessionTotal() - 1);
                }
            } else {
                Timber.e("FORCE READ");
                if (controllerState != ControllerState.PAUSED) {
                    addReadToQueue(connectStatusCharacteristic);
                    addReadToQueue(connectIntensityCharacteristic);
                    addReadToQueue(connectStimStatusCharacteristic);
                }
                addReadToQueue(connectPlayPauseCharacteristic);
            }
        }
    }

    /**
     * Immutable holder that carries the discovery callback's client and status into the Rx chain;
     * the characteristic is null for discovery.
     */
    private static final class CharReadWrite {
        private final BluetoothGatt gatt;
        private final BluetoothGattCharacteristic characteristic;
        private final int status;

        private CharReadWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            this.gatt = gatt;
            this.characteristic = characteristic;
            this.status = status;
        }

        private BluetoothGatt getGatt() {
            return gatt;
        }

        private BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        private int getStatus() {
            return this.status;
        }
    }

    /**
     * Immutable holder for the device and flag emitted by connectGatt's Observable.
     */
    private static final class GattConnect {
        private final boolean autoConnect;
        private final BluetoothDevice bluetoothDevice;

        public GattConnect(final BluetoothDevice bluetoothDevice, final boolean autoConnect) {
            this.autoConnect = autoConnect;
            this.bluetoothDevice = bluetoothDevice;
        }

        public boolean isAutoConnect() {
            return autoConnect;
        }

        public BluetoothDevice getBluetoothDevice() {
            return bluetoothDevice;
        }
    }
}
