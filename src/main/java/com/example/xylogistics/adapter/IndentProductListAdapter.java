/*
 * Backs a product picker list whose right-hand badge has two modes, chosen by the type string. In
 * mode "1" the badge shows the price of the product's last unit. In any other mode it shows the
 * total selected quantity, summed over the product's units as selected count times units_sum. When
 * the chosen value is not positive, the badge falls back to a "+" tip. Each bind also loads the
 * main image and reapplies text sizes and layout parameters through ViewCalculateUtil.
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
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class IndentProductListAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<ProductBean> list;

    /**
     * Empty by default, so rows show quantities rather than prices until setType("1") is called.
     * The change only reaches rows bound afterwards.
     */
    private String type = "";

    public void setType(String type) {
        this.type = type;
    }

    public IndentProductListAdapter(Context context, List<ProductBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as having zero rows.
        return list == null ? 0 : list.size();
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
        // A reused row already holds its CabinViewHolder in the tag, so the lookups below run only
        // once per inflated view.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_main_order_spu_item, null);
            holder.spu_name = (TextView) convertView.findViewById(R.id.spu_name);
            holder.spu_gg = (TextView) convertView.findViewById(R.id.spu_gg);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.ll_spu = (LinearLayout) convertView.findViewById(R.id.ll_spu);
            holder.tv_num_tip = (TextView) convertView.findViewById(R.id.tv_num_tip);

            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            holder.view_last_line = (View) convertView.findViewById(R.id.view_last_line);
            convertView.setTag(holder);
        }

        ProductBean item = list.get(position);
        holder.spu_name.setText(item.getProductName());
        holder.spu_gg.setText(item.getProductStandard());

        // Sums the quantity in base units: for each unit with a positive selected count, it adds
        // count × units_sum using MathUtils.multiplyInt. For example, two units with units_sum 12
        // and 1 and selected counts 2 and 3 give 2×12 + 3×1 = 27. A null unit list leaves num at
        // 0.
        int num = 0;
        for (int i=0;item.getResultUnits()!=null && i<item.getResultUnits().size();i++){
            if (((ProductUnitBean) item.getResultUnits().get(i)).getSelectNun()>0) {
                int snum = ((ProductUnitBean) item.getResultUnits().get(i)).getSelectNun();
                int units_sum = ((ProductUnitBean) item.getResultUnits().get(i)).getUnits_sum();
                num += MathUtils.multiplyInt(snum, units_sum);
            }
        }
        if ("1".equals(type)){
            List<ProductUnitBean> unitList = item.getResultUnits();
            if (unitList != null && unitList.size() > 0) {
                // Only the last unit's price is checked, and a price of 0 or less counts as no
                // price. A positive price is shown with default double-to-text conversion, so 12.5
                // shows "12.5" and 12 shows "12.0".
                double price = unitList.get(unitList.size() - 1).getPrice();//判断最后一个单位是否有价格
                if (price > 0) {
                    holder.tv_num.setText(price+"");
                    holder.tv_num.setVisibility(View.VISIBLE);
                    holder.tv_num_tip.setVisibility(View.GONE);
                } else {
                    holder.tv_num_tip.setText("+");
                    holder.tv_num.setVisibility(View.GONE);
                    holder.tv_num_tip.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_num_tip.setText("+");
                holder.tv_num.setVisibility(View.GONE);
                holder.tv_num_tip.setVisibility(View.VISIBLE);
            }
        }else {
            // In quantity mode the count replaces the "+" tip only when it is positive. Every
            // branch sets the visibility of both views, so a recycled row never keeps the other
            // mode's view visible.
            if (num > 0) {
                holder.tv_num.setText("" + num);
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num_tip.setVisibility(View.GONE);
            } else {
                holder.tv_num_tip.setText("+");
                holder.tv_num.setVisibility(View.GONE);
                holder.tv_num_tip.setVisibility(View.VISIBLE);
            }
        }


        // A null or empty image path is replaced with the literal "http" before the call, so
        // loadImageRound always receives a non-empty string, with spzwt as its placeholder.
        String pic = item.getMainImg();
        if (TextUtils.isEmpty(pic)) {
            pic = "http";
        }
        GlideUtils.loadImageRound(context, pic, R.drawable.spzwt, holder.iv_spu);

        // Text sizes, the 40 by 40 image parameters and the 56-high row parameters are reapplied
        // on every bind through ViewCalculateUtil, in whatever units that utility uses.
        ViewCalculateUtil.setTextSize(holder.spu_name, 13);
        ViewCalculateUtil.setTextSize(holder.spu_gg, 12);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.iv_spu, 40, 40, 0, 0, 12, 12, false);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.ll_spu, ViewGroup.LayoutParams.MATCH_PARENT, 56, 0, 0, 0, 0, false);
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused on every rebind of that row view.
     */
    static class CabinViewHolder {
        TextView spu_name;
        TextView spu_gg;
        ImageView iv_spu;
        LinearLayout ll_spu;

        View view_last_line;

        TextView tv_num_tip;
        TextView tv_num;
    }
}
