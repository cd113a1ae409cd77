/*
 * Immutable event carrying a code and a message, both fixed in the constructor; there are no
 * setters, so receivers can only read them.
 */
package com.example.xylogistics.bean;

/**
 * 订单编辑成功事件, 刷新已有订单列表
 */
public class StoresOrderEditEvent {

    private int code;
    private String message;

    public StoresOrderEditEvent(int code, String message) {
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
