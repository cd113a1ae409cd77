/*
 * Binds return-order summaries to ListView rows: shop, order number, product kind, date, address,
 * a coloured status label and a round shop image. The numeric state id selects the label and
 * colour. Only state 1 reveals the button bar holding the cancel and reorder actions. Tapping the
 * image opens ShowOriginPicActivity with that single image, or shows a toast when the order has
 * none. The cancel and reorder buttons pass the order id as a string to the listener given through
 * setOnItemClickListener. With no listener set, those taps do nothing.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackOrderBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BackOrderAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<BackOrderBean.ResultEntity> list;

	public BackOrderAdapter(Context context, List<BackOrderBean.ResultEntity> list) {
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
		// The holder is created once per inflated view and recovered from the tag when the list
		// hands back a recycled row.
		final CabinViewHolder holder;
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.back_order_item, null);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
			holder.rl_btn = (RelativeLayout) convertView.findViewById(R.id.rl_btn);
			holder.tv_reload_order = (TextView) convertView.findViewById(R.id.tv_reload_order);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			convertView.setTag(holder);
		}

		final BackOrderBean.ResultEntity entity = list.get(position);
		holder.shop_name.setText(entity.getShopName());
		holder.tv_order_num.setText(entity.getOrderName());
		holder.tv_kind_num.setText(entity.getProductKind());
		holder.tv_date.setText(entity.getCreateDate());
		holder.tv_address.setText(entity.getAddressStreet());

		// Reset to GONE before the state check because rows are recycled; without it a row that
		// once showed state 1 would keep its buttons for any later order.
		holder.rl_btn.setVisibility(View.GONE);

		// State ids outside 1 to 4 set neither text nor colour, so the label keeps whatever the
		// view held before.
		if (entity.getStateId() == 1) {
			holder.tv_order_status.setText("待提取");
			holder.tv_order_status.setTextColor(Color.parseColor("#E02020"));
			//订单可取消
			holder.rl_btn.setVisibility(View.VISIBLE);
		} else if (entity.getStateId() == 2) {
			holder.tv_order_status.setText("提取中");
			holder.tv_order_status.setTextColor(Color.parseColor("#00796B"));
		} else if (entity.getStateId() == 3) {
			holder.tv_order_status.setText("已提取");
			holder.tv_order_status.setTextColor(Color.parseColor("#1677FF"));
		} else if (entity.getStateId() == 4) {
			holder.tv_order_status.setText("已取消");
			holder.tv_order_status.setTextColor(Color.parseColor("#546E7A"));
		}

		// An empty shop image is replaced by "http" before loading. The click handler uses
		// the original value.
		String image = entity.getShopImage();
		if (TextUtils.isEmpty(image)){
			image = "http";
		}
		GlideUtils.loadImageRound(context, image, R.drawable.mdzwt, holder.iv_spu);

		// The click handler reads the image from the entity again instead of using the replaced
		// value, so an empty image leads to the toast rather than opening the viewer.
		final String finalImage = entity.getShopImage();
		holder.iv_spu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(finalImage)){
					ArrayList<String> images = new ArrayList<>();
					images.add(finalImage);
					// The cast requires the adapter's context to be an Activity; a different
					// Context throws ClassCastException on tap.
					ShowOriginPicActivity.navigateTo((Activity) context, finalImage, images);
				} else {
					Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Each bind stores the position in the tag and captures the same position in the new
		// listener, so the comparison in onClick matches for the current binding.
		holder.tv_cancel.setTag(position);
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((Integer)v.getTag()) == position){
					if (mListener != null)
						mListener.cancelOrder(entity.getOrderId()+"");
				}
			}
		});

		holder.tv_reload_order.setTag(position);
		holder.tv_reload_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((Integer)v.getTag()) == position){
					if (mListener != null)
						mListener.reorder(entity.getOrderId()+"");
				}
			}
		});
		return convertView;
	}

	static class CabinViewHolder {
		TextView shop_name;
		TextView tv_order_num;
		TextView tv_order_status;
		TextView tv_kind_num;
		TextView tv_date;
		TextView tv_address;
		ImageView iv_spu;
		RelativeLayout rl_btn;
		TextView tv_reload_order;
		TextView tv_cancel;
	}

	/**
	 * Callbacks for the two action buttons; each receives the order id concatenated with an empty
	 * string, so an id of 1024 arrives as "1024".
	 */
	public interface OnItemClickListener {
		void cancelOrder(String orderId);
		void reorder(String orderId);
	}
	/**
	 * Package-private and null until setOnItemClickListener is called; both click handlers check
	 * it before use.
	 */
	OnItemClickListener mListener;

	public void setOnItemClickListener(OnItemClickListener listener){
		this.mListener = listener;
	}


}
