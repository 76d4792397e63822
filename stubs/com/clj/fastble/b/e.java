// Stand-in for FastBle (com.clj.fastble, a BLE client over the platform's Bluetooth LE API): minified BleNotifyCallback; c() = notify on, a(BleException) = failed, a(byte[]) = data came.
package com.clj.fastble.b;

import com.clj.fastble.exception.BleException;

public abstract class e {
    public abstract void c();

    public abstract void a(BleException exception);

    public abstract void a(byte[] data);
}
