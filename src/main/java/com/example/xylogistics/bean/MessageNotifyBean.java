/*
 * Holds an announcement list together with an integer total; each item is a title, content and
 * date string, and accessors only store and return fields.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 系统公告列表
 */
public class MessageNotifyBean {

    /**
     * total is kept separately from data, and nothing here keeps it equal to data.size(), so the
     * two can differ.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
