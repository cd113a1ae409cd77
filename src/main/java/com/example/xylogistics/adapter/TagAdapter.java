/*
 * Lists categories as selectable rows and styles the row whose id matches area_id as selected,
 * with a white background and size-14 checked-colour text; the other rows get grey and size 13.
 * Ids are compared as strings, so the category id is turned into text first, and area_id must not
 * be null. The entry with id "-1" always shows the hot icon and switches between its coloured and
 * grey images instead of showing the arrow. setArea_id only swaps the stored id, so rows change on
 * their next bind.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CategoryListBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * 标签   热门领域
 */
public class TagAdapter extends android.widget.BaseAdapter {


    /**
     * The constructor stores this reference, and getCount and getView read it on each call.
     */
    private List<CategoryListBean.ResultBean> list;
    private Context context;
    private String area_id;

    public TagAdapter(Context context, List<CategoryListBean.ResultBean> list, String area_id) {
        this.context = context;
        this.list = list;
        this.area_id = area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder hodler = null;
        // Recycled rows reuse the holder from the tag; only a fresh inflate looks up the child
        // views.
        if (convertView != null) {
            hodler = (CabinViewHolder) convertView.getTag();
        } else {
            hodler = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.region_item, null);
            hodler.region_name = (TextView) convertView.findViewById(R.id.region_name);
            hodler.home_item = (LinearLayout) convertView.findViewById(R.id.home_item);
            hodler.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            hodler.iv_hot = (ImageView)convertView.findViewById(R.id.iv_hot);
            hodler.view_fist_line = convertView.findViewById(R.id.view_fist_line);
            convertView.setTag(hodler);
        }
        CategoryListBean.ResultBean bean = list.get(position);
        String areaName = bean.getCategory_name();
        hodler.region_name.setText(areaName);
        // On every bind the hot icon is hidden and its background reset to icon_hot_gray before
        // the branches decide, so a recycled row does not keep the previous entry's state.
        hodler.iv_hot.setVisibility(View.GONE);
        hodler.iv_hot.setBackgroundResource(R.drawable.icon_hot_gray);
        // Appending "" gives a string whatever type getCategory_id returns, so equals against
        // area_id compares text; for example, id 5 matches area_id "5".
        String category_id = bean.getCategory_id()+"";

        if(("-1").equals(category_id+"")){
            // Selected or not, the "-1" row hides the arrow and only swaps the hot image between
            // icon_hot and icon_hot_gray.
            hodler.iv_hot.setVisibility(View.VISIBLE);
            if(area_id.equals(category_id+"")){
                hodler.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                hodler.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
                ViewCalculateUtil.setTextSize(hodler.region_name,14);
                hodler.iv_arrow.setVisibility(View.GONE);
                hodler.iv_hot.setImageResource(R.drawable.icon_hot);
            }else {
                hodler.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
                hodler.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
                ViewCalculateUtil.setTextSize(hodler.region_name,13);
                hodler.iv_arrow.setVisibility(View.GONE);
                hodler.iv_hot.setImageResource(R.drawable.icon_hot_gray);
            }
        }else {
            if("-1".equals(area_id) && area_id.equals(category_id+"")){
                hodler.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                hodler.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
                ViewCalculateUtil.setTextSize(hodler.region_name,14);
                hodler.iv_arrow.setVisibility(View.GONE);
                hodler.iv_hot.setVisibility(View.VISIBLE);
            }else if(area_id.equals(category_id+"")){
                hodler.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                hodler.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
                ViewCalculateUtil.setTextSize(hodler.region_name,14);
                hodler.iv_arrow.setVisibility(View.VISIBLE);
            }else {
                hodler.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
                hodler.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
                ViewCalculateUtil.setTextSize(hodler.region_name,13);
                hodler.iv_arrow.setVisibility(View.GONE);
            }
        }
        // Only the first row shows the top line view; every other bind hides it, so recycled rows
        // do not carry it over.
        if(position == 0){
            hodler.view_fist_line.setVisibility(View.VISIBLE);
        }else {
            hodler.view_fist_line.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Filled once per inflated row and kept in the row's tag.
     */
    public static class CabinViewHolder {
        TextView region_name;
        LinearLayout home_item;
        ImageView iv_arrow,iv_hot;
        View view_fist_line;
    }

}
