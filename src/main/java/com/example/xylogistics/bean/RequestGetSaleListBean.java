/*
 * Holds filters for a sales-order list request: order name, shop and product text filters, a date
 * range, order kind, line tag, paging values, order and customer state, delivery type and
 * floorKind. Every field is a string with no defaults or validation, so unset filters stay null
 * and codes must be passed as text.
 */
package com.example.xylogistics.bean;

/**
 * 销售单列表请求参数
 */
public class RequestGetSaleListBean {

    private String orderName;// 单号
    private String shopName;// 客户名称
    private String productName;// 商品名称
    /**
     * These are named dateBegin and dateEnd, not beginDate and endDate as in RequesBean, so code
     * that fills both request types must use each class's own setters.
     */
    private String dateBegin;// 开始时间
    private String dateEnd;// 结束时间
    /**
     * orderKind is separate from orderState, and both are free text here.
     */
    private String orderKind;// 订单类型
    private String tag;// 商线果线 （1果 0商）
    /**
     * Paging here uses limit and offset, unlike the page and size pair in RequesBean.
     */
    private String limit;// 条数
    private String offset;// 页码
    private String orderState;// 订单状态
    private String customState;// 客户筛选 0 可开单，1 非可开单
    private String deliveryType;// 配送方式
    /**
     * floorKind is stored and returned as given; nothing in this class interprets it.
     */
    private String floorKind;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(String orderKind) {
        this.orderKind = orderKind;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getCustomState() {
        return customState;
    }

    public void setCustomState(String customState) {
        this.customState = customState;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getFloorKind() {
        return floorKind;
    }

    public void setFloorKind(String floorKind) {
        this.floorKind = floorKind;
    }
}
