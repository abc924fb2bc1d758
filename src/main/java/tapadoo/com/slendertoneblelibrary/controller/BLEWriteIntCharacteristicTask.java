/*
 * A task that writes one integer to a characteristic, using a BluetoothGattCharacteristic format
 * type and a byte offset. When run, it sets the value on the characteristic object and starts the
 * GATT write. The write callback is matched through matchesCharacteristicWrite, and reads and
 * descriptor writes never match. Two tasks are equal only when UUID, value, format type and offset
 * all agree, and hashCode folds those four in the same order. A write that does not start is
 * logged and nothing more.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import timber.log.Timber;

class BLEWriteIntCharacteristicTask extends BLETask {

    private final BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private int value;
    private int formatType;
    /**
     * The offset is the byte position within the characteristic's value at which the integer is
     * placed.
     */
    private int offset;

    BLEWriteIntCharacteristicTask(BLETaskListener listener,
                                  BluetoothGatt gatt,
                                  BluetoothGattCharacteristic characteristic,
                                  int value,
                                  int formatType,
                                  int offset) {
        super(listener);
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.value = value;
        this.formatType = formatType;
        this.offset = offset;

        if (characteristic == null || characteristic.getUuid() == null) {
            Timber.e("Characteristic should not be null. Cancelling self.");
            // A task cancelled here still exists, and a run call would dereference the null
            // characteristic.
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
        Timber.d("Going to write an int to characteristic " + characteristic.getUuid());
        // The format type fixes the width and signedness; for example FORMAT_UINT8 with offset 0
        // writes a single byte at the start of the value.
        characteristic.setValue(value, formatType, offset);
        if (!gatt.writeCharacteristic(characteristic)) {
            Timber.w("WARNING!!! got false starting write, write may not be initiated. " +
                    "expect cached value? " +
                    characteristic.getUuid());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BLEWriteIntCharacteristicTask) {
            BLEWriteIntCharacteristicTask task = (BLEWriteIntCharacteristicTask) obj;
            if (task.characteristic.getUuid().equals(characteristic.getUuid())) {
                // Writing 5 and writing 6 to the same UUID are different tasks, and so are two
                // writes that differ only in offset.
                return task.value == value && task.formatType == formatType && task.offset == offset;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For a UUID hash h, value 5, FORMAT_UINT8 (17) and offset 0: 31h+5, then 961h+172, then
        // 29791h+5332, then +0. Overflow wraps as normal int arithmetic.
        int result = characteristic.getUuid() != null ? characteristic.getUuid().hashCode() : 0;
        result = 31 * result + value;
        result = 31 * result + formatType;
        return 31 * result + offset;
    }
}
