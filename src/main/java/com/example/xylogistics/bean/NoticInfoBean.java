/*
 * Models a response carrying an integer code, an error string and a nested result whose single int
 * flag is the only payload; the accessors just store and return values.
 */
package com.example.xylogistics.bean;

/**
 * 消息提醒bean
 */
public class NoticInfoBean {

    private int code;
    private String error;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An unset flag is 0, which is indistinguishable from an explicit 0 in the data.
         */
        private int flag; // 0 无新消息

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
