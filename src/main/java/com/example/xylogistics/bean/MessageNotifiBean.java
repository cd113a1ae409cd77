/*
 * Wraps a notification list two levels deep: result holds a MessageInfoBean, whose data holds the
 * ResultEntity items. Reading an item therefore goes through getResult().getData(), and either
 * level may be null if it was never set. Each entry keeps ids, text fields and a date as strings
 * plus an integer total, with snake_case field names mirrored in the accessor names.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 消息通知列表bean
 */
public class MessageNotifiBean {

    private MessageInfoBean result;

    public MessageInfoBean getResult() {
        return result;
    }

    public void setResult(MessageInfoBean result) {
        this.result = result;
    }

    public static class MessageInfoBean {

        private List<ResultEntity> data;

        public List<ResultEntity> getData() {
            return data;
        }

        public void setData(List<ResultEntity> data) {
            this.data = data;
        }
    }

    /**
     * Declared as a sibling of MessageInfoBean rather than inside it, although only
     * MessageInfoBean's list refers to it.
     */
    public static class ResultEntity {

        private String notice_id;
        private String order_id;
        private String value;
        private String info;
        private String date;
        /**
         * Stored on every entry rather than once on the list, so each item carries its own copy of
         * the count, and it is 0 when absent.
         */
        private int total; // 未读数量

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
