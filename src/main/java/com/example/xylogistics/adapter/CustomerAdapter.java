/*
 * Binds each customer row: shop name, contact, phone, a status label and text color chosen by the
 * GPS state code, an enabled/disabled badge chosen by the active code, the shop image and a
 * relation marker. Tapping the image opens it full size in ShowOriginPicActivity, or shows a long
 * toast when the customer has no image. For the image tap to work, the context passed in must be
 * an Activity, because it is cast to one. Every branch sets text, color or visibility explicitly,
 * so what a row shows depends only on its bean.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CustomerInfoBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表适配
 */
public class CustomerAdapter extends BaseAdapter<CustomerInfoBean> {

    public CustomerAdapter(Context mContext, List<CustomerInfoBean> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, CustomerInfoBean customerInfoBean) {
        ((TextView) holder.getView(R.id.tv_store_name)).setText(customerInfoBean.getShopName());
        holder.setText(R.id.tv_boss_name, customerInfoBean.getShopContact());

        // Codes 1 to 5 each map to their own label and color; any other code clears the label and
        // resets the color to black.
        if (customerInfoBean.getGpsState() == 1) {
            holder.setText(R.id.tv_status, "未审核");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#D50000"));
        } else if (customerInfoBean.getGpsState() == 2) {
            holder.setText(R.id.tv_status, "已审核");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#1677FF"));
        } else if (customerInfoBean.getGpsState() == 3) {
            holder.setText(R.id.tv_status, "未校准");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#0288D1"));
        } else if (customerInfoBean.getGpsState() == 4) {
            holder.setText(R.id.tv_status, "校准中");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#26C6DA"));
        } else if (customerInfoBean.getGpsState() == 5) {
            holder.setText(R.id.tv_status, "已拒绝");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#546E7A"));
        } else {
            holder.setText(R.id.tv_status, "");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#000000"));
        }

        // The values 1 and 2 each show the badge with their own text, background drawable and text
        // color; any other value, such as 0, hides the badge.
        int active=customerInfoBean.getActive();
        if (active==1){
            holder.setText(R.id.tv_store_status, "启用");
            holder.setBackgroundResource(R.id.tv_store_status, R.drawable.bg_round_blue_20_e4efff);
            holder.getView(R.id.tv_store_status).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tv_store_status, Color.parseColor("#0091FF"));
        }else if (active==2){
            holder.setText(R.id.tv_store_status,"停用");
            holder.setBackgroundResource(R.id.tv_store_status, R.drawable.bg_round_orger_20_e4efff);
            holder.getView(R.id.tv_store_status).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tv_store_status, Color.parseColor("#FA6400"));
        }else {
            holder.getView(R.id.tv_store_status).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_phone, customerInfoBean.getShopTel());
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image path is read when the image is tapped, not when the row is bound, and
                // is passed both as the image to show and as the only entry of the list.
                if (!TextUtils.isEmpty(customerInfoBean.getShopImage())) {
                    ArrayList<String> urlList = new ArrayList<>();//大图
                    urlList.add(customerInfoBean.getShopImage());
                    ShowOriginPicActivity.navigateTo((Activity) mContext, customerInfoBean.getShopImage(), urlList);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        GlideUtils.loadImageRound(mContext, customerInfoBean.getShopImage(), R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_store));

        //关联标识为1时显示关联标识
        if ("1".equals(customerInfoBean.getRelateFlag())) {
            holder.getView(R.id.tv_relation).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_relation).setVisibility(View.GONE);
        }

    }

}
