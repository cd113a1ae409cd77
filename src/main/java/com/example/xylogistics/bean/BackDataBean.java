/*
 * Holds one returned-quantity record as three strings: the isFree kind code, a stock text and a
 * sale unit-change text, none of them parsed or checked here.
 */
package com.example.xylogistics.bean;

/**
 * 商品已退数据
 */
public class BackDataBean {

    /**
     * A String, so compare it with "0", "1" and so on; 2 has no label.
     */
    private String isFree;// 0 配送, 1 赠送, 3 陈列, 4 兑换
    private String stock;
    private String uomChangeSale;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getUomChangeSale() {
        return uomChangeSale;
    }

    public void setUomChangeSale(String uomChangeSale) {
        this.uomChangeSale = uomChangeSale;
    }
}
