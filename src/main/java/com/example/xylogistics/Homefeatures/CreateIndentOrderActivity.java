/*
 * Builds and submits an order for one customer, in one of two modes: by amount ("1") or by
 * quantity ("2"). onCreate binds the views, reads optional visit and customer extras from the
 * launching intent, and wires the listeners. The customer, scan and product-picker screens return
 * through onActivityResult. Each of these results rewrites the shared selectProductList, which the
 * adapter displays and requestCreateOrder converts into request lines. The isUpdateCreateOrder
 * flag records unsaved edits so the back button can ask for confirmation. After a successful
 * submit the screen either closes (visit mode) or clears itself for a new order.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.CreateIndentOrderAdapter;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestIndentOrderBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.SendOrderActivonEvent;
import com.example.xylogistics.dialog.AlertFinishDialog;
import com.example.xylogistics.dialog.BottomAddIndentProductDialog;
import com.example.xylogistics.dialog.BottomAddIndentProductPriceDialog;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.ScanIndentProductActivity;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建订货单
 */
public class CreateIndentOrderActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private LinearLayout img_back;
    private TextView tv_title;
    private Get2Api server;
    private NestedScrollView scrollView;

    private LinearLayout ll_client_info;
    private TextView tv_client_name;
    private ImageView iv_arrow;
    private LinearLayout ll_type;
    private TextView tv_type;
    private EditText et_money;
    private EditText et_remark;
    private TextView tv_scan;
    private TextView tv_select_product;
    private TextView tv_product_num;
    private RecyclerView recycleView;
    private TextView tv_submit;
    private String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    private static final int REQUEST_SCAN_CODE = 2;
    private static final int REQUEST_ADD_STORE = 0;
    private static final int REQUEST_ADD_PRODUCT = 1;
    /**
     * Dirty flag: set by customer, product, scan, delete and remark changes, and cleared only by
     * the post-submit reset; while true, the back button asks before discarding.
     */
    private boolean isUpdateCreateOrder = false;
    /**
     * Shared by the back-confirmation and submit-confirmation dialogs; the isShowing check on it
     * stops a second dialog from stacking on one already open.
     */
    private TowCommomDialog commitDialog;
    /**
     * Null until the intent or the customer screen supplies one; every check uses
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private String shopId;
    private CreateIndentOrderAdapter createReturnProductAdapter;
    private DecimalFormat df = new DecimalFormat("######0.000");
    private BottomAddNewProductDialog bottomAddProductDialog;
    private BottomAddIndentProductDialog bottomAddNewProductDialog;
    private BottomAddIndentProductPriceDialog bottomAddIndentProductPriceDialog;
    private FinishCommomDialog finishCommomDialog;
    private List<String> typeList = new ArrayList<>();
    private String type = "";   // 1金额   2数量
    /**
     * Order mode code; empty until the user picks one. Scanning, product picking and submitting
     * all refuse to run while it is empty.
     */
    private String state;
    private String countermanId;
    /**
     * Single source of the order lines: the adapter renders this same list instance, so it is
     * changed in place (clear/addAll/remove) rather than reassigned.
     */
    private List<ProductBean> selectProductList;
    /**
     * True when opened from a visit. In that case the customer cannot be changed and a successful
     * submit closes the screen instead of resetting it.
     */
    private boolean isVisit = false;
    /**
     * Sent as the "visitId" request parameter; stays "" when the intent has no such extra.
     */
    private String visitId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initData, which writes to tv_title and the
        // client views. initData must run before initEvent, which registers a listener on the
        // adapter that initData creates.
        super.onCreate(savedInstanceState);

        addActivity(this);
        mContext = this;
        server = BaseApplication.gatService();
        setContentView(R.layout.activity_new_create_indent_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scrollView = findViewById(R.id.scrollView);

        ll_client_info = findViewById(R.id.ll_client_info);
        tv_client_name = findViewById(R.id.tv_client_name);
        iv_arrow = findViewById(R.id.iv_arrow);
        ll_type = findViewById(R.id.ll_type);
        tv_type = findViewById(R.id.tv_type);
        et_money = findViewById(R.id.et_money);
        et_remark = findViewById(R.id.et_remark);
        tv_scan = findViewById(R.id.tv_scan);
        tv_select_product = findViewById(R.id.tv_select_product);
        tv_product_num = findViewById(R.id.tv_product_num);
        recycleView = findViewById(R.id.recycleView);
        tv_submit = findViewById(R.id.tv_submit);
    }

    protected void initData() {
        mContext = this;
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("订货单");

        // A preset shopId fixes the customer. Its name is shown and the arrow hidden, but the row
        // stays clickable unless isVisit is also true (see initEvent).
        Bundle data = getIntent().getExtras();
        if (data != null) {
            visitId = data.getString("visitId", "");
            isVisit = data.getBoolean("isVisit", false);
            shopId = data.getString("shopId", "");
            if (!TextUtils.isEmpty(shopId)) {
                String shopName = data.getString("shopName", "");
                tv_client_name.setText(shopName);
                iv_arrow.setVisibility(View.INVISIBLE);
            }
        }

        // The label order here is the order offered by the type chooser, and the exact strings are
        // matched again in onClick to derive the type code.
        typeList.add("商品金额");
        typeList.add("商品数量");



        selectProductList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given selectProductList itself, so later in-place edits to the list
        // appear after notifyDataSetChanged.
        createReturnProductAdapter = new CreateIndentOrderAdapter(this, selectProductList, R.layout.item_create_indent_order_product);
        recycleView.setAdapter(createReturnProductAdapter);
    }

    /**
     * Converts the form and selectProductList into one request, then reports the outcome on the
     * UI. Only reached after checkBackOrder has validated the form and the user has confirmed.
     */
    private void requestCreateOrder() {
        RequestIndentOrderBean indentOrderBean = new RequestIndentOrderBean();
        indentOrderBean.setShopId(shopId);
        indentOrderBean.setNote(et_remark.getText().toString());
        indentOrderBean.setAmountTotal(et_money.getText().toString());
        indentOrderBean.setType(type);

        List<RequestIndentOrderBean.ProductListBean> mlist = new ArrayList<>();

        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            // In amount mode each product yields exactly one line: qty "0", empty uomId, and the
            // price of the product's last unit. For example, units priced 5 and 60 send price
            // "60". A product with no units sends no price.
            if ("1".equals(type)) {
                RequestIndentOrderBean.ProductListBean listBean = new RequestIndentOrderBean.ProductListBean();
                List<ProductUnitBean> productUnitBeanList = productBean.getResult_units();
                if (productUnitBeanList != null && productUnitBeanList.size() > 0) {
                    ProductUnitBean unitBean = productUnitBeanList.get(productUnitBeanList.size() - 1);
                    listBean.setPrice(unitBean.getPrice() + "");
                }
                listBean.setProductId(productBean.getProductId());
                listBean.setQty("0");
                listBean.setUomId("");
                mlist.add(listBean);
            } else {
                // In quantity mode one line is produced per unit with a positive selectNun, so a
                // product may yield several lines or none. For example, units A (2 selected) and B
                // (0) give a single line with qty "2" and A's units_id.
                for (int j = 0; productBean.getResult_units() != null && j < productBean.getResult_units().size(); j++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units().get(j);
                    if (productUnitBean.getSelectNun() > 0) {
                        RequestIndentOrderBean.ProductListBean listBean = new RequestIndentOrderBean.ProductListBean();
                        listBean.setProductId(productBean.getProductId());
                        listBean.setPrice("");
                        listBean.setQty(productUnitBean.getSelectNun() + "");
                        listBean.setUomId(productUnitBean.getUnits_id());
                        mlist.add(listBean);
                    }

                }
            }
        }


        // The product lines travel as one JSON string inside the form map rather than as separate
        // parameters.
        indentOrderBean.setProductList(BaseApplication.mGson.toJson(mlist));

        showLoadingDialog("");
        Map<String, String> infoMap = server.indent_put_create(indentOrderBean);
        // visitId is added on top of the map built from the bean.
        infoMap.put("visitId", visitId);
        VolleyRequest.requestPost(mContext, ConstantsUrl.GOODS_PUTNEWORDERGOODS, "goods_putnewordergoods", infoMap, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // Only a code of 0 counts as success. Any other code shows the server's
                        // error text, and a parse failure shows a generic data-error toast.
                        BaseBean entity = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType());

                        if (entity.getCode() == 0) {
                            put_createSuccess();
                        } else {
                            showToast(entity.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }

                }
                // Runs after every success callback, including a null body or a failed parse, so
                // the loading dialog never stays up after a response.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(volleyError, mContext));
            }
        });

    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there are unsaved edits, the screen finishes only if the user confirms the
                // discard dialog.
                if (isUpdateCreateOrder) {
                    if (commitDialog != null && commitDialog.isShowing()) {
                        return;
                    }
                    commitDialog = new TowCommomDialog(mContext, "返回不保存已编辑信息哦～", new TowCommomDialog.OnCloseListener() {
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

        // In visit mode the customer row gets no click listener, which keeps the visit's customer
        // fixed.
        if (!isVisit) {
            ll_client_info.setOnClickListener(this);
        }
        ll_type.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_select_product.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        createReturnProductAdapter.setEditClickListener(new CreateIndentOrderAdapter.OnItemEditClickListener() {
            @Override
            public void deleteProduct(int position) {
                if (finishCommomDialog != null && finishCommomDialog.isShowing()) {
                    return;
                }
                finishCommomDialog = new FinishCommomDialog(mContext, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // position is captured when the delete dialog opens and used only
                            // after confirmation. Removing it shifts later items up, so the
                            // adapter is fully refreshed and the count text is updated.
                            ProductBean productBean = selectProductList.remove(position);
                            isUpdateCreateOrder = true;
                            createReturnProductAdapter.notifyDataSetChanged();

                            amountInTotal();
                            updateBtn();
                        }
                        dialog.dismiss();
                    }
                });
                finishCommomDialog.setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void editProduct(int position) {
                ProductBean productBean = selectProductList.get(position);
                // The edit dialog matches the order mode: price editing for amount orders and unit
                // quantity editing for quantity orders. Each receives the list's own ProductBean,
                // and on confirm only the adapter is refreshed; no list entry is replaced here.
                if ("1".equals(type)) {
                    if (bottomAddIndentProductPriceDialog != null && bottomAddIndentProductPriceDialog.isShowing()) {
                        return;
                    }
                    bottomAddIndentProductPriceDialog = new BottomAddIndentProductPriceDialog(mContext, productBean, new BottomAddIndentProductPriceDialog.OnProductTipClickListener() {
                        @Override
                        public void onSureSelect(ProductBean productBean) {
                            createReturnProductAdapter.notifyDataSetChanged();
                        }
                    });
                    bottomAddIndentProductPriceDialog.show();
                } else {
                    if (bottomAddNewProductDialog != null && bottomAddNewProductDialog.isShowing()) {
                        return;
                    }
                    bottomAddNewProductDialog = new BottomAddIndentProductDialog(mContext, productBean);
                    bottomAddNewProductDialog.setOnItemClickListener(new BottomAddIndentProductDialog.OnProductClickListener() {

                        @Override
                        public void onProductTipMessage(String promptMessage) {
                            Toast.makeText(mContext, promptMessage, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSureSelect(ProductBean product) {
                            createReturnProductAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void notifyDataChange() {

                        }
                    });

                    bottomAddNewProductDialog.show();
                }


            }

            @Override
            public void addProduct(int position) {

            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the remark marks the form dirty. The money field has no watcher,
                // so typing an amount alone does not set the flag or refresh the submit button.
                isUpdateCreateOrder = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_client_info:
                // Each launcher disables its own view before starting the child screen, so a
                // double tap cannot open it twice. onActivityResult re-enables all three.
                ll_client_info.setClickable(false);
                Intent intent2 = new Intent(mContext, AddInderStoreActivity.class);
                intent2.putExtra("flag", "0");
                startActivityForResult(intent2, REQUEST_ADD_STORE);
                break;
            case R.id.ll_type:
                BottomFourAndThreeItemChooseDialog dialog = new BottomFourAndThreeItemChooseDialog(mContext, typeList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String message) {
                        // The chosen label is mapped back to a type code. A label not in typeList
                        // would change the text but leave type as it was.
                        if ("商品金额".equals(message)) {
                            type = "1";
                        } else if ("商品数量".equals(message)) {
                            type = "2";
                        }
                        tv_type.setText(message);
                        // Changing the mode drops every selected product, because
                        // requestCreateOrder reads the lines differently per type and the pickers
                        // are launched with the current type.
                        selectProductList.clear();
                        createReturnProductAdapter.notifyDataSetChanged();

                        tv_product_num.setText("共 " + selectProductList.size() + " 类商品");
                    }
                });
                dialog.show();
                break;
            case R.id.tv_scan:
                if (TextUtils.isEmpty(type)) {
                    showToast("请订货类型");
                    return;
                }
                // The scan screen opens only when getApplyPermission returns an empty list.
                // Otherwise the returned permissions are passed to initPermission and the user
                // must tap scan again.
                ArrayList<String> needApplyPermission = getApplyPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                if (needApplyPermission.size() == 0) {

                    tv_scan.setClickable(false);

                    Intent intent = new Intent(mContext, ScanIndentProductActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("flag", "0");
                    intent.putExtra("isCalculateStock", true);
                    intent.putExtra("orderType", type);
                    // The current selection is passed as JSON so the child screen can start from
                    // it; REQUEST_ADD_PRODUCT replaces the whole list with what comes back.
                    intent.putExtra("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    startActivityForResult(intent, REQUEST_SCAN_CODE);
                } else {
                    initPermission(needApplyPermission);
                }
                break;
            case R.id.tv_select_product:
                if (TextUtils.isEmpty(type)) {
                    showToast("请订货类型");
                    return;
                }
                tv_select_product.setClickable(false);
                Intent intent = new Intent(mContext, AddIndentProductActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("type", type);
                intent.putExtra("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                startActivityForResult(intent, REQUEST_ADD_PRODUCT);
                break;
            case R.id.tv_submit:
                checkBackOrder();
                break;
        }
    }

    /**
     * Validation runs in a fixed order — customer, type, amount text, products — and stops at the
     * first gap with a toast. requestCreateOrder is called only after the user confirms.
     */
    private void checkBackOrder() {

        if (TextUtils.isEmpty(shopId)) {
            showToast("请选择客户");
            return;
        }

        if (TextUtils.isEmpty(type)) {
            showToast("请选择订货类型");
            return;
        }

        // Only emptiness is checked; the text is sent unparsed as amountTotal.
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            showToast("请输入订单金额");
            return;
        }

        if (selectProductList.size() == 0) {
            showToast("请选择商品");
            return;
        }

        if (commitDialog != null && commitDialog.isShowing()) {
            return;
        }

        commitDialog = new TowCommomDialog(mContext, "您确定要提交信息吗？", new TowCommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    requestCreateOrder();
                    dialog.dismiss();
                }
            }
        });
        commitDialog.show();
    }

    /**
     * Switches the submit button's background between two drawables based on customer, amount text
     * and product count. The order type is not part of this check, and the button stays clickable
     * either way; checkBackOrder does the actual gating.
     */
    public void updateBtn() {
        if (!TextUtils.isEmpty(shopId)
                && et_money.getText().toString().length() > 0
                && selectProductList.size() > 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
        } else {
            tv_submit.setBackgroundResource(R.drawable.bg_round_blue_3_1677ff);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result, including cancelled ones, so that views disabled before launching
        // are always usable again.
        ll_client_info.setClickable(true);
        tv_select_product.setClickable(true);
        tv_scan.setClickable(true);

        if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            // The customer screen's result sets both the id and the displayed name.
            Bundle extras = data.getExtras();
            if (extras != null) {
                shopId = extras.getString("shopId");
                tv_client_name.setText(extras.getString("shopName"));
                isUpdateCreateOrder = true;
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The returned list fully replaces the current selection, and the adapter
                        // is told the current type before it redraws.
                        isUpdateCreateOrder = true;
                        // 选择商品
                        String selectProductListJson = extras.getString("selectProductList");
                        if (selectProductListJson != null) {
                            List<ProductBean> productBeanList = BaseApplication.mGson.fromJson(selectProductListJson, new TypeToken<List<ProductBean>>() {
                            }.getType());
                            selectProductList.clear();
                            selectProductList.addAll(productBeanList);
                            createReturnProductAdapter.setType(type);
                            createReturnProductAdapter.notifyDataSetChanged();
                        }

                        // These run even when no list came back, keeping the button and count text
                        // in step with the list.
                        updateBtn();
                        amountInTotal();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            // 扫码商品
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String result = extras.getString("result");
                    if (result != null) {
                        // The scanned product replaces any entry with the same productId and moves
                        // to the end of the list, or is appended if new. The list therefore never
                        // holds two entries for one productId from scans.
                        ProductBean productBean = BaseApplication.mGson.fromJson(result, ProductBean.class);
                        boolean isHave = false;
                        for (int i = 0; i < selectProductList.size(); i++) {
                            ProductBean productBean1 = selectProductList.get(i);

                            if (productBean1.getProductId().equals(productBean.getProductId())) {
                                selectProductList.remove(productBean1);
                                selectProductList.add(productBean);
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave) {
                            selectProductList.add(productBean);
                        }

                        createReturnProductAdapter.setType(type);
                        createReturnProductAdapter.notifyDataSetChanged();
                    }

                    // These run and the form is marked dirty even when the scan returned no
                    // result.
                    updateBtn();
                    amountInTotal();
                    isUpdateCreateOrder = true;
                }
            }
        }
    }

    public void amountInTotal() {
        // The count is of product entries, not units or quantities: three products with several
        // units each show "共 3 类商品".
        tv_product_num.setText("共 " + selectProductList.size() + " 类商品");
    }

    // 创建成功
    public void put_createSuccess() {
        if (isVisit) {
            // In visit mode, a BackOrderEvent is posted and the screen closes.
            EventBus.getDefault().post(new BackOrderEvent());
            finish();
        } else {
            // 展示弹框   三秒后刷新页面
            AlertFinishDialog alertFinishDialog = new AlertFinishDialog(mContext);
            alertFinishDialog.setSuccessTip2("操作成功后将自动返回新建界面");
            alertFinishDialog.show();

            // TimerTask.run executes on the Timer's background thread after 3000 ms. The view and
            // field reset is therefore posted with runOnUiThread, and the timer is cancelled after
            // its single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    alertFinishDialog.dismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_client_name.setText("");
                            // Clearing shopId and type means the next order must pick a customer
                            // and mode again. The reset does not restore values that came from the
                            // intent.
                            shopId = "";
                            tv_type.setText("");
                            type = "";
                            et_money.setText("");
                            et_remark.setText("");
                            selectProductList.clear();
                            createReturnProductAdapter.notifyDataSetChanged();
                            tv_product_num.setText("共 " + selectProductList.size() + " 类商品");

                            updateBtn();

                            // Cleared last so that the setText calls above, which fire the remark
                            // watcher, do not leave the form looking dirty.
                            isUpdateCreateOrder = false;
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });

                    timer.cancel();
                }
            }, 3 * 1000);

            // Posted right away when the success dialog opens, not after the three-second reset.
            EventBus.getDefault().post(new SendOrderActivonEvent());
        }


    }


}
