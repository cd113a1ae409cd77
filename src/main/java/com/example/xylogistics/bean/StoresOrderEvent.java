/*
 * Immutable carrier of a code and a message set once in the constructor; nothing here checks that
 * the code is one of the listed values.
 */
package com.example.xylogistics.bean;

/**
 * 门店订单变化事件: 0 关闭页面, 1 刷新列表, 2 复制下单(message 为 orderId)
 */
public class StoresOrderEvent {

    private int code;
    private String message;

    public StoresOrderEvent(int code, String message) {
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
