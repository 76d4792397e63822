/*
 * Offers static checks for Bluetooth Low Energy support and adapter state, plus a call that turns
 * the default adapter off. isBluetoothEnabled reads the adapter through BluetoothManager, which
 * needs API 18. The other two methods use BluetoothAdapter.getDefaultAdapter. Every check returns
 * false when the device has no adapter.
 */
package net.belnora.estate.ui.door.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BluetoothUtils {

   public static boolean isBleSupported(Context activity) {
      // Both conditions are required: the device must declare the BLE feature and the OS must be
      // API 18 or newer.
      return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
   }

   public static boolean isBluetoothEnabled(Context activity) {
      // Below API 18 this stays false, even on a device with an enabled adapter.
      boolean enabled = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // API 18, Android 4.3
         BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
         BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

         if (bluetoothAdapter != null) {
            enabled = bluetoothAdapter.isEnabled();
         }

      }
      return enabled;
   }

   public static boolean isDefaultBluetoothEnabled() {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if (adapter != null) {
         return adapter.isEnabled();
      } else {
         return false;
      }
   }

   public static boolean disableBluetooth() {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if (adapter != null) {
         // disable() returning true means shutdown has begun, not that the adapter is already off.
         return adapter.disable();
      } else {
         return false;
      }
   }

}
