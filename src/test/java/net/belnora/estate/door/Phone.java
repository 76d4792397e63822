package net.belnora.estate.door;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone as the door screens need it (Bluetooth LE, location, the permissions granted), and the door locks
 * near it: a lock advertises its serial as its Bluetooth name to every scan that runs (Robolectric's adapter).
 */
final class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /** The locks in range (each named by its serial) and their signal strength. */
    private final Map<BluetoothDevice, Integer> locks = new LinkedHashMap<>();

    /** Bluetooth LE on, location on, the Bluetooth and location permissions granted. */
    Phone() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        location(true);
        bluetooth(true);
    }

    /** Location switched on or off, as the phone's settings do it. */
    void location(boolean on) {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(on);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    void bluetooth(boolean on) {
        shadowOf(adapter).setEnabled(on);
    }

    /** A lock in range whose serial is devSn, heard at this signal strength. */
    void lockInRange(String devSn, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(String.format("C0:00:00:00:%02X:%02X", 0xD0, locks.size()));
        shadowOf(device).setName(devSn);
        locks.put(device, rssi);
    }

    /** The locks in range answer the scans running now. */
    void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            for (Map.Entry<BluetoothDevice, Integer> lock : locks.entrySet()) {
                scan.onLeScan(lock.getKey(), lock.getValue(), new byte[0]);
            }
        }
    }

    /** Lets `millis` of time pass on the main looper, the locks in range answering each running scan as it goes. */
    void pass(long millis) {
        passUntil(() -> false, millis);
    }

    /** As pass(millis), stopping as soon as the condition holds; whether it held. */
    boolean passUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            advertise();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }
}
