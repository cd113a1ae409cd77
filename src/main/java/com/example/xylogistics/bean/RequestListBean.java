/*
 * Collects the filter and paging values for a list query, each held as an optional string that
 * stays null until its setter is called. The class does no checking, so empty filters, a start
 * date after the end date, or non-numeric page and size values all pass through unchanged.
 */
package com.example.xylogistics.bean;

/**
 * 收款单列表请求参数
 */
public class RequestListBean {

    /**
     * Both dates are plain text with no format enforced here, so the caller must supply whatever
     * format the receiving side expects.
     */
    private String startDate;// 开始时间
    private String endDate;// 结束时间
    private String name;// 单号
    private String productName;// 商品名称
    private String barcode;// 条码
    private String state;// 状态
    private String contactName;// 联系人名称
    private String shopName;// 客户名称
    /**
     * Page and size are strings rather than ints, so a page of "2" with a size of "20" is passed
     * along as text and must be parsed where it is consumed. Nothing here rejects "0" or negative
     * values.
     */
    private String page;// 页码
    private String size;// 条数

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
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
