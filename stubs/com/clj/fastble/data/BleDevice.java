// Stand-in for FastBle (com.clj.fastble, a BLE client over the platform's Bluetooth LE API): a device heard in a scan, with its signal.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The advertised name; null when unknown or not allowed to be read. */
    public String getName() {
        try {
            return device.getName();
        } catch (SecurityException ex) {
            return null;
        }
    }

    public String getMac() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }
}
