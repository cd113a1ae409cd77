/*
 * Shows store-rejection orders in a ListView, one row per result entity of a rejection bean.
 * getView recycles rows through a tagged holder. It fills shop name, rejection order number,
 * total, rejection type, date and the original sales order number. It then turns the numeric order
 * state into a status label and colour and loads a rounded shop image.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

/**
 * 门店拒收最新版适配器
 */

public class StoreRejectedNewAdapter extends android.widget.BaseAdapter {

	/**
	 * getCount and getItem read this list directly, so it must not be null.
	 */
	private List<StoreRejectedBean.ResultEntity> list;
	private Context context;

	public StoreRejectedNewAdapter(Context context, List<StoreRejectedBean.ResultEntity> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		final CabinViewHolder vh;
		if (view != null) {
			vh = (CabinViewHolder) view.getTag();
		} else {
			vh = new CabinViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.stores_rejected_order_item, null);
			vh.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
			vh.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status); // 单据状态
			vh.shop_name = (TextView) view.findViewById(R.id.shop_name);
			vh.tv_kind_num = (TextView) view.findViewById(R.id.tv_kind_num);
			vh.tv_date = (TextView) view.findViewById(R.id.tv_date);
			vh.tv_totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
			vh.tv_original_order = (TextView) view.findViewById(R.id.tv_original_order);
			vh.iv_spu = (ImageView) view.findViewById(R.id.iv_spu); //门店图片
			view.setTag(vh);
		}
		StoreRejectedBean.ResultEntity mInfo = list.get(position);
		vh.shop_name.setText(mInfo.getShopName());
		vh.tv_order_num.setText(mInfo.getRefuseOrderNum());
		String refuse_total = mInfo.getRefuse_total();
		// The total is prefixed with the yuan sign as given, with no reformatting, so "128.00"
		// shows as "¥128.00".
		vh.tv_totalPrice.setText("¥" + refuse_total);
		vh.tv_kind_num.setText(mInfo.getRefuseType());
		vh.tv_date.setText(mInfo.getOrderDate());
		vh.tv_original_order.setText("订单号：" + mInfo.getSaleOrderNum());
		// States 1 to 4 read 待审核, 待入库, 已入库 and 已拒绝, each with its own colour resource; the label
		// and colour are set together, so a recycled row changes both.
		if (mInfo.getOrderState() == 1) {
			vh.tv_order_status.setText("待审核");
			vh.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_psz));
		} else if (mInfo.getOrderState() == 2) {
			vh.tv_order_status.setText("待入库");
			vh.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_uncollected));
		} else if (mInfo.getOrderState() == 3) {
			vh.tv_order_status.setText("已入库");
			vh.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_orange));
		} else if (mInfo.getOrderState() == 4) {
			vh.tv_order_status.setText("已拒绝");
			vh.tv_order_status.setTextColor(context.getResources().getColor(R.color.black_35));
		}
		// A null or empty shop image is replaced with the string "http" before loading, so the
		// loader always receives a non-empty address; R.drawable.mdzwt is passed alongside it.
		String shopImage = mInfo.getShopImage();
		if (TextUtils.isEmpty(shopImage)) {
			shopImage = "http";
		}
		//门店图片
		GlideUtils.loadImageRound(context, shopImage, R.drawable.mdzwt, 2, vh.iv_spu);
		return view;
	}

	/**
	 * Static holder for the eight views, which are looked up once per inflated row.
	 */
	static class CabinViewHolder {
		private TextView shop_name, tv_order_num, tv_kind_num, tv_date, tv_totalPrice,
				tv_original_order, tv_order_status;
		private ImageView iv_spu;//门店图片
	}

}
