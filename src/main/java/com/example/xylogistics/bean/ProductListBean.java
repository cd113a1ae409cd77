/*
 * Holds a list of ProductBean items in data, returned by reference and null until setData is
 * called.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 商品列表
 */
public class ProductListBean {

    private List<ProductBean> data;

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }
}
