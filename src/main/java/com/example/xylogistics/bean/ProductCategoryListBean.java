/*
 * Holds a list of categories, each an integer id and a string name. Accessors only read or write
 * fields, and the list is null until setData runs.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 商品分类列表
 */
public class ProductCategoryListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so an entry without an id reads as 0.
         */
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
