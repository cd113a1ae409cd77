/*
 * Holds the parameters for creating an order as plain string fields filled one by one through
 * setters. The product lines are carried as one string, not as objects. The nested ProductListBean
 * describes a single product line whose entries belong in that string.
 */
package com.example.xylogistics.bean;

/**
 * 新建订货单请求参数
 */
public class RequestIndentOrderBean {

    private String shopId;// 客户id
    private String type;// 订单类型 0 线下，1 线上
    /**
     * Stored as given. Nothing here sums qty times price over the product lines, so the total and
     * the lines can disagree unless the caller keeps them in step.
     */
    private String amountTotal;// 总金额
    private String note;// 价格说明
    /**
     * This field is a String, so a list of ProductListBean cannot be stored here directly. It has
     * to be turned into text first, and no code in this class does that conversion.
     */
    private String productList;// 订单商品集合(ProductListBean 列表的 json)

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public static class ProductListBean {

        private String productId;
        private String uomId;
        private String qty;
        private String price;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setUomId(String uomId) {
            this.uomId = uomId;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
