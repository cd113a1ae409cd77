/*
 * Lists the products of a store-rejected order, one expandable row per product bean. getView
 * recycles rows through a tagged holder and fills name, barcode, spec and an amount with three
 * decimals. It shows or hides the order-info block from the bean's isShow flag and fills the
 * ordered, rejected and stored counts from the refuse info. Tapping the expand bar only reports
 * the position to the listener set with setOnItemUpdateClickListener; this adapter never changes
 * isShow, so a row changes only after the flag is flipped elsewhere and the list redrawn. Tapping
 * the thumbnail opens the full image.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店拒收订单商品列表适配器
 */

public class StoreRejectedProductsAdapter extends android.widget.BaseAdapter {

	private List<ProductDetailBean.ResultBean.ProductBean> mList;
	private Context context;
	/**
	 * Prints at least one integer digit and exactly three decimals, rounding half-even: 12.5
	 * becomes "12.500" and 0.1236 becomes "0.124".
	 */
	private DecimalFormat df = new DecimalFormat("######0.000");

	public StoreRejectedProductsAdapter(Context context, List<ProductDetailBean.ResultBean.ProductBean> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final CabinViewHolder vh;
		if (view != null) {
			vh = (CabinViewHolder) view.getTag();
		} else {
			vh = new CabinViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.store_rejected_products_item, null);
			vh.tv_spu_name = (TextView) view.findViewById(R.id.tv_spu_name);
			vh.tv_open = (TextView) view.findViewById(R.id.tv_open);
			vh.tv_product_standard = (TextView) view.findViewById(R.id.tv_product_standard);
			vh.tv_product_barcode = (TextView) view.findViewById(R.id.tv_product_barcode);
			vh.ll_order_info = (LinearLayout) view.findViewById(R.id.ll_order_info);
			vh.iv_spu = (ImageView) view.findViewById(R.id.iv_spu);
			vh.iv_spu = (ImageView) view.findViewById(R.id.iv_spu);//商品图片
			vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
			vh.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
			vh.tv_input_num = (TextView) view.findViewById(R.id.tv_input_num);
			vh.tv_reject_num = (TextView) view.findViewById(R.id.tv_reject_num);
			vh.ll_open = (LinearLayout) view.findViewById(R.id.ll_open);
			vh.iv_open = (ImageView) view.findViewById(R.id.iv_open);
			view.setTag(vh);
		}
		final ProductDetailBean.ResultBean.ProductBean bean = mList.get(position);
		vh.tv_spu_name.setText(bean.getProductName());
		vh.tv_product_barcode.setText(bean.getBarcode()); // 商品条码
		vh.tv_product_standard.setText(bean.getProductStandard());
		// getAmount_total must be a numeric string, because parseDouble throws on null or on text
		// that is not a number.
		vh.tv_price.setText(df.format(Double.parseDouble(bean.getAmount_total()))); //价格
		//展开状态切换
		if (!bean.isShow()) {
			vh.ll_order_info.setVisibility(View.GONE); //展开隐藏
			vh.tv_open.setText("展开");
			vh.iv_open.setImageResource(R.drawable.icon_arrow_top_blue);
		} else {
			vh.ll_order_info.setVisibility(View.VISIBLE); //展开隐藏
			vh.tv_open.setText("收起");
			vh.iv_open.setImageResource(R.drawable.icon_arrow_down_product_detail);
		}
		vh.ll_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener must be registered before the user taps, since the field is read
				// without a null check; position is final, so the click reports the row bound
				// here.
				mOnItemUpdateListener.onUpdateClick(position);
			}
		});
		// The thumbnail comes from getProductImage but a tap opens getMainImg, so the list and the
		// full view can show different images.
		GlideUtils.loadImageRound(context, bean.getProductImage(), R.drawable.spzwt, vh.iv_spu);
		vh.iv_spu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String orgin_img = bean.getMainImg();
				if (!TextUtils.isEmpty(orgin_img)) {
					ArrayList<String> mImgList = new ArrayList<>();
					mImgList.add(orgin_img);
					// The context passed to the constructor must be an Activity for this cast.
					ShowOriginPicActivity.navigateTo((Activity) context, orgin_img, mImgList);
				} else {
					Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
				}
			}
		});
		ProductDetailBean.RefuseInfoBean refuseInfo = bean.getRefuseInfo();
		// With no refuse info the three counts are cleared, so a recycled row does not keep the
		// previous product's numbers.
		if (refuseInfo != null) {
			vh.tv_order_num.setText(refuseInfo.getRefuseTotalNum()); //下单
			vh.tv_reject_num.setText(refuseInfo.getRefuseNum()); //拒收
			vh.tv_input_num.setText(refuseInfo.getRefusePutInNum()); //入库
		} else {
			vh.tv_order_num.setText("");
			vh.tv_reject_num.setText("");
			vh.tv_input_num.setText("");
		}
		return view;
	}

	static class CabinViewHolder {
		private TextView tv_spu_name, tv_price, tv_order_num, tv_reject_num, tv_input_num, tv_open,
				tv_product_standard, tv_product_barcode;
		private ImageView iv_spu, iv_open;//商品图片
		private LinearLayout ll_order_info, ll_open;
	}

	private DecimalFormat df1 = new DecimalFormat("######0");

	/**
	 * Set only through setOnItemUpdateClickListener and null until then.
	 */
	private onItemUpdateListener mOnItemUpdateListener;

	public interface onItemUpdateListener {
		void onUpdateClick(int position);
	}

	public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {

		this.mOnItemUpdateListener = mOnItemUpdateListener;
	}
}
