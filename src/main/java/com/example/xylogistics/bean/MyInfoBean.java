/*
 * Models a personal-info response: an integer code, an error string, and a nested ResultBean with
 * the user's icon, name, contact, login, supplier, an integer sex code and a manual URL. No method
 * validates or converts anything. Callers read code to decide whether result holds data, and
 * result is null until set.
 */
package com.example.xylogistics.bean;

/**
 * 个人信息bean
 */
public class MyInfoBean {

    private int code;
    private String error;
    private ResultBean result;

    /**
     * Primitive int; nothing here links a particular code value to error being filled.
     */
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
     * Every field except userSex is a string, so a missing value reads as null, while an unset
     * userSex reads as 0.
     */
    public static class ResultBean {

        private String userIcon;
        private String userName;
        private String userContact;
        private String userLogin;
        private String userSupplier;
        private int userSex; // 1 男, 其他女
        private String manualUrl; // 使用指南链接

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserContact() {
            return userContact;
        }

        public void setUserContact(String userContact) {
            this.userContact = userContact;
        }

        public String getUserLogin() {
            return userLogin;
        }

        public void setUserLogin(String userLogin) {
            this.userLogin = userLogin;
        }

        public String getUserSupplier() {
            return userSupplier;
        }

        public void setUserSupplier(String userSupplier) {
            this.userSupplier = userSupplier;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public String getManualUrl() {
            return manualUrl;
        }

        public void setManualUrl(String manualUrl) {
            this.manualUrl = manualUrl;
        }
    }
}
