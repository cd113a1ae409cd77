/*
 * Shows a paged list of return orders fetched from the server, filtered by a date range, an order
 * state, an order type and the search-dialog fields, all kept in fields of this activity.
 * Pull-to-refresh, load-more, filter changes, results from the create screen and
 * StoresReturnOrderEvent each set the page counter nuber and call ShopOreder. ShopOreder posts the
 * current filters and clears or appends rows in returnedList, the list the adapter shows. A
 * sequence number, requestSeq, lets only the newest list request touch the UI. Cancel and reorder
 * taps from the adapter are confirmed in dialogs and then call cancellationOfOrder, which for a
 * reorder chains into reloadOrder and opens NewReturnActivity.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.StoreReturnedNewAdapter;
import com.example.xylogistics.bean.OrderReturnedBean;
import com.example.xylogistics.bean.StoresReturnOrderEvent;
import com.example.xylogistics.dialog.BottomQueryReturnOrderDialog;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatingActionButton;
import com.example.xylogistiics.GPS.GPSUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  退货订单列表
 */
public class StoreReturnActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView title;
    private ImageView seek;


    private Context mContext;
    private ListView shop_list;
    private DragFloatingActionButton floatbutton;
    private GPSUtils gpsUtils;
    private Get2Api server;
    /**
     * 1-based page number sent with every list request. Each fresh query sets it back to 1 and
     * load-more increments it. When a page fails it is decremented again, so the next load-more
     * asks for the same page.
     */
    private int nuber=1;
    /**
     * Every ShopOreder call increments this and captures the new value. When a response arrives,
     * it is applied only if its captured value still equals this field, so an older response never
     * overwrites a newer one.
     */
    private int requestSeq = 0;//最新列表请求的序号
    private SmartRefreshLayout mSwipeLayout;
    private StoreReturnedNewAdapter returnedNewAdapter;
    private LinearLayout layout_empty;
    /**
     * Read when a response arrives, through clearRefreshUi: true finishes the pull-down header and
     * false finishes the load-more footer.
     */
    private boolean isxia = true;//判断是否下拉刷新
    private String keywords = "";
    /**
     * Shared with the adapter and only changed in place (clear, addAll), never replaced. Every
     * change must be followed by notifyDataSetChanged, or the ListView shows stale rows.
     */
    private List<OrderReturnedBean.ResultEntity> returnedList;
    //开始日期,结束日期
    private String StartDate = "";
    /**
     * Sent as the date-range filter. initDate and the search callback refill either date when it
     * is blank, so a list request always carries both dates.
     */
    private String EndDate = "";
    /**
     * Label of the current state choice, used to preselect that entry when the state wheel opens
     * again.
     */
    private String stateStr = "全部";
    private String orderName = "";
    private String shopName = "";
    private String productName = "";//商品名称
    private String deliveryType = "";

    private TextView tv_order_state,tv_order_type;
    private ImageView iv_order_state,iv_order_type;
    private LinearLayout ll_order_state,ll_order_type;
    private String typeStr = "全部";
    private List<String> mOrderStateList;
    private List<String> mOrderTypeList;
    /**
     * Server code for the state filter. "0" stands for 全部, and the state wheel listener maps every
     * other label to its code.
     */
    private String orderState;
    private String orderKind ="";//订单类型，空为全部,1普通,2自提,3城区

    /**
     * Kept in a field so a second tap on the search icon does not open another dialog while this
     * one is showing.
     */
    private BottomQueryReturnOrderDialog bottomQueryReturnOrderDialog;


    /**
     * Each confirmation dialog is kept in a field so repeated taps on the same row action do not
     * stack dialogs.
     */
    private FinishCommomDialog cancelDialog;
    private FinishCommomDialog againOrderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_store_return);
        setStatusBarColor(this,this.getResources().getColor(R.color.white));
        // Registered here and unregistered in onDestroy, so onStoresReturnOrderEvent only runs
        // while the activity exists.
        EventBus.getDefault().register(this);
        initUI();
        // initDate needs the views found by initUI and sends the first list request. initEvent
        // must come after it, because it sets a listener on returnedNewAdapter, which initDate
        // creates.
        initDate();
        initEvent();
    }

    /*
     * 初始化控件
     */
    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);

        ll_order_state = (LinearLayout) findViewById(R.id.ll_order_state);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        iv_order_state = (ImageView) findViewById(R.id.iv_order_state);
        ll_order_type = (LinearLayout) findViewById(R.id.ll_order_type);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        iv_order_type = (ImageView) findViewById(R.id.iv_order_type);


        shop_list = (ListView) findViewById(R.id.shop_list);
        floatbutton = (DragFloatingActionButton) findViewById(R.id.floatbutton);
        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        //刷新控件
        mSwipeLayout = (SmartRefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull-down goes back to page 1, so the response clears the list before adding rows. No
        // loading dialog is shown because the header already shows progress.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber=1;
                ShopOreder(false);//退货订单列表
            }
        });
        // Load-more asks for the next page. Because nuber is then above 1, the response appends to
        // the current rows instead of clearing them.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                ShopOreder(false);//退货订单列表
            }
        });
    }

    /*
     *加载数据
     */
    private void initDate() {
        // Location updates start here and stop in onDestroy. reloadOrder later reads the longitude
        // and latitude stored under SpUtils keys.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();//gps定位
        // Matches stateStr "全部", so the first request asks for every state.
        orderState = "0";
        returnedList = new ArrayList<OrderReturnedBean.ResultEntity>();
        returnedNewAdapter = new StoreReturnedNewAdapter(this, returnedList);
        shop_list.setAdapter(returnedNewAdapter);

        seek.setImageResource(R.drawable.icon_search_title);
        title.setText("退货订单");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The wheel shows the entries in this order. Each label must equal a string tested in the
        // state wheel listener, or picking it falls through to the 全部 branch.
        mOrderStateList = new ArrayList<>();
        //订单状态
        mOrderStateList.add("待提交");
        mOrderStateList.add("待指派");
        mOrderStateList.add("未接单");
        mOrderStateList.add("派送中");
        mOrderStateList.add("全部");
        mOrderStateList.add("已投放");
        mOrderStateList.add("待入库");
        mOrderStateList.add("已入库");
        mOrderStateList.add("已拒绝");
        mOrderStateList.add("已取消");


        // Labels are matched by exact string in the type wheel listener: 全部 maps to an empty
        // orderKind, 普通 to "1" and 城区 to "3".
        mOrderTypeList = new ArrayList<>();
        mOrderTypeList.add("普通");
        mOrderTypeList.add("全部");
        mOrderTypeList.add("城区");


        //退货单
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage, camera and fine-location permission under request code 1. Only
                // when all are granted does the create screen open, otherwise a toast asks the
                // user to grant them in settings.
                MPermissionUtils.requestPermissionsResult(StoreReturnActivity.this,1
                        ,new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }
                        ,new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //创建退货单
                                floatbutton.setClickable(false);
                                Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                                // Request code 1 is checked in onActivityResult, where a result
                                // code of 1 reloads the list.
                                startActivityForResult(intent,1);
                            }
                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreReturnActivity.this, "应用需要拍照和定位权限,请前往设置中心进行权限授权。"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        // Default range: offsetDay(-6) and today give seven calendar days counting both ends, so
        // if today is day 10 the range runs from day 4 to day 10. A ParseException leaves the date
        // empty.
        if (TextUtils.isEmpty(StartDate)){
            // 开始日期为前七天的日期
            try
            {
                StartDate =  DateUtil.getDateForYYYY_MM_DD(DateUtil.offsetDay(new Date(), -6));
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(EndDate))
        {
            // 结束日期为当前日期
            try
            {
                EndDate = DateUtil.getDateForYYYY_MM_DD(new Date());
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        // The first load shows the loading dialog because no refresh header is visible yet.
        ShopOreder(true);//退货订单列表
    }


    /*
     * 事件
     */
    private void initEvent() {
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Returns early so only one search dialog can be open at a time.
            if(bottomQueryReturnOrderDialog != null && bottomQueryReturnOrderDialog.isShowing()){
                return;
            }
            bottomQueryReturnOrderDialog = new BottomQueryReturnOrderDialog(mContext, 0, new BottomQueryReturnOrderDialog.OnDialogClickListener() {
                @Override
                public void sure(String startDate, String endDate, String orderName, String shopName, String productName, String deliveryType) {

                    // The search icon turns red when any search field was filled, and goes back to
                    // the plain icon only when all six are empty.
                    if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(orderName)
                            && TextUtils.isEmpty(shopName) && TextUtils.isEmpty(productName) && TextUtils.isEmpty(deliveryType)) {
                        updateSearchBtn(false);
                    } else {
                        updateSearchBtn(true);
                    }

                    // The raw values are stored first. Blank dates are then replaced with the
                    // default seven-day range, so clearing the dates in the dialog resets the
                    // range and does not drop it.
                    StartDate = startDate;
                    EndDate = endDate;
                    StoreReturnActivity.this.productName = productName;
                    StoreReturnActivity.this.shopName = shopName;
                    StoreReturnActivity.this.orderName = orderName;
                    StoreReturnActivity.this.deliveryType = deliveryType;

                    if (TextUtils.isEmpty(StartDate)) {
                        // 开始日期为前七天的日期
                        try {
                            StartDate = DateUtil.getDateForYYYY_MM_DD(DateUtil.offsetDay(new Date(), -6));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(EndDate)) {
                        // 结束日期为当前日期
                        try {
                            EndDate = DateUtil.getDateForYYYY_MM_DD(new Date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    // The list is emptied at once so old rows vanish while the new query loads.
                    // Page 1 makes the response replace the rows.
                    nuber = 1;
                    returnedList.clear();
                    returnedNewAdapter.notifyDataSetChanged();
                    ShopOreder(true);
                }
            });
            // Reopening the dialog shows the filters currently in force, including any dates
            // filled in by default.
            bottomQueryReturnOrderDialog.setData(StartDate,EndDate,productName,shopName,orderName,deliveryType);
            bottomQueryReturnOrderDialog.show();


            }
        });

        ll_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, mOrderStateList);
            wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                // Every listed label except 全部 sets orderState to its server code and marks the
                // state button red. 全部, and any unmatched label, restores "0" and the black
                // button. For example, picking 已入库 sends orderState "7" and 已拒绝 sends "-2".
                @Override
                public void wheelViewSelect(String item) {

                // -2:已拒绝;-1:已取消  1：待提交，2：待指派，3：未接单，4：派送中，5:已投放 ，6:待入库，7：已入库

                    if ("已拒绝".equals(item)) {
                        orderState = "-2";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("已取消".equals(item)) {
                        orderState = "-1";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("待提交".equals(item)) {
                        orderState = "1";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("待指派".equals(item)) {
                        orderState = "2";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("未接单".equals(item)) {
                        orderState = "3";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("派送中".equals(item)) {
                        orderState = "4";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("已投放".equals(item)) {
                        orderState = "5";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("待入库".equals(item)) {
                        orderState = "6";
                        updateStateBtn(true);
                        stateStr = item;
                    } else if ("已入库".equals(item)) {
                        orderState = "7";
                        updateStateBtn(true);
                        stateStr = item;
                    } else {
                        updateStateBtn(false);
                        stateStr = "全部";
                        orderState = "0";
                    }

                    // Any pick, even the current one, restarts from page 1 with an emptied list
                    // and a loading dialog.
                    nuber = 1;
                    returnedList.clear();
                    returnedNewAdapter.notifyDataSetChanged();
                    ShopOreder(true);
                }
            });
            wheelViewDialog.show();
            // Called after show so the wheel opens on the current choice.
            wheelViewDialog.setSelectItem(stateStr);
            }
        });

        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, mOrderTypeList);
            wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                @Override
                public void wheelViewSelect(String item) {
                    //订单类型，空为全部,1普通,2自提,3城区
                    if ("全部".equals(item)) {
                        updateOrderTypeBtn(false);
                        orderKind = "";
                        typeStr ="全部";
                    } else if ("普通".equals(item)) {
                        updateOrderTypeBtn(true);
                        orderKind = "1";
                        typeStr = "普通";
                    } else if ("自提".equals(item)) {
                        updateOrderTypeBtn(true);
                        orderKind = "2";
                        typeStr ="自提";
                    } else if ("城区".equals(item)) {
                        updateOrderTypeBtn(true);
                        orderKind = "3";
                        typeStr ="城区";
                    }
                    nuber = 1;
                    returnedList.clear();
                    returnedNewAdapter.notifyDataSetChanged();
                    ShopOreder(true);
                }
            });
            wheelViewDialog.show();
            // Preselects the current type label in the wheel.
            wheelViewDialog.setSelectItem(typeStr);
            }
        });




        // position is used directly as an index into returnedList, the same list the adapter
        // displays.
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                //用户点击item 进入订单详情
                Bundle b = new Bundle();
                // Concatenating with "" turns the id into a string whatever type getOrderId
                // returns.
                b.putString("orderId", "" + returnedList.get(position).getOrderId());//退货订单orderid
                UiStartUtil.getInstance().startToActivity(getApplication(), StoreReturnDetailsActivity.class, b);
            }
        });

        //取消订单
        returnedNewAdapter.setOnItemClickListener(new StoreReturnedNewAdapter.OnItemClickListener() {
            @Override
            public void cancelOrder(String orderId) {
                // Returns early if the cancel dialog is already showing, so taps on several rows
                // cannot stack dialogs.
                if (cancelDialog!=null&&cancelDialog.isShowing()){
                    return;
                }
                // Confirm sends the cancel request without reordering; either button dismisses the
                // dialog.
                cancelDialog = new FinishCommomDialog(StoreReturnActivity.this, R.style.dialog, "请确认是否取消该订单？", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            cancellationOfOrder(orderId, false);

                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认");
                cancelDialog.show();
            }

            //重新下单
            @Override
            public void reorder(String orderId) {
                // Same early return as for cancel, applied to the reorder dialog.
                if (againOrderDialog!=null&&againOrderDialog.isShowing()){
                    return;
                }
                // A confirmed reorder first cancels the existing order through cancellationOfOrder
                // with reorder=true. Only after that cancel succeeds is reloadOrder called.
                againOrderDialog = new FinishCommomDialog(StoreReturnActivity.this, R.style.dialog, "重新下单将取消之前订单", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            cancellationOfOrder(orderId, true);

                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认");
                againOrderDialog.show();
            }
        });
    }


    //取消订单网络请求
    public void cancellationOfOrder(final String orderId, final boolean reorder) {
        // Posts the order id to the cancel endpoint. A response code of "0" means success. Any
        // other code shows the server's error text in a dialog, and a JSON parse failure is only
        // printed.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_CANCEL_UNORDER, "counterman_cancel_unorder", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            // Reorder path: refreshes page 1 without touching isxia, then calls
                            // reloadOrder, which shows its own loading dialog.
                            if (reorder) {
                                nuber=1;
                                ShopOreder(false);//退货订单列表
                                reloadOrder(orderId);
                            } else {
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                nuber=1;
                                // isxia is set to true so this refresh finishes the pull-down
                                // header and not the footer.
                                isxia = true;
                                ShopOreder(false);//退货订单列表
                            }

                        }else {
                            String error = json.getString("error").toString();
                            CommomDialog dialog = new CommomDialog(StoreReturnActivity.this, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示");
                            dialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // Network failures are reported twice, as a dialog and as a toast with the same
                // message.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //重新下单网络请求
    public void reloadOrder(String orderId) {
        // Posts the order id together with a "longitude,latitude" string read from SpUtils. If
        // nothing is stored, the string is just ",".
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.reload_unorder_info(orderId,
                // 经度,纬度
                SpUtils.getString(getApplication(), "gps_longitude", "")+ ","+SpUtils.getString(getApplication(), "gps_latitude", ""));
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.RELOAD_UNORDER_INFO, "reload_unorder_info", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {

                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        // On success the list is refreshed and the create screen opens with
                        // createOrderType 3, the old order id and the raw response JSON. It uses
                        // request code 1, so a result code of 1 reloads the list again.
                        if (code.equals("0")) {
                            nuber=1;
                            ShopOreder(false);//退货订单列表
                            //创建订单
                            Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                            intent.putExtra("createOrderType", 3);//创建订单类型，3是重新下单
                            intent.putExtra("orderId", orderId);//订单id，当重新下单，该值要给定id
                            intent.putExtra("jsonData", result);
                            startActivityForResult(intent,1);
                        }else {
                            String error = json.getString("error").toString();
                            CommomDialog dialog = new CommomDialog(StoreReturnActivity.this, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示");
                            dialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 退货订单列表网络请求
     */
    public void ShopOreder(final boolean displayDialog) {
        // true for the first load and filter changes; false where the refresh header, the footer
        // or another flow already shows progress.
        if (displayDialog) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The call returns the request parameters built from the current filters, with the page
        // number sent as a string.
        Map<String, String> map = server.counterman_unorder_uorder_list_v2(keywords, nuber + "",StartDate,EndDate,orderState,orderKind,deliveryType,orderName,shopName,productName);
        // Pre-increment, so the first request gets 1. Any later call makes this response stale.
        final int seq = ++requestSeq;
        // Captured when the request is sent, because isxia may change before the response arrives.
        // A stale load-more response can still close its own footer.
        final boolean loadMore = !isxia;
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_UNORDER_UORDER_LIST_V2, "counterman_unorder_uorder_list_v2", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A response to a request that a newer one replaced is dropped.
                if (seq != requestSeq) {
                    // A stale load-more closes the footer as failed. A stale refresh does nothing,
                    // since the newer request's response will finish the header.
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                // Apart from that check this runs first, so the refresh header or
                // footer stops even when parsing later fails.
                clearRefreshUi(isxia);
                dismissLoadingDialog();
                // Page 1 replaces the rows: the list is cleared before parsing, so a failed parse
                // leaves it empty and the empty view shows.
                if (nuber == 1) {
                    returnedList.clear();
                    if (returnedNewAdapter != null) {
                        returnedNewAdapter.notifyDataSetChanged();
                    }
                }
                if (result != null) {
                    try {

                        // Parsed with the app's shared Gson. Any exception from here down goes to
                        // the catch below.
                        OrderReturnedBean orderReturnedBean = BaseApplication.mGson.fromJson(result, OrderReturnedBean.class);
                        if (orderReturnedBean.getCode() == 0) {
                            List<OrderReturnedBean.ResultEntity> resultList= orderReturnedBean.getResult();
                            returnedList.addAll(resultList);
                            returnedNewAdapter.notifyDataSetChanged();

                            // The refresh layout and the empty view are toggled so exactly one of
                            // them is visible.
                            if (returnedList != null && returnedList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            // 不足10条时没有更多数据
                            if (resultList!=null && resultList.size()>=10) {
                                // Pages hold 10 rows. For example, 10 rows leaves load-more
                                // enabled, while 7 rows marks no more data so the footer stops
                                // asking. A fresh page-1 result of 10 turns load-more back on.
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }

                        } else {
                            // On a server error with no rows, the empty view shows. Otherwise the
                            // page counter is rolled back, so after a failed page 3 nuber is 2 and
                            // the next load-more asks for page 3 again.
                            if (returnedList != null && returnedList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            showToast(orderReturnedBean.getError());
                        }
                    } catch (Exception e) {
                        // Reached on any parse or update failure. The page counter is not rolled
                        // back here, and the empty view shows only when no rows remain.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        if (returnedList != null && returnedList.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                        returnedNewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Same staleness check as in onSuccess, so an old failure cannot close the header
                // or roll back the page of a newer query.
                if (seq != requestSeq) {
                    if (loadMore) {
                        mSwipeLayout.finishLoadMore(false);
                    }
                    return;
                }
                clearRefreshUi(isxia);
                // Rolls back only when above 1, so a failed load-more of page 4 leaves 3 while
                // page 1 stays 1.
                if (nuber > 1) {
                    nuber--;
                }
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches of NewReturnActivity use request code 1. Result code 1 reloads page 1. Any
        // other result only re-enables the create button.
        if(requestCode==1
            &&resultCode==1){
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        }

        floatbutton.setClickable(true);
    }

    /**
     * Finishes the header when isxia is true, otherwise the footer, each marked as success.
     */
    private void clearRefreshUi(boolean isUp) {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    /**
     * Red text (#F5222D) and a red arrow mark an active type filter; black text and the plain
     * arrow mean 全部.
     */
    public void updateOrderTypeBtn(boolean selected) {
        if (selected) {
            tv_order_type.setTextColor(Color.parseColor("#F5222D"));
            iv_order_type.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_order_type.setTextColor(Color.parseColor("#000000"));
            iv_order_type.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * A red search icon means at least one search-dialog field is set.
     */
    public void updateSearchBtn(boolean selected) {
        if (selected) {
            seek.setImageResource(R.drawable.icon_search_title_red);
        } else {
            seek.setImageResource(R.drawable.icon_search_title);
        }
    }

    /**
     * Same colour scheme as the type button, applied to the state filter.
     */
    public void updateStateBtn(boolean selected) {
        if (selected) {
            tv_order_state.setTextColor(Color.parseColor("#F5222D"));
            iv_order_state.setImageResource(R.drawable.icon_arrow_down_query_red);
        } else {
            tv_order_state.setTextColor(Color.parseColor("#000000"));
            iv_order_state.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * 刷新订单列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresReturnOrderEvent(StoresReturnOrderEvent event) {
        // Resets only the state filter to 全部 and keeps the dates, type and search fields. It then
        // reloads page 1 without a dialog and re-enables the create button.
        orderState = "0";
        stateStr = "全部";
        updateStateBtn(false);
        nuber=1;
        ShopOreder(false);//退货订单列表
        floatbutton.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(gpsUtils != null){
            // Stops the location updates started in initDate. The EventBus unregister below
            // matches the register in onCreate.
            gpsUtils.stop();
        }
        EventBus.getDefault().unregister(this);
    }

}
