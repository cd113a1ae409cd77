/*
 * Renders a column of areas from RegionListBean.ResultBean. The area whose id matches area_id is
 * highlighted with a white background, a check colour, a visible arrow and larger text. The caller
 * changes the choice through setArea_id; rows already on screen keep their old look until the list
 * redraws them, for example after notifyDataSetChanged. Only the first row shows the top divider
 * line.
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
import com.example.xylogistics.bean.RegionListBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class RegionAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<RegionListBean.ResultBean> list;
    /**
     * Must be non-null, since getView calls equals on it for every row.
     */
    private String area_id;


    public RegionAdapter(Context context, List<RegionListBean.ResultBean> list,String area_id) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.region_item, null);
            holder.region_name = convertView.findViewById(R.id.region_name);
            holder.home_item = convertView.findViewById(R.id.home_item);
            holder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            holder.view_fist_line = convertView.findViewById(R.id.view_fist_line);
            // This base size is set once at inflation, and getView sets 13 or 14 again on each
            // bind, so it is always overwritten.
            ViewCalculateUtil.setTextSize(holder.region_name, 13);
            convertView.setTag(holder);
        }

        final RegionListBean.ResultBean bean = list.get(position);
        String areaName = bean.getArea_name();

        holder.region_name.setText(areaName);


        // Appending "" turns the bean's id into a string, so an area_id of "7" matches a bean
        // whose id converts to "7".
        if (area_id.equals(bean.getArea_id() + "")) {
            // Both branches set every styled property, because a recycled row may still carry the
            // highlight of the row it showed before.
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
            holder.iv_arrow.setVisibility(View.VISIBLE);
            ViewCalculateUtil.setTextSize(holder.region_name, 14);
        } else {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
            holder.iv_arrow.setVisibility(View.GONE);
            ViewCalculateUtil.setTextSize(holder.region_name, 13);
        }

        // Visibility is set in both cases so that a recycled former first row loses its top
        // divider.
        if(position==0){
            holder.view_fist_line.setVisibility(View.VISIBLE);
        }else{
            holder.view_fist_line.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class CabinViewHolder {
        public TextView region_name;
        public LinearLayout home_item;
        public ImageView iv_arrow;
        public View view_fist_line;
    }
}
