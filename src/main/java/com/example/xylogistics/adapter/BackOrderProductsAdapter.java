/*
 * Binds the product lines of a return order to ListView rows. Each row shows the name, barcode,
 * standard, unit quantity text, a subtotal prefixed with a yen sign, and a round product image
 * with spzwt as the placeholder. Tapping the image opens ShowOriginPicActivity with that one
 * image, or shows a toast when the product has no image URL. The adapter reads the list passed to
 * the constructor directly. The caller must therefore call notifyDataSetChanged after changing
 * that list.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BackOrderProductsAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<BackOrderDetailBean.ResultBean.ProductInfoBean> list;
	private DecimalFormat df = new DecimalFormat("######0.000");
    private DecimalFormat df1 = new DecimalFormat("######0");
    private onItemUpdateListener mOnItemUpdateListener;

    public BackOrderProductsAdapter(Context context, List<BackOrderDetailBean.ResultBean.ProductInfoBean> list) {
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
        // The holder is built once per inflated view and read back from its tag on recycled rows.
        final CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.back_order_products_item, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
			holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
			holder.iv_spu  = (ImageView) convertView.findViewById(R.id.iv_spu);
			holder.tv_price  = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }

		final BackOrderDetailBean.ResultBean.ProductInfoBean productBean = list.get(position);
		holder.tv_spu_name.setText(productBean.getProductName());
		holder.tv_product_barcode.setText(productBean.getBarcode());
		holder.tv_product_standard.setText(productBean.getProductStandard());
		holder.tv_product_num.setText(productBean.getUomChange());
		// An empty or null subtotal clears the text so a recycled row does not keep the previous
		// product's price; "12.50" is shown as "¥12.50".
		if (!TextUtils.isEmpty(productBean.getPriceSubtotal())){
			holder.tv_price.setText("¥"+productBean.getPriceSubtotal());
		} else {
			holder.tv_price.setText("");
		}

		// Captured in a final local so the anonymous listener can read it; each bind installs a
		// new listener, so a tap always uses the image of the product currently bound.
		final String productImage = productBean.getProductImage();

        // An empty URL is passed to GlideUtils unchanged, with spzwt as the fallback drawable.
        GlideUtils.loadImageRound(context, productImage, R.drawable.spzwt, holder.iv_spu);

		holder.iv_spu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(productImage)){
					ArrayList<String> images = new ArrayList<>();
					images.add(productImage);
					// The cast requires the context to be an Activity; any other Context throws
					// ClassCastException when the image is tapped.
					ShowOriginPicActivity.navigateTo((Activity) context, productImage, images);
				} else {
					Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
				}
			}
		});

        
        return convertView;
    }

    static class CabinViewHolder {
        TextView tv_spu_name;
        TextView tv_product_num;
        TextView tv_product_standard;
        TextView tv_product_barcode;
        ImageView iv_spu;
        TextView tv_price;
    }

    /**
     * Callback interface carrying a row position; an instance is stored through
     * setOnItemUpdateClickListener.
     */
    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener listener){
        this.mOnItemUpdateListener = listener;
    }
}
