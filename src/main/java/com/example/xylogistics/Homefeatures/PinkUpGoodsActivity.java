/*
 * Builds and submits a pickup order for one shop, kept in two lists: products picked against the
 * order and products given for free. The product picker activity returns a whole list as JSON, and
 * a bottom dialog edits one row at a time. Edits, deletes and duplicates keep a per-product stock
 * figure in step with shared caches on BaseApplication, one per list. The shared product cache is
 * cleared when the screen opens and both caches when it is destroyed. Submitting validates the
 * shop, delivery type, quantities and, for orderType 1, the remaining amount, then flattens every
 * selected unit of both lists into one request.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.PinkUpOrderProductAdapter;
import com.example.xylogistics.adapter.SendGiveProductAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.bean.RequestSubmitSendOrderBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.SalemanBean;
import com.example.xylogistics.bean.SendOrderActivonEvent;
import com.example.xylogistics.dialog.BottomAddNewPickUpProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.ModifyPriceDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Lifecycle order matters: initView binds the views that initData fills, and initEvent attaches
 * listeners to adapters that only exist once initData has run.
 */
public class PinkUpGoodsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout img_back;
    private TextView tv_title;
    private NestedScrollView scrollView;
    private Get2Api server;  //服务器请求
    /**
     * Always prints three decimals, so a total of 33 shows as "33.000" and 0 as "0.000".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    private Context mContext;

    private LinearLayout ll_client_info;
    private TextView tv_client_name;
    private LinearLayout ll_send_type;
    private TextView tv_send_type;  //送货方式
    private EditText et_remark;
    private TextView tv_product_kind;
    private TextView tv_product_price;
    private TextView tv_product_price_edit;
    private TextView tv_add;  //添加商品
    private TextView tv_submit;
    private RecyclerView recycleView;
    private String shopName;
    private String shopId;
    /**
     * Rebuilt from zero on each amountInTotal call from the main units of selectProductList only;
     * give products never add to it.
     */
    private double totalPrice;   //提货商品总价
    /**
     * Only ever set to an empty string in amountInTotal, which also blanks tv_product_price on
     * every recount.
     */
    private String editAmountMoney; //自定义订货总金额

    private LinearLayout ll_warehouse; //仓库
    private TextView tv_warehouse;
    private LinearLayout ll_remainTotal; //剩余提货金额
    private TextView tv_remainTotal;

    /**
     * Rows shown by pinkUpProductAdapter; the same list object is handed to the adapter, so it
     * must be changed in place (clear and addAll) rather than reassigned, or the adapter would
     * keep showing the old list.
     */
    private List<ProductBean> selectProductList; //提货商品
    private PinkUpOrderProductAdapter pinkUpProductAdapter;

    private TowCommomDialog commitDialog;
    private ModifyPriceDialog modifyPriceDialog;

    /**
     * Read from the launching intent with a default of 1; only the value 1 shows the remaining
     * amount and checks it at submit time.
     */
    private int orderType;  //1. 提货订单  2.其它
    /**
     * Kept as a string from the intent (default "0") and parsed with Double.parseDouble only in
     * checkSaleOrder; it is also handed on to the edit dialog and the product picker.
     */
    private String remainTotal;  //剩余提货金额

    private String flag;
    private String countermanId;  //业务员

    private List<SalemanBean> salemanList;
    private List<String> mSelectSalemanList;

    /**
     * Filled in initData from the stored supplierKind and offered by the warehouse chooser.
     */
    private List<String> warehouseList; //共享仓，商行仓
    /**
     * Rebuilt in initData and again each time a warehouse is chosen, so its options follow both
     * supplierKind and the current warehouse.
     */
    private List<String> sendTypeList; //共享配送，商行配送，客户自提

    /**
     * One dialog field is shared by both lists; each edit callback returns early while it is still
     * showing, so only one row can be edited at a time.
     */
    private BottomAddNewPickUpProductDialog bottomAddProductDialog;

    /**
     * Only onActivityResult checks this code; when it comes back with RESULT_OK it carries a new
     * shopId and shopName.
     */
    private static final int REQUEST_ADD_STORE = 0;
    /**
     * Used when the product picker is started from tv_add; its result replaces the list that tag
     * points at.
     */
    private static final int REQUEST_ADD_PRODUCT = 1;
    private static final int REQUEST_SCAN_CODE = 2;

    private TextView tv_send;  //送货
    private TextView tv_give;  //赠送
    private LinearLayout ll_send;  //送货fl布局
    private LinearLayout ll_give;  //赠送fl布局
    private TextView tv_give_product_kind; //赠送商品种类数量
    private RecyclerView recycleView_give;   //赠送商品列表
    /**
     * Rows shown by sendGiveProductAdapter; like selectProductList it is only changed in place so
     * the adapter keeps seeing the same object.
     */
    private List<ProductBean> giveProductList = new ArrayList<>(); //赠送商品
    private SendGiveProductAdapter sendGiveProductAdapter;
    private TextView tv_give_info_tip; //无赠送商品时的提示语
    /**
     * Turned true by every edit, delete, duplicate and picker result; the back button asks for
     * confirmation only while it is true.
     */
    private boolean isUpdateCreateOrder = false;
    /**
     * Starts as "2"; only the value "1" turns on stock calculation in the edit dialog and clears
     * the products when the shop changes.
     */
    private String isBack = "2";
    /**
     * Becomes empty after a warehouse change, which makes checkSaleOrder stop with a prompt until
     * a delivery type is chosen again.
     */
    private String type = "1";  //1：共享配送，2：客户自提，3：商行配送
    private String floorKind = "1";  //1：共享仓，2：商行仓
    /**
     * Set by the "add" chooser just before the picker opens and read again when the result
     * returns, so the result lands in the list the user chose.
     */
    private String tag = "1"; //1:提货商品 2： 赠送商品
    private boolean isCopyAndReload = false;

    /**
     * Empty unless the intent supplies one; always sent with the submit request.
     */
    private String orderId = "";
    /**
     * Labels for the add chooser; choosing the second one sets tag to "2", anything else sets tag
     * to "1".
     */
    private List<String> actionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the base activity's activity list before any view work.
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_pink_up_goods);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // The three init steps must run in this order: views first, then lists and adapters, then
        // listeners that use those adapters.
        initView();
        initData();
        initEvent();
        // The service is only read in requestCreateSaleOrder, which needs a confirmed dialog
        // first, so assigning it after initEvent is enough.
        server = BaseApplication.gatService();
    }

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        scrollView = findViewById(R.id.scrollView);

        ll_client_info = findViewById(R.id.ll_client_info);
        tv_client_name = findViewById(R.id.tv_client_name);
        ll_send_type = findViewById(R.id.ll_send_type);
        tv_send_type = findViewById(R.id.tv_send_type);
        et_remark = findViewById(R.id.et_remark);
        tv_product_kind = findViewById(R.id.tv_product_kind);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_product_price_edit = findViewById(R.id.tv_product_price_edit);
        tv_add = findViewById(R.id.tv_add);
        tv_submit = findViewById(R.id.tv_submit);
        recycleView = findViewById(R.id.recycleView);
        ll_warehouse = findViewById(R.id.ll_warehouse);
        tv_warehouse = findViewById(R.id.tv_warehouse);
        ll_remainTotal = findViewById(R.id.ll_remainTotal);
        tv_remainTotal = findViewById(R.id.tv_remainTotal);

        tv_send = findViewById(R.id.tv_send);
        tv_give = findViewById(R.id.tv_give);
        ll_give = findViewById(R.id.ll_give);
        tv_give_product_kind = findViewById(R.id.tv_give_product_kind);
        recycleView_give = findViewById(R.id.recycleView_give);
        tv_give_info_tip = findViewById(R.id.tv_give_info_tip);
        ll_send = findViewById(R.id.ll_send);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingDrawableCompat"})
    protected void initData() {
        // Repeats the context and status bar setup already done in onCreate before filling lists
        // and labels.
        mContext = this;
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("提货");
        warehouseList = new ArrayList<>();
        sendTypeList = new ArrayList<>();
        actionList.add("订货商品");
        actionList.add("其他商品");
        mSelectSalemanList = new ArrayList<>();
        mSelectSalemanList.add("请选择");

        //提货商品列表
        selectProductList = new ArrayList<>();
        // Clears the shared sale stock cache left by an earlier screen so stock figures start from
        // this order; the give cache is not cleared here.
        BaseApplication.getProductList().clear();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        pinkUpProductAdapter = new PinkUpOrderProductAdapter(this, selectProductList,
                R.layout.item_pink_up_order_product);
        pinkUpProductAdapter.setDeleteGone(false);
        // The adapter gets floorKind again once supplierKind has set it, and later changes
        // through the warehouse chooser.
        pinkUpProductAdapter.setFloorKind(floorKind);
        recycleView.setAdapter(pinkUpProductAdapter);

        //赠送商品列表
        recycleView_give.setLayoutManager(new LinearLayoutManager(this));
        sendGiveProductAdapter = new SendGiveProductAdapter(this, giveProductList, R.layout
                .item_send_give_product);
        recycleView_give.setAdapter(sendGiveProductAdapter);

        // Opens on the pickup tab; this also runs amountInTotal on the still empty list, showing
        // "0.000" and a count of 0.
        updateUI(1);

        // Picks delivery options, the default delivery type, and the warehouse from the stored
        // supplier kind; an empty or unknown value falls through to the same setup as kind "1".
        String supplierKind = SpUtils.getString(this, "supplierKind", "");
        //"供应商类型1共享源；2共享商；3共享源和共享商；4商行"
        if ("1".equals(supplierKind)) {   //共享源
            sendTypeList.add("共享配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            type = "1";
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        } else if ("2".equals(supplierKind)) { //共享商
            sendTypeList.add("共享配送");
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            type = "1";
            warehouseList.add("共享仓");
            warehouseList.add("商行仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";

            // tag is still "1" when initData runs, so for kind "2" the store delivery option is
            // always dropped here, leaving two options until a warehouse change rebuilds the list.
            if ("1".equals(tag)) {
                if (sendTypeList.contains("商行配送")) {
                    sendTypeList.remove("商行配送");
                }
            }
        } else if ("3".equals(supplierKind)) { //共享源和共享商
            sendTypeList.add("共享配送");
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            type = "1";
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else if ("4".equals(supplierKind)) { //商行
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("商行配送");
            type = "3";
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else {
            sendTypeList.add("共享配送");  //默认
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            type = "1";
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        }
        // Passes the floorKind just chosen, since the earlier call used the field's starting value
        // "1".
        pinkUpProductAdapter.setFloorKind(floorKind);

        // Without extras shopId stays null and remainTotal stays null, so adding products and
        // submitting stop at the "choose a customer" prompt.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId", "");
            shopName = bundle.getString("shopName", "");
            shopId = bundle.getString("shopId", "");
            tv_client_name.setText(shopName);

            orderType = bundle.getInt("orderType", 1);  //1：提货订单  2：源订单标
            remainTotal = bundle.getString("remainTotal", "0");

            // The remaining amount row is shown only for orderType 1, the same orders that are
            // later checked against it.
            if (orderType == 1) {
                tv_remainTotal.setText(remainTotal);
                ll_remainTotal.setVisibility(View.VISIBLE);
            } else {
                ll_remainTotal.setVisibility(View.GONE);
            }
        }
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when nothing was edited; otherwise asks first, and finishes only
                // on confirm.
                if (isUpdateCreateOrder) {
                    // Stops a second confirm dialog from stacking on a fast double tap.
                    if (commitDialog != null && commitDialog.isShowing()) {
                        return;
                    }

                    commitDialog = new TowCommomDialog(mContext, "返回不保存已编辑信息哦～",
                            new TowCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                }
                            });
                    commitDialog.show();

                } else {
                    finish();
                }
            }
        });

        ll_warehouse.setOnClickListener(this);
        ll_send_type.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        tv_send.setOnClickListener(this);
        tv_give.setOnClickListener(this);

        // Both adapters were created in initData, so their listeners can only be attached after
        // it.
        initSaleProductAdapter();
        initGiveProductAdapter();
    }

    public void initSaleProductAdapter() {
        pinkUpProductAdapter.setEditClickListener(new PinkUpOrderProductAdapter
                .OnItemEditClickListener() {
            @Override
            public void editProduct(int position) {
                // The dialog edits this row's bean directly; before it opens, productStock is set
                // from productTotalQty so the dialog starts from that stock.
                ProductBean productBean = selectProductList.get(position);
                productBean.setProductStock(productBean.getProductTotalQty());
                // Returns before building a new dialog while one is up, though productStock was
                // already reset above.
                if (bottomAddProductDialog != null && bottomAddProductDialog.isShowing()) {
                    return;
                }
                bottomAddProductDialog = new BottomAddNewPickUpProductDialog(mContext,
                        productBean, orderType, remainTotal);
                bottomAddProductDialog.setTag(tag);
                bottomAddProductDialog.setOnItemClickListener(new BottomAddNewPickUpProductDialog.OnProductClickListener() {
                    @Override
                    public void onSureSelect(ProductBean currProductBean) {
                        // The totals list is rebuilt from scratch on every confirm so old unit
                        // sums never stay behind.
                        List<ProductUnitBean> tempListTotal =
                                currProductBean.getResult_units_total();
                        tempListTotal.clear();

                        List<ProductUnitBean> tempList = currProductBean.getResult_units();
                        // Folds each main unit and the first cl, zs and dh unit with the same
                        // units_id into one total entry; e.g. main box 2, cl box 1, zs box 0 and
                        // no dh box gives a box total of 3.
                        for (int i = 0; i < tempList.size(); i++) {
                            ProductUnitBean totalProduct =
                                    tempList.get(i);
                            int selectNun = totalProduct.getSelectNun();
                            String id = totalProduct.getUnits_id();
                            totalProduct.setOriginalSelectNum(totalProduct.getSelectNun());
                            int totalNum = 0;
                            totalNum = selectNun + totalNum;
                            // Each child loop records originalSelectNum on the units it visits and
                            // stops at the first match, so units after the match are not touched
                            // on this pass.
                            for (int j = 0; j < currProductBean.getResult_units_cl().size(); j++) {
                                ProductUnitBean childProduct =
                                        currProductBean.getResult_units_cl().get(j);
                                childProduct.setOriginalSelectNum(childProduct.getSelectNun());
                                if (id.equals(childProduct.getUnits_id())) {
                                    int selectNun1 = childProduct.getSelectNun();
                                    totalNum = selectNun1 + totalNum;
                                    break;
                                }
                            }
                            for (int j = 0; j < currProductBean.getResult_units_zs().size(); j++) {
                                ProductUnitBean childProduct =
                                        currProductBean.getResult_units_zs().get(j);
                                childProduct.setOriginalSelectNum(childProduct.getSelectNun());
                                if (id.equals(childProduct.getUnits_id())) {
                                    int selectNun1 = childProduct.getSelectNun();
                                    totalNum = selectNun1 + totalNum;
                                    break;
                                }
                            }
                            for (int j = 0; j < currProductBean.getResult_units_dh().size(); j++) {
                                ProductUnitBean childProduct =
                                        currProductBean.getResult_units_dh().get(j);
                                childProduct.setOriginalSelectNum(childProduct.getSelectNun());
                                if (id.equals(childProduct.getUnits_id())) {
                                    int selectNun1 = childProduct.getSelectNun();
                                    totalNum = selectNun1 + totalNum;
                                    break;
                                }
                            }
                            // A unit whose combined count is 0 gets no total entry and the whole
                            // product is marked unselected, even if another unit of it still has a
                            // count.
                            if (totalNum > 0) {  //selectNun = 0的不提提交
                                // The total entry takes price and units_sum from the main unit, so
                                // child units count toward quantity at the main unit's price.
                                ProductUnitBean productUnitBean = new ProductUnitBean();
                                productUnitBean.setSelectNun(totalNum);
                                productUnitBean.setUnits(totalProduct.getUnits());
                                productUnitBean.setUnits_id(totalProduct.getUnits_id());
                                productUnitBean.setUnits_money(totalProduct.getUnits_money());
                                productUnitBean.setUnits_sum(totalProduct.getUnits_sum());
                                tempListTotal.add(productUnitBean);
                            } else {  //当商品数量=0时，删除
                                currProductBean.setSelectProduct(false);
                            }
                        }


                        //有更新库存时，取currProductBean.getLastProductStork()值重新赋值其它页面相关的参数
                        List<ProductBean> productList = BaseApplication.getProductList();
                        for (int i = 0; i < productList.size(); i++) {
                            if (currProductBean.getProductId().equals(productList.get(i).getProductId())) {
                                productList.get(i).setProductStock(currProductBean.getLastProductStork());
                                break;
                            }
                        }
                        // Every row for the same product, including duplicates made by addProduct,
                        // gets the same remaining stock so all rows agree.
                        for (int i = 0; i < selectProductList.size(); i++) {
                            ProductBean product = selectProductList.get(i);
                            if (product.getProductId().equals(currProductBean.getProductId())) {
                                product.setProductStock(currProductBean.getLastProductStork());
                                product.setLastProductStork(currProductBean.getLastProductStork());
                            }
                        }

                        // Recounting after the redraw keeps the price and count labels in step
                        // with the edited quantities.
                        isUpdateCreateOrder = true;
                        pinkUpProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                    }

                    @Override
                    public void notifyDataChange() {
                        pinkUpProductAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProductTipMessage(String msg) {

                    }
                });
                bottomAddProductDialog.setIsBack(isBack);
                if ("1".equals(isBack)) {
                    bottomAddProductDialog.setIsCalculateStock(true);
                }
                bottomAddProductDialog.setIsSendOrder(true);
                bottomAddProductDialog.setCreateOrderType("1");
                bottomAddProductDialog.show();
            }

            @Override
            public void deleteProduct(int position) {
                // Removes the row first so the loops below only update the other rows of the same
                // product.
                ProductBean product = selectProductList.remove(position);
                int totalNum = 0;
                // Stock freed by the deleted row is the sum of count × units_sum over its totals;
                // e.g. 3 boxes of 12 plus 2 singles of 1 gives 38.
                for (int i = 0; i < product.getResult_units_total().size(); i++) {
                    ProductUnitBean unitBean = product.getResult_units_total().get(i);
                    int productCount = unitBean.getSelectNun();
                    int num = unitBean.getUnits_sum();
                    num = MathUtils.multiplyInt(productCount, num);
                    totalNum = totalNum + num;
                }

                // If the product is missing from the cache, lastNum stays 0 and the remaining rows
                // of that product are set to a stock of 0.
                int lastNum = 0;
                List<ProductBean> productList = BaseApplication.getProductList();
                for (int i = 0; i < productList.size(); i++) {
                    if (product.getProductId().equals(productList.get(i).getProductId())) {
                        // Adds the freed amount back to the cached stock; e.g. a cached 10 plus
                        // the freed 38 becomes 48.
                        lastNum = totalNum + productList.get(i).getProductStock();
                        productList.get(i).setProductStock(lastNum);
                        break;
                    }
                }

                //修改其它页面商品库存总数
                for (int i = 0; i < selectProductList.size(); i++) {
                    ProductBean productBean = selectProductList.get(i);
                    if (productBean.getProductId().equals(product.getProductId())) {
                        productBean.setProductStock(lastNum);
                    }
                }

                // Deleting also refreshes the submit button, since the list may now be empty.
                isUpdateCreateOrder = true;
                pinkUpProductAdapter.notifyDataSetChanged();
                amountInTotal();
                updateBtn();
            }

            @Override
            public void addProduct(int position) {
                // Duplicates a row for a second entry of the same product; the Gson round trip
                // gives a copy that shares no lists with the original.
                ProductBean currProductBean = selectProductList.get(position);
                String productBeanString = BaseApplication.mGson.toJson(currProductBean);
                ProductBean cloneProductBean = BaseApplication.mGson.fromJson(productBeanString,
                        ProductBean.class);
                // All four unit lists of the copy are zeroed so the new row starts with no
                // quantities.
                for (int i = 0; i < cloneProductBean.getResult_units_cl().size(); i++) {
                    ProductUnitBean productUnitBean = cloneProductBean.getResult_units_cl().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < cloneProductBean.getResult_units_zs().size(); i++) {
                    ProductUnitBean productUnitBean = cloneProductBean.getResult_units_zs().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < cloneProductBean.getResult_units_dh().size(); i++) {
                    ProductUnitBean productUnitBean = cloneProductBean.getResult_units_dh().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < cloneProductBean.getResult_units().size(); i++) {
                    ProductUnitBean productUnitBean = cloneProductBean.getResult_units().get(i);
                    productUnitBean.setSelectNun(0);
                }
                // Totals are cleared too, so the copy adds nothing to the stock freed if it is
                // deleted.
                cloneProductBean.getResult_units_total().clear();
                List<ProductBean> productList = BaseApplication.getProductList();
                // The copy's stock comes from the shared cache when the product is there;
                // otherwise it keeps the value copied from the original row.
                for (int i = 0; i < productList.size(); i++) {
                    if (cloneProductBean.getProductId().equals(productList.get(i).getProductId())) {
                        cloneProductBean.setProductStock(productList.get(i).getProductStock());
                        break;
                    }
                }
                // Inserted right after the original row; amountInTotal is not needed because every
                // count in the copy is 0.
                selectProductList.add(position + 1, cloneProductBean);
                pinkUpProductAdapter.notifyDataSetChanged();
                isUpdateCreateOrder = true;
            }
        });
    }

    public void initGiveProductAdapter() {
        sendGiveProductAdapter.setEditClickListener(new SendGiveProductAdapter.OnItemEditClickListener() {
            @Override
            public void editProduct(int position) {
                // Unlike the sale edit, the stock shown is the cached give stock plus what this
                // row already holds; e.g. a cache of 50 and 2 boxes of 6 give 62.
                ProductBean productBean = giveProductList.get(position);
                List<ProductBean> productGiveList =
                        BaseApplication.getProductGiveList();
                // Starts at 0 when the product is not in the give cache, so the stock is then only
                // this row's own quantity.
                int lastNum = 0;
                for (int i = 0; i < productGiveList.size(); i++) {
                    if (productBean.getProductId().equals(productGiveList.get(i).getProductId())) {
                        lastNum = productGiveList.get(i).getProductStock();
                        break;
                    }
                }

                for (int i = 0; i < productBean.getResult_units_total().size(); i++) {
                    ProductUnitBean unitBean = productBean.getResult_units_total().get(i);
                    int productCount = unitBean.getSelectNun();
                    int num = unitBean.getUnits_sum();
                    num = MathUtils.multiplyInt(productCount, num);
                    lastNum = lastNum + num;
                }

                productBean.setProductStock(lastNum);
                // The stock was already written to the row above, even when the early return below
                // skips the dialog.
                if (bottomAddProductDialog != null && bottomAddProductDialog.isShowing()) {
                    return;
                }
                bottomAddProductDialog = new BottomAddNewPickUpProductDialog(mContext,
                        productBean, orderType, remainTotal);
                bottomAddProductDialog.setTag(tag);
                bottomAddProductDialog.setOnItemClickListener(new BottomAddNewPickUpProductDialog.OnProductClickListener() {
                    @Override
                    public void onProductTipMessage(String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSureSelect(ProductBean currProductBean) {
                        // Same folding of main and child units by units_id as the sale edit, but
                        // against the give cache and the give list.
                        List<ProductUnitBean> tempListTotal =
                                currProductBean.getResult_units_total();
                        tempListTotal.clear();

                        List<ProductUnitBean> tempList = currProductBean.getResult_units();
                        for (int i = 0; i < tempList.size(); i++) {
                            ProductUnitBean totalProduct =
                                    tempList.get(i);
                            int selectNun = totalProduct.getSelectNun();
                            String id = totalProduct.getUnits_id();
                            totalProduct.setOriginalSelectNum(totalProduct.getSelectNun());
                            int totalNum = 0;
                            totalNum = selectNun + totalNum;
                            for (int j = 0; j < currProductBean.getResult_units_cl().size(); j++) {
                                ProductUnitBean childProduct =
                                        currProductBean.getResult_units_cl().get(j);
                                childProduct.setOriginalSelectNum(childProduct.getSelectNun());
                                if (id.equals(childProduct.getUnits_id())) {
                                    int selectNun1 = childProduct.getSelectNun();
                                    totalNum = selectNun1 + totalNum;
                                    break;
                                }
                            }
                            for (int j = 0; j < currProductBean.getResult_units_zs().size(); j++) {
                                ProductUnitBean childProduct =
                                        currProductBean.getResult_units_zs().get(j);
                                childProduct.setOriginalSelectNum(childProduct.getSelectNun());
                                if (id.equals(childProduct.getUnits_id())) {
                                    int selectNun1 = childProduct.getSelectNun();
                                    totalNum = selectNun1 + totalNum;
                                    break;
                                }
                            }
                            for (int j = 0; j < currProductBean.getResult_units_dh().size(); j++) {
                                ProductUnitBean childProduct =
                                        currProductBean.getResult_units_dh().get(j);
                                childProduct.setOriginalSelectNum(childProduct.getSelectNun());
                                if (id.equals(childProduct.getUnits_id())) {
                                    int selectNun1 = childProduct.getSelectNun();
                                    totalNum = selectNun1 + totalNum;
                                    break;
                                }
                            }
                            if (totalNum > 0) {  //selectNun = 0的不提提交
                                ProductUnitBean productUnitBean = new ProductUnitBean();
                                productUnitBean.setSelectNun(totalNum);
                                productUnitBean.setUnits(totalProduct.getUnits());
                                productUnitBean.setUnits_id(totalProduct.getUnits_id());
                                productUnitBean.setUnits_money(totalProduct.getUnits_money());
                                productUnitBean.setUnits_sum(totalProduct.getUnits_sum());
                                tempListTotal.add(productUnitBean);
                            } else {  //当商品数量=0时，删除
                                currProductBean.setSelectProduct(false);
                            }
                        }

                        //有更新库存时，取currProductBean.getLastProductStork()值重新赋值其它页面相关的参数
                        List<ProductBean> productList = BaseApplication.getProductGiveList();
                        for (int i = 0; i < productList.size(); i++) {
                            if (currProductBean.getProductId().equals(productList.get(i).getProductId())) {
                                productList.get(i).setProductStock(currProductBean.getLastProductStork());
                                break;
                            }
                        }
                        for (int i = 0; i < giveProductList.size(); i++) {
                            ProductBean product = giveProductList.get(i);
                            if (product.getProductId().equals(currProductBean.getProductId())) {
                                product.setProductStock(currProductBean.getLastProductStork());
                                product.setLastProductStork(currProductBean.getLastProductStork());
                            }
                        }

                        // The give tab has no price total, so only the kind count label is
                        // refreshed here.
                        isUpdateCreateOrder = true;
                        sendGiveProductAdapter.notifyDataSetChanged();
                        tv_give_product_kind.setText("共 " + giveProductList.size() + " " +
                                "类商品");
                    }

                    @Override
                    public void notifyDataChange() {
                        sendGiveProductAdapter.notifyDataSetChanged();
                    }
                });
                // The give dialog is flagged as adding to a send order and gets the current
                // delivery type, while the sale dialog always gets "1".
                bottomAddProductDialog.setIsSendOrder(true);
                bottomAddProductDialog.setSendOrderAddProduct(true);
                bottomAddProductDialog.setIsBack(isBack);
                bottomAddProductDialog.setCreateOrderType(type);
                if ("1".equals(isBack)) {
                    bottomAddProductDialog.setIsCalculateStock(true);
                }
                bottomAddProductDialog.show();
            }

            @Override
            public void deleteProduct(int position) {
                // Same stock give-back as the sale delete: count × units_sum summed over the
                // removed row's totals, added to the cached give stock.
                ProductBean product = giveProductList.remove(position);
                int totalNum = 0;
                for (int i = 0; i < product.getResult_units_total().size(); i++) {
                    ProductUnitBean unitBean = product.getResult_units_total().get(i);
                    int productCount = unitBean.getSelectNun();
                    int num = unitBean.getUnits_sum();
                    num = MathUtils.multiplyInt(productCount, num);
                    totalNum = totalNum + num;
                }

                int lastNum = 0;
                List<ProductBean> productList = BaseApplication.getProductGiveList();
                for (int i = 0; i < productList.size(); i++) {
                    if (product.getProductId().equals(productList.get(i).getProductId())) {
                        lastNum = totalNum + productList.get(i).getProductStock();
                        productList.get(i).setProductStock(lastNum);
                        break;
                    }
                }

                //修改其它页面商品库存总数
                for (int i = 0; i < giveProductList.size(); i++) {
                    ProductBean productBean = giveProductList.get(i);
                    if (productBean.getProductId().equals(product.getProductId())) {
                        productBean.setProductStock(lastNum);
                    }
                }
                // No price recount or button refresh follows, since give rows do not affect the
                // total or the button state.
                isUpdateCreateOrder = true;
                sendGiveProductAdapter.notifyDataSetChanged();
                tv_give_product_kind.setText("共 " + giveProductList.size() + " 类商品");
            }

            @Override
            public void addProduct(int position) {

            }
        });
    }

    //计算总金额
    public void amountInTotal() {
        // Resets first so repeated calls never add up; only main units (getResult_units) count
        // toward the price.
        totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean product = selectProductList.get(i);
            for (int j = 0; j < product.getResult_units().size(); j++) {
                ProductUnitBean unitsBean = product.getResult_units().get(j);
                // E.g. 2 × "10.5" + 3 × "4" gives 33.0; a units_money that is not a number makes
                // Double.valueOf throw, and nothing here catches it.
                double price =
                        MathUtils.multiply(unitsBean.getSelectNun(),
                                Double.valueOf(unitsBean.getUnits_money()));
                totalPrice += price;
            }
        }
        // Every recount drops any custom amount and shows the computed total in the edit label
        // instead.
        editAmountMoney = "";
        tv_product_price.setText(editAmountMoney);
        tv_product_price_edit.setText(df.format(totalPrice));
        // Counts rows, not distinct products, so a duplicated row counts twice.
        tv_product_kind.setText("共 " + selectProductList.size() + " 类商品");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_type:
                // Maps the chosen label back to the type code sent to the server; an unknown label
                // leaves type unchanged while the label still changes.
                BottomFourAndThreeItemChooseDialog dialog3 = new BottomFourAndThreeItemChooseDialog(mContext,
                        sendTypeList,
                        new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                            @Override
                            public void sure(String msg) {
                                tv_send_type.setText(msg);
                                if ("共享配送".equals(msg)) {
                                    type = "1";
                                } else if ("客户自提".equals(msg)) {
                                    type = "2";
                                } else if ("商行配送".equals(msg)) {
                                    type = "3";
                                }
                                // The button look depends only on shop and products, so this
                                // refresh does not show the delivery type change.
                                updateBtn();
                            }
                        });
                dialog3.show();
                break;
            case R.id.ll_warehouse:
                BottomFourAndThreeItemChooseDialog dialog = new BottomFourAndThreeItemChooseDialog(mContext,
                        warehouseList,
                        new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                            @Override
                            public void sure(String msg) {
                                // Options are rebuilt from supplierKind on each warehouse choice,
                                // so the removal of store delivery below only lasts until the next
                                // choice.
                                sendTypeList.clear();
                                String supplierKind =
                                        SpUtils.getString(mContext, "supplierKind", "");
                                if ("1".equals(supplierKind)) {   //共享源
                                    sendTypeList.add("共享配送");
                                    sendTypeList.add("客户自提");
                                } else if ("2".equals(supplierKind)) { //共享商

                                    sendTypeList.add("共享配送");
                                    sendTypeList.add("商行配送");
                                    sendTypeList.add("客户自提");

                                } else if ("3".equals(supplierKind)) { //共享源和共享商

                                    sendTypeList.add("共享配送");
                                    sendTypeList.add("商行配送");
                                    sendTypeList.add("客户自提");

                                } else if ("4".equals(supplierKind)) { //商行

                                    sendTypeList.add("商行配送");
                                    sendTypeList.add("客户自提");

                                    tv_send_type.setText("商行配送");

                                } else {
                                    sendTypeList.add("共享配送");  //默认
                                    sendTypeList.add("客户自提");
                                }

                                // Only the two known names change floorKind; any other label
                                // updates the text but keeps the old code.
                                tv_warehouse.setText(msg);
                                if ("商行仓".equals(msg)) {
                                    floorKind = "2";
                                }
                                // Choosing the shared warehouse removes store delivery from the
                                // options.
                                if ("共享仓".equals(msg)) {
                                    floorKind = "1";
                                    if (sendTypeList.contains("商行配送")) {
                                        sendTypeList.remove("商行配送");
                                    }
                                }
                                // The delivery type is always cleared here, so the user must pick
                                // it again before submitting.
                                tv_send_type.setText("");
                                type = "";

                                // The adapter keeps its own floorKind copy, so it has to be given
                                // the new one and redrawn.
                                pinkUpProductAdapter.setFloorKind(floorKind);
                                pinkUpProductAdapter.notifyDataSetChanged();
                                updateBtn();
                            }
                        });
                dialog.show();
                break;
            case R.id.tv_add:
                // Adding products needs a shop, because shopId goes to the picker.
                if (TextUtils.isEmpty(shopId)) {
                    showToast("请选择客户");
                    return;
                }
                BottomFourAndThreeItemChooseDialog dialog1 = new BottomFourAndThreeItemChooseDialog(mContext,
                        actionList,
                        new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                            @Override
                            public void sure(String msg) {
                                // The choice decides which list the picker result replaces in
                                // onActivityResult.
                                if ("其他商品".equals(msg)) {
                                    tag = "2";
                                } else {
                                    tag = "1";
                                }

                                Intent intent = new Intent(mContext, AddPinkUpSpuActivity.class);
                                intent.putExtra("flag", "1");
                                intent.putExtra("shopId", shopId);
                                intent.putExtra("floorKind", floorKind); //1：共享仓，2：商行仓
                                intent.putExtra("tag", tag);
                                // Both current lists go along as JSON so the picker can show what
                                // is already chosen in either list.
                                intent.putExtra("selectProductListData",
                                        BaseApplication.mGson.toJson(selectProductList));
                                intent.putExtra("giveProductListData",
                                        BaseApplication.mGson.toJson(giveProductList));
                                intent.putExtra("remainTotal", remainTotal);
                                intent.putExtra("orderType", orderType);
                                intent.putExtra("orderId", orderId);
                                startActivityForResult(intent, REQUEST_ADD_PRODUCT);

                            }
                        });
                dialog1.show();

                break;
            case R.id.tv_submit:
                // Always passes "1", so the dialog always asks to submit rather than save.
                checkSaleOrder("1");
                break;
            // The two tabs switch between the pickup and give layouts without touching the data.
            case R.id.tv_send:
                updateUI(1);
                break;
            case R.id.tv_give:
                updateUI(2);
                break;
        }
    }

    private void checkSaleOrder(String isSave) {
        // Checks run in a fixed order and stop at the first failure, so the user sees one prompt
        // at a time.
        if (TextUtils.isEmpty(shopId)) {
            showToast("请选择客户");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            showToast("请选择送货方式");
            return;
        }
        if (selectProductList.size() == 0) {
            showToast("请选择商品");
            return;
        }

        // selectNum counts products whose every unit has count 0; enterPriceTotal adds up count ×
        // price of main units only.
        int selectNum = 0;
        double enterPriceTotal = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean product = selectProductList.get(i);
            List<ProductUnitBean> zjUnitSList = product.getResult_units();
            List<ProductUnitBean> clUnitSList = product.getResult_units_cl();
            List<ProductUnitBean> dhUnitSList = product.getResult_units_dh();
            List<ProductUnitBean> zsUnitSList = product.getResult_units_zs();
            int count = 0;
            //主件
            for (int j = 0; j < zjUnitSList.size(); j++) {
                ProductUnitBean unitsBean = zjUnitSList.get(j);
                if (unitsBean.getSelectNun() == 0) {
                    count++;
                } else {
                    // This reads the price through getUnitsMoney, while amountInTotal and the
                    // request read getUnits_money.
                    double enterPrice =
                            MathUtils.multiply(zjUnitSList.get(j).getSelectNun(),
                                    Double.valueOf(zjUnitSList.get(j).getUnitsMoney()));
                    enterPriceTotal = enterPriceTotal + enterPrice;
                }
            }
            //促销
            for (int j = 0; j < clUnitSList.size(); j++) {
                ProductUnitBean unitsBean = clUnitSList.get(j);
                if (unitsBean.getSelectNun() == 0) {
                    count++;
                }
            }
            //搭赠
            for (int j = 0; j < dhUnitSList.size(); j++) {
                ProductUnitBean unitsBean = dhUnitSList.get(j);
                if (unitsBean.getSelectNun() == 0) {
                    count++;
                }
            }
            //赠送
            for (int j = 0; j < zsUnitSList.size(); j++) {
                ProductUnitBean unitsBean = zsUnitSList.get(j);
                if (unitsBean.getSelectNun() == 0) {
                    count++;
                }
            }
            // A product counts as empty when all its units in all four lists are zero.
            if (count == (zjUnitSList.size() + clUnitSList.size() + dhUnitSList.size() +
                    zsUnitSList.size())) {
                selectNum++;
            }
        }
        // Only stops when every product is empty; one empty product among others still passes, and
        // its zero units are skipped when the request is built.
        if (selectNum > 0 && selectNum == selectProductList.size()) {
            showToast("请选择商品数量");
            return;
        }
        // For orderType 1, e.g. a main-unit total of 120.0 against a remainTotal of "100" stops
        // with the amount prompt.
        if (orderType == 1) {  //1：提货订单
            if (enterPriceTotal > Double.parseDouble(remainTotal)) {
                showToast("提货金额不能大于剩余金额");
                return;
            }
        }
        String title = "";
        if ("1".equals(isSave)) {
            title = "您确定要提交该销售单吗？";
        } else {
            title = "您确定要保存信息吗？";
        }

        // A confirm dialog already on screen blocks a second one.
        if (commitDialog != null && commitDialog.isShowing()) {
            return;
        }

        // The request is only sent after the user confirms; cancelling leaves the dialog as it is.
        commitDialog = new TowCommomDialog(mContext, title,
                new TowCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            requestCreateSaleOrder(isSave);
                            dialog.dismiss();
                        }
                    }
                });
        commitDialog.show();
    }

    public void updateBtn() {
        // Only changes the button look; clicks are still handled, and checkSaleOrder does the real
        // checks.
        if (!TextUtils.isEmpty(shopId) && selectProductList.size() > 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3_1677ff);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the request code or outcome.
        ll_client_info.setClickable(true);
        // A new shop replaces shopId and the shown name; results that are not RESULT_OK keep the
        // old shop.
        if (requestCode == REQUEST_ADD_STORE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                shopId = bundle.getString("shopId");
                tv_client_name.setText(bundle.getString("shopName"));
                updateBtn();

                // With isBack "1", changing the shop drops all pickup products and recounts.
                if ("1".equals(isBack)) {
                    if (selectProductList.size() > 0) {
                        selectProductList.clear();
                        pinkUpProductAdapter.notifyDataSetChanged();
                        updateBtn();
                        amountInTotal();
                    }
                }
            }
            isUpdateCreateOrder = true;
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        isUpdateCreateOrder = true;
                        // The returned JSON replaces the whole list chosen by tag, not just new
                        // items. Each branch refreshes the stock cache of its own list.
                        String selectProductListJson = bundle.getString("selectProductList");
                        // If the JSON is missing, neither list changes; badly formed JSON throws
                        // into the catch below, which only prints the stack trace.
                        if (selectProductListJson != null) {
                            List<ProductBean> list = BaseApplication.mGson.fromJson(selectProductListJson,
                                    new TypeToken<List<ProductBean>>() {
                                    }.getType());
                            // The tab switch comes after the list is swapped, so updateUI(1)
                            // recounts with the new rows.
                            if ("1".equals(tag)) {  //提货商品
                                selectProductList.clear();
                                selectProductList.addAll(list);
                                pinkUpProductAdapter.notifyDataSetChanged();
                                updateUI(1);
                                updateRecordProductStock(); //更新商品库存
                            } else {
                                giveProductList.clear();
                                giveProductList.addAll(list);
                                sendGiveProductAdapter.notifyDataSetChanged();
                                updateUI(2);
                                updateRecordGiveProductStock();  //更新赠送商品库存
                            }
                            // Runs for either list, so the give count label stays right even after
                            // a pickup result.
                            tv_give_product_kind.setText("共 " + giveProductList.size() + " 类商品");
                        }
                        updateBtn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //更新商品库存
    public void updateRecordProductStock() {
        List<ProductBean> productList = BaseApplication.getProductList();
        // An empty cache is filled straight from each row's last stock; a cache that is not empty
        // is updated in place and missing products are appended.
        if (productList != null && productList.size() == 0) {
            for (int i = 0; i < selectProductList.size(); i++) {
                ProductBean serProductBean = selectProductList.get(i);
                ProductBean productBean = new ProductBean();
                productBean.setProductId(serProductBean.getProductId());
                productBean.setProductStock(serProductBean.getLastProductStork());
                productBean.setProductSupplierStock(serProductBean.getLastProductStork_supplier());
                productList.add(productBean);
            }
        } else {
            // New products are collected first and appended after the scan, so the inner loop does
            // not scan the entries added by this same call.
            List<ProductBean> cacheList = new ArrayList<>();
            for (int j = 0; j < selectProductList.size(); j++) {
                ProductBean productBean = selectProductList.get(j);
                boolean isExist = false;
                for (int i = 0; i < productList.size(); i++) {
                    ProductBean product = productList.get(i);
                    if (product.getProductId().equals(productBean.getProductId())) {
                        // Each row's last stock figures overwrite the cached ones; with duplicate
                        // rows of one product, the last row wins.
                        product.setProductStock(productBean.getLastProductStork());
                        product.setProductSupplierStock(productBean.getLastProductStork_supplier());
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    cacheList.add(productBean);
                }
            }

            if (cacheList != null && cacheList.size() > 0) {
                for (int i = 0; i < cacheList.size(); i++) {
                    ProductBean productBean = cacheList.get(i);
                    ProductBean product = new ProductBean();
                    product.setProductId(productBean.getProductId());
                    product.setProductStock(productBean.getLastProductStork());
                    product.setProductSupplierStock(productBean.getLastProductStork_supplier());
                    productList.add(product);
                }
            }
        }
        // Hands the same list back to BaseApplication after it was changed in place.
        BaseApplication.setProductList(productList);
    }

    //更新赠送商品库存
    public void updateRecordGiveProductStock() {
        // Same merge as updateRecordProductStock, but against the give cache and giveProductList.
        List<ProductBean> productList = BaseApplication.getProductGiveList();
        if (productList != null && productList.size() == 0) {
            for (int i = 0; i < giveProductList.size(); i++) {
                ProductBean serProductBean = giveProductList.get(i);
                ProductBean productBean = new ProductBean();
                productBean.setProductId(serProductBean.getProductId());
                productBean.setProductStock(serProductBean.getLastProductStork());
                productBean.setProductSupplierStock(serProductBean.getLastProductStork_supplier());
                productList.add(productBean);
            }
        } else {
            List<ProductBean> cacheList = new ArrayList<>();
            for (int j = 0; j < giveProductList.size(); j++) {
                ProductBean productBean = giveProductList.get(j);
                boolean isExist = false;
                for (int i = 0; i < productList.size(); i++) {
                    ProductBean product = productList.get(i);
                    if (product.getProductId().equals(productBean.getProductId())) {
                        product.setProductStock(productBean.getLastProductStork());
                        product.setProductSupplierStock(productBean.getLastProductStork_supplier());
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    cacheList.add(productBean);
                }
            }

            if (cacheList != null && cacheList.size() > 0) {
                for (int i = 0; i < cacheList.size(); i++) {
                    ProductBean productBean = cacheList.get(i);
                    ProductBean product = new ProductBean();
                    product.setProductId(productBean.getProductId());
                    product.setProductStock(productBean.getLastProductStork());
                    product.setProductSupplierStock(productBean.getLastProductStork_supplier());
                    productList.add(product);
                }
            }
        }
        BaseApplication.setProductGiveList(productList);
    }

    //提交销售单
    private void requestCreateSaleOrder(String isSave) {
        // Every field except the remark and the line list comes straight from the screen's state.
        RequestSubmitSendOrderBean bean = new RequestSubmitSendOrderBean();
        bean.setOrderId(orderId);
        bean.setShopId(shopId); //提交的门店Id
        bean.setType(type);
        bean.setFloorKind(floorKind);

        // An empty remark is left out of the request entirely.
        String mark = et_remark.getText().toString();
        if (!TextUtils.isEmpty(mark)) {
            bean.setRemarkInfo(mark);
        }

        List<RequestProductDetailBean> lineList = new ArrayList<>();

        // Each unit with count above 0 becomes one request line; isFree marks its kind: 0 for
        // main, 3 for cl, 1 for zs and 4 for dh units in the pickup list.
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean product = selectProductList.get(i);
            List<ProductUnitBean> zjUnitSList = product.getResult_units(); //主件
            for (int j = 0; j < zjUnitSList.size(); j++) {
                ProductUnitBean unitsBean = zjUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("0"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    // arrIndex is the row position in its own list, so rows from the give list
                    // start again at 0 below.
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
            List<ProductUnitBean> clUnitSList = product.getResult_units_cl();  //促销（特价）
            for (int j = 0; j < clUnitSList.size(); j++) {
                ProductUnitBean unitsBean = clUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("3"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
            List<ProductUnitBean> zsUnitSList = product.getResult_units_zs();
            for (int j = 0; j < zsUnitSList.size(); j++) {
                ProductUnitBean unitsBean = zsUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("1"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
            //捆绑
            List<ProductUnitBean> dhUnitSList = product.getResult_units_dh();  //捆绑（搭赠）
            for (int j = 0; j < dhUnitSList.size(); j++) {
                ProductUnitBean unitsBean = dhUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("4"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
        }

        // Give rows use the same codes, except that their main units are sent with isFree "1" like
        // zs units.
        for (int i = 0; i < giveProductList.size(); i++) {
            ProductBean product = giveProductList.get(i);
            List<ProductUnitBean> zjUnitSList = product.getResult_units(); //主件
            for (int j = 0; j < zjUnitSList.size(); j++) {
                ProductUnitBean unitsBean = zjUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("1"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
            List<ProductUnitBean> clUnitSList = product.getResult_units_cl();  //促销（特价）
            for (int j = 0; j < clUnitSList.size(); j++) {
                ProductUnitBean unitsBean = clUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("3"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
            List<ProductUnitBean> zsUnitSList = product.getResult_units_zs();
            for (int j = 0; j < zsUnitSList.size(); j++) {
                ProductUnitBean unitsBean = zsUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("1"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
            //捆绑
            List<ProductUnitBean> dhUnitSList = product.getResult_units_dh();
            for (int j = 0; j < dhUnitSList.size(); j++) {
                ProductUnitBean unitsBean = dhUnitSList.get(j);
                if (unitsBean.getSelectNun() > 0) {
                    RequestProductDetailBean productDetailBean = new RequestProductDetailBean();
                    productDetailBean.setProductId(product.getProductId() + "");
                    productDetailBean.setIsFree("4"); //是否为赠送 0否 1是

                    if (TextUtils.isEmpty(product.getNote())) {
                        productDetailBean.setNote("");
                    } else {
                        productDetailBean.setNote(product.getNote());
                    }
                    productDetailBean.setArrIndex(i + "");
                    productDetailBean.setProductNum(unitsBean.getSelectNun() + "");
                    productDetailBean.setUnits(unitsBean.getUnits());
                    productDetailBean.setUnitsId(unitsBean.getUnits_id() + "");
                    productDetailBean.setUnitsMoney(unitsBean.getUnits_money() + "");
                    productDetailBean.setUnitsSum(unitsBean.getUnits_sum() + "");
                    lineList.add(productDetailBean);
                }
            }
        }
        // The line list goes as one JSON string inside the request bean.
        bean.setLineList(BaseApplication.mGson.toJson(lineList));

        // The service turns the bean into the form parameters of the POST.
        Map<String, String> params = server.putSaleOrder(bean);

        // The tag string names this request in the request helper; the response is handled on the
        // callbacks below.
        VolleyRequest.requestPost(mContext, ConstantsUrl.GOODS_PUTSALEORDER, "goods_putsaleorder",
                params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            try {
                                BaseBean<ResponseBean> baseBean = BaseApplication.mGson.fromJson(response,
                                        new TypeToken<BaseBean<ResponseBean>>() {
                                        }.getType());
                                // Code 0 counts as success; any other code shows the server's
                                // error text and leaves the screen open for another try.
                                if (baseBean.getCode() == 0) {
                                    putSaleOrder();
                                } else {
                                    showToast(baseBean.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears both shared stock caches so the next order screen does not start from this
        // order's figures.
        super.onDestroy();
        if (selectProductList != null) {
            selectProductList.clear();
            selectProductList = null;
        }

        if (BaseApplication.getProductList() != null) {
            BaseApplication.getProductList().clear();
        }

        if (BaseApplication.getProductGiveList() != null) {
            BaseApplication.getProductGiveList().clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; it checks the first grant result and does nothing else
        // on a denial beyond the toast.
        if (requestCode == 123) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                showToast("未开启权限");
            return;
        }
    }


    /**
     * Posts SendOrderActivonEvent before finishing so EventBus subscribers can react to the new
     * order.
     */
    public void putSaleOrder() {
        showToast("提交成功");
        EventBus.getDefault().post(new SendOrderActivonEvent());
        finish();
    }

    /**
     * The parameter is the tab (1 pickup, 2 give) and hides the delivery type field of the same
     * name inside this method.
     */
    public void updateUI(int type) {
        if (type == 1) {
            tv_send.setTextColor(Color.parseColor("#545454"));
            tv_give.setTextColor(Color.parseColor("#979797"));

            tv_send.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_give.setBackgroundResource(R.drawable.bg_round_gray_left_bottom_5);

            ll_send.setVisibility(View.VISIBLE);
            ll_give.setVisibility(View.GONE);

            tv_product_price_edit.setVisibility(View.VISIBLE);

            // Recounting restores the pickup kind count that the give tab overwrote.
            amountInTotal();
        } else {
            tv_send.setTextColor(Color.parseColor("#979797"));
            tv_give.setTextColor(Color.parseColor("#545454"));

            tv_send.setBackgroundResource(R.drawable.bg_round_gray_right_bottom_5);
            tv_give.setBackgroundColor(Color.parseColor("#ffffff"));

            ll_send.setVisibility(View.GONE);
            ll_give.setVisibility(View.VISIBLE);

            // An empty give list shows the tip text in place of the list.
            if (giveProductList.size() > 0) {
                tv_give_info_tip.setVisibility(View.GONE);
                recycleView_give.setVisibility(View.VISIBLE);
            } else {
                tv_give_info_tip.setVisibility(View.VISIBLE);
                recycleView_give.setVisibility(View.GONE);
            }

            // The shared kind label shows the give count on this tab, and the price is hidden
            // because give rows have none.
            tv_product_kind.setText("共 " + giveProductList.size() + " 类商品");
            tv_product_price_edit.setVisibility(View.GONE);
        }
    }
}
