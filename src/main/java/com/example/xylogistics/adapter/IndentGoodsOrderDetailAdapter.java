/*
 * Fills a row for one entry of an order detail list through BaseAdapter's convert. The order name
 * and creation date are set as text, and the numeric order type is mapped to one of three labels
 * with their colours. A cancel marker is shown only when the order state string is non-empty.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.IndentGoodsOrderDetailBean;

import java.util.List;

public class IndentGoodsOrderDetailAdapter extends BaseAdapter<IndentGoodsOrderDetailBean.DataBean> {
    public IndentGoodsOrderDetailAdapter(Context context, List<IndentGoodsOrderDetailBean.DataBean> list, int itemResId) {
        super(context, list, itemResId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, IndentGoodsOrderDetailBean.DataBean item) {
        holder.setText(R.id.tv_order_num, item.getOrderName());
        int orderType = item.getOrderType();
        // Order types other than 1, 2 or 3 leave tv_status as it was, which on a recycled row is
        // the previous item's label.
        if (orderType == 1) {
            holder.setText(R.id.tv_status, "销售订单");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#979797"));
        } else if (orderType == 2) {
            holder.setText(R.id.tv_status, "退货订单");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF7A45"));
        } else if (orderType == 3) {
            holder.setText(R.id.tv_status, "拒收订单");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#1890FF"));
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides tv_cancel. Both
        // branches set visibility because row views are reused.
        if (!TextUtils.isEmpty(item.getOrderState())) {
            holder.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_cancel).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_date, item.getCreateDate());

    }
}
