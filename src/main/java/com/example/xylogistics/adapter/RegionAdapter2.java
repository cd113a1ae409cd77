/*
 * Renders RegionListBean.ResultBean areas with the region_item2 layout. The area whose id equals
 * area_id is marked by a white background, green text at size 14 and a visible side marker. Every
 * other row gets a gray background, dark gray text at size 13 and a hidden marker. setArea_id
 * changes the choice, and rows on screen restyle only when the list redraws them.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.RegionListBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class RegionAdapter2 extends android.widget.BaseAdapter {

    private Context context;
    private List<RegionListBean.ResultBean> list;
    /**
     * Must be non-null, since getView calls equals on it for every row.
     */
    private String area_id;


    public RegionAdapter2(Context context, List<RegionListBean.ResultBean> list, String area_id) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.region_item2, null);
            holder.view_tip = convertView.findViewById(R.id.view_tip);
            holder.region_name = convertView.findViewById(R.id.region_name);
            holder.home_item = convertView.findViewById(R.id.home_item);

            // This base size is set once at inflation, and getView sets 13 or 14 again on each
            // bind, so it is always overwritten.
            ViewCalculateUtil.setTextSize(holder.region_name, 13);
            convertView.setTag(holder);
        }

        final RegionListBean.ResultBean bean = list.get(position);
        String areaName = bean.getArea_name();

        holder.region_name.setText(areaName);

        // Appending "" converts the bean's id to a string, so an area_id of "7" matches a bean
        // whose id converts to "7"; both branches restyle fully because rows are recycled.
        if (area_id.equals(bean.getArea_id() + "")) {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Colours are parsed from literal hex strings on every bind instead of being read from
            // resources.
            holder.region_name.setTextColor(Color.parseColor("#00B578"));
            ViewCalculateUtil.setTextSize(holder.region_name, 14);
            holder.view_tip.setVisibility(View.VISIBLE);
        } else {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
            holder.region_name.setTextColor(Color.parseColor("#545454"));
            // INVISIBLE rather than GONE keeps the marker's space, so the name does not shift
            // sideways when the selection changes.
            holder.view_tip.setVisibility(View.INVISIBLE);
            ViewCalculateUtil.setTextSize(holder.region_name, 13);
        }


        return convertView;
    }

    public static class CabinViewHolder {
        public TextView region_name;
        public LinearLayout home_item;
        public View view_tip;
    }
}
