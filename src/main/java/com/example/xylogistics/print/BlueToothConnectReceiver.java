/*
 * Forwards Bluetooth broadcasts to one listener. A bond reaching the bonded state reports
 * onConnect, and a dropped link reports onDisConnect, both with the device taken from the intent.
 * Broadcasts that arrive before a listener is set are dropped.
 */
package com.example.xylogistics.print;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙配对/断开广播：配对完成回调 onConnect，连接断开回调 onDisConnect。
 * 注册时用 BluetoothDevice.ACTION_BOND_STATE_CHANGED 和 ACTION_ACL_DISCONNECTED。
 */
public class BlueToothConnectReceiver extends BroadcastReceiver {
    private OnBleConnectListener onBleConnectListener;

    public void setOnBleConnectListener(OnBleConnectListener onBleConnectListener) {
        this.onBleConnectListener = onBleConnectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null || onBleConnectListener == null) {
            return;
        }
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // A missing state extra reads as BOND_NONE, and BOND_BONDING or a lost bond produce no
            // call, so only a finished pairing counts as a connect.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            if (state == BluetoothDevice.BOND_BONDED) {
                onBleConnectListener.onConnect(device);
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            onBleConnectListener.onDisConnect(device);
        }
    }

    public interface OnBleConnectListener {
        void onConnect(BluetoothDevice device);

        void onDisConnect(BluetoothDevice device);
    }
}
