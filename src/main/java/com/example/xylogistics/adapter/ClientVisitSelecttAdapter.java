/*
 * Binds each customer in the visit list with the shop name, last visit time, contact, address,
 * distance and a rounded shop thumbnail. Tapping the thumbnail opens ShowOriginPicActivity with
 * that single image, or shows a long toast when there is no image. The distance text is read as
 * meters and shown in m or km.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitClientBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 客户拜访列表适配器
 */

public class ClientVisitSelecttAdapter extends BaseAdapter<VisitClientBean> {
    public ClientVisitSelecttAdapter(Context mContext, List<VisitClientBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(final Context mContext, BaseViewHolder holder, final VisitClientBean visitClientListBean) {
        holder.setText(R.id.tv_name, visitClientListBean.getShopName());
        // A null or empty visit time is shown as never visited.
        if (TextUtils.isEmpty(visitClientListBean.getVisitTime())) {
            holder.setText(R.id.tv_date, "从未拜访");
        } else {
            holder.setText(R.id.tv_date, "上次拜访时间：" + visitClientListBean.getVisitTime());
        }
        holder.setText(R.id.tv_client_name, visitClientListBean.getShopContact());
        holder.setText(R.id.tv_address, visitClientListBean.getShopAddress());
        if (!TextUtils.isEmpty(visitClientListBean.getDistance())) {
            // parseDouble throws NumberFormatException if the distance text is not numeric, and an
            // empty distance leaves tv_distance unchanged.
            double distance = Double.parseDouble(visitClientListBean.getDistance());
            // Under 1000 the original text is shown with m. Otherwise it is divided by 1000 and
            // printed with Double's default string form, so 2500 shows 2.5km and 1234 shows
            // 1.234km.
            if(distance < 1000){
                holder.setText(R.id.tv_distance, visitClientListBean.getDistance() + "m");
            }else {
                double d= distance / 1000;
                String s= d+"km";
                holder.setText(R.id.tv_distance, s);
            }
        }
        holder.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(visitClientListBean.getShopImage())) {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(visitClientListBean.getShopImage());
                    // The cast requires the context given to this adapter to be an Activity.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, visitClientListBean.getShopImage(), picList);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        GlideUtils.loadImageRound(mContext, visitClientListBean.getShopImage(), R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_pic));
    }
}
