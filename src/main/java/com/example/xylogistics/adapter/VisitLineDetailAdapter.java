/*
 * Binds the shops of a visit line: name, address and a rounded thumbnail. Tapping the name shows
 * it in a popup below the view. Tapping the picture opens it in the viewer, but only when a URL
 * exists.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.VisitLineDetailBean;
import com.example.xylogistics.dialog.TipToastPopupWindowDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitLineDetailAdapter extends BaseAdapter <VisitLineDetailBean.DataBean.ShopDataBean>{
    public VisitLineDetailAdapter(Context context, List<VisitLineDetailBean.DataBean.ShopDataBean> data, int mLayoutId) {
        super(context, data, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, VisitLineDetailBean.DataBean.ShopDataBean bean) {
        holder.setText(R.id.tv_product_name, bean.getShopName());
        holder.getView(R.id.tv_product_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickability is turned off while the popup is up, so repeat taps cannot stack
                // popups. It is restored 200 ms after dismissal on the main handler, so the tap
                // that closes the popup cannot at once reopen it.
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

        // Concatenation makes the call receive a String even when the address is null.
        holder.setText(R.id.tv_address,""+bean.getShopAddress());
        String url = bean.getShopImage();

        // An empty URL is swapped for "http" before loading, so the helper never receives an empty
        // string; the default picture resource is passed along with it.
        GlideUtils.loadImageRound(mContext,TextUtils.isEmpty(url)?"http":url,R.drawable.icon_defalut_picture,(ImageView) holder.getView(R.id.iv_store));
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at tap time; with no image, the tap does nothing.
                if(!TextUtils.isEmpty(bean.getShopImage())){
                    ArrayList<String> list = new ArrayList<>();
                    list.add(bean.getShopImage());
                    ShowOriginPicActivity.navigateTo((Activity) mContext,bean.getShopImage(),list);
                }
            }
        });
    }
}
