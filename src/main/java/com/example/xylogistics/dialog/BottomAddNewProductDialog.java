/*
 * Shows a bottom-sheet dialog where the user sets quantities for one product and confirms. It has
 * unit rows for sale, plus display, give and exchange sections and a remark. Four adapters edit
 * the caller's ProductBean directly, while a Gson snapshot taken at construction is kept for
 * restoring unit prices. The setters must be called before show(), because onCreate reads them as
 * it runs initView, initData, fitScreen and initEvent in that order. On confirm, when back data
 * applies, each section's total is checked against its stock; then the note and any restored
 * prices are written and the bean goes to OnProductClickListener.onSureSelect. Closing only
 * signals a data change.
 */
package com.example.xylogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.adapter.AddProductAdapter;
import com.example.xylogistics.adapter.GiftsProductAdapter;
import com.example.xylogistics.bean.BackDataBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two views of the same product: productBean, which the adapters and buttons edit directly,
 * and oldProductBean, a detached copy read only by the restore-price link; each selection section
 * is a RecyclerView with its own adapter over productBean.
 */
public class BottomAddNewProductDialog extends Dialog {

    private TextView btn_sure;
    private TextView tv_chenlie;
    private TextView tv_give;
    private TextView tv_product_name, tv_rmb, tv_product_price;
    private LinearLayout ll_container;
    private ImageView iv_product;
    private TextView tv_product_size;
    private TextView tv_product_barcode;
    private RecyclerView recycleView;
    private TextView tv_units_sum;

    /**
     * Only "1" turns on the back-data visibility rules in initData and the stock check in
     * calculateBackProduct; the default "2" leaves both off.
     */
    private String isBack = "2";

    private AddProductAdapter productAdapter;
    private Context mContext;
    private ProductBean productBean;
    private ProductBean oldProductBean;
    private EditText et_remark;
    private OnProductClickListener listener;
    private RelativeLayout rl_product_detail, rl_close;
    private RecyclerView recycle_gifts, recycle_give, recycle_exchange;
    private ImageView iv_close;
    private NestedScrollView nestedScrollView;
    private TextView tv_product_info, tv_give_info, tv_remark_info;
    private LinearLayout ll_give_info, ll_product;
    private GiftsProductAdapter giftsAdapter, giveAdapter, exchangeAdapter;
    /**
     * Passed to all four adapters when initData creates them, so changing it after the dialog is
     * shown does not reach them.
     */
    private boolean isCalculateStock = true;
    private BottomAddNewProductTipMessageDialog tipMessageDialog;

    private TextView btn_reset;

    /**
     * Fetched lazily by the first showSoftInput call and set back to null on dismiss, so
     * hideSoftInput does nothing until the keyboard has been requested once in a showing.
     */
    private InputMethodManager imm;
    private TextView tv_exchange;
    private LinearLayout ll_gifts, ll_give, ll_exchange;
    /**
     * Read once during onCreate by initView and initData and passed to the product adapter there,
     * so it must be set before show for those to see it; calculateBackProduct reads it again at
     * confirm time.
     */
    private String createOrderType = "1";
    private TextView tv_recover_price;
    /**
     * Set by tapping tv_recover_price and cleared by reset; while set, confirm overwrites every
     * sale unit's money with its price.
     */
    private boolean isRecoedOriginalPrice = false;

    //判断是否退货单据选择的商品
    public boolean isReturnOrder = false;

    /**
     * The Gson round trip builds a new object graph, so oldProductBean keeps the incoming values,
     * while productBean is the very object the caller passed and sees every edit.
     */
    public BottomAddNewProductDialog(Context context, ProductBean bean) {
        super(context, R.style.dialog);
        this.mContext = context;
        oldProductBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean), ProductBean.class);
        productBean = bean;
    }

    public void setIsReturnOrder(boolean isReturnOrder) {
        this.isReturnOrder = isReturnOrder;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product_new, null);
        this.setContentView(view);
        // Width is forced to the full screen width and the window anchored to the bottom, which
        // gives the sheet its edge-to-edge placement and slide animation.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        params.width = mScreenWidth;
        view.setLayoutParams(params);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);

        // initView must bind the views before initData fills them and creates the adapters, and
        // initEvent registers listeners on those adapters, so running it before initData would
        // dereference null adapters.
        initView(view);
        initData();
        fitScreen();
        initEvent();
    }

    private void initView(View view) {
        tv_product_name = view.findViewById(R.id.tv_product_name);
        ll_container = view.findViewById(R.id.ll_container);
        tv_rmb = view.findViewById(R.id.tv_rmb);
        iv_product = view.findViewById(R.id.iv_product);
        tv_product_price = view.findViewById(R.id.tv_product_price);
        tv_product_size = view.findViewById(R.id.tv_product_size);
        tv_product_barcode = view.findViewById(R.id.tv_product_barcode);
        recycleView = view.findViewById(R.id.recycleView);
        tv_units_sum = view.findViewById(R.id.tv_units_sum);
        tv_chenlie = view.findViewById(R.id.tv_chenlie);
        tv_give = view.findViewById(R.id.tv_give);
        et_remark = view.findViewById(R.id.et_remark);
        btn_sure = view.findViewById(R.id.btn_sure);
        rl_product_detail = view.findViewById(R.id.rl_product_detail);
        recycle_gifts = view.findViewById(R.id.recycle_gifts);
        recycle_give = view.findViewById(R.id.recycle_give);
        rl_close = view.findViewById(R.id.rl_close);
        iv_close = view.findViewById(R.id.iv_close);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        tv_product_info = view.findViewById(R.id.tv_product_info);
        tv_give_info = view.findViewById(R.id.tv_give_info);
        tv_remark_info = view.findViewById(R.id.tv_remark_info);
        ll_give_info = view.findViewById(R.id.rl_give_info);
        ll_product = view.findViewById(R.id.ll_product);
        tv_exchange = view.findViewById(R.id.tv_exchange);
        recycle_exchange = view.findViewById(R.id.recycle_exchange);
        ll_gifts = view.findViewById(R.id.ll_gifts);
        ll_give = view.findViewById(R.id.ll_give);
        ll_exchange = view.findViewById(R.id.ll_exchange);
        btn_reset = view.findViewById(R.id.btn_reset);
        tv_recover_price = view.findViewById(R.id.tv_recover_price);
        // Underlines the restore-price link; it shows only for createOrderType "1", "2" or "5",
        // decided once here from the value set before show.
        tv_recover_price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_recover_price.getPaint().setAntiAlias(true);//抗锯齿
        if (createOrderType.equals("1") || createOrderType.equals("2") || createOrderType.equals("5")) {
            tv_recover_price.setVisibility(View.VISIBLE);
        } else {
            tv_recover_price.setVisibility(View.GONE);
        }
    }

    private void initData() {
        GlideUtils.loadImageRound(mContext, productBean.getProductImage(), R.drawable.spzwt, iv_product);
        if (productBean.getProductUom() != null) {
            // A present unit of measure is appended after a slash, e.g. price "12.5" with uom
            // "box" shows "12.5/box"; with a null uom only the price shows.
            tv_product_price.setText(productBean.getProductPrice() + "/" + productBean.getProductUom());
        } else {
            tv_product_price.setText(productBean.getProductPrice());
        }

        tv_product_size.setText("商品规格: " + productBean.getProductStandard());
        tv_product_barcode.setText("商品条码: " + productBean.getBarcode());
        // Concatenating an empty string makes the value a String, so setText treats it as text and
        // never as a resource id.
        tv_units_sum.setText(productBean.getUomChange() + "");
        tv_product_name.setText(productBean.getProductName());

        // An empty or null note clears the field so the remark box shows no leftover text.
        if (!TextUtils.isEmpty(productBean.getNote())) {
            et_remark.setText(productBean.getNote());
        } else {
            et_remark.setText("");
        }

        // Every adapter works on the same productBean; the three GiftsProductAdapter instances get
        // section numbers 1, 2 and 3, and a one-column GridLayoutManager lays each out as a
        // vertical list.
        productAdapter = new AddProductAdapter(mContext, productBean, isCalculateStock);
        productAdapter.setCreateOrderType(createOrderType);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(productAdapter);

        giftsAdapter = new GiftsProductAdapter(mContext, productBean, 1, isCalculateStock);
        recycle_gifts.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycle_gifts.setAdapter(giftsAdapter);

        giveAdapter = new GiftsProductAdapter(mContext, productBean, 2, isCalculateStock);
        recycle_give.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycle_give.setAdapter(giveAdapter);

        exchangeAdapter = new GiftsProductAdapter(mContext, productBean, 3, isCalculateStock);
        recycle_exchange.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycle_exchange.setAdapter(exchangeAdapter);

        // Return orders hide all three extra sections; the back-data block below runs afterward
        // and can make some visible again.
        if (isReturnOrder) {
            ll_gifts.setVisibility(View.GONE);
            ll_give.setVisibility(View.GONE);
            ll_exchange.setVisibility(View.GONE);
        }

        //根据还货数据中的商品类型显示赠送、陈列、兑换区域
        if ("1".equals(isBack)
                && !"7".equals(createOrderType)) {
            // Each back-data entry's isFree code marks a section with returned stock: "3" shows
            // ll_gifts, "1" shows ll_give and "4" shows ll_exchange, and sections without a
            // matching entry are hidden. Entries coded "0" and "3" show only ll_gifts. With null
            // or empty back data, the visibility already set stays.
            if (productBean.getBackData() != null && productBean.getBackData().size() > 0) {
                List<BackDataBean> backData = productBean.getBackData();
                boolean zs = false, cl = false, dh = false;
                for (int i = 0; i < backData.size(); i++) {
                    String isFree = backData.get(i).getIsFree();
                    if ("1".equals(isFree)) {
                        zs = true;
                    } else if ("4".equals(isFree)) {
                        dh = true;
                    } else if ("3".equals(isFree)) {
                        cl = true;
                    }
                }

                if (cl) {
                    ll_gifts.setVisibility(View.VISIBLE);
                } else {
                    ll_gifts.setVisibility(View.GONE);
                }

                if (zs) {
                    ll_give.setVisibility(View.VISIBLE);
                } else {
                    ll_give.setVisibility(View.GONE);
                }

                if (dh) {
                    ll_exchange.setVisibility(View.VISIBLE);
                } else {
                    ll_exchange.setVisibility(View.GONE);
                }

            }
        }
    }

    private void initEvent() {
        iv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productImage = productBean.getProductImage();
                ArrayList<String> list = new ArrayList<>();
                list.add(productImage);
                if (!TextUtils.isEmpty(productImage)) {
                    // The cast needs the dialog to have been built with an Activity context; the
                    // viewer gets a one-element list holding the same image.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, productImage, list, 1);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the container, product block or give-info block only dismiss the
                // keyboard.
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
                // With no listener set, confirm just dismisses; the quantity edits already made on
                // the shared bean remain.
                if (listener != null) {
                    //判断数量是否超过还货数量
                    if (calculateBackProduct()) {
                        return;
                    }

                    String string = et_remark.getText().toString();
                    // A blank remark leaves any existing note on the bean unchanged instead of
                    // clearing it.
                    if (!TextUtils.isEmpty(string)) {
                        productBean.setNote(string);
                    }

                    //点击确定的时候判断有无回复原价设置，有的话说明该商品使用总价，把单位的金额设置为回复时的金额
                    if (isRecoedOriginalPrice) {
                        // Each sale unit's money is replaced by its price and flagged with
                        // recoverPrice, so the bean handed on carries the restored prices rather
                        // than edited amounts.
                        List<ProductUnitBean> result_units = productBean.getResult_units();
                        for (int i = 0; i < result_units.size(); i++) {
                            ProductUnitBean unitBean = result_units.get(i);
                            unitBean.setUnits_money(unitBean.getPrice());
                            unitBean.setRecoverPrice(true);
                        }
                    }

                    // The listener receives the same instance the caller passed to the
                    // constructor, now holding all edits.
                    listener.onSureSelect(productBean);
                }
                dismiss();
                // Dropping the manager means the next showing fetches it again on its first
                // keyboard request.
                imm = null;
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the reset loop runs and is enabled again at the
                // end.
                btn_reset.setClickable(false);
                productAdapter.setIsResetData(true);

                List<ProductUnitBean> result_units = productBean.getResult_units();
                for (int i = 0; i < result_units.size(); i++) {
                    ProductUnitBean productUnitBean = result_units.get(i);
                    String unitsId = productUnitBean.getUnits_id();
                    // Each sale unit's quantity is set to zero, its money returns to the recorded
                    // value and its restore flag is cleared. Then the first unit with the same
                    // units_id in each of the display, give and exchange lists is zeroed too. A
                    // unit in those lists with no matching id in result_units keeps its quantity.
                    productUnitBean.setSelectNun(0);
                    productUnitBean.setUnits_money(productUnitBean.getRecord_units_money());
                    productUnitBean.setRecoverPrice(false);
                    // Cleared inside the loop, so with an empty result_units the restore flag
                    // keeps its previous value.
                    isRecoedOriginalPrice = false;

                    for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                        ProductUnitBean new_productUnitBean = productBean.getResult_units_cl().get(j);
                        String new_unitsId = new_productUnitBean.getUnits_id();
                        if (unitsId.equals(new_unitsId)) {
                            new_productUnitBean.setSelectNun(0);
                            break;
                        }
                    }

                    for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                        ProductUnitBean new_productUnitBean = productBean.getResult_units_zs().get(j);
                        String new_unitsId = new_productUnitBean.getUnits_id();
                        if (unitsId.equals(new_unitsId)) {
                            new_productUnitBean.setSelectNun(0);
                            break;
                        }
                    }

                    for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                        ProductUnitBean new_productUnitBean = productBean.getResult_units_dh().get(j);
                        String new_unitsId = new_productUnitBean.getUnits_id();
                        if (unitsId.equals(new_unitsId)) {
                            new_productUnitBean.setSelectNun(0);
                            break;
                        }
                    }
                }

                // All four adapters are refreshed because reset changed lists each of them reads.
                productAdapter.notifyDataSetChanged();
                giftsAdapter.notifyDataSetChanged();
                giveAdapter.notifyDataSetChanged();
                exchangeAdapter.notifyDataSetChanged();
                et_remark.setText("");
                btn_reset.setClickable(true);
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing saves no remark and runs no check, but quantity edits are already on the
                // shared bean, so the listener is told to refresh; the product adapter's pending
                // handler messages are cleared before dismissing.
                if (listener != null) {
                    listener.notifyDataChange();
                }
                productAdapter.clearHandleMessage();
                dismiss();
                imm = null;
            }
        });

        // Adapter callbacks are forwarded: tip messages and data changes go to the dialog's
        // listener when one is set, and keyboard requests go to showSoftInput; the three
        // GiftsProductAdapter listeners below do the same and also route itemHideSoftInput to
        // hideSoftInput.
        productAdapter.setOnItemClickListener(new AddProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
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

        giftsAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        giveAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        exchangeAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        tv_recover_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还原商品
                ProductBean recoverBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(oldProductBean), ProductBean.class);
                // A fresh copy of the snapshot is deserialized on each tap, so the snapshot is
                // never handed out and can be restored from again; only the sale units are
                // replaced, and the display, give and exchange lists keep their current
                // selections.
                productBean.getResult_units().clear();
                productBean.getResult_units().addAll(recoverBean.getResult_units());
                // Setting the flag makes confirm write each unit's price into its money.
                isRecoedOriginalPrice = true;
                productAdapter.setData(productBean);
            }
        });

    }

    /**
     * Returns true when a section's selected total exceeds the stock of the matching back-data
     * entry, after showing one toast. The check runs only when isBack is "1", back data is
     * non-empty and createOrderType is neither "2" nor "3"; in every other case it returns false.
     */
    private boolean calculateBackProduct() {
        boolean isTip = false;
        List<BackDataBean> backData = productBean.getBackData();
        if ("1".equals(isBack)) {
            if (backData != null && backData.size() > 0 && !"2".equals(createOrderType) && !"3".equals(createOrderType)) {
                //根据是售卖商品，还是赠送商品，还是陈列商品，还是兑换商品进行数量判断
                int sale_num = 0;
                // Each section total is the sum of units_sum × selectNun, e.g. sale units with
                // units_sum 12 and selectNun 2, plus units_sum 1 and selectNun 3, give 24 + 3 =
                // 27.
                List<ProductUnitBean> result_units = productBean.getResult_units();
                for (int i = 0; i < result_units.size(); i++) {
                    ProductUnitBean productUnitBean = result_units.get(i);
                    int selectNun = productUnitBean.getSelectNun();
                    int unitsSum = productUnitBean.getUnits_sum() * selectNun;
                    sale_num += unitsSum;
                }

                int gifts_num = 0;
                List<ProductUnitBean> result_units_zs = productBean.getResult_units_zs();
                for (int i = 0; i < result_units_zs.size(); i++) {
                    ProductUnitBean productUnitBean = result_units_zs.get(i);
                    int selectNun = productUnitBean.getSelectNun();
                    int unitsSum = productUnitBean.getUnits_sum() * selectNun;
                    gifts_num += unitsSum;
                }

                int display_num = 0;
                List<ProductUnitBean> result_units_cl = productBean.getResult_units_cl();
                for (int i = 0; i < result_units_cl.size(); i++) {
                    ProductUnitBean productUnitBean = result_units_cl.get(i);
                    int selectNun = productUnitBean.getSelectNun();
                    int unitsSum = productUnitBean.getUnits_sum() * selectNun;
                    display_num += unitsSum;
                }

                int exchange_num = 0;
                List<ProductUnitBean> result_units_dh = productBean.getResult_units_dh();
                for (int i = 0; i < result_units_dh.size(); i++) {
                    ProductUnitBean productUnitBean = result_units_dh.get(i);
                    int selectNun = productUnitBean.getSelectNun();
                    int unitsSum = productUnitBean.getUnits_sum() * selectNun;
                    exchange_num += unitsSum;
                }

                // Each entry is matched to a total by its isFree code. Its stock is parsed as a
                // double and truncated, so "25.9" allows 25 and the total of 27 above triggers the
                // sale toast. The loop breaks at the first overrun, so at most one toast shows.
                // Codes other than 0, 1, 3 and 4 are ignored, and a stock that is not a number
                // makes parseDouble throw.
                for (int j = 0; j < backData.size(); j++) {
                    //还货数量
                    BackDataBean backDataBean = backData.get(j);
                    //商品类型，0售卖、1赠送、3陈列、4兑换
                    String isFree = backDataBean.getIsFree();
                    String stock = backDataBean.getStock();
                    if ("0".equals(isFree)) {
                        if (sale_num > (int) Double.parseDouble(stock)) {
                            isTip = true;
                            Toast.makeText(mContext, "配送数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else if ("1".equals(isFree)) {
                        // Give quantities come from result_units_zs and display quantities from
                        // result_units_cl, matching isFree "1" and "3".
                        if (gifts_num > (int) Double.parseDouble(stock)) {
                            isTip = true;
                            Toast.makeText(mContext, "赠送数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else if ("3".equals(isFree)) {
                        if (display_num > (int) Double.parseDouble(stock)) {
                            isTip = true;
                            Toast.makeText(mContext, "陈列数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else if ("4".equals(isFree)) {
                        if (exchange_num > (int) Double.parseDouble(stock)) {
                            isTip = true;
                            Toast.makeText(mContext, "兑换数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            }
        }

        return isTip;
    }

    //计算所选商品的总数量
    private int calculateSelectProductNum(ProductBean productBean) {
        int selectNum = 0;
        List<ProductUnitBean> result_units = productBean.getResult_units();
        for (int i = 0; i < result_units.size(); i++) {
            ProductUnitBean productUnitBean = result_units.get(i);
            int selectNun = productUnitBean.getSelectNun();
            if (selectNun != 0) {
                int mulNum = MathUtils.multiplyInt(selectNun, productUnitBean.getUnits_sum());
                selectNum += mulNum;
            }
        }

        List<ProductUnitBean> result_units_cl = productBean.getResult_units_cl();
        for (int i = 0; i < result_units_cl.size(); i++) {
            ProductUnitBean productUnitBean = result_units_cl.get(i);
            int selectNun = productUnitBean.getSelectNun();
            if (selectNun != 0) {
                int mulNum = MathUtils.multiplyInt(selectNun, productUnitBean.getUnits_sum());
                selectNum += mulNum;
            }
        }

        List<ProductUnitBean> result_units_zs = productBean.getResult_units_zs();
        for (int i = 0; i < result_units_zs.size(); i++) {
            ProductUnitBean productUnitBean = result_units_zs.get(i);
            int selectNun = productUnitBean.getSelectNun();
            if (selectNun != 0) {
                int mulNum = MathUtils.multiplyInt(selectNun, productUnitBean.getUnits_sum());
                selectNum += mulNum;
            }
        }

        List<ProductUnitBean> result_units_dh = productBean.getResult_units_dh();
        for (int i = 0; i < result_units_dh.size(); i++) {
            ProductUnitBean productUnitBean = result_units_dh.get(i);
            int selectNun = productUnitBean.getSelectNun();
            if (selectNun != 0) {
                int mulNum = MathUtils.multiplyInt(selectNun, productUnitBean.getUnits_sum());
                selectNum += mulNum;
            }
        }

        return selectNum;
    }

    /**
     * Must be called before show, since onCreate passes the value to the adapters it creates.
     */
    public void setIsCalculateStock(boolean isCalculateStock) {
        this.isCalculateStock = isCalculateStock;
    }

    /**
     * Must likewise be called before show for initView and initData to use it;
     * calculateBackProduct reads the latest value at confirm time.
     */
    public void setCreateOrderType(String createOrderType) {
        this.createOrderType = createOrderType;
    }

    /**
     * The first call only obtains the manager and toggles the keyboard without targeting editText;
     * later calls show it for the given field.
     */
    private void showSoftInput(EditText editText) {
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(editText, 0);
        }
    }

    private void showSoftInput() {
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(getWindow().getDecorView(), 0);
        }

    }

    /**
     * Hides the keyboard through the dialog window's token; it does nothing before the manager has
     * been fetched.
     */
    private void hideSoftInput() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 规范屏幕
     */
    private void fitScreen() {
        // Text sizes and view dimensions are passed as fixed values to ViewCalculateUtil for each
        // view.
        ViewCalculateUtil.setTextSize(tv_chenlie, 14);
        ViewCalculateUtil.setTextSize(tv_give, 14);
        ViewCalculateUtil.setTextSize(tv_exchange, 14);
        ViewCalculateUtil.setTextSize(tv_units_sum, 14);
        ViewCalculateUtil.setTextSize(et_remark, 15);
        ViewCalculateUtil.setTextSize(tv_product_info, 14);
        ViewCalculateUtil.setTextSize(tv_give_info, 14);
        ViewCalculateUtil.setTextSize(tv_remark_info, 15);
        ViewCalculateUtil.setTextSize(btn_sure, 14);

        ViewCalculateUtil.setTextSize2(tv_rmb, 13);
        ViewCalculateUtil.setTextSize2(tv_product_size, 13);
        ViewCalculateUtil.setTextSize2(tv_product_barcode, 13);
        ViewCalculateUtil.setTextSize(tv_product_price, 18);

        ViewCalculateUtil.setViewRelativeLayoutParam(iv_product, 70, 70, 15, 15, 15, 15, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(rl_product_detail, -1, 70, 15, 0, 0, 0, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_close, 24, 24, 0, 0, 0, 0, false);
        // Return orders, which hide the three extra sections in initData, get the smaller
        // container height.
        if (isReturnOrder) {
            ViewCalculateUtil.setViewLinearLayoutParam(ll_container, -1, 425, 0, 0, 0, 0, false);
        } else {
            ViewCalculateUtil.setViewLinearLayoutParam(ll_container, -1, 561, 0, 0, 0, 0, false);
        }
    }

    /**
     * Only one listener is kept and a later call replaces it; it can be set after show, since
     * every callback checks it when fired.
     */
    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * onProductTipMessage relays adapter messages, notifyDataChange fires on adapter changes and
     * on close, and onSureSelect fires after a confirm that passes the stock check, carrying the
     * edited bean.
     */
    public interface OnProductClickListener {
        void onProductTipMessage(String message);

        void notifyDataChange();

        void onSureSelect(ProductBean productBean);
    }


}
