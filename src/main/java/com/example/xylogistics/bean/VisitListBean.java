/*
 * Mutable holder for one row of a visit record list; every field is a String and the setters store
 * values without checks.
 */
package com.example.xylogistics.bean;

/**
 * 客户拜访记录列表项 (state "1" 正常, 其他异常)
 */
public class VisitListBean {

    private String visitId;
    private String shopName;
    private String shopImage;
    private String createDate;
    private String visitTime;
    /**
     * Amount kept as text; parse it before summing rows and guard against null.
     */
    private String amountTotal;
    /**
     * Compared as text, so a check against "1" must use equals, not ==; null or any other text
     * counts as abnormal.
     */
    private String state;

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
