/*
 * Binds each product of a history order into a row showing its name, barcode, standard, a rounded
 * image, an optional promotion label, and a nested list of per-line entries drawn by
 * HistoryOrderDetailItemAdapter. When an edited sale total exists and differs from the original,
 * the original is shown struck through beside the edited one. Tapping the image opens the
 * full-size viewer for the main image, and tapping the tip icon opens a bottom dialog with the
 * order note.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.HistoryOrderDetailBean;
import com.example.xylogistics.dialog.BottomOrderRemarkMessageDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderDetailAdapter extends BaseAdapter<HistoryOrderDetailBean.ProductDataBean> {

    public HistoryOrderDetailAdapter(Context context, List<HistoryOrderDetailBean.ProductDataBean> data, int resId) {
        super(context, data, resId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, final HistoryOrderDetailBean.ProductDataBean bean) {
//        商品名称
        holder.setText(R.id.tv_product_name, bean.getProductName());

        // The edited total is compared as text against the sale total turned into a string. For
        // example, a sale total of 30.0 with an edited "28" shows a struck "¥30.0" beside "¥28";
        // an edited value equal to that string hides the original.
        if (!TextUtils.isEmpty(bean.getEditSaleTotal()) && !bean.getEditSaleTotal().equals("" + bean.getSaleTotal())) {
            holder.setText(R.id.tv_product_price, "¥" + bean.getSaleTotal());
            TextView tvPrice=   (TextView) holder.getView(R.id.tv_product_price);
            // The price view's paint flags are replaced with strike-through plus anti-aliasing.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            //        订单金额（修改后）
            holder.setText(R.id.tv_product_price_edit, "¥" + bean.getEditSaleTotal());

        } else {
            // Without a differing edit, the original price text is blanked and only the edited
            // total is shown.
            holder.setText(R.id.tv_product_price, "");
            //        订单金额（修改后）
            holder.setText(R.id.tv_product_price_edit, "¥" + bean.getEditSaleTotal());
        }
//        显示条码
        holder.setText(R.id.tv_product_barcode, bean.getBarcode());
//        规格
        holder.setText(R.id.tv_standard, bean.getProductStandard());


        String imgUrl = bean.getProductImage();
        // An empty image address is swapped for the non-empty text "http" before it reaches
        // GlideUtils, together with the default picture resource.
        imgUrl = TextUtils.isEmpty(imgUrl) ? "http" : imgUrl;
//        商品图片
        GlideUtils.loadImageRound(mContext, imgUrl, R.drawable.icon_defalut_picture,
                (ImageView) holder.getView(R.id.iv_store));

//        图片点击
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when a main image exists, with a one-item list holding
                // that address; mContext must be an Activity for the cast to succeed. The
                // thumbnail itself is loaded from getProductImage, not getMainImg.
                if (!TextUtils.isEmpty(bean.getMainImg())) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(bean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) mContext, bean.getMainImg(), images);
                }
            }
        });

        RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycleView);
        // A new layout manager and item adapter are created on each bind, so a recycled row shows
        // the lines of its current bean.
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        HistoryOrderDetailItemAdapter itemAdapter = new HistoryOrderDetailItemAdapter
                (mContext, bean.getData(), R.layout.item_history_order_detail_product_item);
        recycleView.setAdapter(itemAdapter);

        // Only the exact string "1" shows the discount label; any other value, null included,
        // hides it.
        if ("1".equals(bean.getPromotion())) {
            holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_discount).setVisibility(View.GONE);
        }


//        备注
        holder.getView(R.id.iv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog carrying the bean's note is built on each tap.
                new BottomOrderRemarkMessageDialog(mContext, bean.getNote()).show();
            }
        });
    }
}
