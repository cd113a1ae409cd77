/*
 * Holds a list of regions under result; each entry is an integer area_id and a string area_name,
 * with snake_case accessors that match the field names.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 片区列表
 */
public class RegionListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Primitive int, so a missing id reads as 0.
         */
        private int area_id;
        private String area_name;

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }
}
