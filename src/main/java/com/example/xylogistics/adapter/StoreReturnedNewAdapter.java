/*
 * Fills each row of a returned-goods order list from an OrderReturnedBean.ResultEntity, reusing
 * inflated rows through a view holder kept in the row's tag. getView writes the shop name, a
 * status label and colour chosen from the numeric order state, the order number, the category
 * count, the date, the total and the delivery type, and it loads the shop image rounded. Tapping
 * the image opens a full-size viewer with that one picture. The cancel and reorder buttons show
 * only for state 1 and pass the order id to the listener. Clicks read mListener when they fire, so
 * the listener may be registered before or after rows are bound.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.OrderReturnedBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 退货单列表
 */
public class StoreReturnedNewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied, so the adapter shows whatever the list holds when
     * the list view asks for rows. It must not be null, because getCount reads its size.
     */
    private List<OrderReturnedBean.ResultEntity> list;

    public StoreReturnedNewAdapter(Context context, List<OrderReturnedBean.ResultEntity> list) {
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
        // The id is the row position, so it changes when the list is reordered or shrinks and does
        // not identify an order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: the layout is inflated, every child is looked up
        // once, and the holder is stored in the tag. A recycled row gets its holder back from the
        // tag, so every field below must be set again on each call or the row would show an
        // earlier order's data.
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order_info, null);
            holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.iv_store = convertView.findViewById(R.id.iv_store);
            holder.tv_orderNo = convertView.findViewById(R.id.tv_orderNo);
            holder.tv_orderKind = convertView.findViewById(R.id.tv_orderKind);
            holder.tv_orderKindTip = convertView.findViewById(R.id.tv_orderKindTip);
            holder.tv_createDate = convertView.findViewById(R.id.tv_createDate);
            holder.tv_totalMoney = convertView.findViewById(R.id.tv_totalMoney);
            holder.tv_cancel_order = convertView.findViewById(R.id.tv_cancel_order);
            holder.tv_reorder = convertView.findViewById(R.id.tv_reorder);

            convertView.setTag(holder);
        }

        // The listeners created below capture this entity. They are replaced on every bind, so a
        // reused row always acts on the order it currently shows.
        OrderReturnedBean.ResultEntity infoBean = list.get(position);
        //设置Item数据

        // 设置商户名称
        holder.tv_store_name.setText(infoBean.getShopName());

        // 设置订单状态
        int status = infoBean.getOrderState();
        // Each listed state sets both the label text and its colour. For example, state 1 gives
        // the pending-submit label in red, and it is the only state that also reveals the two
        // buttons further down.
        switch (status) {
            case 3:
                holder.tv_status.setText("未接单");
                holder.tv_status.setTextColor(Color.parseColor("#B388FF"));//粉紫色
                break;
            case -1:
                holder.tv_status.setText("已取消");
                holder.tv_status.setTextColor(Color.parseColor("#546E7A"));
                break;
            case 1:
                holder.tv_status.setText("待提交");
                holder.tv_status.setTextColor(Color.parseColor("#D50000"));//红色
                break;
            case 2:
                holder.tv_status.setText("待指派");
                holder.tv_status.setTextColor(Color.parseColor("#0288D1"));//蓝色
                break;
            case 4:
                holder.tv_status.setText("派送中");
                holder.tv_status.setTextColor(Color.parseColor("#00796B"));
                break;
            case 5:
                holder.tv_status.setText("已投放");
                holder.tv_status.setTextColor(Color.parseColor("#26C6DA"));
                break;
            case -2:
                holder.tv_status.setText("已拒绝");
                holder.tv_status.setTextColor(Color.parseColor("#455A64"));
                break;
            case 6:
                holder.tv_status.setText("待入库");
                holder.tv_status.setTextColor(Color.parseColor("#1677FF"));
                break;
            case 7:
                holder.tv_status.setText("已入库");
                holder.tv_status.setTextColor(Color.parseColor("#F57F17"));
                break;
        }

        // 设置订单编号
        holder.tv_orderNo.setText(infoBean.getOrderOrgin());

        // 设置订单种类
        holder.tv_orderKind.setText("共 "+infoBean.getSaleType()+" 类商品");

        // 设置下单时间
        holder.tv_createDate.setText(infoBean.getOrderDate());

        // 设置合计总额
        holder.tv_totalMoney.setText("合计：" + "¥" + infoBean.getMoney());

        //加载商户头像
        GlideUtils.loadImageRound(context, infoBean.getShopImage(), holder.iv_store);
        //查看原图
        holder.iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> pics=new ArrayList<>();
                pics.add(infoBean.getShopImage());
                // The context must be an Activity for this cast to work. The viewer receives the
                // image URL both as the selected picture and as a one-item list.
                ShowOriginPicActivity.navigateTo((Activity) context,infoBean.getShopImage(),pics);
            }
        });
        
        // The delivery type is compared as a string, so only an exact "1" gives the
        // shared-delivery label. Null or any other value gives the merchant-delivery label.
        if ("1".equals(infoBean.getDeliveryType())){
            holder.tv_orderKindTip.setText("共享配送");
        }else {
            holder.tv_orderKindTip.setText("商行配送");
        }
        // 待提交的退货单可取消、重新下单
        holder.tv_cancel_order.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // Visibility is set in both directions on every bind, so a recycled row that once showed
        // state 1 hides the buttons again.
        holder.tv_reorder.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been registered, the tap is ignored.
                if (mListener != null) {
                    mListener.cancelOrder(infoBean.getOrderId());
                }
            }
        });
        holder.tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.reorder(infoBean.getOrderId());
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views found at inflation, so rebinding a recycled row needs no
     * further findViewById lookups.
     */
    static class CabinViewHolder {
        TextView tv_store_name;//商户名称
        TextView tv_status;//订单状态
        ImageView iv_store;//商户头像
        TextView tv_orderNo;//订单编号
        TextView tv_orderKind;//订单种类
        TextView tv_orderKindTip;//订单种类
        TextView tv_createDate;//下单时间
        TextView tv_totalMoney;//合计总额
        TextView tv_cancel_order;//取消订单
        TextView tv_reorder;//重新下单
    }

    /**
     * 为外界页面提供点击事件回调
     */
    public interface OnItemClickListener {

        /**
         * 取消订单点击
         */
        void cancelOrder(String orderNo);

        /**
         * 再来一单点击
         */
        void reorder(String orderNo);
    }

    /**
     * This field is package-visible and may be null; the click handlers check it each time they
     * fire.
     */
    OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
