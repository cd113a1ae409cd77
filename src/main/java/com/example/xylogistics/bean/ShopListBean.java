/*
 * Wraps a shop list response: a status code, error text and a list of ResultBean entries, each a
 * flat set of string fields for one shop. ResultBean is a static nested class, so it can be
 * created without a ShopListBean instance. Every shop value, including distance and the money-like
 * fields, is a string, so sorting by distance or comparing balances needs parsing first.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 获取商店列表bean
 */
public class ShopListBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called; getResult returns this list object itself, not a copy.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * shopLevel 店铺等级
         * shopImprest 店铺保证金
         * shopCredit 店铺账户余额
         */

        private String address;
        /**
         * Fields use plain names while most accessors add a Shop prefix: id, name, contactName,
         * contactTel, img and address are reached through getShopId, getShopName, getShopContact,
         * getShopTel, getShopImage and getShopAddress.
         */
        private String id;
        private String name;
        private String contactName;
        private String contactTel;
        private String img;
        /**
         * Distance is stored as text, so under string ordering "10" sorts before "9"; convert it
         * to a number before sorting.
         */
        private String distance;
        private String shopLevel;
        private String shopImprest;
        private String shopCredit;

        public String getShopCredit() {
            return shopCredit;
        }

        public void setShopCredit(String shopCredit) {
            this.shopCredit = shopCredit;
        }

        public String getShopImprest() {
            return shopImprest;
        }

        public void setShopImprest(String shopImprest) {
            this.shopImprest = shopImprest;
        }

        public String getShopLevel() {
            return shopLevel;
        }

        public void setShopLevel(String shopLevel) {
            this.shopLevel = shopLevel;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getShopName() {
            return name;
        }

        public void setShopName(String name) {
            this.name = name;
        }

        public String getShopTel() {
            return contactTel;
        }

        public void setShopTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getShopId() {
            return id;
        }

        public void setShopId(String id) {
            this.id = id;
        }

        public String getShopAddress() {
            return address;
        }

        public void setShopAddress(String address) {
            this.address = address;
        }

        public String getShopImage() {
            return img;
        }

        public void setShopImage(String img) {
            this.img = img;
        }

        public String getShopContact() {
            return contactName;
        }

        public void setShopContact(String contactName) {
            this.contactName = contactName;
        }
    }
}
