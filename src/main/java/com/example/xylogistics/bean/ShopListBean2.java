/*
 * Mirrors a paged shop list nested two levels deep: the outer object holds ResultBean, ResultBean
 * holds the list of DataBean shops, and each DataBean is one shop's id, name, contact, phone,
 * address and image. Reaching a shop name means calling getResult, then getData, then indexing the
 * list. The first two calls can each return null if never set, so each level needs a null check
 * before the next call.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 获取商店列表bean (result.data 分页结构)
 */
public class ShopListBean2 {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Every field is a string that stays null until set, including the image reference and
         * phone. A missing value therefore shows up as null rather than as empty text.
         */
        public static class DataBean {

            private String shopId;
            private String shopName;
            private String shopContact;
            private String shopTel;
            private String shopAddress;
            private String shopImage;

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

            public String getShopImage() {
                return shopImage;
            }

            public void setShopImage(String shopImage) {
                this.shopImage = shopImage;
            }
        }
    }
}
