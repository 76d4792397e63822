// Stand-in for FastBle (com.clj.fastble, a BLE client over the platform's Bluetooth LE API): scan, connect, notify, write and disconnect; GATT steps run one at a time and callbacks come on the main thread. n() = isSupportBle, q() = isBlueEnable, a(..) = notify, g() = disconnect, t() = disconnectAllDevice, u() = destroy.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.b.e;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final int PACKET_SIZE = 20;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int ERR_NOT_CONNECTED = 100;
    private static final int ERR_NO_CHARACTERISTIC = 101;
    private static final int ERR_GATT = 102;
    private static BleManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BluetoothAdapter.LeScanCallback scanning;
    private Runnable scanTimeout;

    private BleManager() {
    }

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) {
            scanRule = config;
        }
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** isSupportBle */
    public boolean n() {
        // FastBle's isSupportBle also requires the FEATURE_BLUETOOTH_LE system feature, but this
        // stub checks only the API level and the presence of a default adapter.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && adapter() != null;
    }

    /** isBlueEnable */
    public boolean q() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void scan(final BleScanCallback callback) {
        stopScan();
        final LinkedHashMap<String, BleDevice> found = new LinkedHashMap<>();
        final BluetoothAdapter adapter = adapter();
        boolean started = false;
        if (adapter != null && adapter.isEnabled()) {
            scanning = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!found.containsKey(device.getAddress())) {
                                BleDevice bleDevice = new BleDevice(device, rssi);
                                found.put(device.getAddress(), bleDevice);
                                callback.c(bleDevice);
                            }
                        }
                    });
                }
            };
            try {
                // Unlike FastBle, startLeScan gets no service UUIDs here, and no name or MAC
                // filter is applied. Only the rule's scan timeout is read.
                started = adapter.startLeScan(scanning);
            } catch (SecurityException ex) {
                started = false;
            }
            if (!started) {
                scanning = null;
            }
        }
        callback.onScanStarted(started);
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callback.onScanFinished(new ArrayList<>(found.values()));
            }
        };
        // If the adapter is off or the scan fails to start, this stub still runs scanTimeout at
        // once, so onScanFinished follows with an empty list. FastBle reports onScanStarted(false)
        // and never finishes the scan.
        main.postDelayed(scanTimeout, started ? scanRule.getScanTimeOut() : 0);
    }

    private void stopScan() {
        if (scanTimeout != null) {
            main.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
        if (scanning != null) {
            BluetoothAdapter adapter = adapter();
            try {
                if (adapter != null) {
                    adapter.stopLeScan(scanning);
                }
            } catch (SecurityException ignored) {
                // the scan ends with the adapter
            }
            scanning = null;
        }
    }

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        final Connection connection = new Connection(bleDevice, callback);
        BluetoothGatt gatt = null;
        try {
            // This stub has no connect timeout: an attempt ends only with a state or
            // service-discovery callback. FastBle bounds it with its connect-over time.
            gatt = bleDevice.getDevice().connectGatt(null, false, connection);
        } catch (RuntimeException ex) {
            gatt = null;
        }
        if (gatt == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(bleDevice, new BleException(ERR_GATT, "connectGatt failed"));
                }
            });
            return;
        }
        connection.gatt = gatt;
        connections.put(bleDevice.getMac(), connection);
    }

    /** notify: turns on notifications of a characteristic and passes its data to callback. */
    public void a(BleDevice bleDevice, final String serviceUuid, final String notifyUuid, final e callback) {
        final Connection connection = connections.get(bleDevice.getMac());
        if (connection == null || !connection.ready) {
            // A device without a ready Connection fails at once. The failure goes through
            // callback.a and nothing is queued.
            callback.a(new BleException(ERR_NOT_CONNECTED, "device not connected"));
            return;
        }
        connection.enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUuid, notifyUuid);
                if (characteristic == null
                        || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
                    callback.a(new BleException(ERR_NO_CHARACTERISTIC, "cannot notify " + notifyUuid));
                    connection.next();
                    return;
                }
                connection.notifies.put(characteristic.getUuid(), callback);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    // With no client-config descriptor, this stub calls callback.c() and moves on.
                    // FastBle reports a notify failure when the descriptor is missing.
                    callback.c();
                    connection.next();
                    return;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                connection.pendingNotify = callback;
                if (!connection.gatt.writeDescriptor(descriptor)) {
                    connection.pendingNotify = null;
                    callback.a(new BleException(ERR_GATT, "write descriptor failed"));
                    connection.next();
                }
            }
        });
    }

    /** Writes data in packets of 20 bytes; callback hears of each packet. */
    public void write(BleDevice bleDevice, final String serviceUuid, final String writeUuid, byte[] data,
                      final BleWriteCallback callback) {
        final Connection connection = connections.get(bleDevice.getMac());
        if (connection == null || !connection.ready || data == null) {
            callback.onWriteFailure(new BleException(ERR_NOT_CONNECTED, "device not connected"));
            return;
        }
        final int total = Math.max(1, (data.length + PACKET_SIZE - 1) / PACKET_SIZE);
        for (int i = 0; i < total; i++) {
            final int current = i + 1;
            final byte[] packet = Arrays.copyOfRange(data, i * PACKET_SIZE, Math.min(data.length, (i + 1) * PACKET_SIZE));
            connection.enqueue(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUuid, writeUuid);
                    if (characteristic == null) {
                        callback.onWriteFailure(new BleException(ERR_NO_CHARACTERISTIC, "no characteristic " + writeUuid));
                        connection.next();
                        return;
                    }
                    characteristic.setValue(packet);
                    connection.pendingWrite = callback;
                    connection.pendingPacket = packet;
                    connection.pendingCurrent = current;
                    connection.pendingTotal = total;
                    if (!connection.gatt.writeCharacteristic(characteristic)) {
                        connection.pendingWrite = null;
                        callback.onWriteFailure(new BleException(ERR_GATT, "write characteristic failed"));
                        connection.next();
                    }
                }
            });
        }
    }

    /** disconnect */
    public void g(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    /** disconnectAllDevice */
    public void t() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    /** destroy: stops scanning and closes every connection. */
    public void u() {
        stopScan();
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.gatt.close();
        }
        connections.clear();
    }

    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, e> notifies = new HashMap<>();
        final ArrayDeque<Runnable> operations = new ArrayDeque<>();
        BluetoothGatt gatt;
        boolean ready;
        boolean busy;
        boolean activeDisconnect;
        e pendingNotify;
        BleWriteCallback pendingWrite;
        byte[] pendingPacket;
        int pendingCurrent;
        int pendingTotal;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        /**
         * Unlike FastBle's operate timeout, nothing here times out a queued operation. busy stays
         * true, and the next operation runs only when the GATT callback for the current one calls
         * next().
         */
        void enqueue(Runnable operation) {
            operations.add(operation);
            if (!busy) {
                next();
            }
        }

        void next() {
            Runnable operation = operations.poll();
            busy = operation != null;
            if (operation != null) {
                operation.run();
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!g.discoverServices()) {
                            callback.onConnectFail(device, new BleException(ERR_GATT, "discoverServices failed"));
                            g.disconnect();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        boolean wasReady = ready;
                        ready = false;
                        operations.clear();
                        busy = false;
                        connections.remove(device.getMac());
                        g.close();
                        if (wasReady) {
                            callback.onDisConnected(activeDisconnect, device, g, status);
                        } else {
                            callback.onConnectFail(device, new BleException(status, "connect failed, status " + status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ready = true;
                        callback.onConnectSuccess(device, g, status);
                    } else {
                        callback.onConnectFail(device, new BleException(status, "service discovery failed"));
                        g.disconnect();
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    e notify = pendingNotify;
                    pendingNotify = null;
                    if (notify != null) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            notify.c();
                        } else {
                            notify.a(new BleException(status, "enable notification failed"));
                        }
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BleWriteCallback write = pendingWrite;
                    pendingWrite = null;
                    if (write != null) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            write.onWriteSuccess(pendingCurrent, pendingTotal, pendingPacket);
                        } else {
                            write.onWriteFailure(new BleException(status, "write failed"));
                        }
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final e notify = notifies.get(characteristic.getUuid());
            final byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            if (notify != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        notify.a(value);
                    }
                });
            }
        }
    }
}
