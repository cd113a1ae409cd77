/*
 * Describes a contact-book reply: a status code, an error text and a list of ResultBean groups,
 * each pairing a first letter with its DataBean contacts. Every accessor reads or writes its field
 * with no check, so a list that was never set stays null and callers must test for it before
 * looping.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 通讯录bean, 按首字母分组
 */
public class AddressBookBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called; there is no empty-list default.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group of contacts filed under a shared first letter.
     */
    public static class ResultBean {

        private String letter;// 首字母
        /**
         * The contacts in this group; null if never set.
         */
        private List<DataBean> data;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One contact: name, sex code, picture, role and two phone numbers.
         */
        public static class DataBean {

            private String name;
            /**
             * Only 1 has a label; any other value is not told apart here.
             */
            private int sex;// 1 男
            private String image;// 头像
            private String category_name;// 角色
            /**
             * Either number may be null, so check each before dialling or displaying it.
             */
            private String contact_tel;// 主号码
            private String other_tel;// 其他号码
            /**
             * Each contact keeps its own letter besides the one on its group.
             */
            private String letter;// 首字母

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public void setContact_tel(String contact_tel) {
                this.contact_tel = contact_tel;
            }

            public String getOther_tel() {
                return other_tel;
            }

            public void setOther_tel(String other_tel) {
                this.other_tel = other_tel;
            }

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }
        }
    }
}
