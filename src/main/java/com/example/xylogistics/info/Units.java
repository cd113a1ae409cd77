/*
 * Serializable holder of String values describing a unit, so instances can travel in intent extras
 * or Bundles. The accessor names are snake_case (getUnits_id, getUnits_money and so on) while the
 * fields are camelCase, and only is_free and productUom share names with their accessors. All
 * fields are public, so callers may read or write them without going through the accessors.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

public class Units implements Serializable{

    public String is_free;

    public String productUom;

    /**
     * Money, sum, volume and weight values are all kept as Strings, so no numeric format is
     * checked here and null or empty values pass through unchanged.
     */
    public String unitsId;
    public String unitsMoney;
    public String units;
    public String unitsSum;
    public String unitsWms;
    public String unitsClWms;
    public String unitsZsWms;
    public String unitsVolume;
    public String unitsWeight;

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getProductUom() {
        return productUom;
    }

    public void setProductUom(String productUom) {
        this.productUom = productUom;
    }

    /**
     * Renaming a field must keep these snake_case accessor names, since they are the names callers
     * use.
     */
    public String getUnits_id() {
        return unitsId;
    }

    public void setUnits_id(String unitsId) {
        this.unitsId = unitsId;
    }

    public String getUnits_money() {
        return unitsMoney;
    }

    public void setUnits_money(String unitsMoney) {
        this.unitsMoney = unitsMoney;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits_sum() {
        return unitsSum;
    }

    public void setUnits_sum(String unitsSum) {
        this.unitsSum = unitsSum;
    }

    public String getUnits_wms() {
        return unitsWms;
    }

    public void setUnits_wms(String unitsWms) {
        this.unitsWms = unitsWms;
    }

    public String getUnits_cl_wms() {
        return unitsClWms;
    }

    public void setUnits_cl_wms(String unitsClWms) {
        this.unitsClWms = unitsClWms;
    }

    public String getUnits_zs_wms() {
        return unitsZsWms;
    }

    public void setUnits_zs_wms(String unitsZsWms) {
        this.unitsZsWms = unitsZsWms;
    }

    public String getUnits_volume() {
        return unitsVolume;
    }

    public void setUnits_volume(String unitsVolume) {
        this.unitsVolume = unitsVolume;
    }

    public String getUnits_weight() {
        return unitsWeight;
    }

    public void setUnits_weight(String unitsWeight) {
        this.unitsWeight = unitsWeight;
    }
}
