/*
 * Models map area data: a list of DataBeanX areas, each with a gps text, a fence outlined by
 * PointBean vertices, and two shop lists that split stores into those outside and inside the area.
 * All coordinates are strings, so callers parse them before use. The gps fields pack longitude and
 * latitude into one comma-separated text, while PointBean keeps them in two fields. No accessor
 * checks its input.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 地图区域bean
 */
public class AreaListBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Split on the comma to get longitude first, then latitude, e.g. "113.2,23.1" gives 113.2
         * and 23.1.
         */
        private String gps; // "经度,纬度"
        /**
         * Vertices in list order trace the fence outline; the list is null until set.
         */
        private List<PointBean> draw; // 区域围栏
        private List<DataBean> data; // 区域外门店
        private List<DataBean> select; // 区域内门店

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public List<PointBean> getDraw() {
            return draw;
        }

        public void setDraw(List<PointBean> draw) {
            this.draw = draw;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getSelect() {
            return select;
        }

        public void setSelect(List<DataBean> select) {
            this.select = select;
        }

        /**
         * One shop; the same type fills both shop lists, and area tells which side it belongs to.
         */
        public static class DataBean {

            private String id;
            private String shopName;
            private String address;
            private String contactName;
            private String contactTel;
            private String otherTel;
            /**
             * Same layout as the area's gps text: longitude before the comma, latitude after it.
             */
            private String gps; // "经度,纬度"
            private boolean area; // 是否在区域内(城区)

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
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

            public String getGps() {
                return gps;
            }

            public void setGps(String gps) {
                this.gps = gps;
            }

            public boolean isArea() {
                return area;
            }

            public void setArea(boolean area) {
                this.area = area;
            }
        }

        /**
         * One fence vertex; lat comes first here, the reverse of the gps strings, so mixing the
         * two orders swaps the axes.
         */
        public static class PointBean {

            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }
    }
}
