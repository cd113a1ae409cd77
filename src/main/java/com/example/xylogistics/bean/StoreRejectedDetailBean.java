/*
 * Maps a rejection detail response: an int code and an error beside a ResultEntity that flattens
 * one order into a single object. That object holds the order number, date and state; the shop
 * with its contacts and coordinates; the car; a stor group; the supplier; a check group with
 * refuseReason; and an in group. Each group is a run of plain strings rather than a nested object,
 * so one party's name, category and phone are tied together only by their shared prefix.
 */
package com.example.xylogistics.bean;

/**
 * 拒收单详情bean
 */
public class StoreRejectedDetailBean {

    /**
     * Reads 0 until setCode is called, so an unset code and a code of 0 look the same.
     */
    private int code;
    private String error;
    /**
     * Null until set. Every detail read goes through getResult, so this value must be checked
     * before any of its getters are called.
     */
    private ResultEntity result;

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

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private String orderNum;
        private String orderDate;
        /**
         * Because this is an int, an unset state reads 0, which is none of the four listed codes.
         * Code that maps 1 through 4 to labels finds no match for 0 and needs to handle it
         * separately.
         */
        private int orderState; // 1 待审核, 2 待入库, 3 已入库, 4 已拒绝
        private String shopName;
        private String shopImage;
        private String shopContact;
        private String shopTel;
        private String otherTel;
        private String shopAddress;
        /**
         * Longitude and latitude arrive as separate strings. Both must be parsed, and either may
         * be null, before they can be used as a position.
         */
        private String shopLng;
        private String shopLat;
        /**
         * Car name and number describe the vehicle together but are set separately, so one can be
         * present while the other is null.
         */
        private String carName;
        private String carNumber;
        /**
         * Weight and volume are text, so any load check against them needs parsing first. Nothing
         * here guarantees that they hold numbers.
         */
        private String carWeight;
        private String carVolume;
        private String storName;
        private String storCategory;
        private String storTel;
        /**
         * Supplier name, contact and phone form one party. As with the stor, check and in groups,
         * that grouping exists only in the field names.
         */
        private String supplierName;
        private String supplierContact;
        private String supplierTel;
        private String checkName;
        private String checkCategory;
        private String checkTel;
        /**
         * Stored as given with no link to orderState enforced, so it can be non-null whatever
         * state the order has.
         */
        private String refuseReason;
        private String inName;
        private String inCategory;
        /**
         * The in group ends the record. Like the other parties, its three strings are independent
         * and any of them may be null.
         */
        private String inTel;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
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

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCarWeight() {
            return carWeight;
        }

        public void setCarWeight(String carWeight) {
            this.carWeight = carWeight;
        }

        public String getCarVolume() {
            return carVolume;
        }

        public void setCarVolume(String carVolume) {
            this.carVolume = carVolume;
        }

        public String getStorName() {
            return storName;
        }

        public void setStorName(String storName) {
            this.storName = storName;
        }

        public String getStorCategory() {
            return storCategory;
        }

        public void setStorCategory(String storCategory) {
            this.storCategory = storCategory;
        }

        public String getStorTel() {
            return storTel;
        }

        public void setStorTel(String storTel) {
            this.storTel = storTel;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getSupplierContact() {
            return supplierContact;
        }

        public void setSupplierContact(String supplierContact) {
            this.supplierContact = supplierContact;
        }

        public String getSupplierTel() {
            return supplierTel;
        }

        public void setSupplierTel(String supplierTel) {
            this.supplierTel = supplierTel;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckCategory() {
            return checkCategory;
        }

        public void setCheckCategory(String checkCategory) {
            this.checkCategory = checkCategory;
        }

        public String getCheckTel() {
            return checkTel;
        }

        public void setCheckTel(String checkTel) {
            this.checkTel = checkTel;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getInName() {
            return inName;
        }

        public void setInName(String inName) {
            this.inName = inName;
        }

        public String getInCategory() {
            return inCategory;
        }

        public void setInCategory(String inCategory) {
            this.inCategory = inCategory;
        }

        public String getInTel() {
            return inTel;
        }

        public void setInTel(String inTel) {
            this.inTel = inTel;
        }
    }
}
