/*
 * Binds ListView rows from string-keyed maps, each describing one product. Each row gets the
 * product name with the last match of the search keyword colored, model, price, standard and a
 * rounded thumbnail, and one of two quantity layouts depending on whether productNum is empty.
 * Taps on the add icon and on the quantity layout both go to the single listener set through
 * setOnItemaddClickListener, with the row position. That listener must be set before any row is
 * tapped, because the click handlers call it directly. A tap on the thumbnail opens the picture
 * screen.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RetutnsGoodsAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Rows are read by position from this list. The constructor keeps the caller's reference, so
     * the caller's later changes show up once the adapter is refreshed.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Search keyword. An empty string turns highlighting off. It is compared with equals, so it
     * must not be null.
     */
    private String spgoods;

    public RetutnsGoodsAdapter(Context context, ArrayList<HashMap<String, Object>> listt, String spgoodss) {
        this.context = context;
        this.list = listt;
        this.spgoods = spgoodss;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RetutnsGoodsAdapter.CabinViewHolder cabinViewHolder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only once per inflated view.
        if (convertView != null) {
            cabinViewHolder = (RetutnsGoodsAdapter.CabinViewHolder) convertView.getTag();
        } else {
            cabinViewHolder = new RetutnsGoodsAdapter.CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.retutnsgoods_item, null);
            cabinViewHolder.goods_name = convertView.findViewById(R.id.goods_name);
            cabinViewHolder.gg = convertView.findViewById(R.id.gg);
            cabinViewHolder.kc = convertView.findViewById(R.id.kc);
            cabinViewHolder.xsjg = convertView.findViewById(R.id.xsjg);
            cabinViewHolder.iv_sp = convertView.findViewById(R.id.iv_sp);
            cabinViewHolder.xgsl = convertView.findViewById(R.id.xgsl);
            cabinViewHolder.jia = convertView.findViewById(R.id.jia);
            cabinViewHolder.spsl = convertView.findViewById(R.id.spsl);
            cabinViewHolder.kcsl = convertView.findViewById(R.id.kcsl);
            convertView.setTag(cabinViewHolder);
        }
        // Listeners are attached again on every bind, so the captured position always matches the
        // data the row now shows.
        cabinViewHolder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemaddListener.onaddyClick(v, position);
            }
        });
        // The quantity area reports through the same callback as the add icon; the listener tells
        // the two apart by the View it receives.
        cabinViewHolder.kcsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnItemaddListener.onaddyClick(v, position);

            }
        });

        final HashMap<String, Object> sku = list.get(position);
        // highlight the last occurrence of the search keyword in the product name
        if (spgoods.equals("")) {
            cabinViewHolder.goods_name.setText(sku.get("productName").toString());
        } else if (sku.get("productName").toString().lastIndexOf(spgoods) != -1) {
            SpannableString ss = new SpannableString(sku.get("productName").toString());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ecb723")), sku.get("productName").toString().lastIndexOf(spgoods), sku.get("productName").toString().lastIndexOf(spgoods) + spgoods.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            cabinViewHolder.goods_name.setText(ss);
        } else {
            cabinViewHolder.goods_name.setText(sku.get("productName").toString());
        }

        // An empty productNum shows xgsl and hides kcsl. Otherwise the reverse happens and the
        // count text is filled in.
        if (sku.get("productNum").toString().equals("")) {
            cabinViewHolder.xgsl.setVisibility(View.VISIBLE);
            cabinViewHolder.kcsl.setVisibility(View.GONE);
        } else {
            cabinViewHolder.xgsl.setVisibility(View.GONE);
            cabinViewHolder.kcsl.setVisibility(View.VISIBLE);
            // All spaces are removed first, then underscores become spaces. For example, "12 _box"
            // becomes "12_box" and then "12 box".
            String s = sku.get("productNum").toString().replace(" ", "").replace("_", " ");
            cabinViewHolder.spsl.setText(s);

        }

        cabinViewHolder.kc.setText(sku.get("productModel").toString());
        // The yuan unit is appended to the price text.
        cabinViewHolder.xsjg.setText(sku.get("productPrice").toString() + "元");
        cabinViewHolder.gg.setText(sku.get("productStandard").toString());

        GlideUtils.loadImageRound(context, sku.get("productImage").toString(), R.drawable.errsp, 2, cabinViewHolder.iv_sp);
        cabinViewHolder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty image path opens the picture screen, passing that path plus a
                // one-item list. An empty path shows a toast instead. The context is cast to
                // Activity, so the adapter must be built with an Activity context.
                String imaes = sku.get("productImage").toString();
                ArrayList<String> list = new ArrayList<>();
                list.add(sku.get("productImage").toString());
                if (!TextUtils.isEmpty(imaes)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, imaes, list );
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }

            }
        });

        return convertView;
    }

    /**
     * 设置item的监听事件的接口
     */
    public interface onItemaddyListener {
        /**
         * 接口中的点击每一项的实现方法
         *
         * @param view 点击的item的视图
         * @param i    点击的位置
         */
        void onaddyClick(View view, int i);
    }

    /**
     * 需要外部访问，所以需要设置set方法，方便调用
     */
    private onItemaddyListener mOnItemaddListener;

    /**
     * Stores the one callback shared by the add icon and the quantity area; a later call replaces
     * the earlier listener.
     */
    public void setOnItemaddClickListener(onItemaddyListener mOnItemClickListeners) {
        this.mOnItemaddListener = mOnItemClickListeners;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids change whenever rows are inserted or removed.
        return i;
    }

    /**
     * Caches a row's child views so getView can rebind them without searching the layout again.
     */
    class CabinViewHolder {

        TextView goods_name, gg, kc, xsjg, spsl;
        ImageView iv_sp;
        LinearLayout xgsl, kcsl;
        ImageView jia;

    }
}
