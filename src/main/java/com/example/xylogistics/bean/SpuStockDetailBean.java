/*
 * Holds one product's stock detail response: a status code, error text and a ResultEntity with
 * descriptive fields, warning values, an image list and a list of per-unit entries. ResultEntity
 * is a non-static inner class and Uom_infoEntity is an inner class of it, so each unit entry must
 * be created from a ResultEntity, and each ResultEntity from the outer bean. Fields are declared
 * after the methods that use them, which Java allows, and every accessor only reads or stores a
 * field. All detail values, including dimensions, prices and minQty, are strings.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class SpuStockDetailBean {
    /**
     * Null until setResult is called, so getResult can return null.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Declared after the accessors that use them, which has no effect on behavior; code defaults
     * to 0 and error to null.
     */
    private int code;
    private String error;

    /**
     * Non-static inner class whose accessor names are mostly snake_case (getProduct_name,
     * getMin_qty) while its fields are camelCase, so callers must use the underscore method names.
     */
    public class ResultEntity {
        /**
         * Both warnings are separate strings; neither is derived here from productExpire or
         * noticeDate.
         */
        private String expirationWarning;   //过期预警
        private String impendingWarning;  //临期预警
        /**
         * Image list, null until set; getProductImage returns the stored list itself.
         */
        private List<String> productImage;

        public List<String> getProductImage() {
            return productImage;
        }

        public void setProductImage(List<String> product_image) {
            this.productImage = product_image;
        }

        public String getExpirationWarning() {
            return expirationWarning;
        }

        public void setExpirationWarning(String expiration_warning) {
            this.expirationWarning = expiration_warning;
        }

        public String getImpendingWarning() {
            return impendingWarning;
        }

        public void setImpendingWarning(String impending_warning) {
            this.impendingWarning = impending_warning;
        }

        /**
         * Length, width, height, weight and volume are independent strings; volume is not computed
         * from the three dimensions here, so changing one leaves the others as they were.
         */
        public String getProduct_height() {
            return productHeight;
        }

        public void setProduct_height(String product_height) {
            this.productHeight = product_height;
        }

        public String getProduct_volume() {
            return productVolume;
        }

        public void setProduct_volume(String product_volume) {
            this.productVolume = product_volume;
        }

        public String getProduct_barcode() {
            return productBarcode;
        }

        public void setProduct_barcode(String product_barcode) {
            this.productBarcode = product_barcode;
        }

        public String getCategory_name() {
            return categoryName;
        }

        public void setCategory_name(String category_name) {
            this.categoryName = category_name;
        }

        public String getProduct_width() {
            return productWidth;
        }

        public void setProduct_width(String product_width) {
            this.productWidth = product_width;
        }

        /**
         * minQty is a string, so a numeric comparison needs Integer.parseInt first: "5" parses to
         * 5, while an empty string throws NumberFormatException.
         */
        public String getMin_qty() {
            return minQty;
        }

        public void setMin_qty(String min_qty) {
            this.minQty = min_qty;
        }

        public String getProduct_weight() {
            return productWeight;
        }

        public void setProduct_weight(String product_weight) {
            this.productWeight = product_weight;
        }

        public String getProduct_standard() {
            return productStandard;
        }

        public void setProduct_standard(String product_standard) {
            this.productStandard = product_standard;
        }

        public String getProduct_expire() {
            return productExpire;
        }

        public void setProduct_expire(String product_expire) {
            this.productExpire = product_expire;
        }

        public String getProduct_price() {
            return productPrice;
        }

        public void setProduct_price(String product_price) {
            this.productPrice = product_price;
        }

        public String getProduct_name() {
            return productName;
        }

        public void setProduct_name(String product_name) {
            this.productName = product_name;
        }

        public String getNotice_date() {
            return noticeDate;
        }

        public void setNotice_date(String notice_date) {
            this.noticeDate = notice_date;
        }

        /**
         * Stores the given list itself, with no copy and no null check, so later changes to the
         * caller's list show through getUom_info.
         */
        public void setUom_info(List<Uom_infoEntity> uom_info) {
            this.uomInfo = uom_info;
        }

        public void setProduct_note(String product_note) {
            this.productNote = product_note;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplierName = supplier_name;
        }

        public void setProduct_length(String product_length) {
            this.productLength = product_length;
        }

        public void setProduct_model(String product_model) {
            this.productModel = product_model;
        }

        public List<Uom_infoEntity> getUom_info() {
            return uomInfo;
        }

        public String getProduct_note() {
            return productNote;
        }

        public String getSupplier_name() {
            return supplierName;
        }

        private String productHeight;
        private String productVolume;
        private String productBarcode;
        private String categoryName;
        private String productWidth;
        private String minQty;
        private String productWeight;
        private String productStandard;
        private String productExpire;
        private String productPrice;
        private String productName;
        private String noticeDate;

        public String getProduct_length() {
            return productLength;
        }

        public String getProduct_model() {
            return productModel;
        }

        /**
         * Unit entries in the order given; null until setUom_info is called.
         */
        private List<Uom_infoEntity> uomInfo;
        private String productNote;
        private String supplierName;
        private String productLength;
        private String productModel;

        /**
         * Inner class of ResultEntity for one unit entry; the sample above shows times as a
         * fractional value, so the string must be parsed ("0.5" becomes 0.5) before any
         * arithmetic.
         */
        public class Uom_infoEntity {
            /**
             * times : 0.5
             * price : 2.0
             * weight : 0
             * volume :
             * barcode :
             * unit_name : 袋
             * linshou_price : 0
             */
            private String retailPrice;
            private String times;
            /**
             * Price fields are strings, so "2.0" and "2" are unequal under equals even though both
             * parse to the same number.
             */
            private String price;
            private String weight;
            private String volume;
            private String barcode;
            private String unitName;
            private String linshouPrice;

            /**
             * retailPrice has accessors like the other fields but is not among the keys in the
             * sample above; it stays null unless set.
             */
            public String getRetailPrice() {
                return retailPrice;
            }

            public void setRetailPrice(String retailPrice) {
                this.retailPrice = retailPrice;
            }

            public String getUnit_name() {
                return unitName;
            }

            public void setUnit_name(String unit_name) {
                this.unitName = unit_name;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getLinshouPrice() {
                return linshouPrice;
            }

            public void setLinshouPrice(String linshouPrice) {
                this.linshouPrice = linshouPrice;
            }
        }
    }
}
