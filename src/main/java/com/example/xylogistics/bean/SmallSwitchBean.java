/*
 * Maps a response made of a code, an error and a ResultBean that holds the switch for dropping
 * small change and the upper limit of that amount.
 */
package com.example.xylogistics.bean;

/**
 * 抹零开关
 */
public class SmallSwitchBean {

    /**
     * Reads 0 until setCode is called.
     */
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
         * The switch is a string, not a boolean, so the caller decides which text means on.
         * maxSmallMoney is also text and must be parsed before any amount can be compared with it.
         */
        private String smallSwitch;// 抹零开关
        private String maxSmallMoney;// 最大抹零金额

        public String getSmallSwitch() {
            return smallSwitch;
        }

        public void setSmallSwitch(String smallSwitch) {
            this.smallSwitch = smallSwitch;
        }

        public String getMaxSmallMoney() {
            return maxSmallMoney;
        }

        public void setMaxSmallMoney(String maxSmallMoney) {
            this.maxSmallMoney = maxSmallMoney;
        }
    }
}
