/*
 * Carries a list of order summaries. Each DataBean keeps an id, a name, a shop name and image
 * reference, a creation date and a total amount as strings, plus integer state and type codes. No
 * method does more than store or return a field, and the list getter hands back the same reference
 * given to setData, which is null until then.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 订货单列表bean
 */
public class IndentListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderId;
        private String orderName;
        private String shopName;
        private String shopImage;
        private String createDate;
        /**
         * The total amount is kept as text, so any arithmetic or formatting must parse it first;
         * no numeric check happens here.
         */
        private String amountTotal;
        /**
         * state and type are primitives that default to 0 when never set, so a 0 cannot be told
         * apart from an absent value.
         */
        private int state;
        private int type;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
