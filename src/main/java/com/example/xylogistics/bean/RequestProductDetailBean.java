/*
 * Carries one product line for a request as nine string fields: product id, quantity, unit id and
 * name, unit price, uomTimes, note, free flag and array index. Accessor names differ from field
 * names. uomPrice has two pairs, getPrice/setPrice and getUnitsMoney/setUnitsMoney, so a price set
 * through one is returned by the other.
 */
package com.example.xylogistics.bean;

public class RequestProductDetailBean {
    private String productId;
    private String productQty;
    private String uomId;
    private String uomName;
    private String uomPrice;
    private String uomTimes;
    private String note;
    /**
     * isFree and arrIndex are text, and nothing here converts them from boolean or int. The caller
     * supplies the string form.
     */
    private String isFree;
    private String arrIndex;

    public String getPrice() {
        return uomPrice;
    }

    public void setPrice(String price) {
        this.uomPrice = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Quantity is exposed as getProductNum/setProductNum, while the field is productQty.
     */
    public String getProductNum() {
        return productQty;
    }

    public void setProductNum(String productNum) {
        this.productQty = productNum;
    }

    public String getUnits() {
        return uomName;
    }

    public void setUnits(String units) {
        this.uomName = units;
    }

    public String getUnitsId() {
        return uomId;
    }

    public void setUnitsId(String unitsId) {
        this.uomId = unitsId;
    }

    public String getUnitsSum() {
        return uomTimes;
    }

    public void setUnitsSum(String unitsSum) {
        this.uomTimes = unitsSum;
    }

    public String getUnitsMoney() {
        return uomPrice;
    }

    public void setUnitsMoney(String unitsMoney) {
        this.uomPrice = unitsMoney;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getArrIndex() {
        return arrIndex;
    }

    public void setArrIndex(String arrIndex) {
        this.arrIndex = arrIndex;
    }
}
