package com.example.xylogistics.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;

/**
 * 提货商品数量: BottomAddNewProductDialog for a pick-up order, which also shows what is left to
 * pick up. A 提货订单 (orderType 1) shows the remaining amount, another order the product's
 * remaining quantity, and a give (其他) product neither, as the pick-up product list does.
 */
public class BottomAddNewPickUpProductDialog extends BottomAddNewProductDialog {

    private ProductBean productBean;
    private int orderType;  //1：提货订单  2：源订单
    private String remainTotal;  //剩余提货金额
    private String tag = "1";  //1:提货商品 2：赠送商品
    private boolean isSendOrder = false;  //opened from the pick-up order itself, not the product list
    private boolean sendOrderAddProduct = false;  //on the order: the product is in the give list

    public BottomAddNewPickUpProductDialog(Context context, ProductBean bean, int orderType, String remainTotal) {
        super(context, bean);
        this.productBean = bean;
        this.orderType = orderType;
        this.remainTotal = remainTotal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ll_remainTotal = findViewById(R.id.ll_remainTotal);
        View ll_remainQty = findViewById(R.id.ll_remainQty);
        // On the order screen tag is the list last added to, so the give list is told by
        // sendOrderAddProduct there; on the product list by tag.
        boolean isGive = isSendOrder ? sendOrderAddProduct : "2".equals(tag);
        ll_remainTotal.setVisibility(!isGive && orderType == 1 ? View.VISIBLE : View.GONE);
        ll_remainQty.setVisibility(!isGive && orderType != 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_remainTotal)).setText(remainTotal);
        ((TextView) findViewById(R.id.tv_remainQty)).setText(productBean.getRemainQty());
    }

    // The setters below are read in onCreate, so they are called before show().
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIsSendOrder(boolean isSendOrder) {
        this.isSendOrder = isSendOrder;
    }

    public void setSendOrderAddProduct(boolean sendOrderAddProduct) {
        this.sendOrderAddProduct = sendOrderAddProduct;
    }
}
