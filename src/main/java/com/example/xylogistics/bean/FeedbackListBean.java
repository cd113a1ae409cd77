/*
 * Holds a list of feedback summaries, each with an id, type, description, date and a text
 * new-reply marker.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 反馈列表
 */
public class FeedbackListBean {

    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String backType;
        private String descInfo;
        private String createDate;
        /**
         * A String rather than an int, so testing for the new-reply value means comparing with the
         * text "1" using equals, not ==; the field is null when unset.
         */
        private String isNew;// 1 有新回复

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBackType() {
            return backType;
        }

        public void setBackType(String backType) {
            this.backType = backType;
        }

        public String getDescInfo() {
            return descInfo;
        }

        public void setDescInfo(String descInfo) {
            this.descInfo = descInfo;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }
    }
}
