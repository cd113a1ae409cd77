/*
 * Models an area list reply as result, then data, then areaId and areaName pairs, so reaching an
 * area takes getResult().getData().get(i). Each level is null until filled, so check result and
 * data before indexing.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 区域列表bean
 */
public class CatagoryBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * Ids are strings, so compare them with equals and not ==.
             */
            private String areaId;
            private String areaName;

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
