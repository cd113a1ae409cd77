/*
 * Lists orders from the server and lets the user filter and page through them, and act on one
 * order: cancel it, reorder it as a copy, collect payment, or print it over Bluetooth. Filter
 * fields and the page counter nuber feed ShopOreder. Its Volley reply reaches mHandler, and
 * handleMessage updates orderListData in place. Adapter callbacks open dialogs that lead to the
 * cancel, payment (small_switch_detail, payDialog, Confirmreceipt) or print paths. Printing needs
 * an address saved under "print_device", a socket that connectBlue opens into the static btSocket,
 * and requestPrintData to write the receipt. EventBus events and activity results refresh the list
 * or open another copy order.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.StoresTheOrderAdapter;
import com.example.xylogistics.bean.BluetoothBean;
import com.example.xylogistics.bean.BluetoothEvent;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.bluetooth.BluetoothSelectActivity;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.dialog.TheBottomDateFilterDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.print.BlueToothConnectReceiver;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.print.PrintUtils;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the receipt-type options, the date panel and the
 * filter tags, and handles them all in one switch in onClick. The status tabs, the search icon,
 * the empty view and the list rows get their own anonymous listeners instead.
 */
public class StoresTheOrder extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate. Used as the context for SpUtils reads and writes, the payment and
     * date dialogs, and some toasts.
     */
    private Context mContext;
    // UI
    private LinearLayout img_back;
    private TextView title;
    private ImageView seek;
    private ImageView btnTab_place_order;
    private RelativeLayout ll_all;
    private RelativeLayout ll_dtj;
    private RelativeLayout ll_kfj;
    private RelativeLayout ll_dfj;
    private RelativeLayout ll_yfj;
    private RelativeLayout ll_dhk;
    private RelativeLayout ll_wjd;
    private RelativeLayout ll_psz;
    private RelativeLayout ll_ywc;
    private RelativeLayout ll_yqx;
    private TextView tv_all;
    private TextView tv_dtj;
    private TextView tv_kfj;
    private TextView tv_dfj;
    private TextView tv_yfj;
    private TextView tv_dhk;
    private TextView tv_wjd;
    private TextView tv_psz;
    private TextView tv_ywc;
    private TextView tv_yqx;

    //小箭头
    private TextView all_xia;
    private TextView xia_dtj;
    private TextView xia_kfj;
    private TextView xia_dfj;
    private TextView xia_yfj;
    private TextView xia_dhk;
    private TextView xia_wjd;
    private TextView xia_psz;
    private TextView xia_ywc;
    private TextView xia_yqx;
    private ListView order_list;                //订单列表
    private LinearLayout layout_empty;            //无数据提示
    private SmartRefreshLayout mSwipeLayout;    //刷新控件
    // VAR
    private String maxSmallMoney;
    private String smallSwitch;
    /**
     * Page number, sent as a string in ShopOreder. Every new query resets it to 1, load-more adds
     * one, and handleMessage clears the list only when it is 1. If a later page fails while rows
     * are shown, handleMessage takes one back off, so a failed page 3 leaves it at 2 and the next
     * load-more asks for 3 again.
     */
    private int nuber = 1;                                                        //页码
    /**
     * Read only by clearRefreshUi. True finishes the refresh header through finishRefresh, and
     * false finishes the footer through finishLoadMore. The two swipe listeners set it, and so do
     * most calls that restart from page 1.
     */
    private boolean isxia = true;                                                //判断上啦还是下啦
    private Get2Api server;
    /**
     * Receipt-type filter sent to the server. onClick sets it to a value from "0" to "4" depending
     * on the option tapped, and updateUIByOrderState uses the same value to pick the highlighted
     * option and the label.
     */
    private String orderState = "0";                                            //状态维度
    /**
     * Status-tab filter sent to the server. Each tab listener in initTabClick writes its own
     * value, for example "-2" or "5", before reloading page 1.
     */
    private String customState = "0";                                            //状态维度
    /**
     * Kept as a field only for the list request, so that onDestroy can clear it. The cancel,
     * payment and print requests build their own local maps.
     */
    private Map<String, String> params;
    private List<StoresOrderListBean.ResultBean> orderListData;
    private StoresTheOrderAdapter storestheorderadapter;
    /**
     * An empty string means no bound is sent. StartDate and EndDate are set only by the date
     * dialogs after their checks pass, and only tv_reset empties them again.
     */
    private String StartDate = "";                                                //查询的起始时间
    private String EndDate = "";                                                //查询的结束时间
    private String orderKind = "0";                                            //订单种类
    /**
     * Rebuilt from isCommonOrder and isCityOrder when tv_sure is pressed, and emptied by tv_reset.
     * ShopOreder sends it as a JSON array, so both tags on gives ["1","3"] and none gives [].
     */
    private List<String> orderKindList = new ArrayList<>();
    /**
     * Sent unchanged as one of the list request parameters. tv_reset sets it back to "0", and
     * nothing else here writes it.
     */
    private String flag = "0";
    private List<String> deliveryTypeList = new ArrayList<>();
    private String floorKind = "";                                            //楼层类型
    private String deliveryType = "";                                            //配送方式
    private List<String> floorKindList = new ArrayList<>();
    //data
    private boolean isShowReceiptView = false;
    private boolean isShowSearchDateView = false;

    //彩色筛选标签
    private boolean isCommonOrder = false;
    private boolean isCityOrder = false;
    private TextView tv_order_type_common;
    private TextView tv_order_type_city;
    private boolean isOrderSend = false;
    private boolean isOrderPick = false;
    private boolean isOrderShop = false;
    private TextView tv_order_send;
    private TextView tv_order_pick;
    private TextView tv_order_shop;
    private boolean isShareWarehouse = false;
    private boolean isShopWareHouse = false;
    private TextView tv_share;
    private TextView tv_shop;

    private TextView tv_order_date_query;
    private LinearLayout ll_search_type_container;
    private LinearLayout ll_search_type;
    private TextView tv_search_all;
    private TextView tv_search_all_pay;
    private TextView tv_search_no_pay;
    private TextView tv_search_has_pay;
    private TextView tv_search_cancel_pay;
    private LinearLayout ll_search_date_container;
    private LinearLayout ll_search_date;
    private LinearLayout ll_search_date_hide;
    private TextView tv_receipt_type;
    private TheBottomDateFilterDialog startTimeDialog;
    private TheBottomDateFilterDialog endTimeDialog;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_reset;
    private TextView tv_sure;
    /**
     * Parsed by UUID.fromString in connectBlue and passed to createRfcommSocketToServiceRecord to
     * open the printer socket.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Static, so the socket outlives this instance and is shared with any other user of the class.
     * cleanBt closes it, connectBlue replaces it, and requestPrintData writes the receipt through
     * it.
     */
    public static BluetoothSocket btSocket;
    public static BluetoothDevice btDev;
    /**
     * Assigned on connectBlue's worker thread from getDefaultAdapter each time a connection is
     * attempted.
     */
    public BluetoothAdapter adapter;
    private BlueToothConnectReceiver blueToothConnectReceiver;
    /**
     * Holds both the reorder confirmation and the print confirmation from startPrint. Either one
     * still on screen therefore blocks the other from opening.
     */
    private FinishCommomDialog againOrderDialog;
    /**
     * Updated only by the receiver callbacks in initBlue. printData reads it to refuse printing
     * when the last device reported was a phone or a computer.
     */
    private int majorDeviceClass;
    private FinishCommomDialog cancelDialog;
    private PaymentDialog paymentDialog;
    /**
     * The order waiting to be printed. printData sets it before either choosing a device or
     * calling startPrint. requestPrintData clears it as soon as any reply arrives, and connectBlue
     * prints after connecting only while it is non-empty.
     */
    private String printOrderId = "";
    private BluetoothAdapter myBluetoothAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters. initUI must find order_list before initData gives
        // it the adapter. initEvent needs storestheorderadapter from initData to attach the row
        // action callbacks. initData also sends the first list request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storestheorder3);
        addActivity(this);
        mContext = this;
        initbntview(StoresTheOrder.class);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        initUI();
        initData();
        initEvent();
        initBlue();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化，检测蓝牙
     */
    private void initBlue() {
        //蓝牙广播监听 蓝牙配对
        blueToothConnectReceiver = new BlueToothConnectReceiver();
        //蓝牙配对状态
        IntentFilter bondIntent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //蓝牙断开监听
        IntentFilter disbondIntent = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        //注册广播
        registerReceiver(blueToothConnectReceiver, bondIntent);
        // One receiver is registered under two filters, so it hears bond-state changes and ACL
        // disconnects. The single unregisterReceiver call in onDestroy removes both registrations.
        registerReceiver(blueToothConnectReceiver, disbondIntent);
        // On connect, any device class except IMAGING clears bluetoothConnectFlag, and IMAGING
        // leaves it as it is. On disconnect, every class clears it, and IMAGING also shows a
        // toast. Neither callback ever sets the flag to true; only connectBlue does.
        blueToothConnectReceiver.setOnBleConnectListener(new BlueToothConnectReceiver.OnBleConnectListener() {
            @Override
            public void onConnect(BluetoothDevice bluetoothDevice) {
                majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", bluetoothDevice.getName() + " == majorDeviceClass " + majorDeviceClass);
                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {//手机
                    bluetoothConnectFlag = false;
                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                    bluetoothConnectFlag = false;//电脑
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    //打印机，不改变连接状态
                } else {
                    bluetoothConnectFlag = false;
                }
            }

            @Override
            public void onDisConnect(BluetoothDevice bluetoothDevice) {
                majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", bluetoothDevice.getName() + " == majorDeviceClass " + majorDeviceClass);
                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {//手机
                    bluetoothConnectFlag = false;
                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                    bluetoothConnectFlag = false;//电脑
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag = false;//打印机
                    showToast("蓝牙打印设备断开连接");
                } else {
                    bluetoothConnectFlag = false;
                }
            }
        });
    }

    /**
     * UI初始化
     */
    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        all_xia = (TextView) findViewById(R.id.all_xia);
        ll_dtj = (RelativeLayout) findViewById(R.id.ll_dtj);
        tv_dtj = (TextView) findViewById(R.id.tv_dtj);
        xia_dtj = (TextView) findViewById(R.id.xia_dtj);
        ll_kfj = (RelativeLayout) findViewById(R.id.ll_kfj);
        tv_kfj = (TextView) findViewById(R.id.tv_kfj);
        xia_kfj = (TextView) findViewById(R.id.xia_kfj);
        ll_dhk = (RelativeLayout) findViewById(R.id.ll_dhk);
        tv_dhk = (TextView) findViewById(R.id.tv_dhk);
        xia_dhk = (TextView) findViewById(R.id.xia_dhk);
        ll_dfj = (RelativeLayout) findViewById(R.id.ll_dfj);
        tv_dfj = (TextView) findViewById(R.id.tv_dfj);
        xia_dfj = (TextView) findViewById(R.id.xia_dfj);
        ll_yfj = (RelativeLayout) findViewById(R.id.ll_yfj);
        tv_yfj = (TextView) findViewById(R.id.tv_yfj);
        xia_yfj = (TextView) findViewById(R.id.xia_yfj);
        ll_wjd = (RelativeLayout) findViewById(R.id.ll_wjd);
        tv_wjd = (TextView) findViewById(R.id.tv_wjd);
        xia_wjd = (TextView) findViewById(R.id.xia_wjd);
        ll_psz = (RelativeLayout) findViewById(R.id.ll_psz);
        tv_psz = (TextView) findViewById(R.id.tv_psz);
        xia_psz = (TextView) findViewById(R.id.xia_psz);
        ll_ywc = (RelativeLayout) findViewById(R.id.ll_ywc);
        tv_ywc = (TextView) findViewById(R.id.tv_ywc);
        xia_ywc = (TextView) findViewById(R.id.xia_ywc);
        ll_yqx = (RelativeLayout) findViewById(R.id.ll_yqx);
        tv_yqx = (TextView) findViewById(R.id.tv_yqx);
        xia_yqx = (TextView) findViewById(R.id.xia_yqx);

        tv_receipt_type = (TextView) findViewById(R.id.tv_receipt_type);
        tv_order_date_query = (TextView) findViewById(R.id.tv_order_date_query);
        ll_search_type_container = (LinearLayout) findViewById(R.id.ll_search_type_container);
        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        tv_search_all = (TextView) findViewById(R.id.tv_search_all);
        tv_search_all_pay = (TextView) findViewById(R.id.tv_search_all_pay);
        tv_search_no_pay = (TextView) findViewById(R.id.tv_search_no_pay);
        tv_search_has_pay = (TextView) findViewById(R.id.tv_search_has_pay);
        tv_search_cancel_pay = (TextView) findViewById(R.id.tv_search_cancel_pay);
        ll_search_date_container = (LinearLayout) findViewById(R.id.ll_search_date_container);
        ll_search_date = (LinearLayout) findViewById(R.id.ll_search_date);
        ll_search_date_hide = (LinearLayout) findViewById(R.id.ll_search_date_hide);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_order_type_common = (TextView) findViewById(R.id.tv_order_type_common);//普通订单
        tv_order_type_city = (TextView) findViewById(R.id.tv_order_type_city);//同城配送


        tv_order_send = (TextView) findViewById(R.id.tv_order_send);          //送货上门
        tv_order_pick = (TextView) findViewById(R.id.tv_order_pick);           //客户自提
        tv_order_shop = (TextView) findViewById(R.id.tv_order_shop);          //店铺自带

        tv_share = (TextView) findViewById(R.id.tv_share);          //共享仓
        tv_shop = (TextView) findViewById(R.id.tv_shop);           //自有仓

        order_list = (ListView) findViewById(R.id.order_list);        //订单列表
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);//无数据提示
        // 刷新相关控件
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        // SmartRefreshLayout draws its own progress header and footer, so the swipe listeners
        // below call ShopOreder(false) without the loading dialog.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull to refresh restarts from page 1 with isxia true. handleMessage then clears
        // orderListData because nuber is 1, and clearRefreshUi closes the header.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });

        // Load-more asks for the next page with isxia false, so the rows are appended and the
        // footer is closed. Paging stops once handleMessage sees a page with fewer than ten rows
        // and calls setNoMoreData(true).
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isxia = false;
                nuber++;
                ShopOreder(false);
            }
        });
    }

    /**
     * 初始化数据函数
     */
    private void initData() {

        // The adapter keeps this exact list. handleMessage and the tab listeners only clear and
        // addAll on it and then call notifyDataSetChanged; assigning a new list to the field would
        // leave the adapter showing the old one.
        orderListData = new ArrayList<>();
        storestheorderadapter = new StoresTheOrderAdapter(BaseApplication.getApplication(), orderListData);
        order_list.setAdapter(storestheorderadapter);
        //搜索默认进来全部状态传进UI
        orderState = "0";
        // 无左图标
        img_back.setVisibility(View.INVISIBLE);
        // 标题
        title.setText("订单中心");

        // First load of page 1, with the loading dialog shown.
        ShopOreder(true);
    }

    /**
     * 事件设置函数
     */
    private void initEvent() {

        //全部订单状态
        tv_search_all.setOnClickListener(this);
        //全部支付订单状态
        tv_search_all_pay.setOnClickListener(this);
        //未支付订单状态
        tv_search_no_pay.setOnClickListener(this);
        //已支付订单状态
        tv_search_has_pay.setOnClickListener(this);
        //取消支付订单状态
        tv_search_cancel_pay.setOnClickListener(this);
        //收款类型
        tv_receipt_type.setOnClickListener(this);

        //收起收款类型弹窗
        ll_search_type_container.setOnClickListener(this);

        //订单时间搜索
        tv_order_date_query.setOnClickListener(this);
        //收起订单搜索框
        ll_search_date_hide.setOnClickListener(this);
        //订单搜索框
        ll_search_date.setOnClickListener(this);

        //确定搜索
        tv_sure.setOnClickListener(this);

        //重置搜索
        tv_reset.setOnClickListener(this);
        //起始时间
        tv_start_time.setOnClickListener(this);
        //结束时间
        tv_end_time.setOnClickListener(this);

        //普通订单
        tv_order_type_common.setOnClickListener(this);
        tv_order_type_city.setOnClickListener(this);


        // The delivery-type and warehouse tags only toggle their booleans through onClick. Nothing
        // is requested until tv_sure builds deliveryTypeList and floorKindList from them.
        tv_order_send.setOnClickListener(this);
        tv_order_pick.setOnClickListener(this);
        tv_order_shop.setOnClickListener(this);


        tv_shop.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        //跳到订单查询
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("type", "1");
                // Opens SeekActivity with "type" set to "1" in the bundle, started from the
                // application context through UiStartUtil.
                UiStartUtil.getInstance().startToActivity(StoresTheOrder.this.getApplication(),
                        SeekActivity.class, mBundle);
            }
        });

        // 无数据时点击重新加载
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads page 1 with the dialog shown, but leaves isxia as it was. clearRefreshUi
                // therefore closes whichever gesture last set that flag.
                nuber = 1;
                ShopOreder(true);
            }
        });

        //跳转下单
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });

        //跳转订单详情
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bu = new Bundle();
                // The click position is used directly as the index into orderListData. The chosen
                // order's id is the only thing passed to StoresTheOrderDetailsActivity.
                bu.putString("orderId", orderListData.get(position).getOrderId());
                Intent in = new Intent(getApplication(), StoresTheOrderDetailsActivity.class);
                in.putExtras(bu);
                startActivity(in);
            }
        });
        // Attaches the status-tab listeners. Each one resets the paging and reloads with its own
        // customState.
        initTabClick();

        //订单条目上的操作回调
        storestheorderadapter.setOnItemClickListener(new StoresTheOrderAdapter.OnItemClickListener() {

            @Override
            public void cancelOrder(String orderId) {
                // Tapping again while the cancel dialog is showing does nothing, so one order
                // cannot get two confirmations stacked at once.
                if (null != cancelDialog && cancelDialog.isShowing()) {
                    return;
                }
                cancelDialog = new FinishCommomDialog(StoresTheOrder.this, R.style.dialog, "请确认是否取消该订单？",
                        new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // flag false means a plain cancel: on success the list reloads
                                    // from page 1 and a toast confirms it.
                                    cancellationOfOrder(orderId, false);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认");
                cancelDialog.show();
            }

            @Override
            public void reorder(String orderId) {
                if (null != againOrderDialog && againOrderDialog.isShowing()) {
                    return;
                }
                againOrderDialog = new FinishCommomDialog(StoresTheOrder.this, R.style.dialog, "重新下单将取消之前订单",
                        new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Reordering first cancels the old order through the same
                                    // request, with flag true. Only a successful cancel opens
                                    // PlaceAnOrderaActivity as a copy of that order.
                                    cancellationOfOrder(orderId, true);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认");
                againOrderDialog.show();
            }

            @Override
            public void collectedMoney(String orderId, String cost, String balanceMoney, String nuCoupon) {
                // Any loading dialog is closed before small_switch_detail, which opens its own
                // while it fetches the rounding settings that payDialog needs.
                dismissLoadingDialog();
                small_switch_detail(orderId, cost, balanceMoney, nuCoupon);
            }

            @Override
            public void printData(String orderId) {
                // Fine location permission is requested, with request code 1, before any Bluetooth
                // check. The checks then run in order: hardware support, adapter enabled, last
                // device class, and finally whether a printer address is saved.
                MPermissionUtils.requestPermissionsResult(StoresTheOrder.this, 1,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                if (!BluetoothManagerUtils.isSupportBluetooth(StoresTheOrder.this)) {
                                    showToast("设备不支持蓝牙");
                                    bluetoothConnectFlag = false;
                                    return;
                                }
                                if (!BluetoothManagerUtils.blueisenable(StoresTheOrder.this)) {
                                    showToast("请打开蓝牙,连接打印设备");
                                    bluetoothConnectFlag = false;
                                    // The system Bluetooth settings screen opens, and printing
                                    // stops here. The user has to tap print again once Bluetooth
                                    // is on.
                                    startActivity(
                                            new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                                    return;
                                }
                                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {//手机
                                    showToast("您连接的是手机设备,请确认连接好打印设备");
                                    bluetoothConnectFlag = false;
                                    return;
                                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                                    showToast("您连接的是电脑设备,请确认连接好打印设备");
                                    bluetoothConnectFlag = false;//电脑
                                    return;
                                }
                                // Stored before branching because both later paths read it: the
                                // selector round trip ends in onActivityResult code 11, which
                                // calls startPrint, and connectBlue's print step depends on it
                                // being set.
                                printOrderId = orderId;
                                // With no saved printer, BluetoothSelectActivity starts for
                                // request code 11. With one, startPrint decides whether to connect
                                // first or ask for confirmation.
                                if (TextUtils.isEmpty(SpUtils.getString(mContext, "print_device", ""))) {
                                    Intent intent2 = new Intent(mContext, BluetoothSelectActivity.class);
                                    intent2.putExtra("printOrderId", printOrderId);
                                    startActivityForResult(intent2, 11);
                                } else {
                                    startPrint();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoresTheOrder.this, "应用没有定位权限,请前往设置中心进行权限授权。",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * 开始打印
     */
    public void startPrint() {
        // Three outcomes. With no saved address and no connection, the user is sent to Bluetooth
        // settings. With a saved address but no connection, connectBlue runs with isPrint false,
        // so the user must tap print again after it connects. With a connection, a confirmation
        // dialog appears before requestPrintData.
        if (TextUtils.isEmpty(SpUtils.getString(mContext, "print_device", ""))) {
            if (!bluetoothConnectFlag) {
                showToast("设备未连接,请连接打印设备");
                startActivity(
                        new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        } else {
            //默认有地址
            if (!bluetoothConnectFlag) {
                showLoadingDialog("正在连接打印打印机", true);
                connectBlue(SpUtils.getString(mContext, "print_device", ""), false, true);
            } else {
                // Reuses againOrderDialog, so an open reorder or print confirmation stops a second
                // print confirmation from stacking on top.
                if (null != againOrderDialog && againOrderDialog.isShowing()) {
                    return;
                }
                againOrderDialog = new FinishCommomDialog(StoresTheOrder.this, R.style.dialog, "请确认是否打印报表",
                        new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // The link may have dropped while the dialog was open. In that
                                    // case connectBlue is called with isPrint true, and it prints
                                    // printOrderId once the socket connects.
                                    if (!bluetoothConnectFlag) {
                                        connectBlue(SpUtils.getString(mContext,
                                                "print_device", ""), true, true);
                                    } else {
                                        requestPrintData(printOrderId);
                                    }
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认");
                againOrderDialog.show();
            }
        }
    }

    /**
     * 单击
     */
    private void initTabClick() {
        //全部事件监听
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab follows the same steps: hide all arrows, set customState, restart at
                // page 1 with isxia true, show this tab's arrow, then reload with the dialog.
                hideXiaView();
                customState = "0";
                nuber = 1;
                isxia = true;
                all_xia.setVisibility(View.VISIBLE);
                ShopOreder(true);

            }
        });
        //待提交事件监听
        ll_dtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "-2";
                nuber = 1;
                isxia = true;
                xia_dtj.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });

        //逾期未发件事件监听
        ll_kfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "-1";
                nuber = 1;
                isxia = true;
                xia_kfj.setVisibility(View.VISIBLE);
                ShopOreder(true);

            }
        });
        //待发件事件监听
        ll_dfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "1";
                nuber = 1;
                isxia = true;
                xia_dfj.setVisibility(View.VISIBLE);
                ShopOreder(true);

            }
        });
        //已发件事件监听
        ll_yfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "2";
                nuber = 1;
                isxia = true;
                xia_yfj.setVisibility(View.VISIBLE);
                // This tab and ll_dhk empty the visible list at once. The other tabs keep the old
                // rows until handleMessage clears them when the page-1 reply arrives.
                orderListData.clear();
                storestheorderadapter.notifyDataSetChanged();
                ShopOreder(true);
            }
        });
        //待回款事件监听
        ll_dhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "-4";
                nuber = 1;
                isxia = true;
                xia_dhk.setVisibility(View.VISIBLE);
                orderListData.clear();
                storestheorderadapter.notifyDataSetChanged();
                ShopOreder(true);
            }
        });

        //未接单事件监听
        ll_wjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideXiaView();
                customState = "3";
                nuber = 1;
                isxia = true;
                xia_wjd.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });

        // 配送中事件
        ll_psz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "4";
                nuber = 1;
                isxia = true;
                xia_psz.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        // 已完成事件
        ll_ywc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "5";
                nuber = 1;
                isxia = true;
                xia_ywc.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        // 已取消事件
        ll_yqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "-3";
                nuber = 1;
                isxia = true;
                xia_yqx.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });

    }

    /**
     * 小箭头的显示和隐藏
     */
    public void hideXiaView() {
        // Hides all ten arrow markers. Each tab listener then makes its own arrow visible again,
        // so at most one shows after a tab tap.
        all_xia.setVisibility(View.GONE);
        xia_dtj.setVisibility(View.GONE);
        xia_kfj.setVisibility(View.GONE);
        xia_dfj.setVisibility(View.GONE);
        xia_yfj.setVisibility(View.GONE);
        xia_dhk.setVisibility(View.GONE);
        xia_wjd.setVisibility(View.GONE);
        xia_psz.setVisibility(View.GONE);
        xia_ywc.setVisibility(View.GONE);
        xia_yqx.setVisibility(View.GONE);
    }

    /**
     * 请求订单列表
     */
    public void ShopOreder(boolean isShowDialog) {
        // The loading dialog appears only when asked for. The swipe paths pass false because the
        // refresh header already shows progress.
        if (isShowDialog) {
            showLoadingDialog("正在加载");
        }
        // 调用参数
        server = BaseApplication.gatService();
        // Builds the list request from the current filter fields: an empty first argument, the two
        // dates (empty when unset), the page number as text, both state filters, the three lists
        // sent as Gson JSON arrays, and flag.
        params = this.server.counterman_put_order_list(
                "",
                StartDate,
                EndDate,
                nuber + "",
                orderState,
                customState,
                BaseApplication.mGson.toJson(orderKindList),
                flag,
                BaseApplication.mGson.toJson(deliveryTypeList),
                BaseApplication.mGson.toJson(floorKindList)
        );
        // 网络请求
        VolleyRequest.requestPost(getApplication(),
                ConstantsUrl.COUNTERMAN_PUT_ORDER_LIST, "counterman_put_order_list", params,
                new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param flag    是否是重新下单
     */
    public void cancellationOfOrder(final String orderId, final boolean flag) {
        // 加载中
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Only the order id is sent. The same call serves both the plain cancel and the
        // cancel-then-copy reorder, and the flag argument tells the success branch which one it
        // is.
        Map<String, String> params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_CANCEL_SALE_ORDER,
                "counterman_cancel_sale_order", params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // On code "0" with flag true, page 1 reloads and
                                // PlaceAnOrderaActivity opens with createOrderType 3 for request
                                // code 1, so its result comes back through onActivityResult. With
                                // flag false, a toast shows and the list reloads. Any other code
                                // shows the server's "error" text in a CommomDialog.
                                if (json.getString("code").equals("0")) {
                                    if (flag) {
                                        nuber = 1;
                                        ShopOreder(false);
                                        Intent intent = new Intent(getApplication(),
                                                PlaceAnOrderaActivity.class);
                                        intent.putExtra("createOrderType", 3);// 复制单
                                        intent.putExtra("orderId", orderId);
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                        nuber = 1;
                                        isxia = true;
                                        ShopOreder(false);
                                    }
                                } else {
                                    String error = json.getString("error").toString();
                                    CommomDialog dialog = new CommomDialog(StoresTheOrder.this, true, R.style.dialog, error,
                                            new CommomDialog.OnCloseListener() {

                                                @Override
                                                public void onClick(Dialog dialog, boolean confirm) {
                                                    if (confirm) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).setTitle("提示");
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // On a network failure the user sees the VolleyErrorHelper message twice,
                        // once in a dialog and once in a toast.
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 收款前获取最大抹零金额和开关开启或关闭的状态
     */
    public void small_switch_detail(String orderId, String cost, String balanceMoney, String nuCoupon) {
        // 加载中
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The request sends an empty parameter map, so the reply does not depend on the order. The
        // order arguments are only passed on to payDialog.
        Map<String, String> params = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.SMALL_SWITCH_DETAIL,
                "small_switch_detail", params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                SmallSwitchBean bean = BaseApplication.mGson.fromJson(result, SmallSwitchBean.class);
                                // On code 0 the fields maxSmallMoney and smallSwitch are stored
                                // before payDialog reads them. A non-zero code shows the server
                                // error, and a parse failure shows a data-error toast instead of
                                // the dialog.
                                if (bean.getCode() == 0) {
                                    maxSmallMoney = bean.getResult().getMaxSmallMoney();
                                    smallSwitch = bean.getResult().getSmallSwitch();
                                    payDialog(orderId, cost, balanceMoney, nuCoupon);
                                } else {
                                    String error = bean.getError();
                                    showDialog(error, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据异常");
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 弹出收款对话框
     *
     * @param orderId
     * @param cost
     * @param balanceMoney
     * @param nuCoupon
     */
    public void payDialog(String orderId, String cost, String balanceMoney, String nuCoupon) {
        //判断应收是否为0
        try {
            // A remaining balance of zero stops here with a toast; for example, "0.00" parses to
            // 0.0 and returns. If the text cannot be parsed, including null or empty, the
            // exception is only logged and the payment dialog still opens.
            double v = Double.parseDouble(balanceMoney);
            if (v == 0) {
                showToast("剩余收款金额为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A second tap while the payment dialog is showing is ignored.
        if (null != paymentDialog && paymentDialog.isShowing()) {
            return;
        }
        // On confirm, the field paymentDialog is passed to Confirmreceipt, which dismisses it only
        // after a successful payment. On a server error the dialog stays open for a retry. On
        // cancel, the lambda's own dialog is closed directly.
        paymentDialog = new PaymentDialog(mContext, R.style.dialog, true, cost, balanceMoney, (dialog, confirm, payMoney, beOwed, smallMoney, couponAmount, remark) -> {
            if (confirm) {
                Confirmreceipt(paymentDialog, orderId, payMoney, beOwed, smallMoney, couponAmount, remark);
            } else {
                dialog.dismiss();
            }
        });
        // The rounding settings are applied after construction and before show, using the values
        // small_switch_detail just stored.
        paymentDialog.setSmallMoney(smallSwitch, nuCoupon, maxSmallMoney);
        paymentDialog.show();
    }

    /**
     * 收款
     */
    public void Confirmreceipt(PaymentDialog dialog, String orderId, String payMoney, String beOwed, String smallMoney, String couponAmount, String remark) {
        //加载
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Sends the amounts exactly as the payment dialog returned them: paid, owed, rounding,
        // coupon and remark.
        Map<String, String> params = server.put_pay(orderId, payMoney, beOwed, smallMoney, couponAmount, remark);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PUT_PAY, "put_pay", params,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // Success and server rejection both reload page 1, so the rows
                                // show the latest server state. Only success dismisses the payment
                                // dialog; on rejection it stays open with the error shown as a
                                // toast.
                                if (json.getString("code").equals("0")) {
                                    Toast.makeText(getApplication(), "已收款成功！", Toast.LENGTH_SHORT).show();
                                    nuber = 1;
                                    isxia = true;
                                    ShopOreder(false);
                                    dialog.dismiss();
                                } else {
                                    String error = json.getString("error").toString();
                                    showToast(error);
                                    nuber = 1;
                                    isxia = true;
                                    ShopOreder(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 请求打印数据
     */
    public void requestPrintData(String orderId) {
        Log.i("TAG", "请求打印数据......");
        //加载
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.print_order_info(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info", params,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog closes and printOrderId is cleared before the reply is
                        // parsed. Any reply therefore uses up the pending id, and printing again
                        // needs a new tap on the row.
                        dismissLoadingDialog();
                        printOrderId = "";
                        if (result != null) {
                            try {
                                PrintOrderInfoBean bean = BaseApplication.mGson.fromJson(result, PrintOrderInfoBean.class);
                                if (bean.getCode() == 0) {
                                    // btSocket is static and is null when the last connectBlue
                                    // failed or cleanBt ran, so the user is asked to reconnect
                                    // instead.
                                    if (null != btSocket) {
                                        try {
                                            // If the write fails, the link is treated as lost by
                                            // clearing bluetoothConnectFlag. The next startPrint
                                            // will then try to connect before printing.
                                            PrintUtils.printFormat(StoresTheOrder.this, btSocket, bean);
                                            showToast("开始打印");
                                            Log.i("TAG", "开始打印......");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            bluetoothConnectFlag = false;
                                            showToast("蓝牙设备断开连接了...");
                                        }
                                    } else {
                                        showToast("设备未正常连接,请重新连接");
                                    }
                                } else {
                                    showToast("获取打印数据失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    // UI点击事件
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. The first five cases choose the receipt-type
        // filter; the rest open and close the panels, check dates, reset or apply the filter tags,
        // and toggle the tag styles.
        switch (v.getId()) {
            case R.id.tv_search_all:
                // Each receipt option sets its own orderState ("0" all, "2", "1", "4", "3" in case
                // order), restarts at page 1, reloads, recolours the options through
                // updateUIByOrderState, and closes the panel.
                orderState = "0";
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_all_pay:
                orderState = "2";
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_no_pay:
                orderState = "1";
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_has_pay:
                orderState = "4";
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_cancel_pay:
                orderState = "3";
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            // Toggles the receipt-type panel and reapplies the highlight for the current
            // orderState each time it is opened or closed.
            case R.id.tv_receipt_type:
                if (!isShowReceiptView) {
                    ll_search_type_container.setVisibility(View.VISIBLE);
                } else {
                    ll_search_type_container.setVisibility(View.GONE);
                }
                isShowReceiptView = !isShowReceiptView;
                updateUIByOrderState(orderState);
                break;
            case R.id.ll_search_type_container:
                // Tapping the container area outside the options closes the panel without changing
                // the filter.
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;

            //点击订单搜索
            case R.id.tv_order_date_query:
                // Only shows or hides the date and tag panel. No request is sent until tv_sure is
                // pressed.
                if (!isShowSearchDateView) {
                    ll_search_date_container.setVisibility(View.VISIBLE);
                } else {
                    ll_search_date_container.setVisibility(View.GONE);
                }
                isShowSearchDateView = !isShowSearchDateView;

                break;
            case R.id.ll_search_date_hide:
                ll_search_date_container.setVisibility(View.GONE);
                isShowSearchDateView = false;

                break;
            case R.id.tv_start_time:
                // A tap while the picker is open is ignored; each new tap otherwise builds a fresh
                // picker.
                if (null != startTimeDialog && startTimeDialog.isShowing()) {
                    return;
                }
                startTimeDialog = new TheBottomDateFilterDialog(mContext, R.style.dialog,
                        new TheBottomDateFilterDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String time) {
                                if (confirm) {
                                    // The chosen text is turned into epoch milliseconds by
                                    // DateUtil.getLongFromString and must not be later than now.
                                    if (DateUtil.getLongFromString(time) > System.currentTimeMillis()) {
                                        showToast("开始时间不能超过当前时间");
                                        return;
                                    }

                                    // With no end date yet, the start date is accepted after the
                                    // future-date check alone.
                                    if (TextUtils.isEmpty(EndDate)) {
                                        StartDate = time;
                                        tv_start_time.setText(StartDate);
                                        return;
                                    }
                                    Long longFromString = DateUtil.getLongFromString(time);
                                    Long longFromString1 = DateUtil.getLongFromString(EndDate);
                                    if (longFromString > longFromString1) {
                                        showToast("初始时间不能大于结束时间");
                                        return;
                                    }
                                    try {
                                        // The span is measured in days between the two dates. A
                                        // gap of 367 is rejected and 366 is accepted. If parsing
                                        // fails, StartDate is left unchanged and the user sees no
                                        // message.
                                        int gapCount = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(time),
                                                DateUtil.getDateForYYYY_MM_DD(EndDate));
                                        if (gapCount > 366) {
                                            Toast.makeText(mContext, "暂不支持跨度超过1年", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        StartDate = time;
                                        tv_start_time.setText(StartDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                startTimeDialog.show();
                break;

            case R.id.tv_end_time:
                // An end date can be picked only after a start date exists. The picker below still
                // checks that StartDate is not empty before comparing.
                if (TextUtils.isEmpty(StartDate)) {
                    showToast("请选择起始时间");
                    return;
                }
                if (null != endTimeDialog && endTimeDialog.isShowing()) {
                    return;
                }
                endTimeDialog = new TheBottomDateFilterDialog(mContext, R.style.dialog,
                        new TheBottomDateFilterDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String time) {
                                if (confirm) {

                                    if (DateUtil.getLongFromString(time) > System.currentTimeMillis()) {
                                        showToast("结束时间不能超过当前时间");
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(StartDate)) {
                                        Long longFromString = DateUtil.getLongFromString(StartDate);
                                        Long longFromString1 = DateUtil.getLongFromString(time);
                                        // Start later than end is refused, and the same 366-day
                                        // limit applies as for the start picker, with the two
                                        // dates in the other order.
                                        if (longFromString > longFromString1) {
                                            showToast("初始时间不能大于结束时间");
                                            return;
                                        }
                                        try {
                                            int gapCount = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate),
                                                    DateUtil.getDateForYYYY_MM_DD(time));
                                            if (gapCount > 366) {
                                                Toast.makeText(mContext, "暂不支持跨度超过1年", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            EndDate = time;
                                            tv_end_time.setText(EndDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                    // Reached only when StartDate became empty while the picker
                                    // was open. The end date is then taken without the order and
                                    // span checks.
                                    EndDate = time;
                                    tv_end_time.setText(EndDate);
                                }
                            }
                        });
                endTimeDialog.show();
                break;
            case R.id.tv_reset:
                // Restores the placeholder labels and empties both dates, orderKindList and flag,
                // then clears every tag and its style. deliveryTypeList and floorKindList keep
                // their last values until tv_sure rebuilds them, and no request is sent here.
                tv_start_time.setText("起始日期");
                tv_end_time.setText("终止日期");
                StartDate = "";
                EndDate = "";
                orderKind = "0";
                orderKindList.clear();


                isCommonOrder = false;
                //普通订单
                tv_order_type_common.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_type_common.setTextColor(Color.parseColor("#303030"));


                isCityOrder = false;
                //同城配送
                tv_order_type_city.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_type_city.setTextColor(Color.parseColor("#303030"));

                isOrderSend = false;
                tv_order_send.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_send.setTextColor(Color.parseColor("#303030"));

                isOrderPick = false;
                tv_order_pick.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_pick.setTextColor(Color.parseColor("#303030"));


                flag = "0";
                //自有仓
                isShopWareHouse = false;
                tv_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_shop.setTextColor(Color.parseColor("#303030"));

                //共享仓
                isShareWarehouse = false;
                tv_share.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_share.setTextColor(Color.parseColor("#303030"));

                isOrderSend = false;
                tv_order_send.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_send.setTextColor(Color.parseColor("#303030"));

                isOrderShop = false;
                tv_order_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_shop.setTextColor(Color.parseColor("#303030"));

                isOrderPick = false;
                tv_order_pick.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_pick.setTextColor(Color.parseColor("#303030"));

                break;

            case R.id.tv_sure:
                // Turns the pending tag booleans into the three lists that ShopOreder serialises.
                // For example, send on and shop on give deliveryTypeList ["1","3"]. The dates are
                // already in their fields, so the page-1 reload uses them too, and the panel
                // closes.
                orderKindList.clear();
                if (isCommonOrder) {
                    orderKindList.add("1");
                }
                if (isCityOrder) {
                    orderKindList.add("3");
                }

                deliveryTypeList.clear();
                if (isOrderSend) {
                    deliveryTypeList.add("1");
                }
                if (isOrderPick) {
                    deliveryTypeList.add("2");
                }
                if (isOrderShop) {
                    deliveryTypeList.add("3");
                }

                floorKindList.clear();
                if (isShareWarehouse) {
                    floorKindList.add("1");
                }
                if (isShopWareHouse) {
                    floorKindList.add("2");
                }
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                ll_search_date_container.setVisibility(View.GONE);
                isShowSearchDateView = false;
                break;
            //常规类型
            case R.id.tv_order_type_common:
                // Every tag case flips its boolean and swaps between the selected and the plain
                // background and text colour. Nothing is requested until tv_sure.
                isCommonOrder = !isCommonOrder;
                if (isCommonOrder) {
                    tv_order_type_common.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_type_common.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_type_common.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_type_common.setTextColor(Color.parseColor("#303030"));
                }
                break;
            //同城配送
            case R.id.tv_order_type_city:
                isCityOrder = !isCityOrder;
                if (isCityOrder) {
                    tv_order_type_city.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_type_city.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_type_city.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_type_city.setTextColor(Color.parseColor("#303030"));
                }
                break;

            //配送方式
            //送货上门
            case R.id.tv_order_send:
                isOrderSend = !isOrderSend;
                if (isOrderSend) {
                    tv_order_send.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_send.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_send.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_send.setTextColor(Color.parseColor("#303030"));
                }
                break;
            //客户自提
            case R.id.tv_order_pick:
                isOrderPick = !isOrderPick;
                if (isOrderPick) {
                    tv_order_pick.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_pick.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_pick.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_pick.setTextColor(Color.parseColor("#303030"));
                }
                break;
            //店铺自带
            case R.id.tv_order_shop:
                isOrderShop = !isOrderShop;
                if (isOrderShop) {
                    tv_order_shop.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_shop.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_shop.setTextColor(Color.parseColor("#303030"));
                }
                break;
            //自有仓
            case R.id.tv_shop:
                isShopWareHouse = !isShopWareHouse;
                if (isShopWareHouse) {
                    tv_shop.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_shop.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_shop.setTextColor(Color.parseColor("#303030"));
                }
                break;
            //共享仓
            case R.id.tv_share:
                isShareWarehouse = !isShareWarehouse;
                if (isShareWarehouse) {
                    tv_share.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_share.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_share.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_share.setTextColor(Color.parseColor("#303030"));
                }
                break;


            // This panel has a click listener but does nothing here, so taps on it are consumed by
            // this view and handled no further.
            case R.id.ll_search_date:
                break;

            default:
                break;
        }
    }

    /**
     * Highlights the option that matches state and sets the label on tv_receipt_type. "1" marks
     * tv_search_no_pay, "2" tv_search_all_pay, "3" tv_search_cancel_pay and "4" tv_search_has_pay.
     * Any other value leaves the colours and label unchanged.
     */
    public void updateUIByOrderState(String state) {
        if ("0".equals(state)) {
            tv_search_all.setTextColor(Color.parseColor("#0091FF"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("收款类型");
        } else if ("1".equals(state)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("未收款");
        } else if ("2".equals(state)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("已收款");
        } else if ("3".equals(state)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_receipt_type.setText("取消收款");
        } else if ("4".equals(state)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("部分收款");
        }
    }

    // handler处理函数
    public void handleMessage(Message msg) {
        // Called by MyHandler on the main thread with the result of the list request sent by
        // ShopOreder.
        switch (msg.what) {
            // A text message: stop the refresh gesture and loading dialog, then show the string
            // carried in msg.obj.
            case 6114:
                dismissLoadingDialog();
                // The gesture is finished before parsing, so the header or footer stops even if
                // the reply fails to parse.
                clearRefreshUi();
                String data = (String) msg.obj;
                showToast(data);
                break;
            case 6115:
                clearRefreshUi();
                dismissLoadingDialog();
                String resultData = (String) msg.obj;
                // A first-page reply replaces the list; any later page is appended to the rows
                // already shown.
                if (nuber == 1) {
                    orderListData.clear();
                    if (null != storestheorderadapter) {
                        storestheorderadapter.notifyDataSetChanged();
                    }
                }
                if (resultData != null) {
                    try {
                        JSONObject json = new JSONObject(resultData);
                        if (json.getString("code").equals("0")) {
                            StoresOrderListBean storesorderlistbean = BaseApplication.mGson.fromJson(resultData,
                                    StoresOrderListBean.class);
                            List<StoresOrderListBean.ResultBean> orderList = storesorderlistbean.getResult();
                            if (orderList != null) {
                                orderListData.addAll(orderList);
                            }
                            storestheorderadapter.notifyDataSetChanged();
                            // A full page of ten or more rows keeps load-more on, and a shorter
                            // page turns it off. For example, 10 rows allow another pull, while 7
                            // rows mark the end of the data.
                            if (orderList != null && orderList.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                            if (orderListData != null && orderListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed first page shows the empty view. A failed later page takes
                            // one off nuber so the next load-more asks for the same page again,
                            // and the server's "error" text is shown as a toast.
                            if (orderListData.size() == 0) {

                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber -= 1;
                            }
                            storestheorderadapter.notifyDataSetChanged();
                            String error = json.getString("error").toString();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        // A malformed reply is only logged, and the list keeps whatever state the
                        // nuber check above left it in.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from PlaceAnOrderaActivity. Result 1 reloads page 1. Result 2
        // reloads and opens another copy order for the orderId returned in data's extras, again
        // with request code 1, so copies can follow each other.
        if (requestCode == 1 && resultCode == 1) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        } else if (requestCode == 1 && resultCode == 2) {
            // 继续复制下单
            isxia = true;
            nuber = 1;
            ShopOreder(false);
            Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
            intent.putExtra("createOrderType", 3);// 复制单
            intent.putExtra("orderId", data.getExtras().getString("orderId"));
            startActivityForResult(intent, 1);
        } else if (requestCode == 11 && resultCode == 1) {
            // Request code 11 comes from BluetoothSelectActivity. A non-empty "address" is saved
            // as the printer before startPrint, which then connects or asks for print
            // confirmation.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String address = bundle.getString("address");
                if (!TextUtils.isEmpty(address)) {
                    SpUtils.setString(mContext, "print_device", address);
                    startPrint();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEvent(StoresOrderEvent event) {
        // Codes 0 and 1 reload page 1. Code 2 also opens a copy order for the id in the event
        // message, but with startActivity, so no onActivityResult follows from it.
        if (0 == event.getCode() || 1 == event.getCode()) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        } else if (2 == event.getCode()) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
            // 继续复制下单
            Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
            intent.putExtra("createOrderType", 3);// 复制单
            intent.putExtra("orderId", event.getMessage());
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueChooseEvent(BluetoothEvent event) {
        // Code 0 with JSON data carrying a BluetoothBean connects to its address quietly, with no
        // print and no toasts. A successful connection still saves the address as the printer.
        if (0 == event.getCode()) {
            String data = event.getData();
            if (null != data) {
                String address = BaseApplication.mGson.fromJson(data, BluetoothBean.class).getAddress();
                connectBlue(address, false, false);
            }
        }
    }

    /**
     * Set to true only inside connectBlue from btSocket.isConnected. It is cleared by the receiver
     * callbacks, failed checks in printData, print write errors and connection failures.
     * startPrint and connectBlue read it to decide whether to connect first.
     */
    public boolean bluetoothConnectFlag = false;

    /**
     * 蓝牙连接并打印
     *
     * @param address
     */
    public void connectBlue(String address, boolean isPrint, boolean showTag) {
        // Does nothing when the address is empty or a link is already marked as connected, so only
        // one connection attempt starts for each disconnected state.
        if (TextUtils.isEmpty(address)) {
            //地址为空
            return;
        }
        if (bluetoothConnectFlag) {
            //有链接,不需要连接
            return;
        }
        // The blocking socket connect runs on a new thread. Every dialog, toast and preference
        // change afterwards is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UUID uuid = UUID.fromString(SPP_UUID);
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    //蓝牙打印机的地址
                    btDev = adapter.getRemoteDevice(address);
                    // 停止搜索，否则连接很慢
                    adapter.cancelDiscovery();
                    //连接打印机
                    cleanBt();
                    btSocket = null;
                    btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
                    Log.i("TAG", "运行到了btSocket.connect()之前......");
                    btSocket.connect();
                    // The flag comes from the socket itself. connect throws on failure, which
                    // sends the attempt to the catch block below.
                    bluetoothConnectFlag = btSocket.isConnected();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (bluetoothConnectFlag) {
                                Log.i("TAG", "连接成功......");
                                // The address is saved only after a successful connect. It becomes
                                // the default printer for later printData taps.
                                SpUtils.setString(mContext, "print_device", address);
                                if (showTag) {
                                    showToast("已连接蓝牙打印设备");
                                }
                                // Prints right after connecting only when the caller asked for it
                                // and an order is still waiting in printOrderId.
                                if (isPrint) {
                                    if (!TextUtils.isEmpty(printOrderId)) {
                                        requestPrintData(printOrderId);
                                    }
                                }
                            } else {
                                Log.i("TAG", "连接失败......");
                                if (showTag) {
                                    showToast("连接失败");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed attempt clears the flag and the saved printer address. The next
                    // print tap therefore opens BluetoothSelectActivity again instead of retrying
                    // the same device.
                    bluetoothConnectFlag = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showTag) {
                                showToast("打印设备连接失败");
                            }
                            dismissLoadingDialog();
                            SpUtils.setString(mContext, "print_device", "");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 清空数据
     */
    private void cleanBt() {
        // PrintUtils.CloseIS runs before the socket is closed. Each step's exception is only
        // logged, and btSocket becomes null only when close succeeds.
        try {
            if (btSocket != null) {
                try {
                    PrintUtils.CloseIS();
                    btSocket.close();
                    btSocket = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前置判断，确定刷新的是上拉还是下拉
     */
    private void clearRefreshUi() {
        // Closes whichever gesture isxia points at, so the refresh header or load-more footer
        // stops spinning once a reply or error arrives.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除消息
        if (mHandler != null) {
            // Removes list replies and messages still queued, so handleMessage does not touch
            // views after the activity is destroyed.
            if (mHandler.hasMessages(6115))
                mHandler.removeMessages(6115);
            if (mHandler.hasMessages(6114))
                mHandler.removeMessages(6114);
        }
        // 参数
        if (params != null) {
            params.clear();
        }
        if (orderListData != null) {
            orderListData.clear();
        }
        // EventBus, the receiver and the static socket registered or opened during this activity's
        // life are released here.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(blueToothConnectReceiver);
        cleanBt();
    }

    /**
     * Created as a field initializer, so it already exists when initData calls ShopOreder and
     * hands it to ModelAnylize.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * A static class holding only a WeakReference, so queued messages do not keep the activity
     * alive. If the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<StoresTheOrder> mActivityReference;

        MyHandler(StoresTheOrder activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final StoresTheOrder activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
