/*
 * Describes one order in detail. It holds shop and contact fields, the user who created it,
 * integer state and type codes, totals kept as strings, note and reason texts, operator fields,
 * and a list of product lines in ProductDataBean. Every accessor only reads or writes its field,
 * and nothing here computes or checks values, so callers decide which fields matter for a given
 * state or type. The product list is held by reference and is null until setProductData runs.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 订货单详情bean
 */
public class IndentOrderDetailBean {

    private String shopId;
    private String shopName;
    private String shopContact;
    private String contactTel;
    private String otherTel;
    private String createUser;
    /**
     * A primitive int, so an order whose state was never set reads as 0.
     */
    private int orderState;
    private int orderType; // 1 金额, 其他数量
    /**
     * Both totals are strings, so any comparison such as remaining against total needs parsing by
     * the caller; this class does not keep the two consistent.
     */
    private String amountTotal;
    private String remainTotal;
    /**
     * note, finishReason and cancelReason are independent strings, and nothing here ties either
     * reason to a particular orderState value.
     */
    private String note;
    private String finishReason;
    private String operatorUser;
    /**
     * The operator's date and time live in two separate string fields rather than one timestamp,
     * so a caller wanting both must join them.
     */
    private String operatorDate;
    private String operatorTime;
    private String cancelReason;
    /**
     * Product lines of this order. The list may be null if never set, and getProductData returns
     * it by reference.
     */
    private List<ProductDataBean> productData;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopContact() {
        return shopContact;
    }

    public void setShopContact(String shopContact) {
        this.shopContact = shopContact;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getOtherTel() {
        return otherTel;
    }

    public void setOtherTel(String otherTel) {
        this.otherTel = otherTel;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getRemainTotal() {
        return remainTotal;
    }

    public void setRemainTotal(String remainTotal) {
        this.remainTotal = remainTotal;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFinishReason() {
        return finishReason;
    }

    public void setFinishReason(String finishReason) {
        this.finishReason = finishReason;
    }

    public String getOperatorUser() {
        return operatorUser;
    }

    public void setOperatorUser(String operatorUser) {
        this.operatorUser = operatorUser;
    }

    public String getOperatorDate() {
        return operatorDate;
    }

    public void setOperatorDate(String operatorDate) {
        this.operatorDate = operatorDate;
    }

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public List<ProductDataBean> getProductData() {
        return productData;
    }

    public void setProductData(List<ProductDataBean> productData) {
        this.productData = productData;
    }

    /**
     * One product line of the order. Price and both quantities are strings, so a caller working
     * out a line value must parse them first: a price of "2.5" and a totalQty of "4" give 10 only
     * after conversion to numbers.
     */
    public static class ProductDataBean {

        private String productName;
        private String mainImg;
        private String productPrice;
        private String totalQty;
        private String remainQty;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(String totalQty) {
            this.totalQty = totalQty;
        }

        public String getRemainQty() {
            return remainQty;
        }

        public void setRemainQty(String remainQty) {
            this.remainQty = remainQty;
        }
    }
}
