/*
 * Describes one order as a header plus product lines, wrapped with an int code and an error text.
 * The outer bean holds a ResultBean, which pairs a single DataBean with a list of ProductBean
 * entries. The DataBean holds shop identity, level, credit, imprest, order kind, delivery and
 * pricing choices, and amounts. Reading the header goes through getResult().getData(), and either
 * step can return null until its setter has run.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 已有订单信息bean (草稿/复制订单)
 */
public class ExistingOrderInfoBean {

    private int code;
    private String error;
    /**
     * Null until setResult runs, so chained calls such as getResult().getData() or
     * getResult().getProduct() throw NullPointerException before then.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private DataBean data;
        /**
         * getProduct returns this list itself, so adding or removing entries through the result
         * changes this bean's contents.
         */
        private List<ProductBean> product;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }
    }

    /**
     * A static nested class, so it can be built on its own and attached with ResultBean.setData.
     */
    public static class DataBean {

        private String shopId;
        private String shopName;
        /**
         * Stored as int, so an unset level reads 0, which lies outside the 1 to 4 range listed
         * here.
         */
        private int shopLevel; // 1 零售客户, 2 普通客户, 3 大客户, 4 重要客户
        /**
         * shopCredit, shopImprest and the amount fields below are all strings, so any arithmetic
         * or comparison needs parsing and must cope with null or malformed text.
         */
        private String shopCredit;
        private String shopImprest;
        private String orderKind;
        /**
         * A String here, while ExistingOrderBean.ResultEntity keeps deliveryType as an int, so
         * moving values between the two needs parsing or formatting.
         */
        private String deliveryType;
        private String floorKind;
        private String priceType;
        private String distance;
        private String remarksInfo;
        private String saleAmount;
        private String editAmountTotal;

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

        public int getShopLevel() {
            return shopLevel;
        }

        public void setShopLevel(int shopLevel) {
            this.shopLevel = shopLevel;
        }

        public String getShopCredit() {
            return shopCredit;
        }

        public void setShopCredit(String shopCredit) {
            this.shopCredit = shopCredit;
        }

        public String getShopImprest() {
            return shopImprest;
        }

        public void setShopImprest(String shopImprest) {
            this.shopImprest = shopImprest;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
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

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRemarksInfo() {
            return remarksInfo;
        }

        public void setRemarksInfo(String remarksInfo) {
            this.remarksInfo = remarksInfo;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getEditAmountTotal() {
            return editAmountTotal;
        }

        public void setEditAmountTotal(String editAmountTotal) {
            this.editAmountTotal = editAmountTotal;
        }
    }
}
