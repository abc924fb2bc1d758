package standin.controller;

/*
 * Stand-in for the toning controller, a Bluetooth LE device that can't be had in a test. It
 * replaces the controller hardware and the phone's Bluetooth stack around it; no app or library
 * code is replaced. It runs on Robolectric's Bluetooth shadows: it advertises the controller's
 * service and manufacturer data to the phone's scans, accepts the GATT connections the library
 * opens, answers its reads and writes through ControllerDevice (which computes every value from
 * what the library writes), sends indications, and plays the system's part in bonding (bond state
 * broadcasts). As a harness it also readies the phone: Bluetooth permissions granted, the adapter
 * on, the library's BLEControlService bound, and its onStartCommand run on each startService.
 *
 * Use (test or start command, on the main thread, after the Application exists):
 *   ControllerStandIn controller = ControllerStandIn.putInRange(app);        // on, not bonded
 *   ControllerStandIn controller = ControllerStandIn.putInRangeBonded(app);  // on, bonded earlier
 *   ControllerStandIn.addController(app, "C0:11:7E:00:09:99", "TC20249999"); // a second one
 *   controller.powerOn() / powerOff() / enterBondingMode() / leaveBondingMode()
 *   controller.reportError(3); controller.setBattery(15, false); controller.setSecondMillis(10);
 *   ControllerStandIn.tearDown();                                            // after each test
 * The radio work runs on a background thread; what reaches the app through the main looper
 * (scan results, broadcasts, service starts) runs when the test idles the main looper. An
 * interface to the library made before this granted the Bluetooth permission never binds: make it
 * again afterwards (the application's forceRecreateService(false)).
 */

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tapadoo.com.slendertoneblelibrary.controller.BLEControlService;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import static org.robolectric.Shadows.shadowOf;

public final class ControllerStandIn {

    public static final String DEFAULT_ADDRESS = "C0:11:7E:00:04:17";
    public static final String DEFAULT_SERIAL = "TC20240417";
    public static final String NAME = "Toning Controller";

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int COMPANY_ID = 0xFFFF;
    private static final long CONNECTION_INTERVAL_MILLIS = 15;

    private static final List<ControllerStandIn> controllers = new CopyOnWriteArrayList<>();
    private static final Set<BluetoothDevice> bonded = new HashSet<>();
    private static ScheduledExecutorService air;
    private static ServiceController<BLEControlService> service;
    private static Application application;
    private static Handler main;
    private static int servicesStarted;

    private final String address;
    private final String serial;
    private final ControllerDevice device;
    private BluetoothDevice bluetoothDevice;
    private volatile boolean poweredOn = true;
    private volatile Link link;
    private final AtomicInteger unheard = new AtomicInteger();
    private int lastBondState = BluetoothDevice.BOND_NONE;

    private ControllerStandIn(String address, String serial) {
        this.address = address;
        this.serial = serial;
        this.device = new ControllerDevice(serial, new ControllerDevice.Radio() {
            @Override
            public void indicate(UUID characteristic, byte[] value) {
                ControllerStandIn.this.indicate(characteristic, value);
            }

            @Override
            public int unheard() {
                return unheard.get();
            }

            @Override
            public void switchOff() {
                // After the reply that triggers it has reached the library.
                ScheduledExecutorService radio = air;
                if (radio != null) {
                    radio.schedule(ControllerStandIn.this::powerOff, CONNECTION_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
                }
            }
        }, air);
    }

    /* ---- harness ---- */

    /** Readies the phone and puts one powered-on controller, not yet bonded, in range. */
    public static ControllerStandIn putInRange(Application app) {
        return addController(app, DEFAULT_ADDRESS, DEFAULT_SERIAL);
    }

    /** As putInRange, with the controller bonded to this phone by an earlier bonding. */
    public static ControllerStandIn putInRangeBonded(Application app) {
        ControllerStandIn controller = putInRange(app);
        synchronized (controller) {
            shadowOf(controller.bluetoothDevice).setBondState(BluetoothDevice.BOND_BONDED);
            controller.lastBondState = BluetoothDevice.BOND_BONDED;
        }
        setBonded(controller.bluetoothDevice, true);
        SlendertoneBLELibraryPreferenceManager.setDeviceAddress(app, controller.address);
        return controller;
    }

    /** Readies the phone (once) and puts a powered-on controller with this address and serial in range. */
    public static ControllerStandIn addController(Application app, String address, String serial) {
        setUpPhone(app);
        ControllerStandIn controller = new ControllerStandIn(address, serial);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        controller.bluetoothDevice = adapter.getRemoteDevice(address);
        shadowOf(controller.bluetoothDevice).setName(NAME);
        shadowOf(controller.bluetoothDevice).setCreatedBond(true);
        shadowOf(controller.bluetoothDevice).setGattConnectionInterceptor(controller::attach);
        controllers.add(controller);
        return controller;
    }

    private static synchronized void setUpPhone(Application app) {
        if (air != null) {
            return;
        }
        application = app;
        main = new Handler(Looper.getMainLooper());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = Robolectric.buildService(BLEControlService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEControlService.class), service.get().onBind(null));
        // As on a device: unbinding does not report the service as disconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        servicesStarted = shadowOf(app).getAllStartedServices().size();

        air = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "controller-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        air.scheduleWithFixedDelay(() -> main.post(ControllerStandIn::advertise), 100, 250, TimeUnit.MILLISECONDS);
        air.scheduleWithFixedDelay(() -> main.post(ControllerStandIn::runStartedServices), 0, 100, TimeUnit.MILLISECONDS);
        air.scheduleWithFixedDelay(() -> {
            for (ControllerStandIn controller : controllers) {
                controller.watchBond();
            }
        }, 20, 20, TimeUnit.MILLISECONDS);
    }

    /** Stops the controllers' radio and destroys the library's service. */
    public static synchronized void tearDown() {
        if (air != null) {
            air.shutdownNow();
            air = null;
        }
        controllers.clear();
        bonded.clear();
        if (service != null) {
            try {
                service.destroy();
            } catch (RuntimeException ignored) {
                // The library's onDestroy may trip over a half-set-up connection.
            }
            service = null;
        }
    }

    public void powerOn() {
        poweredOn = true;
        Link current = link;
        if (current != null) {
            air.execute(() -> connect(current));
        }
    }

    public void powerOff() {
        poweredOn = false;
        device.setBondingMode(false);
        device.powerOff();
        Link current = link;
        if (current != null) {
            // The link drops after the power-off indication has gone over the air.
            air.schedule(() -> {
                ShadowBluetoothGatt gatt = shadowOf(current.gatt);
                if (gatt.isConnected()) {
                    gatt.notifyDisconnection(address);
                }
            }, 2 * CONNECTION_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    /** The user holds the controller's button: it advertises as bondable. */
    public void enterBondingMode() {
        device.setBondingMode(true);
    }

    public void leaveBondingMode() {
        device.setBondingMode(false);
    }

    public void reportError(int code) {
        device.reportError(code);
    }

    public void setBattery(int percent, boolean charging) {
        device.setBattery(percent, charging);
    }

    /** How long one second of the controller's session clock lasts, in real milliseconds. */
    public void setSecondMillis(long millis) {
        device.setSecondMillis(millis);
    }

    public String getAddress() {
        return address;
    }

    public boolean isBonded() {
        return bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean isConnected() {
        Link current = link;
        return current != null && shadowOf(current.gatt).isConnected();
    }

    public int getIntensity() {
        return device.getIntensity();
    }

    /** 'S' stopped, 'R' running, 'P' paused. */
    public char getPlayState() {
        return device.getPlayState();
    }

    public int getRemainingSeconds() {
        return device.getRemainingSeconds();
    }

    public int getBattery() {
        return device.getBattery();
    }

    public int getRecordCount() {
        return device.getRecordCount();
    }

    public int getProgramId() {
        return device.getProgramId();
    }

    /* ---- phone side: service starts, bond broadcasts ---- */

    /** Runs on the main thread, as the system would: onStartCommand for each start of the library's service. */
    private static void runStartedServices() {
        if (service == null) {
            return;
        }
        List<Intent> started = shadowOf(application).getAllStartedServices();
        if (started.size() < servicesStarted) {
            servicesStarted = 0;
        }
        for (; servicesStarted < started.size(); servicesStarted++) {
            Intent intent = started.get(servicesStarted);
            if (intent.getComponent() != null && BLEControlService.class.getName().equals(intent.getComponent().getClassName())) {
                service.get().onStartCommand(intent, 0, servicesStarted + 1);
            }
        }
    }

    private static synchronized void setBonded(BluetoothDevice bluetoothDevice, boolean isBonded) {
        if (isBonded) {
            bonded.add(bluetoothDevice);
        } else {
            bonded.remove(bluetoothDevice);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(bonded));
    }

    /**
     * The shadow changes the bond state without telling anyone; this reports each change the way the
     * system does, and keeps the controller willing to bond again after a bond is removed.
     */
    private synchronized void watchBond() {
        // The shadow bonds (and unbonds) only while this flag is set, and clears it on removeBond.
        shadowOf(bluetoothDevice).setCreatedBond(true);
        int state = bluetoothDevice.getBondState();
        if (state == lastBondState) {
            return;
        }
        lastBondState = state;
        if (state == BluetoothDevice.BOND_BONDED) {
            device.bonded();
        } else {
            device.unbonded();
        }
        setBonded(bluetoothDevice, state == BluetoothDevice.BOND_BONDED);
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        main.post(() -> application.sendBroadcast(intent));
    }

    /* ---- advertising ---- */

    /** Runs on the main thread: every powered-on controller answers every running scan. */
    private static void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        for (ControllerStandIn controller : controllers) {
            if (!controller.poweredOn) {
                continue;
            }
            byte[] advertisement = controller.advertisement();
            ScanResult result = new ScanResult(controller.bluetoothDevice, ScanRecord.parseFromBytes(advertisement), -50, SystemClock.elapsedRealtimeNanos());
            if (scanner != null) {
                for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
                    ScanCallback callback = scan.scanCallback();
                    if (callback != null && matches(scan.scanFilters(), result)) {
                        callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
            }
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(controller.bluetoothDevice, -50, advertisement);
            }
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags, the service UUID (128-bit, little-endian), manufacturer data (company id LE, mode
     * 1 = bondable, bond status, last four serial characters) and the name.
     */
    private byte[] advertisement() {
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(ControllerDevice.CONNECT_SERVICE.getLeastSignificantBits());
        uuid.putLong(ControllerDevice.CONNECT_SERVICE.getMostSignificantBits());
        byte[] lastFour = serial.substring(serial.length() - 4).getBytes();
        byte[] name = NAME.getBytes();

        ByteBuffer advertisement = ByteBuffer.allocate(3 + 18 + 10 + 2 + name.length);
        advertisement.put(new byte[]{2, 0x01, 0x06});
        advertisement.put(new byte[]{17, 0x07}).put(uuid.array());
        advertisement.put(new byte[]{9, (byte) 0xFF, (byte) COMPANY_ID, (byte) (COMPANY_ID >> 8),
                (byte) (device.isBondingMode() ? 1 : 0), (byte) (isBonded() ? 1 : 0),
                lastFour[0], lastFour[1], lastFour[2], lastFour[3]});
        advertisement.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        return advertisement.array();
    }

    /* ---- connections ---- */

    /** Called by the shadow inside connectGatt: the new client gets this controller's services. */
    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link previous = link;
        if (previous != null) {
            previous.drop();
        }
        Link created = new Link(gatt, shadow.getGattCallback());
        for (BluetoothGattService gattService : created.services) {
            shadow.addDiscoverableService(gattService);
        }
        shadow.setGattCallback(created);
        link = created;
        // The library keeps the client only once connectGatt has returned; connect after that.
        air.schedule(() -> connect(created), 50, TimeUnit.MILLISECONDS);
    }

    private void connect(Link target) {
        ShadowBluetoothGatt shadow = shadowOf(target.gatt);
        if (poweredOn && target == link && !target.dropped && !shadow.isConnected() && !shadow.isClosed()) {
            shadow.notifyConnection(address);
        }
    }

    /**
     * Sent from the radio thread after one connection interval, as over the air; so no lock of the
     * device is held while the library runs. It counts as unheard until the main looper has run
     * after it, which is when the app's observers take what the library passed on.
     */
    private void indicate(UUID uuid, byte[] value) {
        ScheduledExecutorService radio = air;
        if (radio == null) {
            return;
        }
        unheard.incrementAndGet();
        radio.schedule(() -> {
            try {
                Link current = link;
                if (current == null || current.dropped || !current.indicating.contains(uuid)) {
                    return;
                }
                ShadowBluetoothGatt shadow = shadowOf(current.gatt);
                if (!shadow.isConnected() || shadow.isClosed()) {
                    return;
                }
                BluetoothGattCharacteristic characteristic = current.characteristics.get(uuid);
                characteristic.setValue(value);
                current.library.onCharacteristicChanged(current.gatt, characteristic);
            } finally {
                main.post(unheard::decrementAndGet);
            }
        }, CONNECTION_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * One client connection. It sits between the shadow and the library's callback: each read is
     * answered and each write is taken by the controller, and the library hears of it afterwards on
     * the radio thread.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback library;
        final List<BluetoothGattService> services = new ArrayList<>();
        final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
        final Set<UUID> indicating = ConcurrentHashMap.newKeySet();
        volatile boolean dropped;

        Link(BluetoothGatt gatt, BluetoothGattCallback library) {
            this.gatt = gatt;
            this.library = library;
            services.add(service(ControllerDevice.CONNECT_SERVICE,
                    ControllerDevice.STATUS, ControllerDevice.INTENSITY, ControllerDevice.PLAY_PAUSE, ControllerDevice.GARMENT_DATA,
                    ControllerDevice.ACKNOWLEDGEMENT, ControllerDevice.COMPLIANCY, ControllerDevice.TREATMENT_SUMMARY,
                    ControllerDevice.BATTERY_STATUS, ControllerDevice.GARMENT_SERIAL, ControllerDevice.TREATMENT_UPDATE,
                    ControllerDevice.ERROR, ControllerDevice.CONTROLLER_TIME, ControllerDevice.STIM_STATUS));
            services.add(service(ControllerDevice.BATTERY_SERVICE, ControllerDevice.BATTERY_LEVEL));
            services.add(service(ControllerDevice.DEVICE_INFO_SERVICE,
                    ControllerDevice.SERIAL_NUMBER, ControllerDevice.SOFTWARE_REV, ControllerDevice.MANUFACTURER));
        }

        private BluetoothGattService service(UUID uuid, UUID... characteristicUuids) {
            BluetoothGattService gattService = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID characteristicUuid : characteristicUuids) {
                BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                // A read of a characteristic without a value goes unanswered by the shadow.
                characteristic.setValue(new byte[]{0});
                gattService.addCharacteristic(characteristic);
                characteristics.put(characteristicUuid, characteristic);
            }
            return gattService;
        }

        /** The link is gone: its client finds no services any more. */
        void drop() {
            dropped = true;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            for (BluetoothGattService gattService : services) {
                shadow.removeDiscoverableService(gattService);
            }
            device.linkLost();
        }

        /**
         * Hands a callback to the library on the radio thread one connection interval later, as
         * the phone's Bluetooth stack does; a closed client hears nothing more.
         */
        private void deliver(Runnable callback) {
            ScheduledExecutorService radio = air;
            if (radio == null) {
                return;
            }
            radio.schedule(() -> {
                if (!shadowOf(gatt).isClosed()) {
                    callback.run();
                }
            }, CONNECTION_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                indicating.clear();
                drop();
            }
            deliver(() -> library.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            deliver(() -> library.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = device.read(characteristic.getUuid());
            deliver(() -> {
                characteristic.setValue(value);
                library.onCharacteristicRead(g, characteristic, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            device.write(characteristic.getUuid(), characteristic.getValue());
            deliver(() -> library.onCharacteristicWrite(g, characteristic, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                indicating.remove(uuid);
            } else {
                indicating.add(uuid);
            }
            deliver(() -> library.onDescriptorWrite(g, descriptor, status));
        }
    }
}
