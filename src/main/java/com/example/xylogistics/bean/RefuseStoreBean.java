/*
 * Models a wrapper with an integer code, an error text and one ResultBean describing a shop. The
 * shop data covers names, contacts, addresses, coordinates, correction and creation details, plus
 * one nested RelateInfo. All state is plain fields behind getters and setters, with no checks or
 * derived values. shopSex is the only int among the shop fields, so it reads 0 when unset. Every
 * other ResultBean field reads null until set.
 */
package com.example.xylogistics.bean;

public class RefuseStoreBean {

    /**
     * Starts at 0 and is never checked against error by this class.
     */
    private int code;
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

    /**
     * Static nested, so it can be built without an enclosing RefuseStoreBean.
     */
    public static class ResultBean {

        private String businessLicense;
        private String newAddress;
        private String oldAddress;
        private String correctName;
        private String correctDate;
        private String correctCategory;
        private String reason;
        private String deliveryInfo;
        private String shopNo;
        /**
         * Accessed as getApplyGPS and setApplyGPS. The accessor name does not match the field
         * name.
         */
        private String GPSInfo;
        /**
         * Several shop fields are exposed under other names: contactName as getShopContact, name
         * as getShopName, img as getShopIcon, contactTel as getShopTel and address as
         * getShopAddress. A search by getter name will not find the field.
         */
        private String contactName;
        private String name;
        private String img;
        private String createDate;
        private String contactTel;
        private String address;
        /**
         * shopLat and shopLng are held as separate strings and are never parsed or range-checked
         * here. gpsState is also free text.
         */
        private String shopLat;
        private String otherTel;
        private String shopZip;
        /**
         * The one primitive in ResultBean, so it defaults to 0 instead of null. No set of allowed
         * values is enforced.
         */
        private int shopSex;
        private String createCategory;
        private String gpsState;
        private String shopLng;
        private String createName;
        /**
         * Typed by the package-private inner class RelateInfo. Code outside this package can see
         * the public getter but cannot name the type it returns.
         */
        private RelateInfo relateInfo;

        public RelateInfo getRelateInfo() {
            return relateInfo;
        }

        public void setRelateInfo(RelateInfo relateInfo) {
            this.relateInfo = relateInfo;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getNewAddress() {
            return newAddress;
        }

        public void setNewAddress(String newAddress) {
            this.newAddress = newAddress;
        }

        public String getOldAddress() {
            return oldAddress;
        }

        public void setOldAddress(String oldAddress) {
            this.oldAddress = oldAddress;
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

        public String getDeliveryInfo() {
            return deliveryInfo;
        }

        public void setDeliveryInfo(String deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        public String getShopNo() {
            return shopNo;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }

        public String getApplyGPS() {
            return GPSInfo;
        }

        public void setApplyGPS(String applyGPS) {
            this.GPSInfo = applyGPS;
        }

        public String getShopContact() {
            return contactName;
        }

        public void setShopContact(String shopContact) {
            this.contactName = shopContact;
        }

        public String getShopName() {
            return name;
        }

        public void setShopName(String shopName) {
            this.name = shopName;
        }

        public String getShopIcon() {
            return img;
        }

        public void setShopIcon(String shopIcon) {
            this.img = shopIcon;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getShopTel() {
            return contactTel;
        }

        public void setShopTel(String shopTel) {
            this.contactTel = shopTel;
        }

        public String getShopAddress() {
            return address;
        }

        public void setShopAddress(String shopAddress) {
            this.address = shopAddress;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getShopZip() {
            return shopZip;
        }

        public void setShopZip(String shopZip) {
            this.shopZip = shopZip;
        }

        public int getShopSex() {
            return shopSex;
        }

        public void setShopSex(int shopSex) {
            this.shopSex = shopSex;
        }

        public String getCreateCategory() {
            return createCategory;
        }

        public void setCreateCategory(String createCategory) {
            this.createCategory = createCategory;
        }

        public String getGpsState() {
            return gpsState;
        }

        public void setGpsState(String gpsState) {
            this.gpsState = gpsState;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        /**
         * Not static, so each instance is bound to an enclosing ResultBean and must be created
         * from one, as in result.new RelateInfo() inside this package. Its fields are
         * package-private, so code in the same package can read them without the getters.
         */
        class RelateInfo{

            /**
             * No field has an initializer, so each reads null until its setter runs. contactSex is
             * a String here, while ResultBean's shopSex is an int.
             */
            String name;
            String contactName;
            String contactSex;
            String contactTel;
            String otherTel;
            String addressStreet;
            String submitName;
            String examName;
            String examDate;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
