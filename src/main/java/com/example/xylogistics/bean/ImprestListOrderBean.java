/*
 * Wraps a list of ImprestOrderBean rows under data; the list is null until setData runs.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 预收款单列表bean
 */
public class ImprestListOrderBean {

    private List<ImprestOrderBean> data;

    public List<ImprestOrderBean> getData() {
        return data;
    }

    public void setData(List<ImprestOrderBean> data) {
        this.data = data;
    }
}
