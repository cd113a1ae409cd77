/*
 * Fills one row of the nested history-order list with a line's type, price, quantity and subtotal.
 * The non-string values are turned into text by concatenation before they are set.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.HistoryOrderDetailBean;

import java.util.List;

public class HistoryOrderDetailItemAdapter extends BaseAdapter<HistoryOrderDetailBean.ProductDataBean.DataBean> {

    public HistoryOrderDetailItemAdapter(Context context, List<HistoryOrderDetailBean.ProductDataBean.DataBean> data, int resId) {
        super(context, data, resId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, HistoryOrderDetailBean.ProductDataBean.DataBean data) {
        holder.setText(R.id.tv_status, data.getType() );
        holder.setText(R.id.tv_price, data.getPrice()+"");
        holder.setText(R.id.tv_num,data.getQty()+"");
        holder.setText(R.id.tv_total_price,data.getSubtotal()+"");
    }
}
