/*
 * Binds one product row of a pickup order through BaseAdapter2's convert hook, showing the name, a
 * rounded image, a quantity summary and a computed total price. The quantity text comes from the
 * units in getResult_units_total, and the price comes from getResult_units. Taps on the row and on
 * the delete area are passed to the registered OnItemEditClickListener by position. A tap on the
 * image opens the main image full screen.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class PinkUpOrderProductAdapter extends BaseAdapter2<ProductBean> {

    private OnItemEditClickListener editClickListener;
    private String floorKind;
    private boolean isGone = false;

    public PinkUpOrderProductAdapter(Context context, List<ProductBean> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
    }

    public void setDeleteGone(boolean isGone) {
        this.isGone = isGone;
    }

    public void setFloorKind(String floorKind) {
        this.floorKind = floorKind;
    }

    @Override
    protected void convert(final Context mContext, final BaseViewHolder holder, final ProductBean bean, final int position) {
        holder.setText(R.id.tv_product_name, bean.getProductName());
        // This text and the price text below are later overwritten by the computed summary and
        // total.
        holder.setText(R.id.tv_product_num, bean.getProductNum());
        holder.setText(R.id.tv_price, bean.getProductPrice());
        // Only the last row hides its divider, so there is no trailing line under the list.
        if (position == mDatas.size() - 1) {
            holder.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        //图片
        String url = bean.getProductImage();
        // An empty URL is replaced by a non-empty placeholder string, with the default drawable
        // passed as the fallback image.
        GlideUtils.loadImageRound(mContext, TextUtils.isEmpty(url) ? "http" : url, R.drawable.icon_defalut_picture, (ImageView) (holder.getView(R.id.iv_image)));

        final ProductBean productBean = mDatas.get(position);
        StringBuffer buffer = new StringBuffer();
        // Units with a zero or negative selected count are skipped. Each kept unit's count and
        // unit name are joined with no separator, so counts 2 box and 3 bag give "2box3bag". Both
        // branches append the same text.
        for (int i = 0; i < productBean.getResult_units_total().size(); i++) {
            if (productBean.getResult_units_total().get(i).getSelectNun() > 0) {

                if (buffer.toString().length() == 0) {

                    buffer.append(productBean.getResult_units_total().get(i).getSelectNun() + productBean.getResult_units_total().get(i).getUnits());
                } else {

                    buffer.append(productBean.getResult_units_total().get(i).getSelectNun() + productBean.getResult_units_total().get(i).getUnits());
                }
            }
        }
        //产品数量，超过10个字符时截断
        if (buffer.length() > 10) {

            java.lang.CharSequence charSequence = buffer.subSequence(0, 10);
            buffer.setLength(0);
            buffer.append(charSequence);
            buffer.append("...");
        }

        // The total is the sum of selected count times unit money over every unit. For example, 2
        // × 3.5 + 1 × 10 gives 17.0, which is then formatted by priceDataFormat.
        double cartPrice = 0;
        //产品价格
        for (int j = 0; j < productBean.getResult_units().size(); j++) {
            ProductUnitBean unit_ = productBean.getResult_units().get(j);
            double itemTotal = MathUtils.multiply(unit_.getSelectNun(), unit_.getUnits_money());
            cartPrice += itemTotal;
        }

        holder.setText(R.id.tv_price, MathUtils.priceDataFormat(cartPrice));
        holder.setText(R.id.tv_product_num, buffer.toString());

        // Each click listener captures the position at bind time and is replaced on every rebind,
        // so callbacks get the current adapter index.
        holder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (editClickListener != null) {
                    editClickListener.editProduct(position);
                }
            }
        });

        holder.getView(R.id.rl_product_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (editClickListener != null) {
                    editClickListener.deleteProduct(position);
                }
            }
        });

        holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so this adapter must be created with an
                // Activity context for the image view to open.
                if (!TextUtils.isEmpty(bean.getMainImg())) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(bean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) mContext, bean.getMainImg(), urls);
                }
            }
        });
    }

    public void setEditClickListener(OnItemEditClickListener edit_Click_listener) {
        this.editClickListener = edit_Click_listener;
    }

    public interface OnItemEditClickListener {
        void editProduct(int position);

        void deleteProduct(int position);

        void addProduct(int position);
    }
}
