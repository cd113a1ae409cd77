/*
 * Runs one search screen for several lists, chosen by the String extra "type" that nearly every
 * method reads again: types 1, 2, 3, 4, 6, 7, 8 and 11 each have their own list request
 * (ShopOreder, ExistingOrdersOreder, NewStoreOreder, Storelist, SpuAdapte, StoreRejected,
 * StoreReturn, getAddressBook), while 5, 9 and 10 run none. Typing in nr schedules a
 * keyword-suggestion request one second after the last change, through MyHandler; choosing a
 * suggestion, a saved record or the search button then runs UpdateType, which dispatches to the
 * current type's request. Paging state in nuber and isxia is shared by the refresh callbacks,
 * every list request and clearRefreshUi. Up to ten past keywords per type are kept as a JSON list
 * in SpUtils. For type 1 the screen also cancels, reorders, takes payment for and prints orders,
 * holding a static Bluetooth socket that a worker thread opens and bluetoothConnectFlag tracks.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.AddressBookAdapter;
import com.example.xylogistics.adapter.BackOrderAdapter;
import com.example.xylogistics.adapter.ExistingOrdersNewAdapter;
import com.example.xylogistics.adapter.NewStoresTheListAdapter;
import com.example.xylogistics.adapter.RecordWordAdapter;
import com.example.xylogistics.adapter.SearchWordAdapter;
import com.example.xylogistics.adapter.ShopAdapter;
import com.example.xylogistics.adapter.ShoplistPickAdapter;
import com.example.xylogistics.adapter.SpuAdapter;
import com.example.xylogistics.adapter.StoreRejectedNewAdapter;
import com.example.xylogistics.adapter.StoreReturnedNewAdapter;
import com.example.xylogistics.adapter.StoresTheListAdapter;
import com.example.xylogistics.adapter.StoresTheOrderAdapter;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.bean.BackOrderBean;
import com.example.xylogistics.bean.BluetoothBean;
import com.example.xylogistics.bean.BluetoothEvent;
import com.example.xylogistics.bean.ExistingOrderBean;
import com.example.xylogistics.bean.OrderReturnedBean;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.bean.SearchWordBean;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.print.BlueToothConnectReceiver;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.print.PrintUtils;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose helpers addActivity, showToast, showDialog, showLoadingDialog and
 * dismissLoadingDialog are used throughout. The activity registers with EventBus at the end of
 * onCreate and unregisters in onDestroy, so those two calls must stay paired if either moves.
 */
public class SeekActivity extends BaseActivity {
    /**
     * Its text becomes keywords through the TextWatcher installed in initDate. It is disabled and
     * unfocusable while a result list is shown, and the ll_close button enables it again.
     */
    private EditText nr;    //关键字
    private Context mContext;
    private LinearLayout layout_empty;

    /**
     * Current page, starting at 1, sent with each paged request. Refresh sets it to 1 and
     * load-more adds 1; failures step it back so the next load-more asks for the same page again.
     * Example: page 3 fails, nuber returns to 2, and the next pull asks for 3 once more.
     */
    private int nuber = 1;
    /**
     * True for a pull-to-refresh or a reset after an order action, false after a load-more.
     * clearRefreshUi uses it to choose which indicator to finish, and the onError handlers roll
     * nuber back only when it is false. Searches started by taps leave it as it was.
     */
    private boolean isxia = true;
    /**
     * Search term sent with every list and suggestion request. It is set from nr by the watcher or
     * from a tapped record or suggestion, and reset to empty when the box is cleared.
     */
    private String keywords = "";
    /**
     * Fetched again from BaseApplication.gatService() before each request; the shown calls only
     * use it to build the parameter maps that VolleyRequest posts.
     */
    private Get2Api server;  //接口服务
    private DecimalFormat df = new DecimalFormat("######0.000");
    private Map<String, String> params;

    //下拉列表相关
    private ListView order_list;
    /**
     * TAG holds the Volley tag of the most recent suggestion request and is what onDestroy
     * cancels. It stays null until searchHistory finds an endpoint for the current type.
     */
    private String TAG, URL;

    /**
     * flag and category_id are copied from the launching intent each time UpdateType runs for type
     * 6 and then passed to the product request.
     */
    private String flag = "";
    private String category_id = "";
    private String area_id = "";

    private SmartRefreshLayout mSwipeLayout;
    /**
     * The what code of the delayed suggestion message. The watcher removes any pending copy before
     * scheduling a new one, so only the last change within one second leads to a request.
     */
    private static final int HANDLER_CODE_REQUEST = 0x03E9;
    /**
     * Created at field initialisation with this activity and holds it only through a weak
     * reference.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Compiled again on each non-empty change; it matches only strings made entirely of ASCII
     * digits, and the empty string as well.
     */
    private Pattern p;
    /**
     * Suggestions returned by searchHistory and shown by wordAdapter in listView_history. It is
     * cleared whenever a search runs or the box becomes empty.
     */
    private List<String> mSearchList; //搜索关键字历史
    /**
     * Past keywords, newest first. handlerSearchList caps it at ten and persists it through
     * saveSearchRecord, and initDate restores it from the key for the current type.
     */
    private List<String> mRecordList;   //搜索记录
    private RecordWordAdapter recordAdapter;
    private SearchWordAdapter wordAdapter;

    //    历史搜索
    private LinearLayout ll_history, ll_container, ll_record;
    private LinearLayout ll_seek;  //搜索
    private LinearLayout ll_close; //删除按钮
    private LinearLayout img_back; //返回按钮
    private TextView tv_clear_history;  //清除历史
    private TextView tv_qx;  //取消
    private ListView listView_history, listView_record;
    /**
     * Raised just before nr.setText when a record or suggestion is tapped, so the watcher returns
     * without reopening the suggestion panel or scheduling a request. UpdateType lowers it again
     * after dispatching, and ll_close lowers it before clearing the box.
     */
    private boolean recordClick = false;
    private TextView tv_seek_keyword; //显示搜索关键字
    private ScrollView sl_record;

    //    商城订单相关
    private StoresTheOrderAdapter storestheorderadapter;
    private List<StoresOrderListBean.ResultBean> orderListData;

    private NewStoresTheListAdapter newstoresthelistadapter;
    //    门店、商品列表数据
    private ArrayList<HashMap<String, Object>> OrderData;
    //    取消订单
    private FinishCommomDialog cancelDialog;
    //    订单重新下单
    private FinishCommomDialog againOrderDialog;

    //    收款
    private String maxSmallMoney;
    /**
     * smallSwitch and maxSmallMoney are filled by small_switch_detail from its server response and
     * handed to PaymentDialog.setSmallMoney. payDialog reads them, so it has to run after that
     * response; the collectedMoney path keeps this order.
     */
    private String smallSwitch;
    private PaymentDialog paymentDialog;

    /**
     * Like the other per-type lists, this one is created only for its own type in initAdapter and
     * stays null for all others. Every method that touches it does so under the same type check.
     */
    private List<ExistingOrderBean.ResultEntity> existingOrderList;

    //    商品适配器
    private SpuAdapter spu;
    private ShopAdapter shop;

    //选择门店适配器
    private StoresTheListAdapter storesTheListAdapter;
    private List<StoresListBean.ResultEntity> storeListData;

    //选择门店适配器
    private ShoplistPickAdapter shoplistpickadapter;
    //    现有订单
    private ExistingOrdersNewAdapter existingOrdersNewAdapter;
    //   拒收列表

    private StoreRejectedNewAdapter rejectedNewAdapter;
    private List<StoreRejectedBean.ResultEntity> rejectedList;
    //   退货列表

    private StoreReturnedNewAdapter returnedNewAdapter;
    private List<OrderReturnedBean.ResultEntity> returnedList;
    //    通讯录
    private AddressBookAdapter addressBookAdapter;
    private List<AddressBookBean.ResultBean.DataBean> addressBookListData;
    private BackOrderAdapter backOrderAdapter;
    private List<BackOrderBean.ResultEntity> mBackOrderDataList;
    /**
     * Major class of the device most recently reported by the connection receiver. It starts at 0,
     * so the phone and computer checks in printData pass until the receiver reports a device.
     */
    private int majorDeviceClass; //蓝牙连接的设备
    /**
     * Created and registered only for type 1 through initBlue, and null otherwise; onDestroy
     * checks it before unregistering.
     */
    private  BlueToothConnectReceiver blueToothConnectReceiver;

    /**
     * The order of the init calls matters. initUI finds the views every later step uses,
     * initAdapter creates the per-type lists that the watcher from initDate and clearDataAdapter
     * touch, and initEvent wires the clicks. EventBus registration comes last, so
     * onBlueChooseEvent cannot arrive before views and adapters exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_seek);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = this;
        initUI();
        initAdapter();
        initDate();
        initEvent();
        EventBus.getDefault().register(this);
    }

    /**
     * Finds the views, connects paging to the refresh layout and hides the suggestion and result
     * panels until there is input. Reading getExtras().get("type") requires the launching intent
     * to carry a non-null type extra. The comparison uses String.equals, so the extra must be put
     * as a String: "9" matches, while the int 9 matches no branch.
     */
    public void initUI() {
        img_back = findViewById(R.id.img_back);
        nr = findViewById(R.id.nr);
        tv_qx = findViewById(R.id.tv_qx);
        ll_container = findViewById(R.id.ll_container);
        order_list = findViewById(R.id.order_list);
        layout_empty = findViewById(R.id.layout_empty);
        ll_close = findViewById(R.id.ll_close);
        ll_record = findViewById(R.id.ll_record);
        listView_record = findViewById(R.id.listView_record);
        tv_clear_history = findViewById(R.id.tv_clear_history);
        ll_history = findViewById(R.id.ll_history);     //历史搜索
        tv_seek_keyword = findViewById(R.id.tv_seek_keyword);//显示历史搜索
        listView_history = findViewById(R.id.listView_history);//搜索关键字
        ll_seek = findViewById(R.id.ll_seek);  //搜索
        sl_record = findViewById(R.id.sl_record);

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts at page 1. The success handler of the type's request then
        // clears the old rows, because nuber is 1.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {    //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isxia = true;
                nuber = 1;//下拉时默认第一页
                    UpdateType();//判断类型
            }
        });
        // Load-more asks for the next page and sets isxia to false. The response is then appended
        // instead of replacing the rows, and a failed request steps nuber back.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {    //上拉加载  跟刷新一样
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isxia = false;
                nuber += 1;
//            下拉列表判断分类
                UpdateType();
            }
        });
        // Both panels start hidden; the text watcher and the search taps decide what appears next.
        ll_history.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
        // Type 9 only changes the hint here. UpdateType has no request for it, and neither
        // initAdapter nor the row click handler does anything for it.
        if (getIntent().getExtras().get("type").equals("9")){
            nr.setHint("请输入收货人或订单号");
        }
        nr.requestFocus();
        AppUtils.setEditTextInhibitInputSpace(nr,this);
    }

    /**
     * Registers one receiver under two filters, bond-state changes and ACL disconnects, and reacts
     * through its listener. Both callbacks store the device's major class in majorDeviceClass,
     * where printData checks it later.
     */
    private void initBlue() {
        //初始化蓝牙连接监听的广播
        blueToothConnectReceiver = new BlueToothConnectReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        IntentFilter connectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mContext.registerReceiver(blueToothConnectReceiver,intentFilter);
        mContext.registerReceiver(blueToothConnectReceiver,connectFilter);

        // Which broadcast leads to onConnect and which to onDisConnect is decided inside
        // BlueToothConnectReceiver.
        blueToothConnectReceiver.setOnBleConnectListener(new BlueToothConnectReceiver.OnBleConnectListener() {
            @Override
            public void onConnect(BluetoothDevice device) {
                // Phone, computer and every other class that is not imaging clear
                // bluetoothConnectFlag. Only an imaging-class device calls connectBlue, with no
                // tip and no print, so such a device is connected without a message.
                majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", device.getName() + " == majorDeviceClass " + majorDeviceClass);

                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    connectBlue(device.getAddress(),false,false);
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    connectBlue(device.getAddress(),false,false);
                }else {
                    bluetoothConnectFlag = false;
                }
            }

            @Override
            public void onDisConnect(BluetoothDevice device) {
                // Every branch clears bluetoothConnectFlag, so any reported disconnect makes the
                // next print reconnect. Only imaging-class devices also show a toast.
                majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", device.getName() + " == majorDeviceClass " + majorDeviceClass);

                if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                    showToast("蓝牙打印设备断开连接");
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                    showToast("蓝牙打印设备断开连接");
                }else {
                    bluetoothConnectFlag = false;
                }
            }
        });

    }

    /**
     * Builds the list and adapter for the current type only and leaves the other per-type lists
     * null. Types 6, 9 and 10 get no adapter here; type 6 sets one when its first result page
     * arrives in SpuAdapte. Type 1 also registers the Bluetooth receiver before its adapter is
     * built.
     */
    public void initAdapter() {
        // OrderData is created for every type because it is shared by several of them: new stores
        // (3), the pick adapter (5), products (6), and the shop fields read when a type 10 row is
        // clicked.
        OrderData = new ArrayList<>();
        if (getIntent().getExtras().get("type").equals("1")) {
            //初始化蓝牙配置
            initBlue();
            //            商城订单
            orderListData = new ArrayList<>();
            storestheorderadapter = new StoresTheOrderAdapter(getApplication(), orderListData);
            order_list.setAdapter(storestheorderadapter);
            // The adapter reports its row buttons through this listener. Each action either opens
            // a guarded confirmation dialog or starts a request.
            storestheorderadapter.setOnItemClickListener(new StoresTheOrderAdapter.OnItemClickListener() {
                @Override
                public void cancelOrder(final String orderId) {
                    // Ignores further taps while a cancel dialog is open, so one confirmation
                    // produces one request.
                    if (cancelDialog != null && cancelDialog.isShowing()) {
                        return;
                    }
                    FinishCommomDialog.OnCloseListener listener = new FinishCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // false selects the plain cancel path in cancellationOfOrder: a
                                // toast, a reload from page 1 and a posted StoresOrderEvent.
                                cancellationOfOrder(orderId, false);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    };
                    cancelDialog = new FinishCommomDialog(SeekActivity.this, R.style.dialog, "请确认是否取消该订单？", listener);
                    cancelDialog.setTitle("提示").setPositiveButton("确认");
                    cancelDialog.show();

                }

                @Override
                public void reorder(final String orderId) {
                    if (againOrderDialog != null && againOrderDialog.isShowing()) {
                        return;
                    }
                    FinishCommomDialog.OnCloseListener listener = new FinishCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // true makes cancellationOfOrder open PlaceAnOrderaActivity and
                                // close this screen once the server has cancelled the old order.
                                cancellationOfOrder(orderId, true);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    };
                    againOrderDialog = new FinishCommomDialog(SeekActivity.this, R.style.dialog, "重新下单将取消之前订单", listener);
                    againOrderDialog.setTitle("提示").setPositiveButton("确认");
                    againOrderDialog.show();
                }

                @Override
                public void collectedMoney(String orderId, String totalMoney, String balanceMoney, String smallMoney) {
                    // Any loading dialog still open is dismissed before small_switch_detail shows
                    // its own. That request opens the payment dialog once the small-amount
                    // settings arrive.
                    dismissLoadingDialog();
                    small_switch_detail(orderId, totalMoney, balanceMoney, smallMoney);
                }

                @Override
                public void printData(final String orderId) {
                    // Checks run in order: Bluetooth support, Bluetooth enabled, the class of the
                    // last reported device, and then whether a printer address is saved under
                    // print_device. The first four checks clear bluetoothConnectFlag when they
                    // fail; the adapter check and the saved-address check send the user to the
                    // system Bluetooth settings.
                    if (!BluetoothManagerUtils.isSupportBluetooth(SeekActivity.this)) {
                        SeekActivity.this.showToast("设备不支持蓝牙");
                        bluetoothConnectFlag = false;
                        return;
                    }
                    if (!BluetoothManagerUtils.blueisenable(SeekActivity.this)) {
                        SeekActivity.this.showToast("请打开蓝牙,连接打印设备");
                        bluetoothConnectFlag = false;
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        return;
                    } else {
                        // The toasts show that these two values are treated as a phone and a
                        // computer. Printing is refused while such a device is the last one the
                        // receiver reported.
                        if (512 == majorDeviceClass) {
                            SeekActivity.this.showToast("您连接的是手机设备,请确认连接好打印设备");
                            bluetoothConnectFlag = false;
                            return;
                        } else if (256 == majorDeviceClass) {
                            SeekActivity.this.showToast("您连接的是电脑设备,请确认连接好打印设备");
                            bluetoothConnectFlag = false;
                            return;
                        }
                            // An empty print_device means no connect has succeeded yet, or the
                            // last attempt failed and connectBlue cleared the saved address.
                            if (TextUtils.isEmpty(SpUtils.getString(mContext, "print_device",""))){
                                if (!bluetoothConnectFlag) {
                                    SeekActivity.this.showToast("设备未连接,请连接打印设备");
                                    SeekActivity.this.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                }
                            }else {
                                // Stored before any connect, so a later connect or confirmation
                                // can print this order.
                                printOrderId = orderId;
                                if (!bluetoothConnectFlag){
                                    //连接设备
                                    showLoadingDialog("正在连接打印打印机", true);
                                    // Connects with isPrintData false, so a successful connect
                                    // only saves the address and shows a tip. The user taps print
                                    // again to reach the confirmation below.
                                    connectBlue(SpUtils.getString(mContext, "print_device", ""),false,true);
                                }else {
                                    // This dialog reuses the againOrderDialog field of the reorder
                                    // flow, so an open reorder dialog also blocks the print
                                    // dialog, and the other way round.
                                    if (againOrderDialog != null && againOrderDialog.isShowing()){
                                        return;
                                    }
                                    FinishCommomDialog.OnCloseListener listener = new FinishCommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                // The link may drop while the dialog is open. In
                                                // that case connectBlue reconnects with isPrintData
                                                // true and prints printOrderId once connected;
                                                // otherwise the data is requested and printed at
                                                // once.
                                                if (!bluetoothConnectFlag){
                                                    //连接设备
                                                    connectBlue(SpUtils.getString(mContext, "print_device", ""),true,true);
                                                }else {
                                                    //打印数据
                                                    requestPrintData(printOrderId);
                                                }
                                                dialog.dismiss();
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    };
                                    againOrderDialog = new FinishCommomDialog(SeekActivity.this, R.style.dialog, "请确认是否打印报表", listener);
                                    againOrderDialog.setTitle("提示").setPositiveButton("确认");
                                    againOrderDialog.show();
                                }

                            }
                        }
                }
            });
        } else if (getIntent().getExtras().get("type").equals("2")) {
            //    现有订单
            existingOrderList = new ArrayList<>();
            // ExistingOrdersOreder later calls setEditItem(false) on this adapter before each
            // refresh of the list.
            existingOrdersNewAdapter = new ExistingOrdersNewAdapter(this, existingOrderList);
            order_list.setAdapter(existingOrdersNewAdapter);
        } else if (getIntent().getExtras().get("type").equals("3")) {
            //            新门店
            newstoresthelistadapter = new NewStoresTheListAdapter(this, OrderData);
            order_list.setAdapter(newstoresthelistadapter);
        } else if (getIntent().getExtras().get("type").equals("4")) {
            storeListData = new ArrayList<>();
            storesTheListAdapter = new StoresTheListAdapter(getApplication(), storeListData);
            order_list.setAdapter(storesTheListAdapter);
        } else if (getIntent().getExtras().get("type").equals("5")) {
            // Type 5 shares OrderData with a pick adapter, but UpdateType runs no request for it,
            // so this list only changes when clearDataAdapter empties it.
            shoplistpickadapter = new ShoplistPickAdapter(getApplication(), OrderData);
            order_list.setAdapter(shoplistpickadapter);
        } else if (getIntent().getExtras().get("type").equals("6")) {

        } else if (getIntent().getExtras().get("type").equals("7")) {
            rejectedList = new ArrayList<>();
            rejectedNewAdapter = new StoreRejectedNewAdapter(this, rejectedList);
            order_list.setAdapter(rejectedNewAdapter);
        } else if (getIntent().getExtras().get("type").equals("8")) {
            returnedList = new ArrayList<>();
            returnedNewAdapter = new StoreReturnedNewAdapter(this, returnedList);
            order_list.setAdapter(returnedNewAdapter);
        } else if (getIntent().getExtras().get("type").equals("9")) {
        }else if (getIntent().getExtras().get("type").equals("10")){}
        else if (getIntent().getExtras().get("type").equals("11")) {
            addressBookListData = new ArrayList<>();
            addressBookAdapter = new AddressBookAdapter(this, addressBookListData);
            // Set for search results only; what the flag hides is decided inside
            // AddressBookAdapter.
            addressBookAdapter.setCatalogHide(true);
            order_list.setAdapter(addressBookAdapter);
        }
    }

    /**
     * Restores the saved keyword records for this type, sizes their ListView to the record count,
     * and installs the watcher that drives suggestions. mSearchList and wordAdapter must exist
     * before the watcher is added, because its empty-input branch clears them.
     */
    public void initDate() {
        ll_history.setVisibility(View.GONE);
//        初始化用户搜索数据
        mSearchList = new ArrayList<>();
        wordAdapter = new SearchWordAdapter(this, mSearchList);
        listView_history.setAdapter(wordAdapter);
//        初始化适配器,历史记录
        mRecordList = new ArrayList<>();
        // Records are stored as a JSON array of strings. An empty stored value skips parsing and
        // leaves the list empty; the parse has no try, so a stored value of another shape would
        // throw here.
        String record = getSearchRecord();
        if (!TextUtils.isEmpty(record)) {
            List<String> strings = BaseApplication.mGson.fromJson(record, new TypeToken<List<String>>() {
            }.getType());
            mRecordList.addAll(strings);
        }
        recordAdapter = new RecordWordAdapter(this, mRecordList);
        listView_record.setAdapter(recordAdapter);
        // Height is set from the item count through UiStartUtil; handlerSearchList repeats this
        // after every change to the records.
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(listView_record, mRecordList.size());

//        有历史记录时才显示记录区域
        if (mRecordList.size() > 0) {
            sl_record.setVisibility(View.VISIBLE);
            ll_record.setVisibility(View.VISIBLE);
        } else {
            ll_record.setVisibility(View.GONE);
            sl_record.setVisibility(View.GONE);
        }
        //监听输入框
        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by a record or suggestion tap is not treated as typing, so panels and
                // the pending request stay as that tap left them.
                if (recordClick) {
                    return;
                }
                keywords = s.toString();
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
                ll_history.setVisibility(View.VISIBLE);
                tv_seek_keyword.setText(keywords);
                ll_seek.setVisibility(View.VISIBLE);
                ll_close.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.VISIBLE);
                // Cancels the pending suggestion request first, so emptying the box or shortening
                // it to a short number also drops a request that is still waiting.
                if (mHandler.hasMessages(HANDLER_CODE_REQUEST)) {
                    mHandler.removeMessages(HANDLER_CODE_REQUEST);
                }
                // Empty input hides the suggestions and the search button and clears the results
                // through clearDataAdapter. The records panel stays hidden by the lines above, and
                // ll_close shows it again.
                if (TextUtils.isEmpty(keywords)) {
                    keywords = "";
                    ll_history.setVisibility(View.GONE);
                    ll_seek.setVisibility(View.GONE);
                    mSearchList.clear();
                    wordAdapter.notifyDataSetChanged();
                    clearDataAdapter();
                } else {
                    // 纯数字且少于4位时不请求
                    p = Pattern.compile("[0-9]*");
                    // Keywords made only of digits and shorter than four characters send no
                    // request: "123" returns here, while "1234" and "12a" both schedule one. Empty
                    // text never gets here because of the branch above.
                    if (p.matcher(keywords).matches()) {
                        if (keywords.length() < 4) {
                            return;
                        }
                    }
                    // Delays the suggestion request by 1000 ms. MyHandler then calls
                    // handleMessage, which sets nuber to 1 and runs searchHistory.
                    mHandler.sendEmptyMessageDelayed(HANDLER_CODE_REQUEST, 1000);

                }
            }
        });
    }


    /**
     * Wires every click. The order_list handler branches on type either to open a detail screen or
     * to return the tapped row to the caller.
     */
    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
//        清除搜索记录
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an empty string is saved, getSearchRecord returns empty on the next start
                // and initDate skips parsing. All four panels are hidden, so only the input bar
                // stays visible.
                mRecordList.clear();
                recordAdapter.notifyDataSetChanged();
                saveSearchRecord("");
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        });
//        删除
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the box for new input. recordClick is lowered first so that setText("")
                // passes through the watcher, which cancels any pending request and clears the
                // result list. The records panel is shown after setText because the watcher hides
                // it.
                recordClick = false;
                nr.setEnabled(true);
                nr.setFocusable(true);
                nr.setFocusableInTouchMode(true);
                tv_qx.setVisibility(View.VISIBLE);
                nr.setText("");
                ll_close.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_record.setVisibility(View.VISIBLE);
                sl_record.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.GONE);
            }
        });
//        搜索
        ll_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs a search from page 1 for the current keywords: records the keyword, locks
                // the box, then dispatches by type. isxia is left unchanged, so clearRefreshUi
                // finishes whichever indicator the last paging action used.
                nuber = 1;
                handlerSearchList();
                nr.setEnabled(false);
                nr.setFocusable(false);
                UpdateType();
            }
        });

//        历史记录列表
        listView_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record text becomes the keyword, and recordClick is raised before nr.setText
                // so the watcher does not reopen suggestions. This path does not call
                // handlerSearchList, so the tapped record keeps its place in the list.
                keywords = mRecordList.get(position);
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_container.setVisibility(View.VISIBLE);
                tv_seek_keyword.setText(keywords);
                ll_close.setVisibility(View.VISIBLE);
                tv_qx.setVisibility(View.GONE);
                img_back.setVisibility(View.VISIBLE);
                recordClick = true;
                nuber = 1;
                nr.setText(keywords);
                nr.setEnabled(false);
                nr.setFocusable(false);
                UpdateType();
            }
        });

        //历史搜索
        listView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion is searched the same way as a typed keyword. Through
                // handlerSearchList it is also moved to the top of the saved records.
                keywords = mSearchList.get(position);
                recordClick = true;
                nuber = 1;
                nr.setText(keywords);
                nr.setEnabled(false);
                nr.setFocusable(false);
                hideSoftInput();
                handlerSearchList();
                UpdateType();
            }
        });
//        下拉列表点击
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each type maps the tapped row to a different action. position indexes the same
                // list that the type's adapter shows, so that list must be non-null for the type.
                if (getIntent().getExtras().get("type").equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderListData.get(position).getOrderId());
                    UiStartUtil.getInstance().startToActivity(mContext, StoresTheOrderDetailsActivity.class, bundle);

                } else if (getIntent().getExtras().get("type").equals("2")) {
//                    订单详情
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", existingOrderList.get(position).getOrderId() + "");
                    // createOrderType 2 is what PlaceAnOrderaActivity receives for an existing
                    // order; cancellationOfOrder passes 3 for a reorder.
                    bundle.putInt("createOrderType", 2);
                    UiStartUtil.getInstance().startToActivity(mContext, PlaceAnOrderaActivity.class, bundle);
                } else if (getIntent().getExtras().get("type").equals("3")) {
//                   新门店
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", OrderData.get(position).get("shopId").toString());
                    UiStartUtil.getInstance().startToActivity(mContext, NewStoreDetailsAcitvity.class, bundle);
                } else if (getIntent().getExtras().get("type").equals("4")) {
//                  选择门店
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", storeListData.get(position).getShopId());
                    bundle.putString("type", storeListData.get(position).getType());
                    UiStartUtil.getInstance().startToActivity(mContext, StorelistDetailsAcitvity.class, bundle);
                } else if (getIntent().getExtras().get("type").equals("5")) {
                } else if (getIntent().getExtras().get("type").equals("6")) {
//                   选择商品
                    Intent intent = new Intent(mContext, AddSpuActivity.class);
                    // Returns the tapped product row to the caller with result code 10 and closes.
                    // The component set on the Intent plays no part in setResult; only its extras
                    // reach the caller.
                    intent.putExtra("OrderData", OrderData.get(position));
                    setResult(10, intent);
                    finish();

                }  else if (getIntent().getExtras().get("type").equals("7")) {
//                    拒收
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", rejectedList.get(position).getOrderId() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, StoreRejectedDetailsActivity.class, bundle);
                } else if (getIntent().getExtras().get("type").equals("8")) {
//                    退货
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", returnedList.get(position).getOrderId() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, StoreReturnDetailsActivity.class, bundle);
                }else if (getIntent().getExtras().get("type").equals("9")) {

                }
                else if (getIntent().getExtras().get("type").equals("10")) {
                    // Returns the shop's shopId, shopName, shopContact, shopTel and shopAddress
                    // with result code 1 and closes. Each key must be present in the row, because
                    // toString on a missing value throws.
                    Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                    intent.putExtra("shopId", OrderData.get(position).get("shopId").toString());
                    intent.putExtra("shopName", OrderData.get(position).get("shopName").toString());
                    intent.putExtra("shopContact", OrderData.get(position).get("shopContact").toString());
                    intent.putExtra("shopTel", OrderData.get(position).get("shopTel").toString());
                    intent.putExtra("shopAddress", OrderData.get(position).get("shopAddress").toString());
                    setResult(1, intent);
                    finish();
                } else if (getIntent().getExtras().get("type").equals("11")) {
                    Bundle bundle = new Bundle();
                    // Sends the whole entry as Gson JSON under jsonData, including the letter that
                    // getAddressBook copied into it.
                    String dataString = BaseApplication.mGson.toJson(addressBookListData.get(position));
                    bundle.putString("jsonData", dataString);
                    Intent intent = new Intent(mContext, AddressBookDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });


    }


    //    处理关键字
    public void handlerSearchList() {
        // Switches to the result view and moves keywords to the top of mRecordList. Example with
        // ten records and a new keyword: no duplicate is removed, the last record is dropped to
        // leave nine, and the keyword is inserted to make ten. If the keyword was already at index
        // 5, that copy is removed first, no trim happens, and it is inserted again at the top.
        ll_record.setVisibility(View.GONE);
        sl_record.setVisibility(View.GONE);
        ll_history.setVisibility(View.GONE);
        ll_container.setVisibility(View.VISIBLE);
        tv_seek_keyword.setText(keywords);
        ll_close.setVisibility(View.VISIBLE);
        tv_qx.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);

        //        0. 清除重复的关键词
        for (int i = 0; i < mRecordList.size(); i++) {
            String string = mRecordList.get(i);
            if (string.equals(keywords)) {
                // remove(Object) drops the first equal entry, and the break stops the loop before
                // the shifted indices matter.
                mRecordList.remove(keywords);
                break;
            }
        }
        //        1. 先做是否超过10个的判断

        if (mRecordList.size() >= 10) {
            mRecordList.remove(mRecordList.size() - 1);
        }
        //        2. 不管是否重复，都添加置顶
        mRecordList.add(0, keywords);
        recordAdapter.notifyDataSetChanged();
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(listView_record, mRecordList.size());
//        3.保存这个集合
        saveSearchRecord(BaseApplication.mGson.toJson(mRecordList));
//        清除搜索数据集合
        mSearchList.clear();
        wordAdapter.notifyDataSetChanged();
    }

    //    保存历史记录
    public void saveSearchRecord(String data) {
        // Each type has its own preferences key, "record_history_" followed by the type, so
        // histories never mix. Type 10, and any type not listed, stores nothing.
        if (getIntent().getExtras().get("type").equals("1")) {
//            商城订单
            SpUtils.setString(this, "record_history_1", data);
        } else if (getIntent().getExtras().get("type").equals("2")) {
//            现有订单
            SpUtils.setString(this, "record_history_2", data);
        } else if (getIntent().getExtras().get("type").equals("3")) {
//            新门店
            SpUtils.setString(this, "record_history_3", data);
        } else if (getIntent().getExtras().get("type").equals("4")) {
//            选择门店
            SpUtils.setString(this, "record_history_4", data);
        } else if (getIntent().getExtras().get("type").equals("5")) {
//            门店
            SpUtils.setString(this, "record_history_5", data);
        } else if (getIntent().getExtras().get("type").equals("6")) {
//            商品
            SpUtils.setString(this, "record_history_6", data);
        } else if (getIntent().getExtras().get("type").equals("7")) {
//            拒收
            SpUtils.setString(this, "record_history_7", data);
        } else if (getIntent().getExtras().get("type").equals("8")) {
//            退货
            SpUtils.setString(this, "record_history_8", data);
        } else if (getIntent().getExtras().get("type").equals("9")) {
//           退货选择
            SpUtils.setString(this, "record_history_9", data);
        }else if (getIntent().getExtras().get("type").equals("10")) {
        } else if (getIntent().getExtras().get("type").equals("11")) {
//           通讯录
            SpUtils.setString(this, "record_history_11", data);
        } else if (getIntent().getExtras().get("type").equals("12")) {
//           退货选择
            SpUtils.setString(this, "record_history_12", data);
        }
    }

    //    获取搜索记录
    public String getSearchRecord() {
        // Uses the same keys as saveSearchRecord and returns an empty string for type 10 or any
        // type not listed, which initDate treats as having no records.
        String string = "";
        if (getIntent().getExtras().get("type").equals("1")) {
//            商城订单
            string = SpUtils.getString(this, "record_history_1", "");
        } else if (getIntent().getExtras().get("type").equals("2")) {
//            现有订单
            string = SpUtils.getString(this, "record_history_2", "");
        } else if (getIntent().getExtras().get("type").equals("3")) {
//            新门店
            string = SpUtils.getString(this, "record_history_3", "");
        } else if (getIntent().getExtras().get("type").equals("4")) {
//            选择门店
            string = SpUtils.getString(this, "record_history_4", "");
        } else if (getIntent().getExtras().get("type").equals("5")) {
//            门店
            string = SpUtils.getString(this, "record_history_5", "");
        } else if (getIntent().getExtras().get("type").equals("6")) {
//            商品
            string = SpUtils.getString(this, "record_history_6", "");
        } else if (getIntent().getExtras().get("type").equals("7")) {
//            拒收
            string = SpUtils.getString(this, "record_history_7", "");
        } else if (getIntent().getExtras().get("type").equals("8")) {
//            退货
            string = SpUtils.getString(this, "record_history_8", "");
        } else if (getIntent().getExtras().get("type").equals("9")) {
//           退货选择
            string = SpUtils.getString(this, "record_history_9", "");
        } else if (getIntent().getExtras().get("type").equals("10")) {
        } else if (getIntent().getExtras().get("type").equals("11")) {
//           通讯录
            string = SpUtils.getString(this, "record_history_11", "");
        } else if (getIntent().getExtras().get("type").equals("12")) {
//           退货选择
            string = SpUtils.getString(this, "record_history_12", "");
        }
        return string;
    }


    //搜索历史，下拉列表
    public void searchHistory() {
        // Only types 1, 2, 3, 4, 7 and 11 have a suggestion endpoint. For every other type URL
        // stays empty and the method returns before touching the suggestion list. The request
        // passes the keyword with "10" and "1" to server.search.
        String URL = "";
        if (getIntent().getExtras().get("type").equals("1")) {
            //1. 商城订单
            URL = ConstantsUrl.SALE_ORDER_SEARCH;
            // Each branch also stores its tag in the TAG field, under which onDestroy cancels
            // requests.
            TAG = "sale_order_search";
        } else if (getIntent().getExtras().get("type").equals("2")) {
            //        现有订单
            URL = ConstantsUrl.SHOPPING_ORDER_SEARCH;
            TAG = "shopping_order_search";
        } else if (getIntent().getExtras().get("type").equals("3")) {
            //        新门店
            URL = ConstantsUrl.TEMP_SHOP_SEARCH;
            TAG = "temp_shop_search";
        } else if (getIntent().getExtras().get("type").equals("4")) {
            //        门店
            URL = ConstantsUrl.SHOP_SEARCH_V3;
            TAG = "shop_search_v3";

        } else if (getIntent().getExtras().get("type").equals("7")) {
            //        拒收
            URL = ConstantsUrl.REFUSE_ORDER_SEARCH;
            TAG = "refuse_order_search";
        } else if (getIntent().getExtras().get("type").equals("11")) {
            //        通讯录
            URL = ConstantsUrl.MOBILE_BOOK_SEARCH;
            TAG = "mobile_book_search";
        }
        if (TextUtils.isEmpty(URL)) {
            return;
        }
        // Old suggestions are cleared when the request is sent. New ones are added only when the
        // response's code is "0".
        mSearchList.clear();
        wordAdapter.notifyDataSetChanged();
        server = BaseApplication.gatService();
        Map<String, String> map = server.search(keywords, "10", "1");
        VolleyRequest.requestPost(getApplication(), URL, TAG, map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        // Any other code, and any JSON parse error, leaves the list empty.
                        // dismissLoadingDialog runs after the try in both cases.
                        if (code.equals("0")) {
                            SearchWordBean bean = BaseApplication.mGson.fromJson(result, SearchWordBean.class);
                            mSearchList.addAll(bean.getResult());
                            wordAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    清除数据列表
    public void clearDataAdapter() {
        // Empties the current type's list and hides both the result list and the empty view, so
        // neither is shown until the next search. Types 6, 9 and 10 are left untouched.
        if (getIntent().getExtras().get("type").equals("1")) {
            //1. 商城订单
            orderListData.clear();
            storestheorderadapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().get("type").equals("2")) {
            //        现有订单
            existingOrderList.clear();
            existingOrdersNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);

        } else if (getIntent().getExtras().get("type").equals("3")) {
            //        新门店
            OrderData.clear();
            newstoresthelistadapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);

        } else if (getIntent().getExtras().get("type").equals("4")) {
            //        门店
            storeListData.clear();
            storesTheListAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().get("type").equals("5")) {
            OrderData.clear();
            shoplistpickadapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().get("type").equals("6")) {

        } else if (getIntent().getExtras().get("type").equals("7")) {
            //        拒收
            rejectedList.clear();
            rejectedNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().get("type").equals("8")) {
            //        退货
            returnedList.clear();
            returnedNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().get("type").equals("9")) {
        }else if (getIntent().getExtras().get("type").equals("10")) {
        } else if (getIntent().getExtras().get("type").equals("11")) {
            addressBookListData.clear();
            addressBookAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        }
    }

    //下拉列表添加数据修改

    public void UpdateType() {
        // Dispatches to the current type's request using nuber and keywords as they stand, so
        // callers must set nuber first. recordClick is lowered at the end, after dispatch, so the
        // next typed change goes through the watcher again.
        if (getIntent().getExtras().get("type").equals("1")) {
            //1. 商城订单
            ShopOreder();
        } else if (getIntent().getExtras().get("type").equals("2")) {
            //        现有订单
            ExistingOrdersOreder();
        } else if (getIntent().getExtras().get("type").equals("3")) {
            //        新门店
            NewStoreOreder();
        } else if (getIntent().getExtras().get("type").equals("4")) {
            //        门店
            Storelist();
        } else if (getIntent().getExtras().get("type").equals("5")) {
        } else if (getIntent().getExtras().get("type").equals("6")) {
            //        商品
            flag = getIntent().getExtras().get("flag").toString();
            // Both extras are read only for type 6 and must be present, because toString on a
            // missing one throws.
            category_id = getIntent().getExtras().get("category_id").toString();
            SpuAdapte();
        } else if (getIntent().getExtras().get("type").equals("7")) {
            //        拒收
            StoreRejected();
        } else if (getIntent().getExtras().get("type").equals("8")) {
            //        退货
            StoreReturn();
        } else if (getIntent().getExtras().get("type").equals("9")) {

        }else if (getIntent().getExtras().get("type").equals("10")) {
        } else if (getIntent().getExtras().get("type").equals("11")) {
            //        通讯录
            getAddressBook();

        }
        recordClick = false;
    }


    /**
     * Posts the keyword and page for type 1. On success page 1 replaces the rows and later pages
     * are appended. Paging stops when a page brings fewer than ten rows; for example, page 2 with
     * seven rows sets no more data.
     */
    public void ShopOreder() {//商城订单
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_put_order_list(keywords, "", "", nuber + "", "0", "0", "0", "0", "0", "0");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PUT_ORDER_LIST, "counterman_put_order_list_seek", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                // The rows are cleared before parsing, so a failed page-1 response still leaves an
                // empty list.
                if (nuber == 1) {
                    orderListData.clear();
                    if (storestheorderadapter != null) {
                        storestheorderadapter.notifyDataSetChanged();
                    }
                }
                try {
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            StoresOrderListBean bean = BaseApplication.mGson.fromJson(result, StoresOrderListBean.class);
                            // A null result list adds nothing; the empty view then appears only if
                            // no rows remain.
                            List<StoresOrderListBean.ResultBean> result1 = bean.getResult();
                            if (result1 != null) {
                                orderListData.addAll(result1);
                            }
                            storestheorderadapter.notifyDataSetChanged();
                            if (orderListData != null && orderListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            // Ten is treated as the page size: a full page keeps load-more
                            // enabled.
                            if (result1 != null && result1.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            // A non-zero code on an empty list shows the empty view. On a
                            // non-empty list it means the requested page failed, so nuber steps
                            // back and the next load-more asks for that page again.
                            if (orderListData.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber -= 1;
                            }
                            storestheorderadapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                // Only a load-more past page 1 steps back; a refresh stays on page 1.
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
            }
        });
    }


    //    重新下单/取消订单
    public void cancellationOfOrder(final String orderId, final boolean isReorder) {
        // Both actions cancel the order on the server; a reorder is a cancel followed by opening
        // PlaceAnOrderaActivity. The loading dialog shown here is dismissed in both callbacks.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            if (isReorder) {
                                //重新下单
                                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                                intent.putExtra("createOrderType", 3);
                                intent.putExtra("orderId", orderId);
                                // The order screen gets createOrderType 3 and the old orderId. A
                                // StoresOrderEvent with code 1 is posted to EventBus, and then
                                // this screen closes.
                                startActivityForResult(intent, 1);
                                EventBus.getDefault().post(new StoresOrderEvent(1, "重新下单"));
                                finish();
                            } else {
                                //取消订单
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                // Reloads from page 1 with isxia set to true, so the refresh
                                // indicator is the one finished and the list is replaced, not
                                // appended.
                                nuber = 1;
                                isxia = true;
                                ShopOreder();//重新调用界面方法
                                EventBus.getDefault().post(new StoresOrderEvent(1, "订单取消成功"));
                            }
                        } else {
                            // A non-zero code shows the server's error text in a dialog that the
                            // confirm button closes.
                            String error = json.getString("error").toString();
                            new CommomDialog(mContext, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示").show();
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
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param orderId     订单id
     * @param totalMoney  需要收款的总金额
     * @param balanceMoney 剩余收款金额
     * @param smallMoney   小单金额
     */
    public void small_switch_detail(final String orderId, final String totalMoney, final String balanceMoney, final String smallMoney) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Posts an empty parameter map. The response carries the small-amount switch and maximum,
        // which are stored in fields before payDialog opens.
        Map<String, String> map = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.SMALL_SWITCH_DETAIL, "small_switch_detail", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                if (result != null) {
                    try {
                        SmallSwitchBean bean = BaseApplication.mGson.fromJson(result, SmallSwitchBean.class);
                        // Only code 0 leads on to payDialog; any other code shows the server's
                        // error, and a parse failure is logged with no dialog at all.
                        if (bean.getCode() == 0) {
                            maxSmallMoney = bean.getResult().getMaxSmallMoney();
                            smallSwitch = bean.getResult().getSmallSwitch();
                            payDialog(orderId, totalMoney, balanceMoney, smallMoney);

                        } else {
                            String error = bean.getError();
                            showDialog(error, true);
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
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops with a toast when balanceMoney parses to zero, for example "0" or "0.00". Text that
     * does not parse is logged, and the dialog still opens. A dialog already showing blocks a
     * second one. allMoney and balanceMoney go to PaymentDialog, and the small-amount fields set
     * by small_switch_detail go through setSmallMoney.
     */
    public void payDialog(final String orderId, String allMoney, final String balanceMoney, final String smallMoney) {
        try {
            double aDouble = Double.parseDouble(balanceMoney);
            if (aDouble == 0) {
                showToast("剩余收款金额为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (paymentDialog != null && paymentDialog.isShowing()) {
            return;
        }
        PaymentDialog.OnCloseListener confirmlistener = new PaymentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String pay_type_id, String pay_money, String small_money, String pay_remark, String order) {

                if (confirm) {
                    // The payment type, amount, small amount, remark and order value chosen in the
                    // dialog are passed unchanged to Confirmreceipt.
                    Confirmreceipt(orderId, pay_type_id, pay_money, small_money, pay_remark, order);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        };
        paymentDialog = new PaymentDialog(mContext, R.style.dialog, true, allMoney, balanceMoney, confirmlistener);
        paymentDialog.setSmallMoney(smallSwitch, smallMoney, maxSmallMoney);
        paymentDialog.show();
    }

    /**
     * 收款
     */
    public void Confirmreceipt(String orderId, String pay_type_id, String pay_money, String small_money, String pay_remark, String order) {
        // Posts the payment. On code "0" it reloads type 1 from page 1 and posts a
        // StoresOrderEvent; otherwise it shows the server's error text. Network failures only show
        // a toast.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.put_pay(orderId, pay_type_id, pay_money, small_money, pay_remark, order);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PUT_PAY, "put_pay", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            Toast.makeText(getApplication(), "已收款成功！", Toast.LENGTH_SHORT).show();
                            nuber = 1;
                            isxia = true;
                            ShopOreder();
                            EventBus.getDefault().post(new StoresOrderEvent(1, "收款成功"));
                        } else {
                            String error = json.getString("error").toString();
                            showDialog(error, true);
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
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 现有订单
     */
    public void ExistingOrdersOreder() {
        // Uses the same paging scheme as ShopOreder on server.get_shopping_order. A Gson failure
        // or a null result list is caught, and the empty view is shown only when nothing had been
        // loaded.
        server = BaseApplication.gatService();
        Map<String, String> map = server.get_shopping_order(nuber + "", keywords);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GET_SHOPPING_ORDER, "get_shopping_order", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if (nuber == 1) {
                    existingOrderList.clear();
                }
                if (result != null) {
                    try {
                        ExistingOrderBean bean = BaseApplication.mGson.fromJson(result, ExistingOrderBean.class);
                        if (bean.getCode() == 0) {
                            List<ExistingOrderBean.ResultEntity> result1 = bean.getResult();
                            existingOrderList.addAll(result1);
                            // Applied on every successful page, before the adapter is told that
                            // the data changed.
                            existingOrdersNewAdapter.setEditItem(false);
                            existingOrdersNewAdapter.notifyDataSetChanged();
                            if (result1 != null && result1.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }

                            if (existingOrderList != null && existingOrderList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (existingOrderList.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                showToast(bean.getError());
                            } else {
                                nuber -= 1;
                            }
                            existingOrdersNewAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (existingOrderList != null && existingOrderList.size() == 0) {
                            ll_history.setVisibility(View.GONE);
                            ll_record.setVisibility(View.GONE);
                            sl_record.setVisibility(View.GONE);
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                        existingOrdersNewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //    新门店
    public void NewStoreOreder() {
        // Builds one HashMap per store from the result array. A missing key throws a
        // JSONException, which is caught: rows parsed before it stay, and the rest of that page is
        // dropped. On code "0" the result view is shown even when the array is empty.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_temp_shop_list_v2(keywords, nuber + "", "0");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_TEMP_SHOP_LIST_V2, "counterman_temp_shop_list_v2", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if (nuber == 1) {
                    OrderData.clear();
                    newstoresthelistadapter.notifyDataSetChanged();
                }
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {

                            // Each object must hold shopName, shopTel, shopId, shopAddress,
                            // check_state, shopImage and shopContact as strings; the adapter and
                            // the type 3 click read them from the map.
                            JSONArray jsonArray = json.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("shopName", jsonArray.getJSONObject(i).getString("shopName"));

                                map.put("shopTel", jsonArray.getJSONObject(i).getString("shopTel"));
                                map.put("shopId", jsonArray.getJSONObject(i).getString("shopId"));

                                map.put("shopAddress", jsonArray.getJSONObject(i).getString("shopAddress"));
                                map.put("check_state", jsonArray.getJSONObject(i).getString("check_state"));

                                map.put("shopImage", jsonArray.getJSONObject(i).getString("shopImage"));
                                map.put("shopContact", jsonArray.getJSONObject(i).getString("shopContact"));
                                OrderData.add(map);
                            }
                            newstoresthelistadapter.notifyDataSetChanged();
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            // Ten or more rows keeps load-more open; fewer marks the end.
                            if (jsonArray.length() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }

                        } else {
                            if (OrderData.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber -= 1;
                            }
                            newstoresthelistadapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选择商铺
    public void Storelist() {
        // Posts the keyword, "10" and the page to the shop list endpoint and appends
        // StoresListBean rows. A null result list throws inside the try and leaves the rows
        // unchanged. On code "0" the result view is shown whatever the row count.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_shop_list_v2(keywords, "10", nuber + "", "0", "0", "", "0");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_SHOP_LIST, "COUNTERMAN_SHOP_LIST", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if (nuber == 1) {
                    storeListData.clear();
                    storesTheListAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            StoresListBean bean = BaseApplication.mGson.fromJson(result, StoresListBean.class);
                            List<StoresListBean.ResultEntity> result1 = bean.getResult();
                            storeListData.addAll(result1);
                            storesTheListAdapter.notifyDataSetChanged();
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            int i = nuber;
                            if (result1.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }

                        } else {
                            if (storeListData.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber -= 1;
                            }
                            storesTheListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    商品搜索
    public void SpuAdapte() {
        // Builds one HashMap per product, with the product fields as strings and two selection
        // defaults, pitch and selectProduct, both "0". flag and category_id come from the intent
        // through UpdateType.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_product_list_info("", nuber + "", keywords, flag, category_id, "", "2", "1", "3");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PRODUCT_LIST_INFO, "counterman_product_list_info", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if (nuber == 1) {
                    OrderData.clear();
                }
                try {
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");

                        if (code.equals("0")) {
                            JSONArray jsonArray = json.getJSONArray("result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("productPrice", jsonArray.getJSONObject(i).getString("productPrice"));
                                map.put("productModel", jsonArray.getJSONObject(i).getString("productModel"));
                                map.put("barcode", jsonArray.getJSONObject(i).getString("barcode"));
                                map.put("units_change", jsonArray.getJSONObject(i).getString("units_change"));
                                map.put("productStock", jsonArray.getJSONObject(i).getString("productStock"));
                                map.put("productName", jsonArray.getJSONObject(i).getString("productName"));
                                map.put("productImage", jsonArray.getJSONObject(i).getString("productImage"));
                                map.put("productWeight", jsonArray.getJSONObject(i).getString("productWeight"));
                                map.put("productStandard", jsonArray.getJSONObject(i).getString("productStandard"));
                                map.put("productUom", jsonArray.getJSONObject(i).getString("productUom"));
                                map.put("productVolume", jsonArray.getJSONObject(i).getString("productVolume"));
                                map.put("productId", jsonArray.getJSONObject(i).getString("productId"));
                                map.put("pitch", "0");//选择件数

                                // result_units is kept twice: wrapped as an object string, so an
                                // empty array becomes {"result_units":[]}, and as the bare array
                                // string in result_units_json.
                                map.put("result_units", "{\"result_units\":" + jsonArray.getJSONObject(i).getJSONArray("result_units") + "}");
                                map.put("result_units_json", jsonArray.getJSONObject(i).getJSONArray("result_units").toString());

                                map.put("selectProduct", "0");   //默认没选择

                                OrderData.add(map); //这里的map是把Map<>数据往ArrayList<HashMap<>>容器中添加
                            }
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            // On page 1 a new SpuAdapter over OrderData replaces the list's
                            // adapter; this is the only place where type 6 gets one.
                            if (nuber == 1) {
                                spu = new SpuAdapter(getApplication(), OrderData);
                                order_list.setAdapter(spu);
                            }

                            if (jsonArray.length() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if (OrderData.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                String error = json.getString("error").toString();
                            } else {
                                nuber -= 1;
                            }
                            spu.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //   拒收
    public void StoreRejected() {
        // Uses the same paging as the other lists on server.counterman_refuse_order_list_v2, with
        // the keyword, "10" and the page. A parse failure shows the empty view only when nothing
        // was loaded.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_refuse_order_list_v2(keywords, "10", nuber + "", "", "", "0");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_REFUSE_ORDER_LIST_V2, "counterman_refuse_order_list_v2", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                if (nuber == 1) {
                    rejectedList.clear();
                    rejectedNewAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                        StoreRejectedBean bean = BaseApplication.mGson.fromJson(result, StoreRejectedBean.class);
                        if (bean.getCode() == 0) {
                            List<StoreRejectedBean.ResultEntity> result1 = bean.getResult();
                            rejectedList.addAll(result1);
                            rejectedNewAdapter.notifyDataSetChanged();
                            if (rejectedList != null && rejectedList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            if (result1 != null && result1.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if (rejectedList != null && rejectedList.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber -= 1;
                            }
                            // On a non-zero code the server's error text is shown as a toast,
                            // whether or not rows were already loaded.
                            showToast(bean.getError());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (rejectedList != null && rejectedList.size() == 0) {
                        ll_history.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        sl_record.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    rejectedNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    退货
    public void StoreReturn() {
        // Uses the same paging as StoreRejected on server.counterman_unorder_uorder_list_v2. Here
        // the error toast appears only when the list is still empty.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_unorder_uorder_list_v2(keywords, nuber + "", "", "", "0", "", "", "", "", "");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_UNORDER_UORDER_LIST_V2, "counterman_unorder_uorder_list_v2", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                if (nuber == 1) {
                    returnedList.clear();
                    returnedNewAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                        OrderReturnedBean bean = BaseApplication.mGson.fromJson(result, OrderReturnedBean.class);
                        if (bean.getCode() == 0) {
                            List<OrderReturnedBean.ResultEntity> result1 = bean.getResult();
                            returnedList.addAll(result1);
                            returnedNewAdapter.notifyDataSetChanged();
                            if (returnedList != null && returnedList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            if (result1 != null && result1.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if (returnedList != null && returnedList.size() == 0) {
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                showToast(bean.getError());
                            } else {
                                nuber -= 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    if (returnedList != null && returnedList.size() == 0) {
                        ll_history.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        sl_record.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    returnedNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber -= 1;
                }
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 通讯录
     */
    public void getAddressBook() {
        // Loads every matching entry at once: nuber is not sent, and each success clears and
        // refills the list. Groups are flattened, with each group's letter copied into its
        // entries; groups A with two entries and B with one give three rows lettered A, A and B.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.get_mobile_book("0", keywords);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GET_MOBILE_BOOK, "get_mobile_book", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                clearRefreshUi();
                AddressBookBean bean = BaseApplication.mGson.fromJson(result, AddressBookBean.class);
                if (bean.getCode() == 0) {
                    addressBookListData.clear();
                    List<AddressBookBean.ResultBean> resultBeanList = bean.getResult();
                    // getData for each group must be non-null; the loop reads its size directly.
                    for (int i = 0; i < resultBeanList.size(); i++) {
                        List<AddressBookBean.ResultBean.DataBean> resultDataBeanList = resultBeanList.get(i).getData();
                        for (int j = 0; j < resultDataBeanList.size(); j++) {
                            resultDataBeanList.get(j).setLetter(resultBeanList.get(i).getLetter());
                        }
                        addressBookListData.addAll(resultDataBeanList);
                    }
                    if (addressBookListData.size() > 0) {
                        mSwipeLayout.setVisibility(View.VISIBLE);
                        layout_empty.setVisibility(View.GONE);
                    } else {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    // Fewer than ten entries turns off load-more. With ten or more, a load-more
                    // runs this same request again, and it replaces the list.
                    if (addressBookListData.size() >= 10) {
                        mSwipeLayout.setNoMoreData(false);
                    } else {
                        mSwipeLayout.setNoMoreData(true);
                    }
                    addressBookAdapter.notifyDataSetChanged();
                } else {
                    showToast("没有数据");
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                clearRefreshUi();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Order waiting to be printed. printData sets it, a successful connectBlue with isPrintData
     * true reads it, and it is cleared as soon as the print-data response arrives.
     */
    private String printOrderId = "";
    /**
     * Receives a chosen device on the main thread. Code 0 with JSON data naming a BluetoothBean
     * address starts connectBlue with no tip and no print; null data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueChooseEvent(BluetoothEvent event) {
        if (event.getCode() == 0) {
            String data = event.getData();
            if (data==null) return;
            BluetoothBean bluetoothBean = BaseApplication.mGson.fromJson(data, BluetoothBean.class);
            String address = bluetoothBean.getAddress();
            //开始连接蓝牙
            connectBlue(address,false,false);
        }
    }

    private BluetoothAdapter myBluetoothAdapter = null;
    /**
     * Static, so the open socket outlives this activity instance and is the same object for any
     * SeekActivity. cleanBt closes it and sets it to null.
     */
    public static BluetoothSocket btSocket;
    public  BluetoothAdapter adapter;
    public static BluetoothDevice btDev;
    /**
     * Set to true only after connect() returns with isConnected true. It is written on the connect
     * thread and cleared by failures, disconnect reports and print errors.
     */
    public boolean bluetoothConnectFlag = false;
    /**
     * UUID passed to createRfcommSocketToServiceRecord for the printer link.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Returns at once for an empty address or while already connected. Otherwise a new thread
     * resolves the device, stops discovery, closes any old socket, then blocks in connect(), and
     * the outcome is handled on the UI thread. On success the address is saved as print_device,
     * with a toast if isShowTip and a print of printOrderId if isPrintData and an order is
     * pending. On any exception the flag is cleared, the socket closed and print_device emptied.
     */
    public void connectBlue(final String address,final boolean isPrintData,final boolean isShowTip) {
        if (TextUtils.isEmpty(address)) return;
        if (bluetoothConnectFlag) return;
        new Thread(new Runnable() {
            public void run() {
                try {
                    UUID uuid = UUID.fromString(SPP_UUID);
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    btDev = adapter.getRemoteDevice(address);
                    // An ongoing discovery scan slows RFCOMM connects, so it is stopped first.
                    adapter.cancelDiscovery();

                    // Closes the previous socket and the PrintUtils stream before a new socket
                    // replaces the static field.
                    cleanBt();
                    btSocket = null;
                    btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
                    Log.i("TAG","运行到了btSocket.connect()之前......");
                    // connect() blocks until the link opens or throws, which is why this runs on a
                    // separate thread.
                    btSocket.connect();
                    // Read on the UI thread in the runnable below, and by printData and the print
                    // confirmation.
                    bluetoothConnectFlag = btSocket.isConnected();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (bluetoothConnectFlag) {
                                Log.i("TAG","连接成功......");
                                SpUtils.setString(mContext, "print_device", address);
                                if (isShowTip){
                                    showToast("已连接蓝牙打印设备");
                                }
                                if (isPrintData){
                                    if (!TextUtils.isEmpty(printOrderId)){
                                        requestPrintData(printOrderId);
                                    }
                                }
                            } else {
                                Log.i("TAG","连接失败......");
                                if (isShowTip){
                                    showToast("连接失败");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    bluetoothConnectFlag = false;
                    cleanBt();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowTip){
                                showToast("打印设备连接失败");
                            }
                            dismissLoadingDialog();
//                            主要是连接失败时，清空操作
                            SpUtils.setString(mContext, "print_device", "");
                        }
                    });
                    e.printStackTrace();
                }
            }


        }).start();
    }

    /**
     * 根据订单id,打印表单数据
     */
    public void requestPrintData(String orderId) {
        // Fetches printable order data and writes it through the static btSocket with
        // PrintUtils.printFormat. A write failure clears bluetoothConnectFlag, so the next print
        // reconnects.
        Log.i("TAG","请求打印数据......");
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.print_order_info(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Cleared before the result is checked, so after a failed fetch or print the user
                // must tap print again.
                printOrderId = "";
                try {
                    if (result != null) {
                        PrintOrderInfoBean bean = BaseApplication.mGson.fromJson(result, PrintOrderInfoBean.class);
                        if (bean.getCode() == 0) {
                            //打印数据
                            if (btSocket != null) {
                                try {
                                    PrintUtils.printFormat(btSocket, bean);
                                    showToast("开始打印");
                                    Log.i("TAG","开始打印......");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The write failed on the socket, so the link is treated as
                                    // gone and the next print goes through connectBlue again.
                                    bluetoothConnectFlag = false;
                                    showToast("蓝牙设备断开连接了...");

                                }
                            } else {
                                SeekActivity.this.showToast("设备未正常连接,请重新连接");
                            }
                        } else {
                            showToast("获取打印数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Teardown: removes the pending suggestion message so searchHistory does not run later,
     * cancels requests tagged with TAG, unregisters from EventBus and the receiver, and closes the
     * Bluetooth socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler.hasMessages(HANDLER_CODE_REQUEST)) {
            mHandler.removeMessages(HANDLER_CODE_REQUEST);
        }
        // TAG is empty until a suggestion request has been sent, and then there is nothing to
        // cancel.
        if (!TextUtils.isEmpty(TAG)) {
            BaseApplication.getHttpQueue().cancelAll(TAG);
        }
        EventBus.getDefault().unregister(this);
        if (blueToothConnectReceiver != null){
            unregisterReceiver(blueToothConnectReceiver);
        }
        cleanBt();
    }

    /**
     * Closes the PrintUtils stream and then the static socket, and sets the socket to null. If
     * either close throws, the error is printed and btSocket stays set.
     */
    private void cleanBt() {
        try {
            if (btSocket!= null) {
                try {
                    PrintUtils.CloseIS();
                    btSocket.close();
                    btSocket= null;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity through a WeakReference, so a delayed message does not keep it reachable.
     * Once the activity has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SeekActivity> mActivityReference;

        MyHandler(SeekActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // null means the activity is gone, and the message is ignored.
            final SeekActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Sets nuber to 1 and runs the suggestion request for the current keywords; every message this
     * handler receives is treated as that request.
     */
    public void handleMessage(Message msg) {
//        搜索的时候需要存放起来
        nuber = 1;
        searchHistory();
    }

    private InputMethodManager imm;

    /**
     * The first call fetches the InputMethodManager and toggles the keyboard. Later calls ask to
     * show it for etContent with SHOW_FORCED.
     */
    public void showInput(EditText etContent) {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
        }
    }

    //    隐藏键盘
    private void hideSoftInput() {
        // Hides the keyboard. Focus then moves to the container so the
        // box does not reopen the keyboard.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            ll_container.requestFocus();
        }
    }

    /**
     * Each paged list callback calls this before handling its response, so the indicator stops on
     * errors as well. isxia chooses between finishing load-more and finishing refresh.
     */
    private void clearRefreshUi() {
        //请求完数据隐藏刷新头部
        if (!isxia) {
            mSwipeLayout.finishLoadMore(true);
        } else {
            mSwipeLayout.finishRefresh(true);
        }
    }
}
