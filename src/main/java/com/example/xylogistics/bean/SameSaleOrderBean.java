/*
 * Wraps a single order number string, which is null until setName is called.
 */
package com.example.xylogistics.bean;

/**
 * 同一门店的销售单 (单号)
 */
public class SameSaleOrderBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
