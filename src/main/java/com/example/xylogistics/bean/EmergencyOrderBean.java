/*
 * The outer class holds no state of its own and only groups ResultEntity, a mutable record of one
 * order's contact, origin, sale type, date, address, shop image and numeric state. Each field has
 * a plain getter and setter. Until its setter runs, each field keeps Java's default: null for the
 * strings and 0 for orderState.
 */
package com.example.xylogistics.bean;

/**
 * 紧急订单bean
 */
public class EmergencyOrderBean {

    public static class ResultEntity {

        private String contactName;
        private String orderOrgin;
        private String saleType;
        private String orderDate;
        private String address;
        private String shopImage;
        /**
         * Stored as int, so an unset value reads 0 rather than null, and a caller cannot tell an
         * unset state from a real 0.
         */
        private int orderState;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getOrderOrgin() {
            return orderOrgin;
        }

        public void setOrderOrgin(String orderOrgin) {
            this.orderOrgin = orderOrgin;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }
    }
}
