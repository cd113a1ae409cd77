/*
 * Pairs a device name with its address as two plain strings; accessors do no checks and either may
 * be null.
 */
package com.example.xylogistics.bean;

/**
 * 蓝牙设备
 */
public class BluetoothBean {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
