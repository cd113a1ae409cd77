/*
 * Wraps ResultEntity, one row of an order list: order id and name, shop name and image, product
 * kind, creation date, street and a numeric state. The outer class declares no fields and only
 * names the nested type.
 */
package com.example.xylogistics.bean;

/**
 * 还货单列表bean
 */
public class BackOrderBean {

    /**
     * Static nested, so rows can be built without an outer BackOrderBean.
     */
    public static class ResultEntity {

        private String orderId;
        private String orderName;
        private String shopName;
        private String shopImage;
        private String productKind;
        private String createDate;
        private String addressStreet;
        /**
         * Only 1 to 4 are labelled; the setter takes any int, and a row never filled reads 0,
         * which matches no listed state.
         */
        private int stateId; // 1 待提取, 2 提取中, 3 已提取, 4 已取消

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

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getAddressStreet() {
            return addressStreet;
        }

        public void setAddressStreet(String addressStreet) {
            this.addressStreet = addressStreet;
        }

        public int getStateId() {
            return stateId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }
    }
}
