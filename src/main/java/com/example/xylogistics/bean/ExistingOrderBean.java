/*
 * Wraps a list of order rows beside an int code and an error text. Each ResultEntity row gives one
 * order's shop, creation date, kind and amounts, and adds a local select flag. Getters return the
 * stored references rather than copies, so changing the list or a row through them changes this
 * bean.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 已有订单列表
 */
public class ExistingOrderBean {

    private int code;
    private String error;
    /**
     * Null until setResult runs, so a caller iterating the rows must check it first.
     */
    private List<ResultEntity> result;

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

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * One order row; every field is a String except deliveryType (int) and select (boolean), which
     * read 0 and false when unset.
     */
    public static class ResultEntity {

        private String orderId;
        private String shopName;
        private String shopAddress;
        private String shopImage;
        private String createDate;
        private String saleType;// 商品种类数
        private String orderKind;// 2 自提, 3 送货上门
        private String floorKind;
        /**
         * Kept as int here, while ExistingOrderInfoBean.DataBean and HistoryOrderDetailBean hold
         * deliveryType as a String, so values copied between them need converting.
         */
        private int deliveryType;
        private String saleAmount;
        /**
         * Held apart from saleAmount as its own text value; nothing here keeps the two in step or
         * parses either.
         */
        private String editSaleAmount;
        /**
         * Defaults to false and changes only through setSelect, so a newly built row starts
         * unselected.
         */
        private boolean select;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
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

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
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

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getEditSaleAmount() {
            return editSaleAmount;
        }

        public void setEditSaleAmount(String editSaleAmount) {
            this.editSaleAmount = editSaleAmount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
