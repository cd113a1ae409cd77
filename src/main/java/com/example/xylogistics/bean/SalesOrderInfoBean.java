/*
 * Carries one order's header fields as a flat bean with a getter and setter for each field:
 * identifiers, date, shop name and image, totals and several integer state flags. Several
 * accessors use names that differ from their fields: getOrderId/setOrderId use id,
 * getOrderName/setOrderName use name, and getProductKind/setProductKind use kind. Amounts are
 * strings and states are ints that default to 0, and no method here validates or converts any
 * value.
 */
package com.example.xylogistics.bean;

/**
 * 订单信息
 */
public class SalesOrderInfoBean {
    /**
     * id 单据id
     * name 单据名称
     * orderDate 单据时间
     * shopName 供应商名称
     * payState 付款状态
     * customState 散客定向状态
     * isBack 是否已回访过
     * amountTotal 总金额
     * floorKind 楼层区间
     */


    private int isOrders;//是否新订单
    /**
     * These int flags default to 0 when never set, and nothing here assigns meanings to their
     * values, so 0 cannot be read as a known state.
     */
    private int orderType;
    private String floorKind;//楼层区间
    private int deliveryType;
    /**
     * Kept apart from amountTotal; setting one never updates the other, so the two can differ.
     */
    private String editAmountTotal;//修改后额金额
    private int orderKind;
    private String id;
    private String name;
    private String orderDate;
    private String shopName;
    private int payState;
    private int customState;
    private int isBack;
    private String amountTotal;
    /**
     * Read and written through getProductKind/setProductKind rather than a getKind accessor, and
     * independent of orderKind.
     */
    private int kind;

    /**
     * 供应商头像
     */
    private String shopImage;


    public int getIsOrders() {
        return isOrders;
    }

    public void setIsOrders(int isOrders) {
        this.isOrders = isOrders;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getFloorKind() {
        return floorKind;
    }

    public void setFloorKind(String floorKind) {
        this.floorKind = floorKind;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getEditAmountTotal() {
        return editAmountTotal;
    }

    public void setEditAmountTotal(String editAmountTotal) {
        this.editAmountTotal = editAmountTotal;
    }

    /**
     * Returns the id field; the order id is a String, so compare it with equals rather than ==.
     */
    public String getOrderId() {
        return id;
    }

    public void setOrderId(String id) {
        this.id = id;
    }

    public String getOrderName() {
        return name;
    }

    public void setOrderName(String name) {
        this.name = name;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getCustomState() {
        return customState;
    }

    public void setCustomState(int customState) {
        this.customState = customState;
    }

    public int getIsBack() {
        return isBack;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }


    public int getProductKind() {
        return kind;
    }

    public void setProductKind(int kind) {
        this.kind = kind;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public int getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(int orderKind) {
        this.orderKind = orderKind;
    }
}
