/*
 * Lists shops, each row showing name, contact and telephone text and a rounded shop image. getView
 * inflates inder_shop_item once per row view and keeps its child views in a CabinViewHolder tag.
 * On every bind it sets the three texts, reapplies text sizes and layout parameters through
 * ViewCalculateUtil, and starts the image load through GlideUtils.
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
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class InderShopAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<ShopListBean.ResultBean> list;

    public InderShopAdapter(Context context, List<ShopListBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        // A recycled row already carries its holder, so the findViewById lookups below run only
        // once per inflated view.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.inder_shop_item, null);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_xm = (TextView) convertView.findViewById(R.id.shop_xm);
            holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            holder.shop_tel = (TextView) convertView.findViewById(R.id.shop_tel);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);

            holder.view_last_line = (View) convertView.findViewById(R.id.view_last_line);
            convertView.setTag(holder);
        }

        ShopListBean.ResultBean item = list.get(position);
        holder.shop_name.setText(item.getShopName());
        holder.shop_xm.setText(item.getShopContact());
        holder.shop_tel.setText(item.getShopTel());

        // All three texts use size 12. The image is set to 40 by 40 and the content row to full
        // width and 56 high, with the remaining arguments passed as given to ViewCalculateUtil.
        ViewCalculateUtil.setTextSize(holder.shop_name, 12);
        ViewCalculateUtil.setTextSize(holder.shop_xm, 12);
        ViewCalculateUtil.setTextSize(holder.shop_tel, 12);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.iv_shop, 40, 40, 0, 0, 12, 12, false);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.ll_content, ViewGroup.LayoutParams.MATCH_PARENT, 56, 0, 0, 0, 0, false);

        String shopImg = item.getShopImage();
        // A null or empty image path becomes the literal "http", so the loader is always given a
        // non-empty string, with icon_defalut_picture as its placeholder.
        if (TextUtils.isEmpty(shopImg)) {
            shopImg = "http";
        }

        GlideUtils.loadImageRound(context, shopImg.toString(), R.drawable.icon_defalut_picture, holder.iv_shop);
        return convertView;
    }

    /**
     * Holder for the child views found on first inflation, reused across rebinds of the same row
     * view.
     */
    static class CabinViewHolder {
        TextView shop_name;
        TextView shop_xm;
        ImageView iv_shop;
        TextView shop_tel;
        LinearLayout ll_container;

        LinearLayout ll_content;

        View view_last_line;
    }

}
