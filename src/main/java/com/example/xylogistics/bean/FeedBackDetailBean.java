/*
 * Holds feedback entries as a list of DataBean. Each entry has a type, a description, a date, a
 * reply flag, its own image strings and a nested list of ReplyDataBean replies. A reply mirrors
 * that shape with a user id, message, date and its own image list. Every list field is null until
 * set, and the getters hand back the stored list itself.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 反馈详情
 */
public class FeedBackDetailBean {

    /**
     * Null until setData runs, so a caller looping over entries must check it first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String backType;
        private String descInfo;
        private String createDate;
        /**
         * Stored as int, so an unset value reads 0, which does not equal the reply-allowed value
         * 1.
         */
        private int replyOn;// 1 可回复
        /**
         * Images of the entry itself, kept apart from each reply's replyImageList.
         */
        private List<String> imageList;
        private List<ReplyDataBean> replyData;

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

        public int getReplyOn() {
            return replyOn;
        }

        public void setReplyOn(int replyOn) {
            this.replyOn = replyOn;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public List<ReplyDataBean> getReplyData() {
            return replyData;
        }

        public void setReplyData(List<ReplyDataBean> replyData) {
            this.replyData = replyData;
        }

        /**
         * Static and nested inside DataBean, so a reply can be created without an entry instance
         * and attached through setReplyData.
         */
        public static class ReplyDataBean {

            private String replyUserId;
            private String replyMessage;
            private String replyDate;
            /**
             * Null until setReplyImageList runs, so callers must check it before iterating.
             */
            private List<String> replyImageList;

            public String getReplyUserId() {
                return replyUserId;
            }

            public void setReplyUserId(String replyUserId) {
                this.replyUserId = replyUserId;
            }

            public String getReplyMessage() {
                return replyMessage;
            }

            public void setReplyMessage(String replyMessage) {
                this.replyMessage = replyMessage;
            }

            public String getReplyDate() {
                return replyDate;
            }

            public void setReplyDate(String replyDate) {
                this.replyDate = replyDate;
            }

            public List<String> getReplyImageList() {
                return replyImageList;
            }

            public void setReplyImageList(List<String> replyImageList) {
                this.replyImageList = replyImageList;
            }
        }
    }
}
