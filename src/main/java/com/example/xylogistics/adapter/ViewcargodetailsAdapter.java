/*
 * Binds rows of product maps for a cargo detail list, reading each value by string key and
 * converting it with toString. Rows are reused through a CabinViewHolder tag. Every bind sets the
 * texts, thumbnail, click handler and both badge visibilities again. The is_free value picks at
 * most one badge: "1" shows zp, "2" shows yh, and any other value hides both.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewcargodetailsAdapter extends android.widget.BaseAdapter {

    private Context context;
    private DecimalFormat df = new DecimalFormat("######0.000");

    /**
     * Each map must hold productName, productTotal, productStandard, productNum, productImage and
     * is_free, because getView reads all of them for every row.
     */
    private ArrayList<HashMap<String, Object>> list;



    public ViewcargodetailsAdapter(Context context,  ArrayList<HashMap<String, Object>> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A new row is inflated only when the list offers no view to recycle.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.viewcargodetails_list_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.xj = (TextView) convertView.findViewById(R.id.xj);
            holder.gg = (TextView) convertView.findViewById(R.id.gg);
            holder.sl = (TextView) convertView.findViewById(R.id.sl);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            holder.zp = (ImageView) convertView.findViewById(R.id.zp);
            holder.yh = (ImageView) convertView.findViewById(R.id.yh);
            convertView.setTag(holder);
        }
        final HashMap<String, Object> map=list.get(position);
        holder.goods_name.setText(map.get("productName").toString());
        // The currency symbol from resources is followed by the total at three decimals, so a
        // productTotal of "7.5" shows as the symbol then "7.500".
        holder.xj.setText(context.getResources().getString(
                R.string.rmb)+df.format(Double.parseDouble(map.get("productTotal").toString())));
        holder.gg.setText(map.get("productStandard").toString());
        holder.sl.setText(map.get("productNum").toString());
        GlideUtils.loadImageRound(context, map.get("productImage").toString(), R.drawable.errsp, 2,
                holder.iv_sp);
        holder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is read again from the same map at tap time. An empty URL gives a
                // toast instead of opening the viewer.
                String image = map.get("productImage").toString();
                ArrayList<String> images = new ArrayList<>();
                images.add(map.get("productImage").toString());
                if(!TextUtils.isEmpty(image)){
                    ShowOriginPicActivity.navigateTo((Activity) context,image,images);
                }else{
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }

            }
        });
        // Both checks run independently and each sets its own visibility, so a recycled row never
        // keeps a badge from an earlier item.
        if (map.get("is_free").toString().equals("1")) {
            holder.zp.setVisibility(View.VISIBLE);
        } else {
            holder.zp.setVisibility(View.GONE);
        }
        if (map.get("is_free").toString().equals("2")) {
            holder.yh.setVisibility(View.VISIBLE);
        } else {
            holder.yh.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    static class CabinViewHolder {
        TextView goods_name, xj, gg, sl;
        ImageView iv_sp, zp, yh;
    }


}
