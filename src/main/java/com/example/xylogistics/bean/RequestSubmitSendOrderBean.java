/*
 * Gathers the parameters for submitting an order as eleven string fields with plain getters and
 * setters and no validation. The fields are declared in two groups, with shopId through lineList
 * placed after the first block of accessors, which Java allows. Each field is touched only by its
 * own getter and setter pair.
 */
package com.example.xylogistics.bean;

public class RequestSubmitSendOrderBean {

    private String floorKind;
    private String paymentMethod;
    private String orderId;
    private String type;
    private String editAmountTotal;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFloorKind() {
        return floorKind;
    }

    public void setFloorKind(String floorKind) {
        this.floorKind = floorKind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEditAmountTotal() {
        return editAmountTotal;
    }

    public void setEditAmountTotal(String editAmountTotal) {
        this.editAmountTotal = editAmountTotal;
    }

    private String shopId;
    private String countermanId;
    /**
     * isBack and flag are strings, not booleans, so any yes/no value is passed in as text.
     */
    private String isBack;
    private String flag;
    private String remarkInfo;
    /**
     * A single String rather than a List, so any set of lines must already be encoded into one
     * string before setLineList is called.
     */
    private String lineList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCountermanId() {
        return countermanId;
    }

    public void setCountermanId(String countermanId) {
        this.countermanId = countermanId;
    }

    public String getIsBack() {
        return isBack;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public String getLineList() {
        return lineList;
    }

    public void setLineList(String lineList) {
        this.lineList = lineList;
    }
}
