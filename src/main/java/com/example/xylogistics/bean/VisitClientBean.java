/*
 * Mutable holder for one shop that can be visited, with every field stored as a String, including
 * distance and last visit time. Setters store values without checks, so any field may be null or
 * empty until set.
 */
package com.example.xylogistics.bean;

/**
 * 可拜访的客户(门店)列表项
 */
public class VisitClientBean {

    private String shopId;
    private String shopName;
    private String shopContact;
    private String shopAddress;
    private String shopImage;
    /**
     * Stored as text, not a number, so any sorting or formatting by distance must parse it first
     * and cope with null or non-numeric text.
     */
    private String distance; // 单位: 米
    /**
     * Emptiness rather than a special date marks a shop never visited, so test for null or empty
     * text before parsing it as a time.
     */
    private String visitTime; // 上次拜访时间, 空表示从未拜访

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
