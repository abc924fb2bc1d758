package tapadoo.com.slendertoneblelibrary.model;

import android.content.Intent;

/**
 * The answer to a Bluetooth check: whether the adapter is on and, when it is not, the intent that
 * asks the user to turn it on.
 */
public class ConnectBLE
{
    private final Intent intent;

    private final boolean bluetoothOn;

    public ConnectBLE(Intent intent, boolean bluetoothOn)
    {
        this.intent = intent;
        this.bluetoothOn = bluetoothOn;
    }

    public Intent getIntent()
    {
        return intent;
    }

    public boolean isBluetoothOn()
    {
        return bluetoothOn;
    }
}
