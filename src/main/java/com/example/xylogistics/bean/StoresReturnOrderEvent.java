/*
 * Immutable event whose code and message are fixed at construction; with no setters, receivers
 * only read them through the getters.
 */
package com.example.xylogistics.bean;

/**
 * 退货单新建成功事件
 */
public class StoresReturnOrderEvent {

    private int code;
    private String message;

    public StoresReturnOrderEvent(int code, String message) {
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
