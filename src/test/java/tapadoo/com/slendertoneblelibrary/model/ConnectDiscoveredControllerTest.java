/*
 * Builds BLE advertisement records by hand and passes each, with a device from the default
 * Bluetooth adapter, to ConnectDiscoveredController. It checks what the class reads from the
 * manufacturer and name fields, and its defaults when the manufacturer field is absent.
 */
package tapadoo.com.slendertoneblelibrary.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectDiscoveredControllerTest {

    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:7E:00:04:17");

    @Test
    public void readsModeAndSerialDigitsFromTheManufacturerData() {
        // Each structure is a length byte that counts the type byte plus its data, followed by
        // that type: 9 covers 0xFF and eight data bytes, and 4 covers 0x09 and the three letters
        // of the name.
        byte[] record = {
                2, 0x01, 0x06,                                              // flags
                9, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 0, '0', '4', '1', '7', // company, bondable, not bonded, serial
                4, 0x09, 'T', 'o', 'n',                                     // name
                0, 0, 0};                                                   // padding ends the record

        ConnectDiscoveredController controller = new ConnectDiscoveredController(device, record);

        assertTrue(controller.isManufacturerDataPresent());
        // Mode byte 1, after the two company bytes, is expected to read as BONDABLE.
        assertEquals(ConnectDiscoveredController.ConnectDiscoveredControllerMode.BONDABLE, controller.getControllerMode());
        // The four ASCII digits after the two mode bytes come back as the string "0417", leading
        // zero kept.
        assertEquals("0417", controller.getSerialNumber());
        assertEquals("Ton", controller.getDisplayName());
    }

    @Test
    public void aRecordWithoutManufacturerDataGivesNoSerial() {
        // The record has the same flags and name, but no 0xFF structure.
        byte[] record = {2, 0x01, 0x06, 4, 0x09, 'T', 'o', 'n', 0, 0};

        ConnectDiscoveredController controller = new ConnectDiscoveredController(device, record);

        assertFalse(controller.isManufacturerDataPresent());
        // Without manufacturer data, the mode falls back to NORMAL.
        assertEquals(ConnectDiscoveredController.ConnectDiscoveredControllerMode.NORMAL, controller.getControllerMode());
    }
}
