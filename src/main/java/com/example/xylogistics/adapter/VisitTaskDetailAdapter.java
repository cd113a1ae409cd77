/*
 * Binds the shops of a visit task: name, address, rounded thumbnail and a visit-state badge.
 * Tapping the name shows it in a popup below the view. Tapping the picture opens the viewer, but
 * only when a URL exists. Both branches of the badge set its text, background and colour on every
 * bind, so a recycled row always shows the current shop's state.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitTaskDetailBean;
import com.example.xylogistics.dialog.TipToastPopupWindowDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitTaskDetailAdapter extends BaseAdapter <VisitTaskDetailBean.ShopDataBean>{
    public VisitTaskDetailAdapter(Context context, List<VisitTaskDetailBean.ShopDataBean> data, int mLayoutId) {
        super(context, data, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, VisitTaskDetailBean.ShopDataBean bean) {
        holder.setText(R.id.tv_product_name, bean.getShopName());
        holder.getView(R.id.tv_product_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the popup is open, so further taps cannot open another one. It is
                // re-enabled 200 ms after dismissal through the main handler, so the closing tap
                // does not reopen it at once.
                holder.getView(R.id.tv_product_name).setClickable(false);
                TipToastPopupWindowDialog popupWindowDialog = new TipToastPopupWindowDialog(mContext, bean.getShopName());
                popupWindowDialog.showAsDropDown(holder.getView(R.id.tv_product_name), 0, 0);
                popupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BaseApplication.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.getView(R.id.tv_product_name).setClickable(true);
                            }
                        }, 200);
                    }
                });

            }
        });

        holder.setText(R.id.tv_address,""+bean.getShopAddress());
        String url = bean.getShopImage();

        // An empty URL is replaced by "http" before loading, so the helper never receives an empty
        // string; the default picture resource is passed with it.
        GlideUtils.loadImageRound(mContext,TextUtils.isEmpty(url)?"http":url,R.drawable.icon_defalut_picture,(ImageView) holder.getView(R.id.iv_store));
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read at tap time; with no image, the tap does nothing.
                if(!TextUtils.isEmpty(bean.getShopImage())){
                    ArrayList<String> list = new ArrayList<>();
                    list.add(bean.getShopImage());
                    ShowOriginPicActivity.navigateTo((Activity) mContext,bean.getShopImage(),list);
                }
            }
        });
        // Only state 1 counts as not visited, shown as red text on pink. Every other value, such
        // as 2 or 0, shows the visited badge in blue.
        if(bean.getState()==1){
            holder.setText(R.id.tv_state,"未拜访");
            holder.setBackgroundResource(R.id.tv_state,R.drawable.bg_round_pink_1);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#EE0A24"));
        }else {
            holder.setText(R.id.tv_state,"已拜访");
            holder.setBackgroundResource(R.id.tv_state,R.drawable.bg_round_blue_3_e4efff);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#0091FF"));
        }
    }
}
