/*
 * Holds a sales plan list: two counters for plans not started and in progress, plus one DataBean
 * per plan. Counts and percentages are strings, so a caller that shows progress or compares counts
 * has to parse them itself.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 销售计划列表bean
 */
public class SalePlanBean {

    private String wait; // 未开始数量
    private String visit; // 进行中数量
    /**
     * getData returns this same list object, so changes a caller makes are seen by every later
     * reader. It is null until setData runs.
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

        private String planId;
        /**
         * An int that reads 0 when never set, which matches none of the three listed plan types,
         * so a switch on it falls outside all three cases.
         */
        private int type; // 1 金额, 2 数量, 3 客户
        private String total;
        private String beginDate;
        private String endDate;
        private String percent; // 完成百分比

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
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

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
