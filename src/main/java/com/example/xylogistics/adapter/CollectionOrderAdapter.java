/*
 * Binds sale orders that can be picked for a collection, showing the name, amount owed, date and a
 * check icon that reflects the bean's isSelect flag. Tapping the select area flips that flag on
 * the bean itself, redraws the whole list and then calls the registered OnActionListener, so the
 * listener sees the new selection when it reads the data. Tapping the name shows the full name in
 * a popup anchored below it.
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

public class CollectionOrderAdapter extends BaseAdapter<CollectionOrderDetailBean.SaleOrdersBean> {
    /**
     * Optional; while it is null, a selection change only redraws the list.
     */
    private OnActionListener listener;

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public CollectionOrderAdapter(Context mContext, List<CollectionOrderDetailBean.SaleOrdersBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(final Context mContext, final BaseViewHolder holder, final CollectionOrderDetailBean.SaleOrdersBean bean) {
        holder.setText(R.id.tv_product_name, bean.getName());
        //点击名称时弹出完整名称，关闭后稍作延迟再恢复可点击
        holder.getView(R.id.tv_product_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name stays unclickable while its popup is open and becomes clickable again
                // 200 ms after dismissal, through the application's main handler.
                holder.getView(R.id.tv_product_name).setClickable(false);
                TipToastPopupWindowDialog dialog = new TipToastPopupWindowDialog(mContext, bean.getName());
                dialog.showAsDropDown(holder.getView(R.id.tv_product_name), 0, 0);
                dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BaseApplication.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.getView(R.id.tv_product_name).setClickable(true);
                            }
                        }, 200);
                    }
                });
            }
        });
        holder.setText(R.id.tv_amountTotal, bean.getNeedMoney());
        holder.setText(R.id.tv_date, bean.getCreateDate());
        // The icon is worked out from the bean's flag on every bind, so the flag is the only
        // record of the selection.
        if (bean.isSelect()) {
            holder.setImageResource(R.id.iv_select, R.drawable.icon_item_select);
        } else {
            holder.setImageResource(R.id.iv_select, R.drawable.icon_item_unselect);
        }
        holder.getView(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag lives on the data bean, so the selection outlives view recycling and
                // can be read from the list afterwards.
                bean.setSelect(!bean.isSelect());
                // A full refresh rebinds every row, which redraws this row's icon from the new
                // flag before the listener runs.
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onAction();
                }
            }
        });
    }

    public interface OnActionListener {
        void onAction();
    }
}
