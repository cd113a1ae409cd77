/*
 * Shows a full-width sheet at the bottom of the screen with one returned product's sale order,
 * batch, production date and note, all taken from the ProductBean given to the constructor.
 * onCreate sizes and places the window and then calls initView. initView fills the labels and
 * wires three taps: the confirm button closes the sheet, the underlined order name opens the order
 * details screen, and the note shows its text in a toast.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CargoReturnDetailBean;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;

/**
 * 描    述：底部的弹框——订单信息Dialog
 */
public class BottomReturnOrderInfoDialog extends Dialog {

    private TextView tv_sale_order;
    private TextView tv_batch;
    private TextView tv_date;
    private TextView tv_remark;
    private TextView tv_sure;
    private Context mContext;
    /**
     * Read in initView during onCreate, so it must be non-null by the first show.
     */
    private CargoReturnDetailBean.ResultBean.ProductBean productBean;

    public BottomReturnOrderInfoDialog(Context context, CargoReturnDetailBean.ResultBean.ProductBean productBean) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productBean = productBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_return_order_info, null);
        setContentView(view);
        //获取当前Activity所在的窗体
        Window window = getWindow();
        //设置Dialog的宽度为手机屏幕
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is set to the screen's pixel width after setContentView, which is what gives
        // the inflated view layout params to edit.
        DisplayMetrics dm1 = mContext.getResources().getDisplayMetrics();
        int screenWidth1 = dm1.widthPixels;
        params.width = screenWidth1;
        view.setLayoutParams(params);
        //设置dialog的位置在底部
        window.setGravity(Gravity.BOTTOM);
        //设置dialog的动画
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //点击空白处可以消失
        this.setCanceledOnTouchOutside(true);

        initView(view);
    }

    private void initView(View view) {
        tv_sale_order = view.findViewById(R.id.tv_sale_order);
        tv_batch = view.findViewById(R.id.tv_batch);
        tv_date = view.findViewById(R.id.tv_date);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_sure = view.findViewById(R.id.tv_sure);

        tv_sale_order.setText(productBean.getOrderName());
        // setFlags replaces the paint's flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        tv_sale_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_sale_order.getPaint().setAntiAlias(true);//抗锯齿

        tv_batch.setText(productBean.getBatchNumber());
        tv_date.setText(productBean.getProductDate());
        tv_remark.setText(productBean.getProductNote());

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the product's order id under the key "orderId" and closes the sheet after
                // starting the activity.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", productBean.getOrderId());
                Intent intent = new Intent(mContext, StoresTheOrderDetailsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is toasted only when non-empty; the toast is created with null text and
                // filled by setText before it is shown.
                if (!TextUtils.isEmpty(productBean.getProductNote())) {
                    Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText(productBean.getProductNote()); // 修改显示的内容
                    toast.show();
                }
            }
        });

    }

}
