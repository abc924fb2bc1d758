/*
 * Turns off value updates for one characteristic. It clears the local notification flag, then
 * writes DISABLE_NOTIFICATION_VALUE into the client configuration descriptor. If the descriptor is
 * missing or the write does not start, run calls itself again at once, and after the retry limit
 * the task cancels itself. Completion is paired by matchesDescriptorWrite against the stored
 * descriptor. The class does not override equals or hashCode, so two tasks are equal only when
 * they are the same object.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import timber.log.Timber;

class BLEUnsetNotificationTask extends BLETask {
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattDescriptor descriptor;
    /**
     * Counts the retries made by the recursive run calls. It is never reset.
     */
    private int retryCount = 0;

    BLEUnsetNotificationTask(BLETaskListener listener,
                             BluetoothGatt gatt,
                             BluetoothGattCharacteristic characteristic) {
        super(listener);
        this.gatt = gatt;
        this.characteristic = characteristic;

        // Only the characteristic is checked; gatt is not.
        if (characteristic == null || characteristic.getUuid() == null) {
            Timber.e("Characteristic should not be null. Cancelling self.");
            cancelSelf();
        }
    }

    @Override
    public void run() {
        super.run();
        if (unsetCharacteristic()) {
            Timber.d("Indication un-setting successful for %s", characteristic.getUuid().toString());
        } else {
            Timber.e("Indication un-setting failed for %s", characteristic.getUuid().toString());
            // Retries happen immediately on the same thread, with no delay. Checks pass for
            // retryCount 0 through 10, so there are up to 12 attempts before cancelSelf, and each
            // retry also resets startTime.
            if (retryCount <= 10) {
                retryCount++;
                run();
            } else {
                cancelSelf();
            }
        }
    }

    private boolean unsetCharacteristic() {
        Timber.d("Going to unset characteristic %s", characteristic.getUuid());
        gatt.setCharacteristicNotification(characteristic, false);
        // The descriptor is stored so that the later write callback can be matched.
        descriptor = characteristic.getDescriptor(Constants.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);

        if(descriptor == null) {
            Timber.d("Characteristic descriptor is null");
            return false;
        }

        // The same disable value switches off both notifications and indications.
        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    @Override
    public boolean matchesCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override
    public boolean matchesCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override
    public boolean matchesDescriptorWrite(BluetoothGattDescriptor descriptor) {
        // Matching works as in BLESetNotificationTask: same descriptor, on this task's
        // characteristic.
        return descriptor.equals(this.descriptor) && descriptor.getCharacteristic().equals(characteristic);
    }
}
