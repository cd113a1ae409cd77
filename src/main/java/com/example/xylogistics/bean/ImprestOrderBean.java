/*
 * A flat list row for one imprest order: ids, shop name and image, creation date, total amount and
 * an int state.
 */
package com.example.xylogistics.bean;

/**
 * 预收款单列表项
 */
public class ImprestOrderBean {

    private String orderId;
    private String orderName;
    private String shopName;
    private String shopImage;
    private String createDate;
    /**
     * The amount is text, so totalling rows means parsing each one and handling null.
     */
    private String amountTotal;
    /**
     * Stored as int, so a row whose state was never set reads 0, which matches none of the three
     * listed values; any switch on it has to handle that case.
     */
    private int state; // 1 待审核, 2 已审核, 3 已取消

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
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

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
