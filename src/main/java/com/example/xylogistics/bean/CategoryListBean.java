/*
 * Holds a list of category entries, each an int id with a name; the list is null until setResult
 * is called.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 商品小分类列表
 */
public class CategoryListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A numeric id, unlike the string areaId in CatagoryBean, so a never-filled entry reads 0.
         */
        private int category_id;
        private String category_name;

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }
}
