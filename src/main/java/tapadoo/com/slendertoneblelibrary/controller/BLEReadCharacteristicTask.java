/*
 * A queued task that starts one GATT characteristic read when run. The matches methods let the
 * callback side find the task that owns an incoming read or write result. Equality and hashCode
 * depend only on the characteristic UUID, so two reads of the same characteristic compare equal. A
 * task given no usable characteristic reports itself cancelled from its constructor, and its run
 * method then does nothing.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import timber.log.Timber;

class BLEReadCharacteristicTask extends BLETask {
    private final BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    BLEReadCharacteristicTask(BLETaskListener listener,
                              BluetoothGatt gatt,
                              BluetoothGattCharacteristic characteristic) {
        super(listener);
        this.gatt           = gatt;
        this.characteristic = characteristic;

        // cancelSelf runs before the constructor returns, so the listener receives an object whose
        // fields are already assigned.
        if (characteristic == null || characteristic.getUuid() == null) {
            Timber.e("Characteristic should not be null. Cancelling self.");
            cancelSelf();
        }
    }

    /**
     * A write result for the same characteristic also counts as belonging to this read task.
     */
    @Override
    public boolean matchesCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        return characteristic.equals(this.characteristic);
    }

    @Override
    public boolean matchesCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        return characteristic.equals(this.characteristic);
    }

    /**
     * A read never produces a descriptor write, so these never match.
     */
    @Override
    public boolean matchesDescriptorWrite(BluetoothGattDescriptor descriptor) {
        return false;
    }

    @Override
    public void run() {
        super.run();
        // This guard makes a task that cancelled itself in its constructor, or that has no gatt, a
        // no-op when run.
        if (characteristic != null && gatt != null) {
            Timber.d("Going to read characteristic " + characteristic.getUuid());
            try {
                // A false result is only logged. The task does not cancel itself here.
                if (!gatt.readCharacteristic(characteristic)) {
                        Timber.w("WARNING!!! got false starting read, read may not be initiated. " +
                                "expect cached value? " +
                                characteristic.getUuid());
                    }
            } catch (NullPointerException npe) {
                Timber.e(npe);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The gatt is not compared, so reads of one UUID on two different connections are equal.
        // hashCode uses the same UUID and stays consistent.
        return (obj instanceof BLEReadCharacteristicTask)
                && ((BLEReadCharacteristicTask) obj).characteristic.getUuid().equals(characteristic.getUuid());
    }

    @Override
    public int hashCode() {
        return characteristic.getUuid().hashCode();
    }
}
