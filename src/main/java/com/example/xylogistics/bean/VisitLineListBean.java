/*
 * Mutable holder for the list of visit routes, each item holding a route id, a name and a shop
 * count; data stays null until set.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 拜访线路列表bean
 */
public class VisitLineListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String lineId;
        private String lineName;
        /**
         * Count kept as a String, so parse it before any arithmetic and allow for null or empty
         * text.
         */
        private String shopNum;

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getShopNum() {
            return shopNum;
        }

        public void setShopNum(String shopNum) {
            this.shopNum = shopNum;
        }
    }
}
