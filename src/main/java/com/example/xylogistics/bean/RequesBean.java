/*
 * Collects query parameters for a list request: a date range, user fields, shop and contact
 * filters, order, product and barcode filters, state and type codes, and paging values. Every
 * field, including page and size, is a string, so a caller must format numbers as text and any
 * unset field is null. The class applies no defaults, ranges or checks.
 */
package com.example.xylogistics.bean;

/**
 * 列表查询请求参数(预付款单/销售计划/拜访任务/订货单)
 */
public class RequesBean {

    /**
     * Nothing here checks that beginDate comes before endDate or that either value has a
     * particular format.
     */
    private String beginDate;// 开始时间
    private String endDate;// 结束时间
    private String userId;
    private String userName;
    private String shopName;// 客户名称
    private String contactName;// 联系人名称
    private String contactTel;// 联系人电话
    private String orderName;// 单号
    private String productName;// 商品名称
    private String barcode;// 条码
    /**
     * state and type are free text and are not limited to any set of values here.
     */
    private String state;// 状态
    private String type;// 类型
    /**
     * page and size are never parsed here, so a value like "0" or "-1" passes through unchanged,
     * and whoever reads them decides how to treat it.
     */
    private String page;// 页码
    private String size;// 条数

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
