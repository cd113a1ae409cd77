/*
 * Read-only bottom sheet that shows details of one product. The sale-order and batch fields are
 * fixed to "-" and the date is left empty, while the remark shows the product's note, or "-" when
 * the note is empty. Tapping the remark shows the full note in a short toast, and the confirm
 * button only dismisses the dialog.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;

/**
 * @ClassName BottomOrderInfoDialog
 */

public class BottomOrderInfoDialog extends Dialog{
    private Context mContext;
    private ProductDetailBean.ResultBean.ProductBean productBean;
    private TextView tv_sale_order,tv_batch,tv_date,tv_remark,tv_sure;


    public BottomOrderInfoDialog(Context context, ProductDetailBean.ResultBean.ProductBean productBean) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productBean = productBean;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_order_info, null);
        setContentView(view);


        // The view gets layout params only once setContentView has attached it, so it is widened
        // to the screen width after that call.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        initView(view);
    }

    private void initView(View view){
        tv_sale_order = view.findViewById(R.id.tv_sale_order);
        tv_batch = view.findViewById(R.id.tv_batch);
        tv_date = view.findViewById(R.id.tv_date);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_sure = view.findViewById(R.id.tv_sure);

        tv_sale_order.setText("-");
        tv_batch.setText("-");
        tv_date.setText("");
        // TextUtils.isEmpty is true for both a null note and an empty note, so either one shows
        // the placeholder.
        if (TextUtils.isEmpty(productBean.getNote())){
            tv_remark.setText("-");
        }else{
            tv_remark.setText(productBean.getNote());
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty note shows no toast, in line with the "-" placeholder set above.
                if (!TextUtils.isEmpty(productBean.getNote())){
                    Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    toast.setText(productBean.getNote());
                    toast.show();
                }

            }
        });
    }


}
