/*
 * Shows a paged list of imprest orders that can be pulled to refresh, scrolled to load more,
 * filtered through a bottom search dialog and opened for detail. Every load goes through
 * requestGetList, which posts the current filters and page number and passes a successful result
 * to getList, or a failure to showTips. The fields nuber and isxia are shared by the refresh,
 * load-more, search and event paths and decide whether a reply replaces or extends mList.
 * requestSeq lets only the newest request update the screen. A RetailOrderDetailBean posted on
 * EventBus reloads the first page.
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
import com.example.xylogistics.adapter.ImprestOrdesAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ImprestListOrderBean;
import com.example.xylogistics.bean.ImprestOrderBean;
import com.example.xylogistics.bean.RequesBean;
import com.example.xylogistics.bean.RetailOrderDetailBean;
import com.example.xylogistics.dialog.BottomQueryImprestOrdersDialog;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImprestOrdersActivity extends BaseActivity {

    private LinearLayout img_back,ll_right_btn,ll_right_btn2;
    private Context mContext;
    private TextView tv_title;
    private ImageView iv_image;
    private SmartRefreshLayout mSwipeLayout;
    private LinearLayout layout_empty;
    private RecyclerView recycleView;

    /**
     * The adapter is built on this same list, so clearing or appending here only shows after
     * notifyDataSetChanged.
     */
    private List<ImprestOrderBean> mList;

    private ImprestOrdesAdapter imprestOrdesAdapter;

    /**
     * Raised by one on each load-more and reset to 1 by refresh, search and order events.
     */
    private int nuber = 1;//请求页码数，默认为1
    /**
     * True when the reply should replace the list (first page), false when it should be appended
     * (load-more).
     */
    private boolean isxia = true;
    /**
     * Each request takes the next value; a reply whose value no longer matches was overtaken by a
     * later request.
     */
    private int requestSeq = 0;//最新列表请求的序号
    private Get2Api server;


    private BottomQueryImprestOrdersDialog queryImprestOrdersDialog;
    /**
     * Search filters sent with every request; the dates start as empty strings and the text
     * filters start as null until the search dialog sets them.
     */
    private String dateBegin = "" ;//开始时间
    private String dateEnd="";//结束时间
    private String contactName;//个人单位（客户）
    private String orderName  ;//定单号
    private String shopName;//铺面名称
    private String userName;//业务员

    private String state;//定单状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_imprest_orders);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
        // Registered after the views, list and adapter exist, so an incoming order event can
        // reload straight away.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        img_back=(LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);
        ll_right_btn2 = (LinearLayout) findViewById(R.id.ll_right_btn2);

        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from page 1 without the loading dialog, since the
                // header already shows progress.
                isxia = true;
                nuber = 1;
                requestGetList(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page; if it fails, showTips steps nuber back so the same page
                // is asked for again.
                isxia = false;
                nuber++;
                requestGetList(false);
            }
        });
    }

    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("预收款单");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);
        mContext = this;
        server = BaseApplication.gatService();
        mList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        imprestOrdesAdapter = new ImprestOrdesAdapter(this,mList,R.layout.item_imprest_order);
        recycleView.setAdapter(imprestOrdesAdapter);
        // The first load passes true, so it shows the loading dialog and forces page 1.
        requestGetList(true);
    }


    //向服务器发起请求
    private void requestGetList(boolean atonce){

        // Only calls that should block the screen (first load and search) show the dialog and
        // reset the paging state here.
        if (atonce) {
            showLoadingDialog("");
            isxia = true;
            nuber = 1;
        }

        RequesBean requesBean = new RequesBean();
        requesBean.setContactName(contactName);
        requesBean.setOrderName(orderName);
        requesBean.setShopName(shopName);
        requesBean.setState(state);
        requesBean.setBeginDate(dateBegin);
        requesBean.setEndDate(dateEnd);
        // Pages are requested 20 rows at a time, with the numbers sent as strings.
        requesBean.setPage(""+nuber);
        requesBean.setSize("20");
        Map<String, String> params = server.imprest_getList(requesBean);
        final int seq = ++requestSeq;
        // Taken when the request is sent, because isxia can change before the reply arrives.
        final boolean loadMore = !isxia;

        VolleyRequest.requestPost(mContext, ConstantsUrl.IMPREST_GETLIST, "imprest_getlist", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A stale reply is dropped; for example, a refresh sent as seq 4 makes the reply
                // to load-more seq 3 only close the footer, marked as failed.
                if (seq != requestSeq) {
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                if (result != null) {
                    try {
                        // A TypeToken keeps the generic type, so Gson can build the nested
                        // ImprestListOrderBean.
                        Type type = new TypeToken<BaseBean<ImprestListOrderBean>>(){}.getType();
                        BaseBean<ImprestListOrderBean> retailListOrderBeanBaseBean = BaseApplication.mGson.fromJson(result, type);
                        int code = retailListOrderBeanBaseBean.getCode();
                        // A code of 0 means success; any other code sends the server's error text
                        // to showTips, which ends the refresh state.
                        if (code == 0) {
                            getList(retailListOrderBeanBaseBean.getResult().getData());
                        } else {
                            showTips(retailListOrderBeanBaseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that Gson cannot parse also ends the refresh state through
                        // showTips.
                        showTips("数据错误");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                if (seq != requestSeq) {
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                // A network failure ends the spinner and goes to showTips, which may step the page
                // back.
                dismissLoadingDialog();
                showTips(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    protected void initEvent() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //搜索
        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryImprestOrdersDialog = new BottomQueryImprestOrdersDialog(mContext, new BottomQueryImprestOrdersDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String dateBegin, String dateEnd, String orderName, String shopName, String contactName, String userName) {

                        // The search icon turns red when any filter has a value and reverts when
                        // all are empty.
                        if (TextUtils.isEmpty(dateBegin) && TextUtils.isEmpty(dateEnd) && TextUtils.isEmpty(orderName) && TextUtils.isEmpty(shopName) && "".equals(contactName) && "".equals(userName)) {
                            updateSearchBtn(false);
                        } else {
                            updateSearchBtn(true);
                        }

                        ImprestOrdersActivity.this.dateBegin = dateBegin ;
                        ImprestOrdersActivity.this.dateEnd = dateEnd ;
                        ImprestOrdersActivity.this.state = userName;
                        ImprestOrdersActivity.this.contactName = contactName;
                        ImprestOrdersActivity.this.shopName = shopName;
                        ImprestOrdersActivity.this.orderName = orderName;

                        // The old rows are removed at once so results from the previous filter are
                        // not shown while the new request runs.
                        mList.clear();
                        nuber = 1;

                        imprestOrdesAdapter.notifyDataSetChanged();
                        requestGetList(true);
                    }
                });

                // Fills the dialog with the filters currently in use, so a new search starts from
                // them.
                queryImprestOrdersDialog.setData(dateBegin, dateEnd, contactName, orderName, shopName, state);
                queryImprestOrdersDialog.show();
            }
        });

        //创建定单
        ll_right_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImprestOrdersActivity.this,CreateImprestOrderActivity.class);
                startActivity(intent);

            }
        });

        imprestOrdesAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //订单详情跳转

                Intent intent = new Intent(ImprestOrdersActivity.this,ImprestOrderDetailActivity.class);
                // The position indexes mList directly, since the adapter shows that list in the
                // same order.
                intent.putExtra("id",mList.get(position).getOrderId());
                startActivity(intent);
            }
        });

    }


    /**
     * 搜索按钮的颜色更新
     */
    public void updateSearchBtn(boolean isData) {
        if (isData) {
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        } else {
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }



    /**
     * 请求失败时结束刷新状态
     */
    public void showTips(String tips){
        // The refresh state is ended here, and a failed load-more page is requested again next
        // time. The tips text is not shown anywhere.
        if (!isxia && nuber > 1) {
            nuber--;
        }
        // Ends whichever indicator isxia points to and reports it as finished.
        clearRefreshUi();
    }

    /**
     * Hides the whole refresh layout, so pulling to refresh is not possible while the empty view
     * shows.
     */
    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }


    private void clearRefreshUi() {
        // Finishes only the animation for the current mode, either the header for a refresh or the
        // footer for a load-more.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    /**
     * 订单变动事件的回调函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaleOrderActionEvent(RetailOrderDetailBean orderBean) {
        //重新加载第一页数据

        isxia = true;
        // An order change may add, remove or reorder rows, so the list reloads from page 1 and
        // replaces what is shown.
        nuber = 1;
        requestGetList(false);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获得订单列表数据
     */
    public void getList(List<ImprestOrderBean> data) {
        // Ends the refresh animation before the list changes, whether or not rows were returned.
        clearRefreshUi();
        if (isxia) {
            // Only page 1 replaces the list; load-more pages are appended after the rows already
            // shown.
            mList.clear();
        }
        if (data != null) {
            // A page with fewer than 10 rows turns load-more off. For example, 8 rows stops
            // paging, while 15 rows keeps the footer active.
            if (data.size() < 10) {
                mSwipeLayout.setNoMoreData(true);
            } else {
                mSwipeLayout.setNoMoreData(false);
            }
            mList.addAll(data);
        }

        // The empty view shows only when the combined list is empty, so an empty extra page leaves
        // earlier rows visible.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }

        imprestOrdesAdapter.notifyDataSetChanged();
    }

}
