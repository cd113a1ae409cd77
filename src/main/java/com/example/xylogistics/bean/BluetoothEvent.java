/*
 * Carries a code and a JSON text, both fixed in the constructor and only readable afterwards.
 */
package com.example.xylogistics.bean;

/**
 * 蓝牙设备选择事件: code 0, data 为所选设备的 BluetoothBean json
 */
public class BluetoothEvent {

    private int code;
    private String data;

    public BluetoothEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
