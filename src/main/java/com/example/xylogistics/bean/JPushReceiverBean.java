/*
 * Immutable event holding an integer code and a message, both set once in the constructor and only
 * readable afterwards.
 */
package com.example.xylogistics.bean;

/**
 * 极光推送自定义消息事件: code 0 正向通知, 1 反向通知
 */
public class JPushReceiverBean {

    private int code;
    private String message;

    public JPushReceiverBean(int code, String message) {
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
