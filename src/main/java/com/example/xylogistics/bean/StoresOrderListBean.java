/*
 * Holds one response for a store's order list: an integer code and a list of ResultBean orders;
 * unlike the other list beans, it has no error text field. Each ResultBean carries amounts, state
 * strings, shop details and a delivery type as plain values, and every getter returns what its
 * setter last stored. Two fields are exposed under different property names: id as orderId and
 * name as orderOrgin.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 描述:门店订单列表
 */
public class StoresOrderListBean {

    /**
     * Defaults to 0 until set; there is no error field beside it.
     */
    private int code;
    /**
     * Null until setResult is called; getResult returns this same list, not a copy.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested class, so orders can be created without an enclosing StoresOrderListBean.
     */
    public static class ResultBean {

        /**
         * amountTotal, balanceTotal, smallMoney and editAmountTotal are all strings; any
         * arithmetic on them needs parsing first.
         */
        private String amountTotal;
        private String orderKind;
        private String orderDate;
        private String contactName;
        /**
         * Exposed only through getOrderOrgin/setOrderOrgin; the class has no getName or setName.
         */
        private String name;
        private String productKind;
        private String shopImage;
        private String shopName;
        /**
         * Read and written as orderId through getOrderId/setOrderId.
         */
        private String id;
        private String shopAddress;
        private String customState;
        private String balanceTotal;
        /**
         * payState, customState and isBack are strings, so checks on them must compare text rather
         * than booleans or numbers.
         */
        private String payState;
        private String isBack;
        private String smallMoney;
        private String editAmountTotal;
        private String floorKind;
        /**
         * The only int field in an order; it stays 0 when the response never sets it.
         */
        private int deliveryType;



        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getFloorKind() {
            return floorKind;
        }

        public void setFloorKind(String floorKind) {
            this.floorKind = floorKind;
        }

        public String getEditAmountTotal() {
            return editAmountTotal;
        }

        public void setEditAmountTotal(String editAmountTotal) {
            this.editAmountTotal = editAmountTotal;
        }

        public String getSmallMoney() {
            return smallMoney;
        }

        public void setSmallMoney(String smallMoney) {
            this.smallMoney = smallMoney;
        }

        public String getIsBack() {
            return isBack;
        }

        public void setIsBack(String isBack) {
            this.isBack = isBack;
        }

        public String getOrderId() {
            return id;
        }

        public void setOrderId(String id) {
            this.id = id;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getOrderOrgin() {
            return name;
        }

        public void setOrderOrgin(String name) {
            this.name = name;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public String getCustomState() {
            return customState;
        }

        public void setCustomState(String customState) {
            this.customState = customState;
        }

    }
}
