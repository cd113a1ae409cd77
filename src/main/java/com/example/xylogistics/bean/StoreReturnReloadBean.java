/*
 * Maps the data used to place a returned order again. ResultBean holds one DataBean with the shop
 * id, shop name, reason and image list, plus a separate product list. Reaching any of it means
 * calling getResult and then getData or getProduct, each of which is null until set.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * 退货单重新下单bean
 */
public class StoreReturnReloadBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private DataBean data;
        private List<ProductBean> product;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public static class DataBean {

            private String shopId;
            private String shopName;
            private String reason;
            /**
             * The name keeps its underscore, so the accessors are getImage_list and setImage_list.
             * The getter returns the stored list itself, so changes a caller makes alter this
             * bean.
             */
            private List<String> image_list;

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public List<String> getImage_list() {
                return image_list;
            }

            public void setImage_list(List<String> image_list) {
                this.image_list = image_list;
            }
        }
    }
}
