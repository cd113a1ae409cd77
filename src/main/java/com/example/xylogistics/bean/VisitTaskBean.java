/*
 * Mutable holder for the visit task list: two counts kept as Strings, wait and visit, next to a
 * list of task items. The counts are separate fields, not derived from data, so they need not
 * match its size. Each item carries its own task and shop ids, a begin and end date, and two
 * status fields of different types.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 拜访任务列表bean
 */
public class VisitTaskBean {

    /**
     * Count kept as text; parse it before arithmetic, and note that a missing count stays null
     * rather than becoming 0.
     */
    private String wait; // 未开始数量
    private String visit; // 进行中数量
    /**
     * Null until set; its size is independent of the wait and visit counts above.
     */
    private List<DataBean> data;

    public String getWait() {
        return wait;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String taskId;
        private String shopId;
        private String shopName;
        private String shopContact;
        private String shopImage;
        /**
         * Dates kept as text; comparing them as strings gives date order only when both share one
         * fixed format.
         */
        private String beginDate;
        private String endDate;
        /**
         * Status kept as a String, unlike visitState; the two are set separately and nothing here
         * keeps them in step.
         */
        private String state;
        /**
         * Plain int, so a value never set reads as 0 and cannot be told apart from an explicit 0.
         */
        private int visitState;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getVisitState() {
            return visitState;
        }

        public void setVisitState(int visitState) {
            this.visitState = visitState;
        }
    }
}
