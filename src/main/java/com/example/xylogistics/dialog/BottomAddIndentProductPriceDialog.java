/*
 * Bottom-anchored dialog that shows one product's picture, name, barcode and spec and lets the
 * user enter one price for it. onCreate inflates the layout at full screen width, then runs
 * initView, initData and initEvent in that order, because the later two use the widget fields the
 * first one binds. initData pre-fills the price from the product's last unit and limits what can
 * be typed. On confirm, the typed price is multiplied by each unit's units_sum and written back
 * into the same ProductBean's unit list, which is then passed to the listener before the dialog
 * closes.
 */
package com.example.xylogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog:商品定价
 */
public class BottomAddIndentProductPriceDialog extends Dialog {

    /**
     * Used for inflating, toasts and the picture viewer; the image click casts it to Activity, so
     * any other Context would throw ClassCastException there.
     */
    private Context mContext;
    private OnProductTipClickListener listener;

    private ImageView iv_product;
    private TextView tv_product_name;
    private TextView tv_product_barcode;
    private TextView tv_product_size;
    private TextView tv_units_sum;
    private RelativeLayout rl_close;
    private TextView tv_plan_type;
    private LinearLayout ll_plan_price;
    private EditText et_price;
    private TextView tv_unit, tv_unit_name;
    private TextView btn_reset, btn_sure;

    /**
     * Only the value "1" makes initData set the pricing title and show the price row, and nothing
     * in this class changes it.
     */
    private String type = "1";
    /**
     * Shared with the caller and changed in place: confirming overwrites the prices inside its
     * resultUnits list, so the caller sees new prices even if no listener is set.
     */
    private ProductBean productBean;

    public BottomAddIndentProductPriceDialog(Context context, ProductBean productBean, OnProductTipClickListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.listener = listener;
        this.productBean = productBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_indent_produc_pricet, null);
        setContentView(view);

        // Stretches the root view to the screen width in pixels and pins the window to the bottom
        // with the action-sheet animation style.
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
        iv_product = (ImageView) view.findViewById(R.id.iv_product);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_product_barcode = (TextView) view.findViewById(R.id.tv_product_barcode);
        tv_product_size = (TextView) view.findViewById(R.id.tv_product_size);
        rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        tv_plan_type = (TextView) view.findViewById(R.id.tv_plan_type);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_units_sum = (TextView) view.findViewById(R.id.tv_units_sum);
        ll_plan_price = (LinearLayout) view.findViewById(R.id.ll_plan_price);
        et_price = (EditText) view.findViewById(R.id.et_price);
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        btn_reset = (TextView) view.findViewById(R.id.btn_reset);
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
    }

    private void initData() {

        //加载商品图片
        GlideUtils.loadImageRound(mContext, productBean.getProductImage(),
                R.drawable.icon_defalut_picture, iv_product);

        // The viewer gets getMainImg, not the thumbnail's getProductImage, both as the current URL
        // and as the only entry of the list.
        iv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(productBean.getMainImg());
                ShowOriginPicActivity.navigateTo((Activity) mContext, productBean.getMainImg(), urlList);

            }
        });

        tv_units_sum.setText(productBean.getUomChange());

        tv_product_size.setText("规格: " + productBean.getProductStandard());

        tv_product_barcode.setText("条码: " + productBean.getBarcode());

        tv_product_name.setText(productBean.getProductName());
        // Clicks are turned off while the full-name popup is open and turned back on 200 ms after
        // it closes, so a tap that closes the popup does not reopen it at once.
        tv_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_product_name.setClickable(false);
                TipToastPopupWindowDialog tipToastPopupWindowDialog = new TipToastPopupWindowDialog(mContext, productBean.getProductName());
                tipToastPopupWindowDialog.showAsDropDown(tv_product_name, 0, 0);
                tipToastPopupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //每次显示与隐藏后,延迟200毫秒后再恢复点击事件.
                        BaseApplication.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_product_name.setClickable(true);
                            }
                        }, 200);
                    }
                });
            }
        });

        if ("1".equals(type)) {
            tv_plan_type.setText("商品定价");
            ll_plan_price.setVisibility(View.VISIBLE);
        }

        List<ProductUnitBean> resultUnits = productBean.getResultUnits();
        if (resultUnits != null && resultUnits.size() > 0) {

            // The last unit in the list is the one being priced: its name labels the field and its
            // stored price fills it.
            tv_unit_name.setText(resultUnits.get(resultUnits.size() - 1).getUnits());

            double price = resultUnits.get(resultUnits.size() - 1).getPrice();
            // A zero price becomes only the hint "0.0", so the field stays empty and confirm asks
            // for input; 21.5 instead becomes the text "21.5".
            if (price == 0) {
                et_price.setHint("" + price);
            } else {
                et_price.setText("" + price);
            }

            //显示输入框中原有的值,设置光标在最后
            et_price.setSelection(et_price.getText().toString().length());

        }

        //设置小数位数控制
        EditInputFilter editInputFilter = new EditInputFilter();
        // Sets the upper limit on entered values; the over-limit callback is empty, so the user
        // gets no message about it.
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double value) {

            }
        });
        // setFilters replaces every filter on the field, including any set in the layout.
        et_price.setFilters(new InputFilter[]{editInputFilter});

    }

    private void initEvent() {
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String price = et_price.getText().toString();
                // Empty text and any value that parses to zero, such as "0" or "0.00", get the
                // same prompt and leave the product untouched.
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(mContext, "请输入价格", Toast.LENGTH_LONG).show();
                    return;
                }

                if (Double.parseDouble(price) == 0) {
                    Toast.makeText(mContext, "请输入价格", Toast.LENGTH_LONG).show();
                    return;
                }

                double priceNum = Double.parseDouble(price);

                //云仓单位
                List<ProductUnitBean> resultUnits = productBean.getResultUnits();
                if (resultUnits != null) {
                    for (int i = 0; i < resultUnits.size(); i++) {

                        //云仓的最大含量（箱：1,瓶：6）
                        Integer unitsSum = Integer.valueOf(resultUnits.get(i).getUnits_sum());

                        //相乘的结果：箱：1*21.50,瓶：6*21.50
                        double multiply = MathUtils.multiply(unitsSum, Double.valueOf(priceNum));

                        // The last unit is overwritten too, so if its units_sum is 6, reopening
                        // the dialog for the same bean pre-fills 129.0 rather than 21.5.
                        resultUnits.get(i).setPrice(multiply);

                    }
                }

                //提交价格
                if (listener != null) {
                    // The listener gets the same ProductBean object whose unit prices were just
                    // changed.
                    listener.onSureSelect(productBean);
                }

                // Closes whether or not a listener was set.
                dismiss();//点击之后，关闭弹出框
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text; the stored unit prices stay as they were until confirm is
                // pressed.
                et_price.setText("");
                //设置光标在最后
                et_price.setSelection(et_price.getText().toString().length());
            }
        });
    }

    //设置监听
    public void setOnItemClickListener(OnProductTipClickListener listener) {
        // Replaces the listener passed to the constructor.
        this.listener = listener;
    }

    //确认价格的监听
    public interface OnProductTipClickListener {
        /**
         * Called once per confirm, after every unit's price has been recomputed.
         */
        void onSureSelect(ProductBean productBean);
    }
}
