/*
 * Binds the orders recorded in a visit, showing a label chosen by the order type code, the order
 * name and the total amount.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.InVisitBean;

import java.util.List;

public class ClientInVisitAdapter extends BaseAdapter<InVisitBean.OrderDataBean> {
    public ClientInVisitAdapter(Context mContext, List<InVisitBean.OrderDataBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, InVisitBean.OrderDataBean orderDataBean) {
        //订单类型：1：销售订单，2：还货订单，3：退货订单，4：订货订单, 5：预收款单
        if ("1".equals(orderDataBean.getOrderType())){
            // The type is compared as a string, so a code outside 1 to 5, or null, sets no label
            // and leaves tv_name unchanged.
            holder.setText(R.id.tv_name,"销售订单");
        }else if ("2".equals(orderDataBean.getOrderType())){
            holder.setText(R.id.tv_name,"还货订单");
        }else if ("3".equals(orderDataBean.getOrderType())){
            holder.setText(R.id.tv_name,"退货订单");
        }else if ("4".equals(orderDataBean.getOrderType())){
            holder.setText(R.id.tv_name,"订货订单");
        }else if ("5".equals(orderDataBean.getOrderType())){
            holder.setText(R.id.tv_name,"预收款单");
        }
        holder.setText(R.id.tv_order,orderDataBean.getOrderName());
        // The amount is shown exactly as the bean holds it, with no formatting or currency sign.
        holder.setText(R.id.tv_money,orderDataBean.getAmountTotal());

    }
}
