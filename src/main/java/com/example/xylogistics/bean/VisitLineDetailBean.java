/*
 * Mutable holder for one visit route: an outer wrapper whose data holds the route name, the
 * assigned user name and the shops on the route. Each level is reached through its getter, so data
 * and shopData can each be null and must be checked before use.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 拜访线路详情
 */
public class VisitLineDetailBean {

    /**
     * A single object rather than a list; route name, user name and shops are all read through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String lineName;
        private String userName;
        /**
         * Shops in the order stored; each item keeps only name, address and image text and carries
         * no shop id of its own.
         */
        private List<ShopDataBean> shopData;

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public List<ShopDataBean> getShopData() {
            return shopData;
        }

        public void setShopData(List<ShopDataBean> shopData) {
            this.shopData = shopData;
        }

        public static class ShopDataBean {

            private String shopName;
            private String shopAddress;
            private String shopImage;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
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
