/*
 * Lists products and their stock one category at a time: a category column is loaded once, and the
 * product list is loaded page by page from the server. Each product request reads shared fields
 * that are set elsewhere: the page number nuber, category_id, the search text FuzzySearch,
 * floorKind for the warehouse, and flag, type and shopId from the launch extras. Typing in the
 * search box is debounced through MyHandler messages, and a scanned code opens a detail screen.
 * Items chosen in the amount dialog collect in selectProductList, which drives the cart badge, the
 * total price and the bottom cart dialog. goBack hands that selection back to the caller as JSON,
 * keyed by type.
 */
package com.example.xylogistics.salesman;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.NewReturnActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.GwcAdapter;
import com.example.xylogistics.adapter.ProductListAdapter;
import com.example.xylogistics.adapter.TagAdapter;
import com.example.xylogistics.bean.CategoryListBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.views.CustomDialog;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员商品库存
 */

public class SpuStockActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private EditText seek_nr;
    private RelativeLayout rl_clear;
    private ListView tag_list;
    private ListView spu_list;
    private TagAdapter tag;//分类
    /**
     * Current category sent with every product request. It starts empty and becomes the first
     * category once categories load. It then follows taps on the category list, is restored from
     * select_category_id when the search is cleared, and is reset to the first category when a
     * debounced search runs.
     */
    private String category_id = "";//分类ID
    private List<CategoryListBean.ResultBean> tagListData;
    /**
     * Page number sent as a string, starting at 1. A value of 1 makes SpuAdapte empty productList
     * before adding results, so refreshes, searches and filter changes reset it to 1. Load more
     * adds one, and a server error code on a later page subtracts one again.
     */
    private int nuber = 1;
    /**
     * Set to true by the refresh listener and to false by the load-more listener; clearRefreshUi
     * reads it to end whichever of the two animations was started last.
     */
    private boolean isxia = true;
    /**
     * Sent as the search text by SpuAdapte. A scan result also overwrites it before
     * searchByBarcode runs, and it keeps that value for later SpuAdapte calls until the box is
     * cleared.
     */
    private String FuzzySearch = "";//搜索内容
    private ProductListAdapter spu;
    private SmartRefreshLayout mSwipeLayout;

    private Context context;
    private LinearLayout layout_empty;
    private boolean isiv_xz = false;
    //扫描
    private LinearLayout ll_scan;

    private int spuNumber;//商品数量

    /**
     * Launch mode from the "type" extra, also passed to the product adapter. "4" hides the cart
     * and the submit bar and ignores picked-product results, and "2" and "5" turn off stock
     * calculation. goBack chooses how to return the selection from it.
     */
    private String type = "";//选择类型
    private ListView gwc_list;
    private GwcAdapter gwcAdapter;
    private LinearLayout boottm_cancel;
    private Dialog dialog;
    private View inflate;
    private RelativeLayout rl_shop_car;
    /**
     * The cart. Each productId appears once, because onSureSelect updates or removes an existing
     * entry instead of adding a second one. Each entry's result_units_total holds the summed count
     * per unit, and SpuAdapte copies an entry's counts back into freshly loaded pages.
     */
    private List<ProductBean> selectProductList;
    private TextView tv_shop_car_number, tv_totalPrice;
    private RelativeLayout rl_submit;
    private ImageView iv_car;
    /**
     * Category to return to when the search is cleared: the first category after loading, then the
     * last one tapped.
     */
    private String select_category_id = "";//分类ID
    /**
     * Filter value derived from the "flag" extra, where "1" gives "0" and "2" gives "1"; any other
     * value leaves it null. It is sent with both product requests.
     */
    private String flag;
    private BottomAddNewProductDialog bottomAddProductDialog;
    /**
     * When true, SpuAdapte replaces each loaded product's stock with the value from
     * BaseApplication.getProductList(), and the amount dialog receives the same setting.
     */
    private boolean isCalculateStock = true;//是否计算商品库存

    /**
     * Shop filter from the "shopId" extra, empty when absent, sent with every product request.
     */
    private String shopId = "";
    /**
     * Selection passed in by the caller as JSON under "selectProductListData"; it is parsed here,
     * but the cart itself starts empty.
     */
    private List<ProductBean> oldSelectProductList;

    //共享仓 商行仓
    private List<String> warehouseList;
    private LinearLayout ll_warehouse;
    private TextView tv_warehouse;
    /**
     * Lets an empty search box post only one REQUEST_CODE_CLEAR. It is set once a clear is posted
     * or done, and a debounced query sets it back to false so that a later emptying can clear
     * again. Tapping a category also sets it.
     */
    boolean isClearSearch = false;
    private String floorKind = "1";//仓库 1为共享仓，2为商行仓

    /**
     * These are Message.what values for mHandler, not activity request codes. QUERY runs a delayed
     * search; CLEAR drops the search text and reloads the remembered category.
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    private static final int REQUEST_CODE_CLEAR = 1003;
    /**
     * Created while the activity is constructed, so it posts to the main thread. Every search
     * message goes through it, and onDestroy removes any message still pending.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so a message waiting out its delay does not keep a
     * finished activity reachable; once the activity is collected, the message is simply dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SpuStockActivity> mActivityReference;

        MyHandler(SpuStockActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SpuStockActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }

        }
    }

    /**
     * Runs a debounced search or a clear on the main thread. Both branches restart at page 1
     * without a loading dialog, and MyHandler does not read the returned false.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CODE_QUERY:
                // Allows the box to post a clear again the next time it becomes empty.
                isClearSearch = false;
                // Empties the visible list at once, so old results vanish while the search request
                // is in flight.
                productList.clear();
                spu.notifyDataSetChanged();
                nuber = 1;
                // Keeps the current category when no categories are loaded.
                if (!tagListData.isEmpty()) {
                    category_id = "" + tagListData.get(0).getCategory_id();
                }
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                SpuAdapte(false);
                break;
            // Posted when the search box becomes empty: resets the text, hides the clear button
            // and reloads the category chosen last, not the first one. The setText here fires the
            // watcher again with empty text, but isClearSearch is already true, so nothing new is
            // posted.
            case REQUEST_CODE_CLEAR:
                FuzzySearch = "";
                seek_nr.setText("");
                rl_clear.setVisibility(View.GONE);
                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                nuber = 1;
                SpuAdapte(false);
                break;
        }
        return false;
    }

    private Get2Api server;
    /**
     * Backing list shared with ProductListAdapter. It is changed in place and followed by
     * notifyDataSetChanged, and row clicks index into it by position.
     */
    private List<ProductBean> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addActivity(this);
        context = this;
        setContentView(R.layout.activity_spu_stock);
        setStatusBarColor(SpuStockActivity.this, getResources().getColor(R.color.white));
        // initUI must run first because initData writes into the views it binds. initEvent comes
        // after initData because its listeners use the adapters and lists created there. initData
        // also starts the category request, and its success triggers the first product load.
        initUI();
        initData();
        initEvent();
        fitScreen();
    }

    private void fitScreen() {
        //适配屏幕
        ViewCalculateUtil.setViewLinearLayoutParam(tag_list, 100, -1, false);
    }

    private void initUI() {
        //扫描
        ll_scan = (LinearLayout) findViewById(R.id.ll_scan);

        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        seek_nr = (EditText) findViewById(R.id.seek_nr);
        seek_nr.setHint("请输入商品名称或条码");
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        tag_list = (ListView) findViewById(R.id.tag_list);
        spu_list = (ListView) findViewById(R.id.spu_list);
        rl_shop_car = (RelativeLayout) findViewById(R.id.rl_shop_car);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        //角标
        tv_shop_car_number = (TextView) findViewById(R.id.tv_shop_car_number);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        // 获取空布局控件
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);


        //共享仓 商行仓
        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        ll_warehouse = (LinearLayout) findViewById(R.id.ll_warehouse);

        //刷新商品
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        // Pull-to-refresh restarts at page 1. The empty view is hidden up front, and SpuAdapte
        // swaps it back in if the page comes back empty.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                SpuAdapte(false);
            }
        });
        // Load more asks for the next page, and SpuAdapte appends it because nuber is no longer 1.
        // Example: after pages 1 and 2 have loaded, nuber becomes 3.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                nuber = nuber + 1;
                SpuAdapte(false);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText("商品库存");

        // Without extras, type stays "", flag stays null, stock calculation stays on and shopId
        // stays empty.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
            // Maps the "flag" extra, compared as a Serializable, onto the value sent to the
            // server: "1" becomes "0" and "2" becomes "1". TagAdapte repeats the same mapping.
            if (getIntent().getExtras().getSerializable("flag").equals("1")) {
                flag = "0";
            } else if (getIntent().getExtras().getSerializable("flag").equals("2")) {
                flag = "1";
            }

            // Type "4" hides the cart icon and the submit bar, and onActivityResult also ignores
            // picked products for it.
            if ("4".equals(type)) {
                rl_shop_car.setVisibility(View.GONE);
                rl_submit.setVisibility(View.GONE);
            }
            // For types "2" and "5", products keep the stock the server sent instead of the
            // locally cached value.
            if ("2".equals(type) || "5".equals(type)) {
                //不计算库存
                isCalculateStock = false;
            }
            shopId = getIntent().getExtras().getString("shopId", "");

            //之前选择的商品
            String selectProductListData = getIntent().getExtras().getString("selectProductListData");
            // Only a non-empty JSON string is parsed, into a list of ProductBean through a Gson
            // TypeToken.
            if (!TextUtils.isEmpty(selectProductListData)) {
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                }.getType());
            }
        }

        // 获取需要显示的分类数据
        tagListData = new ArrayList<CategoryListBean.ResultBean>();
        // 获取需要显示的商品数据
        productList = new ArrayList<>();
        // The cart starts empty on every launch, whatever selection was passed in.
        selectProductList = new ArrayList<ProductBean>();

        // 加载分类数据适配器
        tag = new TagAdapter(getApplication(), tagListData, category_id);
        tag_list.setAdapter(tag);
        // 加载商品详细信息数据适配器
        spu = new ProductListAdapter(context, productList);
        spu.setType(type);
        spu_list.setAdapter(spu);

        // 分类数据适配器
        TagAdapte();

        //共享仓 商行仓
        warehouseList = new ArrayList<>();
        // Warehouse choices come from the stored "supplierKind". "1" offers only the floorKind "1"
        // warehouse, and "2" offers both with "1" preselected. "3" and "4" offer only floorKind
        // "2", and any other value falls back to floorKind "1". The label and floorKind are set
        // together, so the first product request matches what is shown.
        String supplierKind = SpUtils.getString(SpuStockActivity.this, "supplierKind", "");
        if ("1".equals(supplierKind)) {
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        } else if ("2".equals(supplierKind)) {
            warehouseList.add("共享仓");
            warehouseList.add("商行仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        } else if ("3".equals(supplierKind)) {
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else if ("4".equals(supplierKind)) {
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else {
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        }
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        // With items in the cart, back goes through FinishshowDialog with a warning message
        // instead of finishing. onKeyDown does the same for the hardware back key.
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectProductList != null && selectProductList.size() > 0) {
                    FinishshowDialog("返回将清空已选商品");
                } else {
                    finish();
                }
            }
        });//扫描二维码
        ll_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for camera and storage permission first. The scanner opens only when every
                // permission is granted, and its result comes back under request code 1004.
                PermissionX.init(SpuStockActivity.this)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(deniedList, getString(R.string.app_name) + getString(R.string.need_following_permissions), getString(R.string.allow), getString(R.string.deny));
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            String message = getString(R.string.need_please_allow_following);
                            CustomDialog customDialog = new CustomDialog(message, deniedList);
                            scope.showForwardToSettingsDialog(customDialog);

                        }).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(context, ScanCodeActivity.class);
                        intent.putExtra("orderTag", 10);
                        intent.putExtra("type",1);
                        startActivityForResult(intent, 1004);
                    }
                });
            }
        });
        //共享仓 商行仓
        ll_warehouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a warehouse maps the chosen label to floorKind, then reloads from page 1
                // with a loading dialog; the category and the search text stay as they are. A
                // label other than the two known ones changes only the shown text.
                BottomFourAndThreeItemChooseDialog bottomFourAndThreeItemChooseDialog = new BottomFourAndThreeItemChooseDialog(context, warehouseList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String name) {
                        tv_warehouse.setText(name);

                        if ("商行仓".equals(name)) {
                            floorKind = "2";
                        } else if ("共享仓".equals(name)) {
                            floorKind = "1";
                        }
                        nuber = 1;
                        SpuAdapte(true);
                    }
                });
                bottomFourAndThreeItemChooseDialog.show();
            }
        });
        // Submit returns the cart to the caller through goBack.
        rl_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        seek_nr.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cou) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                // An empty box posts a single REQUEST_CODE_CLEAR. Any pending clear or query is
                // dropped first, so a search typed just before deleting cannot run afterwards.
                // isClearSearch blocks repeats until a query runs again.
                if (TextUtils.isEmpty(s.toString())) {
                    if (!isClearSearch) {
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                    return;

                }
                rl_clear.setVisibility(View.VISIBLE);

                FuzzySearch = s.toString(); // 获取输入的关键词
                // Debounce: each change cancels the pending query and schedules a new one 1000 ms
                // later, so a request goes out only after a pause in typing.
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                // Text that StringUtils.isNumeric accepts searches only from four characters on.
                // Example: "123" schedules nothing and "1234" schedules a query, while "ab"
                // schedules one at once. Because the pending query was removed above, shortening
                // "1234" to "123" also cancels it.
                if (StringUtils.isNumeric(FuzzySearch)) {//纯数字 4位数开始搜
                    if (FuzzySearch.length() >= 4) {
                        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                    }

                } else {
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                }
            }

        });
        // The clear button does the whole reset itself, so the order matters. setText("") triggers
        // the watcher, which may post a REQUEST_CODE_CLEAR; isClearSearch is then set and that
        // message removed, so the reload runs only once, directly below.
        rl_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                FuzzySearch = "";
                seek_nr.setText("");
                isClearSearch = true;
                mHandler.removeMessages(REQUEST_CODE_CLEAR);
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                nuber = 1;
                SpuAdapte(false);
            }
        });
        // Tapping a category cancels any pending search and marks the search as cleared, even when
        // the same category is tapped again. The reload below keeps the current search text.
        tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputWindow();

                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }

                String newCategoryId = "" + tagListData.get(position).getCategory_id();
                if (newCategoryId.equals(category_id)) {
                    //已是当前选中的类别
                    return;
                }
                category_id = newCategoryId;

                nuber = 1;
                // Remembered so that clearing the search returns to this category.
                select_category_id = category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                SpuAdapte(true);
            }
        });
        // Opens the detail screen for the tapped row. The position is used directly as the index
        // into productList, the list the adapter was built on.
        spu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", "" + productList.get(position).getProductId());
                UiStartUtil.getInstance().startToActivity(SpuStockActivity.this, SpuStockDetailActivity.class, bundle);
            }
        });
        // The cart dialog opens only when something is selected; otherwise a toast says the cart
        // is empty.
        rl_shop_car.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectProductList.size() > 0) {
                    show();
                } else {
                    Toast.makeText(getApplication(), "购物车没有商品！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the cart as Gson JSON under "selectProductList" with RESULT_OK for types "1", "2",
     * "5" and "6", and type "2" also sets "type" to "2". Other types just finish, and with no
     * extras nothing happens at all.
     */
    public void goBack() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("type").equals("1")) {
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("2")) {
                Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("5")) {
                Intent intent = new Intent(getApplication(), PlaceAnOrderaReturnActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("6")) {
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * 选择当前商品数量
     */
    private void showChooseProductAmountDialog(ProductBean productBean) {
        //避免重复弹框
        if (bottomAddProductDialog != null && bottomAddProductDialog.isShowing()) {
            return;
        }
        // Returns early while a dialog is already showing, so a second result cannot stack two
        // dialogs. Otherwise a fresh dialog is built around the given product each time.
        bottomAddProductDialog = new BottomAddNewProductDialog(this, productBean);
        bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
            @Override
            public void onProductTipMessage(String message) {
                Toast.makeText(SpuStockActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSureSelect(ProductBean productBean) {
                // result_units_total is this product's own list, cleared in place and rebuilt
                // below. The same list object reaches the cart when the product is added or
                // updated.
                List<ProductUnitBean> productUnitBeanList = productBean.getResult_units_total();
                productUnitBeanList.clear();
                List<ProductUnitBean> resultUnits = productBean.getResult_units();
                // For each unit in result_units, its selected count is added to the count of the
                // first entry with the same units_id in each of result_units_cl, result_units_zs
                // and result_units_dh. Example: units_id "A" with 2 in result_units, 1 in
                // result_units_cl, 0 in result_units_zs and 3 in result_units_dh gives 6. Every
                // count read is also saved as the original selected number.
                for (int i = 0; i < resultUnits.size(); i++) {
                    ProductUnitBean original = resultUnits.get(i);
                    String units_id = original.getUnits_id();
                    int sum = 0;
                    int selectNunSign = original.getSelectNun();
                    original.getUnits_money();
                    //原始选中数量
                    original.setOriginalSelectNum(original.getSelectNun());
                    //计量单位数量
                    sum = sum + selectNunSign;

                    //同一计量单位的数量累加
                    for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                        ProductUnitBean productUnit = productBean.getResult_units_cl().get(j);
                        if (units_id.equals(productUnit.getUnits_id())) {
                            //原始选中数量
                            productUnit.setOriginalSelectNum(productUnit.getSelectNun());
                            sum = sum + productUnit.getSelectNun() ;
                            break;
                        }
                    }
                    for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                        ProductUnitBean productUnit = productBean.getResult_units_zs().get(j);
                        if (units_id.equals(productUnit.getUnits_id())) {
                            //原始选中数量
                            productUnit.setOriginalSelectNum(productUnit.getSelectNun());
                            sum = sum + productUnit.getSelectNun() ;
                            break;
                        }
                    }
                    for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                        ProductUnitBean productUnit = productBean.getResult_units_dh().get(j);
                        if (units_id.equals(productUnit.getUnits_id())) {
                            //原始选中数量
                            productUnit.setOriginalSelectNum(productUnit.getSelectNun());
                            sum = sum + productUnit.getSelectNun() ;
                            break;
                        }
                    }

                    // Only units with a positive total get an entry, and any such unit marks the
                    // product selected. A product whose totals are all zero ends up with an empty
                    // list.
                    if (sum > 0) {
                        ProductUnitBean bean = new ProductUnitBean();
                        bean.setSelectNun(sum);
                        bean.setUnits(original.getUnits());
                        bean.setUnits_id(original.getUnits_id());
                        bean.setUnits_money(original.getUnits_money());
                        bean.setUnits_sum(original.getUnits_sum());
                        bean.setUnits_volume(original.getUnits_volume());
                        bean.setUnits_weight(original.getUnits_weight());
                        productUnitBeanList.add(bean);
                        productBean.setSelectProduct(true);
                    }
                }
                // Merges into the cart. An existing entry with the same productId gets the new
                // totals, or is removed when they are empty, and its other unit lists stay as they
                // were. A product not yet in the cart is added only when it has at least one
                // total.
                String productId = productBean.getProductId();

                /**
                 * 1 已经选过的商品 直接更新 2 完全未选过 直接添加
                 */
                boolean isFind = false;
                for (int i = 0; i < selectProductList.size(); i++) {
                    ProductBean productBeanTmp = selectProductList.get(i);
                    if (productBeanTmp.getProductId().equals(productId)) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBeanTmp = selectProductList.get(i);
                        if (productBeanTmp.getProductId().equals(productId)) {
                            if (productUnitBeanList.size() > 0) {
                                productBeanTmp.setResult_units_total(productUnitBeanList);
                            } else {
                                //将该商品去除
                                selectProductList.remove(productBeanTmp);
                            }
                        }
                    }
                } else {
                    if (productUnitBeanList.size() > 0) {
                        selectProductList.add(productBean);
                    }
                }

                //将已选中的标记
                for (int j = 0; j < productList.size(); j++) {
                    // Recomputes every row's selected flag from the cart by productId, so rows
                    // whose products were removed are unmarked too.
                    ProductBean productBeanTmp = productList.get(j);
                    boolean isSelect = false;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBeanSelect = selectProductList.get(i);
                        if (productBeanTmp.getProductId().equals(productBeanSelect.getProductId())) {
                            isSelect = true;
                            break;
                        }
                    }
                    if (isSelect) {
                        productBeanTmp.setSelectProduct(true);
                    } else {
                        productBeanTmp.setSelectProduct(false);
                    }
                }
                spu.notifyDataSetChanged();

                // The badge shows the number of distinct products in the cart and is hidden at
                // zero.
                int tall = selectProductList.size();
                if (tall > 0) {
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_car_number.setVisibility(View.GONE);
                }
                tv_shop_car_number.setText(selectProductList.size() + "");
                // The total sums selectNun times units_money over each cart product's result_units
                // through MathUtils.multiply. Example: 2 at 12.5 plus 1 at 3 gives 28.0, which
                // MathUtils.priceDataFormat then formats. The delete handler in initDateshow
                // repeats this calculation.
                double totalPrice = 0;
                for (int i = 0; i < selectProductList.size(); i++) {
                    ProductBean selectProductBean = selectProductList.get(i);
                    List<ProductUnitBean> selectResultUnit = selectProductBean.getResult_units();
                    for (int j = 0; j < selectResultUnit.size(); j++) {
                        ProductUnitBean productUnitBean = selectResultUnit.get(j);
                        double selectSum = 0;
                        double unit2Price = productUnitBean.getUnits_money();
                        selectSum = MathUtils.multiply(productUnitBean.getSelectNun(), unit2Price);
                        totalPrice = totalPrice + selectSum;

                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));

            }

            @Override
            public void notifyDataChange() {
            }
        });
        bottomAddProductDialog.setIsCalculateStock(isCalculateStock);
        bottomAddProductDialog.show();
    }

    /**
     * 分类数据
     */
    public void TagAdapte() {
        // Loads the category column once with an empty parameter map. On code "0" the categories
        // are appended, the first is selected and remembered, and autoRefresh starts the refresh
        // gesture, whose listener loads page 1; so products are requested only after categories
        // arrive. With no categories, category_id keeps its current value and the product load
        // still runs. Any other code shows the server's "error" text.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Recomputes flag from the extras exactly as initData does.
        if (getIntent().getExtras().getSerializable("flag").equals("1")) {
            flag = "0";
        } else if (getIntent().getExtras().getSerializable("flag").equals("2")) {
            flag = "1";
        }
        Map<String, String> map = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODSPRODUCTCATEGORY_GETLIST, "counterman_product_category_list", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            JSONObject json;
                            try {
                                json = new JSONObject(result);
                                String code = json.getString("code");
                                if (code.equals("0")) {
                                    CategoryListBean categoryListBean = BaseApplication.mGson.fromJson(result, CategoryListBean.class);
                                    List<CategoryListBean.ResultBean> result1 = categoryListBean.getResult();
                                    // Appends rather than replaces; initData is the only caller in
                                    // this class.
                                    tagListData.addAll(result1);
                                    if (!tagListData.isEmpty()) {
                                        category_id = "" + tagListData.get(0).getCategory_id();
                                    }
                                    select_category_id = category_id;
                                    tag.setArea_id(category_id);
                                    tag.notifyDataSetChanged();
                                    mSwipeLayout.autoRefresh();
                                } else {
                                    String error = json.getString("error").toString();
                                    showToast(error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closes the loading dialog after any success response, including one with
                        // an error code or unparsable JSON.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();// 联网失败提示
                    }
                });
    }


    /**
     * 获取商品
     */
    public void SpuAdapte(boolean isShowLoading) {
        // Loads one page of products for the current nuber, FuzzySearch, flag, category_id, shopId
        // and floorKind. The loading dialog is optional: filter changes show it, while refresh,
        // load more and the search messages rely on the refresh animation or on nothing.
        if (isShowLoading) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // Get2Api.counterman_product_list_info builds the parameters from the arguments in the
        // order given, with the empty first argument and the fixed "2" and "3" passed as they
        // stand; "tag" is then added as "0".
        Map<String, String> map = server.counterman_product_list_info("",nuber + "",FuzzySearch,flag,category_id,shopId ,"2",floorKind,"3");
        map.put("tag", "0");

        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_QUANT_GETLIST, "counterman_product_list_info", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // Both the refresh animation and the loading dialog end before parsing, so
                        // they stop even when the body is null or malformed.
                        clearRefreshUi();
                        dismissLoadingDialog();
                        //第一页 先清空列表
                        if (nuber == 1){
                            // Page 1 replaces the list: it is emptied here before new rows are
                            // appended, even if the response then carries an error code.
                            productList.clear();
                            if (spu != null) {
                                spu.notifyDataSetChanged();
                            }
                        }
                        if (result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                if (code.equals("0")) {
                                    ProductResultListBean response = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                                    if (response.getCode() == 0) {
                                        List<ProductBean> result1 = response.getResult();
                                        ProductBean productBean;
                                        if (result1 != null ) {
                                            // The new rows are appended first and changed
                                            // afterwards. They are the same objects, so the edits
                                            // below show in the list once notifyDataSetChanged
                                            // runs.
                                            productList.addAll(result1);
                                            for (int i = 0; i < result1.size(); i++) {
                                                productBean = result1.get(i);
                                                // Each product gets three more unit lists,
                                                // result_units_cl, result_units_zs and
                                                // result_units_dh. Each is a fresh copy of
                                                // result_units with the selected count set to 0, and
                                                // a product without result_units gets three empty
                                                // lists. onActivityResult builds the same three
                                                // lists for a picked product.
                                                List<ProductUnitBean> result_units_cl = new ArrayList<>();
                                                List<ProductUnitBean> result_units_zs = new ArrayList<>();
                                                List<ProductUnitBean> result_units_dh = new ArrayList<>();
                                                if (productBean.getResult_units() != null) {
                                                    for (int k = 0; k < productBean.getResult_units().size(); k++) {
                                                        ProductUnitBean productUnitBean = productBean.getResult_units().get(k);
                                                        ProductUnitBean pu_down_cl = new ProductUnitBean();
                                                        pu_down_cl.setSelectNun(0);
                                                        pu_down_cl.setUnits(productUnitBean.getUnits());
                                                        pu_down_cl.setUnits_id(productUnitBean.getUnits_id());
                                                        pu_down_cl.setUnits_money(productUnitBean.getUnits_money());
                                                        pu_down_cl.setUnits_sum(productUnitBean.getUnits_sum());
                                                        pu_down_cl.setUnits_weight(productUnitBean.getUnits_weight());
                                                        pu_down_cl.setUnits_volume(productUnitBean.getUnits_volume());
                                                        result_units_cl.add(pu_down_cl);
                                                        ProductUnitBean pu_down_zs = new ProductUnitBean();
                                                        pu_down_zs.setSelectNun(0);
                                                        pu_down_zs.setUnits(productUnitBean.getUnits());
                                                        pu_down_zs.setUnits_id(productUnitBean.getUnits_id());
                                                        pu_down_zs.setUnits_money(productUnitBean.getUnits_money());
                                                        pu_down_zs.setUnits_sum(productUnitBean.getUnits_sum());
                                                        pu_down_zs.setUnits_weight(productUnitBean.getUnits_weight());
                                                        pu_down_zs.setUnits_volume(productUnitBean.getUnits_volume());
                                                        result_units_zs.add(pu_down_zs);
                                                        ProductUnitBean pu_down_dh = new ProductUnitBean();
                                                        pu_down_dh.setSelectNun(0);
                                                        pu_down_dh.setUnits(productUnitBean.getUnits());
                                                        pu_down_dh.setUnits_id(productUnitBean.getUnits_id());
                                                        pu_down_dh.setUnits_money(productUnitBean.getUnits_money());
                                                        pu_down_dh.setUnits_sum(productUnitBean.getUnits_sum());
                                                        pu_down_dh.setUnits_weight(productUnitBean.getUnits_weight());
                                                        pu_down_dh.setUnits_volume(productUnitBean.getUnits_volume());
                                                        result_units_dh.add(pu_down_dh);
                                                    }
                                                }
                                                productBean.setResult_units_cl(result_units_cl);
                                                productBean.setResult_units_zs(result_units_zs);
                                                productBean.setResult_units_dh(result_units_dh);

                                                //商品库存
                                                if (isCalculateStock) {
                                                    // Takes the stock from the first cached product with
                                                    // the same productId; products not in the cache keep
                                                    // the server's value.
                                                    List<ProductBean> productLocalList = BaseApplication.getProductList();
                                                    if (productLocalList != null && productLocalList.size() > 0) {
                                                        for (int k = 0; k < productLocalList.size(); k++) {
                                                            ProductBean shopProductBean = productLocalList.get(k);
                                                            if (productBean.getProductId().equals(shopProductBean.getProductId())) {
                                                                productBean.setProductStock(shopProductBean.getProductStock());
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                //将已选中的数据更新
                                                for (int j = 0; j < selectProductList.size(); j++) {
                                                    // For a product already in the cart, the counts
                                                    // stored there are copied into the new row by
                                                    // units_id, list by list, so a reloaded page shows
                                                    // the earlier choices. Units not found in the new
                                                    // row are skipped.
                                                    ProductBean selectProductBean = selectProductList.get(j);
                                                    if (selectProductBean.getProductId().equals(productBean.getProductId())) {
                                                        List<ProductUnitBean> selectResultUnit = selectProductBean.getResult_units();
                                                        for (int k = 0; k < selectResultUnit.size(); k++) {
                                                            ProductUnitBean selectUnit = selectResultUnit.get(k);
                                                            for (int l = 0; l < productBean.getResult_units().size(); l++) {
                                                                if (productBean.getResult_units().get(l).getUnits_id().equals(selectUnit.getUnits_id())) {
                                                                    productBean.getResult_units().get(l).setSelectNun(selectUnit.getSelectNun());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        List<ProductUnitBean> selectResultUnitCL = selectProductBean.getResult_units_cl();
                                                        for (int k = 0; k < selectResultUnitCL.size(); k++) {
                                                            ProductUnitBean selectUnit = selectResultUnitCL.get(k);
                                                            for (int l = 0; l < productBean.getResult_units_cl().size(); l++) {
                                                                if (productBean.getResult_units_cl().get(l).getUnits_id().equals(selectUnit.getUnits_id())) {
                                                                    productBean.getResult_units_cl().get(l).setSelectNun(selectUnit.getSelectNun());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        List<ProductUnitBean> selectResultUnitZS = selectProductBean.getResult_units_zs();
                                                        for (int k = 0; k < selectResultUnitZS.size(); k++) {
                                                            ProductUnitBean selectUnit = selectResultUnitZS.get(k);
                                                            for (int l = 0; l < productBean.getResult_units_zs().size(); l++) {
                                                                if (productBean.getResult_units_zs().get(l).getUnits_id().equals(selectUnit.getUnits_id())) {
                                                                    productBean.getResult_units_zs().get(l).setSelectNun(selectUnit.getSelectNun());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        List<ProductUnitBean> selectResultUnitDH = selectProductBean.getResult_units_dh();
                                                        for (int k = 0; k < selectResultUnitDH.size(); k++) {
                                                            ProductUnitBean selectUnit = selectResultUnitDH.get(k);
                                                            for (int l = 0; l < productBean.getResult_units_dh().size(); l++) {
                                                                if (productBean.getResult_units_dh().get(l).getUnits_id().equals(selectUnit.getUnits_id())) {
                                                                    productBean.getResult_units_dh().get(l).setSelectNun(selectUnit.getSelectNun());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // The stock of a carted product comes from the cart
                                                        // entry's getLastProductStork, overriding the values
                                                        // set above.
                                                        productBean.setProductStock(selectProductBean.getLastProductStork());
                                                        // 订单总数
                                                        for (int k = 0; k < selectProductBean.getResult_units_total().size(); k++) {
                                                            // The row is marked selected as soon as any summed
                                                            // total is positive.
                                                            ProductUnitBean puBean = selectProductBean.getResult_units_total().get(k);
                                                            if (puBean.getSelectNun() > 0) {
                                                                productBean.setSelectProduct(true);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The empty view replaces the list only when productList
                                        // has no rows at all; a short later page leaves the list
                                        // visible.
                                        if (productList != null && productList.size() > 0) {
                                            mSwipeLayout.setVisibility(View.VISIBLE);
                                            layout_empty.setVisibility(View.GONE);
                                        } else {
                                            mSwipeLayout.setVisibility(View.GONE);
                                            layout_empty.setVisibility(View.VISIBLE);
                                        }

                                        // Fewer than 10 rows counts as the last page and stops
                                        // load more. Example: a page of 7 rows sets no more data,
                                        // while a page of 10 allows another load.
                                        if (result1 == null || result1.size() < 10) {
                                            mSwipeLayout.setNoMoreData(true);
                                        } else {
                                            mSwipeLayout.setNoMoreData(false);
                                        }
                                        spu.notifyDataSetChanged();
                                    }
                                } else {
                                    // Error code: on an empty list, the empty view and the
                                    // server's message are shown. Otherwise nuber steps back one
                                    // so that the next load more asks for the same page again.
                                    // Example: page 3 fails, nuber returns to 2, and the next load
                                    // more asks for 3.
                                    String error = json.getString("error").toString();
                                    if (productList.size() == 0) {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                        Toast.makeText(SpuStockActivity.this, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        nuber = nuber - 1;
                                    }
                                    spu.notifyDataSetChanged();
                                    showToast(error);
                                }
                            } catch (Exception e) {
                                // Any failure while parsing or applying the response, such as a
                                // missing field, ends in a dialog instead of a crash.
                                e.printStackTrace();
                                showDialog("获取数据失败", true);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network failure only ends the refresh animation and the loading dialog
                        // and shows Volley's message; the list is left unchanged.
                        clearRefreshUi();
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                    }
                });

    }


    public void show() {
        // Builds the cart bottom sheet anew each time. initUIshow must run before initDateshow
        // because initDateshow uses gwc_list and boottm_cancel, and both of those need inflate,
        // which is set here first.
        dialog = new Dialog(this, R.style.dialog);
        inflate = LayoutInflater.from(this)
                .inflate(R.layout.homebottom_dialogv2, null);

        initUIshow();
        initDateshow();


        dialog.setContentView(inflate);
        /**
         * 设置是否可以按矩形以外的部分取消Dialog
         */
        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // The window is aligned to the bottom and stretched to the full screen width taken from
        // ScreenUtils.
        lp.width = ScreenUtils.getScreenWidth(getApplication());
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    public void initUIshow() {
        gwc_list = (ListView) inflate.findViewById(R.id.gwc_list);
        // 加载购物车
        gwcAdapter = new GwcAdapter(getApplication(), selectProductList);
        gwc_list.setAdapter(gwcAdapter);

        boottm_cancel = (LinearLayout) inflate.findViewById(R.id.boottm_cancel);
    }

    public void initDateshow() {
        boottm_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(gwc_list, 4);
        gwcAdapter.setOnItemDeleteClickListener(new GwcAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(View v, int ID) {
                //删除时 库存加回去
                ProductBean removeBean = selectProductList.remove(ID);
                //更新主界面 库存
                for (int i = 0; i < productList.size(); i++) {
                    // Deleting a cart entry by the reported index puts the removed entry's stock
                    // back on every listed row with that productId, clears its last-stock value
                    // and unmarks it. It then refreshes both lists, the badge and the total, as
                    // onSureSelect does.
                    if (removeBean.getProductId().equals(productList.get(i).getProductId())) {
                        productList.get(i).setProductStock(removeBean.getProductStock());
                        productList.get(i).setLastProductStork(0);
                        productList.get(i).setSelectProduct(false);
                    }
                }
                spu.notifyDataSetChanged();
                gwcAdapter.notifyDataSetChanged();

                int tall = selectProductList.size();
                if (tall > 0) {
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_car_number.setVisibility(View.GONE);
                }
                tv_shop_car_number.setText(selectProductList.size() + "");
                double totalPrice = 0;
                for (int i = 0; i < selectProductList.size(); i++) {
                    ProductBean productBean = selectProductList.get(i);
                    List<ProductUnitBean> selectResultUnit = productBean.getResult_units();
                    for (int j = 0; j < selectResultUnit.size(); j++) {
                        ProductUnitBean productUnitBean = selectResultUnit.get(j);
                        double selectSum = 0;
                        double unit2Price = productUnitBean.getUnits_money();
                        selectSum = MathUtils.multiply(productUnitBean.getSelectNun(), unit2Price);
                        totalPrice = totalPrice + selectSum;
                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
            }
        });
    }

    /**
     * Ends the refresh or the load-more animation according to isxia. Calls not started by a
     * gesture, such as searches and filter changes, still end whichever animation isxia names.
     */
    private void clearRefreshUi() {
        if (isxia == true) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. With a non-empty cart the warning dialog appears
        // instead of closing, and in both cases the key is not passed to super.
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (selectProductList != null && selectProductList.size() > 0) {
                FinishshowDialog("返回将清空已选商品");
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending search or clear so that it cannot run after the activity is destroyed.
        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }
        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 1 passes the data on to this activity's caller and closes; result
        // 10022 just closes.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            finish();
            return;
        }
        if (requestCode == 1 && resultCode == 10022) {

            finish();
            return;
        }

        // A picked product arrives as a HashMap under "OrderData" with request and result code 10,
        // and type "4" ignores it. Every listed key must be present because each value is read
        // through toString(), and "productStock" must parse as an int.
        if (requestCode == 10 && resultCode == 10) {
            if ("4".equals(type)) {
                return;
            }
            HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getSerializableExtra("OrderData");
            ProductBean productBean = new ProductBean();
            productBean.setProductId(hashMap.get("productId").toString());
            productBean.setProductImage(hashMap.get("productImage").toString());
            productBean.setProductName(hashMap.get("productName").toString());
            productBean.setProductPrice(hashMap.get("productPrice").toString());
            productBean.setProductModel(hashMap.get("productModel").toString());
            productBean.setBarcode(hashMap.get("barcode").toString());
            productBean.setUnits_change(hashMap.get("units_change").toString());
            productBean.setProductStock(Integer.parseInt(hashMap.get("productStock").toString()));
            productBean.setProductWeight(hashMap.get("productWeight").toString());
            productBean.setProductStandard(hashMap.get("productStandard").toString());
            productBean.setProductUom(hashMap.get("productUom").toString());
            productBean.setProductVolume(hashMap.get("productVolume").toString());

            //单位数据
            String result_units_json = hashMap.get("result_units_json").toString();
            // Units arrive as JSON text under "result_units_json" and are parsed through a Gson
            // TypeToken. They are then copied into the three zeroed lists, the same way SpuAdapte
            // does.
            productBean.setResult_units(BaseApplication.mGson.fromJson(result_units_json, new TypeToken<List<ProductUnitBean>>() {
            }.getType()));//解析完成
            List<ProductUnitBean> result_units_cl = new ArrayList<>();
            List<ProductUnitBean> result_units_zs = new ArrayList<>();
            List<ProductUnitBean> result_units_dh = new ArrayList<>();
            for (int k = 0; k < productBean.getResult_units().size(); k++) {
                ProductUnitBean productUnitBean = productBean.getResult_units().get(k);
                ProductUnitBean pu_down_cl = new ProductUnitBean();
                pu_down_cl.setSelectNun(0);
                pu_down_cl.setUnits(productUnitBean.getUnits());
                pu_down_cl.setUnits_id(productUnitBean.getUnits_id());
                pu_down_cl.setUnits_money(productUnitBean.getUnits_money());
                pu_down_cl.setUnits_sum(productUnitBean.getUnits_sum());
                pu_down_cl.setUnits_weight(productUnitBean.getUnits_weight());
                pu_down_cl.setUnits_volume(productUnitBean.getUnits_volume());
                result_units_cl.add(pu_down_cl);
                ProductUnitBean pu_down_zs = new ProductUnitBean();
                pu_down_zs.setSelectNun(0);
                pu_down_zs.setUnits(productUnitBean.getUnits());
                pu_down_zs.setUnits_id(productUnitBean.getUnits_id());
                pu_down_zs.setUnits_money(productUnitBean.getUnits_money());
                pu_down_zs.setUnits_sum(productUnitBean.getUnits_sum());
                pu_down_zs.setUnits_weight(productUnitBean.getUnits_weight());
                pu_down_zs.setUnits_volume(productUnitBean.getUnits_volume());
                result_units_zs.add(pu_down_zs);
                ProductUnitBean pu_down_dh = new ProductUnitBean();
                pu_down_dh.setSelectNun(0);
                pu_down_dh.setUnits(productUnitBean.getUnits());
                pu_down_dh.setUnits_id(productUnitBean.getUnits_id());
                pu_down_dh.setUnits_money(productUnitBean.getUnits_money());
                pu_down_dh.setUnits_sum(productUnitBean.getUnits_sum());
                pu_down_dh.setUnits_weight(productUnitBean.getUnits_weight());
                pu_down_dh.setUnits_volume(productUnitBean.getUnits_volume());
                result_units_dh.add(pu_down_dh);
            }
            productBean.setResult_units_cl(result_units_cl);
            productBean.setResult_units_zs(result_units_zs);
            productBean.setResult_units_dh(result_units_dh);

            //已选中的商品 重新计算库存
            for (int j = 0; j < selectProductList.size(); j++) {
                ProductBean selectProductBean = selectProductList.get(j);
                if (productBean.getProductId().equals(selectProductBean.getProductId())) {
                    // For a product already in the cart, the stock becomes the cached stock plus
                    // what the cart already holds, each total counted as selectNun times
                    // units_sum. Example: cached stock 40 and one total of 2 with units_sum 12
                    // gives 40 + 24 = 64. A product missing from the cache counts as 0 stock.
                    List<ProductBean> productLocalList = BaseApplication.getProductList();

                    int productStock = 0;
                    for (int i = 0; i < productLocalList.size(); i++) {
                        if (productBean.getProductId().equals(productLocalList.get(i).getProductId())) {
                            productStock = productLocalList.get(i).getProductStock();
                            break;
                        }
                    }

                    //库存=库存+选中数量
                    int selectSum = 0;
                    for (int i = 0, k = 0; i < selectProductBean.getResult_units_total().size(); i++, k++) {
                        ProductUnitBean selectUnit = selectProductBean.getResult_units_total().get(k);
                        selectSum = selectSum + MathUtils.multiplyInt(selectUnit.getSelectNun(), selectUnit.getUnits_sum());
                    }
                    productBean.setProductStock(productStock + selectSum);
                }
            }
            // Opens the amount dialog for this product; its onSureSelect then updates the cart.
            showChooseProductAmountDialog(productBean);
        } else if (1004 == requestCode) {
            if (RESULT_OK == resultCode) {
                // The scanned text under "result" goes into FuzzySearch and is looked up as a
                // barcode.
                FuzzySearch = data.getExtras().getString("result");
                searchByBarcode(true);
            }
        }
    }

    /**
     * 直接根据条码搜索
     */
    public void searchByBarcode(boolean isShowLoading) {
        // Looks up one barcode and opens the detail screen of the first match; it never changes
        // productList. The text search argument is sent empty and the code goes under "bar". The
        // other filters come from the current fields, including the current page number.
        if (isShowLoading) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();

        Map<String, String> map = server.counterman_product_list_info("",nuber + "", "",flag,category_id,shopId ,"2",floorKind,"3");
        map.put("bar", FuzzySearch);
        map.put("tag", "0");

        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_QUANT_GETLIST, "counterman_product_list_info", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        clearRefreshUi();
                        dismissLoadingDialog();
                        if (result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                if (code.equals("0")) {
                                    ProductResultListBean response = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                                    //商品详情
                                    if (response.getCode() == 0) {
                                        List<ProductBean> result1 = response.getResult();
                                        // Only the first product is used when several match. An
                                        // empty result shows a not-found toast, and so does any
                                        // code other than "0".
                                        if (result1 != null && result1.size() > 0) {
                                            String productId = result1.get(0).getProductId();
                                            Bundle data = new Bundle();
                                            data.putString("productId", "" + productId);
                                            UiStartUtil.getInstance().startToActivity(SpuStockActivity.this, SpuStockDetailActivity.class, data);
                                        } else {
                                            showToast("系统无此商品");
                                        }
                                    }
                                } else {
                                    showToast("系统无此商品");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showDialog("获取数据失败", true);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        clearRefreshUi();
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                    }
                });

    }
}
