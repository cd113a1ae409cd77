/*
 * Mutable holder for one visit's details: shop and visitor text fields plus three lists, the
 * check-in records, the photo image strings and the orders linked to the visit. The two nested
 * classes are static, so their items stand on their own and are reached only through the list
 * getters. Each list setter stores the given reference as is, so a list changed later by whoever
 * passed it changes here too.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 拜访详情bean
 */
public class VisitDetailBean {

    private String shopName;
    private String shopNo;
    private String shopImage;
    private String shopContact;
    private String shopTel;
    private String otherTel;
    private String shopAddress;
    private String visitName;
    private String visitTime;
    private String note;
    /**
     * Null until set; each entry carries its own type, so tell entering from leaving by that
     * field, not by the entry's position in the list.
     */
    private List<ClickListBean> clickList; // 打卡
    /**
     * Plain strings, one per photo; null until set, so check before iterating.
     */
    private List<String> photoImage;
    /**
     * Orders tied to this visit; each item's orderType field, not its place in the list, tells
     * which kind of order it is.
     */
    private List<OrderDataBean> orderData;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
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

    public String getVisitName() {
        return visitName;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<ClickListBean> getClickList() {
        return clickList;
    }

    public void setClickList(List<ClickListBean> clickList) {
        this.clickList = clickList;
    }

    public List<String> getPhotoImage() {
        return photoImage;
    }

    public void setPhotoImage(List<String> photoImage) {
        this.photoImage = photoImage;
    }

    public List<OrderDataBean> getOrderData() {
        return orderData;
    }

    public void setOrderData(List<OrderDataBean> orderData) {
        this.orderData = orderData;
    }

    public static class ClickListBean {

        /**
         * Plain int, so values other than 1 and 2 are not rejected and readers need a fallback
         * branch.
         */
        private int type; // 1 进店, 2 出店
        /**
         * Only 1 counts as normal, so an entry whose state was never set keeps the int default 0
         * and reads as abnormal.
         */
        private int state; // 1 正常, 其他异常
        /**
         * No rule here ties reason to state, so it may be null or empty whether the check-in is
         * normal or not.
         */
        private String reason;
        /**
         * Distance kept as text; parse it before comparing and allow for null.
         */
        private String distance;
        private String address;
        private String date;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Static nested item type for orderData; it holds no link back to the enclosing bean.
     */
    public static class OrderDataBean {

        private String orderId;
        private String orderName;
        /**
         * Amount kept as text, so adding totals across orders needs parsing first, with null or
         * empty text handled.
         */
        private String amountTotal;
        /**
         * An item whose type was never set stays at 0, which matches none of the five kinds, so
         * readers need a default branch.
         */
        private int orderType; // 1 销售订单, 2 还货订单, 3 退货订单, 4 订货订单, 5 预收款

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

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }
    }
}
