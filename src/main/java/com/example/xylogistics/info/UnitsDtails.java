/*
 * Serializable String holder whose snake_case accessors do not all match their fields.
 * getUnits_money reads price, getUnits reads name, getProduct_qty reads qty and getUnits_id reads
 * id, so code that uses Units-style accessor names reaches differently named fields here. No value
 * is parsed or checked.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

public class UnitsDtails implements Serializable {

    public String amount;
    public String arrIndex;
    public String isFree;
    public String price;
    public String qty;
    public String name;
    public String id;
    public String refuseQty;
    public String refuseAmount;

    public String getUnits_amount() {
        return amount;
    }

    public void setUnits_amount(String amount) {
        this.amount = amount;
    }

    public String getArr_index() {
        return arrIndex;
    }

    public void setArr_index(String arrIndex) {
        this.arrIndex = arrIndex;
    }

    public String getIs_free() {
        return isFree;
    }

    public void setIs_free(String isFree) {
        this.isFree = isFree;
    }

    /**
     * This returns the price field; the class has no separate money field.
     */
    public String getUnits_money() {
        return price;
    }

    public void setUnits_money(String price) {
        this.price = price;
    }

    public String getProduct_qty() {
        return qty;
    }

    public void setProduct_qty(String qty) {
        this.qty = qty;
    }

    /**
     * This returns the name field.
     */
    public String getUnits() {
        return name;
    }

    public void setUnits(String name) {
        this.name = name;
    }

    public String getUnits_id() {
        return id;
    }

    public void setUnits_id(String id) {
        this.id = id;
    }

    public String getRefuse_qty() {
        return refuseQty;
    }

    public void setRefuse_qty(String refuseQty) {
        this.refuseQty = refuseQty;
    }

    public String getRefuse_amount() {
        return refuseAmount;
    }

    public void setRefuse_amount(String refuseAmount) {
        this.refuseAmount = refuseAmount;
    }
}
