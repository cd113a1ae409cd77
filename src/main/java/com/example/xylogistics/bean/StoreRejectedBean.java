/*
 * Holds one response for the list of store returns in progress: an integer code, an error text and
 * a list of ResultEntity rows, each row carrying shop, order and return fields. Nothing is
 * computed here; each getter returns whatever its setter last stored, and a field that was never
 * set keeps the Java default (null for objects, 0 for ints).
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 描述: 门店退货中列表
 */
public class StoreRejectedBean {

    /**
     * Stays 0 until setCode is called, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    private String error;
    /**
     * Null until setResult is called; getResult hands back this same list reference, so changes
     * made through it change this bean.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * StoreRejectedBean, and outside code must create one as outer.new ResultEntity().
     */
    public class ResultEntity {

        private String shopImage;
        private String shopName;
        /**
         * Counts and totals such as refuseNum and refuseTotal are stored as strings, so callers
         * must parse them before doing arithmetic.
         */
        private String refuseNum;
        private String refuseType;
        private String id;
        private String orderDate;
        private String refuseOrderNum;
        /**
         * An int that defaults to 0 when the response never sets it.
         */
        private int orderState;
        private String saleOrderNum;
        private String refuseTotal;

        public void setRefuseOrderNum(String refuseOrderNum) {
            this.refuseOrderNum = refuseOrderNum;
        }

        public void setSaleOrderNum(String saleOrderNum) {
            this.saleOrderNum = saleOrderNum;
        }

        public void setRefuseNum(String refuseNum) {
            this.refuseNum = refuseNum;
        }

        /**
         * The accessor pair for the property orderId reads and writes the field id.
         */
        public void setOrderId(String id) {
            this.id = id;
        }

        /**
         * The underscore accessors setRefuse_total and getRefuse_total store into and read from
         * the camelCase field refuseTotal.
         */
        public void setRefuse_total(String refuseTotal) {
            this.refuseTotal = refuseTotal;
        }

        public void setRefuseType(String refuseType) {
            this.refuseType = refuseType;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getRefuseOrderNum() {
            return refuseOrderNum;
        }

        public String getSaleOrderNum() {
            return saleOrderNum;
        }

        public String getRefuseNum() {
            return refuseNum;
        }

        public String getOrderId() {
            return id;
        }

        public String getRefuse_total() {
            return refuseTotal;
        }

        public String getRefuseType() {
            return refuseType;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderState() {
            return orderState;
        }
    }
}
