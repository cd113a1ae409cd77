/*
 * Holds the detail response for one order record: a status code, error text and a single
 * ResultBean with addresses, parties, contact numbers, times and the order's state. ResultBean is
 * a static nested class, and every accessor here only reads or stores its field. Some accessors
 * keep snake_case names (getZiti_id, getZiti_tel, getZiti_name) while the fields are camelCase, so
 * callers must use those method names.
 */
package com.example.xylogistics.bean;

public class ShopPickDetailBean {
    /**
     * code defaults to 0 if never set, and error stays null.
     */
    private int code;
    /**
     * A single detail object, not a list; it is null until setResult runs, so readers must check
     * it before use.
     */
    private ResultBean result;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static class ResultBean {
        /**
         * userName 店长姓名
         * otherTel 其他联系方式
         */
        private String address;
        /**
         * zitiId is the only identifier held as an int here; other identifiers such as orderNum
         * are strings.
         */
        private int zitiId;
        // 1未申请 2待取货 3待签收 4已签收 5商店拒绝
        private int orderState;
        private String orderDate;
        private String supplierName;
        private String supplierContact;
        private String supplierTel;
        private String zitiTel;
        private String shopName;
        private String shopContact;
        private String shopTel;
        /**
         * Longitude and latitude are strings and must be parsed before map or distance use.
         * Double.parseDouble("116.4") gives 116.4, but an empty string throws
         * NumberFormatException and null throws NullPointerException.
         */
        private String shopLng;
        private String shopLat;
        /**
         * pickTime and orderDate are plain strings with no enforced format, so any ordering by
         * time depends on the format the values arrive in.
         */
        private String pickTime;
        private String zitiName;
        private String categoryName;
        private String shopImage;
        private String orderNum;
        private String userName;
        private String otherTel;

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Setters take snake_case parameter names but assign camelCase fields, and none of them
         * validates its argument.
         */
        public void setUserName(String user_name) {
            this.userName = user_name;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shop_lat) {
            this.shopLat = shop_lat;
        }

        public String getZiti_tel() {
            return zitiTel;
        }

        public void setZiti_tel(String ziti_tel) {
            this.zitiTel = ziti_tel;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shop_name) {
            this.shopName = shop_name;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shop_lng) {
            this.shopLng = shop_lng;
        }

        public String getSupplierContact() {
            return supplierContact;
        }

        public void setSupplierContact(String supplier_contact) {
            this.supplierContact = supplier_contact;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shop_tel) {
            this.shopTel = shop_tel;
        }

        public int getZiti_id() {
            return zitiId;
        }

        public void setZiti_id(int ziti_id) {
            this.zitiId = ziti_id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String order_num) {
            this.orderNum = order_num;
        }

        public String getZiti_name() {
            return zitiName;
        }

        public void setZiti_name(String ziti_name) {
            this.zitiName = ziti_name;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplier_name) {
            this.supplierName = supplier_name;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int order_state) {
            this.orderState = order_state;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPickTime() {
            return pickTime;
        }

        public void setPickTime(String pick_time) {
            this.pickTime = pick_time;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shop_image) {
            this.shopImage = shop_image;
        }

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shop_contact) {
            this.shopContact = shop_contact;
        }

        public String getSupplierTel() {
            return supplierTel;
        }

        public void setSupplierTel(String supplier_tel) {
            this.supplierTel = supplier_tel;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String order_date) {
            this.orderDate = order_date;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String category_name) {
            this.categoryName = category_name;
        }
    }
}
