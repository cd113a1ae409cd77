/*
 * Passes context, product, type and the stock flag straight to GiftsProductAdapter2 and adds no
 * behaviour, so every row works as the parent does.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.bean.ProductBean;

/**
 * 促销活动商品规格的适配器，同GiftsProductAdapter2
 */
public class GiftsProductAdapter extends GiftsProductAdapter2 {

    public GiftsProductAdapter(Context context, ProductBean data, int type, boolean isCalculateStock) {
        super(context, data, type, isCalculateStock);
    }
}
