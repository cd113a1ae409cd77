/*
 * Wraps a single ProductBean in result next to an integer code and an error string; nothing links
 * whether result is set to the value of code.
 */
package com.example.xylogistics.bean;

/**
 * 扫码查询商品bean
 */
public class ProductInfoBean {

    private int code;
    private String error;
    private ProductBean result;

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

    public ProductBean getResult() {
        return result;
    }

    public void setResult(ProductBean result) {
        this.result = result;
    }
}
