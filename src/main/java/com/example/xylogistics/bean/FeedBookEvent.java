/*
 * Bundles an int code with a message string, both fixed by the constructor; with no setters,
 * neither can change.
 */
package com.example.xylogistics.bean;

/**
 * 反馈类型选择事件: code 为类型编号, message 为类型名称
 */
public class FeedBookEvent {

    private int code;
    private String message;

    public FeedBookEvent(int code, String message) {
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
