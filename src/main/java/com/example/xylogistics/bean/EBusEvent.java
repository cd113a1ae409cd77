/*
 * Carries an int code and a message string, both set once in the constructor; with no setters,
 * neither can change afterwards.
 */
package com.example.xylogistics.bean;

/**
 * 门店新建/校准成功事件: code 0 刷新门店列表
 */
public class EBusEvent {

    private int code;
    private String message;

    public EBusEvent(int code, String message) {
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
