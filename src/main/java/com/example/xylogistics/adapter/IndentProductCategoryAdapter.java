/*
 * Backs a list of product categories in which one entry is styled as selected. The selection is
 * the area_id string, compared against each category id converted to text. getView inflates
 * region_item_new once per row view, caches its child views in a CabinViewHolder tag, and restyles
 * the row on every bind. Because area_id is read at bind time, a change made through setArea_id
 * only shows on rows bound after the change.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductCategoryListBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class IndentProductCategoryAdapter extends android.widget.BaseAdapter {

    private List<ProductCategoryListBean.DataBean> regions;
    private Context context;

    /**
     * The default "-1" is always replaced by the constructor argument. getView compares this value
     * against "" + getCategoryId().
     */
    private String area_id = "-1";

    /**
     * Only updates the field; rows already drawn keep their old styling until getView runs for
     * them again.
     */
    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public IndentProductCategoryAdapter(Context context, List<ProductCategoryListBean.DataBean> regions, String area_id) {
        this.context = context;
        this.regions = regions;
        this.area_id = area_id;
    }

    @Override
    public int getCount() {
        // regions must be non-null; an empty list yields zero rows.
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        // A recycled view carries its holder as its tag, so the findViewById lookups run only on
        // first inflation.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            // With a null root, the inflater does not apply the layout parameters of the item
            // layout's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.region_item_new, null);
            holder.region_name = (TextView) convertView.findViewById(R.id.region_name);
            holder.home_item = (LinearLayout) convertView.findViewById(R.id.home_item);
            holder.view_tip = (View) convertView.findViewById(R.id.view_tip);
            convertView.setTag(holder);
        }

        ProductCategoryListBean.DataBean regionEntity = regions.get(position);
        String regionName = regionEntity.getCategoryName();
        holder.region_name.setText(regionName);

        // A row matches when area_id equals the category id as text; for example, area_id "12" and
        // category id 12 give "12".equals("12"). This first branch catches a match only when
        // area_id is "-1", that is, a category whose id is -1.
        if ("-1".equals(area_id) && area_id.equals("" + regionEntity.getCategoryId())) {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));

            ViewCalculateUtil.setTextSize(holder.region_name, 14);
            holder.view_tip.setVisibility(View.VISIBLE);
        } else if (area_id.equals("" + regionEntity.getCategoryId())) {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));

            ViewCalculateUtil.setTextSize(holder.region_name, 14);
            holder.view_tip.setVisibility(View.VISIBLE);
        } else {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));

            ViewCalculateUtil.setTextSize(holder.region_name, 13);
            holder.view_tip.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    /**
     * Holds the three child views that are looked up once per inflated row.
     */
    public static class CabinViewHolder {
        LinearLayout home_item;
        TextView region_name;
        View view_tip;
    }

}
