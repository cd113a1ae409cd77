/*
 * Immutable event with an int code and a string message, both fixed in the constructor and exposed
 * only through getters.
 */
package com.example.xylogistics.bean;

/**
 * 通知已读事件: code 0 刷新消息提示
 */
public class NotificationEvent {

    private int code;
    private String message;

    public NotificationEvent(int code, String message) {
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
