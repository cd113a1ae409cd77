/*
 * Binds the product lines of a return order to ListView rows that expand and collapse. Each row
 * shows the name, barcode, standard, a plain subtotal and a round product image. A collapsible
 * section's visibility comes from the bean's isShow flag. Tapping the toggle only reports the
 * position to the update listener, so that handler must change the flag and refresh the list. The
 * value given to setOrderState decides whether inbound and outbound quantities appear, and each
 * unit entry adds one inflated view to each of two inner LinearLayouts.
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
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BackOrderProductsAdapter2 extends android.widget.BaseAdapter {
	private Context context;
	private List<BackOrderDetailBean.ResultBean.ProductInfoBean> list;
	private DecimalFormat df = new DecimalFormat("######0.000");
    private DecimalFormat df1 = new DecimalFormat("######0");
    private onItemUpdateListener mOnItemUpdateListener;

    /**
     * Only the value 2 is tested; it defaults to 0, so set it before the list is bound or call
     * notifyDataSetChanged after changing it.
     */
    private int orderState;

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public BackOrderProductsAdapter2(Context context, List<BackOrderDetailBean.ResultBean.ProductInfoBean> list) {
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
        final CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.back_order_products_item_2, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
			holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
			holder.iv_spu  = (ImageView) convertView.findViewById(R.id.iv_spu);
			holder.tv_price  = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_order_info = (LinearLayout) convertView.findViewById(R.id.ll_order_info);
            holder.ll_order_num = (LinearLayout) convertView.findViewById(R.id.ll_order_num);
            holder.ll_free_info = (LinearLayout) convertView.findViewById(R.id.ll_free_info);
            holder.tv_outChange_tip = (TextView) convertView.findViewById(R.id.tv_outChange_tip);
            holder.tv_tv_inChange_tip = (TextView) convertView.findViewById(R.id.tv_tv_inChange_tip);
            convertView.setTag(holder);
        }

		final BackOrderDetailBean.ResultBean.ProductInfoBean productBean = list.get(position);
		holder.tv_spu_name.setText(productBean.getProductName());
		holder.tv_product_barcode.setText(productBean.getBarcode());
		holder.tv_product_standard.setText(productBean.getProductStandard());
		// Unlike BackOrderProductsAdapter, the subtotal is shown without a currency prefix; an
		// empty value clears the text left from a recycled row.
		if (!TextUtils.isEmpty(productBean.getPriceSubtotal())){
			holder.tv_price.setText(""+productBean.getPriceSubtotal());
		} else {
			holder.tv_price.setText("");
		}

		final String productImage = productBean.getProductImage();

        // The thumbnail comes from getProductImage, while the tap handler below opens getMainImg.
        GlideUtils.loadImageRound(context, productImage, R.drawable.spzwt, holder.iv_spu);

		holder.iv_spu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row can show a thumbnail yet still give the toast when getMainImg is empty,
				// because the two come from different fields.
				if (!TextUtils.isEmpty(productBean.getMainImg())){
					ArrayList<String> images = new ArrayList<>();
					images.add(productBean.getMainImg());
					ShowOriginPicActivity.navigateTo((Activity) context, productBean.getMainImg(), images);
				} else {
					Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
				}
			}
		});

        //展开 收起
        if (!productBean.isShow()){
            holder.ll_order_info.setVisibility(View.GONE);
            holder.tv_open.setText("展开");
            // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
            // them; 42 by 42 pixels is applied in both states.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_down_product_detail);
            drawable.setBounds(0, 0, 42, 42);
            //右边设置图片
            holder.tv_open.setCompoundDrawables(null, null, drawable,null);
        } else {
            holder.ll_order_info.setVisibility(View.VISIBLE);
            holder.tv_open.setText("收起");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_top_blue);
            drawable.setBounds(0, 0, 42, 42);
            //右边设置图片
            holder.tv_open.setCompoundDrawables(null, null, drawable,null);
        }
        // The listener is used without a null check, so setOnItemUpdateClickListener must be
        // called before the user can tap the toggle.
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemUpdateListener.onUpdateClick(position);
            }
        });

        //入库 出库
        if (orderState == 2){
            // INVISIBLE rather than GONE keeps the space of the two header views in the layout
            // when they are hidden.
            holder.tv_tv_inChange_tip.setVisibility(View.VISIBLE);
            holder.tv_outChange_tip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tv_inChange_tip.setVisibility(View.INVISIBLE);
            holder.tv_outChange_tip.setVisibility(View.INVISIBLE);
        }

        // Both containers are cleared on every bind because rows are recycled; without this, a
        // reused row would append the new product's units after the old ones.
        holder.ll_free_info.removeAllViews();
        holder.ll_order_num.removeAllViews();
        // getResultUnits must not be null; an empty list leaves both containers empty, and the
        // cast is needed because elements are read as a general type.
        for (int i = 0; i < productBean.getResultUnits().size(); i++) {
            BackOrderDetailBean.ResultBean.ProductInfoBean.InfoBean infoBean = (BackOrderDetailBean.ResultBean.ProductInfoBean.InfoBean) productBean.getResultUnits().get(i);
            View freeView = LayoutInflater.from(context).inflate(R.layout.item_back_order_detail_product_item_free, null);
            // Codes "0", "1", "3" and "4" map to the four labels; any other value, including "2",
            // leaves the text the inflated layout starts with.
            if ("0".equals(infoBean.getIsFree())){
                ((TextView)freeView.findViewById(R.id.tv_isFree)).setText("配送");
            } else if ("1".equals(infoBean.getIsFree())){
                ((TextView)freeView.findViewById(R.id.tv_isFree)).setText("赠送");
            } else if ("3".equals(infoBean.getIsFree())){
                ((TextView)freeView.findViewById(R.id.tv_isFree)).setText("陈列");
            } else if ("4".equals(infoBean.getIsFree())){
                ((TextView)freeView.findViewById(R.id.tv_isFree)).setText("兑换");
            }
            // Per-unit inbound and outbound quantities appear only in state 2 and are blanked
            // otherwise, matching the header visibility above.
            if (orderState == 2) {
                ((TextView) freeView.findViewById(R.id.tv_inChange)).setText(infoBean.getInChange());
                ((TextView) freeView.findViewById(R.id.tv_outChange)).setText(infoBean.getOutChange());
            } else {
                ((TextView) freeView.findViewById(R.id.tv_inChange)).setText("");
                ((TextView) freeView.findViewById(R.id.tv_outChange)).setText("");
            }
            holder.ll_free_info.addView(freeView);

            // Each unit adds one view to ll_free_info and one to ll_order_num, so both containers
            // hold the same number of children in the same order.
            View numView = LayoutInflater.from(context).inflate(R.layout.item_back_order_detail_product_item_num, null);
            ((TextView)numView.findViewById(R.id.tv_uomChange)).setText(infoBean.getUomChange());

            holder.ll_order_num.addView(numView);
        }

        return convertView;
    }

    static class CabinViewHolder {
        TextView tv_spu_name;
        TextView tv_open;
        TextView tv_product_standard;
        TextView tv_product_barcode;
        ImageView iv_spu;
        TextView tv_price;

        LinearLayout ll_order_info;
        LinearLayout ll_order_num;
        LinearLayout ll_free_info;

        TextView tv_outChange_tip;
        TextView tv_tv_inChange_tip;
    }

    /**
     * Carries only the row position; getView reads isShow, so the display changes only if the
     * handler updates that flag and the adapter is refreshed.
     */
    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener listener){
        this.mOnItemUpdateListener = listener;
    }
}
