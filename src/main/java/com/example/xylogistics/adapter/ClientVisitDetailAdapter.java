/*
 * Binds the orders listed in a visit detail, showing a label chosen by order type, the order name
 * and the total amount. The type is turned into text by appending an empty string before it is
 * compared with 1 to 5, so any other code leaves tv_name unchanged. Type 5 is labelled 预收款 here,
 * without the trailing 单.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitDetailBean;

import java.util.List;

public class ClientVisitDetailAdapter extends BaseAdapter<VisitDetailBean.OrderDataBean> {
    public ClientVisitDetailAdapter(Context mContext, List<VisitDetailBean.OrderDataBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, VisitDetailBean.OrderDataBean orderDataBean) {
        //订单类型：1：销售订单，2：还货订单，3：退货订单，4：订货订单, 5：预收款单
        if ("1".equals(orderDataBean.getOrderType() + ""))
            holder.setText(R.id.tv_name, "销售订单");
        else if ("2".equals(orderDataBean.getOrderType() + ""))
            holder.setText(R.id.tv_name, "还货订单");
        else if ("3".equals(orderDataBean.getOrderType() + ""))
            holder.setText(R.id.tv_name, "退货订单");
        else if ("4".equals(orderDataBean.getOrderType() + ""))
            holder.setText(R.id.tv_name, "订货订单");
        else if ("5".equals(orderDataBean.getOrderType() + ""))
            holder.setText(R.id.tv_name, "预收款");

        holder.setText(R.id.tv_order, orderDataBean.getOrderName());
        // The amount is shown exactly as the bean holds it, with no formatting.
        holder.setText(R.id.tv_money, orderDataBean.getAmountTotal());


    }
}
