/*
 * Binds visit tasks: shop name, a date range joined by "～", contact and thumbnail, plus a status
 * badge that appears only for state "3".
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitTaskBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class VisitTaskAdapter extends BaseAdapter<VisitTaskBean.DataBean> {
    public VisitTaskAdapter(Context context, List<VisitTaskBean.DataBean> data, int mLayoutId) {
        super(context, data, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, VisitTaskBean.DataBean dataBean) {
        holder.setText(R.id.tv_store_name, dataBean.getShopName());
        holder.setText(R.id.tv_date, dataBean.getBeginDate() + "～" + dataBean.getEndDate());
        holder.setText(R.id.tv_name, "" + dataBean.getShopContact());
        GlideUtils.loadImageRound(mContext, dataBean.getShopImage(), R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_pic));
        // Writing "3".equals also handles a null state, which simply hides the badge. Within state
        // 3, visitState 1 shows the red not-visited badge on pink; any other value, such as 2,
        // shows the blue visited badge.
        if ("3".equals(dataBean.getState())) {
            holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
            if (dataBean.getVisitState() == 1) {
                holder.setText(R.id.tv_status, "未拜访");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#EE0A24"));
                holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_round_pink_10);
            } else {
                holder.setText(R.id.tv_status, "已拜访");
                holder.setTextColor(R.id.tv_status, Color.parseColor("#0091FF"));
                holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_round_blue_20_e4efff);
            }
        } else {
            // Hidden explicitly so a recycled row cannot keep a badge from an earlier state-3
            // task.
            holder.getView(R.id.tv_status).setVisibility(View.GONE);
        }

    }

}
