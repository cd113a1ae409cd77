/*
 * Holds the shop information shown when checking in for a visit: name, image, contact, phone,
 * address, coordinates, distance, last visit time and two money totals. Every value, including the
 * coordinates and money amounts, is a string that the class neither parses nor checks.
 */
package com.example.xylogistics.bean;

/**
 * 拜访签到门店信息
 */
public class SignDataBean {

    private String shopName;
    private String shopImage;
    private String shopContact;
    private String shopTel;
    private String shopAddress;
    /**
     * Longitude and latitude are kept as separate strings. Anything that plots or measures with
     * them must parse both and cope with either one being null.
     */
    private String shopLng;
    private String shopLat;
    /**
     * Stored as given rather than computed from shopLng and shopLat, so it does not change when
     * the coordinates are reset.
     */
    private String distance;
    private String prevTime; // 上次拜访时间
    private String amountTotal;
    /**
     * Kept independent of amountTotal, with no relation between the two totals enforced.
     */
    private String debtTotal;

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrevTime() {
        return prevTime;
    }

    public void setPrevTime(String prevTime) {
        this.prevTime = prevTime;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getDebtTotal() {
        return debtTotal;
    }

    public void setDebtTotal(String debtTotal) {
        this.debtTotal = debtTotal;
    }
}
