/*
 * Carries the result fields returned by a submit call as plain fields read back through getters,
 * each independent of the others.
 */
package com.example.xylogistics.bean;

/**
 * 提交类接口返回的 result: 新建记录的 id, 拜访状态, 反馈 id, 上传图片路径
 */
public class ResponseBean {

    private String id;
    /**
     * Because this is an int, it reads 0 until setState is called, which is not the visiting value
     * 1.
     */
    private int state;// 1表示正在拜访
    private String backId;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
