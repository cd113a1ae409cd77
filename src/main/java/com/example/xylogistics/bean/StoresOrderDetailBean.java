/*
 * Maps a store order detail response whose result is a list of ResultBean rather than a single
 * object, although each ResultBean describes one whole order. An order covers its state, type,
 * kind and sale source; the salesperson; the shop and contact; money totals including an edited
 * total, a balance and small-change fields; payment, delivery and vehicle data; and a remark.
 * Every order value is a string that the class neither parses nor links to another. A caller
 * showing an order reads one element of the list and must handle a null or empty list first.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 门店订单详情bean
 */
public class StoresOrderDetailBean {

    /**
     * A String here, so an unset code is null rather than 0, and comparing it takes string
     * equality.
     */
    private String code;
    private String error;
    /**
     * getResult returns this list itself. Calling get(0) on it throws an exception when the list
     * is empty, and a NullPointerException when the list was never set.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * orderState, orderType, orderKind and saleType are free strings with no codes defined
         * here, so their meanings come from whatever sends them.
         */
        private String orderState;
        private String orderType;
        private String orderKind;
        private String saleType;
        /**
         * The field and accessor names keep the spelling saleOrgin, so any mapping by name has to
         * use that exact spelling.
         */
        private String saleOrgin;
        private String saleDate;
        private String saleName;
        private String saleTel;
        private String shopName;
        private String shopImage;
        private String shopAddress;
        private String shopLng;
        private String shopLat;
        private String contactName;
        private String contactTel;
        private String otherTel;
        /**
         * amountTotal, editAmountTotal and balanceTotal are separate strings, and none is computed
         * from another. Nothing here subtracts smallMoney from amountTotal: with an amountTotal of
         * 100 and a smallMoney of 0.5 set, editAmountTotal still holds whatever was set for it, or
         * null if nothing was.
         */
        private String amountTotal;
        private String editAmountTotal;
        private String balanceTotal;
        /**
         * smallName and smallMoney describe the small-change amount as text, so smallMoney needs
         * parsing before any arithmetic.
         */
        private String smallName;
        private String smallMoney;
        /**
         * Payment state and payment method are independent strings, and no check ties the two
         * together.
         */
        private String payState;
        private String paymentMethod;
        /**
         * Delivery type, floor kind and the driver and vehicle fields are all optional text.
         * Driver data can be set regardless of deliveryType, since nothing here links them.
         */
        private String deliveryType;
        private String floorKind;
        private String driverName;
        private String driverTel;
        /**
         * Plate and brand are kept apart from driverName and driverTel, and each of the four may
         * be null independently.
         */
        private String licensePlate;
        private String vehicleBrand;
        /**
         * Free text with no length or content check here, and null until set.
         */
        private String remarksInfo;

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getSaleOrgin() {
            return saleOrgin;
        }

        public void setSaleOrgin(String saleOrgin) {
            this.saleOrgin = saleOrgin;
        }

        public String getSaleDate() {
            return saleDate;
        }

        public void setSaleDate(String saleDate) {
            this.saleDate = saleDate;
        }

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getSaleTel() {
            return saleTel;
        }

        public void setSaleTel(String saleTel) {
            this.saleTel = saleTel;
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

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getEditAmountTotal() {
            return editAmountTotal;
        }

        public void setEditAmountTotal(String editAmountTotal) {
            this.editAmountTotal = editAmountTotal;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public String getSmallName() {
            return smallName;
        }

        public void setSmallName(String smallName) {
            this.smallName = smallName;
        }

        public String getSmallMoney() {
            return smallMoney;
        }

        public void setSmallMoney(String smallMoney) {
            this.smallMoney = smallMoney;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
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

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverTel() {
            return driverTel;
        }

        public void setDriverTel(String driverTel) {
            this.driverTel = driverTel;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public String getVehicleBrand() {
            return vehicleBrand;
        }

        public void setVehicleBrand(String vehicleBrand) {
            this.vehicleBrand = vehicleBrand;
        }

        public String getRemarksInfo() {
            return remarksInfo;
        }

        public void setRemarksInfo(String remarksInfo) {
            this.remarksInfo = remarksInfo;
        }
    }
}
