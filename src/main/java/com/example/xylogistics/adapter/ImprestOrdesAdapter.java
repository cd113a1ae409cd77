/*
 * Binds each ImprestOrderBean into a list row showing shop name, order name, creation date, the
 * total amount prefixed with ¥, a rounded shop image, and a colored status label.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ImprestOrderBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class ImprestOrdesAdapter extends BaseAdapter<ImprestOrderBean> {

    public ImprestOrdesAdapter(Context context, List<ImprestOrderBean> data, int resId) {
        super(context, data, resId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ImprestOrderBean data) {
        holder.setText(R.id.tv_store_name, data.getShopName());


        // States 1, 2 and 3 map to pending-review, reviewed and cancelled labels, each with its
        // own color. Any other state sets neither text nor color, so a recycled row keeps the
        // status it showed last.
        if (data.getState()==1) {
            holder.setText(R.id.tv_status, "待审核");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#E76F51"));
        } else if (data.getState() == 2) {
            holder.setText(R.id.tv_status, "已审核");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#2A9D8F"));

        } else if (data.getState() == 3) {
            holder.setText(R.id.tv_status, "已取消");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#595959"));
        }

        holder.setText(R.id.tv_order_num, data.getOrderName());
        holder.setText(R.id.tv_time, data.getCreateDate());
        holder.setText(R.id.tv_money, "¥" + data.getAmountTotal() );

        GlideUtils.loadImageRound(context, data.getShopImage(), R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_pic));
    }
}
