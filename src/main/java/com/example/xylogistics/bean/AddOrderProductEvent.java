/*
 * Carries a result code and a JSON string, both set once in the constructor and only read
 * afterwards.
 */
package com.example.xylogistics.bean;

/**
 * 退货商品选择事件: code 0, data 为所选商品列表 json
 */
public class AddOrderProductEvent {

    private int code;
    private String data;

    public AddOrderProductEvent(int code, String data) {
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
