/*
 * Holds one imprest order's detail in a single DataBean under data. The inner bean carries the
 * shop and its phone numbers, the state, three money amounts, the payment type and a note. It also
 * records who created and who operated on the order, each with separate date and time strings,
 * plus a cancel reason and an image list. Only orderState and payType are ints; every other scalar
 * is a String.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 预收款单详情bean
 */
public class ImprestOrderDetailBean {

    /**
     * Null until setData runs, so getData().getShopName() and similar calls throw
     * NullPointerException before then.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String shopName;
        private String contactTel;
        private String otherTel;
        /**
         * Stored as int, so an unset value reads 0; nothing here ties its numbering to
         * ImprestOrderBean.state or converts between the two.
         */
        private int orderState;
        /**
         * amountTotal, payMoney and giftMoney are separate strings; no code here relates them, and
         * setting one never changes the others.
         */
        private String amountTotal;
        private String payMoney;
        private String giftMoney;
        private int payType;
        private String note;
        private String createUser;
        /**
         * Date and time come as two strings, so a caller showing a full timestamp joins them
         * itself, for example createDate, a space, then createTime.
         */
        private String createDate;
        private String createTime;
        /**
         * operatorUser, operatorDate and operatorTime mirror the create fields with their own
         * user, date and time strings, and all stay null until set independently.
         */
        private String operatorUser;
        private String operatorDate;
        private String operatorTime;
        private String cancelReason;
        /**
         * Null until setImageList runs; getImageList returns this list itself rather than a copy.
         */
        private List<String> imageList;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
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

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getGiftMoney() {
            return giftMoney;
        }

        public void setGiftMoney(String giftMoney) {
            this.giftMoney = giftMoney;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }
}
