/*
 * Describes one sales plan in detail: its owner, date range and finish date, plan type, planned
 * and finished figures, and a list of DataBean rows for the items under the plan. The figures are
 * strings, and none is derived from another in this class.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 销售计划详情bean
 */
public class SalePlanDetailBean {

    private String userName;
    private String beginDate;
    private String endDate;
    private String finishDate;
    /**
     * Defaults to 0 when unset, a value outside the three listed types.
     */
    private int planType; // 1 金额, 2 数量, 3 客户
    private String planQty;
    private String finishQty;
    private String finishTotal;
    /**
     * Stored as received rather than computed, so it can disagree with finishTotal and planQty.
     * This class never subtracts finishTotal from any planned figure.
     */
    private String unfinishTotal;
    /**
     * Returned by reference from getData, so a caller editing the list edits the bean's own rows.
     * It is null until setData runs.
     */
    private List<DataBean> data;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getPlanQty() {
        return planQty;
    }

    public void setPlanQty(String planQty) {
        this.planQty = planQty;
    }

    public String getFinishQty() {
        return finishQty;
    }

    public void setFinishQty(String finishQty) {
        this.finishQty = finishQty;
    }

    public String getFinishTotal() {
        return finishTotal;
    }

    public void setFinishTotal(String finishTotal) {
        this.finishTotal = finishTotal;
    }

    public String getUnfinishTotal() {
        return unfinishTotal;
    }

    public void setUnfinishTotal(String unfinishTotal) {
        this.unfinishTotal = unfinishTotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the plan detail with a name, an image reference, a state and two figures, total
     * and finish. All are strings with no relation enforced between them, so finish may exceed
     * total without any check here.
     */
    public static class DataBean {

        private String name;
        private String image;
        private String state;
        private String total;
        private String finish;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }
    }
}
