/*
 * Carries one collection order row: id, order number, shop, a numeric state and type, and the
 * creation date. Each accessor reads or writes its field with no validation.
 */
package com.example.xylogistics.bean;

/**
 * 收款单列表项, 也作为收款单变化的 EventBus 事件
 */
public class CollectionOrderBean {

    private String id;
    private String name;// 单号
    private String shopName;
    /**
     * States run 1 to 4; a bean never filled reads 0, outside that range.
     */
    private int state;// 1-4 状态
    /**
     * A plain int that reads 0 when never filled.
     */
    private int orderType;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
