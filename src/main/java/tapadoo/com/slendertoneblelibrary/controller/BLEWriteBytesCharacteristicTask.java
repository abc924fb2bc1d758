/*
 * A task that writes a fixed byte array to one characteristic. When run, it places the bytes on
 * the characteristic object and starts the GATT write. The write callback is paired back through
 * matchesCharacteristicWrite, and reads and descriptor writes never match. Two tasks are equal
 * when they target the same UUID with the same byte content, and hashCode combines the same two
 * parts. A failed start of the write is only logged.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.Arrays;

import timber.log.Timber;

class BLEWriteBytesCharacteristicTask extends BLETask {

    private final BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * The array is stored without copying, so a caller who changes it before run changes what is
     * written.
     */
    private byte[] bytes;

    BLEWriteBytesCharacteristicTask(BLETaskListener listener,
                                    BluetoothGatt gatt,
                                    BluetoothGattCharacteristic characteristic,
                                    byte[] bytes) {
        super(listener);
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.bytes = bytes;

        // The task cancels itself here but is still constructed, and run has no null guard of its
        // own.
        if (characteristic == null || characteristic.getUuid() == null) {
            Timber.e("Characteristic should not be null. Cancelling self.");
            cancelSelf();
        }
    }

    @Override
    public boolean matchesCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        return characteristic.equals(this.characteristic);
    }

    @Override
    public boolean matchesCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override
    public boolean matchesDescriptorWrite(BluetoothGattDescriptor descriptor) {
        return false;
    }

    @Override
    public void run() {
        super.run();
        Timber.d("Going to write characteristic " + characteristic.getUuid());
        // The value must be set right before the write, because writeCharacteristic sends whatever
        // value the characteristic object holds at that moment.
        characteristic.setValue(bytes);
        // False means the write was not started. The task stays uncancelled.
        if (!gatt.writeCharacteristic(characteristic)) {
            Timber.w("WARNING!!! got false starting write, write may not be initiated. " +
                    "expect cached value? " +
                    characteristic.getUuid());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Content is compared, not identity; for example {1,2} equals a separate {1,2} array on
        // the same UUID but not {2,1}.
        if (obj instanceof BLEWriteBytesCharacteristicTask) {
            BLEWriteBytesCharacteristicTask task = (BLEWriteBytesCharacteristicTask) obj;
            if (task.characteristic.getUuid().equals(characteristic.getUuid())) {
                return Arrays.equals(task.bytes, bytes);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null UUID hashes to 0. With bytes {} (Arrays.hashCode is 1) the result is 31*uuidHash
        // + 1, which stays consistent with equals.
        int uuidHash = characteristic.getUuid() == null ? 0 : characteristic.getUuid().hashCode();
        return 31 * uuidHash + Arrays.hashCode(bytes);
    }
}
