/*
 * Lists same-sale orders through BaseAdapter2, whose convert also receives the row position. The
 * position is shown one-based in parentheses beside the item name, so the first row reads "(1)".
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SameSaleOrderBean;

import java.util.List;

public class SameSaleOrderAdapter extends BaseAdapter2<SameSaleOrderBean> {
    public SameSaleOrderAdapter(Context context, List<SameSaleOrderBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, SameSaleOrderBean item, int position) {
        holder.setText(R.id.tv_number, "(" + (position + 1) + ")");
        holder.setText(R.id.tv_orderNo, item.getName());
    }
}
