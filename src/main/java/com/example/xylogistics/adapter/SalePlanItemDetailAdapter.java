/*
 * Binds each sale plan detail row. The product name opens a tip popup below itself when tapped,
 * and the rounded store image opens the picture viewer. A state badge marks the row as unfinished
 * or finished, and the planned and finished totals are labeled according to the type passed to
 * setType. convert reads that type on every bind, so setType should be called before the list is
 * shown.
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
import com.example.xylogistics.bean.SalePlanDetailBean;
import com.example.xylogistics.dialog.TipToastPopupWindowDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SalePlanItemDetailAdapter extends BaseAdapter<SalePlanDetailBean.DataBean> {
    public SalePlanItemDetailAdapter(Context context, List<SalePlanDetailBean.DataBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }


    /**
     * Plan type set by the caller. Values 1 and 3 label the plan total as an amount; any other
     * value, including the default 0, labels it as a quantity.
     */
    private  int type;

    public void setType(int type){
        this.type=type;
    }
    @Override
    protected void convert(final Context mContext, BaseViewHolder holder, final SalePlanDetailBean.DataBean bean) {
        holder.setText(R.id.tv_product_name, bean.getName());
        holder.getView(R.id.tv_product_name).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // block repeated clicks while the popup is shown
                holder.getView(R.id.tv_product_name).setClickable(false);
                // Each tap builds a new popup holding the full product name, anchored under the
                // name view.
                TipToastPopupWindowDialog popupWindow = new TipToastPopupWindowDialog(mContext, bean.getName());
                popupWindow.showAsDropDown(holder.getView(R.id.tv_product_name), 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clickability comes back only 200 ms after dismissal, posted on the
                        // application's main handler, so a tap landing while the popup closes
                        // cannot open another one at once.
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


        String img = bean.getImage();
        // An empty path is replaced by the non-empty string "http" before loading. The click
        // handler below still checks the original getImage value, so tapping an image-less row
        // does nothing.
        if (TextUtils.isEmpty(img)) {
            img = "http";
        }
        GlideUtils.loadImageRound(mContext, img, R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_store));
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getImage())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(bean.getImage());
                    ShowOriginPicActivity.navigateTo((Activity) mContext,bean.getImage(), list);
                }
            }
        });
        // Only the exact "unfinished" state string gets the pink badge and red text. Any other
        // value, null included, is shown as finished.
        if ("未完成".equals(bean.getState())) {
            holder.setText(R.id.tv_state, "未完成");
            holder.setBackgroundResource(R.id.tv_state, R.drawable.bg_round_pink_1);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#EE0A24"));

        }else{
            holder.setText(R.id.tv_state, "已完成");
            holder.setBackgroundResource(R.id.tv_state, R.drawable.bg_round_blue_3_e4efff);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#0091FF"));
        }
        // The tip label reads as a planned amount for types 1 and 3 and as a planned quantity
        // otherwise.
        if (type==1||type==3){
            holder.setText(R.id.tv_planQty_tip, "计划金额：");
        }else{
            holder.setText(R.id.tv_planQty_tip, "计划数量：");
        }
        holder.setText(R.id.tv_planQty, bean.getTotal());
        holder.setText(R.id.tv_finishQty, bean.getFinish());
    }
}
