/*
 * Models a login response: an integer code, an error string, and a nested ResultBean with the
 * user's identity, type, token and several store-related fields, all kept as strings. There are
 * only plain getters and setters. Nothing checks code against error or result, so a caller must
 * decide from code whether result is usable, and result stays null if it was never set.
 */
package com.example.xylogistics.bean;

/**
 * 登录返回bean
 */
public class LoginInfoBean {

    /**
     * Primitive int, so an unset code reads as 0.
     */
    private int code;
    private String error;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * All nine fields are strings, including storLng and storLat, which must be parsed before they
     * can be used as numbers.
     */
    public static class ResultBean {

        private String userId;
        private String userName;
        private String userType;
        /**
         * token and userKey are stored and returned as given, with no copying or transformation.
         */
        private String token;
        private String userKey;
        private String storName;
        private String storLng;
        private String storLat;
        private String supplierKind;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }

        public String getStorName() {
            return storName;
        }

        public void setStorName(String storName) {
            this.storName = storName;
        }

        public String getStorLng() {
            return storLng;
        }

        public void setStorLng(String storLng) {
            this.storLng = storLng;
        }

        public String getStorLat() {
            return storLat;
        }

        public void setStorLat(String storLat) {
            this.storLat = storLat;
        }

        public String getSupplierKind() {
            return supplierKind;
        }

        public void setSupplierKind(String supplierKind) {
            this.supplierKind = supplierKind;
        }
    }
}
