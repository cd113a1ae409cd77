/*
 * Shows a paged list of indent goods orders that are fetched by POST, with pull-to-refresh,
 * load-more and a filter dialog, and opens the detail or create screen from it. initView wires the
 * refresh listeners, initData builds the adapter and starts the first load, and requestGetList
 * builds a RequesBean from the saved filter fields and page number. A successful response goes to
 * getList, and a failure goes to showTips; both end the refresh indicator through clearRefreshUi.
 * The paging state is shared by all these paths: nuber is the page, isxia chooses replace or
 * append, and requestSeq drops outdated responses. A SendOrderActivonEvent from EventBus reloads
 * page 1 while the activity is registered, from onCreate until onDestroy.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.IndentGoodsOrderAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.IndentListBean;
import com.example.xylogistics.bean.RequesBean;
import com.example.xylogistics.bean.SendOrderActivonEvent;
import com.example.xylogistics.dialog.BottomQueryIndentGoodOrdersDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndentGoodsOrdersActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView iv_image;//右上角图标
    private Context mContext;
    private Get2Api server;
    private LinearLayout ll_right_btn;
    private LinearLayout ll_right_btn2;
    private LinearLayout layout_empty;
    private RecyclerView recycleView;
    private SmartRefreshLayout mSwipeLayout;
    private List<IndentListBean.DataBean> mList;
    private IndentGoodsOrderAdapter imprestOrdesAdapter;
    private BottomQueryIndentGoodOrdersDialog queryImprestOrdersDialog;

    /**
     * Page number sent with each request, starting at 1; load-more increments it before sending,
     * and showTips steps it back when a later page fails.
     */
    private int nuber=1;
    /**
     * When true, the next result replaces mList and pull-refresh is finished; when false, the
     * result is appended and load-more is finished.
     */
    private boolean isxia=true;
    /**
     * Each request takes ++requestSeq, and a callback whose captured number differs is outdated
     * and ignored. For example, load-more sends seq 4, then a search sends seq 5 before 4 returns,
     * so only response 5 touches the list.
     */
    private int requestSeq = 0;//最新列表请求的序号
    /**
     * Filter values are copied from the dialog's sure callback; the text fields are null until the
     * first search, while the dates start as empty strings.
     */
    private String orderName,shopName, contactName, productName, barcode, state,dateBegin="",dateEnd="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_indent_good_orders);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        // initData must run before initEvent, because initEvent sets the item click listener on
        // the adapter that initData creates.
        initData();
        initEvent();
        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }
    /**
     * 绑定控件id
     */
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        iv_image = findViewById(R.id.iv_image);
        ll_right_btn = findViewById(R.id.ll_right_btn);
        ll_right_btn2 = findViewById(R.id.ll_right_btn2);
        layout_empty = findViewById(R.id.layout_empty);
        recycleView = findViewById(R.id.recycleView);
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-refresh goes back to page 1 in replace mode and passes false, so no loading
                // dialog is shown over the refresh header.
                isxia=true;
                nuber = 1;
                requestGetList(false);
            }
        });
        //加载
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more switches to append mode and requests the next page.
                isxia=false;
                nuber++;
                requestGetList(false);
            }
        });
    }
    /**
     * 初始化数据
     */
    protected void initData() {
        setStatusBarColor(IndentGoodsOrdersActivity.this, Color.parseColor("#ffffff"));
        tv_title.setText("订货单");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);
        mContext = this;
        server = BaseApplication.gatService();
        mList=new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        imprestOrdesAdapter = new IndentGoodsOrderAdapter(this ,mList,R.layout
                .item_indent_goods_order);
        recycleView.setAdapter(imprestOrdesAdapter);
        // The first load passes true to show the loading dialog and force page 1.
        requestGetList(true);
    }

    private void requestGetList(boolean flag) {
        // With flag true, the paging state is reset here, so callers such as the first load and a
        // new search need not reset it themselves.
        if(flag){
            showLoadingDialog("");
            isxia=true;
            nuber=1;
        }
        RequesBean requesBean=new RequesBean();
        requesBean.setContactName(contactName);
        requesBean.setOrderName(orderName);
        requesBean.setShopName(shopName);
        requesBean.setContactName(contactName);
        requesBean.setProductName(productName);
        requesBean.setBarcode(barcode);
        requesBean.setState(state);
        requesBean.setBeginDate(dateBegin);
        requesBean.setEndDate(dateEnd);

        // Page and size travel as strings, and each page asks for 20 rows.
        requesBean.setPage(nuber+"");
        requesBean.setSize("20");
        Map<String, String> tempParams = server.indent_getlist(requesBean);
        // seq and loadMore are captured when the request is sent, because the fields can change
        // before the callback runs.
        final int seq = ++requestSeq;
        final boolean loadMore = !isxia;
        VolleyRequest.requestPost(mContext, ConstantsUrl.GOODS_GETORDERGOODSLIST, "goods_getordergoodslist",
                tempParams, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // For an outdated response, only its own load-more footer is closed as failed; the
                // list, the page and the dialog are left to the newer request.
                if (seq != requestSeq) {
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                // A null result changes no list state; only the loading dialog is dismissed.
                if (result != null) {
                    try {
                        BaseBean<IndentListBean> mResultBean = BaseApplication.mGson
                                .fromJson(result, new TypeToken<BaseBean<IndentListBean>>() {
                                }.getType());

                        // Code 0 means success and the data goes to getList. Any other code shows
                        // the server's error text through showTips, which also ends the refresh UI
                        // and rolls back the page.
                        if (mResultBean.getCode() == 0) {
                            getList(mResultBean.getResult().getData());
                        } else {
                            showTips(mResultBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTips("数据异常");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // The same outdated check applies to network errors, so an old failure cannot roll
                // back the page of a newer request.
                if (seq != requestSeq) {
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                dismissLoadingDialog();
                showTips(VolleyErrorHelper.getMessage(error, mContext));
            }

        });

    }

    /**
     * 监听事件
     */
    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryImprestOrdersDialog = new BottomQueryIndentGoodOrdersDialog(mContext, new BottomQueryIndentGoodOrdersDialog
                        .OnDialogClickListener() {
                    @Override
                    public void sure(String begingDate, String endDate,String orderName,String shopName,String contactName, String productName, String
                            barcode,String state) {
                        // The title icon is set to the plain image only when all eight values
                        // count as empty; any condition turns it red.
                        if(TextUtils.isEmpty(begingDate) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(orderName)
                                && TextUtils.isEmpty(shopName) && "".equals(contactName) && "".equals(productName)
                                && "".equals(barcode) && "".equals(state)){
                            updateSearchBtn(false);
                        }else{
                            updateSearchBtn(true);
                        }

                        dateBegin=begingDate;
                        dateEnd=endDate;
                        IndentGoodsOrdersActivity.this.state = state;
                        IndentGoodsOrdersActivity.this.contactName = contactName;
                        IndentGoodsOrdersActivity.this.productName = productName;
                        IndentGoodsOrdersActivity.this.barcode = barcode;
                        IndentGoodsOrdersActivity.this.shopName = shopName;
                        IndentGoodsOrdersActivity.this.orderName = orderName;
                        // The old results are cleared and the adapter is notified at once, so
                        // stale rows do not show while the filtered load runs.
                        mList.clear();
                        nuber = 1;
                        imprestOrdesAdapter.notifyDataSetChanged();
                        requestGetList(true);
                    }
                });

                // The dialog is prefilled with the current filters, so reopening it shows the last
                // search.
                queryImprestOrdersDialog.setData(dateBegin, dateEnd, contactName,orderName,shopName,
                        productName, barcode, state);
                queryImprestOrdersDialog.show();
            }
        });

        //recycleView条目点击事件
        imprestOrdesAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(IndentGoodsOrdersActivity.this,
                        IndentGoodsDetailActivity.class);
                // The tapped position is looked up in mList, and that order's id is passed to the
                // detail screen under the key "id".
                intent.putExtra("id",mList.get(position).getOrderId());
                startActivity(intent);
            }

        });

        ll_right_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndentGoodsOrdersActivity.this,
                        CreateIndentOrderActivity.class);
                startActivity(intent);
            }
        });

    }

    //条件查询时改变搜索按钮的样式
    public void updateSearchBtn(boolean isHavCondition){
        if(isHavCondition){
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        }else{
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    public void showTips(String tips) {
        showToast(tips);
        // The page is rolled back only after a failed load-more beyond page 1, so the next
        // load-more retries the same page. For example, if page 3 fails, nuber goes back to 2 and
        // the next pull asks for 3 again.
        if(!isxia && nuber>1){
            nuber--;
        }
        clearRefreshUi();
    }

    /**
     * 显示空界面
     */
    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }
    /**
     * Closes whichever indicator matches the current mode; the true argument marks it as finished
     * successfully.
     */
    private void clearRefreshUi() {
        if(isxia){
            mSwipeLayout.finishRefresh(true);
        }else{
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaleOrderActionEvent(SendOrderActivonEvent event) {
        // Any matching event reloads page 1 in replace mode without the loading dialog.
        isxia=true;
        nuber=1;
        requestGetList(false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getList(List<IndentListBean.DataBean> dataList){
        // The indicator is closed before the list changes, and it still closes when dataList is
        // null.
        clearRefreshUi();
        // In replace mode the old rows are dropped first; in append mode the new page is added
        // after them.
        if(isxia){
            mList.clear();
        }
        if(dataList!=null){
            // A page with fewer than 10 items turns off further load-more. For example, 7 items
            // marks no more data, while a full page turns it back on.
            if(dataList.size()<10){
                mSwipeLayout.setNoMoreData(true);
            }else{
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(dataList);
        }
        // If the list is still empty after merging, the empty layout takes the place of the list.
        // Otherwise both views are restored, because showEmpty hides the refresh layout.
        if(mList.size()==0){
            showEmpty();
        }else{
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
        imprestOrdesAdapter.notifyDataSetChanged();
    }
}
