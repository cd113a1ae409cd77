/*
 * Nests the product lines of a return-order detail: ResultBean holds ProductInfoBean entries, and
 * each product keeps its own list of InfoBean rows, one per quantity kind. The two outer classes
 * declare no fields and act only as names for the nested types. Prices and quantities are all
 * strings, left for callers to parse. The show flag starts false, so every product begins
 * collapsed until setShow(true) is called.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 退货单详情
 */
public class BackOrderDetailBean {

    public static class ResultBean {

        /**
         * One product: name, two image strings, barcode, standard, unit change, price subtotal and
         * its unit rows.
         */
        public static class ProductInfoBean {

            private String productName;
            private String productImage;
            private String mainImg;
            private String barcode;
            private String productStandard;
            private String uomChange;
            /**
             * A string, so sums need parsing first, e.g. "12.50" becomes 12.50 before adding.
             */
            private String priceSubtotal;
            /**
             * Null until set; one InfoBean per kind of quantity.
             */
            private List<InfoBean> resultUnits;
            /**
             * A new product reads false, so it shows collapsed.
             */
            private boolean show;// 是否展开

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getProductStandard() {
                return productStandard;
            }

            public void setProductStandard(String productStandard) {
                this.productStandard = productStandard;
            }

            public String getUomChange() {
                return uomChange;
            }

            public void setUomChange(String uomChange) {
                this.uomChange = uomChange;
            }

            public String getPriceSubtotal() {
                return priceSubtotal;
            }

            public void setPriceSubtotal(String priceSubtotal) {
                this.priceSubtotal = priceSubtotal;
            }

            public List<InfoBean> getResultUnits() {
                return resultUnits;
            }

            public void setResultUnits(List<InfoBean> resultUnits) {
                this.resultUnits = resultUnits;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            /**
             * One quantity row of a product, tagged by its isFree kind.
             */
            public static class InfoBean {

                /**
                 * A String, so compare it with "0", "1", "3" or "4" and not with ints; 2 has no
                 * label.
                 */
                private String isFree;// 0 配送, 1 赠送, 3 陈列, 4 兑换
                private String inChange;
                private String outChange;
                private String uomChange;

                public String getIsFree() {
                    return isFree;
                }

                public void setIsFree(String isFree) {
                    this.isFree = isFree;
                }

                public String getInChange() {
                    return inChange;
                }

                public void setInChange(String inChange) {
                    this.inChange = inChange;
                }

                public String getOutChange() {
                    return outChange;
                }

                public void setOutChange(String outChange) {
                    this.outChange = outChange;
                }

                public String getUomChange() {
                    return uomChange;
                }

                public void setUomChange(String uomChange) {
                    this.uomChange = uomChange;
                }
            }
        }
    }
}
