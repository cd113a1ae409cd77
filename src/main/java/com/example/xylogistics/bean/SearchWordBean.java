/*
 * Wraps a list of keyword strings. getResult hands back the stored list itself, not a copy.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 搜索关键词bean
 */
public class SearchWordBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
