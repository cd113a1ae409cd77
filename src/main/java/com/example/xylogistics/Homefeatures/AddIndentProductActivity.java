/*
 * Lets the user pick products, with a quantity or price for each, from a category list and a paged
 * product list, then hands the picks back to the caller as JSON. onCreate binds views, restores
 * any earlier picks from the extras and requests categories. The category response selects the
 * first category and starts a refresh, which requests page 1 of products. Keyword typing reaches
 * the same product request through MyHandler one second after the last edit. The listeners,
 * handler and network callbacks share categId, nuber, isxia and keywords, and every dialog
 * confirmation edits selectProductList, which is what goBack returns.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.example.xylogistics.adapter.IndentProductListAdapter;
import com.example.xylogistics.bean.ApplyProductUnitBean;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductCategoryListBean;
import com.example.xylogistics.bean.ProductListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddIndentProductDialog;
import com.example.xylogistics.dialog.BottomAddIndentProductPriceDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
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

public class AddIndentProductActivity extends BaseActivity {
    private ListView tag_list, spu_list;
    private EditText seek_nr;
    private RelativeLayout rl_clear, rl_submit;
    private Context mContext;
    private TextView tv_title, tv_has_select_num;
    private LinearLayout img_back,layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Backs the category column; a tap position in tag_list indexes this list directly, and it is
     * filled once from the category response.
     */
    private List<ProductCategoryListBean.DataBean> categoryList;
    private IndentProductCategoryAdapter categoryAdapter;
    /**
     * productList holds the rows currently shown, page by page. selectProductList is the working
     * selection kept across categories and searches. oldSelectProductList is parsed from the
     * launching intent and only seeds the selection.
     */
    private List<ProductBean> productList, selectProductList, oldSelectProductList;
    private IndentProductListAdapter productListAdapter;
    /**
     * categId is the category sent with each product request. select_category_id remembers the
     * last category chosen by tap or first load, so that clearing a search can return there after
     * a keyword search has switched categId to the "全部" category.
     */
    private String categId = "", select_category_id = "";
    /**
     * Page number sent as "page": reset to 1 on refresh, category change, search and clear, and
     * increased by one on each load-more.
     */
    private int nuber = 1;
    /**
     * True when the latest request came from pull-to-refresh and false for load-more;
     * clearRefreshUi reads it to stop the matching spinner.
     */
    private boolean isxia = true;
    /**
     * type comes from the intent extras; "1" makes a product tap open the price dialog instead of
     * the quantity dialog.
     */
    private String keywords = "", type = "";
    private List<ApplyProductUnitBean> mUnitList;

    /**
     * What codes for the search debounce handler; CLEAR is QUERY plus one, so the two stay
     * distinct.
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    private static final int REQUEST_CODE_CLEAR = REQUEST_CODE_QUERY + 1;
    private BottomAddIndentProductDialog bottomAddNewProductDialog;
    private Context context;
    private BottomAddIndentProductPriceDialog bottomAddIndentProductPriceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which writes to tv_title and sets adapters on the
        // lists; initEvent comes last so its listeners use adapters that already exist.
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_add_main_order_product);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }

    /**
     * Set once an emptied search box has posted its clear, so repeated empty-text callbacks post
     * nothing more; a keyword query sets it back to false.
     */
    boolean isClearSearch = false;
    MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference and forwards messages to it while it is
     * still reachable, so a delayed query that arrives after the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<AddIndentProductActivity> mActivityReference;

        MyHandler(AddIndentProductActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddIndentProductActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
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

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull resets to page 1 in refresh mode and hides the empty view; passing false skips
        // the loading dialog because the header already shows progress.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                requestGetProductList(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page in load-more mode, so get_product_list_info
                // appends instead of replacing.
                isxia = false;
                nuber += 1;
                requestGetProductList(false);
            }
        });

        ViewCalculateUtil.setViewLinearLayoutParam(tag_list, 100, LinearLayout.LayoutParams.MATCH_PARENT, false);
    }


    protected void initData() {
        mContext = this;
        setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        tv_title.setText("商品列表");
        // Earlier picks arrive as a JSON list under "selectProductListData"; when it is missing or
        // empty, oldSelectProductList stays null and the selection starts empty.
        if (getIntent().getExtras() != null) {
            String selectProductListData = getIntent().getExtras().getString("selectProductListData");
            if (!TextUtils.isEmpty(selectProductListData)) {
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                }.getType());
            }
            type = getIntent().getExtras().getString("type", "");
        }


        categoryList = new ArrayList<ProductCategoryListBean.DataBean>();
        categoryAdapter = new IndentProductCategoryAdapter(getApplication(), categoryList, categId);
        categoryAdapter.setArea_id("-1");
        tag_list.setAdapter(categoryAdapter);
        productList = new ArrayList<>();
        selectProductList = new ArrayList<>();
        productListAdapter = new IndentProductListAdapter(mContext, productList);
        productListAdapter.setType(type);
        spu_list.setAdapter(productListAdapter);
        // Both branches set the same background; only the count label differs, and it shows the
        // number of entries in the selection.
        if (oldSelectProductList != null) {
            selectProductList.addAll(oldSelectProductList);
            if (selectProductList.size() > 0) {
                tv_has_select_num.setText("已选（" + selectProductList.size() + "）");
                rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
            } else {
                tv_has_select_num.setText("已选（0）");
                rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
            }

        }

        // Products are not requested here, because categId stays empty until the category response
        // picks the first category.
        requestGetCategoryList();

    }

    /**
     * Posts with no parameters. A code of 0 hands the data to get_product_category; any other code
     * shows the server's error text. A parse failure shows a generic tip, and showTips also stops
     * any refresh spinner.
     */
    private void requestGetCategoryList() {
        Map<String, String> params = new HashMap<>();
        //路径，方法名，传参，回调
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_GET_PRODUCT_CATEGORY_INFO, "get_product_category_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                //成功回调
                if (result != null) {
                    try {
                        BaseBean<ProductCategoryListBean> categoryListBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ProductCategoryListBean>>() {
                        }.getType());
                        if (categoryListBean.getCode() == 0) {
                            List<ProductCategoryListBean.DataBean> resultData = categoryListBean.getResult().getData();
                            get_product_category(resultData);
                        } else {
                            String error = categoryListBean.getError();
                            showTips(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTips("获取数据失败");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                //失败回调
                dismissLoadingDialog();
                String errorMessage = VolleyErrorHelper.getMessage(error, getApplication());
                showTips(errorMessage);
            }
        });
    }

    /**
     * isShow shows the loading dialog; only a category tap passes true. Each request asks for 10
     * items, and get_product_list_info treats a shorter page as the last one.
     */
    private void requestGetProductList(final boolean isShow) {
        if (isShow) {
            showLoadingDialog("");
        }

        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("categoryId", categId);
        params.put("page", nuber + "");
        params.put("size", "10");
        //路径，方法名，传参，回调
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_GET_PRODUCT_DATA_LIST, "get_product_data_list", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                //成功回调
                if (result != null) {
                    try {
                        BaseBean<ProductListBean> productListBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ProductListBean>>() {
                        }.getType());
                        if (productListBean.getCode() == 0) {
                            List<ProductBean> resultData = productListBean.getResult().getData();

                            // A code of 0 fills the list. Any other code calls the empty error
                            // hook and shows the server's message, which also stops the refresh
                            // spinner through showTips.
                            get_product_list_info(resultData);
                        } else {
                            get_product_list_info_error();
                            String error = productListBean.getError();
                            showTips(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTips("获取数据失败");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                //失败回调
                dismissLoadingDialog();
                String errorMessage = VolleyErrorHelper.getMessage(error, getApplication());
                showTips(errorMessage);
            }
        });
    }
    protected void initEvent() {

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button asks for confirmation and then finishes without
                // setting a result, so the caller gets no selection; the dialog is dismissed
                // either way.
                new TowCommomDialog(mContext, "返回不保存已编辑信息哦～", new TowCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button is the only path in this class that returns the selection to
                // the caller.
                goBack();
            }
        });

        seek_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box cancels any pending clear or query and posts one immediate clear.
                // The flag stops further empty callbacks, including the one caused by
                // seek_nr.setText("") inside the clear handler, from posting again.
                if (TextUtils.isEmpty(editable.toString())) {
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
                } else {

                    // Each edit cancels the pending query and posts a new one 1000 ms later. For
                    // example, typing "abc" quickly sends one request about one second after the
                    // "c".
                    rl_clear.setVisibility(View.VISIBLE);
                    keywords = editable.toString();

                    if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }
                    // keywords is non-empty at this point, so the numeric branch and the other
                    // branch post the same delayed query.
                    if (StringUtils.isNumeric(keywords)) {
                        if (keywords.length() >= 1) {
                            mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                    }
                }
            }
        });

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears at once, without the handler: it restores the remembered category, goes
                // back to page 1 and reloads without a dialog.
                hideSoftInputWindow();
                keywords = "";
                seek_nr.setText("");
                isClearSearch = true;
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                categId = select_category_id;
                categoryAdapter.setArea_id(categId);
                categoryAdapter.notifyDataSetChanged();
                nuber = 1;

                requestGetProductList(false);
            }
        });

        tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputWindow();
                // Cancels a pending keyword query so it cannot switch the list to the "全部"
                // category after this tap. keywords is left as it is, so typed text still filters
                // the new category.
                isClearSearch = true;

                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }

                // The tapped category is compared with categId, the category the list currently
                // shows, and picking that one again skips the reload.
                String newCategId = "" + categoryList.get(position).getCategoryId();
                //如果分类没变，就不用刷新了。
                if (newCategId.equals(categId)) {
                    return;
                }
                categId = newCategId;
                // Empties the list before the request so the old category's rows are not shown
                // while the new page loads; select_category_id is updated so a later clear returns
                // to this category.
                productList.clear();
                productListAdapter.notifyDataSetChanged();
                nuber = 1;
                select_category_id = categId;

                categoryAdapter.setArea_id(categId);
                categoryAdapter.notifyDataSetChanged();

                requestGetProductList(true);
            }
        });
        spu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productList directly. A type of "1" edits the price, and any
                // other type edits quantities.
                if ("1".equals(type)){
                    showChooseProductPriceDialog(productList.get(position));
                }else {
                    showChooseProductNumDialog(productList.get(position));
                }

            }
        });

    }

    /**
     * The intent only carries extras back through setResult. The selection goes under
     * "selectProductList", a different key from the incoming "selectProductListData".
     */
    public void goBack() {
        Intent intent = new Intent(getApplication(), AddIndentProductActivity.class);
        intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
        setResult(RESULT_OK, intent);
        finish();
    }


    private void showChooseProductNumDialog(ProductBean productBean) {
        // Returns early while a quantity dialog is still showing, so repeated taps do not stack
        // dialogs.
        if (bottomAddNewProductDialog != null && bottomAddNewProductDialog.isShowing()) {
            return;
        }
        bottomAddNewProductDialog = new BottomAddIndentProductDialog(mContext, productBean);
        bottomAddNewProductDialog.setOnItemClickListener(new BottomAddIndentProductDialog.OnProductClickListener() {
                                                             @Override
                                                             public void onProductTipMessage(String message) {
                                                                 Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                             }

                                                             @Override
                                                             public void onSureSelect(ProductBean bean) {
                                                                 boolean hasThisProduct = false;
                                                                 String productId = bean.getProductId();
                                                                 for (int i = 0; i < selectProductList.size(); i++) {
                                                                     if (selectProductList.get(i).getProductId().equals(productId)) {
                                                                         hasThisProduct = true;
                                                                         break;
                                                                     }
                                                                 }
                                                                 if (hasThisProduct) {
                                                                     for (int i = 0; i < selectProductList.size(); i++) {
                                                                         ProductBean productBean = selectProductList.get(i);
                                                                         if (productBean.getProductId().equals(productId)) {
                                                                             selectProductList.remove(productBean);
                                                                             selectProductList.add(bean);
                                                                         }
                                                                     }
                                                                 } else {
                                                                     selectProductList.add(bean);
                                                                 }
                                                                 // Refreshes the rows so they show the new picks,
                                                                 // then updates the count label.
                                                                 productListAdapter.notifyDataSetChanged();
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
                                                                 productListAdapter.notifyDataSetChanged();
                                                             }
                                                         }
        );
        bottomAddNewProductDialog.show();
    }

    private void showChooseProductPriceDialog(ProductBean productBean) {
        // Builds a new price dialog on every tap and applies the same merge by productId as the
        // quantity dialog.
        bottomAddIndentProductPriceDialog = new BottomAddIndentProductPriceDialog(mContext, productBean, new BottomAddIndentProductPriceDialog.OnProductTipClickListener() {
            @Override
            public void onSureSelect(ProductBean bean) {
                boolean hasThisProduct = false;
                String productId = bean.getProductId();
                for (int i = 0; i < selectProductList.size(); i++) {
                    if (selectProductList.get(i).getProductId().equals(productId)) {
                        hasThisProduct = true;
                        break;
                    }
                }
                if (hasThisProduct){
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBean = selectProductList.get(i);
                        if (productBean.getProductId().equals(productId)){

                            selectProductList.remove(productBean);
                            selectProductList.add(bean);
                        }
                    }
                }else {
                    selectProductList.add(bean);
                }

                productListAdapter.notifyDataSetChanged();
                if (selectProductList.size()>0){
                    tv_has_select_num.setText("已选（"+selectProductList.size()+"）");
                    rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
                }else {
                    tv_has_select_num.setText("已选（0）");
                    rl_submit.setBackgroundResource(R.drawable.bg_round_blue_3);
                }
            }
        });
        bottomAddIndentProductPriceDialog.show();
    }




    /**
     * Every error path goes through here, so a failed request also stops the pull-to-refresh or
     * load-more spinner.
     */
    public void showTips(String msg) {
        showToast(msg);
        clearRefreshUi();
    }


    /**
     * Stops only the spinner that matches the last request's mode, as recorded in isxia.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    /**
     * Appends the categories, selects the first one as both the current and the remembered
     * category, and calls autoRefresh; this fires onRefresh, which requests page 1. An empty list
     * makes get(0) throw, and the caller's catch turns that into the generic failure tip.
     */
    public void get_product_category(List<ProductCategoryListBean.DataBean> resultData) {
        if (resultData != null) {
            categoryList.addAll(resultData);
            categId = categoryList.get(0).getCategoryId() + "";
            select_category_id = categId;
            categoryAdapter.setArea_id(categId);
            categoryAdapter.notifyDataSetChanged();
            mSwipeLayout.autoRefresh();
        }
    }


    public void get_product_list_info(List<ProductBean> resultData) {
        clearRefreshUi();
        // Page 1 replaces the rows and later pages append to them. The empty layout appears only
        // when no rows are held after the merge.
        if (nuber == 1) {
            productList.clear();
        }
        if (resultData != null) {
            productList.addAll(resultData);
        }
        if (productList != null && productList.size() > 0) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        } else {
            mSwipeLayout.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        }

        // Only the rows of the new page get unit limits and copied selections; rows from earlier
        // pages were handled when they loaded.
        if (resultData!=null){
            for (int i = 0; i < resultData.size(); i++) {
                ProductBean productBean = resultData.get(i);
                int totalNum = 0;
                //按相邻单位的换算数计算各单位的最大可选数量
                List<ProductUnitBean> resultUnits = productBean.getResultUnits();
                // The first unit is capped at 999999. Each later unit is capped at the previous
                // unit's units_sum divided by its own, using integer division. For example,
                // units_sum 24, 6 and 1 give caps of 999999, 24/6=4 and 6/1=6.
                for (int j = 0; j < resultUnits.size(); j++) {
                    if (j == 0) {
                        totalNum = resultUnits.get(j).getUnits_sum();
                        resultUnits.get(j).setMaxNum(999999);
                    } else {
                        int quotient = totalNum / resultUnits.get(j).getUnits_sum();
                        resultUnits.get(j).setMaxNum(quotient);
                        totalNum = resultUnits.get(j).getUnits_sum();
                    }
                }

                //若该产品已选中，同步已选数量、原已选数量和价格
                for (int j = 0; j < selectProductList.size(); j++) {
                    ProductBean oldProductBean = selectProductList.get(j);
                    if (oldProductBean.getProductId().equals(productBean.getProductId())) {
                        List<ProductUnitBean> oldSelectUnits = oldProductBean.getResultUnits();
                        for (int k = 0; k < oldSelectUnits.size(); k++) {
                            ProductUnitBean productUnitBean = oldSelectUnits.get(k);
                            for (int g = 0; g < productBean.getResultUnits().size(); g++) {
                                if (productBean.getResultUnits().get(g).getUnits_id().equals(productUnitBean.getUnits_id())) {
                                    productBean.getResultUnits().get(g).setSelectNun(productUnitBean.getSelectNun());
                                    productBean.getResultUnits().get(g).setOriginalSelectNum(productUnitBean.getSelectNun());
                                    productBean.getResultUnits().get(g).setPrice(productUnitBean.getPrice());
                                    break;
                                }
                            }

                        }

                    }
                }
            }
        }

    // A page with fewer than 10 items means no more pages. The "-1" category also turns load-more
    // off even when a page is full.
    if (resultData == null || resultData.size() < 10) {
            mSwipeLayout.setNoMoreData(true);//关闭加载事件
        } else {
            if ("-1".equals(categId)) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
        }
        productListAdapter.notifyDataSetChanged();
    }

    /**
     * CLEAR restores the remembered category, goes back to page 1 and reloads. Its setText("")
     * fires afterTextChanged again, but isClearSearch is already true by then, so nothing new is
     * posted.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CODE_CLEAR:
                keywords = "";
                seek_nr.setText("");
                rl_clear.setVisibility(View.GONE);
                categId = select_category_id;
                categoryAdapter.setArea_id(categId);
                categoryAdapter.notifyDataSetChanged();
                nuber = 1;
                requestGetProductList(false);
                break;

            case REQUEST_CODE_QUERY:
                // Resetting the flag lets the next emptying of the box post a clear. The search
                // runs in the category named "全部"; if no category has that name, categId stays as
                // it was.
                isClearSearch = false;
                nuber = 1;
                productList.clear();
                productListAdapter.notifyDataSetChanged();
                //关键字搜索默认在"全部"分类下进行
                for (int j = 0; j < categoryList.size(); j++) {
                    if ("全部".equals(categoryList.get(j).getCategoryName())) {
                        categId = "" + categoryList.get(j).getCategoryId();
                        break;
                    }
                }
                categoryAdapter.setArea_id(categId);
                categoryAdapter.notifyDataSetChanged();
                requestGetProductList(false);
                break;
        }
        // MyHandler ignores this return value.
        return false;
    }

    /**
     * Called before the tip when the product response has a non-zero code; it has no body.
     */
    public void get_product_list_info_error() {
    }
}
