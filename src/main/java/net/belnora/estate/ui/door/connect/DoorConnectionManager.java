/*
 * Turns Bluetooth adapter state broadcasts into connect and disconnect calls on a single listener.
 * The receiver is registered in the constructor, so broadcasts arrive from then on. Any broadcast
 * that comes before setConnectionListener, or after release has cleared the listener, is dropped.
 */
package net.belnora.estate.ui.door.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 门禁连接管理：监听蓝牙开关，蓝牙打开即可与门禁连接，关闭则连接断开。
 * The open-door services create one each and switch their own open flag from the listener.
 * Nothing is reported at start; the callers set their flags themselves. release() must be called
 * when the service goes away.
 */
public class DoorConnectionManager {

    private Context context;
    private ConnectionListener connectionListener;
    /**
     * Guards release so that a second call does not unregister the receiver again, which Android
     * would reject with an exception.
     */
    private boolean registered = false;

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * States other than on and off, such as turning on, are ignored, and a missing state extra
     * reads as ERROR and is ignored too. Switching the adapter off usually delivers TURNING_OFF
     * and then OFF, so onDisconnected can run twice in a row and listeners must cope with that.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (connectionListener == null) {
                return;
            }
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    connectionListener.onConnected();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                case BluetoothAdapter.STATE_OFF:
                    connectionListener.onDisconnected();
                    break;
                default:
                    break;
            }
        }
    };

    public DoorConnectionManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, filter);
        registered = true;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * 释放：注销监听
     */
    public void release() {
        connectionListener = null;
        if (registered) {
            registered = false;
            context.unregisterReceiver(stateReceiver);
        }
    }
}
