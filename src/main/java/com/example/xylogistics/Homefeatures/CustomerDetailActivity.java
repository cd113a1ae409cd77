/*
 * Shows one store's details to a field user and lets them call it, navigate to it or send a
 * location correction. onCreate binds views, then initData fetches the store with
 * requestGetDetail, and get_shop_detail fills the screen and sets gpsState. The title-bar button
 * acts on that state. States 2, 3 and 4 open MapForChoosing, whose result goes through
 * onActivityResult and put_shop_correct to requestPutCorrect, which fetches the detail again on
 * success. State 5 opens CreateClientInfoActivity with the current bean as JSON. The AMap
 * navigation page gets this activity as its INaviInfoCallback, but every callback method here does
 * nothing.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.CustomerDetailBean;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.MapForChoosing;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description:客户详情
 */
public class CustomerDetailActivity extends BaseActivity implements INaviInfoCallback {
    /**
     * View references bound once in initView; the click handlers and get_shop_detail read them, so
     * initView must run before either.
     */
    private LinearLayout img_back,ll_cell_phone,ll_correct,ll_info,ll_info_arrow,ll_info_mobile,ll_info_phone,ll_map_nav,
            ll_new_address_info,ll_related_info,ll_right_title_text,ll_phone_number;
    private ImageView iv_arrow,iv_business,iv_store,iv_info_mobile,iv_info_phone;
    private TextView tv_address,tv_correctName,tv_info_address,tv_info_check_name, tv_info_check_time, tv_info_mobile,
            tv_info_phone, tv_info_name, tv_info_sex, tv_info_store, tv_info_submit_name, tv_new_address, tv_phone,tv_phone2,
            tv_reason, tv_right_title_text, tv_shopContact, tv_sex, tv_status, tv_storeNo, tv_store_name, tv_title;

    /**
     * Last store bean from the server; serialized to JSON and handed to CreateClientInfoActivity
     * when the store is in state 5.
     */
    private CustomerDetailBean detailBean;
    private Context mContext;
    /**
     * Kept so a second tap while the two-number dialog is open does not stack another dialog.
     */
    private ShowPhoneDialog showPhoneDialog;
    private String shopTel;
    /**
     * Request-parameter builder obtained in requestGetDetail; requestPutCorrect reuses it, so a
     * detail request must have run first.
     */
    private Get2Api server;
    private String shopId;
    /**
     * Server status code (1 unreviewed, 2 reviewed, 3 not calibrated, 4 calibrating, 5 rejected);
     * it picks both the button label and what the button does.
     */
    private int gpsState;
    private boolean isShowRelatedInfo = false;
    /**
     * Each constant is used as the request code and also as the result code the child must return
     * before onActivityResult acts on it.
     */
    private static final int REQUEST_RESUMBMIT_CODE = 1,REQUEST_SELECT_ADDRESS_CODE = 5;
    /**
     * Values cached from the detail response; shopLat and shopLng are strings parsed with
     * Double.parseDouble when navigation starts.
     */
    private String storeImageUrl,mdname,shopLng,shopLat, otherTel,businessLicense;
    /**
     * Administrative address parts returned by MapForChoosing and forwarded unchanged to the
     * correction request.
     */
    private String patch_address,patch_city,patch_state,patch_street,patch_town;
    /**
     * Coordinates picked on the map; they stay 0 until onActivityResult sets them.
     */
    private double longitude,latitude;
    private String[] LOCATION_PERMISSION = {"android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Set only after a valid map pick; put_shop_correct refuses to send without it.
     */
    private boolean isGPS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three init steps run in this order because initData and initEvent both use the views
        // bound by initView.
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_customer_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_right_title_text = (LinearLayout) findViewById(R.id.ll_right_btn2);
        tv_right_title_text = (TextView) findViewById(R.id.tv_right_title_text);
        iv_business = (ImageView) findViewById(R.id.iv_business);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_store = (ImageView) findViewById(R.id.iv_store);
        ll_phone_number = (LinearLayout) findViewById(R.id.ll_phone_number);
        ll_cell_phone = (LinearLayout) findViewById(R.id.ll_cell_phone);
        ll_map_nav = (LinearLayout) findViewById(R.id.ll_map_nav);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_storeNo = (TextView) findViewById(R.id.tv_storeNo);
        tv_shopContact = (TextView) findViewById(R.id.tv_shopContact);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone2 = (TextView) findViewById(R.id.tv_phone2);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_correct = (LinearLayout) findViewById(R.id.ll_correct);
        tv_correctName = (TextView) findViewById(R.id.tv_correctName);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        ll_new_address_info = (LinearLayout) findViewById(R.id.ll_new_address_info);
        tv_new_address = (TextView) findViewById(R.id.tv_new_address);
        ll_related_info = (LinearLayout) findViewById(R.id.ll_related_info);
        ll_info_arrow = (LinearLayout) findViewById(R.id.ll_info_arrow);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        tv_info_store = (TextView) findViewById(R.id.tv_info_store);
        tv_info_name = (TextView) findViewById(R.id.tv_info_name);
        tv_info_sex = (TextView) findViewById(R.id.tv_info_sex);
        tv_info_mobile = (TextView) findViewById(R.id.tv_info_mobile);
        tv_info_phone = (TextView) findViewById(R.id.tv_info_phone);
        tv_info_address = (TextView) findViewById(R.id.tv_info_address);
        tv_info_submit_name = (TextView) findViewById(R.id.tv_info_submit_name);
        tv_info_check_name = (TextView) findViewById(R.id.tv_info_check_name);
        tv_info_check_time = (TextView) findViewById(R.id.tv_info_check_time);
        ll_info_mobile = (LinearLayout) findViewById(R.id.ll_info_mobile);
        ll_info_phone = (LinearLayout) findViewById(R.id.ll_info_phone);
        iv_info_mobile = (ImageView) findViewById(R.id.iv_info_mobile);
        iv_info_phone = (ImageView) findViewById(R.id.iv_info_phone);
    }

    protected void initData() {
        tv_title.setText("详情");
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        mContext = this;
        // With no extras bundle, shopId stays null and is sent as is; with a bundle but no key it
        // becomes an empty string.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shopId = extras.getString("shopId","");
        }
        // First network call; it also sets server, which the correction request depends on.
        requestGetDetail(shopId);
    }

    /**
     * 门店重新校准
     */
    public void put_shop_correct(){
        //shopId 门店校准ID(必填)
        if(!isGPS){
            showToast("请获取位置！");
            return;
        }

        //GPS 经纬度(必填)
        String gps_address = "";
        // An exact 0 longitude counts as no fix and sends an empty GPS field; otherwise the value
        // is "lng,lat", e.g. longitude 116.4 and latitude 39.9 give "116.4,39.9".
        if (longitude == 0 ) {
            gps_address = "";
        } else {
            gps_address = longitude + "," + latitude;
        }

        // Passes the province, city, district, street and detail fields in the order the request
        // builder takes them.
        requestPutCorrect(shopId,gps_address,patch_state,patch_city,patch_town,patch_street,patch_address);
    }

    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_right_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reviewed, not-calibrated and calibrating stores all go to the map chooser; state
                // 1 hides the button, so taps only occur in states 2 to 5.
                if(gpsState == 2||gpsState == 3||gpsState == 4){
                    //重新启动激活高德地图
                    if (checkPermission("android.permission.ACCESS_FINE_LOCATION")) {
                        ArrayList<String> strings = getApplyPermission(LOCATION_PERMISSION);
                        if (strings.size() > 0) {
                            initPermission(strings);
                        }
                    }else {
                        // Disabled until onActivityResult runs, so a double tap cannot open two
                        // chooser screens.
                        ll_right_title_text.setClickable(false);
                        Intent intent2 = new Intent(getApplication(), MapForChoosing.class);
                        startActivityForResult(intent2,REQUEST_SELECT_ADDRESS_CODE);
                    }
                }else if(gpsState == 5){
                    ll_right_title_text.setClickable(false);
                    // A rejected store is resubmitted through the create form, prefilled from the
                    // current bean's JSON.
                    Intent intent = new Intent(mContext, CreateClientInfoActivity.class);
                    intent.putExtra("jsonData", BaseApplication.mGson.toJson(detailBean));
                    intent.putExtra("shopId",shopId);
                    startActivityForResult(intent, REQUEST_RESUMBMIT_CODE);
                }
            }
        });
        ll_info_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the collapsible related-info panel and swaps the arrow icon to match.
                isShowRelatedInfo = !isShowRelatedInfo;
                if(isShowRelatedInfo){
                    ll_info.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top_blue);
                }else {
                    ll_info.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_down_product_detail);
                }
            }
        });
        //地图导航
        ll_map_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.INSTANCE.request(CustomerDetailActivity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {
                        // Without cached coordinates navigation cannot start; note that after a
                        // map pick these hold the picked point, not the server's.
                        if (shopLng == null||shopLat == null) {
                            Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                            return null;
                        }
                        // LatLng takes latitude first, so shopLat comes before shopLng; a
                        // non-numeric string makes parseDouble throw.
                        com.amap.api.maps.model.LatLng latUTM = new com.amap.api.maps.model.LatLng(Double.parseDouble(shopLat),Double.parseDouble(shopLng));

                        // Only the destination is set, as a named POI with the store name, for
                        // driving; this activity receives the navigation callbacks.
                        AmapNaviParams params = new AmapNaviParams(null, null, new Poi(mdname, latUTM, ""), AmapNaviType.DRIVER);
                        params.setUseInnerVoice(true);
                        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, CustomerDetailActivity.this);
                    return null;
                });
            }
        });
        //拨打门店电话-客户
        ll_cell_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every caller in this activity passes null as the second number, so callPhone
                // always takes the direct-dial branch rather than the chooser dialog.
                callPhone(shopTel,null);
            }
        });
        //拨打门店电话-电话
        ll_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(otherTel,null);
            }
        });
        ll_info_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The related-info phone is read back from the view; "-" is the placeholder for no
                // number and is not dialled.
                String mobile = tv_info_mobile.getText().toString();
                if(!TextUtils.isEmpty(mobile) && !"-".equals(mobile)){
                    callPhone(mobile,null);
                }
            }
        });
        ll_info_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = tv_info_phone.getText().toString();
                if(!TextUtils.isEmpty(phone) && !"-".equals(phone)){
                    callPhone(phone,null);
                }
            }
        });

        iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-size viewer with a one-item list; with no URL it only shows a
                // toast.
                if (!TextUtils.isEmpty(storeImageUrl)) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(storeImageUrl);
                    ShowOriginPicActivity.navigateTo((Activity) mContext, storeImageUrl, urls);
                } else {
                    Toast.makeText(mContext,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same as the store photo handler, for the business licence image.
        iv_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(businessLicense)) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(businessLicense);
                    ShowOriginPicActivity.navigateTo((Activity) mContext, businessLicense, urls);
                } else {
                    Toast.makeText(mContext,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 门店详情
     */
    private void requestGetDetail(String shopId) {
        // The loading dialog is dismissed in both callbacks, after parsing on success and first
        // thing on error.
        showLoadingDialog("");
        server = BaseApplication.gatService();
        // Request parameters are built from the partnerId saved in SpUtils plus the store id.
        final Map<String, String> map = server.counterman_temp_shopinfo(SpUtils.getString(getApplication(), "partnerId", null),shopId);
        //回调信息类
        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips parsing and only closes the loading dialog.
                if (result != null) {
                    try {
                        // The response is parsed into a BaseBean wrapping the detail; a malformed
                        // body throws, is caught below and shows "数据异常".
                        BaseBean<CustomerDetailBean> objectBaseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<CustomerDetailBean>>() {
                        }.getType());

                        // Code 0 means success; any other code shows the server's error text and
                        // leaves the screen unchanged.
                        if (objectBaseBean.getCode() == 0) {
                            get_shop_detail(objectBaseBean.getResult());
                        } else {
                            showToast(objectBaseBean.getError());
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
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        };

        VolleyRequest.requestPost(mContext, ConstantsUrl.GET_SHOP_DETAIL, "get_shop_detail", map, vif);
    }

    /**
     * 门店重新校准
     */
    private void requestPutCorrect(String shopId, String gps_address, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address) {
        showLoadingDialog("");
        // Uses the server set by requestGetDetail; the correction payload is the store id,
        // "lng,lat" text and the five address parts.
        final Map<String, String> map = server.put_shop_correct(shopId,gps_address,patch_state,patch_city,patch_town,patch_street,patch_address);
        VolleyInterface vif = new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // Only the code and error are read, so the untyped BaseBean is enough
                        // here.
                        BaseBean objectBaseBean = BaseApplication.mGson.fromJson(result, BaseBean.class);
                        if (objectBaseBean.getCode() == 0) {
                            // On success the detail is fetched again so status, button label and
                            // new-address panel show the server's updated state.
                            requestGetDetail(shopId);
                        } else {
                            showToast(objectBaseBean.getError());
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
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        };

        VolleyRequest.requestPost(mContext, ConstantsUrl.PUT_SHOP_CORRECT, "put_shop_correct", map, vif);
    }

    public void callPhone(final String phone_number,final String otherPhone_number) {

        // Returns early only when both numbers are empty; the permission request follows
        // otherwise.
        if (TextUtils.isEmpty(phone_number)&&TextUtils.isEmpty(otherPhone_number)) {
            Toast.makeText(mContext,"没有门店电话",Toast.LENGTH_SHORT).show();
            return;
        }

        // Request code 1 goes to MPermissionUtils, and the listener is called on grant or on
        // denial.
        MPermissionUtils.requestPermissionsResult(CustomerDetailActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // A single number is dialled directly; two numbers open ShowPhoneDialog so
                        // the user can choose.
                        if(TextUtils.isEmpty(otherPhone_number)){
                            // A literal "false" string is treated the same as a missing number.
                            if (TextUtils.isEmpty(phone_number) || phone_number.equals("false")) {
                                Toast.makeText(mContext,"没有门店电话",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
                            // The CALL_PHONE permission is checked again right before ACTION_CALL,
                            // which needs it to place the call.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                showToast("请开启拨打电话权限");
                                return;
                            }
                            mContext.startActivity(intent);
                        }else{
                            // If the chooser is already open the tap is ignored.
                            if (showPhoneDialog != null && showPhoneDialog.isShowing()) {
                                return;
                            }
                            showPhoneDialog = new ShowPhoneDialog(mContext, phone_number, otherPhone_number);
                            showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                @Override
                                public void callStorePhone(String storePhone) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        showToast("请开启拨打电话权限");
                                        return;
                                    }
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void callOtherPhone(String storePhone) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        showToast("请开启拨打电话权限");
                                        return;
                                    }
                                    mContext.startActivity(intent);
                                }
                            });
                            showPhoneDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(mContext,"应用缺少拨打电话权限,请前往设置中心进行权限授权。",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 门店详情
     *
     * @param customer
     */
    public void get_shop_detail(CustomerDetailBean customer) {
        //数据渲染
        if(customer != null){
            detailBean = customer;
            //门店信息
            storeImageUrl = customer.getShopImage();
            mdname = customer.getShopName();
            shopTel = customer.getShopTel();
            otherTel = customer.getOtherTel();
            shopLat = customer.getShopLat();
            shopLng = customer.getShopLng();
            businessLicense = customer.getBusinessLicense();
            GlideUtils.loadImageRound(mContext,customer.getShopImage(),R.drawable.mdzwt,iv_store);
            GlideUtils.loadImageRound(mContext,businessLicense,R.drawable.mdzwt,iv_business);
            tv_store_name.setText(customer.getShopName());
            tv_storeNo.setText(customer.getShopNo());
            tv_shopContact.setText(customer.getShopContact());
            // Sex is an int here: 1 shows "男" and any other value "女".
            if(customer.getShopSex() == 1){
                tv_sex.setText("男");
            }else {
                tv_sex.setText("女");
            }
            tv_phone.setText(customer.getShopTel());
            // Phone numbers are underlined to mark them as tappable; ll_cell_phone and
            // ll_phone_number take the taps.
            tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tv_phone.getPaint().setAntiAlias(true);//抗锯齿
            // An empty second number hides its whole row, so ll_phone_number cannot be tapped with
            // nothing to call.
            if(!TextUtils.isEmpty(otherTel)){
                tv_phone2.setText(customer.getOtherTel());
                tv_phone2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                tv_phone2.getPaint().setAntiAlias(true);//抗锯齿
            }else {
                ll_phone_number.setVisibility(View.GONE);
            }
            // Long addresses are cut to 14 characters plus "...", e.g. a 20-character address
            // shows as 17 characters; 14 or fewer show in full.
            if (!TextUtils.isEmpty(customer.getAddress()) && customer.getAddress().length() > 14){
                tv_address.setText(customer.getAddress().substring(0,14) + "...");
            } else {
                tv_address.setText(customer.getAddress());
            }

            // Both optional panels are hidden first, so a refresh after a state change does not
            // leave a panel from the previous state; only states 4 and 5 turn one back on.
            ll_correct.setVisibility(View.GONE);//重新校准说明
            ll_new_address_info.setVisibility(View.GONE);//新校准位置
            //按钮-状态 (1：未审核 2：已审核 3：未校准 4：校准中 5：已拒绝
            gpsState = customer.getGpsState();
            // Unreviewed stores have no action button and no related-info section.
            if(gpsState == 1){//未审核
                tv_status.setText("未审核");
                tv_status.setTextColor(Color.parseColor("#D50000"));
                ll_related_info.setVisibility(View.GONE);
                ll_right_title_text.setVisibility(View.GONE);
            }else if(gpsState == 2){//已审核
                tv_status.setText("已审核");
                tv_status.setTextColor(Color.parseColor("#1677FF"));
                ll_right_title_text.setVisibility(View.VISIBLE);
                tv_right_title_text.setText("重新校准");
                tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
                ll_related_info.setVisibility(View.VISIBLE);
            }else if(gpsState == 3){//未校准
                tv_status.setText("未校准");
                tv_status.setTextColor(Color.parseColor("#0288D1"));
                ll_right_title_text.setVisibility(View.VISIBLE);
                tv_right_title_text.setText("校准");
                tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
                ll_related_info.setVisibility(View.VISIBLE);
            }else if(gpsState == 4){//校准中
                tv_status.setText("校准中");
                tv_status.setTextColor(Color.parseColor("#26C6DA"));
                ll_right_title_text.setVisibility(View.VISIBLE);
                tv_right_title_text.setText("重新校准");
                tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
                ll_new_address_info.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(customer.getNewAddress())){
                    tv_new_address.setText(customer.getNewAddress());
                }
                ll_related_info.setVisibility(View.VISIBLE);
            }else if(gpsState == 5){//已拒绝
                tv_status.setText("已拒绝");
                tv_status.setTextColor(Color.parseColor("#546E7A"));
                ll_right_title_text.setVisibility(View.VISIBLE);
                tv_right_title_text.setText("重新提交");
                tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
                ll_correct.setVisibility(View.VISIBLE);
                tv_correctName.setText(customer.getCorrectName());
                tv_reason.setText(customer.getReason());
                ll_related_info.setVisibility(View.GONE);
            }

            //相关信息
            CustomerDetailBean.RelateInfoBean relateInfo = customer.getRelateInfo();
            // Related info is filled only when present with a non-empty shop name; otherwise its
            // section is hidden whatever the state branch set.
            if(relateInfo != null && !TextUtils.isEmpty(relateInfo.getShopName())){
                tv_info_store.setText(relateInfo.getShopName());
                tv_info_name.setText(relateInfo.getContactName());
                // Unlike the store's int sex, the related contact's sex is compared as the string
                // "1".
                if("1".equals(relateInfo.getContactSex())){
                    tv_info_sex.setText("男");
                }else {
                    tv_info_sex.setText("女");
                }
                tv_info_mobile.setText(relateInfo.getContactTel());
                // "-" means no number: the call icon is hidden and the click handler above also
                // skips it.
                if("-".equals(relateInfo.getContactTel())){
                    iv_info_mobile.setVisibility(View.GONE);
                }
                tv_info_phone.setText(relateInfo.getOtherTel());
                if("-".equals(relateInfo.getOtherTel())){
                    iv_info_phone.setVisibility(View.GONE);
                }
                tv_info_address.setText(relateInfo.getAddressStreet());
                tv_info_submit_name.setText(relateInfo.getSubmitName());
                tv_info_check_name.setText(relateInfo.getExamName());
                tv_info_check_time.setText(relateInfo.getExamDate());

                // GPSInfo is expected as "longitude,latitude"; without a comma the address stays a
                // plain label with no navigation.
                String gpsInfo = relateInfo.getGPSInfo();
                if(!TextUtils.isEmpty(gpsInfo) && gpsInfo.contains(",")){
                    final String[] split = gpsInfo.split(",");
                    tv_info_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionHelper.INSTANCE.request(CustomerDetailActivity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {
                                if (split[0] == null&&split[1] == null) {
                                    Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                                    return null;
                                }
                                // The first part is longitude and the second latitude, so
                                // "116.4,39.9" becomes LatLng(39.9, 116.4); fewer than two parts
                                // or non-numeric text throw here.
                                com.amap.api.maps.model.LatLng latUTM = new com.amap.api.maps.model.LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));

                                // Navigates to the related shop, named by its shop name, with the
                                // same driving settings as the main navigation button.
                                AmapNaviParams params = new AmapNaviParams(null, null, new Poi(relateInfo.getShopName(), latUTM, ""), AmapNaviType.DRIVER);
                                params.setUseInnerVoice(true);
                                AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, CustomerDetailActivity.this);
                                return null;
                            });
                        }
                    });
                }
            }else {
                ll_related_info.setVisibility(View.GONE);
            }


        }else {
            showToast("数据错误");
        }
    }

    /**
     * 高德地图设置
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled for every result, including cancellations, since the button was disabled
        // before launching either child screen.
        ll_right_title_text.setClickable(true);
        // Only a MapForChoosing result whose result code is also 5 counts as a picked location;
        // any other result code is ignored.
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            if (data == null) {
                Toast.makeText(getApplication(), "无法获取定位数据!", Toast.LENGTH_LONG).show();
                return;
            }
            // Missing extras default to 0, which put_shop_correct then sends as an empty GPS
            // value.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            patch_state = data.getStringExtra("patch_state");
            patch_city = data.getStringExtra("patch_city");
            patch_town = data.getStringExtra("patch_town");
            patch_street = data.getStringExtra("patch_street");
            patch_address = data.getStringExtra("patch_address");

            // The picked point replaces the cached store coordinates, so the navigate button now
            // targets it until the next detail refresh changes it.
            shopLat = String.valueOf(latitude);
            shopLng = String.valueOf(longitude);

            String gps_str = "";
            // An empty province field is taken as a failed GPS lookup and stops before isGPS is
            // set, so no correction is sent.
            if (TextUtils.isEmpty(patch_state)) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
                return;
            }
            // Joins the address parts in order, skipping any whose text contains "null".
            if (!(patch_state).toString().contains("null")) {
                gps_str = "" + patch_state;
            }
            if (!(patch_city).toString().contains("null")) {
                gps_str = gps_str + patch_city;
            }
            if (!(patch_town).toString().contains("null")) {
                gps_str = gps_str + patch_town;
            }
            if (!(patch_street).toString().contains("null")) {
                gps_str = gps_str + patch_street;
            }
            if (!(patch_address).toString().contains("null")) {
                gps_str = gps_str + patch_address;
            }

            if ((gps_str).toString().contains("null")) {

            }

            // Marks a valid pick and immediately sends the correction.
            isGPS = true;
            put_shop_correct();

        }else if(requestCode == REQUEST_RESUMBMIT_CODE && resultCode == REQUEST_RESUMBMIT_CODE ){
            finish();
        }
    }

    /**
     * Navigation page callbacks required by INaviInfoCallback; this activity reacts to none of
     * them.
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

    /**
     * No custom views are given to the navigation page; all three view getters return null.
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
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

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

    @Override
    public View getCustomMiddleView() {
        return null;
    }
}
