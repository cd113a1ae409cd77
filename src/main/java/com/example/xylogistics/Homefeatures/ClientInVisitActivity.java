/*
 * Runs the screen for a customer visit already in progress: it loads the visit by its id, shows
 * the shop, the orders placed during the visit and a running elapsed-time display, and lets the
 * user start new orders, add remarks or photos, or end the visit. onCreate wires the views, then
 * the data, then the listeners, and customerVisiting fills the shared fields (shop id, name,
 * coordinates, credit values, start date) that the order chooser and the end-visit flow later
 * read. Ending a visit recomputes the distance between the stored device coordinates and the shop,
 * picks a normal or an out-of-range dialog by the 800 limit, and then calls finishCustomerVisit.
 * EventBus order events trigger a fresh load of the visit data.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter;
import com.example.xylogistics.adapter.ClientInVisitAdapter;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.InVisitBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.bean.StoresReturnOrderEvent;
import com.example.xylogistics.bean.VisitEvent;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.BottomQueryClientVisitReportDialog;
import com.example.xylogistics.dialog.BottomSignAddressDialog;
import com.example.xylogistics.dialog.BottomSignExceptionAddressDialog;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.CoordinateConversion;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户拜访中界面
 */
public class ClientInVisitActivity extends BaseActivity implements INaviInfoCallback, View.OnClickListener {
    private Context mContext;
    private LinearLayout img_back, ll_take_phone, ll_order, ll_remark;
    /**
     * chronometer is a plain TextView used as the running timer; mHandler replaces its text once a
     * second.
     */
    private TextView tv_title, tv_shop_name, tv_address, tv_start_visit, chronometer,
            tv_total_product_num, tv_order_tip, tv_save, tv_submit;
    private Get2Api server;
    /**
     * Filled from the visit response, so it stays empty until customerVisiting succeeds; an order
     * screen opened before that receives an empty shop id.
     */
    private String shopId = "";//客户Id
    private String shopName;//客户名称
    private String shopTel;
    private String gps = "";//当前坐标
    /**
     * Key for every server call and every screen opened from here; it is read from the launching
     * intent's extras and left empty when none were supplied.
     */
    private String visitId = "";
    /**
     * Visit start time returned by the server; both the check-in label and the timer read it.
     */
    public String startDate;
    private RecyclerView recycleView;

    private ClientInVisitAdapter clientInVisitAdapter;
    /**
     * Entries of the order-type chooser; the click handler matches the chosen text against these
     * same literal strings, so both places must stay identical.
     */
    private List<String> orderList = new ArrayList<>();//下单类型
    private List<InVisitBean.OrderDataBean> mList = new ArrayList<>();
    /**
     * Address text sent with the end-visit request; it is read from preferences on each load.
     */
    private String currentAddress = "";
    private GPSUtils gpsUtils;
    /**
     * Device position sent with the end-visit request as latitude and longitude joined by a comma;
     * when neither value is stored it is just ",".
     */
    private String currentGps = "";
    /**
     * Last distance from gps2m between shop and device; it keeps its value between computations
     * and is 0.0 until the first one.
     */
    private double currentDistance;
    /**
     * Set once a distance has actually been computed and never reset, so a later recomputation
     * that is skipped keeps the earlier result in effect.
     */
    private boolean distanceKnown = false;
    private String shopLat, shopLng;
    private BottomQueryClientVisitReportDialog bottomSearchProductDialog;
    /**
     * Shop credit values that are only passed on to the sales order screen.
     */
    private String shopCredit;//赊销
    private String shopImprest;//预收款
    private String shopLevel;
    /**
     * Remark typed in the out-of-range dialog; it stays empty unless that dialog was confirmed.
     */
    private String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_client_in_visit);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // The order matters: initData needs the RecyclerView found by initView, and initEvent
        // attaches a listener to the adapter that initData creates.
        initView();
        initData();
        initEvent();

        // Registered after the first load is requested; the subscriber methods below reload the
        // visit while this screen is alive, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_take_phone = (LinearLayout) findViewById(R.id.ll_take_phone);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_start_visit = (TextView) findViewById(R.id.tv_start_visit);
        chronometer = (TextView) findViewById(R.id.chronometer);
        tv_total_product_num = (TextView) findViewById(R.id.tv_total_product_num);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        tv_order_tip = (TextView) findViewById(R.id.tv_order_tip);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // Started here and stopped in onDestroy, so it runs for the lifetime of this screen.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
    }

    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("拜访中");
        server = BaseApplication.gatService();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            visitId = b.getString("visitId", "");
        }
        gps = SpUtils.getString(this, "gps_latitude", "") + "," + SpUtils.getString(this, "gps_longitude", "");

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mList, so the list is cleared and refilled in place and
        // notifyDataSetChanged then shows the new contents.
        clientInVisitAdapter = new ClientInVisitAdapter(this, mList, R.layout.item_client_visit_detail);
        recycleView.setAdapter(clientInVisitAdapter);

        orderList.add("销售单");
        orderList.add("退货单");
        orderList.add("订货单");
        orderList.add("预收款单");

        // Fetches the visit so the header, the order list and the timer can be filled.
        customerVisiting();
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_take_phone.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_remark.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Opens the detail screen for a tapped order by its orderType: "1" sales order, "3" return
        // order, "4" purchase order, "5" advance-payment order; type "2" and any other value do
        // nothing.
        clientInVisitAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                InVisitBean.OrderDataBean orderDataBean = mList.get(position);
                String orderType = orderDataBean.getOrderType();
                String orderId = orderDataBean.getOrderId();
                if ("1".equals(orderType)) {
                    //销售单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    Intent intent = new Intent(getApplication(), StoresTheOrderDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("2".equals(orderType)) {
                } else if ("3".equals(orderType)) {
                    //退货单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreReturnDetailsActivity.class, bundle);
                } else if ("4".equals(orderType)) {
                    //订货单
                    Bundle bundle = new Bundle();
                    // The purchase and advance-payment detail screens take the id under the key
                    // "id", while the sales and return screens read "orderId".
                    bundle.putString("id", orderId);
                    UiStartUtil.getInstance().startToActivity(getApplication(), IndentGoodsDetailActivity.class, bundle);
                } else if ("5".equals(orderType)) {
                    //预收款单
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderId);
                    UiStartUtil.getInstance().startToActivity(getApplication(), ImprestOrderDetailActivity.class, bundle);
                }
            }
        });

    }

    /**
     * 客户拜访中
     */
    private void customerVisiting() {
        // The loading dialog shown here is closed on the success path and the error path.
        showLoadingDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", visitId);

        VolleyRequest.requestPost(mContext, ConstantsUrl.CUSTOMERVISITING, "customervisiting"
                , params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                // The body is parsed as BaseBean wrapping InVisitBean; code 0
                                // means success, and any other code shows the server's error text.
                                BaseBean<InVisitBean> baseBean = BaseApplication.mGson.fromJson(result
                                        , new TypeToken<BaseBean<InVisitBean>>() {
                                        }.getType());
                                if (baseBean.getCode() == 0) {
                                    InVisitBean inVisitBean = baseBean.getResult();
                                    shopId = inVisitBean.getShopId();
                                    shopName = inVisitBean.getShopName();
                                    tv_shop_name.setText(inVisitBean.getShopName());
                                    tv_address.setText(inVisitBean.getShopAddress());
                                    startDate = inVisitBean.getStartDate();
                                    shopImprest = inVisitBean.getShopImprest();
                                    shopCredit = inVisitBean.getShopCredit();
                                    shopLevel = inVisitBean.getShopLevel();

                                    // The count label uses the server's orderNum, not the size of
                                    // mList.
                                    tv_total_product_num.setText("共" + inVisitBean.getOrderNum() + "单");
                                    tv_start_visit.setText(startDate + "签到，拜访已持续");

                                    List<InVisitBean.OrderDataBean> orderData = inVisitBean.getOrderData();
                                    mList.clear();
                                    if (orderData != null && orderData.size() > 0) {
                                        mList.addAll(orderData);
                                    }
                                    clientInVisitAdapter.notifyDataSetChanged();

                                    // Address and device coordinates come from preferences at load
                                    // time, so they reflect the last stored fix rather than a live
                                    // reading.
                                    currentAddress = (String) SpUtils.getString(mContext, "gps_addrstr", "");
                                    shopLat = inVisitBean.getShopLat();
                                    shopLng = inVisitBean.getShopLng();
                                    String gps_latitude = (String) SpUtils.getString(mContext, "gps_latitude", "");
                                    String gps_longitude = (String) SpUtils.getString(mContext, "gps_longitude", "");
                                    currentGps = gps_latitude + "," + gps_longitude;

                                    // A distance is computed only when the shop has a non-empty
                                    // latitude other than "0" and a device latitude is stored;
                                    // otherwise distanceKnown keeps its previous value. A
                                    // non-numeric value makes parseDouble throw, which lands in
                                    // the catch below and shows the data-error toast.
                                    if (!TextUtils.isEmpty(shopLat) && !"0".equals(shopLat)) {
                                        if (!TextUtils.isEmpty(gps_latitude)) {
                                            currentDistance = CoordinateConversion.gps2m(Double.parseDouble(shopLat), Double.parseDouble(shopLng)
                                                    , Double.parseDouble(gps_latitude), Double.parseDouble(gps_longitude));
                                            distanceKnown = true;
                                        }
                                    }

                                    // The timer starts only when both the start date and the
                                    // current date came back; message 1 begins the once-per-second
                                    // loop in mHandler.
                                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(inVisitBean.getCurrentDate())) {
                                        chronometer.setText("00:00:00");
                                        mHandler.sendEmptyMessage(1);
                                    }
                                } else {
                                    showToast(baseBean.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    /**
     * Each message redraws the time elapsed since startDate via DateUtil.dateDiff and schedules
     * the next message one second later, so one message keeps the timer going until onDestroy
     * removes message 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String dateDiff = DateUtil.dateDiff(startDate);
            chronometer.setText(dateDiff);
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * 将秒数换为时分秒格式  如 "11:22:33"
     */
    public String FormatMiss(long m) {
        // 小时
        String hour = m / 3600 > 9 ? m / 3600 + "" : "0" + m / 3600;
        // 分钟
        String minute = (m % 3600) / 60 > 9 ? (m % 3600) / 60 + "" : "0" + (m % 3600) / 60;
        // 秒
        String second = m % 60 > 9 ? m % 60 + "" : "0" + m % 60;
        // Hours, minutes and seconds are each zero-padded to two digits, so 3725 seconds gives
        // 01:02:05. Hours are not capped: 360000 seconds gives 100:00:00.
        return hour + ":" + minute + ":" + second;
    }

    /**
     * 结束拜访
     */
    private void finishCustomerVisit() {
        showLoadingDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", visitId);
        // currentGps and currentDistance hold the values from the last load or the last submit
        // tap.
        params.put("gps", currentGps);
        params.put("address", currentAddress);
        // The distance is sent as Java's double text, for example 650.0; when it was never
        // computed it is 0.0.
        params.put("distance", currentDistance + "");
        params.put("reason", reason);
        // The 800-metre limit decides the sign-off state: "1" within range, "2" outside.
        // Until a distance has been computed from both shop and device coordinates, the visit is
        // sent as state "2".
        if (distanceKnown && currentDistance <= 800) {
            params.put("state", "1");
        } else {
            params.put("state", "2");
        }


        // Posts to the finish endpoint; the loading dialog is closed on success and on error.
        VolleyRequest.requestPost(mContext, ConstantsUrl.FINISHCUSTOMERVISIT, "finishCustomerVisit"
                , params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                BaseBean<ResponseBean> baseBean = BaseApplication.mGson.fromJson(result
                                        , new TypeToken<BaseBean<ResponseBean>>() {
                                        }.getType());
                                // On success a VisitEvent is posted on EventBus and this screen
                                // closes; on a non-zero code it stays open with the server's error
                                // shown.
                                if (baseBean.getCode() == 0) {
                                    showToast("打卡成功");
                                    EventBus.getDefault().post(new VisitEvent());
                                    finish();
                                } else {
                                    showToast(baseBean.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据错误");
                            }
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order:
                // The chooser lists the four orderList entries and hands back the chosen text,
                // which is matched below by the same literal strings.
                new BottomFourAndThreeItemChooseDialog(mContext, orderList,
                        new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                            @Override
                            public void sure(String content) {
                                // Each order screen receives the shop and the visitId with isVisit
                                // set to true; only the sales order screen also gets the credit,
                                // imprest and level values.
                                if ("销售单".equals(content)) {
                                    Intent intent = new Intent(mContext, PlaceAnOrderaActivity.class);
                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("visitId", visitId);
                                    intent.putExtra("isVisit", true);
                                    intent.putExtra("shopCredit", shopCredit);
                                    intent.putExtra("shopImprest", shopImprest);
                                    intent.putExtra("shopLevel", shopLevel);
                                    startActivity(intent);
                                } else if ("还货单".equals(content)) {

                                } else if ("退货单".equals(content)) {
                                    Intent intent = new Intent(mContext, NewReturnActivity.class);
                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("visitId", visitId);
                                    intent.putExtra("isVisit", true);
                                    startActivity(intent);
                                } else if ("订货单".equals(content)) {
                                    Intent intent = new Intent(mContext, CreateIndentOrderActivity.class);
                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("visitId", visitId);
                                    intent.putExtra("isVisit", true);
                                    startActivity(intent);
                                } else if ("预收款单".equals(content)) {
                                    Intent intent = new Intent(mContext, CreateImprestOrderActivity.class);
                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("visitId", visitId);
                                    intent.putExtra("isVisit", true);
                                    startActivity(intent);
                                }
                            }
                        }).show();
                break;
            case R.id.ll_remark:
                //备注
                Intent intent = new Intent(mContext, ClientVisitRemarkActivity.class);
                intent.putExtra("visitId", visitId);
                startActivity(intent);
                break;
            case R.id.ll_take_phone:
                //拍摄
                intent = new Intent(mContext, ClientInVisitTakePhoneActivity.class);
                intent.putExtra("visitId", visitId);
                startActivity(intent);
                break;
            case R.id.tv_save:
                //保存
                finish();
                break;
            case R.id.tv_submit:
                // Location services must be on before permission is requested; otherwise the tap
                // stops with a toast.
                if (!AppUtils.isLocationEnabled(this)) {
                    showToast("请开启位置信息服务");
                    return;
                }
                //结束拜访
                MPermissionUtils.requestPermissionsResult(this, 1,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The distance is recomputed from the latest stored coordinates
                                // under the same conditions as in customerVisiting, so the dialog
                                // chosen below reflects the position at the moment of tapping.
                                String gps_latitude = (String) SpUtils.getString(mContext, "gps_latitude", "");
                                String gps_longitude = (String) SpUtils.getString(mContext, "gps_longitude", "");
                                currentGps = gps_latitude + "," + gps_longitude;
                                if (!TextUtils.isEmpty(shopLat) && !"0".equals(shopLat)) {
                                    if (!TextUtils.isEmpty(gps_latitude)) {
                                        currentDistance = CoordinateConversion.gps2m(Double.parseDouble(shopLat), Double.parseDouble(shopLng)
                                                , Double.parseDouble(gps_latitude), Double.parseDouble(gps_longitude));
                                        distanceKnown = true;
                                    }
                                }

                                // Example: a distance of 650 shows the plain confirm dialog, which
                                // calls finishCustomerVisit directly. A distance of 1200, or no
                                // computed distance at all, shows the exception dialog with
                                // "1200.0" or "0.0", and its remark becomes reason before
                                // finishCustomerVisit runs.
                                if (distanceKnown && currentDistance <= 800) {
                                    BottomSignAddressDialog bottomSignAddressDialog = new BottomSignAddressDialog(mContext, new BottomSignAddressDialog.OnDialogClickListener() {
                                        @Override
                                        public void sure() {
                                            finishCustomerVisit();
                                        }
                                    });
                                    bottomSignAddressDialog.show();
                                } else {
                                    BottomSignExceptionAddressDialog bottomSignExceptionAddressDialog = new BottomSignExceptionAddressDialog(mContext, new BottomSignExceptionAddressDialog.OnDialogClickListener() {
                                        @Override
                                        public void sure(String remark) {
                                            reason = remark;
                                            finishCustomerVisit();
                                        }
                                    });
                                    bottomSignExceptionAddressDialog.setDistance(currentDistance + "");
                                    bottomSignExceptionAddressDialog.show();
                                }

                            }

                            @Override
                            public void onPermissionDenied() {
                                // Without location permission no distance is computed and the
                                // visit is not ended.
                                Toast.makeText(ClientInVisitActivity.this, "应用没有定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * Return events always reload the visit so the order list and count include the new order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresReturnOrderEvent(StoresReturnOrderEvent event) {
        customerVisiting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackOrderEvent(BackOrderEvent event) {
        // Back-order events always reload the visit as well.
        customerVisiting();
    }

    /**
     * Only an event with code 1 triggers a reload; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEvent(StoresOrderEvent event) {
        if (event.getCode() == 1) {
            customerVisiting();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup stops location updates, unregisters from EventBus so no events reach a destroyed
        // screen, and removes pending timer messages so handleMessage no longer touches the views.
        super.onDestroy();
        if (gpsUtils != null) {
            gpsUtils.stop();
        }
        EventBus.getDefault().unregister(this);
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * The navigation callback methods from here on have empty bodies, so navigation events cause
     * no action on this screen.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        // Returning null supplies no custom navigation view.
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        // Returning null supplies no custom bottom view.
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public View getCustomMiddleView() {
        // Returning null supplies no custom middle view.
        return null;
    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    /**
     * Empty like the other navigation callbacks; broadcast mode changes are ignored.
     */
    @Override
    public void onBroadcastModeChanged(int i) {

    }
}
