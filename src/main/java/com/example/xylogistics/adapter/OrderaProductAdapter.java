/*
 * Binds ProductBean items to rows of an order: image, name, a summary of chosen unit counts, a
 * gift marker and a total price. The summary and price are recomputed from the bean's unit lists
 * on every bind. Callers therefore change the selection counts in the beans and then call
 * notifyDataSetChanged. Delete, add and edit taps are passed by position to the listener set
 * through setOnItemClickListener, and with no listener set they do nothing.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderaProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductBean> mData;
    private DecimalFormat df = new DecimalFormat("######0.000");
    private int type = 0;


    public OrderaProductAdapter(Context context, List<ProductBean>  list) {
        this.context = context;
        this.mData = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the AdapterView never asks getItem or getView for any
        // position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.place_new_ordera_item, null);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.rl_add = convertView.findViewById(R.id.rl_add);
            holder.rl_del = convertView.findViewById(R.id.rl_del);
            holder.rl_product_editor = convertView.findViewById(R.id.rl_product_editor);
            convertView.setTag(holder);
        }
        // Tags are reset to the current position on every bind, because recycled holders keep the
        // tags of the row they showed before. The click listeners below compare against these
        // tags.
        holder.rl_add.setTag(position);
        holder.rl_del.setTag(position);
        holder.tv_product_num.setTag(position);
        holder.rl_product_editor.setTag(position);

        holder.rl_add.setVisibility(View.GONE);
        ProductBean product = mData.get(position);

        boolean isSelect = false;
        StringBuffer buffer = new StringBuffer();
        // Builds the summary from each entry in getResult_units_total() whose count is above zero,
        // writing the count followed by its getUnits() value. Entries after the first are joined
        // with a full-width comma, and entries with a zero count are skipped.
        for (int n = 0; n < product.getResult_units_total().size(); n++) {
            if (product.getResult_units_total().get(n).getSelectNun() > 0) {
                if (buffer.toString().length() == 0)
                    buffer.append(product.getResult_units_total().get(n).getSelectNun() + product.getResult_units_total().get(n).getUnits());
                else
                    buffer.append("，" + product.getResult_units_total().get(n).getSelectNun() + product.getResult_units_total().get(n).getUnits());
            }
        }
        // Longer summaries keep their first 10 characters plus "...". For example, 12 characters
        // become 13, while a summary of exactly 10 characters is left unchanged. The gift suffix
        // is added after this step, so it is never cut.
        if (buffer.length() > 10){
            CharSequence c = buffer.subSequence(0,10);
            buffer.setLength(0);
            buffer.append(c);
            buffer.append("...");
        }

        // Checks the three gift lists in order (zs, then cl, then dh), stopping at the first entry
        // with a positive count. Later lists are skipped once isSelect is true. Each list must be
        // non-null, because size() is called on it.
        for (int n = 0; n < product.getResult_units_zs().size(); n++) {
            if (product.getResult_units_zs().get(n).getSelectNun()>0) {
                isSelect = true;
                break;
            }
        }

        if (isSelect == false) {
            for (int n = 0; n < product.getResult_units_cl().size(); n++) {
                if (product.getResult_units_cl().get(n).getSelectNun()>0) {
                    isSelect = true;
                    break;
                }
            }
        }

        if (isSelect == false) {
            for (int n = 0; n < product.getResult_units_dh().size(); n++) {
                if (product.getResult_units_dh().get(n).getSelectNun()>0) {
                    isSelect = true;
                    break;
                }
            }
        }

        if (isSelect)
            buffer.append("，已选赠品");

        holder.tv_product_num.setText(buffer.toString());

        GlideUtils.loadImageRound(parent.getContext(), product.getProductImage(), R.drawable.spzwt, holder.iv_image);

        holder.tv_product_name.setText(product.getProductName());

        // The price sums count times unit money over getResult_units(), not the _total list used
        // for the summary. For example, 2 at 5.5 plus 1 at 3 gives 14.0 before
        // MathUtils.priceDataFormat formats it.
        double productMoney = 0;
        for (int n = 0; n < product.getResult_units().size(); n++) {
            ProductUnitBean unitBean = product.getResult_units().get(n);
            productMoney += MathUtils.multiply(unitBean.getSelectNun(),unitBean.getUnits_money());
        }
        holder.tv_price.setText(MathUtils.priceDataFormat(productMoney));

        // The captured position and the view tag are both set on the same bind, so they match for
        // the row as currently shown before the callback runs.
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((int) v.getTag() == position){
                    if (mListener!= null){
                        mListener.onDelItem(position);
                    }
                }
            }
        });
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position){
                    if (mListener!= null){
                        mListener.onAddItem(position);
                    }
                }
            }
        });

        holder.rl_product_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((int) v.getTag() == position){
                    if (mListener!= null){
                        mListener.onEditorItem(position);
                    }
                }
            }
        });

        // Text sizes go through ViewCalculateUtil on every bind, including binds of recycled rows.
        ViewCalculateUtil.setTextSize(holder.tv_product_name,13);
        ViewCalculateUtil.setTextSize(holder.tv_product_num,10);
        ViewCalculateUtil.setTextSize(holder.tv_price,14);
        return convertView;
    }

    static class CabinViewHolder {
        TextView tv_product_name;
        TextView tv_price;
        TextView tv_product_num;
        ImageView iv_image;
        RelativeLayout rl_add;
        RelativeLayout rl_del;
        RelativeLayout rl_product_editor;

    }


    /**
     * Stays null until setOnItemClickListener is called. Each click handler checks for null, so
     * setting a listener is optional.
     */
    private OnItemClickListener mListener;

    /**
     * Each callback receives the adapter position of the row whose control was tapped.
     */
    public interface OnItemClickListener {
        void onDelItem(int position);
        void onAddItem(int position);
        void onEditorItem(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
