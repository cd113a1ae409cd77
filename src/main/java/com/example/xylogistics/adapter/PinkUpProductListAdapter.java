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

public class PinkUpProductListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ProductBean> list;
    private String tag = "";
    private int orderType;

    public PinkUpProductListAdapter(Context context,
                                    List<ProductBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Get the total number of items in the PinkUpProductListAdapter
     *
     * @return The total number of items in this PinkUpProductListAdapter
     */
    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not asked for any.
        return list == null ? 0 : list.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     *
     * @param index     The position of the item within the adapter's data set of the item whose view we want.
     * @param itemView  The old view to reuse, if possible.
     * @param viewGroup The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int index, View itemView, ViewGroup viewGroup) {
        CabinViewHolder holder;
        // A reused row gets its holder back from the tag set when it was inflated. Only new rows
        // inflate the layout and look up views.
        if (itemView != null) {
            holder = (CabinViewHolder) itemView.getTag();
        } else {
            holder = new CabinViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.pink_up_spu_item, null);
            holder.spu_name = (TextView) itemView.findViewById(R.id.spu_name);
            holder.tv_productQty = (TextView) itemView.findViewById(R.id.tv_productQty);
            holder.spu_gg = (TextView) itemView.findViewById(R.id.spu_gg);
            holder.spu_jg = (TextView) itemView.findViewById(R.id.spu_jg);
            holder.iv_spu = (ImageView) itemView.findViewById(R.id.iv_spu);
            holder.tv_remainQty = (TextView) itemView.findViewById(R.id.tv_remainQty);
            holder.ll_spu = (LinearLayout) itemView.findViewById(R.id.ll_spu);
            holder.ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            holder.ll_product_detail = (LinearLayout) itemView.findViewById(R.id.ll_product_detail);
            holder.tv_num_tip = (TextView) itemView.findViewById(R.id.tv_num_tip);
            holder.tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            holder.view_last_line = itemView.findViewById(R.id.view_last_line);
            holder.ll_remainQty = (LinearLayout) itemView.findViewById(R.id.ll_remainQty);
            itemView.setTag(holder);
        }
        ProductBean bean = list.get(index);
        holder.spu_name.setText(bean.getProductName());
        holder.spu_gg.setText(bean.getProductStandard());
        holder.spu_jg.setText(bean.getProductPrice());
        holder.tv_productQty.setText(bean.getProductNum());
        holder.tv_remainQty.setText(bean.getRemainQty());
        //orderType为1或tag为"2"时隐藏库存
        if (orderType == 1) {
            holder.ll_remainQty.setVisibility(View.GONE);
        } else if ("2".equals(tag)) {
            holder.ll_remainQty.setVisibility(View.GONE);
        } else {
            holder.ll_remainQty.setVisibility(View.VISIBLE);
        }

        // For each unit with a positive selected count, count times getUnits_sum() is added to the
        // total. For example 2 × 12 + 3 × 1 = 27.
        int orderSum = 0;
        for (int j = 0; j < bean.getResult_units().size(); j++) {
            if (bean.getResult_units().get(j).getSelectNun() > 0) {
                int itemSum = bean.getResult_units().get(j).getSelectNun();
                int itemOrderNum = bean.getResult_units().get(j).getUnits_sum();
                int mulSum = MathUtils.multiplyInt(itemSum, itemOrderNum);
                orderSum = orderSum + mulSum;
            }
        }

        // A zero total shows the "+" tip instead of a number. Both views are set on every bind,
        // because a reused row may still show the previous item's state.
        if (orderSum > 0) {
            holder.tv_num.setText(orderSum + "");
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num_tip.setVisibility(View.GONE);
        } else {
            holder.tv_num_tip.setText("+");
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_num_tip.setVisibility(View.VISIBLE);
        }
        String url = bean.getProductImage();
        // An empty or null url is replaced by "http", so the loader never receives an empty
        // string; the default picture is passed as well.
        url = TextUtils.isEmpty(url) ? "http" : url;
        GlideUtils.loadImageRound(context, url, R.drawable.icon_defalut_picture, holder.iv_spu);
        // Text sizes and layout params are reapplied on every bind, reused rows included: image 40
        // by 40, content row 58 high, all passed through ViewCalculateUtil.
        ViewCalculateUtil.setTextSize(holder.spu_name, 12);
        ViewCalculateUtil.setTextSize(holder.spu_gg, 10);
        ViewCalculateUtil.setTextSize(holder.spu_jg, 10);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.iv_spu, 40, 40, 0, 0, 12, 12, false);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.ll_content, ViewGroup.LayoutParams.MATCH_PARENT, 58, 0, 0, 0, 0, false);

        return itemView;
    }

    static class CabinViewHolder {
        TextView spu_name;
        TextView tv_productQty;
        TextView spu_gg;
        TextView spu_jg;
        ImageView iv_spu;
        TextView tv_remainQty;
        LinearLayout ll_spu;
        LinearLayout ll_content;
        LinearLayout ll_product_detail;
        TextView tv_num;
        TextView tv_num_tip;
        View view_last_line;
        LinearLayout ll_remainQty;
    }
}
