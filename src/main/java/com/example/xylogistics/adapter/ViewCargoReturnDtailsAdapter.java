/*
 * Binds each returned-goods line of a cargo return detail into a list row: name, barcode, spec,
 * quantities and a total formatted to three decimals. getView reuses rows through the
 * CabinViewHolder stored as the view's tag, then rebinds every field, so values left in a recycled
 * row are overwritten. Whether the order-info section is open is read only from each bean's isShow
 * flag. The expand toggle does not change that flag; it reports the position through
 * onItemUpdateListener, so the owner must flip the flag and refresh the list. Image taps open the
 * picture viewer, and the message tip opens a bottom dialog for that product.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CargoReturnDetailBean;
import com.example.xylogistics.dialog.BottomReturnOrderInfoDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ViewCargoReturnDtailsAdapter extends android.widget.BaseAdapter {
    /**
     * Backing rows, held by reference. getCount and getItem read this list directly, so changes
     * made by the owner show once the list is refreshed.
     */
    private List<CargoReturnDetailBean.ResultBean.ProductBean> list;
    private Context context;
    /**
     * Always three decimals and at least one integer digit: "12.5" becomes "12.500" and "0.2"
     * becomes "0.200".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");

    private DecimalFormat df1 = new DecimalFormat("######0");

    public ViewCargoReturnDtailsAdapter(Context context, List<CargoReturnDetailBean.ResultBean.ProductBean> list) {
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
        // Inflation and the findViewById calls run only for a new row; a recycled convertView
        // already carries its holder as its tag.
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            // Inflated with a null parent, so the layout params declared on the row's root in XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.viewcargo_return_dtails_item, null);
            holder.tv_spu_name= (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
            holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
            holder.ll_order_info= (LinearLayout) convertView.findViewById(R.id.ll_order_info);
            holder.iv_spu= (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_order_num= (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_allow_num= (TextView) convertView.findViewById(R.id.tv_allow_num);
            holder.tv_reject_num= (TextView) convertView.findViewById(R.id.tv_reject_num);
            holder.tv_reject_amount= (TextView) convertView.findViewById(R.id.tv_reject_amount);
            holder.ll_message_tip= (LinearLayout) convertView.findViewById(R.id.ll_message_tip);
            convertView.setTag(holder);
        }
        final CargoReturnDetailBean.ResultBean.ProductBean productBean=list.get(position);
        holder.tv_spu_name.setText(productBean.getProductName());
        holder.tv_product_barcode.setText(productBean.getBarcode());
        holder.tv_product_standard.setText(productBean.getProductStandard());
        // An empty total clears the price explicitly, because a recycled row would otherwise keep
        // the previous product's price.
        if(!TextUtils.isEmpty(productBean.getAmountTotal())){
            holder.tv_price.setText(df.format(Double.parseDouble(productBean.getAmountTotal())));
        } else {
            holder.tv_price.setText("");
        }

        holder.tv_order_num.setText(productBean.getProductQty());
        holder.tv_allow_num.setText(productBean.getAllowQty());
        holder.tv_reject_num.setText(productBean.getRefuseQty());
        holder.tv_reject_amount.setText(productBean.getAmountTotal());
        // A collapsed row hides the order info and shows the down arrow with the expand label; an
        // expanded row shows the order info with the up arrow and the collapse label. Bounds are
        // set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
        // nothing without them.
        if (!productBean.isShow()) {
            holder.ll_order_info.setVisibility(View.GONE);
            holder.tv_open.setText("展开");
            Drawable downDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_down_product_detail);
            downDrawable.setBounds(0, 0, 42, 42);
            holder.tv_open.setCompoundDrawables(null, null, downDrawable, null);
        } else {
            holder.ll_order_info.setVisibility(View.VISIBLE);
            holder.tv_open.setText("收起");
            Drawable downDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_top_blue);
            downDrawable.setBounds(0, 0, 42, 42);
            holder.tv_open.setCompoundDrawables(null, null, downDrawable, null);
        }

        // The listener is replaced on every bind and captures this call's position, so a recycled
        // row reports its current item.
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemUpdateListener.onUpdateClick(position);

            }
        });
        final String image = productBean.getProductImage();
        GlideUtils.loadImageRound(context, image, R.drawable.spzwt,
                holder.iv_spu);
        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer uses getMainImg, not the getProductImage URL shown in the thumbnail.
                // When it is empty, a toast is shown instead.
                String newImage = productBean.getMainImg();
                if(!TextUtils.isEmpty(newImage)){
                    ArrayList<String> images = new ArrayList<>();
                    images.add(newImage);
                    ShowOriginPicActivity.navigateTo((Activity) context,newImage,images);
                }else{
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }

            }
        });
        holder.ll_message_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the whole bean captured at bind time.
                BottomReturnOrderInfoDialog  returnOrderInfoDialog=new BottomReturnOrderInfoDialog(context,productBean);
                returnOrderInfoDialog.show();
            }
        });
        return convertView;

    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    static class CabinViewHolder {
        TextView tv_spu_name;
        TextView tv_open,tv_product_standard, tv_product_barcode,tv_price,tv_order_num,tv_allow_num,tv_reject_num,tv_reject_amount;
        LinearLayout ll_order_info,ll_message_tip;
        ImageView iv_spu;
    }


    /**
     * Callback for the expand toggle; it receives the adapter position of the tapped row.
     */
    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }

    /**
     * Read at tap time, not at bind time, so setting it after rows are already shown still takes
     * effect.
     */
    private onItemUpdateListener mOnItemUpdateListener;

    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }
}
