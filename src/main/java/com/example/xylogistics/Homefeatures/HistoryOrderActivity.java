/*
 * Shows a paged, filterable list of history sales orders that it fetches by POST. Filter values
 * live in fields: the search dialog sets some and three wheel pickers set the rest. Each filter
 * change clears the list and calls requestGetList(true), which goes back to page 1.
 * Pull-to-refresh also goes back to page 1 and load-more steps the page up; a page-1 response
 * replaces the rows and later pages are appended. A failed load-more steps the page counter back.
 * An EventBus event also reloads page 1, and tapping a row opens its detail screen.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.SalesOrderAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.RequestGetSaleListBean;
import com.example.xylogistics.bean.SaleOrderActivonEvent;
import com.example.xylogistics.bean.SalesOrderInfoBean;
import com.example.xylogistics.dialog.BottomQuerySaleOrderDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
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

/**
 * The request paging state is nuber and isxia, and every listener below changes both before
 * calling requestGetList; the network callbacks read them again when the response arrives.
 */
public class HistoryOrderActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView iv_image;

    private LinearLayout ll_right_btn;
    private LinearLayout ll_order_state;
    private TextView tv_order_state;
    private ImageView iv_order_state;
    private LinearLayout ll_order_type;
    private TextView tv_order_type;
    private ImageView iv_order_type;
    private LinearLayout ll_pay_state;
    private TextView tv_pay_state;
    private ImageView iv_pay_state;

    private LinearLayout layout_empty;
    private RecyclerView recycleView;
    private SmartRefreshLayout mSwipeLayout;

    private Context mContext;
    /**
     * Page counter sent to the server as the offset, starting at 1. Refresh, filter changes and
     * events set it to 1, load-more adds one, and a failed load-more takes one away again.
     */
    private int nuber = 1;
    /**
     * True while the current request reloads page 1, false for load-more. clearRefreshUi uses it
     * to pick which indicator to finish, and onError uses it to decide whether to roll back nuber.
     */
    private boolean isxia = true;

    /**
     * Created once in initDate and passed to the adapter. After that the code only clears it and
     * appends to it, and item clicks index into it by adapter position.
     */
    private List<SalesOrderInfoBean> mList;
    private SalesOrderAdapter salesOrderAdapter;

    private Get2Api server;

    private String dateBegin = "";
    private String dateEnd = "";
    /**
     * Order-type filter code set by the type picker: "0" for all, "1" for 普通, "3" for 城区.
     */
    private String orderKind = "0";
    private String isBack = "";
    /**
     * These three text filters stay null until the search dialog first returns, and they are
     * copied into the request bean unchanged.
     */
    private String orderName;
    private String shopName;
    private String productName;
    private String orderState = "0";  // 0 全部 1 未收款 2 已收款 3 取消收款 4 部分收款
    /**
     * Order-state filter code set by the state picker; for example 已完成 gives "5", 待回库 gives "-4"
     * and 全部 gives "0".
     */
    private String customState = "0";
    /**
     * Label of the last choice in each picker. It is passed to setSelectItem so the wheel reopens
     * on that choice.
     */
    private String stateStr = "全部";
    private String typeStr = "全部";
    private String payStr = "全部";
    /**
     * Set by the search dialog; the check in sure treats "0" in these fields as no filter.
     */
    private String deliveryType = "0";
    private String floorKind = "0";

    /**
     * A new instance is built on every tap of the search button and prefilled from the current
     * fields.
     */
    private BottomQuerySaleOrderDialog querySaleOrderDialog; // 查询框
    /**
     * Labels shown in the three wheel pickers, in display order. Handlers match the chosen text,
     * not its index. A label with no matching branch leaves the filter code unchanged but still
     * reloads.
     */
    private List<String> mOrderStateList;
    private List<String> mOrderTypeList;
    private List<String> mOrderPayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_history_order);

        // 设置状态栏的颜色
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // initUI must run first because initDate writes into its views. initEvent must run last
        // because it sets a listener on the adapter that initDate creates.
        initUI();
        initDate();
        initEvent();
    }

    /**
     * Binds views, attaches the pull and load-more listeners and registers with EventBus. The
     * registration is paired with the unregister in onDestroy.
     */
    private void initUI() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        iv_image = findViewById(R.id.iv_image);
        ll_right_btn = findViewById(R.id.ll_right_btn);
        ll_order_state = findViewById(R.id.ll_order_state);
        tv_order_state = findViewById(R.id.tv_order_state);
        iv_order_state = findViewById(R.id.iv_order_state);
        ll_order_type = findViewById(R.id.ll_order_type);
        tv_order_type = findViewById(R.id.tv_order_type);
        iv_order_type = findViewById(R.id.iv_order_type);
        ll_pay_state = findViewById(R.id.ll_pay_state);
        tv_pay_state = findViewById(R.id.tv_pay_state);
        iv_pay_state = findViewById(R.id.iv_pay_state);
        layout_empty = findViewById(R.id.layout_empty);
        recycleView = findViewById(R.id.recycleView);
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(HistoryOrderActivity.this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(HistoryOrderActivity.this));

        // Pull-to-refresh goes back to page 1 so the success handler clears the old rows. It
        // passes false because the pull header already shows progress.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isxia = true;
                nuber = 1;
                requestGetList(false);
            }
        });
        // Steps the page up before the request; a failed response steps it back so the next
        // load-more asks for the same page.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isxia = false;
                nuber++;
                requestGetList(false);
            }
        });

        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the title and search icon, fills the picker label lists, builds the adapter over mList,
     * then starts the first load with a loading dialog.
     */
    private void initDate() {
        // 设置状态栏的颜色
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("历史订单");

        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(R.drawable.icon_search_title);

        mContext = this;

        // Each label here must match a branch in the state picker handler to change customState.
        mOrderStateList = new ArrayList<>();
        mOrderStateList.add("待回库");
        mOrderStateList.add("待提交");
        mOrderStateList.add("可分拣");
        mOrderStateList.add("待分拣");
        mOrderStateList.add("已分拣");
        mOrderStateList.add("全部");
        mOrderStateList.add("未接单");
        mOrderStateList.add("派送中");
        mOrderStateList.add("已完成");
        mOrderStateList.add("已取消");

        // orderKind 0 全部  1 普通 2 自提 3 城区
        mOrderTypeList = new ArrayList<>();
        // Only these three labels are offered; the type handler maps them to "0", "1" and "3".
        mOrderTypeList.add("全部");
        mOrderTypeList.add("普通");
        mOrderTypeList.add("城区");

        // orderState 0 全部 1 未收款 2 已收款 3 取消收款 4 部分收款
        mOrderPayList = new ArrayList<>();
        // The pay handler maps these labels to the orderState codes; 全部 resets to "0".
        mOrderPayList.add("未收款");
        mOrderPayList.add("已收款");
        mOrderPayList.add("全部");
        mOrderPayList.add("部分收款");
        mOrderPayList.add("取消收款");

        mList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        salesOrderAdapter = new SalesOrderAdapter(this, mList, R.layout.item_sales_order_info);
        recycleView.setAdapter(salesOrderAdapter);

        // Passes true, so requestGetList itself resets nuber to 1 and isxia to true before
        // building the request.
        requestGetList(true);
    }

    /**
     * Copies every filter field into a request bean, posts it, and merges the reply into mList.
     * Pass true to show a loading dialog and restart from page 1. Pass false when the caller has
     * already set nuber and isxia itself.
     */
    private void requestGetList(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog("");
            this.isxia = true;
            this.nuber = 1;
        }
        RequestGetSaleListBean saleListBean = new RequestGetSaleListBean();
        saleListBean.setOrderName(orderName);
        saleListBean.setShopName(shopName);
        saleListBean.setProductName(productName);
        saleListBean.setDateBegin(dateBegin);
        saleListBean.setDateEnd(dateEnd);
        saleListBean.setOrderKind(orderKind);
        saleListBean.setTag(isBack);
        // The page counter, not a row count, goes out as the offset: the first load sends "1", and
        // one load-more later it sends "2".
        saleListBean.setOffset(this.nuber + "");
        // Each request asks for at most 20 rows.
        saleListBean.setLimit("20");
        saleListBean.setOrderState(orderState);
        saleListBean.setCustomState(customState);
        saleListBean.setDeliveryType(deliveryType);
        saleListBean.setFloorKind(floorKind);

        if (isLoading) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The service helper turns the bean into the form parameter map for the POST.
        Map<String, String> params = server.sale_get_sale_list(saleListBean);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_GETHISTORYORDERLIST, "counterman_gethistoryorderlist", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String string) {
                // 结束刷新操作
                clearRefreshUi();
                dismissLoadingDialog();

                // Page 1 means a refresh or a new filter, so the old rows are dropped before this
                // reply is added; later pages are appended to what is already shown.
                if (nuber == 1) {
                    mList.clear();
                    if (salesOrderAdapter != null) {
                        salesOrderAdapter.notifyDataSetChanged();
                    }
                }
                // A null body leaves the list as it is after the step above, with the indicators
                // already finished.
                if (string != null) {
                    try {
                        // The TypeToken keeps the generic type so that getResult returns a typed
                        // list of orders.
                        BaseBean<List<SalesOrderInfoBean>> baseBean = BaseApplication.mGson.fromJson(string, new TypeToken<BaseBean<List<SalesOrderInfoBean>>>() {
                        }.getType());
                        // Code 0 is success; any other code goes to the branch that shows the
                        // server's error text.
                        if (baseBean.getCode() == 0) {
                            List<SalesOrderInfoBean> mData = baseBean.getResult();
                            mList.addAll(mData);
                            salesOrderAdapter.notifyDataSetChanged();

                            // The empty view is chosen from the total rows shown, not from this
                            // page alone, so an empty later page keeps the list visible.
                            if (mList != null && mList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }

                            // A page of ten or more rows keeps load-more enabled; for example, 20
                            // rows enables it and 7 rows disables it.
                            if (mData != null && mData.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);//仍可触发加载更多事件
                            } else {
                                mSwipeLayout.setNoMoreData(true);//将不会再次触发加载更多事件
                            }
                        } else {
                            // On page 1 the list was just cleared, so an error there shows the
                            // empty view. On a later page the rows stay and nuber is stepped back,
                            // so a failed page 3 sets it to 2 and the next load-more asks for page
                            // 3 again.
                            if (mList != null && mList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            showToast(baseBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mList != null && mList.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        } else {
                            nuber--;
                        }
                        showToast("数据解析失败");
                        salesOrderAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only load-more rolls back the counter, because a refresh stays on page 1. The
                // indicator is finished and the dialog is closed in both cases.
                if (!isxia) {
                    nuber--;
                }
                clearRefreshUi();
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the back, search, three picker and row-click handlers; all of them except back end in
     * a new request.
     */
    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 查询
        ll_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                querySaleOrderDialog = new BottomQuerySaleOrderDialog(mContext, new BottomQuerySaleOrderDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String date_begin, String date_end, String isBack, String orderName, String shopName, String productName, String deliveryType, String floorKind) {
                        // The search icon turns red when any field is set. An isBack of "0" or "",
                        // and a deliveryType or floorKind of "0", count as unset.
                        if (TextUtils.isEmpty(date_begin)
                                && TextUtils.isEmpty(date_end)
                                && ("0".equals(isBack) || "".equals(isBack))
                                && TextUtils.isEmpty(orderName)
                                && TextUtils.isEmpty(shopName)
                                && TextUtils.isEmpty(productName)
                                && "0".equals(deliveryType)
                                && "0".equals(floorKind)) {
                            updateSearchBtn(false);
                        } else {
                            updateSearchBtn(true);
                        }

                        // Stores the values in the fields that requestGetList reads when it builds
                        // the next request.
                        dateBegin = date_begin;
                        dateEnd = date_end;
                        HistoryOrderActivity.this.isBack = isBack;
                        HistoryOrderActivity.this.productName = productName;
                        HistoryOrderActivity.this.shopName = shopName;
                        HistoryOrderActivity.this.orderName = orderName;
                        HistoryOrderActivity.this.deliveryType = deliveryType;
                        HistoryOrderActivity.this.floorKind = floorKind;

                        // 初始化数据
                        mList.clear();
                        nuber = 1;
                        salesOrderAdapter.notifyDataSetChanged();

                        // 请求接口
                        requestGetList(true);
                    }
                });
                // setData takes productName, shopName and orderName in a different order from the
                // sure callback, so keep each argument in its own position when changing either
                // call.
                querySaleOrderDialog.setData(dateBegin, dateEnd, productName, shopName, orderName, isBack, deliveryType, floorKind);
                querySaleOrderDialog.show();
            }
        });

        // 订单状态
        ll_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on each tap over the fixed state labels.
                WheelViewDialog dialog = new WheelViewDialog(mContext, mOrderStateList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        // Maps the chosen label to a customState code and remembers the label. 全部
                        // returns the button to black, and every other matched label turns it red.
                        if ("全部".equals(item)) {
                            updateOrderStateBtn(false);
                            customState = "0";
                            stateStr = "全部";
                        } else if("待审核".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "-5";
                            stateStr = "待审核";
                        } else if("待回库".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "-4";
                            stateStr = "待回库";
                        } else if("已取消".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "-3";
                            stateStr = "已取消";
                        } else if("待提交".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "-2";
                            stateStr = "待提交";
                        } else if("可分拣".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "-1";
                            stateStr = "可分拣";
                        } else if("待分拣".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "1";
                            stateStr = "待分拣";
                        } else if("已分拣".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "2";
                            stateStr = "已分拣";
                        } else if("未接单".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "3";
                            stateStr = "未接单";
                        } else if("派送中".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "4";
                            stateStr = "派送中";
                        } else if("已完成".equals(item)) {
                            updateOrderStateBtn(true);
                            customState = "5";
                            stateStr = "已完成";
                        }

                        // 初始化数据
                        mList.clear();
                        salesOrderAdapter.notifyDataSetChanged();

                        // 请求接口
                        requestGetList(true);
                    }
                });
                dialog.show();
                // Preselects the wheel on the last chosen label; this call is made after show.
                dialog.setSelectItem(stateStr);
            }
        });

        // 订单类型
        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelViewDialog dialog = new WheelViewDialog(mContext, mOrderTypeList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        // Maps the type label to orderKind; for example 城区 gives "3" and turns the
                        // button red.
                        if ("全部".equals(item)) {
                            updateOrderTypeBtn(false);
                            orderKind = "0";
                            typeStr = "全部";
                        } else if ("普通".equals(item)) {
                            updateOrderTypeBtn(true);
                            orderKind = "1";
                            typeStr = "普通";
                        } else if ("自提".equals(item)) {
                            updateOrderTypeBtn(true);
                            orderKind = "2";
                            typeStr = "自提";
                        } else if ("城区".equals(item)) {
                            updateOrderTypeBtn(true);
                            orderKind = "3";
                            typeStr = "城区";
                        }

                        // 初始化数据
                        mList.clear();
                        salesOrderAdapter.notifyDataSetChanged();

                        // 请求接口
                        requestGetList(true);
                    }
                });
                dialog.show();
                dialog.setSelectItem(typeStr);
            }
        });

        // 支付状态
        ll_pay_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelViewDialog dialog = new WheelViewDialog(mContext, mOrderPayList);
                dialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String item) {
                        // Maps the pay label to orderState; for example 部分收款 gives "4", and 全部
                        // gives "0" with the black style.
                        if ("全部".equals(item)) {
                            updatePayStateBtn(false);
                            orderState = "0";
                            payStr = "全部";
                        } else if("未收款".equals(item)) {
                            updatePayStateBtn(true);
                            orderState = "1";
                            payStr = "未收款";
                        } else if("已收款".equals(item)) {
                            updatePayStateBtn(true);
                            orderState = "2";
                            payStr = "已收款";
                        } else if("取消收款".equals(item)) {
                            updatePayStateBtn(true);
                            orderState = "3";
                            payStr = "取消收款";
                        } else if("部分收款".equals(item)) {
                            updatePayStateBtn(true);
                            orderState = "4";
                            payStr = "部分收款";
                        }

                        // 初始化数据
                        mList.clear();
                        salesOrderAdapter.notifyDataSetChanged();

                        // 请求接口
                        requestGetList(true);
                    }
                });
                dialog.show();
                dialog.setSelectItem(payStr);
            }
        });

        // 订单列表item点击
        salesOrderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen and passes the order id of the row at the tapped
                // position, read from mList, under the key "id".
                Intent intent = new Intent(HistoryOrderActivity.this, HistoryOrderDetailsActivity.class);
                intent.putExtra("id", mList.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a red search icon when any search field is set and the plain icon otherwise, so the
     * user can tell a search filter is active.
     */
    public void updateSearchBtn(boolean flag) {
        if(flag) {
            iv_image.setImageResource(R.drawable.icon_search_title_red);
        } else {
            iv_image.setImageResource(R.drawable.icon_search_title);
        }
    }

    /**
     * Red text and arrow mark an order-state filter other than 全部; black restores the default
     * look.
     */
    public void updateOrderStateBtn(boolean flag) {
        if(flag) {
            tv_order_state.setTextColor(Color.parseColor("#F5222D"));
            iv_order_state.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_order_state.setTextColor(Color.parseColor("#000000"));
            iv_order_state.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * Same red and black styling for the pay-state button, driven by the pay picker.
     */
    public void updatePayStateBtn(boolean flag) {
        if(flag) {
            tv_pay_state.setTextColor(Color.parseColor("#F5222D"));
            iv_pay_state.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_pay_state.setTextColor(Color.parseColor("#000000"));
            iv_pay_state.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * Same red and black styling for the order-type button, driven by the type picker.
     */
    public void updateOrderTypeBtn(boolean flag) {
        if(flag) {
            tv_order_type.setTextColor(Color.parseColor("#F5222D"));
            iv_order_type.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_order_type.setTextColor(Color.parseColor("#000000"));
            iv_order_type.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * Called on both success and error so the spinner never stays open. It finishes the pull
     * header for a page-1 reload and the footer for load-more.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * Runs on the main thread because it touches views. Any posted order action event reloads page
     * 1 with the current filters, without a loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaleOrderActionEvent(SaleOrderActivonEvent mEvent) {
        isxia = true;
        nuber = 1;
        requestGetList(false);
    }

    /**
     * Unregistering here pairs with the register in initUI so the bus no longer delivers events to
     * this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册eventbus
        EventBus.getDefault().unregister(this);
    }
}
