/*
 * Gathers filters for a customer list request: paging via limit and offset, GPS state and current
 * position, region id, line flag, customer status, and text filters. All twelve fields are strings
 * with no defaults or validation. Unset fields stay null, and numeric codes such as flag or status
 * must be passed as text.
 */
package com.example.xylogistics.bean;

/**
 * 客户列表请求参数
 */
public class RequestCustomerListBean {

    private String limit;// 条数
    /**
     * offset holds whatever the caller sets; nothing here converts a page number to a row offset,
     * so the value is passed on exactly as given.
     */
    private String offset;// 页码
    private String gpsState;// gps状态
    private String areaId;// 片区id
    /**
     * currentGps is one string. How coordinates are combined inside it is up to the caller, since
     * this class neither splits nor formats it.
     */
    private String currentGps;// 当前gps
    private String flag;// 商线果线 （1果 0商）
    private String status;// 客户状态 0 待审核，1 可开单，2 冻结
    private String shopName;// 商店名称
    private String contactName;// 联系人名称
    private String contactTel;// 联系人电话
    private String address;// 地址
    private String keywords;// 关键字

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getGpsState() {
        return gpsState;
    }

    public void setGpsState(String gpsState) {
        this.gpsState = gpsState;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCurrentGps() {
        return currentGps;
    }

    public void setCurrentGps(String currentGps) {
        this.currentGps = currentGps;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
