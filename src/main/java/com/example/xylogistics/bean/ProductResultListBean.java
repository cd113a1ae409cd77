/*
 * Uses the same code and error wrapper as ProductInfoBean, but result here is a list of
 * ProductBean. The list is returned by reference and may be null or empty regardless of code.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 商品列表
 */
public class ProductResultListBean {

    private int code;
    private String error;
    private List<ProductBean> result;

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

    public List<ProductBean> getResult() {
        return result;
    }

    public void setResult(List<ProductBean> result) {
        this.result = result;
    }
}
