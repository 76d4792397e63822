// Stand-in for FastBle (com.clj.fastble, a BLE client over the platform's Bluetooth LE API): write callbacks, per packet written.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
