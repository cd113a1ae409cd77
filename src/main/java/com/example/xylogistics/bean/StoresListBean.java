/*
 * Holds one response for the store list: an integer code, an error text and a list of ResultEntity
 * shops, each with contact details, address, coordinates, distance and a few flags. The class only
 * stores values; every getter returns what its setter last set, and unset fields stay null or 0.
 */
package com.example.xylogistics.bean;

import java.util.List;

//门店列表bean
public class StoresListBean{

    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
    private String error;
    /**
     * Null until setResult is called; getResult returns this same list reference.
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
     * A non-static inner class, so each shop row is tied to an enclosing StoresListBean and must
     * be created from outside as outer.new ResultEntity().
     */
    public class ResultEntity {

        /**
         * Distance is a string; parse it before comparing or sorting shops numerically, because
         * string order puts "10" before "9".
         */
        private String distance;
        private String shopTel;
        private String shopImage;
        private String shopName;
        private String shopContact;
        /**
         * Longitude and latitude are strings, so they must be converted, for example with
         * Double.parseDouble, before use; a null value makes that call throw.
         */
        private String shopLng;
        private String shopId;
        private String shopAddress;
        private String shopLat;
        /**
         * An int that defaults to 0, so a missing value cannot be told apart from an explicit 0.
         */
        private int gpsState;
        private String type;
        /**
         * Read and written through getRelate_flag/setRelate_flag, which gives the JavaBeans
         * property name relate_flag for the field relateFlag.
         */
        private String relateFlag;

        public String getRelate_flag() {
            return relateFlag;
        }

        public void setRelate_flag(String relateFlag) {
            this.relateFlag = relateFlag;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public void setGpsState(int gpsState) {
            this.gpsState = gpsState;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public String getShopLng() {
            return shopLng;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopLat() {
            return shopLat;
        }

        public int getGpsState() {
            return gpsState;
        }
    }
}
