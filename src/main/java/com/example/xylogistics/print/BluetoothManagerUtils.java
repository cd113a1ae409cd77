/*
 * Answers Bluetooth questions through the system BluetoothManager. Both checks go through
 * getAdapter, which returns null when the service is missing, so a device without Bluetooth
 * reports unsupported and disabled rather than failing.
 */
package com.example.xylogistics.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * 蓝牙状态检测
 */
public class BluetoothManagerUtils {

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    //设备是否支持蓝牙
    public static boolean isSupportBluetooth(Context context) {
        return getAdapter(context) != null;
    }

    //蓝牙是否已打开
    public static boolean blueisenable(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
