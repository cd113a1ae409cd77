/*
 * Lets a salesman browse products by category or search text, pick quantities per unit in a bottom
 * dialog, and hand the picked list back to the caller as JSON. Intent extras set the mode (type,
 * flag, isBack, shopId, floorKind, priceType, orderTag) and may seed the selection from an earlier
 * visit. TagAdapte loads the categories, and its reply picks the first one and starts a refresh.
 * The refresh pages products through SpuAdapte, and each product reply is merged into productList
 * with its units copied into _cl, _zs and _dh lists and earlier picks restored. Confirming in
 * BottomAddNewProductDialog rebuilds that product's total units and replaces it in
 * selectProductList, the cart dialog removes entries, and both then recompute the badge and the
 * total price. Network replies and the debounced search steps all arrive as messages on a
 * weak-reference Handler.
 */
package com.example.xylogistics.salesman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelAnylize2;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.google.gson.reflect.TypeToken;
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

import org.json.JSONObject;

/**
 * 选择商品界面
 */
public class AddSpuActivity extends BaseActivity {
    /**
     * Root view of the cart dialog; it is inflated again on every show(), so it only refers to the
     * most recent dialog.
     */
    private View inflate;
    private Context context;
    private ImageView iv_car;
    private TextView tv_shop_car_number, tv_title, tv_totalPrice;
    private LinearLayout img_back, boottm_cancel,layout_empty;
    private ListView tag_list, spu_list, gwc_list;
    private RelativeLayout rl_clear, rl_shop_car, rl_submit;
    private EditText seek_nr;
    /**
     * Cart dialog; a new instance is built on each show() and dismissed by its cancel row.
     */
    private Dialog dialog;
    /**
     * Category adapter over tagListData; it is told the current category through setArea_id each
     * time category_id changes.
     */
    private TagAdapter tag;
    private ProductListAdapter spu;
    private GwcAdapter gwcAdapter;
    /**
     * Request parameter builder, fetched again from BaseApplication before each category or
     * product request.
     */
    private Get2Api server;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Categories from the category reply; entries are appended once and the first one becomes the
     * default category.
     */
    private List<CategoryListBean.ResultBean> tagListData;
    private List<ProductBean> productList;//当前显示的商品列表
    private List<ProductBean> selectProductList;//选中的商品
    /**
     * Parsed from the selectProductListData extra and never changed afterwards; its product ids go
     * with every product page request, while selectProductList holds the live cart.
     */
    private List<ProductBean> oldSelectProductList;//历史选中的商品

    /**
     * Category id sent with the product request; during a search it is switched to the entry named
     * 全部, so it can differ from select_category_id.
     */
    private String category_id = "";
    /**
     * Last category the user picked in the left list; clearing the search restores category_id
     * from it.
     */
    private String select_category_id = "";//选中的
    /**
     * 1-based page number sent to the server. It resets to 1 on refresh, category change and
     * search, rises on load-more, and drops back by one when a later page fails.
     */
    private int nuber = 1;
    /**
     * True for a pull refresh and false for load-more; clearRefreshUi uses it to stop the matching
     * animation, and the error branch uses it to decide whether to step nuber back.
     */
    private boolean isxia = true;
    /**
     * Search text sent as keywords; an empty string means no text filter.
     */
    private String FuzzySearch = "";
    private boolean isiv_xz = false;
    /**
     * Sent with both requests. It becomes "0" when the flag extra is "1" and "1" when it is "2",
     * is forced to "0" for type 7, and is forced to "1" when isBack is "1".
     */
    private String flag = "0";
    /**
     * Caller mode. "4" hides the cart and submit bar and blocks item taps; "2", "5" and "7" turn
     * off stock checks; "2" and "5" switch both request URLs; goBack picks the result target by
     * the same extra.
     */
    private String type = "";

    /**
     * Passed to the amount dialog before it shows; it is false for the types that skip stock
     * checks.
     */
    private boolean isCalculateStock = true;

    private int spuNumber;
    /**
     * Shop id sent with both requests; the default empty string is passed through unchanged.
     */
    private String shopId = "";
    /**
     * Arms the text watcher. While false, the next time the box becomes empty one
     * REQUEST_CODE_CLEAR is posted and the flag turns true; a query run sets it false again, and
     * the clear button and category taps set it true.
     */
    boolean isClearSearch = false;
    /**
     * Kept so that a second item tap while the dialog is open is ignored instead of stacking
     * dialogs.
     */
    private BottomAddNewProductDialog bottomAddNewProductDialog;
    /**
     * What values on mHandler for the delayed search and the clear; handleMessage switches on them
     * next to the network reply codes.
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    private static final int REQUEST_CODE_CLEAR = 1003;
    /**
     * Sent with both requests and passed to the list adapter and the amount dialog; "1" forces
     * flag to "1", and type 7 forces it back to "2".
     */
    private String isBack = "2";
    /**
     * Read from the extras and passed unchanged to both the category and the product request.
     */
    private String floorKind = "1";
    private String orderTag="1";//区分订货、小单
    private String priceType="3";//区分标准价、执行价、预定价 1标准价，2执行价，3购买价（预订价）
    /**
     * initUI binds the views before initData sets visibility, adapters and totals on them.
     * initData ends by starting the category request, whose reply later triggers the first product
     * load through autoRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_addspu);
        setStatusBarColor(AddSpuActivity.this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
        fitScreen();
    }

    /**
     * Resizes the category column through ViewCalculateUtil once the layout is set.
     */
    private void fitScreen() {
        ViewCalculateUtil.setViewLinearLayoutParam(tag_list, 100, -1, false);
    }

    /**
     * Binds the views and wires the refresh layout. Pull refresh and load-more both call
     * SpuAdapte(false), so progress shows through the refresh animation rather than the loading
     * dialog.
     */
    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        seek_nr = findViewById(R.id.seek_nr);
        //设置商品输入区默认提示
        seek_nr.setHint("请输入商品名称或条码");
        rl_clear = findViewById(R.id.rl_clear);
        tag_list = findViewById(R.id.tag_list);
        spu_list = findViewById(R.id.spu_list);
        rl_shop_car = (RelativeLayout) findViewById(R.id.rl_shop_car);
        iv_car = findViewById(R.id.iv_car);
        tv_shop_car_number = findViewById(R.id.tv_shop_car_number);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        layout_empty=findViewById(R.id.layout_empty);
        //刷新
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks this as a first-page load, so that the reply clears productList and a
                // failure leaves nuber at 1.
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                SpuAdapte(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // nuber is raised before the request. If that page fails, the error branches lower
                // it again so the next load-more asks for the same page.
                isxia = false;
                nuber++;
                SpuAdapte(false);
            }
        });

    }

    /**
     * Reads the mode from the extras, with defaults for missing keys. The checks run in order and
     * later ones override earlier ones: type 7 resets isBack and flag, then isBack "1" forces
     * flag. For example, extras flag "1" and isBack "1" end as flag "1", while type "7" ends as
     * flag "0" and isBack "2".
     */
    private void initData() {
        tv_title.setText("商品列表");

        if (getIntent().getExtras() != null) {
            //区分订货、小单
            orderTag=getIntent().getExtras().getString("orderTag","1");
            type = getIntent().getExtras().getString("type", "1");
            isBack = getIntent().getExtras().getString("isBack", "2");
            floorKind = getIntent().getExtras().getString("floorKind", "1");
            priceType = getIntent().getExtras().getString("priceType", "3");
            // Any flag extra other than "1" or "2" leaves flag at its default "0".
            if (getIntent().getExtras().getSerializable("flag").equals("1")) {
                //订货
                flag = "0";
            } else if (getIntent().getExtras().getSerializable("flag").equals("2")) {//小单
                flag = "1";
            }
            if ("4".equals(type)) {
                //零售价查询
                rl_shop_car.setVisibility(View.GONE);
                rl_submit.setVisibility(View.GONE);
            }

            // For these types the amount dialog receives false through setIsCalculateStock.
            if ("2".equals(type) || "5".equals(type) || "7".equals(type)) {
                //退货 不验证库存数量
                isCalculateStock = false;
            }

            if ("7".equals(type)) {
                //旧退货需要已经完成的订单，新退货不需要去区别
                isBack = "2";
                flag = "0";
                isCalculateStock = false;
            }
            //旧退货需要根据订单获取商品，则肯定不走小单
            if ("1".equals(isBack)) {
                flag = "1";
            }
            shopId = getIntent().getExtras().getString("shopId", "");//为空表示是订货或者左侧没有收货人
            // A non-empty JSON list seeds both the live cart and oldSelectProductList, so a return
            // to this screen shows the earlier picks.
            String selectJson = getIntent().getExtras().getString("selectProductListData");
            if (!TextUtils.isEmpty(selectJson)) {
                oldSelectProductList = BaseApplication.mGson.fromJson(selectJson, new TypeToken<List<ProductBean>>() {
                }.getType());
            }

        }

        // Starts empty; the category reply appends to this same list object, which the adapter
        // reads.
        tagListData = new ArrayList<CategoryListBean.ResultBean>();
        tag = new TagAdapter(getApplication(), tagListData, category_id);
        tag_list.setAdapter(tag);

        productList = new ArrayList<ProductBean>();
        selectProductList = new ArrayList<>();
        // Copies rather than shares the seed list, so cart edits never change
        // oldSelectProductList; the badge and total are shown before any product page arrives.
        if (oldSelectProductList != null) {
            selectProductList.addAll(oldSelectProductList);
            updateTotalPrice();
        }
        // The adapter is given productList itself. Replies change that list in place and then
        // notify, so productList must not be reassigned.
        spu = new ProductListAdapter(context, productList);
        spu.setIsBack(isBack);
        spu.setType(type);
        spu_list.setAdapter(spu);

        // The first network call; every product load follows from its reply or from user actions.
        TagAdapte();
    }

    /**
     * Handles every message on mHandler: 6114 and 7114 are error paths, 6115 is the category
     * reply, 7115 is a product page, and the two request codes come from the search box. It
     * returns false on every path, and MyHandler ignores that value.
     */
    public boolean handleMessage(Message message) {
        switch (message.what) {

            case 6114://接口异常
            case 7114:
                //商品
                String value7114 = (String) message.obj;
                // Only a failed load-more steps back. For example, a failed request for page 3
                // returns nuber to 2, while a failed refresh keeps it at 1.
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                // Stops whichever animation matches isxia, and also closes the loading dialog
                // opened by TagAdapte or SpuAdapte(true).
                clearRefreshUi();
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(value7114, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            case 6115://小分类
                String value = (String) message.obj;
                // A null payload skips parsing, but the loading dialog is still dismissed below.
                if (value != null) {
                    try {
                        JSONObject something = new JSONObject(value);
                        // A string code of "0" means success; any other code shows the server's
                        // error text.
                        if (something.getString("code").equals("0")) {
                            CategoryListBean categoryListBean = BaseApplication.mGson.fromJson(value, CategoryListBean.class);
                            List<CategoryListBean.ResultBean> result = categoryListBean.getResult();
                            // Appends to the list. If the result is empty, get(0) throws inside
                            // the try, the exception is only printed, and no product load starts.
                            tagListData.addAll(result);
                            // The first category becomes both the current and the remembered
                            // selection, so a later search clear returns to it.
                            category_id = tagListData.get(0).getCategory_id() + "";
                            select_category_id = category_id;
                            tag.setArea_id(category_id);
                            tag.notifyDataSetChanged();
                            //自动刷新加载第一个分类的商品
                            mSwipeLayout.autoRefresh();
                        } else {
                            showToast(something.getString("error").toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on success, on a server error and on a parse failure alike, since it sits
                // outside the try.
                dismissLoadingDialog();
                break;
            // Product page reply: it resets or extends productList, prepares the unit lists for
            // each new product, restores earlier picks, then updates the empty view and the
            // no-more flag.
            case 7115:
                //商品
                String value3 = (String) message.obj;
                clearRefreshUi();
                dismissLoadingDialog();
                // On page 1 the list is cleared before parsing, so refresh, category change and
                // search replace the rows while later pages append. The clear also happens when
                // the reply then fails.
                if (nuber == 1) {
                    productList.clear();
                    if (spu != null) {
                        spu.notifyDataSetChanged();
                    }
                }
                // A null payload leaves page 1 empty and does not update the empty view or the
                // no-more flag.
                if (value3 != null) {
                    try {
                        JSONObject something = new JSONObject(value3);
                        if (something.getString("code").equals("0")) {
                            ProductResultListBean productResultListBean = BaseApplication.mGson.fromJson(value3, ProductResultListBean.class);
                            // A second check on the parsed integer code; if it is not 0, nothing
                            // is merged and the adapter is not notified here.
                            if (productResultListBean.getCode() == 0) {
                                List<ProductBean> result = productResultListBean.getResult();
                                if (result != null) {
                                    // Products are added first, and the loop below then changes
                                    // these same objects, which the adapter already holds.
                                    productList.addAll(result);

                                    // For each new product, three lists are built that match
                                    // result_units unit by unit (same units_id, price, units_sum,
                                    // weight and volume), each starting with a SelectNun of 0.
                                    for (int i = 0; i < result.size(); i++) {
                                        ProductBean productBean = result.get(i);
                                        List<ProductUnitBean> clList = new ArrayList<>();
                                        List<ProductUnitBean> zsList = new ArrayList<>();
                                        List<ProductUnitBean> deliveryList = new ArrayList<>();
                                        //装车、卸车、总数量
                                        for (int o = 0; o < productBean.getResult_units().size(); o++) {
                                            ProductUnitBean productUnitBean = productBean.getResult_units().get(o);
                                            productUnitBean.setRecord_units_money(productUnitBean.getUnits_money());//执行价、标准价、预定价在切换时 会改变价格，记录原始价格记录

                                            // Separate objects per list, so counts entered in one
                                            // list never show up in another.
                                            ProductUnitBean productUnitBean_cl = new ProductUnitBean();
                                            productUnitBean_cl.setSelectNun(0);
                                            productUnitBean_cl.setUnits(productUnitBean.getUnits());
                                            productUnitBean_cl.setUnits_id(productUnitBean.getUnits_id());
                                            productUnitBean_cl.setUnits_money(productUnitBean.getUnits_money());
                                            productUnitBean_cl.setUnits_sum(productUnitBean.getUnits_sum());//转换系数
                                            productUnitBean_cl.setUnits_weight(productUnitBean.getUnits_weight());
                                            productUnitBean_cl.setUnits_volume(productUnitBean.getUnits_volume());
                                            clList.add(productUnitBean_cl);

                                            ProductUnitBean productUnitBean_zs = new ProductUnitBean();
                                            productUnitBean_zs.setSelectNun(0);
                                            productUnitBean_zs.setUnits(productUnitBean.getUnits());
                                            productUnitBean_zs.setUnits_id(productUnitBean.getUnits_id());
                                            productUnitBean_zs.setUnits_money(productUnitBean.getUnits_money());
                                            productUnitBean_zs.setUnits_sum(productUnitBean.getUnits_sum());
                                            productUnitBean_zs.setUnits_weight(productUnitBean.getUnits_weight());
                                            productUnitBean_zs.setUnits_volume(productUnitBean.getUnits_volume());
                                            zsList.add(productUnitBean_zs);

                                            ProductUnitBean productUnitBean_dh = new ProductUnitBean();
                                            productUnitBean_dh.setSelectNun(0);
                                            productUnitBean_dh.setUnits(productUnitBean.getUnits());
                                            productUnitBean_dh.setUnits_id(productUnitBean.getUnits_id());
                                            productUnitBean_dh.setUnits_money(productUnitBean.getUnits_money());
                                            productUnitBean_dh.setUnits_sum(productUnitBean.getUnits_sum());
                                            productUnitBean_dh.setUnits_weight(productUnitBean.getUnits_weight());
                                            productUnitBean_dh.setUnits_volume(productUnitBean.getUnits_volume());
                                            deliveryList.add(productUnitBean_dh);

                                        }
                                        // These lists are replaced on every load, so the counts in
                                        // them come only from the restore step below and not from
                                        // any earlier page.
                                        productBean.setResult_units_cl(clList);
                                        productBean.setResult_units_zs(zsList);
                                        productBean.setResult_units_dh(deliveryList);


                                        //判断是否已经选中 作区分
                                        for (int j = 0; j < selectProductList.size(); j++) {
                                            ProductBean selectProductBean = selectProductList.get(j);//遍历已选商品
                                            if (selectProductBean.getProductId().equals(productBean.getProductId())) {
                                                //1.原始单位的选中
                                                List<ProductUnitBean> selectResultUnits = selectProductBean.getResult_units();
                                                for (int k = 0; k < selectResultUnits.size(); k++) {
                                                    ProductUnitBean productUnitBean = selectResultUnits.get(k);
                                                    for (int c = 0; c < productBean.getResult_units().size(); c++) { //遍历到找到读取到你所选的商品id
                                                        if (productBean.getResult_units().get(c).getUnits_id().equals(productUnitBean.getUnits_id())) {
                                                            productBean.getResult_units().get(c).setSelectNun(productUnitBean.getSelectNun());//设置选择数量
                                                            productBean.getResult_units().get(c).setOriginalSelectNum(productUnitBean.getSelectNun());//设置记录选择数量
                                                            // Only the base unit list carries the recover-price
                                                            // flag; the other three lists copy counts only.
                                                            productBean.getResult_units().get(c).setRecoverPrice(productUnitBean.isRecoverPrice());
                                                            break;
                                                        }
                                                    }
                                                }
                                                //2.装车的选中
                                                List<ProductUnitBean> selectResultUnits_cl = selectProductBean.getResult_units_cl();
                                                for (int k = 0; k < selectResultUnits_cl.size(); k++) {
                                                    ProductUnitBean productUnitBean = selectResultUnits_cl.get(k);
                                                    for (int c = 0; c < productBean.getResult_units_cl().size(); c++) { //遍历到找到读取到你所选的商品id
                                                        if (productBean.getResult_units_cl().get(c).getUnits_id().equals(productUnitBean.getUnits_id())) {
                                                            productBean.getResult_units_cl().get(c).setSelectNun(productUnitBean.getSelectNun());//设置选择数量
                                                            productBean.getResult_units_cl().get(c).setOriginalSelectNum(productUnitBean.getSelectNun());//设置记录选择数量
                                                            break;
                                                        }
                                                    }
                                                }
                                                //3.卸车的选中
                                                List<ProductUnitBean> selectResultUnits_zs = selectProductBean.getResult_units_zs();
                                                for (int k = 0; k < selectResultUnits_zs.size(); k++) {
                                                    ProductUnitBean productUnitBean = selectResultUnits_zs.get(k);
                                                    for (int c = 0; c < productBean.getResult_units_zs().size(); c++) { //遍历到找到读取到你所选的商品id
                                                        if (productBean.getResult_units_zs().get(c).getUnits_id().equals(productUnitBean.getUnits_id())) {
                                                            productBean.getResult_units_zs().get(c).setSelectNun(productUnitBean.getSelectNun());//设置选择数量
                                                            productBean.getResult_units_zs().get(c).setOriginalSelectNum(productUnitBean.getSelectNun());//设置记录选择数量
                                                            break;
                                                        }
                                                    }
                                                }
                                                //4.交货的选中
                                                List<ProductUnitBean> selectResultUnits_dh = selectProductBean.getResult_units_dh();
                                                for (int k = 0; k < selectResultUnits_dh.size(); k++) {
                                                    ProductUnitBean productUnitBean = selectResultUnits_dh.get(k);
                                                    for (int c = 0; c < productBean.getResult_units_dh().size(); c++) { //遍历到找到读取到你所选的商品id
                                                        if (productBean.getResult_units_dh().get(c).getUnits_id().equals(productUnitBean.getUnits_id())) {
                                                            productBean.getResult_units_dh().get(c).setSelectNun(productUnitBean.getSelectNun());//设置选择数量
                                                            productBean.getResult_units_dh().get(c).setOriginalSelectNum(productUnitBean.getSelectNun());//设置记录选择数量
                                                            break;
                                                        }
                                                    }
                                                }
                                                //总数量的选中
                                                for (int k = 0; k < selectProductBean.getResult_units_total().size(); k++) {
                                                    ProductUnitBean productUnitBean = selectProductBean.getResult_units_total().get(k);
                                                    if (productUnitBean.getSelectNun() > 0) {
                                                        productBean.setSelectProduct(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Uses the whole accumulated list, so a short later page still
                                // keeps the rows visible.
                                if (productList != null && productList.size() > 0) {
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                } else {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                                //置 上拉暂无更多数据
                                if (result == null || result.size() < 10) {
                                    // Reached when the page was null or had fewer than 10 items,
                                    // which is taken to mean the last page. For example, 7 items
                                    // stop load-more, and 10 items allow it unless category_id is
                                    // "-1".
                                    mSwipeLayout.setNoMoreData(true);
                                } else {
                                    if ("-1".equals(category_id)) {
                                        mSwipeLayout.setNoMoreData(true);
                                    } else {
                                        mSwipeLayout.setNoMoreData(false);
                                    }
                                }
                                spu.notifyDataSetChanged();
                            }
                        } else {
                            // On page 1 the list has just been cleared, so the empty view shows.
                            // On later pages nuber is stepped back so that the failed page is
                            // requested again.
                            String error = something.getString("error").toString();
                            if (productList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            spu.notifyDataSetChanged();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        // A parse failure keeps whatever rows were already merged and shows a
                        // blocking dialog.
                        e.printStackTrace();
                        showDialog("获取数据失败", true);
                    }
                }
                break;
            // Posted by the text watcher when the box becomes empty. It restores the remembered
            // category and reloads page 1 without the loading dialog.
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
            // Runs one second after the last accepted keystroke. It searches inside the category
            // named 全部 if one exists, otherwise inside the current category, and leaves
            // select_category_id alone so that a clear can restore it.
            case REQUEST_CODE_QUERY:
                isClearSearch = false;
                nuber = 1;
                productList.clear();
                spu.notifyDataSetChanged();
                // If no category is named 全部, category_id stays unchanged and the search runs
                // within it.
                for (int i = 0; i < tagListData.size(); i++) {
                    if ("全部".equals(tagListData.get(i).getCategory_name())) {
                        category_id = "" + tagListData.get(i).getCategory_id();
                        break;
                    }
                }
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                SpuAdapte(false);
                break;
        }
        return false;
    }

    /**
     * Wires back, submit, search, clear, category, product and cart clicks; all of them act on the
     * shared lists and paging fields.
     */
    private void initEvent() {
        //点击返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with items in the cart asks for confirmation through FinishshowDialog.
                if (selectProductList != null && selectProductList.size() > 0) {
                    FinishshowDialog("返回将清空已选商品");
                } else
                    finish();
            }
        });
        //确认提交已选商品
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        //商品输入栏输入时监听。
        seek_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box only triggers a reload while isClearSearch is false, so repeated
                // empty events after a clear do not queue more reloads.
                if (TextUtils.isEmpty(s.toString())) {
                    //点击监测到x
                    if (!isClearSearch) {
                        // Pending query and clear messages are removed so that a delayed search
                        // cannot run after the box was emptied.
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                } else {
                    // Every keystroke cancels the pending search. A new search is posted 1000 ms
                    // later, so only text left unchanged for a second is searched.
                    rl_clear.setVisibility(View.VISIBLE);
                    FuzzySearch = s.toString();
                    if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }

                    //不足4位条码不搜索，超过4位条码进行搜索
                    if (StringUtils.isNumeric(FuzzySearch)) {
                        // Numeric text shorter than 4 characters posts nothing. For example, "123"
                        // cancels any pending search without starting one, "1234" searches after a
                        // second, and "ab" searches as well.
                        if (FuzzySearch.length() >= 4) {
                            mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                    }

                }
            }
        });
        //对搜索栏的编辑框x清空事件处理
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the search and reloads the remembered category directly at page 1,
                // without going through the handler.
                hideSoftInputWindow();
                FuzzySearch = "";
                seek_nr.setText("");
                isClearSearch = true;
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                nuber = 1;
                SpuAdapte(false);
            }
        });
        //点击左侧标签。
        tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cancels a pending search. The search text itself is kept, so FuzzySearch still
                // filters the newly chosen category.
                hideSoftInputWindow();
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                String newCategoryId = tagListData.get(position).getCategory_id() + "";
                // Compared with category_id, which may be the 全部 id during a search, so tapping
                // that entry then does nothing.
                if (newCategoryId.equals(category_id)) {
                    return;
                }
                category_id = newCategoryId;
                nuber = 1;
                select_category_id = category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                // Shows the loading dialog because no pull animation runs for a category tap.
                SpuAdapte(true);
            }
        });
        //商品列表点击进入选择弹窗
        spu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //零售价不可点击
                if ("4".equals(type)) {
                    return;
                }
                // Guards against a tap arriving while the list is empty, for example just after
                // page 1 was cleared.
                if (productList.size() <= 0) {
                    return;
                }
                // The row object itself is handed to the dialog, so edits made in the dialog
                // appear directly in this list.
                ProductBean productBean = productList.get(position);//当前点击操作的产品
                //调用弹窗
                showChooseProductAmountDialog(productBean);
            }
        });
        //点击购物车 底部弹窗
        rl_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart dialog is built anew on each tap so it reflects the current
                // selectProductList.
                if (selectProductList.size() > 0) {
                    //弹窗每次都重新加载
                    show();
                } else {
                    Toast.makeText(getApplication(), "购物车没有商品！", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Chooses the result by the type extra. Every path returns the cart as JSON with RESULT_OK,
     * and type "2" also adds type "2". The class named in the Intent does not route the result,
     * because setResult always returns it to this activity's caller. Without extras, nothing
     * happens.
     */
    public void goBack() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("type").equals("1")) {//销售开单
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("2")) {//添加商品
                Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("5")) {//销售退货开单
                Intent intent = new Intent(getApplication(), PlaceAnOrderaReturnActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("6")) {//第二次进入订单开单填单
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();

            } else if (!getIntent().getExtras().getString("type").equals("6")) {
                Intent intent = new Intent();
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * 更新总价
     */
    private void updateTotalPrice() {
        // The badge shows the number of distinct selected products, not the number of units.
        if (selectProductList.size() > 0) {
            tv_shop_car_number.setVisibility(View.VISIBLE);
        } else {
            tv_shop_car_number.setVisibility(View.GONE);
        }
        tv_shop_car_number.setText(selectProductList.size() + "");

        // Sums SelectNun × units_money over result_units of every selected product; _cl, _zs and
        // _dh counts are not priced. For example, 2 × 12.5 plus 1 × 30 shows as 55 after
        // priceDataFormat.
        double totalPrice = 0;
        for (int m = 0; m < selectProductList.size(); m++) {
            ProductBean productBean = selectProductList.get(m);
            for (int d = 0; d < productBean.getResult_units().size(); d++) {
                ProductUnitBean productUnitBean = productBean.getResult_units().get(d);
                double price = productUnitBean.getUnits_money();
                totalPrice += MathUtils.multiply(Integer.valueOf(productUnitBean.getSelectNun()), Double.valueOf(price));
            }
        }
        tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
    }

    /**
     * 选择商品
     */
    private void showChooseProductAmountDialog(ProductBean productBean) {
        // A tap while the dialog is open is ignored; otherwise a new dialog is built for the
        // tapped product.
        if (bottomAddNewProductDialog != null && bottomAddNewProductDialog.isShowing()) {
            return;
        }
        // The listener below changes the passed product in place and keeps selectProductList and
        // every row's selected flag in step with it.
        bottomAddNewProductDialog = new BottomAddNewProductDialog(this, productBean);
        //操作
        bottomAddNewProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
            // Runs when the user confirms. It rebuilds the totals, swaps the product in the cart,
            // resyncs the row flags, then refreshes the badge and total price the same way
            // updateTotalPrice does.
            @Override
            public void onSureSelect(ProductBean productBean) {
                //最后的弹窗点击确认处理
                List<ProductUnitBean> totalList = productBean.getResult_units_total();
                // The total list is cleared in place, so the product's own list object is refilled
                // rather than replaced.
                totalList.clear();
                List<ProductUnitBean> resutList = productBean.getResult_units();
                for (int p = 0; p < resutList.size(); p++) {
                    //需要用 原始 的未选择时的记录，来进行总和 且赋值给result_units_total
                    ProductUnitBean productUnitBean = resutList.get(p);

                    String unitId = productUnitBean.getUnits_id();
                    int productSelectNum = productUnitBean.getSelectNun();
                    double unitMoney = productUnitBean.getUnits_money();

                    // Freezes the confirmed counts as the new baseline, in the base list and in
                    // each matching _cl, _zs and _dh unit.
                    productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());//已经确认点击后的数量 不再改变

                    // Total per unit = base count + matching _cl, _zs and _dh counts, found by
                    // units_id. For example, a box with base 2, _cl 1, _zs 0 and _dh 3 totals 6.
                    int totalSelectNum = 0 + productSelectNum;
                    for (int x = 0; x < productBean.getResult_units_cl().size(); x++) {
                        ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(x);
                        if (unitId.equals(productUnitBean_cl.getUnits_id())) {
                            productUnitBean_cl.setOriginalSelectNum(productUnitBean_cl.getSelectNun());
                            totalSelectNum += productUnitBean_cl.getSelectNun();
                            break;
                        }
                    }

                    for (int y = 0; y < productBean.getResult_units_zs().size(); y++) {
                        ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(y);
                        if (unitId.equals(productUnitBean_zs.getUnits_id())) {
                            productUnitBean_zs.setOriginalSelectNum(productUnitBean_zs.getSelectNun());
                            totalSelectNum += productUnitBean_zs.getSelectNun();
                            break;
                        }
                    }

                    for (int z = 0; z < productBean.getResult_units_dh().size(); z++) {
                        ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(z);
                        if (unitId.equals(productUnitBean_dh.getUnits_id())) {
                            productUnitBean_dh.setOriginalSelectNum(productUnitBean_dh.getSelectNun());
                            totalSelectNum += productUnitBean_dh.getSelectNun();
                            break;
                        }
                    }
                    // Units whose total is 0 are left out, so an empty totalList means nothing is
                    // chosen for this product.
                    if (totalSelectNum > 0) {
                        ProductUnitBean productUnitBean_total = new ProductUnitBean();
                        productUnitBean_total.setSelectNun(totalSelectNum);
                        productUnitBean_total.setUnits(productUnitBean.getUnits());
                        productUnitBean_total.setUnits_id(productUnitBean.getUnits_id());
                        productUnitBean_total.setUnits_money(productUnitBean.getUnits_money());
                        productUnitBean_total.setUnits_sum(productUnitBean.getUnits_sum());
                        productUnitBean_total.setUnits_volume(productUnitBean.getUnits_volume());
                        productUnitBean_total.setUnits_weight(productUnitBean.getUnits_weight());

                        totalList.add(productUnitBean_total);
                        //标记当前页面点击的产品为已选
                        productBean.setSelectProduct(true);
                    }
                }

                //检索selectProductList删除原始的这个产品。
                boolean isHaveThisProduct = false;
                // Matching is by productId, so a cart entry parsed from the seed JSON is replaced
                // by this live row object.
                String productId = productBean.getProductId();
                for (int r = 0; r < selectProductList.size(); r++) {
                    ProductBean selectProductBean = selectProductList.get(r);
                    if (selectProductBean.getProductId().equals(productId)) {
                        isHaveThisProduct = true;
                        break;
                    }
                }
                // If the product is already in the cart, the old entry is removed and the new one
                // added back only when some total is non-zero, so confirming all zeros drops it
                // from the cart.
                if (isHaveThisProduct) {
                    for (int k = 0; k < selectProductList.size(); k++) {
                        ProductBean selectProductBean = selectProductList.get(k);
                        //判断如果存在额这个产品，则删除再添加
                        if (selectProductBean.getProductId().equals(productId)) {
                            selectProductList.remove(selectProductBean);

                            //如何还有值则
                            if (totalList.size() > 0) {
                                selectProductList.add(productBean);
                            }
                        }
                    }
                } else {
                    //如果不存在这个产品，直接添加进selectProductList
                    if (totalList.size() > 0) {
                        selectProductList.add(productBean);
                    }

                }
                //当前商品列表中，在selectProductList里的标记为已选，没有的标记为未选
                for (int l = 0; l < productList.size(); l++) {
                    ProductBean productBeanItem = productList.get(l);
                    boolean isHaveThisProductItem = false;
                    for (int a = 0; a < selectProductList.size(); a++) {
                        ProductBean selectProductBean = selectProductList.get(a);
                        if (productBeanItem.getProductId().equals(selectProductBean.getProductId())) {
                            isHaveThisProductItem = true;
                            break;
                        }
                    }
                    if (isHaveThisProductItem) {
                        productBeanItem.setSelectProduct(true);
                    } else {
                        productBeanItem.setSelectProduct(false);
                    }
                }

                spu.notifyDataSetChanged();

                // Same badge and total calculation as updateTotalPrice, repeated inline.
                if (selectProductList.size() > 0) {
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_car_number.setVisibility(View.GONE);
                }
                tv_shop_car_number.setText(selectProductList.size() + "");

                double totalPrice = 0;
                for (int m = 0; m < selectProductList.size(); m++) {
                    ProductBean selectProductBean = selectProductList.get(m);
                    for (int d = 0; d < selectProductBean.getResult_units().size(); d++) {
                        ProductUnitBean productUnitBean = selectProductBean.getResult_units().get(d);
                        double price = productUnitBean.getUnits_money();
                        totalPrice += MathUtils.multiply(Integer.valueOf(productUnitBean.getSelectNun()), Double.valueOf(price));
                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));


            }

            // Lets the dialog show a message such as a stock limit through this activity's toast.
            @Override
            public void onProductTipMessage(String tipMessage) {
                showToast(tipMessage);
            }


            // Lets the dialog refresh the product rows while it is still open.
            @Override
            public void notifyDataChange() {
                spu.notifyDataSetChanged();
            }
        });
        // These settings must be applied before show(); a new dialog is built for each product, so
        // they are set every time.
        bottomAddNewProductDialog.setIsCalculateStock(isCalculateStock);
        //判断是否是退货
        if ("2".equals(type)) {
            // Only type "2" is flagged as a return, even though types "5" and "7" also skip stock
            // checks.
            bottomAddNewProductDialog.setIsReturnOrder(true);
        }
        bottomAddNewProductDialog.setCreateOrderType(type);
        bottomAddNewProductDialog.setIsBack(isBack);
        bottomAddNewProductDialog.show();
    }

    /**
     * Requests the categories under the loading dialog, which the 6115 or error branch closes.
     * Types "2" and "5" use the plain category URL, and all others use the sale category URL.
     */
    public void TagAdapte() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Adds tag from orderTag on top of the service parameters.
        Map<String, String> getOrderList = server.counterman_product_category_list(flag, shopId, isBack, floorKind);
        getOrderList.put("tag",orderTag);
        String requestUrl = ConstantsUrl.COUNTERMAN_PRODUCT_SALE_CATEGORY_LIST;
        if (type.equals("2") || type.equals("5")) {
            requestUrl = ConstantsUrl.COUNTERMAN_PRODUCT_CATEGORY_LIST;
        }
        // The reply is passed to ModelAnylize together with mHandler and is handled in the 6115,
        // 6114 and 7114 branches.
        VolleyRequest.requestPost(getApplication(), requestUrl, "counterman_product_category_list", getOrderList, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    //获取商品list
    public void SpuAdapte(boolean isLoading) {
        // Only category taps pass true; refresh, load-more and search rely on the refresh
        // animation or on nothing at all.
        if (isLoading) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();

        /**当前页面所有商品新传一个参数**/
        List<String> list_bean = new ArrayList<>();
        // Ids come from the launch selection, not from the live cart. For example, two seeded
        // products give ["p1","p2"], and no seed gives [].
        for (int i = 0; i < (oldSelectProductList != null ? oldSelectProductList.size() : 0); i++) {
            list_bean.add(oldSelectProductList.get(i).getProductId());
        }
        // The map carries the current page, search text, category and mode fields; tag and
        // priceType are then added or overwritten.
        Map<String, String> getOrderList = server.counterman_product_list_info(BaseApplication.mGson.toJson(list_bean), nuber + "", FuzzySearch, flag, category_id, shopId, isBack, floorKind, priceType);
        getOrderList.put("tag",orderTag);
        getOrderList.put("priceType", priceType);
        String requestUrl = ConstantsUrl.COUNTERMAN_PRODUCT_LIST_INFO;
        // Both branches rename name to keywords and category to categId; only the URL depends on
        // whether the type is "2" or "5". Removing a key that is absent has no effect.
        if (type.equals("2") || type.equals("5")) {
            requestUrl = ConstantsUrl.COUNTERMAN_PRODUCT_PRODUCT_LIST_INFO;
            getOrderList.remove("name");
            getOrderList.put("keywords", FuzzySearch);
            getOrderList.remove("category");
            getOrderList.put("categId", category_id);

        } else {
            requestUrl = ConstantsUrl.COUNTERMAN_PRODUCT_LIST_INFO;
            getOrderList.remove("name");
            getOrderList.put("keywords", FuzzySearch);
            getOrderList.remove("category");
            getOrderList.put("categId", category_id);

        }
        // The reply goes to ModelAnylize2 with mHandler and is handled in the 7115, 6114 and 7114
        // branches.
        VolleyRequest.requestPost(getApplication(), requestUrl, "counterman_product_list_info", getOrderList, new VolleyResponse(new ModelAnylize2(mHandler)));
    }

    /**
     * Builds a new dialog and view each time, anchors it at the bottom with the sheet animation,
     * and stretches it to the full screen width.
     */
    public void show() {//显示购物车弹窗
        dialog = new Dialog(AddSpuActivity.this, R.style.dialog);

        inflate = LayoutInflater.from(AddSpuActivity.this).inflate(R.layout.homebottom_dialogv2, null);
        // initUIshow must run before initDateshow, which uses the list and cancel row that it
        // binds.
        initUIshow();
        initDateshow();
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams dialogparams = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        dialogparams.width = ScreenUtils.getScreenWidth(getApplication());
        dialogWindow.setAttributes(dialogparams);
        dialog.show();
    }

    public void initUIshow() {
        gwc_list = (ListView) inflate.findViewById(R.id.gwc_list);
        // The cart adapter is given selectProductList itself, so removals below appear once it is
        // notified.
        gwcAdapter = new GwcAdapter(getApplication(), selectProductList);
        gwc_list.setAdapter(gwcAdapter);
        boottm_cancel = (LinearLayout) inflate.findViewById(R.id.boottm_cancel);
    }

    public void initDateshow() {
        boottm_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sizes the cart list from its children through UiStartUtil, after the adapter was set in
        // initUIshow.
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(gwc_list, 4);
        gwcAdapter.setOnItemDeleteClickListener(new GwcAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(View view, int i) {
                // Removes the entry by position, then resets the matching row on the current page;
                // a product not on this page only leaves the cart.
                ProductBean productBean = selectProductList.remove(i);
                for (int x = 0; x < productList.size(); x++) {
                    if (productBean.getProductId().equals(productList.get(x).getProductId())) {
                        // The row's stock is set from the removed entry, the last stock is reset,
                        // and the row is marked unselected before its counts are zeroed.
                        productList.get(x).setProductStock(productBean.getProductStock());//刷新库存
                        productList.get(x).setLastProductStork(0);

                        productList.get(x).setSelectProduct(false);
                        List<ProductUnitBean> result_units = productList.get(x).getResult_units();
                        if (result_units != null) {
                            for (int y = 0; y < result_units.size(); y++) {
                                result_units.get(y).setSelectNun(0);
                            }
                        }
                        List<ProductUnitBean> result_units_cl = productList.get(x).getResult_units_cl();
                        if (result_units_cl != null) {
                            for (int y = 0; y < result_units_cl.size(); y++) {
                                result_units_cl.get(y).setSelectNun(0);
                            }
                        }
                        List<ProductUnitBean> result_units_dh = productList.get(x).getResult_units_dh();
                        if (result_units_dh != null) {
                            for (int y = 0; y < result_units_dh.size(); y++) {
                                result_units_dh.get(y).setSelectNun(0);
                            }
                        }
                        List<ProductUnitBean> result_units_zs = productList.get(x).getResult_units_zs();
                        if (result_units_zs != null) {
                            for (int y = 0; y < result_units_zs.size(); y++) {
                                result_units_zs.get(y).setSelectNun(0);
                            }
                        }

                        // Counts are zeroed in all five unit lists, but OriginalSelectNum is left
                        // unchanged.
                        List<ProductUnitBean> result_units_total = productList.get(x).getResult_units_total();
                        if (result_units_total != null) {
                            for (int y = 0; y < result_units_total.size(); y++) {
                                result_units_total.get(y).setSelectNun(0);
                            }
                        }
                    }
                }

                spu.notifyDataSetChanged();


                gwcAdapter.notifyDataSetChanged();

                // Same badge and total calculation as updateTotalPrice, run after the removal.
                if (selectProductList.size() > 0) {
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_car_number.setVisibility(View.GONE);
                }
                tv_shop_car_number.setText(selectProductList.size() + "");

                double totalPrice = 0;
                for (int m = 0; m < selectProductList.size(); m++) {
                    ProductBean selectProductBean = selectProductList.get(m);
                    for (int d = 0; d < selectProductBean.getResult_units().size(); d++) {
                        ProductUnitBean productUnitBean = selectProductBean.getResult_units().get(d);
                        double price = productUnitBean.getUnits_money();
                        totalPrice += MathUtils.multiply(Integer.valueOf(productUnitBean.getSelectNun()), Double.valueOf(price));
                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
            }
        });
    }

    /**
     * Must match the request type: finishing the wrong animation would leave the other spinner
     * running.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    /**
     * @title : 拦截物理按键
     * @describe: 返回值选择是否截获按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下了back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//是否触发按键为back键
            // The hardware back key behaves like the back arrow and is handled here without
            // calling super.
            if (selectProductList != null && selectProductList.size() > 0) {
                FinishshowDialog("返回将清空已选商品");
            } else
                finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //handler的接口必须写处理函数
    private static class MyHandler extends Handler {
        /**
         * Holding only a weak reference means a delayed search message cannot keep a destroyed
         * activity alive; messages whose activity has been collected are dropped.
         */
        WeakReference<AddSpuActivity> mActivityReference;

        MyHandler(AddSpuActivity activity) {
            mActivityReference = new WeakReference<AddSpuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddSpuActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Created in a field initializer while the activity is being constructed on the main thread,
     * so it binds to the main looper and every case in handleMessage runs there.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Drops queued messages for each code that handleMessage switches on, then empties the three
     * lists that the adapters share.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "AddSpuActivity onDestroy");
        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }
        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }
        if (mHandler.hasMessages(6115)) {
            mHandler.removeMessages(6115);
        }
        if (mHandler.hasMessages(6114)) {
            mHandler.removeMessages(6114);
        }
        if (mHandler.hasMessages(7115)) {
            mHandler.removeMessages(7115);
        }
        if (mHandler.hasMessages(7114)) {
            mHandler.removeMessages(7114);
        }
        if (selectProductList != null) {
            selectProductList.clear();
        }
        if (productList != null) {
            productList.clear();
        }
        if (tagListData != null) {
            tagListData.clear();
        }
    }

    /**
     * Request 1 with result 1 passes the data on to this activity's caller and closes it. Request
     * 1 with 10022 only closes it. Request 10 with 10 builds a product from the OrderData map and
     * opens the amount dialog for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            finish();
        }

        if (requestCode == 1 && resultCode == 10022) {
            finish();
        }


        if (requestCode == 10 && resultCode == 10) {

            // Retail-price mode ignores the returned product, just as it ignores list taps.
            if ("4".equals(type)) {
                //零售价不可点击
                return;
            }


            // Every key is read with toString, and productStock goes through Integer.parseInt, so
            // a missing key or non-numeric stock throws here.
            HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("OrderData");
            ProductBean productBean = new ProductBean();
            productBean.setProductId(map.get("productId").toString());
            productBean.setProductImage(map.get("productImage").toString());
            productBean.setProductName(map.get("productName").toString());
            productBean.setProductPrice(map.get("productPrice").toString());
            productBean.setProductModel(map.get("productModel").toString());
            productBean.setBarcode(map.get("barcode").toString());
            productBean.setUnits_change(map.get("units_change").toString());
            productBean.setProductStock(Integer.parseInt(map.get("productStock").toString()));
            productBean.setProductWeight(map.get("productWeight").toString());
            productBean.setProductStandard(map.get("productStandard").toString());
            productBean.setProductUom(map.get("productUom").toString());
            productBean.setProductVolume(map.get("productVolume").toString());

            // Units arrive as a JSON string and are parsed into the base unit list.
            String json = map.get("result_units_json").toString();
            List<ProductUnitBean> list = BaseApplication.mGson.fromJson(json, new TypeToken<List<ProductUnitBean>>() {
            }.getType());
            productBean.setResult_units(list);

            // Builds the same three zero-count unit copies as the product reply, but no original
            // price is recorded and no counts are restored here.
            List<ProductUnitBean> resultListUnits_cl = new ArrayList<>();
            List<ProductUnitBean> resultListUnits_zs = new ArrayList<>();
            List<ProductUnitBean> resultListUnits_dh = new ArrayList<>();
            //装车、卸车、总数量
            for (int o = 0; o < productBean.getResult_units().size(); o++) {
                ProductUnitBean productUnitBean = productBean.getResult_units().get(o);
                ProductUnitBean productUnitBean_cl = new ProductUnitBean();
                productUnitBean_cl.setSelectNun(0);
                productUnitBean_cl.setUnits(productUnitBean.getUnits());
                productUnitBean_cl.setUnits_id(productUnitBean.getUnits_id());
                productUnitBean_cl.setUnits_money(productUnitBean.getUnits_money());
                productUnitBean_cl.setUnits_sum(productUnitBean.getUnits_sum());
                productUnitBean_cl.setUnits_weight(productUnitBean.getUnits_weight());
                productUnitBean_cl.setUnits_volume(productUnitBean.getUnits_volume());
                resultListUnits_cl.add(productUnitBean_cl);

                ProductUnitBean productUnitBean_zs = new ProductUnitBean();
                productUnitBean_zs.setSelectNun(0);
                productUnitBean_zs.setUnits(productUnitBean.getUnits());
                productUnitBean_zs.setUnits_id(productUnitBean.getUnits_id());
                productUnitBean_zs.setUnits_money(productUnitBean.getUnits_money());
                productUnitBean_zs.setUnits_sum(productUnitBean.getUnits_sum());
                productUnitBean_zs.setUnits_weight(productUnitBean.getUnits_weight());
                productUnitBean_zs.setUnits_volume(productUnitBean.getUnits_volume());
                resultListUnits_zs.add(productUnitBean_zs);

                ProductUnitBean productUnitBean_dh = new ProductUnitBean();
                productUnitBean_dh.setSelectNun(0);
                productUnitBean_dh.setUnits(productUnitBean.getUnits());
                productUnitBean_dh.setUnits_id(productUnitBean.getUnits_id());
                productUnitBean_dh.setUnits_money(productUnitBean.getUnits_money());
                productUnitBean_dh.setUnits_sum(productUnitBean.getUnits_sum());
                productUnitBean_dh.setUnits_weight(productUnitBean.getUnits_weight());
                productUnitBean_dh.setUnits_volume(productUnitBean.getUnits_volume());
                resultListUnits_dh.add(productUnitBean_dh);

            }
            productBean.setResult_units_cl(resultListUnits_cl);
            productBean.setResult_units_zs(resultListUnits_zs);
            productBean.setResult_units_dh(resultListUnits_dh);


            //判断是否已经选中 作区分
            for (int j = 0; j < selectProductList.size(); j++) {
                // For a product already in the cart, only the stock is adjusted: cached stock plus
                // the base units the cart already holds.
                ProductBean selectProductBean = selectProductList.get(j);//遍历已选商品
                if (productBean.getProductId().equals(selectProductBean.getProductId())) {
                    List<ProductBean> allList = BaseApplication.getProductList();//需要本地化库存；
                    int productStock_local = 0;//本地缓存
                    for (int k = 0; k < allList.size(); k++) {
                        if (productBean.getProductId().equals(allList.get(k).getProductId())) {
                            productStock_local = allList.get(k).getProductStock();
                            break;
                        }
                    }
                    // Base units held = sum of total SelectNun × units_sum. For example, 2 boxes
                    // of 12 plus 5 singles of 1 give 29, so a cached stock of 40 becomes 69; a
                    // product missing from the cache counts as 0.
                    int groups = 0;
                    for (int l = 0; l < selectProductBean.getResult_units_total().size(); l++) {
                        ProductUnitBean productUnitBean = selectProductBean.getResult_units_total().get(l);
                        groups += MathUtils.multiplyInt(productUnitBean.getSelectNun(), productUnitBean.getUnits_sum());
                    }

                    productBean.setProductStock(groups + productStock_local);
                }
            }
            //上面的逻辑是更新当前选中的库存数量
            showChooseProductAmountDialog(productBean);
        }
    }
}
