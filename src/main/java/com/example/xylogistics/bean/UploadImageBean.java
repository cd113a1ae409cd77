/*
 * Mutable holder for an image upload reply: a status code, an error text and a nested result with
 * two path strings. Setters store values without checks, so result may be null whatever code
 * holds.
 */
package com.example.xylogistics.bean;

/**
 * 图片上传返回bean
 */
public class UploadImageBean {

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

    /**
     * Static nested class, so a result can be built on its own without an UploadImageBean
     * instance.
     */
    public static class ResultBean {
        private String path;// 相对路径
        /**
         * Second path text kept apart from path; its underscore name is used as is by its getter
         * and setter.
         */
        private String file_path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }
}
