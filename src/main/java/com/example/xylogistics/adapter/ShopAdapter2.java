/*
 * Shows shop entries from ShopListBean2.ResultBean.DataBean in the shop_item layout, with the same
 * bindings as ShopAdapter: name, contact, phone, address, a rounded image, and a bottom line only
 * on the final row. Rows are recycled through the holder kept in the view tag. Text sizes, image
 * and container layout parameters are applied again on every bind, so reused rows always end up
 * with the same measurements.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ShopListBean2;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class ShopAdapter2 extends android.widget.BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, so edits made by the owner appear after it notifies the
     * adapter.
     */
    private List<ShopListBean2.ResultBean.DataBean> list;

    public ShopAdapter2(Context context, List<ShopListBean2.ResultBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A recycled view brings its holder in the tag. Only a fresh inflation pays for the
        // findViewById lookups.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_xm = (TextView) convertView.findViewById(R.id.shop_xm);
            holder.shop_dz = (TextView) convertView.findViewById(R.id.shop_dz);
            holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            holder.shop_tel = (TextView) convertView.findViewById(R.id.shop_tel);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.view_last_line = (View) convertView.findViewById(R.id.view_last_line);

            convertView.setTag(holder);
        }

        ShopListBean2.ResultBean.DataBean item = list.get(position);
        holder.shop_name.setText(item.getShopName());
        holder.shop_xm.setText(item.getShopContact());
        holder.shop_tel.setText(item.getShopTel());
        holder.shop_dz.setText(item.getShopAddress());

        // Applied on each call, including reused rows, with fixed sizes 16, 14, 14 and 13 for
        // name, contact, phone and address.
        ViewCalculateUtil.setTextSize(holder.shop_name, 16);
        ViewCalculateUtil.setTextSize(holder.shop_xm, 14);
        ViewCalculateUtil.setTextSize(holder.shop_tel, 14);
        ViewCalculateUtil.setTextSize(holder.shop_dz, 13);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.iv_shop, 48, 48, 8, 8, 8, 12, false);

        ViewCalculateUtil.setViewLinearLayoutParam(holder.ll_container, LinearLayout.LayoutParams.MATCH_PARENT, 110,
                1, 0, 0, 0, false);
        String mainImg = item.getShopImage();
        if (TextUtils.isEmpty(mainImg)) {
            // An empty path is swapped for "http" so the loader never receives an empty string.
            // mdzwt serves as the placeholder, and 2 goes to the rounding helper.
            mainImg = "http";
        }
        GlideUtils.loadImageRound(context, mainImg, R.drawable.mdzwt, 2, holder.iv_shop);

        // Only the final row shows view_last_line. Every other position hides it explicitly,
        // because a recycled row may arrive with the line visible.
        if (position == list.size() - 1) {
            holder.view_last_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_last_line.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Static nested class, so each holder carries no hidden reference to the adapter.
     */
    static class CabinViewHolder {
        TextView shop_name;
        TextView shop_xm;
        TextView shop_tel;
        TextView shop_dz;
        ImageView iv_shop;
        LinearLayout ll_content;
        LinearLayout ll_container;
        View view_last_line;
    }
}
