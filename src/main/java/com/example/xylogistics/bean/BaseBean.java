/*
 * Generic reply envelope: a code, an error text and a result of the caller's chosen type, e.g.
 * BaseBean<List<String>>; result stays null until set.
 */
package com.example.xylogistics.bean;

/**
 * 通用返回bean: code 0 为成功, error 为错误信息, result 为数据
 */
public class BaseBean<T> {

    private int code;
    private String error;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
