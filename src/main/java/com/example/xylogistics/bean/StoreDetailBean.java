/*
 * Maps a store detail response: code and error sit beside a ResultBean holding the store record.
 * Inside that record, a RelateInfoBean carries a second set of names, phone numbers and a street
 * address, together with submit and exam names and an exam date. The store record itself carries a
 * current and an old address, coordinates with a GPS state, delivery info, a group of correct
 * fields and a reason. All values are strings set by setters and none is derived from another. For
 * example, oldAddress and shopAddress, or the shopName in ResultBean and the one in
 * RelateInfoBean, can hold different text, and the class does nothing to reconcile them.
 */
package com.example.xylogistics.bean;

/**
 * 门店详情bean
 */
public class StoreDetailBean {

    /**
     * Unlike the int code in SmallSwitchBean and StoreRejectedDetailBean, this code is a String.
     * Comparing it needs string equality, and an unset code is null rather than 0.
     */
    private String code;
    private String error;
    /**
     * Null until set. Reading any store field goes through getResult first, so a null here must be
     * checked before calling its getters.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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

    public static class ResultBean {

        private String shopName;
        private String shopNo;
        private String shopIcon;
        private String shopContact;
        private String shopSex;
        private String shopTel;
        private String otherTel;
        private String shopAddress;
        /**
         * Kept alongside shopAddress rather than replaced by it, so both addresses can be shown
         * side by side.
         */
        private String oldAddress;
        /**
         * Coordinates are text. gpsState is a separate string stored as given, so nothing here
         * checks that it agrees with whether shopLng and shopLat are present.
         */
        private String shopLng;
        private String shopLat;
        private String gpsState;
        private String deliveryInfo;
        /**
         * correctName, correctDate, correctCategory and reason are separate strings with no format
         * checked. correctDate is only text here, so any date arithmetic needs parsing by the
         * caller.
         */
        private String correctName;
        private String correctDate;
        private String correctCategory;
        private String reason;
        /**
         * Nested one level deeper, so reading a relate field means calling getResult and then
         * getRelateInfo, and either can return null until set.
         */
        private RelateInfoBean relateInfo;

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

        public String getShopIcon() {
            return shopIcon;
        }

        public void setShopIcon(String shopIcon) {
            this.shopIcon = shopIcon;
        }

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public String getShopSex() {
            return shopSex;
        }

        public void setShopSex(String shopSex) {
            this.shopSex = shopSex;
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

        public String getOldAddress() {
            return oldAddress;
        }

        public void setOldAddress(String oldAddress) {
            this.oldAddress = oldAddress;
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

        public String getGpsState() {
            return gpsState;
        }

        public void setGpsState(String gpsState) {
            this.gpsState = gpsState;
        }

        public String getDeliveryInfo() {
            return deliveryInfo;
        }

        public void setDeliveryInfo(String deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        public String getCorrectName() {
            return correctName;
        }

        public void setCorrectName(String correctName) {
            this.correctName = correctName;
        }

        public String getCorrectDate() {
            return correctDate;
        }

        public void setCorrectDate(String correctDate) {
            this.correctDate = correctDate;
        }

        public String getCorrectCategory() {
            return correctCategory;
        }

        public void setCorrectCategory(String correctCategory) {
            this.correctCategory = correctCategory;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public RelateInfoBean getRelateInfo() {
            return relateInfo;
        }

        public void setRelateInfo(RelateInfoBean relateInfo) {
            this.relateInfo = relateInfo;
        }

        /**
         * Second block of store data with its own shopName, contact, sex, phones and street
         * address, plus who submitted it and who examined it on which date. Its fields overlap
         * those of ResultBean but belong to a separate object, so setting one block leaves the
         * other unchanged.
         */
        public static class RelateInfoBean {

            private String shopName;
            private String contactName;
            private String contactSex;
            private String contactTel;
            private String otherTel;
            private String addressStreet;
            private String submitName;
            private String examName;
            /**
             * Held as plain text. Nothing here enforces a date format or orders it against
             * correctDate in the enclosing record.
             */
            private String examDate;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactSex() {
                return contactSex;
            }

            public void setContactSex(String contactSex) {
                this.contactSex = contactSex;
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

            public String getAddressStreet() {
                return addressStreet;
            }

            public void setAddressStreet(String addressStreet) {
                this.addressStreet = addressStreet;
            }

            public String getSubmitName() {
                return submitName;
            }

            public void setSubmitName(String submitName) {
                this.submitName = submitName;
            }

            public String getExamName() {
                return examName;
            }

            public void setExamName(String examName) {
                this.examName = examName;
            }

            public String getExamDate() {
                return examDate;
            }

            public void setExamDate(String examDate) {
                this.examDate = examDate;
            }
        }
    }
}
