/*
 * Bottom-anchored dialog that lists, for one product, a quantity text for each handling category
 * found in its back-data entries and offers a return action. initView binds the widgets, initData
 * reveals one row for each recognised isFree code ("0", "1", "3", "4") and hides the return button
 * when isBack is "2", and initEvent wires the return and close buttons. Tapping return reports
 * true to the listener and closes the dialog, while the other button only closes it.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackDataBean;
import com.example.xylogistics.bean.ProductBean;

import java.util.List;

/**
 * Dialog:选择处理方式
 */
public class BottomAddNewProductTipMessageDialog extends Dialog {

    private Context mContext;
    private OnProductTipClickListener listener;

    private TextView tv_back, tv_ps, tv_zs, tv_cl, tv_dh, tv_sure;
    private LinearLayout ll_ps, ll_zs, ll_cl, ll_dh;
    /**
     * Only "2" hides the return button; any other value leaves it as the layout defines it.
     */
    private String isBack;//2：不可退货

    private ProductBean productBean;

    public BottomAddNewProductTipMessageDialog(Context context, ProductBean productBean, String isBack, OnProductTipClickListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.listener = listener;
        this.productBean = productBean;
        this.isBack = isBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product_new_tip_message, null);
        setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);

        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_ps = (TextView) view.findViewById(R.id.tv_ps);
        tv_zs = (TextView) view.findViewById(R.id.tv_zs);
        tv_cl = (TextView) view.findViewById(R.id.tv_cl);
        tv_dh = (TextView) view.findViewById(R.id.tv_dh);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        ll_ps = (LinearLayout) view.findViewById(R.id.ll_ps);
        ll_zs = (LinearLayout) view.findViewById(R.id.ll_zs);
        ll_cl = (LinearLayout) view.findViewById(R.id.ll_cl);
        ll_dh = (LinearLayout) view.findViewById(R.id.ll_dh);
    }

    private void initData() {

        // getBackData must not return null, or the loop throws NullPointerException.
        List<BackDataBean> backData = productBean.getBackData();
        // Each entry fills the row for its code; a repeated code overwrites the earlier text, and
        // codes such as "2" or unknown values are skipped, leaving their rows as the layout
        // defines them.
        for (int i = 0; i < backData.size(); i++) {
            BackDataBean backDataBean = backData.get(i);
            String isFree = backDataBean.getIsFree();
            if("0".equals(isFree)){
                ll_ps.setVisibility(View.VISIBLE);
                tv_ps.setText(backDataBean.getUomChangeSale());
            }else if("1".equals(isFree)){
                ll_zs.setVisibility(View.VISIBLE);
                tv_zs.setText(backDataBean.getUomChangeSale());
            }else if("3".equals(isFree)){
                ll_cl.setVisibility(View.VISIBLE);
                tv_cl.setText(backDataBean.getUomChangeSale());
            }else if("4".equals(isFree)){
                ll_dh.setVisibility(View.VISIBLE);
                tv_dh.setText(backDataBean.getUomChangeSale());
            }
        }

        if ("2".equals(isBack)) {
            tv_back.setVisibility(View.GONE);
        }

    }

    private void initEvent() {
        // Dismisses only when a listener is set, so without one, tapping return does nothing.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureSelect(true);
                    dismiss();//点击之后，关闭弹出框
                }
            }
        });

        // Closes without notifying the listener.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//点击之后，关闭弹出框
            }
        });
    }

    //设置监听
    public void setOnItemClickListener(OnProductTipClickListener listener) {
        // Replaces the listener passed to the constructor.
        this.listener = listener;
    }

    //退货按钮的点击监听
    public interface OnProductTipClickListener {
        /**
         * This class only ever passes true.
         */
        void onSureSelect(boolean isBack);
    }
}
