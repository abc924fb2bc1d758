/*
 * The base of the GATT tasks: a Runnable that records when it started, knows the listener to tell
 * when it cancels itself, and declares three predicates. The predicates decide whether a
 * characteristic write, a characteristic read or a descriptor write callback belongs to the task.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.Date;

abstract class BLETask implements Runnable {

    protected BLETaskListener listener;
    /**
     * Stays null until run is called, and is reset on every call to run.
     */
    protected Date startTime;

    interface BLETaskListener {
        void onCancelled(BLETask bleTask);
    }

    protected BLETask(BLETaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        startTime = new Date();
    }

    public abstract boolean matchesCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    public abstract boolean matchesCharacteristicRead(BluetoothGattCharacteristic characteristic);

    public abstract boolean matchesDescriptorWrite(BluetoothGattDescriptor descriptor);

    /**
     * Without a listener, cancelling has no effect at all.
     */
    protected void cancelSelf() {
        if (listener != null) {
            listener.onCancelled(this);
        }
    }

    /**
     * Gives the elapsed time in milliseconds, or 0 before the first run; for example, a start at
     * 1000 ms checked at 1500 ms gives 500.
     */
    public long runningTime() {
        if(startTime == null) {
            return 0;
        }
        return new Date().getTime() - startTime.getTime();
    }

}
