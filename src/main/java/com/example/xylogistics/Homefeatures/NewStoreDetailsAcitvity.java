/*
 * Shows one store application's details and its review status, and lets the user navigate to the
 * store, call its contact, view its photo or reopen the application for editing. onCreate reads
 * the shopId extra, initUI binds the views, and initDate attaches the click handlers, starts GPS
 * and calls OrderDetails. OrderDetails posts the shop-info request and its success callback fills
 * both the views and the fields that later clicks read: coordinates, phone, image URL and the
 * values forwarded to the edit screen. After the edit screen returns result code 1,
 * onActivityResult calls OrderDetails again to refresh. The navigation callback methods at the end
 * are all no-ops.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.CircleImageView;
import com.example.xylogistiics.GPS.GPSUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements INaviInfoCallback only so that this activity can be handed to the AMap route page as
 * its listener; every callback below is left empty.
 */
public class NewStoreDetailsAcitvity extends BaseActivity implements INaviInfoCallback {

    private Context context;
    private LinearLayout img_back,ll_remark;
    private TextView title,tv_store_person,tb_submit,tv_order_status,tv_order_tip,tv_store_name,tv_address,tv_role;
    private TextView tv_createTime,tv_createOrder_person,tv_check_role,tv_check_time,tv_check_person,tv_check_remark;
    private Get2Api server;
    private LinearLayout ll_phone,ll_nav,ll_check;
    private String gpsState1;
    private CircleImageView iv_store;
    /**
     * Except mdimage, these are written by the OrderDetails success callback and then copied into
     * the Bundle for the edit screen, so they stay null until a response arrives; shopImg and
     * shopLicense fall back to "http" when the server has none.
     */
    private String mdimage,shopId,shopName,shoplxr,shopTel,shopImg,shopLicense,shopxb;
    /**
     * Stays null until a response carries a check_state other than "false"; the reviewer section
     * is filled only when it is non-null and not "1".
     */
    private String check_state;
    /**
     * shopLat and shopLng are both set in the same step from partner_gps, so they are either both
     * null or both filled.
     */
    private String shopLat = null;
    private String shopLng = null;
    private GPSUtils gpsUtils;
    private View view_line;
    private String shopAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        context = this;
        setContentView(R.layout.activity_newstoredetails_new);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // Needs the launching Intent to carry extras with a "shopId" string; with no extras
        // getExtras() returns null and this line throws.
        shopId = this.getIntent().getExtras().getString("shopId");
        // initUI must run before initDate, because initDate attaches listeners to the views that
        // initUI looks up.
        initUI();
        initDate();
    }

    public void initUI() {


        //1 正在审核  2 审核通过  3 已拒绝

        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        tb_submit = (TextView) findViewById(R.id.tb_submit);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_tip = (TextView) findViewById(R.id.tv_order_tip);
        iv_store = (CircleImageView) findViewById(R.id.iv_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_person = (TextView) findViewById(R.id.tv_store_person);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_phone  = findViewById(R.id.ll_phone);
        ll_nav  = findViewById(R.id.ll_nav);
        tv_createOrder_person = findViewById(R.id.tv_createOrder_person);
        tv_role = findViewById(R.id.tv_role);
        tv_createTime = findViewById(R.id.tv_createTime);

        tv_check_person = findViewById(R.id.tv_check_person);
        tv_check_role  = findViewById(R.id.tv_check_role);
        tv_check_time = findViewById(R.id.tv_check_time);
        ll_remark  = findViewById(R.id.ll_remark);
        tv_check_remark = findViewById(R.id.tv_check_remark);
        view_line = findViewById(R.id.view_line);
        ll_check  = findViewById(R.id.ll_check);

    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("门店详情");
        tb_submit.setText("");

        // Started here and stopped in onDestroy, so it runs for as long as this activity exists.
        gpsUtils = new GPSUtils(NewStoreDetailsAcitvity.this);
        gpsUtils.start();

        ll_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The lambda returns null because the helper's callback type expects a return
                // value; the navigation code runs only when the helper invokes it.
                PermissionHelper.INSTANCE.request(NewStoreDetailsAcitvity.this,
                        PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {
                    // Both coordinates are null until a response with a usable partner_gps has
                    // been parsed, so navigation is refused before the first successful load.
                    if (shopLng == null && shopLat == null){
                        Toast.makeText(getApplication(),"导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                        return null;
                    }else {
                        // Double.parseDouble throws NumberFormatException if either part of
                        // partner_gps is not numeric.
                        LatLng EndLage = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLng));
                        AmapNaviParams params =
                                new AmapNaviParams(null, null, new Poi(shopName, EndLage, ""), AmapNaviType.DRIVER);
                        params.setUseInnerVoice(true);
                        // Passing this activity as the INaviInfoCallback routes every navigation
                        // event to the empty methods below.
                        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params,
                                NewStoreDetailsAcitvity.this);
                        return null;
                    }
                });
            }
        });
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // shopTel holds the server's "false" when no phone was given, because OrderDetails
                // stores it without checking.
                if (shopTel == null || shopTel.equals("false")){
                    Toast.makeText(getApplication(),"没有门店人员电话", Toast.LENGTH_SHORT).show();
                }else {
                    //用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+shopTel));
                    // ACTION_CALL needs the CALL_PHONE permission, and startActivity would throw a
                    // SecurityException without it; this only checks the permission and never
                    // requests it.
                    if (ActivityCompat.checkSelfPermission(NewStoreDetailsAcitvity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        showToast("没有拨打电话权限");
                        return;
                    }else {
                        startActivity(intent);
                    }
                }



            }
        });

        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled so a second tap cannot open the edit screen twice; onActivityResult
                // enables it again whatever the result.
                tb_submit.setClickable(false);
                // Carries the values from the last successful OrderDetails response, including the
                // "http" placeholders when no image or license exists.
                Bundle bundle = new Bundle();
                bundle.putString("shopId",shopId);
                bundle.putString("shopName",shopName);
                bundle.putString("shoplxr",shoplxr);
                bundle.putString("shopxb",shopxb);
                bundle.putString("shopTel",shopTel);
                bundle.putString("shopImg",shopImg);
                bundle.putString("shopLicense",shopLicense);

                Intent intent = new Intent(getApplication(), TheNewStoreActivity.class);
                intent.putExtras(bundle);
                // Request code 1 is the one onActivityResult checks before it reloads.
                startActivityForResult(intent,1);
            }
        });

        iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 展示原始图片
                String originImageUrl = mdimage;

                // The viewer gets the URL both on its own and as a one-item list; mdimage is set
                // only when the response has a real shopImg.
                ArrayList<String> list = new ArrayList<>();
                list.add(mdimage);

                if (!TextUtils.isEmpty(originImageUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, originImageUrl,list);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });


        // First load of the details; it runs after every listener is in place.
        OrderDetails();
    }

    /**
     * 获取门店详情
     */
    public void OrderDetails() {
        // partnerId comes from shared preferences and is null if it was never stored; it is sent
        // as is.
        final String partnerId = SpUtils.getString(getApplication(), "partnerId", null);
        showLoadingDialog("正在加载....");

        server = BaseApplication.gatService();
        // The service builds the POST form parameters from the partner and shop ids.
        Map<String, String> map = server.counterman_temp_shopinfo(partnerId, shopId);

        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_TEMP_SHOPINFO, "counterman_temp_shopinfo", map, new VolleyInterface(getApplication(),
                VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips all parsing, but the loading dialog is still dismissed
                // below.
                if (null != result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        // Only code "0" means success; any other code shows the server's "error"
                        // text instead.
                        if (code.equals("0")) {
                            JSONObject data = obj.getJSONObject("result");
                            gpsState1 = data.getString("partner_gps");
                            // The code treats the string "false" as the server's mark for an
                            // absent value; for check_state that leaves the status views and
                            // check_state unchanged.
                            if (!data.getString("check_state").equals("false")) {
                                check_state = data.getString("check_state");
                                // State 1 (under review) offers "更改" and hides the reviewer
                                // section, state 2 (approved) hides the button, and state 3
                                // (rejected) offers "重新提交"; any other value changes nothing.
                                if(data.getString("check_state").equals("1")){
                                    tv_order_status.setText("正在审核");
                                    tv_order_tip.setText("您的门店正在审核，请稍后");
                                    tb_submit.setText("更改");
                                    ll_check.setVisibility(View.GONE);
                                    view_line.setVisibility(View.GONE);
                                }else  if(data.getString("check_state").equals("2")){
                                    tv_order_status.setText("审核通过");
                                    tv_order_tip.setText("您的门店已审核通过");
                                    tb_submit.setVisibility(View.GONE);
                                }else  if(data.getString("check_state").equals("3")){
                                    tv_order_status.setText("已拒绝");
                                    tv_order_tip.setText("您的门店申请已拒绝");
                                    tb_submit.setText("重新提交");
                                }
                            }
                            if (!data.getString("create_date").equals("false")) {
                                tv_createTime.setText(data.getString("create_date"));
                            }else {tv_createTime.setText("");}

                            if (!data.getString("apply_name").equals("false")) {
                                tv_createOrder_person.setText(data.getString("apply_name"));
                            }else {tv_createOrder_person.setText("");}

                            if (!data.getString("apply_category").equals("false")) {
                                tv_role.setText(data.getString("apply_category"));
                            }else { tv_role.setText("");}




                            if (!data.getString("partner_gps").equals("false")) {
                                gpsState1 = data.getString("partner_gps");
                                // The value is split on a comma, with longitude first; for example
                                // "113.2,23.1" gives shopLng "113.2" and shopLat "23.1", and a
                                // value with no comma throws ArrayIndexOutOfBoundsException here.
                                String[] gpsState1Array = gpsState1.split(",");
                                shopLat = gpsState1Array[1];
                                shopLng = gpsState1Array[0];
                            }

                            if (!data.getString("shopAddress").equals("false")) {
                                tv_address.setText(data.getString("shopAddress"));
                                shopAddress = data.getString("shopAddress");
                            }else { tv_address.setText("");}


                            if (!data.getString("shopName").equals("false")) {
                                tv_store_name.setText(data.getString("shopName"));
                            }else {tv_store_name.setText("");}



                            if (!data.getString("shopContact").equals("false")) {
                                tv_store_person.setText(data.getString("shopContact"));
                            }else {tv_store_person.setText("");}
                            // Stored with no "false" check, so any of these can hold the literal
                            // "false" when passed on to the edit screen; the phone handler allows
                            // for that in shopTel.
                            shopName = data.getString("shopName");
                            shoplxr = data.getString("shopContact");
                            shopxb = data.getString("sex");
                            shopTel = data.getString("shopTel");

                            if (!data.getString("shopLicense").equals("false")) {

                                shopLicense = data.getString("shopLicense");
                            }else {shopLicense = "http";}

                            // When no image exists, mdimage keeps its previous value, so the photo
                            // tap uses the last loaded URL or shows the "no image" toast.
                            if (null != data.getString("shopImg") && !data.getString("shopImg").equals("false")) {

                                shopImg = data.getString("shopImg");
                                mdimage = data.getString("shopImg");
                                GlideUtils.loadImageRound(getApplication(), shopImg, R.drawable.mdzwt, 2, iv_store);
                            }else {shopImg = "http";}


                            // Reviewer name, time and role are filled only after review (any state
                            // other than "1"); under review this section is hidden instead.
                            if(check_state != null && !check_state.equals("1")) {
                                if (!data.getString("operator_name").equals("false")) {
                                    tv_check_person.setText(data.getString("operator_name"));
                                } else {
                                    tv_check_person.setText("");
                                }


                                if (!data.getString("operator_date").equals("false")) {
                                    tv_check_time.setText(data.getString("operator_date"));
                                } else {
                                    tv_check_time.setText("");
                                }



                                if (!data.getString("operator_category").equals("false")) {

                                    tv_check_role.setText(data.getString("operator_category"));
                                } else {
                                    tv_check_role.setText("");
                                }


                                // The rejection reason is shown only for state 3; ll_remark is
                                // never hidden here, so it only ever goes from hidden to shown.
                                if (check_state.equals("3")) {
                                    if (!data.getString("reason").equals("false")) {

                                        tv_check_remark.setText(data.getString("reason"));
                                        ll_remark.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_check_remark.setText("");
                                    }


                                }
                            }

                        } else {
                            String error = obj.getString("error").toString();
                            showDialog(error, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the same message is shown twice, once as a dialog and once
                // as a toast.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned request, so the edit button is re-enabled even when the user
        // backs out.
        tb_submit.setClickable(true);
        // Only result code 1 from the edit screen (request code 1) triggers a reload; any other
        // result leaves the shown details as they are.
        if (requestCode == 1 && resultCode == 1 ) {

            OrderDetails();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances gpsUtils.start() in initDate; gpsUtils is always set, because initDate runs
        // from onCreate.
        gpsUtils.stop();
    }

    /**
     * No navigation event is handled: route failures, arrival and page exit all leave this screen
     * unchanged.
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
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onStartNavi(int i) {

    }


    @Override
    public void onCalculateRouteFailure(int i) {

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


    /**
     * Returning null from this method and the next two supplies no custom views to the navigation
     * page.
     */
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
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

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    /**
     * A successful route calculation is also ignored; this screen only starts the route page and
     * never reads its result.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }
}
