/*
 * Shows one product as a bottom sheet where the user adjusts unit quantities in four recycler
 * lists and types a remark. onCreate binds the views, fills them from the bean, sizes them and
 * wires events, in that order. One AddProductAdapter and three GiftsProductAdapter instances all
 * share the one ProductBean, so each edit lands in the object the caller passed in. Adapter tips
 * and data-change events are forwarded to the caller's OnProductClickListener, while keyboard
 * requests are served by the dialog through one lazily fetched InputMethodManager. Confirming
 * hands the bean back through onSureSelect.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.AddProductAdapter;
import com.example.xylogistics.adapter.GiftsProductAdapter;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * Bottom sheet that edits the given ProductBean in place. The adapters change quantities on the
 * bean itself, so closing (the close button, the back key or an outside touch) restores them from
 * each unit's original number, while confirming keeps them.
 */
public class BottomAddProductDialog extends Dialog {

    /**
     * Used to inflate the layout, read the screen width and fetch the input method service; it is
     * also handed to every adapter.
     */
    private Context mContext;
    private TextView tv_product_name;
    private LinearLayout ll_container,ll_product;
    private TextView tv_rmb;
    private ImageView iv_product;
    private TextView tv_product_price,tv_product_size,tv_product_barcode;
    private RecyclerView recycleView;
    private TextView tv_units_sum;
    private TextView tv_chenlie;
    private TextView tv_give,tv_exchange;
    private EditText et_remark;
    private Button btn_sure;
    /**
     * The caller's bean, held by reference and passed to all four adapters, so their quantity
     * changes are visible to the caller even before confirm.
     */
    private ProductBean productBean;
    private AddProductAdapter productAdapter;
    private GiftsProductAdapter giftsAdapter,giveAdapter,exchangeAdapter;
    private RelativeLayout rl_product_detail;
    private RecyclerView recycle_gifts,recycle_give,recycle_exchange;
    private RelativeLayout rl_close;
    private ImageView iv_close;
    private NestedScrollView nestedScrollView;
    private TextView tv_product_info,tv_give_info,tv_remark_info;

    /**
     * May stay null; the confirm button and each forwarding callback check it, so the sheet still
     * works without one but reports nothing and saves no remark.
     */
    private OnProductClickListener listener;
    /**
     * Null until the first keyboard request and set back to null whenever the sheet closes; this
     * decides which branch showSoftInput takes and whether hideSoftInput does anything.
     */
    private InputMethodManager imm;
    private LinearLayout ll_give_info;
    private boolean isCalculateStock = true;//默认计算库存

    /**
     * Only stores the arguments; the views are built later in onCreate, which Dialog runs on the
     * first show().
     */
    public BottomAddProductDialog(Context context, ProductBean bean) {
        super(context, R.style.dialog);
        mContext =context;
        productBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product,null);
        setContentView(contentView);

        // setContentView must come first: a view inflated with a null root has no layout params,
        // and only once the window holds it does it have params whose width can be widened to the
        // full screen width in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // 设置宽度为屏幕的宽度
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // 设置为底部对齐
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 添加动画
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

        // Order matters: initData and fitScreen use the views bound by initView, and initEvent
        // attaches listeners to the adapters initData creates, so running it earlier would
        // dereference null adapters.
        initView(contentView);
        initData();
        fitScreen();
        initEvent();
    }

    private void initView(View contentView) {
        tv_product_name = contentView.findViewById(R.id.tv_product_name);
        ll_container = contentView.findViewById(R.id.ll_container);
        tv_rmb = contentView.findViewById(R.id.tv_rmb);
        iv_product = contentView.findViewById(R.id.iv_product);
        tv_product_price = contentView.findViewById(R.id.tv_product_price);
        tv_product_size = contentView.findViewById(R.id.tv_product_size);
        tv_product_barcode = contentView.findViewById(R.id.tv_product_barcode);
        recycleView = contentView.findViewById(R.id.recycleView);
        tv_units_sum = contentView.findViewById(R.id.tv_units_sum);
        tv_chenlie = contentView.findViewById(R.id.tv_chenlie);
        tv_give = contentView.findViewById(R.id.tv_give);
        et_remark = contentView.findViewById(R.id.et_remark);
        btn_sure = contentView.findViewById(R.id.btn_sure);
        rl_product_detail = contentView.findViewById(R.id.rl_product_detail);
        recycle_gifts = contentView.findViewById(R.id.recycle_gifts);
        recycle_give = contentView.findViewById(R.id.recycle_give);
        rl_close = contentView.findViewById(R.id.rl_close);
        iv_close = contentView.findViewById(R.id.iv_close);
        nestedScrollView = contentView.findViewById(R.id.nestedScrollView);
        tv_product_info = contentView.findViewById(R.id.tv_product_info);
        tv_give_info = contentView.findViewById(R.id.tv_give_info);
        tv_remark_info = contentView.findViewById(R.id.tv_remark_info);
        ll_give_info = contentView.findViewById(R.id.rl_give_info);
        ll_product = contentView.findViewById(R.id.ll_product);
        tv_exchange = contentView.findViewById(R.id.tv_exchange);
        recycle_exchange = contentView.findViewById(R.id.recycle_exchange);
    }

    private void initData() {
        GlideUtils.loadImageNoRound(mContext, productBean.getProductImage(),R.drawable.spzwt,iv_product);
        tv_product_price.setText(productBean.getProductPrice()+"/"+productBean.getProductUom());
        tv_product_size.setText("规格: "+productBean.getProductStandard());
        tv_product_barcode.setText("条码: "+productBean.getBarcode());
        tv_units_sum.setText("转换率: "+productBean.getUnits_change());
        tv_product_name.setText(productBean.getProductName());

        //回显已有的备注信息
        if (!TextUtils.isEmpty(productBean.getNote())) {
            et_remark.setText(productBean.getNote());
        }else {
            et_remark.setText("");
        }

        // Each adapter receives the same bean and the stock flag as it stands at this moment; this
        // one is laid out as a vertical list.
        productAdapter = new AddProductAdapter(mContext,productBean,isCalculateStock);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(productAdapter);

        // The three GiftsProductAdapter instances are built alike except for the number 1, 2 or 3
        // passed here, and each uses a two-column grid.
        giftsAdapter = new GiftsProductAdapter(mContext,productBean,1,isCalculateStock);
        recycle_gifts.setLayoutManager(new GridLayoutManager(mContext,2));
        recycle_gifts.setAdapter(giftsAdapter);

        giveAdapter = new GiftsProductAdapter(mContext,productBean,2,isCalculateStock);
        recycle_give.setLayoutManager(new GridLayoutManager(mContext,2));
        recycle_give.setAdapter(giveAdapter);

        exchangeAdapter = new GiftsProductAdapter(mContext,productBean,3,isCalculateStock);
        recycle_exchange.setLayoutManager(new GridLayoutManager(mContext,2));
        recycle_exchange.setAdapter(exchangeAdapter);
    }

    private void initEvent() {
        // Taps on the container, the product area or the give-info area close the keyboard, which
        // only works once imm has been set by a keyboard request from an adapter.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        ll_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        ll_give_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the remark is not saved and nothing is reported, yet the
                // quantity edits already on the bean stay, because the restore path is not run.
                if (listener != null) {
                    //点击确认后，保存备注信息
                    String remark = et_remark.getText().toString();
                    // Only a non-empty remark overwrites the note, so emptying the box leaves the
                    // bean's earlier note in place.
                    if (!TextUtils.isEmpty(remark)) {
                        productBean.setNote(remark);
                    }
                    listener.onSureSelect(productBean);
                }
                // dismiss() does not fire the OnCancelListener set below, so confirming never runs
                // the quantity reset.
                dismiss();
                // Clearing imm makes the first keyboard request after the sheet reopens fetch the
                // service again and take the toggle branch.
                imm = null;
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数量还原到之前的数量
                List<ProductUnitBean> result_units = productBean.getResult_units();
                // For each main unit its quantity is reset, then the first entry with the same
                // units_id in each of the three extra lists is reset too; extra-list entries whose
                // id matches no main unit keep their edited value. For example, a main unit with
                // originalSelectNum 2 that was edited to 5 goes back to 2, and so do its matching
                // entries.
                for (int j=0;j<result_units.size();j++){
                    ProductUnitBean unit = result_units.get(j);
                    String units_id = unit.getUnits_id();
                    unit.getSelectNun();
                    unit.getUnits_money();

                    unit.setSelectNun(unit.getOriginalSelectNum());

                    //还原陈列的子单位的数量
                    for (int i=0;i<productBean.getResult_units_cl().size();i++){
                        ProductUnitBean productUnitBean = productBean.getResult_units_cl().get(i);
                        if (units_id.equals(productUnitBean.getUnits_id())) {
                            productUnitBean.setSelectNun(productUnitBean.getOriginalSelectNum());
                            // break stops at the first match, so a later entry with a duplicate id
                            // is left as edited.
                            break;
                        }
                    }

                    //还原赠送的子单位的数量
                    for (int i=0;i<productBean.getResult_units_zs().size();i++){
                        ProductUnitBean productUnitBean = productBean.getResult_units_zs().get(i);
                        if (units_id.equals(productUnitBean.getUnits_id())) {
                            productUnitBean.setSelectNun(productUnitBean.getOriginalSelectNum());
                            break;
                        }
                    }

                    //还原换货的子单位的数量
                    for (int i=0;i<productBean.getResult_units_dh().size();i++){
                        ProductUnitBean productUnitBean = productBean.getResult_units_dh().get(i);
                        if (units_id.equals(productUnitBean.getUnits_id())) {
                            productUnitBean.setSelectNun(productUnitBean.getOriginalSelectNum());
                            break;
                        }
                    }
                }
                dismiss();
                imm = null;
            }
        });
        // The back key and an outside touch close the sheet as the close button does.
        setOnCancelListener(dialog -> rl_close.performClick());

        // Tips and data-change events go straight to the caller, while keyboard requests stay
        // inside the dialog; this listener, unlike the gift adapters' one, has no hide callback.
        productAdapter.setOnItemClickListener(new AddProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String msg) {
                if (listener != null) {
                    listener.onProductTipMessage(msg);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }

        });

        // The three gift-adapter listeners are identical: tips and data changes go to the caller,
        // and both show and hide keyboard requests are handled by this dialog.
        giftsAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String msg) {
                if (listener != null) {
                    listener.onProductTipMessage(msg);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() { hideSoftInput(); }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        giveAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String msg) {
                if (listener != null) {
                    listener.onProductTipMessage(msg);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() { hideSoftInput(); }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        exchangeAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String msg) {
                if (listener != null) {
                    listener.onProductTipMessage(msg);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() { hideSoftInput(); }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

    }

    /**
     * Takes effect only if called before the first show(), because initData reads the flag once
     * when it builds the adapters.
     */
    public void setIsCalculateStock(boolean calculateStock){
        isCalculateStock = calculateStock;
    }

    /**
     * The first call after opening only fetches the service and toggles the keyboard (show flags
     * 0, hide flag HIDE_NOT_ALWAYS) without targeting editText; only later calls show it for that
     * field.
     */
    private void showSoftInput(EditText editText){
        if (imm==null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            imm.showSoftInput(editText, 0);
        }
    }

    private void showSoftInput(){
        if (imm==null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            imm.showSoftInput(getWindow().getDecorView(), 0);
        }
    }

    /**
     * Does nothing while imm is null, that is before any keyboard request since the sheet last
     * closed; otherwise hides the keyboard for this dialog's window.
     */
    private void hideSoftInput(){
        if (imm!=null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * All text sizes and layout params here go through ViewCalculateUtil with the numbers given;
     * this must run after initView, since it uses the bound fields.
     */
    private void fitScreen() {
        ViewCalculateUtil.setTextSize(tv_chenlie,12);
        ViewCalculateUtil.setTextSize(tv_give,12);
        ViewCalculateUtil.setTextSize(tv_exchange,12);
        ViewCalculateUtil.setTextSize(tv_units_sum,12);
        ViewCalculateUtil.setTextSize(et_remark,15);
        ViewCalculateUtil.setTextSize(tv_product_info,12);
        ViewCalculateUtil.setTextSize(tv_give_info,12);
        ViewCalculateUtil.setTextSize(tv_remark_info,12);
        ViewCalculateUtil.setTextSize(btn_sure,14);
        ViewCalculateUtil.setTextSize2(tv_rmb,13);
        ViewCalculateUtil.setTextSize2(tv_product_size,13);
        ViewCalculateUtil.setTextSize2(tv_product_barcode,13);
        ViewCalculateUtil.setTextSize(tv_product_price,15);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_product,70,70,15,15,15,15,false);
        ViewCalculateUtil.setViewRelativeLayoutParam(rl_product_detail,ViewGroup.LayoutParams.MATCH_PARENT,70,15,0,0,0,false);

        ViewCalculateUtil.setViewRelativeLayoutParam(tv_product_size,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,5,0,0,0,false);
        ViewCalculateUtil.setViewLinearLayoutParam(ll_container,ViewGroup.LayoutParams.MATCH_PARENT,561,0,0,0,0,false);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_close,24,24,0,0,0,0,false);
    }

    /**
     * The field is read when each event fires, not in onCreate, so the listener can be set before
     * or after show().
     */
    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    //实现点击的接口
    public interface OnProductClickListener{
        void onSureSelect(ProductBean productDTO);
        void onProductTipMessage(String msg);
        void notifyDataChange();
    }
}
