/*
 * Renders ProductBean entries as cart rows in a ListView-style adapter. Each row shows the product
 * name, a comma-joined summary of the chosen count per unit, and a price summed from unit prices
 * times chosen counts. Inflated rows keep their child views in a CabinViewHolder stored as the
 * view tag, so recycled rows skip the lookups. A tap on a row's delete area is passed, with the
 * row position, to the listener registered through setOnItemDeleteClickListener.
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
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class GwcAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ProductBean> list;
    private GwcAdapter.onItemDeleteListener mOnItemDeleteListener;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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

    public GwcAdapter(Context c, List<ProductBean> productBeanList) {
        this.context = c;
        this.list = productBeanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CabinViewHolder holder = null;

        // A recycled view already carries the holder set as its tag below; only a fresh inflation
        // looks up the child views.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gwc_item, null);
            holder.gwc_product_price = ((TextView) convertView.findViewById(R.id.gwc_product_price));//价格
            holder.gwc_name = ((TextView) convertView.findViewById(R.id.gwc_name));//名称
            holder.spu_delete = ((ImageView) convertView.findViewById(R.id.spu_delete));//图标
            holder.gwc_product_count = ((TextView) convertView.findViewById(R.id.gwc_product_count));//数量
            holder.ll_delete = ((LinearLayout) convertView.findViewById(R.id.ll_delete));//删除
            convertView.setTag(holder);
        }

        ProductBean productBean = list.get(position);
        holder.gwc_name.setText(productBean.getProductName());

        StringBuffer buffer_units = new StringBuffer();
        // The price is summed over getResult_units, while the summary text reads
        // getResult_units_total. Each unit adds its chosen count times its unit price, e.g. 2 ×
        // 10.0 plus 3 × 1.5 gives 24.5, which MathUtils.priceDataFormat then formats.
        double productPrice = 0;

        // Only units with a positive chosen count appear, in list order, and a comma is added only
        // once the buffer already holds text. For example, 2 "box", 0 "bag" and 3 "piece" give
        // "2box,3piece"; no positive counts give an empty string.
        for (int i = 0; i < productBean.getResult_units_total().size(); i++) {
            int selectNun = 0;
            if (productBean.getResult_units_total().get(i).getSelectNun() > 0) {
                selectNun = productBean.getResult_units_total().get(i).getSelectNun();
                if (buffer_units.toString().length() == 0) {
                    buffer_units.append(selectNun + productBean.getResult_units_total().get(i).getUnits());
                } else {
                    buffer_units.append("," + selectNun + productBean.getResult_units_total().get(i).getUnits());
                }
            }
        }

        //计算价格
        for (int j = 0; j < productBean.getResult_units().size(); j++) {
            ProductUnitBean productUnitBean = productBean.getResult_units().get(j);
            double units_money = productUnitBean.getUnits_money();
            productPrice = productPrice + MathUtils.multiply(productUnitBean.getSelectNun(), units_money);
        }
        holder.gwc_product_count.setText(buffer_units.toString());
        // The currency symbol comes from the rmb string resource and goes before the formatted
        // total.
        holder.gwc_product_price.setText(context.getResources().getString(R.string.rmb) + MathUtils.priceDataFormat(productPrice));
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemDeleteListener.onDeleteClick(v, position);
            }
        });
        // Sizes are reapplied on every bind, recycled or not, so each row gets the same scaling.
        ViewCalculateUtil.setTextSize(holder.gwc_name, 13);
        ViewCalculateUtil.setTextSize(holder.gwc_product_count, 11);
        ViewCalculateUtil.setTextSize(holder.gwc_product_price, 14);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.spu_delete, 18, 18, false);
        return convertView;
    }

    /**
     * Stores the single callback shared by every row's delete click; a later call replaces the
     * earlier one.
     */
    public void setOnItemDeleteClickListener(GwcAdapter.onItemDeleteListener mOnItemDeleteClickListener) {
        this.mOnItemDeleteListener = mOnItemDeleteClickListener;
    }

    /**
     * Receives the tapped view and the row position; the adapter itself does not change list on a
     * delete tap.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(View view, int i);
    }

    /**
     * Caches a row's child views so getView can reach them through the view tag.
     */
    class CabinViewHolder {
        TextView gwc_name;//名称
        TextView gwc_product_count;//计量单位
        TextView gwc_product_price;//总合
        ImageView spu_delete;//删除
        LinearLayout ll_delete;//删除
    }
}
