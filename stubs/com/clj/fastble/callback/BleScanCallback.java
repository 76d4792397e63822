// Stand-in for FastBle (com.clj.fastble, a BLE client over the platform's Bluetooth LE API): scan callbacks; c() = onScanning, once per device heard.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void c(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
