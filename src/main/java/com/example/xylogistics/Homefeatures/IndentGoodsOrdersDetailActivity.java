/*
 * Shows the lines of one goods order, picked by the "orderId" extra, in a pull-to-refresh list
 * that a bottom filter dialog can narrow. onCreate binds the views, then initData builds the
 * adapter over mList and makes the first request, then initEvent wires the clicks; the adapter
 * must exist before initEvent sets its item listener. Every fetch goes through requestGetList,
 * which posts the order id and the current filter fields and hands a code-0 result to
 * getGoodOrderDetail to merge into mList. The isxia flag, shared by all these paths, records
 * whether the latest request was a refresh or a load-more, which decides both whether mList is
 * cleared and which refresh animation is finished.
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
import com.example.xylogistics.adapter.IndentGoodsOrderDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.IndentGoodsOrderDetailBean;
import com.example.xylogistics.dialog.BottomQueryIndentGoodOrdersDetailDialog;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 货单明细
 */
public class IndentGoodsOrdersDetailActivity extends BaseActivity {


    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView iv_image;
    private RecyclerView recycleView;
    private SmartRefreshLayout mSwipeLayout;
    private List<IndentGoodsOrderDetailBean.DataBean> mList;
    private Context mContext;
    private LinearLayout ll_right_btn;
    private IndentGoodsOrderDetailAdapter imprestOrdesAdapter;
    private Get2Api server;
    /**
     * Page counter: starts at 1, is set back to 1 by refresh, by the filter dialog and by any
     * request made with the loading dialog, and rises by one on each load-more.
     */
    private int nuber = 1;
    /**
     * True while the latest request is a refresh or first load, false for a load-more;
     * clearRefreshUi and getGoodOrderDetail both read it.
     */
    private boolean isxia = true;
    /**
     * Holds the four order-type labels added in initData, in the order all, sale, return,
     * rejection.
     */
    private List<String> strList = new ArrayList<>();
    private LinearLayout layout_empty;
    private BottomQueryIndentGoodOrdersDetailDialog queryImprestOrdersDialog;
    /**
     * The four filter fields start empty and are posted as they stand, so an empty string is sent
     * for any filter the user has not set.
     */
    private String orderType = "";// 订货类型
    private String dateBegin = "";// 开始时间
    private String dateEnd = "";// 结束时间
    private String orderName = "";
    /**
     * Stays null when the intent has no extras, and is then put into the request map as null.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_indent_good_orders_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }


    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        ll_right_btn = (LinearLayout) findViewById(R.id.ll_right_btn);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(IndentGoodsOrdersDetailActivity.this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(IndentGoodsOrdersDetailActivity.this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 in replace mode, without the loading dialog
                // since the header already shows progress.
                isxia = true;
                nuber = 1;
                requestGetList(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more switches to append mode so getGoodOrderDetail keeps the rows already
                // shown.
                isxia = false;
                nuber = nuber + 1;
                requestGetList(false);
            }
        });

    }


    protected void initData() {
        setStatusBarColor(IndentGoodsOrdersDetailActivity.this, Color.parseColor("#ffffff"));
        tv_title.setText("明细");
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key yields an empty string rather than null.
            orderId = extras.getString("orderId", "");
        }
        strList.add("全部");
        strList.add("销售订单");
        strList.add("退货订单");
        strList.add("拒收订单");
        mList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // getGoodOrderDetail and the filter callback change mList and then call
        // notifyDataSetChanged on this adapter to redraw the rows.
        imprestOrdesAdapter = new IndentGoodsOrderDetailAdapter(IndentGoodsOrdersDetailActivity.this, mList, R.layout.item_indent_goods_order_detail);
        recycleView.setAdapter(imprestOrdesAdapter);
        // The first load passes true, which shows the loading dialog and also resets the page and
        // mode.
        requestGetList(true);

    }

    private void requestGetList(boolean showDialog) {
        if (showDialog) {
            showLoadingDialog("");
            isxia = true;
            nuber = 1;
        }
        // The request map holds only the order id and the filter fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", orderId);
        map.put("type", orderType);
        map.put("startDate", dateBegin);
        map.put("endDate", dateEnd);
        map.put("name", orderName);

        VolleyRequest.requestPost(mContext, ConstantsUrl.GOODS_GETORDERGOODSORDERDATA, "goods_getordergoodsorderdata", map, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null result only dismisses the dialog below; the refresh header or footer
                    // is not finished in that case.
                    if (result != null) {
                        Type type = new TypeToken<BaseBean<IndentGoodsOrderDetailBean>>() {
                        }.getType();
                        BaseBean<IndentGoodsOrderDetailBean> baseBean = BaseApplication.mGson.fromJson(result, type);
                        // Code 0 means success; any other code shows the server's error text, and
                        // showTips also ends the refresh animation.
                        if (baseBean.getCode() == 0) {
                            IndentGoodsOrderDetailBean result1 = baseBean.getResult();
                            getGoodOrderDetail(result1);
                        } else {
                            showTips(baseBean.getError());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or from getGoodOrderDetail both end as a generic
                    // data-error toast.
                    e.printStackTrace();
                    showTips("数据异常");
                }
                // Runs after both the success and failure branches, so the dialog never stays open
                // after a reply.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissLoadingDialog();
                showTips(VolleyErrorHelper.getMessage(volleyError, mContext));
            }
        });

    }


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
                queryImprestOrdersDialog = new BottomQueryIndentGoodOrdersDetailDialog(mContext, new BottomQueryIndentGoodOrdersDetailDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String s, String s1, String orderName1, String orderType1) {
                        // The icon turns red when any filter is set; for example, setting only a
                        // start date makes the first test false and selects the red icon.
                        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1) && TextUtils.isEmpty(orderName1) && "".equals(orderType1)) {
                            updateSearchBtn(false);
                        } else {
                            updateSearchBtn(true);
                        }
                        dateBegin = s;
                        dateEnd = s1;
                        orderType = orderType1;
                        orderName = orderName1;
                        // Clearing and notifying before the request removes old rows at once, so
                        // stale results do not show while the filtered list loads.
                        mList.clear();
                        nuber = 1;
                        isxia = true;
                        imprestOrdesAdapter.notifyDataSetChanged();
                        requestGetList(true);
                    }
                });
                // The dialog is rebuilt on each click and prefilled with the current filters so
                // the user edits rather than re-enters them.
                queryImprestOrdersDialog.setData(dateBegin, dateEnd, orderName, orderType);
                queryImprestOrdersDialog.show();
            }
        });

        imprestOrdesAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //销售订单
                int orderType = mList.get(position).getOrderType();
                if (orderType == 1) {
                    Intent intent = new Intent(IndentGoodsOrdersDetailActivity.this, StoresTheOrderDetailsActivity.class);
                    intent.putExtra("orderId", mList.get(position).getOrderId());
                    startActivity(intent);

                }
                //退货订单
                else if (orderType == 2) {
                    Intent intent = new Intent(IndentGoodsOrdersDetailActivity.this, StoreReturnDetailsActivity.class);
                    intent.putExtra("orderId", mList.get(position).getOrderId());
                    startActivity(intent);
                }
                //拒收订单
                else if (orderType == 3) {
                    Intent intent = new Intent(IndentGoodsOrdersDetailActivity.this, StoreRejectedDetailsActivity.class);
                    intent.putExtra("orderId", mList.get(position).getOrderId());
                    startActivity(intent);
                }
            }
        });

    }

    //更换right 按钮
    public void updateSearchBtn(boolean isRed) {
        if (isRed) {
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        } else {
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    public void showTips(String tips) {
        showToast(tips);
        // Ending the refresh animation here stops the header or footer from spinning after an
        // error.
        clearRefreshUi();
    }

    public void showEmpty() {
        layout_empty.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }


    //隐藏刷新框
    private void clearRefreshUi() {
        // Refresh and first load finish the header; load-more finishes the footer.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Merges one reply into the list: it ends the refresh animation first, then clears or appends,
     * then toggles between the empty layout and the list.
     */
    public void getGoodOrderDetail(IndentGoodsOrderDetailBean result) {
        List<IndentGoodsOrderDetailBean.DataBean> list = result.getData();

        clearRefreshUi();
        // Refresh replaces, load-more appends; for example, 10 rows on screen plus a load-more
        // page of 5 rows gives 15.
        if (isxia) {
            mList.clear();
        }
        if (list != null) {
            // Any non-null page, even an empty one, puts the footer into its no-more-data state.
            mSwipeLayout.setNoMoreData(true);
            mList.addAll(list);

        }
        // After showEmpty hides the swipe layout, only this else branch shows it again, for
        // example after a filter change that returns rows.
        if (mList.size() == 0) {
            showEmpty();
        } else {
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
        imprestOrdesAdapter.notifyDataSetChanged();
    }


}
