/*
 * Holds a list of order entries, each with an id, a name, a creation date and a state kept as
 * strings, plus an integer type, behind plain getters and setters with no logic. The list getter
 * returns the stored reference itself, so changes made through it show up in this object, and it
 * stays null until setData runs.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 订货单关联订单列表bean
 */
public class IndentGoodsOrderDetailBean {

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
        private String createDate;
        private String orderState;
        /**
         * Unlike orderState, the type is a primitive int, so an entry whose type was never set
         * reads as 0 rather than null.
         */
        private int orderType;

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

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }
    }
}
