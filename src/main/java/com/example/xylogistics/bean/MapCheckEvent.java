/*
 * Immutable event whose code and message are fixed by the constructor; only getters exist, so a
 * posted instance cannot be changed.
 */
package com.example.xylogistics.bean;

/**
 * 门店地图校验成功事件
 */
public class MapCheckEvent {

    private int code;
    private String message;

    public MapCheckEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
