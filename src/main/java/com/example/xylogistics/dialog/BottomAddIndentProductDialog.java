/*
 * Shows one product's units in a bottom sheet and lets the user set a count for each unit. Counts
 * are written into the ProductUnitBean objects from productBean.getResultUnits(). Row events from
 * the adapter are forwarded to OnProductClickListener. Confirming copies selectNun into
 * originalSelectNum. Closing with the close button or through cancel() copies originalSelectNum
 * back into selectNun, so an edit lasts only if it was confirmed first.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.IndentAddProductUnitAdapter;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

/**
 * 订货商品数量 at the bottom: one row per unit of the product (resultUnits), counts written into
 * the bean itself. 确定 needs a count above 0 and keeps the counts; closing puts every unit back
 * to its originalSelectNum; 重置 sets all counts to 0.
 */
public class BottomAddIndentProductDialog extends Dialog {

    private Context mContext;
    private ProductBean productBean;
    /**
     * May stay null. Every call through it is guarded, so without a listener the dialog still
     * works but reports nothing.
     */
    private OnProductClickListener listener;
    private IndentAddProductUnitAdapter unitAdapter;

    public BottomAddIndentProductDialog(Context context, ProductBean productBean) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productBean = productBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_main_order_product, null);
        setContentView(view);
        // After setContentView the view has layout params. Widening them to the screen width in
        // pixels and setting bottom gravity makes the sheet span the whole bottom edge.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // initView must run first, because initEvent registers on unitAdapter and initView is
        // where unitAdapter is created.
        initView(view);
        initEvent(view);
    }

    private void initView(View view) {
        ImageView iv_product = view.findViewById(R.id.iv_product);
        GlideUtils.loadImageRound(mContext, productBean.getProductImage(), R.drawable.icon_defalut_picture, iv_product);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(productBean.getProductName());
        ((TextView) view.findViewById(R.id.tv_product_size)).setText("规格: " + productBean.getProductStandard());
        ((TextView) view.findViewById(R.id.tv_product_barcode)).setText("条码: " + productBean.getBarcode());
        ((TextView) view.findViewById(R.id.tv_units_sum)).setText(productBean.getUomChange());

        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built from getResultUnits(), the same getter units() calls. The counts
        // typed into rows are what the buttons below sum, reset and restore.
        unitAdapter = new IndentAddProductUnitAdapter(mContext, productBean.getResultUnits());
        recycleView.setAdapter(unitAdapter);
    }

    private void initEvent(View view) {
        unitAdapter.setOnItemClickListener(new IndentAddProductUnitAdapter.OnItemClickListener() {
            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }

            @Override
            public void toggleSoftInput(EditText et_edit) {
                // Shows the keyboard while the row's field has focus, and hides it by that field's
                // window token once focus leaves.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (et_edit.hasFocus()) {
                    imm.showSoftInput(et_edit, 0);
                } else {
                    imm.hideSoftInputFromWindow(et_edit.getWindowToken(), 0);
                }
            }

            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }
        });

        view.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数量还原到之前的数量
                for (ProductUnitBean unit : units()) {
                    // Undoes every edit since the last confirm. dismiss() does not go through
                    // cancel(), so the restore has to be repeated here.
                    unit.setSelectNun(unit.getOriginalSelectNum());
                }
                if (listener != null) {
                    // Tells the caller to refresh, because the counts may have just reverted.
                    listener.notifyDataChange();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProductUnitBean unit : units()) {
                    // Sets every count to 0 and redraws only the rows. The caller is not told and
                    // originalSelectNum is left alone, so closing after a reset brings back the
                    // last confirmed counts.
                    unit.setSelectNun(0);
                }
                unitAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectNum = 0;
                for (ProductUnitBean unit : units()) {
                    selectNum += unit.getSelectNun();
                }
                // A sum of 0 keeps the dialog open and sends a tip. For example, counts 0 and 2
                // sum to 2 and pass, while all zeros stop here.
                if (selectNum == 0) {
                    if (listener != null) {
                        listener.onProductTipMessage("请选择商品数量");
                    }
                    return;
                }
                // The confirmed counts are what a later close goes back to.
                for (ProductUnitBean unit : units()) {
                    unit.setOriginalSelectNum(unit.getSelectNun());
                }
                if (listener != null) {
                    // Runs after originalSelectNum is updated, so the caller receives counts that
                    // a later close will keep.
                    listener.onSureSelect(productBean);
                }
                dismiss();
            }
        });
    }

    /**
     * Dialog calls this for cancel actions such as the back key. It restores the counts the same
     * way the close button does, then closes.
     */
    @Override
    public void cancel() {
        //数量还原到之前的数量
        for (ProductUnitBean unit : units()) {
            unit.setSelectNun(unit.getOriginalSelectNum());
        }
        if (listener != null) {
            listener.notifyDataChange();
        }
        super.cancel();
    }

    /**
     * Reads the list from productBean on every call instead of keeping its own reference.
     */
    private List<ProductUnitBean> units() {
        return productBean.getResultUnits();
    }

    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * onProductTipMessage carries messages from the dialog or from a row. notifyDataChange follows
     * a count change or a revert. onSureSelect hands over the product after a confirm with a
     * nonzero total.
     */
    public interface OnProductClickListener {
        void onProductTipMessage(String message);

        void notifyDataChange();

        void onSureSelect(ProductBean productBean);
    }
}
