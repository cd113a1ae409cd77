/*
 * Binds each sale-order line to a row: the product name, the amount due, and, only when the
 * adapter's state is 3, a row with the collected amount. Tapping the name shows its full text in a
 * popup anchored below it. The name view is made unclickable while the popup is up and is turned
 * back on through the application's main handler 200 ms after the popup is dismissed. setState
 * does not refresh the list, so the state has to be set before rows are bound.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.CollectionOrderDetailBean;
import com.example.xylogistics.dialog.TipToastPopupWindowDialog;

import java.util.List;

/**
 * 订单 商品项
 */
public class CollectionOrderDetailAdapter extends BaseAdapter<CollectionOrderDetailBean.SaleOrdersBean> {
    /**
     * Defaults to 0; only the value 3 makes convert show the collected-amount row, and any other
     * value hides it.
     */
    private int state;

    public CollectionOrderDetailAdapter(Context mContext, List<CollectionOrderDetailBean.SaleOrdersBean> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, CollectionOrderDetailBean.SaleOrdersBean bean) {
        holder.setText(R.id.tv_product_name, bean.getName());

        holder.getView(R.id.tv_product_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks further taps on the name so a second popup is not stacked on the one
                // already open.
                holder.getView(R.id.tv_product_name).setClickable(false);
                //显示PopupWindow
                TipToastPopupWindowDialog toastPopupWindowDialog = new TipToastPopupWindowDialog(mContext,bean.getName());
                toastPopupWindowDialog.showAsDropDown(holder.getView(R.id.tv_product_name), 0, 0);
                toastPopupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BaseApplication.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.getView(R.id.tv_product_name).setClickable(true);
                            }
                        }, 200);//延时200毫秒后恢复可点击
                    }
                });
            }
        });

        // Concatenating with an empty string turns the numeric amount into a String for setText.
        holder.setText(R.id.tv_collection, bean.getNeedMoney() + "");

        if (state == 3) {
            holder.getView(R.id.ll_collection_has).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_collection_has, bean.getCollectionMoney() + "");
        } else {
            holder.getView(R.id.ll_collection_has).setVisibility(View.GONE);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

}
