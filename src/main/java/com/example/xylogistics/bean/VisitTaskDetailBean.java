/*
 * Mutable holder for one visit task's details: shop contact fields plus four time texts, the
 * planned begin and end and the sign and back times. All outer fields are Strings set without
 * checks, so any may be null. The nested static ShopDataBean adds an int state to a shop's name,
 * address and image.
 */
package com.example.xylogistics.bean;

/**
 * 拜访任务详情bean
 */
public class VisitTaskDetailBean {

    private String shopName;
    private String shopContact;
    private String shopTel;
    private String otherTel;
    private String beginDate;
    private String endDate;
    /**
     * Separate text from beginDate and endDate; it stays null until set, so check before parsing
     * or showing it.
     */
    private String signDate;
    /**
     * Set independently of signDate; nothing here checks that it comes after it.
     */
    private String backDate;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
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

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    /**
     * Static, so it can be built without an outer instance; it holds the same shop fields as the
     * route detail item plus state.
     */
    public static class ShopDataBean {

        private String shopName;
        private String shopAddress;
        private String shopImage;
        /**
         * Plain int, so an unset state reads as 0 and cannot be told apart from an explicit 0.
         */
        private int state;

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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
