package tapadoo.com.slendertoneblelibrary.model;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;

/**
 * A controller found by a scan, read from its advertisement. The manufacturer-specific data (AD
 * type 0xFF) is laid out as: bytes 0–1 company id (little-endian), byte 2 controller mode
 * (1 = bondable, in pairing mode; 0 = normal), byte 3 bond status (1 = bonded to a phone;
 * 0 = not bonded), bytes 4–7 the last four characters of the serial number in ASCII. Two
 * controllers are equal when their devices have the same address.
 */
public class ConnectDiscoveredController
{
    public enum ConnectDiscoveredControllerMode
    {
        NORMAL,
        BONDABLE
    }

    public enum ConnectDiscoveredControllerBondStatus
    {
        NOT_BONDED,
        BONDED
    }

    private static final int AD_TYPE_SHORT_NAME = 0x08;
    private static final int AD_TYPE_COMPLETE_NAME = 0x09;
    private static final int AD_TYPE_MANUFACTURER_DATA = 0xFF;

    private static final int MODE_INDEX = 2;
    private static final int BOND_STATUS_INDEX = 3;
    private static final int SERIAL_INDEX = 4;
    private static final int SERIAL_LENGTH = 4;

    private final BluetoothDevice device;

    private String displayName;

    private byte[] manufacturerData;

    private ConnectDiscoveredControllerMode controllerMode = ConnectDiscoveredControllerMode.NORMAL;

    private ConnectDiscoveredControllerBondStatus bondStatus = ConnectDiscoveredControllerBondStatus.NOT_BONDED;

    private String serialNumber = "";

    public ConnectDiscoveredController(BluetoothDevice device, byte[] scanRecord)
    {
        this.device = device;
        parseScanRecord(scanRecord);

        if (manufacturerData != null && manufacturerData.length >= SERIAL_INDEX + SERIAL_LENGTH)
        {
            if (manufacturerData[MODE_INDEX] == 1)
                controllerMode = ConnectDiscoveredControllerMode.BONDABLE;
            if (manufacturerData[BOND_STATUS_INDEX] == 1)
                bondStatus = ConnectDiscoveredControllerBondStatus.BONDED;
            serialNumber = new String(manufacturerData, SERIAL_INDEX, SERIAL_LENGTH, StandardCharsets.US_ASCII);
        }
        if (displayName == null)
            displayName = device.getName();
    }

    /**
     * Walks the advertisement's length-type-data structures; a zero length ends the record.
     */
    private void parseScanRecord(byte[] scanRecord)
    {
        if (scanRecord == null)
            return;

        int index = 0;
        while (index < scanRecord.length)
        {
            final int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length)
                break;

            final int type = scanRecord[index + 1] & 0xFF;
            final byte[] data = new byte[length - 1];
            System.arraycopy(scanRecord, index + 2, data, 0, length - 1);

            if (type == AD_TYPE_MANUFACTURER_DATA)
                manufacturerData = data;
            else if (type == AD_TYPE_COMPLETE_NAME || type == AD_TYPE_SHORT_NAME)
                displayName = new String(data, StandardCharsets.UTF_8);

            index += length + 1;
        }
    }

    public boolean isManufacturerDataPresent()
    {
        return manufacturerData != null && manufacturerData.length >= SERIAL_INDEX + SERIAL_LENGTH;
    }

    public BluetoothDevice getDevice()
    {
        return device;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public ConnectDiscoveredControllerMode getControllerMode()
    {
        return controllerMode;
    }

    public ConnectDiscoveredControllerBondStatus getBondStatus()
    {
        return bondStatus;
    }

    /**
     * The last four characters of the controller's serial number, as advertised.
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof ConnectDiscoveredController))
            return false;

        return device.getAddress().equals(((ConnectDiscoveredController) o).device.getAddress());
    }

    @Override
    public int hashCode()
    {
        return device.getAddress().hashCode();
    }
}
