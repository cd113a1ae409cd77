/*
 * Holds one unit of measure for a product, with quantities, prices and a selection count, as plain
 * mutable fields. Several fields have two accessor pairs, one camelCase and one with underscores,
 * that read and write the same field, so a value set through either is seen through both. The
 * pairs do not always line up by name. setUnitsMoney/getUnitsMoney use the money field, while
 * setUnits_money/getUnits_money use price, the same field as getPrice/setPrice.
 */
package com.example.xylogistics.bean;

public class ProductUnitBean {
    /**
     * Numeric fields are primitives, so an unset count reads as 0 and an unset amount as 0.0,
     * never null.
     */
    private int qty;
    private int show;
    private int free;
    private int exchange;
    /**
     * Reached through both getRecordUnitsMoney and getRecord_units_money, which return the same
     * value.
     */
    private double recordUnitsMoney;
    /**
     * Written through setUnitsSum or setUnits_sum and read through getUnitsSum or getUnits_sum.
     * All four touch this one field.
     */
    private int times;
    /**
     * Only getUnitsMoney and setUnitsMoney use this field. After setUnits_money(5.0),
     * getUnitsMoney still returns the old money value while getUnits_money returns 5.0.
     */
    private double money;
    private int maxNum;
    private boolean isNullPrice;
    /**
     * The explicit false matches Java's default for a boolean field.
     */
    private boolean recoverPrice=false;
    /**
     * Shared by setPrice and setUnits_money, so whichever of the two ran last decides the value.
     */
    private double price;
    private int originalSelectNum;
    /**
     * Set with setUnits and read with getUnits. volume and weight likewise have only underscore
     * accessors.
     */
    private String name;
    private String volume;
    private String weight;
    private String id;
    /**
     * Accessed as getSelectNun and setSelectNun. It is kept apart from originalSelectNum, and
     * nothing here copies one into the other.
     */
    private int selectNun;

    public String getUnitsId() {
        return id;
    }

    public void setUnitsId(String id) {
        this.id = id;
    }

    public int getProductQty() {
        return qty;
    }

    public void setProductQty(int productQty) {
        this.qty = productQty;
    }

    public int getProductQtyShow() {
        return show;
    }

    public void setProductQtyShow(int productQtyShow) {
        this.show = productQtyShow;
    }

    public int getProductQtyFree() {
        return free;
    }

    public void setProductQtyFree(int productQtyFree) {
        this.free = productQtyFree;
    }

    public int getProductQtyExchange() {
        return exchange;
    }

    public void setProductQtyExchange(int productQtyExchange) {
        this.exchange = productQtyExchange;
    }

    public double getRecordUnitsMoney() {
        return recordUnitsMoney;
    }

    public void setRecordUnitsMoney(double recordUnitsMoney) {
        this.recordUnitsMoney = recordUnitsMoney;
    }

    public int getUnitsSum() {
        return times;
    }

    public void setUnitsSum(int unitsSum) {
        this.times = unitsSum;
    }

    public double getUnitsMoney() {
        return money;
    }

    public void setUnitsMoney(double unitsMoney) {
        this.money = unitsMoney;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isNullPrice() {
        return isNullPrice;
    }

    public void setNullPrice(boolean nullPrice) {
        isNullPrice = nullPrice;
    }

    public boolean isRecoverPrice() {
        return recoverPrice;
    }

    public void setRecoverPrice(boolean recoverPrice) {
        this.recoverPrice = recoverPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRecord_units_money() {
        return recordUnitsMoney;
    }

    public void setRecord_units_money(double record_units_money) {
        this.recordUnitsMoney = record_units_money;
    }

    public int getOriginalSelectNum() {
        return originalSelectNum;
    }

    public void setOriginalSelectNum(int originalSelectNum) {
        this.originalSelectNum = originalSelectNum;
    }

    public int getProduct_qty_exchange() {
        return exchange;
    }

    public void setProduct_qty_exchange(int product_qty_exchange) {
        this.exchange = product_qty_exchange;
    }

    public int getProduct_qty() {
        return qty;
    }

    public void setProduct_qty(int product_qty) {
        this.qty = product_qty;
    }

    public int getProduct_qty_show() {
        return show;
    }

    public void setProduct_qty_show(int product_qty_show) {
        this.show = product_qty_show;
    }

    public int getProduct_qty_free() {
        return free;
    }

    public void setProduct_qty_free(int product_qty_free) {
        this.free = product_qty_free;
    }

    public int getSelectNun() {
        return selectNun;
    }

    public void setSelectNun(int selectNun) {
        this.selectNun = selectNun;
    }

    public void setUnits_sum(int units_sum) {
        this.times = units_sum;
    }

    public void setUnits_volume(String units_volume) {
        this.volume = units_volume;
    }

    public void setUnits_weight(String units_weight) {
        this.weight = units_weight;
    }

    public void setUnits_id(String units_id) {
        this.id = units_id;
    }

    public void setUnits_money(double units_money) {
        this.price = units_money;
    }

    public void setUnits(String units) {
        this.name = units;
    }

    public int getUnits_sum() {
        return times;
    }

    public String getUnits_volume() {
        return volume;
    }

    public String getUnits_weight() {
        return weight;
    }

    public String getUnits_id() {
        return id;
    }

    public double getUnits_money() {
        return price;
    }

    public String getUnits() {
        return name;
    }
}
