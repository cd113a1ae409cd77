/*
 * Shows a sign-in screen for visiting one shop, lets the user call or navigate to it, and records
 * the visit on the server. onCreate builds the views, then initData loads the shop named by the
 * shopId extra through getCustomerSignData, whose response fills the views and the shop
 * coordinates and, when a device position is stored, computes the distance to the shop. The
 * refresh button restarts GPSUtils and re-reads the stored position a second later; the sign
 * button uses that distance to choose an in-range or out-of-range dialog, and the dialog then
 * calls createNewCustomerVisit. The fields currentDistance, distanceKnown, currentGps,
 * currentAddress and reason are shared by these steps, so a sign-in sends whatever the last load
 * or refresh left in them. A successful visit opens ClientInVisitActivity and closes this screen.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.SignDataBean;
import com.example.xylogistics.bean.VisitEvent;
import com.example.xylogistics.dialog.BottomQueryClientVisitReportDialog;
import com.example.xylogistics.dialog.BottomSignAddressDialog;
import com.example.xylogistics.dialog.BottomSignExceptionAddressDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.CoordinateConversion;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements INaviInfoCallback only so it can be passed to the route page opened from the address
 * row; every callback below is left empty.
 */
public class ClientVisitSignActivity extends BaseActivity implements INaviInfoCallback {

    private LinearLayout img_back;
    private TextView tv_title;
    private ImageView iv_pic;
    private TextView tv_shop_name;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_last_visit;
    private TextView tv_last_order;
    private TextView tv_totalMoney;
    private TextView tv_refresh;
    private TextView tv_address_current;
    private TextView tv_distance;
    private Context mContext;
    /**
     * Read from the "shopId" intent extra; stays empty when the activity is started without
     * extras, and is sent as-is in both requests.
     */
    private String shopId = "";
    /**
     * Stored position as "latitude,longitude", used only for the first load; when nothing is
     * stored it is just ",".
     */
    private String gps = "";
    /**
     * Readable address of the device, shown in tv_address_current and sent with the visit.
     */
    private String currentAddress = "";
    /**
     * Position sent with the visit, refreshed by the load response and by the refresh button.
     */
    private String currentGps= "";
    /**
     * Filled only by the out-of-range dialog; otherwise the visit is sent with an empty reason.
     */
    private String reason= "";
    /**
     * Null until the shop data arrives, which the call handler checks before dialling.
     */
    private String shopTel;
    private RelativeLayout rl_sign;
    private Get2Api server;
    private Chronometer chronometer;//秒表控件
    /**
     * Created in initView and stopped in onDestroy.
     */
    private GPSUtils gpsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initEvent, because both use the views it looks up.
        super.onCreate(savedInstanceState);
        this.addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_client_visist_sign);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }


    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        iv_pic = findViewById(R.id.iv_pic);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        ll_phone = findViewById(R.id.ll_phone);
        tv_address = findViewById(R.id.tv_address);
        ll_address = findViewById(R.id.ll_address);
        tv_last_visit = findViewById(R.id.tv_last_visit);
        tv_last_order = findViewById(R.id.tv_last_order);
        tv_totalMoney = findViewById(R.id.tv_totalMoney);
        tv_refresh = findViewById(R.id.tv_refresh);
        tv_address_current = findViewById(R.id.tv_address_current);
        tv_distance = findViewById(R.id.tv_distance);
        rl_sign = findViewById(R.id.rl_sign);
        chronometer = findViewById(R.id.chronmeter);

        // Position is never read from this object; the code below reads the SpUtils keys
        // gps_latitude, gps_longitude and gps_addrstr instead.
        gpsUtils = new GPSUtils(ClientVisitSignActivity.this);
        gpsUtils.stop();
        gpsUtils.start();
    }

    private LinearLayout ll_phone;
    private ConstraintLayout ll_address;
    private BottomQueryClientVisitReportDialog bottomSearchProductDialog;

    /**
     * Reads the shop id and the stored position, starts the shop request and starts the clock
     * display.
     */
    protected void initData() {
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_title.setText("签到打卡");
        server = BaseApplication.gatService();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shopId = extras.getString("shopId","");
        }
        // Sent only with the first request; later sign-ins use currentGps instead.
        gps = SpUtils.getString(this,"gps_latitude","") + "," + SpUtils.getString(this,"gps_longitude","");
        currentAddress = SpUtils.getString(mContext, "gps_addrstr", "");
        tv_address_current.setText(currentAddress);
        // Passing true shows the loading dialog, which the response handlers dismiss.
        getCustomerSignData(true);
        Date curDate = new Date(System.currentTimeMillis());
        // Each tick replaces the text with the current wall-clock time as HH:mm:ss in GMT+8, so
        // the widget shows clock time rather than elapsed time.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long systemCurrentTime = System.currentTimeMillis();
                Date date = new Date(systemCurrentTime);
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                chronometer.setText(formatter.format(date));
            }
        });
        //设置初始时间，如果不设置，默认从0开始
        chronometer.setBase(System.currentTimeMillis());
        chronometer.setFormat("%s");
        chronometer.start();//开始计时
    }

    /**
     * Wires back, call, navigate, refresh and sign actions; all but back go through a permission
     * check first.
     */
    protected void initEvent() {
        // 返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calling needs CALL_PHONE; if the shop data has not loaded yet, shopTel is null and the
        // "no shop phone" toast is shown instead.
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissionUtils.requestPermissionsResult(ClientVisitSignActivity.this, 1,
                        new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (!TextUtils.isEmpty(shopTel)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopTel));
                                    // The permission is checked again just before ACTION_CALL,
                                    // since starting that intent without it is not allowed.
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        showToast("请开启拨打电话权限");
                                        return;
                                    }
                                    mContext.startActivity(intent);
                                }else{
                                    Toast.makeText(mContext, "没有门店电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(mContext, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });

        // Navigation needs the shop coordinates from getCustomerSignData; until that response has
        // arrived they are null and only a failure toast is shown.
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.INSTANCE.request(ClientVisitSignActivity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {
                    if (TextUtils.isEmpty(shopLng) || TextUtils.isEmpty(shopLat)) {
                        Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                    } else {
                        LatLng shopLatLng = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLng));
                        Poi end = new Poi(shopName, shopLatLng, "");//终点
                        // Start and waypoints are passed as null, so only the shop is given as the
                        // destination, and a driving route is requested.
                        AmapNaviParams naviParams = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER);
                        naviParams.setUseInnerVoice(true);
                        // Passing this registers the empty callbacks at the end of the class.
                        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), naviParams, ClientVisitSignActivity.this);
                    }
                    return null;
                });

            }
        });

        // Refresh needs the location service switched on and fine location permission before the
        // locator is restarted.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLocationEnabled(ClientVisitSignActivity.this)) {
                    showToast("请开启位置信息服务");
                    return;
                }
                MPermissionUtils.requestPermissionsResult(ClientVisitSignActivity.this, 1,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                showToast("正在获取定位信息");
                                gpsUtils.stop();
                                gpsUtils.start();
                                // Waits 1000 ms before reading the stored values, giving the
                                // restarted locator time to update them; whatever is stored at
                                // that moment is used.
                                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentAddress = SpUtils.getString(mContext, "gps_addrstr", "");
                                        tv_address_current.setText(currentAddress);
                                        String latitude = SpUtils.getString(mContext,"gps_latitude","");
                                        String longitude = SpUtils.getString(mContext,"gps_longitude","");
                                        currentGps = latitude + "," + longitude;
                                        // When the shop has no latitude (empty or "0") or no
                                        // device latitude is stored, the old distance text and
                                        // distanceKnown are kept.
                                        if(TextUtils.isEmpty(shopLat) || "0".equals(shopLat) || TextUtils.isEmpty(latitude)){
                                            return;
                                        }
                                        currentDistance = CoordinateConversion.gps2m(Double.parseDouble(shopLat),Double.parseDouble(shopLng),Double.parseDouble(latitude),Double.parseDouble(longitude));
                                        distanceKnown = true;
                                        // The distance is in metres and is shown divided by 1000
                                        // without rounding, e.g. 1234.5 m appears as "1.2345km".
                                        tv_distance.setText(currentDistance / 1000 + "km");
                                    }
                                },1000);
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(ClientVisitSignActivity.this, "应用没有定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        // Signing re-checks the location service and permission, then chooses a dialog from the
        // latest computed distance.
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLocationEnabled(ClientVisitSignActivity.this)) {
                    showToast("请开启位置信息服务");
                    return;
                }
                MPermissionUtils.requestPermissionsResult(ClientVisitSignActivity.this, 1,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Until a distance has been computed, the out-of-range dialog
                                // is used. Exactly 800 still counts as in range.
                                if(distanceKnown && currentDistance <= 800){
                                    // Within 800 m the plain confirm dialog is used and the visit
                                    // is sent with the current reason, normally empty.
                                    BottomSignAddressDialog dialog = new BottomSignAddressDialog(mContext, new BottomSignAddressDialog.OnDialogClickListener() {
                                        @Override
                                        public void sure() {
                                            createNewCustomerVisit();
                                        }
                                    });
                                    dialog.show();
                                }else{
                                    // Outside the range, or when no distance was computed, a
                                    // reason is asked for and stored in the field before the
                                    // request, because createNewCustomerVisit reads it from there.
                                    BottomSignExceptionAddressDialog dialog = new BottomSignExceptionAddressDialog(mContext, new BottomSignExceptionAddressDialog.OnDialogClickListener() {
                                        @Override
                                        public void sure(String reasonDesc) {
                                            reason = reasonDesc;
                                            createNewCustomerVisit();
                                        }
                                    });
                                    // Shows the raw metre value, e.g. 1234.5 becomes "1234.5";
                                    // with no computed distance it is "0.0".
                                    dialog.setDistance(currentDistance+"");
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(ClientVisitSignActivity.this, "应用没有定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * Shop name and coordinates as strings from the server; all null until a successful load.
     */
    private String shopName;
    private String shopLng;
    private String shopLat;
    /**
     * Posts shopId and gps, then on code 0 fills the shop views and computes the distance; isShow
     * only controls whether the loading dialog is opened.
     */
    private void getCustomerSignData(boolean isShow) {
        if (isShow) {
            showLoadingDialog("");
        }
        // 上传参数
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("gps", gps);
        VolleyRequest.requestPost(mContext, ConstantsUrl.GETCUSTOMERSIGNDATA, "getcustomersigndata", params, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips parsing, but the loading dialog is still dismissed below.
                if (result != null) {
                    try {
                        BaseBean<SignDataBean> resultBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<SignDataBean>>() {
                        }.getType());
                        // Code 0 means success; any other code shows the server's error text and
                        // leaves the views unchanged.
                        if (resultBean.getCode() == 0) {
                            SignDataBean data = resultBean.getResult();
                            shopName = data.getShopName();
                            tv_shop_name.setText(data.getShopName());
                            tv_name.setText(data.getShopContact());
                            shopTel = data.getShopTel();
                            tv_phone.setText(data.getShopTel());
                            tv_address.setText(data.getShopAddress());
                            tv_last_visit.setText(data.getPrevTime());
                            tv_last_order.setText(data.getAmountTotal());
                            tv_totalMoney.setText(data.getDebtTotal());
                            shopLat = data.getShopLat();
                            shopLng = data.getShopLng();

                            //刚进入页面显示的地址可能为空，此时重新从本地取一次
                            if(TextUtils.isEmpty(currentAddress)){
                                // Reads the stored address again because it may have been written
                                // after initData ran.
                                currentAddress = SpUtils.getString(ClientVisitSignActivity.this, "gps_addrstr", "");
                                if (!TextUtils.isEmpty(currentAddress)) {
                                    tv_address_current.setText(currentAddress);
                                } else {
                                    showToast("未获取到当前定位，请刷新");
                                }
                            }

                            String latitude = SpUtils.getString(mContext,"gps_latitude","");
                            String longitude = SpUtils.getString(mContext,"gps_longitude","");
                            currentGps = latitude + "," + longitude;
                            // Without usable coordinates the server's own distance text is shown
                            // and distanceKnown stays false, so a later sign-in takes the
                            // out-of-range path.
                            if(TextUtils.isEmpty(shopLat) || "0".equals(shopLat) || TextUtils.isEmpty(latitude)){
                                tv_distance.setText(data.getDistance());
                            }else{
                                // The device position is read fresh from storage here, not taken
                                // from the gps field sent in the request.
                                currentDistance = CoordinateConversion.gps2m(Double.parseDouble(shopLat),Double.parseDouble(shopLng),Double.parseDouble(latitude),Double.parseDouble(longitude));
                                distanceKnown = true;
                                tv_distance.setText(currentDistance / 1000 + "km");
                            }
                            GlideUtils.loadImageRound(mContext, data.getShopImage(), R.drawable.icon_defalut_picture, iv_pic);
                        } else {
                            showToast(resultBean.getError());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    /**
     * Metres between device and shop from the last successful computation; stays 0 until one
     * succeeds.
     */
    private double currentDistance;
    /**
     * Separates a real distance of 0 from one never computed; once set it is not cleared.
     */
    private boolean distanceKnown = false;

    /**
     * Posts the visit with the shared position, address, distance and reason fields, then opens
     * the in-visit screen for the new visit.
     */
    private void createNewCustomerVisit(){
        showLoadingDialog("");
        // 上传参数
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("gps", currentGps);
        params.put("address", currentAddress);
        params.put("distance", currentDistance+"");
        params.put("reason", reason);
        // Same test as the sign button uses to pick the dialog, so state 1 goes with the plain
        // dialog and state 2 with the reason dialog.
        if(distanceKnown && currentDistance <= 800){
            params.put("state", "1");
        }else{
            params.put("state", "2");
        }
        VolleyRequest.requestPost(mContext, ConstantsUrl.CREATENEWCUSTOMERVISIT, "createNewCustomerVisit", params, new VolleyInterface(this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<ResponseBean> resultBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType());
                        if (resultBean.getCode() == 0) {
                            // Announces the new visit on the default EventBus before this screen
                            // closes.
                            EventBus.getDefault().post(new VisitEvent());
                            // The server's id for the visit is passed on as the "visitId" extra.
                            String visitId = resultBean.getResult().getId();
                            Intent intent = new Intent(mContext, ClientInVisitActivity.class);
                            intent.putExtra("visitId",visitId);
                            startActivity(intent);
                            // Finishing here means Back from the in-visit screen does not return
                            // to this sign page.
                            finish();
                        } else {
                            showToast(resultBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    /**
     * Stops the clock ticks and the locator started in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chronometer != null){
            chronometer.stop();//停止计时
        }
        if (gpsUtils != null) {
            gpsUtils.stop();
        }
    }


    /**
     * Navigation events are not handled; the route page is only launched from the address row.
     */
    @Override
    public void onInitNaviFailure() {

    }


    @Override
    public void onArriveDestination(boolean arrived) {
    }


    @Override
    public void onStartNavi(int naviType) {
    }

    /**
     * 当前路径重新规划回调
     *
     * @param i
     *         重新规划原因
     */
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
    public void onArrivedWayPoint(int i) {

    }


    @Override
    public void onMapTypeChanged(int i) {

    }


    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }


    /**
     * Returning null supplies no custom bottom view for the navigation page.
     */
    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onStopSpeaking() {

    }
}
