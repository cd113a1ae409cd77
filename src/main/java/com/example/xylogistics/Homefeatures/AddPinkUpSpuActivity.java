/*
 * Lets the user pick products and per-unit quantities for a pick-up order, then returns the whole
 * selection as JSON to the calling screen. Start-up reads the extras and seeds the selection from
 * any earlier one, then posts a category request; its reply selects the first category and starts
 * a pull-to-refresh, which loads page 1 of products. Refresh, load more, category taps and search
 * all go through SpuAdapte and share categId, keywords, nuber (page) and isxia (replace or
 * append). Search input is debounced through MyHandler messages, and tapping a product opens a
 * bottom dialog whose confirmation updates selectProductList and the "已选" count.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.IndentProductCategoryAdapter;
import com.example.xylogistics.adapter.PinkUpProductListAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductCategoryListBean;
import com.example.xylogistics.bean.ProductListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewPickUpProductDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SoftKeyBoardListener;
import com.example.xylogistics.util.StringUtils;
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

public class AddPinkUpSpuActivity extends BaseActivity {

    /**
     * Set to this in both onCreate and initData; the product adapter is built with it.
     */
    private Context context;
    private TextView tv_title;
    private LinearLayout img_back;
    private EditText seek_nr;
    private RelativeLayout rl_clear;
    private ListView tag_list;
    private ListView spu_list;
    private SmartRefreshLayout mSwipeLayout;
    private RelativeLayout rl_submit;
    private TextView tv_has_select_num;
    private IndentProductCategoryAdapter TagAdapte;
    private PinkUpProductListAdapter spu;
    private LinearLayout layout_empty;

    /**
     * Category id sent with every product request; stays empty until the category reply picks the
     * first entry.
     */
    private String categId = "";
    //选中的分类id
    private String select_category_id = "";

    /**
     * Message codes for MyHandler: QUERY is posted 1000 ms after typing stops, and CLEAR is posted
     * at once when the search box becomes empty.
     */
    private final static int REQUEST_CODE_QUERY = 1002;
    private final static int REQUEST_CODE_CLEAR = 1003;
    /**
     * Sent as "keywords" with every product request, including ones started by a category tap or a
     * refresh.
     */
    private String keywords = "";
    private String shopId = "";
    /**
     * Read from the extras with "1" as the default; it is sent with both requests and passed to
     * the adapter and the dialog, and when it is "2" the given products also join the selection.
     */
    private String tag = "1";
    /**
     * Page number sent as "page". It goes back to 1 on refresh, a new category, a search or a
     * clear, goes up by one on load more, and steps back on a failed load more.
     */
    private int nuber = 1;
    /**
     * True means the next product reply replaces the list and ends the refresh animation; false
     * means it appends and ends the load-more animation.
     */
    private boolean isxia = true;
    private BottomAddNewPickUpProductDialog bottomAddNewProductDialog;
    private List<ProductCategoryListBean.DataBean> tagListData;
    /**
     * productList backs the visible list, and selectProductList is what goBack returns. The two
     * old lists are parsed from the extras and only seed the selection and restore earlier
     * quantities.
     */
    private List<ProductBean> productList, selectProductList, oldSelectProductList, oldGiveProductList;
    private String floorKind = "";
    /**
     * "2" or "3" turns off stock calculation in the dialog, and "4" makes product taps do nothing.
     */
    private String type = "1";
    private boolean isCalculateStock = true;     //  true 计算 ，false 不计算
    /**
     * Keeps an empty search box from posting CLEAR again and again; it is set back to false only
     * when a QUERY message runs.
     */
    boolean isClearSearch = false;
    private int orderType;
    private String remainTotal;
    private String orderId;

    /**
     * Product ids of the earlier selection from the extras, sent as a JSON array with the category
     * request.
     */
    private List<String> productIdList = new ArrayList<>();


    /**
     * Queued QUERY and CLEAR messages land here; onDestroy removes any that are still pending.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so a delayed message does not keep a finished activity
     * reachable; once the activity is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<AddPinkUpSpuActivity> mActivityReference;

        MyHandler(AddPinkUpSpuActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddPinkUpSpuActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData, because initData writes to them and starts the
        // category request whose reply drives the first product load.
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_addspu_new);

        setStatusBarColor(AddPinkUpSpuActivity.this, getResources().getColor(R.color.white));

        initView();
        initData();
        initEvent();
        fitScreen();

    }

    protected void initView() {

        tv_title = findViewById(R.id.tv_title);

        img_back = findViewById(R.id.img_back);

        seek_nr = findViewById(R.id.seek_nr);
        seek_nr.setHint("输入关键信息");
        rl_clear = findViewById(R.id.rl_clear);
        tag_list = findViewById(R.id.tag_list);

        spu_list = findViewById(R.id.spu_list);

        rl_submit = findViewById(R.id.rl_submit);
        tv_has_select_num = findViewById(R.id.tv_has_select_num);
        layout_empty = findViewById(R.id.layout_empty);

        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);

        // 设置刷新头、尾和监听
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        // Pull to refresh asks for page 1 in replace mode; the category reply also starts this
        // path through autoRefresh.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                SpuAdapte(false);
            }
        });

        // Load more asks for the next page in append mode; if the request fails,
        // get_product_list_info_error moves the page back down.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isxia = false;
                nuber++;
                SpuAdapte(false);
            }
        });
        fitScreen();

    }

    /**
     * Gives the category list a width of 100 and full height through ViewCalculateUtil.
     */
    private void fitScreen() {
        ViewCalculateUtil.setViewLinearLayoutParam(tag_list, 100, LinearLayout.LayoutParams.MATCH_PARENT, false);
    }

    protected void initData() {


        setStatusBarColor(AddPinkUpSpuActivity.this, getResources().getColor(R.color.white));
        context = this;
        tv_title.setText("商品列表");
        if (getIntent().getExtras() != null) {
            // Only the type and shopId reads sit outside the inner null check; the rest comes from
            // the same extras bundle.
            type = getIntent().getExtras().getString("type", "1");

            Bundle b = getIntent().getExtras();
            if (b != null) {
                tag = b.getString("tag", "1");
                // With extras present but no key, floorKind becomes "1"; with no extras at all it
                // stays "".
                floorKind = b.getString("floorKind", "1");
                orderType = b.getInt("orderType", 1);
                // Passed unchanged to every product dialog; it defaults to "0.000" when the extra
                // is absent.
                remainTotal = b.getString("remainTotal", "0.000");
                orderId = b.getString("orderId", "");
            }
            if ("2".equals(type) || "3".equals(type)) {
                isCalculateStock = false;
            }
            shopId = getIntent().getExtras().getString("shopId", "");
            String selectProductListData = getIntent().getExtras().getString("selectProductListData");
            // The earlier selection arrives as a JSON array of ProductBean; an empty or missing
            // string leaves oldSelectProductList null.
            if (!TextUtils.isEmpty(selectProductListData)) {
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListData,
                        new TypeToken<List<ProductBean>>() {
                        }.getType());
            }
            String giveProductListData = getIntent().getExtras().getString("giveProductListData");
            if (!TextUtils.isEmpty(giveProductListData)) {
                oldGiveProductList = BaseApplication.mGson.fromJson(giveProductListData,
                        new TypeToken<List<ProductBean>>() {
                        }.getType());
            }

        }

        tagListData = new ArrayList<ProductCategoryListBean.DataBean>();
        TagAdapte = new IndentProductCategoryAdapter(getApplication(), tagListData, categId);
        TagAdapte.setArea_id("-1");
        tag_list.setAdapter(TagAdapte);

        productList = new ArrayList<ProductBean>();
        selectProductList = new ArrayList<ProductBean>();
        // Earlier picks seed the selection, and their ids feed productIdList for the category
        // request.
        if (oldSelectProductList != null) {
            selectProductList.addAll(oldSelectProductList);
            if (selectProductList.size() > 0) {
                tv_has_select_num.setText("已选（" + selectProductList.size() + "）");
                rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
            } else {
                tv_has_select_num.setText("已选（0）");
                rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
            }
            for (int i = 0; i < oldSelectProductList.size(); i++) {
                productIdList.add(oldSelectProductList.get(i).getProductId());
            }
        }
        // Given products count toward the selection only when tag is "2", and their ids are not
        // added to productIdList.
        if (oldGiveProductList != null && tag.equals("2")) {
            selectProductList.addAll(oldGiveProductList);
        }

        // The count is set again here so it includes any given products; for example, 3 earlier
        // picks plus 2 given products with tag "2" show "已选（5）".
        if (selectProductList.size() > 0) {
            tv_has_select_num.setText("已选（" + selectProductList.size() + "）");
            rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
        } else {
            tv_has_select_num.setText("已选（0）");
            rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
        }
        spu = new PinkUpProductListAdapter(context, productList);
        spu.setTag(tag);
        spu.setOrderType(orderType);
        spu_list.setAdapter(spu);

        // Starts the category request; products load only after it succeeds.
        TagAdapte();
    }

    //获取商品分类
    public void TagAdapte() {
        // Posts tag, shopId, floorKind, the earlier product ids and the order id. A reply with
        // code 0 hands the categories on; any other code shows the error, and the empty view
        // appears if no categories have been loaded yet.
        showLoadingDialog("正在加载....");
        Map<String, String> map = new HashMap<>();
        map.put("tag", tag);
        map.put("shopId", shopId);
        map.put("floorKind", floorKind);
        map.put("productIdList", BaseApplication.mGson.toJson(productIdList));
        map.put("id", orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_GETPRODUCTCATEGORY, "goods_getproductcategory", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null body skips parsing, but the loading dialog is still dismissed below.
                if (result != null) {
                    try {
                        BaseBean baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ProductCategoryListBean>>() {
                        }.getType());
                        if (baseBean.getCode() == 0) {
                            // get_product_category reads index 0, so an empty data list throws;
                            // the catch below shows the empty view, and no product load starts.
                            get_product_category(((ProductCategoryListBean) baseBean.getResult()).getData());
                        } else {
                            String error = baseBean.getError();
                            showTips(error);
                            get_product_category_error();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        get_product_category_error();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure only shows a toast; the empty view is not switched on here.
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, getApplication()));
            }
        });
    }

    /**
     * Requests one page of 20 products for categId and the search keywords. isFill shows a
     * loading dialog, which only a category tap asks for.
     */
    public void SpuAdapte(boolean isFill) {
        // Category taps pass true; refresh, load more, search and clear pass false and rely on the
        // refresh animation instead.
        if (isFill) showLoadingDialog("正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("tag", tag);
        map.put("categoryId", categId);
        map.put("shopId", shopId);
        map.put("floorKind", floorKind);
        map.put("page", nuber + "");
        // The server is asked for 20 items, while get_product_list_info stops paging when fewer
        // than 10 come back.
        map.put("size", "20");
        map.put("id", orderId);
        map.put("keywords", keywords);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_GETPRODUCTLIST, "goods_getproductlist", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ProductListBean>>() {
                        }.getType());
                        if (baseBean.getCode() == 0) {
                            ProductListBean incomeBeanData = (ProductListBean) baseBean.getResult();
                            List<ProductBean> reports = incomeBeanData.getData();
                            get_product_list_info(reports);
                        } else {
                            // Runs before showTips so the page rollback and the empty view come
                            // first; showTips then ends the refresh animation.
                            get_product_list_info_error();
                            String error = baseBean.getError();
                            showTips(error);
                        }
                    } catch (Exception e) {
                        // A parse failure shows a tip and ends the animation, but the page number
                        // is not rolled back.
                        e.printStackTrace();
                        showTips("获取数据失败");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                get_product_list_info_error();
                showTips(VolleyErrorHelper.getMessage(error, getApplication()));
            }
        });
    }

    protected void initEvent() {

        // The title-bar back arrow closes the screen with no result set and without the
        // confirmation that the hardware back key shows.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        seek_nr.addTextChangedListener(new TextWatcher() {//搜索框输入监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // An empty box posts CLEAR right away, once; later empty events are ignored until a
            // query runs again. Non-empty text cancels any pending QUERY and posts a new one 1000
            // ms later, so typing "abc" quickly sends a single request for "abc" one second after
            // the last key.
            @Override
            public void afterTextChanged(Editable s) {//输入框内容发生变化
                if (TextUtils.isEmpty(s.toString())) {

                    if (!isClearSearch) {
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }

                        // CLEAR is posted before the flag is set; its handler empties the box
                        // again, and the watcher then sees the flag already true and does nothing.
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                    return;
                }
                rl_clear.setVisibility(View.VISIBLE);
                keywords = s.toString();
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                // Both branches end in the same one-second delayed query.
                if (StringUtils.isNumeric(keywords)) {
                    if (keywords.length() >= 1) {
                        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);//输入框内容不是数字
                }
            }
        });

        // Clears the keywords and the box, puts back the category chosen before the search, and
        // reloads page 1 in replace mode.
        rl_clear.setOnClickListener(new View.OnClickListener() {//清除搜索框内容
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                keywords = "";
                seek_nr.setText("");
                isClearSearch = true;
                seek_nr.clearFocus();

                rl_clear.setVisibility(View.GONE);
                categId = select_category_id;
                TagAdapte.setArea_id(categId);
                TagAdapte.notifyDataSetChanged();
                nuber = 1;
                isxia = true;
                SpuAdapte(false);
            }
        });


        tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击左侧导航列表
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击左侧分类
                // Marking the search as cleared and dropping any pending QUERY keeps a half-typed
                // search from replacing the chosen category a second later.
                hideSoftInputWindow();
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                // The keywords are left as they are, so a category load still filters by any text
                // in the box.
                String newCategId = tagListData.get(position).getCategoryId() +
                        "";

                // Tapping the category that the list already shows reloads nothing.
                if (newCategId.equals(categId)) {
                    return;
                }
                categId = newCategId;

                productList.clear();//清空原有商品数据  不然会叠加
                spu.notifyDataSetChanged();

                nuber = 1;
                // Remembered so that clearing a search returns to this category instead of the one
                // a search switched to.
                select_category_id = categId;
                TagAdapte.setArea_id(categId);
                TagAdapte.notifyDataSetChanged();
                // Only category taps show the loading dialog; isxia is left unchanged here, but
                // the list was already cleared above.
                SpuAdapte(true);

            }
        });

        spu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击商品列表
                // Type "4" shows the list for browsing only.
                if ("4".equals(type)) {
                    return;
                }

                if (productList.size() <= 0) {
                    return;
                }
                ProductBean product = productList.get(position);
                showChooseProductAmountDialog(product);

            }
        });

    }

    /**
     * Appends the categories, selects the first, and calls autoRefresh, which runs the refresh
     * listener and so loads page 1 of that category.
     */
    public void get_product_category(List<ProductCategoryListBean.DataBean> reports) {
        tagListData.addAll(reports);

        categId = tagListData.get(0).getCategoryId() +
                "";
        select_category_id = categId;
        TagAdapte.setArea_id(categId);

        TagAdapte.notifyDataSetChanged();
        mSwipeLayout.autoRefresh();
    }

    /**
     * A failure after categories are already shown leaves the screen as it is; the empty view
     * appears only when there are none.
     */
    public void get_product_category_error() {
        if (tagListData.size() == 0) {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Ends the running animation, replaces or appends items depending on isxia, and then prepares
     * each new product for the dialog.
     */
    public void get_product_list_info(List<ProductBean> reports) {
        clearRefreshUi();

        if (reports != null) {
            if (isxia) {
                productList.clear();
                spu.notifyDataSetChanged();
            }
            productList.addAll(reports);

            for (int i = 0; i < reports.size(); i++) {
                ProductBean mProduct = reports.get(i);

                // Each product gets three separate copies of its unit list (_cl, _zs, _dh), each
                // with a count of 0 and the same id, name, money and sum, so counts typed into one
                // list do not change the others.
                List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();

                for (int j = 0; j < mProduct.getResult_units().size(); j++) {
                    ProductUnitBean unitBean = mProduct.getResult_units().get(j);
                    // Keeps the server price before the dialog can change units_money.
                    unitBean.setRecord_units_money(unitBean.getUnits_money());

                    ProductUnitBean productUnitBean_cl = new ProductUnitBean();
                    productUnitBean_cl.setSelectNun(0);
                    productUnitBean_cl.setUnits(unitBean.getUnits());
                    productUnitBean_cl.setUnits_id(unitBean.getUnits_id());
                    productUnitBean_cl.setUnits_money(unitBean.getUnits_money());
                    productUnitBean_cl.setUnits_sum(unitBean.getUnits_sum());
                    result_units_cl.add(productUnitBean_cl);

                    ProductUnitBean productUnitBean_zs = new ProductUnitBean();
                    productUnitBean_zs.setSelectNun(0);
                    productUnitBean_zs.setUnits(unitBean.getUnits());
                    productUnitBean_zs.setUnits_id(unitBean.getUnits_id());
                    productUnitBean_zs.setUnits_money(unitBean.getUnits_money());
                    productUnitBean_zs.setUnits_sum(unitBean.getUnits_sum());
                    result_units_zs.add(productUnitBean_zs);

                    ProductUnitBean productUnitBean_dh = new ProductUnitBean();
                    productUnitBean_dh.setSelectNun(0);
                    productUnitBean_dh.setUnits(unitBean.getUnits());
                    productUnitBean_dh.setUnits_id(unitBean.getUnits_id());
                    productUnitBean_dh.setUnits_money(unitBean.getUnits_money());
                    productUnitBean_dh.setUnits_sum(unitBean.getUnits_sum());
                    result_units_dh.add(productUnitBean_dh);
                }

                mProduct.setResult_units_cl(result_units_cl);
                mProduct.setResult_units_zs(result_units_zs);
                mProduct.setResult_units_dh(result_units_dh);


                /**展示之前同步信息*/
                for (int j = 0; oldSelectProductList != null && j < oldSelectProductList.size(); j++) {
                    ProductBean oldProduct = oldSelectProductList.get(j);
                    if (oldProduct.getProductId().equals(mProduct.getProductId())) {
                        List<ProductUnitBean> result_units = oldProduct.getResult_units();
                        for (int k = 0; k < result_units.size(); k++) {
                            ProductUnitBean oldUnitBean = result_units.get(k);
                            for (int l = 0; l < mProduct.getResult_units().size(); l++) {
                                if (mProduct.getResult_units().get(l).getUnits_id().equals(oldUnitBean.getUnits_id())) {
                                    mProduct.getResult_units().get(l).setSelectNun(oldUnitBean.getSelectNun());
                                    mProduct.getResult_units().get(l).setOriginalSelectNum(oldUnitBean.getSelectNun());
                                    // Only the base unit list carries the flag for restoring the
                                    // original price; the three copied lists restore counts only.
                                    mProduct.getResult_units().get(l).setRecoverPrice(oldUnitBean.isRecoverPrice());//记录是否恢复原价
                                    break;
                                }
                            }
                        }
                        List<ProductUnitBean> result_units_cl2 = oldProduct.getResult_units_cl();
                        for (int k = 0; k < result_units_cl2.size(); k++) {
                            ProductUnitBean oldUnitBean = result_units_cl2.get(k);
                            for (int l = 0; l < mProduct.getResult_units_cl().size(); l++) {
                                if (mProduct.getResult_units_cl().get(l).getUnits_id().equals(oldUnitBean.getUnits_id())) {
                                    mProduct.getResult_units_cl().get(l).setSelectNun(oldUnitBean.getSelectNun());
                                    mProduct.getResult_units_cl().get(l).setOriginalSelectNum(oldUnitBean.getSelectNun());
                                    break;
                                }
                            }
                        }
                        List<ProductUnitBean> result_units_zs2 = oldProduct.getResult_units_zs();
                        for (int k = 0; k < result_units_zs2.size(); k++) {
                            ProductUnitBean oldUnitBean = result_units_zs2.get(k);
                            for (int l = 0; l < mProduct.getResult_units_zs().size(); l++) {
                                if (mProduct.getResult_units_zs().get(l).getUnits_id().equals(oldUnitBean.getUnits_id())) {
                                    mProduct.getResult_units_zs().get(l).setSelectNun(oldUnitBean.getSelectNun());
                                    mProduct.getResult_units_zs().get(l).setOriginalSelectNum(oldUnitBean.getSelectNun());
                                    break;
                                }
                            }
                        }
                        List<ProductUnitBean> result_units_dh2 = oldProduct.getResult_units_dh();
                        for (int k = 0; k < result_units_dh2.size(); k++) {
                            ProductUnitBean oldUnitBean = result_units_dh2.get(k);
                            for (int l = 0; l < mProduct.getResult_units_dh().size(); l++) {
                                if (mProduct.getResult_units_dh().get(l).getUnits_id().equals(oldUnitBean.getUnits_id())) {
                                    mProduct.getResult_units_dh().get(l).setSelectNun(oldUnitBean.getSelectNun());
                                    mProduct.getResult_units_dh().get(l).setOriginalSelectNum(oldUnitBean.getSelectNun());
                                    break;
                                }
                            }
                        }
                    }
                }
                //设置总数量
                mProduct.setProductStock(mProduct.getProductTotalQty());
            }
        }

        // Visibility follows the whole accumulated list, not this page, so an empty later page
        // keeps the earlier items on screen.
        if (productList != null && productList.size() > 0) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        } else {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        }
        //设置是否还有更多数据
        if (reports == null || reports.size() < 10) {
            mSwipeLayout.setNoMoreData(true);
        } else {
            if ("-1".equals(categId)) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
        }
        spu.notifyDataSetChanged();
    }

    /**
     * When items are already shown and a load more failed, the page counter steps back one so the next load more requests
     * the same page again; for example a failed page 3 leaves the counter at 2. When nothing is
     * shown, the empty view replaces the list.
     */
    public void get_product_list_info_error() {
        if (productList.size() == 0) {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        } else if (!isxia) {
            nuber--;
        }
        spu.notifyDataSetChanged();

    }


    /**
     * Any message containing "没有相关信息" is not shown as a toast, but the refresh or load-more
     * animation always ends.
     */
    public void showTips(String err) {
        if (!err.contains("没有相关信息")) {
            showToast(err);
        }
        clearRefreshUi();
    }

    public void goBack() {
        // The intent only carries the data back through setResult; the class set on it is not
        // started here.
        Intent i = new Intent(getApplication(), AddPinkUpSpuActivity.class);
        i.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * @param product 商品bean
     */
    private void showChooseProductAmountDialog(ProductBean product) {
        // A tap while the dialog is open is ignored; otherwise a new dialog is built each time for
        // the tapped product, with the order type and remainTotal.
        if (bottomAddNewProductDialog != null && bottomAddNewProductDialog.isShowing()) {
            return;


        } else {
            bottomAddNewProductDialog = new BottomAddNewPickUpProductDialog(AddPinkUpSpuActivity.this, product, orderType, remainTotal);
            bottomAddNewProductDialog.setTag(tag);
            bottomAddNewProductDialog.setOnItemClickListener(new BottomAddNewPickUpProductDialog.OnProductClickListener() {
                @Override
                public void onProductTipMessage(String message) {
                    Toast.makeText(AddPinkUpSpuActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSureSelect(ProductBean product) {
                    // Rebuilds the product's total from scratch. For each base unit, its count is
                    // added to the matching units_id count in the _cl, _zs and _dh lists; for
                    // example, 2 + 1 + 0 + 3 gives a total entry of 6. A unit whose sum is 0 is
                    // left out.
                    List<ProductUnitBean> result_units_total = product.getResult_units_total();
                    result_units_total.clear();

                    List<ProductUnitBean> result_units = product.getResult_units();
                    for (int i = 0; i < result_units.size(); i++) {
                        ProductUnitBean productUnitBean = result_units.get(i);
                        String units_id = productUnitBean.getUnits_id();
                        int totalNum = productUnitBean.getSelectNun();
                        // The confirmed counts become the original counts that the dialog can
                        // later compare against.
                        productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());

                        for (int j = 0; j < product.getResult_units_cl().size(); j++) {
                            ProductUnitBean unitBean = product.getResult_units_cl().get(j);
                            if (units_id.equals(unitBean.getUnits_id())) {
                                unitBean.setOriginalSelectNum(unitBean.getSelectNun());
                                totalNum = totalNum + unitBean.getSelectNun();
                                break;
                            }
                        }

                        for (int j = 0; j < product.getResult_units_zs().size(); j++) {
                            ProductUnitBean unitBean = product.getResult_units_zs().get(j);
                            if (units_id.equals(unitBean.getUnits_id())) {
                                unitBean.setOriginalSelectNum(unitBean.getSelectNun());
                                totalNum = totalNum + unitBean.getSelectNun();
                                break;
                            }
                        }

                        for (int j = 0; j < product.getResult_units_dh().size(); j++) {
                            ProductUnitBean unitBean = product.getResult_units_dh().get(j);
                            if (units_id.equals(unitBean.getUnits_id())) {
                                unitBean.setOriginalSelectNum(unitBean.getSelectNun());
                                totalNum = totalNum + unitBean.getSelectNun();
                                break;
                            }
                        }
                        if (totalNum > 0) {
                            ProductUnitBean unitBean = new ProductUnitBean();
                            unitBean.setSelectNun(totalNum);
                            unitBean.setUnits(productUnitBean.getUnits());
                            unitBean.setUnits_id(productUnitBean.getUnits_id());
                            unitBean.setUnits_money(productUnitBean.getUnits_money());
                            unitBean.setUnits_sum(productUnitBean.getUnits_sum());
                            result_units_total.add(unitBean);
                            // The flag follows whichever unit is processed last; the loop further
                            // down sets it again for every product on screen.
                            product.setSelectProduct(true);
                        } else {
                            product.setSelectProduct(false);
                        }
                    }
                    // An existing entry with the same productId is replaced by the dialog's
                    // product, or removed if no unit has a positive total; a new product is added
                    // only if something was chosen.
                    boolean isExist = false;
                    String productId = product.getProductId();

                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBean = selectProductList.get(i);
                        if (productBean.getProductId().equals(productId)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {//列表已有该商品
                        for (int i = 0; i < selectProductList.size(); i++) {
                            ProductBean productBean = selectProductList.get(i);
                            if (productBean.getProductId().equals(productId)) {
                                if (result_units_total.size() > 0) {//列表有该商品 点击数量大于0
                                    selectProductList.remove(productBean);
                                    selectProductList.add(product);
                                } else {//列表有该商品 点击数量等于0
                                    selectProductList.remove(productBean);
                                }
                            }
                        }
                    } else if (result_units_total.size() > 0) {//列表没有该商品 点击数量大于0
                        selectProductList.add(product);
                    }

                    // Marks each visible product as selected when its id is in selectProductList,
                    // so the adapter can show which rows are picked.
                    for (int i = 0; i < productList.size(); i++) {
                        ProductBean itemProduct = productList.get(i);
                        boolean isAdd = false;
                        for (int j = 0; j < selectProductList.size(); j++) {
                            ProductBean newProduct = selectProductList.get(j);
                            if (itemProduct.getProductId().equals(newProduct.getProductId())) {
                                isAdd = true;
                                break;
                            }
                        }
                        if (isAdd) {
                            itemProduct.setSelectProduct(true);
                        } else {
                            itemProduct.setSelectProduct(false);
                        }
                    }


                    spu.notifyDataSetChanged();

                    if (selectProductList.size() > 0) {
                        tv_has_select_num.setText("已选（" + selectProductList.size() + "）");
                        rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
                    } else {
                        tv_has_select_num.setText("已选（0）");
                        rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
                    }
                }

                @Override
                public void notifyDataChange() {
                    spu.notifyDataSetChanged();
                }

            });
            // Stock checking follows type, and the dialog runs in pick-up mode, not send-order
            // mode.
            bottomAddNewProductDialog.setIsCalculateStock(isCalculateStock);
            bottomAddNewProductDialog.setIsSendOrder(false);
            bottomAddNewProductDialog.setSendOrderAddProduct(false);
            bottomAddNewProductDialog.setCreateOrderType(type);
            bottomAddNewProductDialog.show();


        }
    }

    /**
     * Ends whichever animation matches the current mode; the refresh and load-more listeners set
     * isxia just before each request.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    /**
     * 物理键回退拦截 监听
     *
     * @param keyCode 键盘按键的点击事件
     * @param event   KeyEvent事件的封装
     * @return 事件类型的返回, 表示为事件是否被消耗
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a non-empty selection, the back key asks through FinishshowDialog with the warning
        // text; with none, the screen closes without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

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

        // Dropping pending messages stops a delayed search from running after the screen is gone.
        Log.d("TAG", "AddSpuActivity onDestroy");
        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }
        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }

        // The shared lists are emptied as the screen is torn down.
        if (selectProductList != null) {
            selectProductList.clear();
        }

        if (productList != null) {
            productList.clear();
        }

        if (tagListData != null) {
            tagListData.clear();
        }

        SoftKeyBoardListener.removeGlobalOnLayoutListener();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 1 for request code 1 is passed straight up with its data, and this screen
        // closes too.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            finish();
        }

        // Result 10022 for request code 1 closes this screen without setting a result.
        if (requestCode == 1 && resultCode == 10022) {
            finish();
        }
    }


    //处理消息
    public boolean handleMessage(Message msg) {
        // Both cases reset to page 1 and reload through SpuAdapte. The return value is false in
        // every case.
        switch (msg.what) {
            // A search clears the list and switches to the category named "全部" if there is one,
            // keeping the current category otherwise; select_category_id is untouched, so a later
            // clear goes back to the category chosen before.
            case REQUEST_CODE_QUERY:
                isClearSearch = false;
                nuber = 1;
                productList.clear();//清空原有商品数据  不然会叠加
                spu.notifyDataSetChanged();
                for (int i = 0; i < tagListData.size(); i++) {
                    if ("全部".equals(tagListData.get(i).getCategoryName())) {
                        categId = tagListData.get(i).getCategoryId() +
                                "";
                        break;
                    }
                }
                TagAdapte.setArea_id(categId);
                TagAdapte.notifyDataSetChanged();
                SpuAdapte(false);

                break;
            // A clear empties the keywords and the box, restores the remembered category and
            // reloads in replace mode.
            case REQUEST_CODE_CLEAR:
                keywords = "";
                seek_nr.setText("");
                rl_clear.setVisibility(View.GONE);
                categId = select_category_id;
                TagAdapte.setArea_id(categId);
                TagAdapte.notifyDataSetChanged();
                nuber = 1;
                isxia = true;
                SpuAdapte(false);
                break;
            default:
                return false;
        }
        return false;
    }

}
