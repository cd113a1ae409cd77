/*
 * Each instance registers one receiver for found-device and bond-state broadcasts when built, so
 * every getBluetooth call adds a new registration that only its own disReceiver removes. Found
 * devices go to the instance's ToData callback. Bond changes go to a listener kept in static
 * fields shared by all instances, and only for the device named by setOnBondState.
 */
package com.example.xylogistics.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 蓝牙搜索与配对：搜到的设备（含已配对的）经 ToData 交给页面，
 * 配对结果经 OnBondState 回调。页面销毁时调用 disReceiver 注销广播。
 */
public class Bluetooth {
    /**
     * Static, so the last setOnBondState call wins across all instances, and any instance's
     * disReceiver clears it for all of them.
     */
    private static BluetoothDevice bondDevice;
    private static OnBondState onBondState;

    private Context context;
    private BluetoothAdapter adapter;
    private ToData toData;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Both handled broadcasts carry the device; a broadcast without one is ignored.
            if (device == null) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // The callback stays null until getData is called, so devices found before that
                // are dropped.
                if (toData != null) {
                    toData.succeed(device);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // 只回调正在配对的那台设备
                if (onBondState == null || bondDevice == null || !bondDevice.getAddress().equals(device.getAddress())) {
                    return;
                }
                // Falls back to BOND_NONE when the extra is absent; BOND_BONDING, the in-between
                // state, triggers neither callback.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED) {
                    onBondState.bondSuccess();
                } else if (state == BluetoothDevice.BOND_NONE) {
                    onBondState.bondFail();
                }
            }
        }
    };

    private Bluetooth(Context context) {
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered here, so disReceiver must run exactly once per instance; unregistering a
        // receiver that is not registered throws.
        context.registerReceiver(receiver, filter);
    }

    public static Bluetooth getBluetooth(Context context) {
        return new Bluetooth(context);
    }

    //开始搜索，正在搜索的先取消
    public void doDiscovery() {
        if (adapter.isDiscovering()) {
            // Cancelling first makes a call during a running scan restart it instead of leaving
            // the old scan going.
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    //设置设备回调，已配对的设备先交出去
    public void getData(ToData toData) {
        this.toData = toData;
        // Bonded devices are handed over at once, before any scan, so a later scan can report the
        // same device again; receivers should match devices by address.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            toData.succeed(device);
        }
    }

    public static void setOnBondState(BluetoothDevice device, OnBondState listener) {
        bondDevice = device;
        onBondState = listener;
    }

    public void disReceiver() {
        // The scan is stopped before unregistering so no found-device broadcast is left pending;
        // the static bond fields are cleared too, which affects every instance.
        adapter.cancelDiscovery();
        context.unregisterReceiver(receiver);
        toData = null;
        bondDevice = null;
        onBondState = null;
    }

    public interface ToData {
        void succeed(BluetoothDevice bluetoothDevice);
    }

    public interface OnBondState {
        void bondSuccess();

        void bondFail();
    }
}
