/*
 * Binds each product line of an indent order into a row whose middle section depends on the mode
 * given through setType: mode 1 shows the product price, and mode 2 shows total and remaining
 * quantities. The name and a rounded main image are always shown, and tapping the image opens the
 * full-size viewer.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.IndentOrderDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class IndentGoodsDetailAdapter extends BaseAdapter<IndentOrderDetailBean.ProductDataBean> {

    /**
     * Stays 0 until setType is called. In that case, or for any value other than 1 or 2, convert
     * leaves both sections' visibility as the layout or the last bind set it.
     */
    private int type;  //1.显示价格  2.显示数量

    /**
     * Only sets the field, so rows already on screen keep their mode until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    public IndentGoodsDetailAdapter(Context context, List<IndentOrderDetailBean.ProductDataBean> data, int resId) {
        super(context, data, resId);


    }

    @Override
    protected void convert(final Context mContext, BaseViewHolder holder, IndentOrderDetailBean.ProductDataBean infoBean) {

//        根据类型显示价格或数量
        if (type == 1) {
            holder.getView(R.id.ll_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_qty).setVisibility(View.GONE);
//            商品价格
            holder.setText(R.id.tv_productPrice, infoBean.getProductPrice() + "");
        } else if (type == 2) {
            holder.getView(R.id.ll_price).setVisibility(View.GONE);
            holder.getView(R.id.ll_qty).setVisibility(View.VISIBLE);

//            汇总数量
            holder.setText(R.id.tv_totalQty, infoBean.getTotalQty() + "");
//            剩余数量
            holder.setText(R.id.tv_remainQty, infoBean.getRemainQty() + "");

        }

        holder.setText(R.id.tv_product_name, infoBean.getProductName() + "");
//        商品图片
        GlideUtils.loadImageRound(mContext, infoBean.getMainImg(), R.drawable.icon_defalut_picture, (ImageView) holder.getView(R.id.iv_store));
//        图片点击
        holder.getView(R.id.iv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                images.add(infoBean.getMainImg());
                // The context given to the adapter must be a BaseActivity, or this cast fails when
                // the image is tapped.
                ShowOriginPicActivity.navigateTo((BaseActivity) mContext, infoBean.getMainImg(), images);
            }
        });
    }
}
