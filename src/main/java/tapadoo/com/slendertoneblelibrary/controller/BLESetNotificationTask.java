/*
 * Turns on indications for one characteristic in two steps. It first enables notification delivery
 * locally, then writes ENABLE_INDICATION_VALUE into the characteristic's client configuration
 * descriptor. The descriptor is kept in a field so that matchesDescriptorWrite can later pair the
 * descriptor-write callback with this task. A failure of either step makes the task cancel itself
 * once, with no retry. Equality is by characteristic UUID, as in the read task.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import timber.log.Timber;

class BLESetNotificationTask extends BLETask {

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattDescriptor descriptor;
    private int retryCount = 0;


    BLESetNotificationTask(BLETaskListener listener,
                           BluetoothGatt gatt,
                           BluetoothGattCharacteristic characteristic) {
        super(listener);
        this.gatt = gatt;
        this.characteristic = characteristic;

        // Unlike the read and write tasks, a null gatt also cancels the task here.
        if (characteristic == null || characteristic.getUuid() == null || gatt == null) {
            Timber.e("Characteristic should not be null. Cancelling self.");
            cancelSelf();
        }
    }

    @Override
    public void run() {
        super.run();

        // A true result means the descriptor write was started. It finishes later, when a
        // descriptor-write callback that matchesDescriptorWrite accepts arrives.
        if (setCharacteristic()) {
            Timber.d("Indication requested successful for %s", characteristic.getUuid().toString());
        } else {
            Timber.e("Indication request failed for %s", characteristic.getUuid().toString());
            cancelSelf();
        }
    }

    private boolean setCharacteristic() {
        Timber.d("Going to indicate characteristic %s", characteristic.getUuid());
        // The local flag only routes incoming values to the app. The remote device starts
        // indicating only after the descriptor write below. The return value of this call is
        // ignored.
        gatt.setCharacteristicNotification(characteristic, true);
        // The field is filled here, so before run it stays null and no descriptor write can match.
        descriptor = characteristic.getDescriptor(Constants.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);

        // A characteristic without this descriptor cannot have indications enabled, so run cancels
        // the task.
        if(descriptor == null) {
            Timber.d("Characteristic descriptor is null");
            return false;
        }

        // The indication value is written, not the notification value, so the device must support
        // indications.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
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

    /**
     * The callback's descriptor must equal the stored one and must belong to this task's
     * characteristic. If the descriptor was never set, descriptor.equals(null) is false.
     */
    @Override
    public boolean matchesDescriptorWrite(BluetoothGattDescriptor descriptor) {
        return descriptor.equals(this.descriptor) && descriptor.getCharacteristic().equals(characteristic);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof BLESetNotificationTask)
                && ((BLESetNotificationTask)obj).characteristic.getUuid().equals(characteristic.getUuid());
    }

    @Override
    public int hashCode() {
        return characteristic.getUuid().hashCode();
    }
}
