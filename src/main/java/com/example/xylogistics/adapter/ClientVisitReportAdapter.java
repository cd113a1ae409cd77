/*
 * Binds each visit report row with the shop name, visit date and time, total amount, a rounded
 * shop thumbnail and a status badge. Tapping the thumbnail opens ShowOriginPicActivity with that
 * single image, or shows a long toast when the bean has no image. State 1 is shown as normal in
 * blue, and every other value, null included, is shown as abnormal in red.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitListBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访报告列表适配器
 */

public class ClientVisitReportAdapter extends BaseAdapter<VisitListBean> {
    public ClientVisitReportAdapter(Context mContext, List<VisitListBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(final Context mContext, BaseViewHolder holder, final VisitListBean bean) {
        holder.setText(R.id.tv_name, bean.getShopName());
        if (!TextUtils.isEmpty(bean.getCreateDate())) {
            // Keeps the text before the first space and turns dashes into slashes, so a value of
            // the form yyyy-MM-dd HH:mm shows as yyyy/MM/dd; an empty date leaves tv_date
            // unchanged.
            holder.setText(R.id.tv_date, bean.getCreateDate().split(" ")[0].replace("-", "/"));

        }
        holder.setText(R.id.tv_time, bean.getVisitTime());
        holder.setText(R.id.tv_money, bean.getAmountTotal());
        // The listener is attached again on every bind so that it refers to this row's bean.
        holder.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bean.getShopImage())) {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(bean.getShopImage());
                    // The cast requires the context given to this adapter to be an Activity.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, bean.getShopImage(), picList);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        GlideUtils.loadImageRound(mContext, bean.getShopImage(), R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_pic));
        if("1".equals(bean.getState())){
            holder.setText(R.id.tv_status, "正常");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#0091FF"));
            holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_round_blue_20_e4efff);
        }else {
            holder.setText(R.id.tv_status, "异常");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#EE0A24"));
            holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_round_pink_10);
        }
    }
}
