/*
 * Binds one order list entry to a recycled row through BaseAdapter's convert hook. The order name,
 * shop name, creation date and total are copied straight into text views. The integer state and
 * type fields each choose a label and a text colour, and type also chooses a background drawable.
 * The shop picture is loaded rounded through GlideUtils, with a default picture as placeholder.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.IndentListBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class IndentGoodsOrderAdapter extends BaseAdapter<IndentListBean.DataBean> {
    public IndentGoodsOrderAdapter(Context context, List<IndentListBean.DataBean> list, int itemResId) {
        super(context, list, itemResId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, IndentListBean.DataBean item) {
        holder.setText(R.id.tv_order_num, item.getOrderName());
        // Each state from 1 to 5 sets both text and colour. Any other value leaves tv_status
        // untouched, so a recycled row keeps the label and colour its previous item set.
        int state = item.getState();
        if (state == 1) {
            holder.setText(R.id.tv_status, "待审核");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#E76F51"));
        } else if (state == 2) {
            holder.setText(R.id.tv_status, "未提货");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF7A45"));
        } else if (state == 3) {
            holder.setText(R.id.tv_status, "提货中");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#1890FF"));
        } else if (state == 4) {
            holder.setText(R.id.tv_status, "已完成");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#52C41A"));
        } else if (state == 5) {
            holder.setText(R.id.tv_status, "已取消");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#8B8B8B"));
        }
        int type = item.getType();
        // Type has two ways only: 1 gets the blue text and background, and every other value,
        // including 0, falls to the else branch.
        if (type == 1) {
            holder.setText(R.id.tv_type, "商品金额");
            holder.setTextColor(R.id.tv_type, Color.parseColor("#0091FF"));
            holder.setBackgroundResource(R.id.tv_type, R.drawable.bg_round_blue_3_e4efff);
        } else {
            holder.setText(R.id.tv_type, "商品数量");
            holder.setTextColor(R.id.tv_type, Color.parseColor("#FA6400"));
            holder.setBackgroundResource(R.id.tv_type, R.drawable.bg_round_pink_1);
        }
        holder.setText(R.id.tv_shop_name, item.getShopName());
        holder.setText(R.id.tv_time, item.getCreateDate());
        // The total is appended after the currency sign using Java's default string conversion of
        // the value returned by getAmountTotal.
        holder.setText(R.id.tv_money, "¥" + item.getAmountTotal());
        ImageView shopImage = (ImageView) holder.getView(R.id.iv_pic);
        // icon_defalut_picture is the placeholder handed to GlideUtils.loadImageRound for this
        // row's shop picture.
        GlideUtils.loadImageRound(context, item.getShopImage(), R.drawable.icon_defalut_picture, shopImage);

    }
}
