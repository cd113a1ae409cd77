/*
 * Shows one store's details, loaded from the server by the "shopId" and "type" intent extras, and
 * lets the user call the store, drive to it with AMap navigation, open its photo, and either
 * submit a location correction or resubmit the store's information. onCreate binds the views in
 * initUI and then runs initDate, which wires the click handlers, starts GPSUtils and calls
 * OrderDetails for the first load. The submit button branches on the gpsState returned by that
 * load: for "5" it opens TheNewStoreActivity with request code 1; otherwise it opens
 * MapForChoosing, and onActivityResult stores the picked point and address parts and then calls
 * PutShopCorrect, which posts them and reloads the details on success. The click handlers read
 * fields that the detail response writes (gpsState, shopLat, shopLng, shopTel, otherTel, mdimage,
 * storeDetailBean), so until a response has arrived those fields still hold their initial null or
 * default values.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.example.xylogistics.bean.EBusEvent;
import com.example.xylogistics.bean.StoreDetailBean;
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
import com.example.xylogistics.views.CircleImageView;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 门店详情
 */
public class StorelistDetailsAcitvity extends BaseActivity implements INaviInfoCallback {


    /**
     * This activity itself, used by the listeners for toasts, the phone dialog and starting call
     * intents, and cast to Activity when opening the picture viewer.
     */
    private Context context;
    /**
     * Read from the "shopId" extra, defaulting to ""; sent with both the detail and the correction
     * request and passed on to TheNewStoreActivity.
     */
    private String shopId;
    /**
     * Replaced by BaseApplication.gatService() before each request and used only to build the
     * request parameter map.
     */
    private Get2Api server;
    /**
     * Read from the "type" extra, defaulting to ""; sent only with the detail request.
     */
    private String type;
    /**
     * 门店校验数据
     */
    private StoreDetailBean storeDetailBean;
    /**
     * ll_check with view_line is the review-result block, ll_path with view_path_line is the
     * delivery-info row, and ll_info is the related-people panel that ll_info_arrow folds and
     * unfolds.
     */
    private LinearLayout img_back, ll_phone, ll_nav, ll_check, ll_path, ll_new_address, ll_info_arrow, ll_info, ll_related_info, ll_remark;
    /**
     * tb_submit is the title-bar action; its label and visibility are set per gpsState in
     * OrderDetails, and it is made unclickable while another screen or the correction request is
     * pending.
     */
    private TextView tv_order_status, tv_order_tip, tb_submit, tv_store_name, tv_store_person, tv_store_nub, tv_title, tv_check_person,
            tv_check_time, tv_check_remark, tv_check_role, tv_path, tv_address, tv_new_address, tv_info_store, tv_info_name, tv_info_sex, tv_info_mobile,
            tv_info_phone, tv_info_address, tv_info_submit_name,tv_info_check_name,tv_info_check_time;
    /**
     * Swapped between an up arrow and a down arrow to match isShowRelatedInfo.
     */
    private ImageView iv_arrow;
    private View view_line, view_path_line;

    /**
     * Tapping it opens mdimage full size, or shows a toast when mdimage is empty.
     */
    private CircleImageView iv_store;
    /**
     * Set only when a response carries a non-empty icon, so a reload without one keeps the
     * previous URL.
     */
    private String mdimage;
    /**
     * Kept so that a second tap while the chooser is still showing returns early instead of
     * opening another dialog.
     */
    private ShowPhoneDialog showPhoneDialog;
    /**
     * Copied from the response as is, so it can be null; the call handler treats empty or the
     * literal "false" as no number.
     */
    private String shopTel;
    /**
     * Set to "" when the response has none; any non-empty value makes the call button open the
     * two-number chooser instead of dialling.
     */
    private String otherTel;


    //GPS状态
    private String gpsState;
    /**
     * Built in initDate as "longitude,latitude" from the gps_longitude and gps_latitude
     * SharedPreferences strings; with neither stored it becomes ",".
     */
    private String gpsState1;

    //GPS工具类
    private GPSUtils gpsUtils;

    //GPS经纬度
    private double latitude;
    /**
     * Both come from the MapForChoosing result and default to 0.0 when the extra is absent.
     */
    private double longitude;
    /**
     * The patch_* strings come from the MapForChoosing result and are sent as the address parts of
     * the correction request.
     */
    private String patch_state;//省份
    private String patch_city;//城市
    private String patch_town;//地区、城镇
    private String patch_street;//街道、镇、乡
    private String patch_address;//详细地址
    /**
     * Used as both the request code and the expected result code of MapForChoosing; a result with
     * any other code is not treated as a picked address.
     */
    private final static int REQUEST_SELECT_ADDRESS_CODE = 5;
    /**
     * 是否有GPS信息
     */
    private boolean isGPS = false;

    /**
     * Numeric text, null until the detail response or the map picker supplies it; navigation
     * refuses to start while it or shopLng is null.
     */
    private String shopLat = null;

    /**
     * Same rules as shopLat; the picker overwrites it with the picked longitude.
     */
    private String shopLng = null;

    //是否展开相关人员信息
    private boolean isShowRelatedInfo = false;

    /**
     * shopName becomes the destination name for navigation and is reset to "" when the response
     * has none; shopAddress holds the displayed address, which in state "4" is the old one.
     */
    private String shopName, shopAddress;

    /**
     * The launching intent must carry an extras Bundle, because getExtras() is dereferenced
     * directly. setContentView has to come before initUI so that findViewById finds the views, and
     * initUI has to come before initDate, which attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_store_list_details_new);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        shopId = getIntent().getExtras().getString("shopId", "");
        type = getIntent().getExtras().getString("type", "");
        initUI();
        initDate();

    }

    /**
     * Looks up every view once; it must run after setContentView, because every field it sets is
     * used later without a null check.
     */
    public void initUI() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.title);
        tb_submit = findViewById(R.id.tb_submit);

        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_tip = findViewById(R.id.tv_order_tip);

        iv_store = findViewById(R.id.iv_store);

        tv_store_name = findViewById(R.id.tv_store_name);
        tv_store_person = findViewById(R.id.tv_store_person);
        tv_address = findViewById(R.id.tv_address);
        ll_phone = findViewById(R.id.ll_phone);
        ll_nav = findViewById(R.id.ll_nav);
        tv_store_nub = findViewById(R.id.tv_store_nub);

        tv_check_person = findViewById(R.id.tv_check_person);
        tv_check_role = findViewById(R.id.tv_check_role);
        tv_check_time = findViewById(R.id.tv_check_time);
        ll_remark = findViewById(R.id.ll_remark);
        tv_check_remark = findViewById(R.id.tv_check_remark);
        view_line = findViewById(R.id.view_line);
        ll_check = findViewById(R.id.ll_check);

        tv_path = findViewById(R.id.tv_path);
        ll_path = findViewById(R.id.ll_path);
        view_path_line = findViewById(R.id.view_path_line);
        ll_new_address = findViewById(R.id.ll_new_address);
        tv_new_address = findViewById(R.id.tv_new_address);


        ll_related_info = findViewById(R.id.ll_related_info);
        ll_info_arrow = findViewById(R.id.ll_info_arrow);
        iv_arrow = findViewById(R.id.iv_arrow);
        ll_info = findViewById(R.id.ll_info);
        tv_info_store = findViewById(R.id.tv_info_store);
        tv_info_name = findViewById(R.id.tv_info_name);
        tv_info_sex = findViewById(R.id.tv_info_sex);
        tv_info_mobile = findViewById(R.id.tv_info_mobile);
        tv_info_phone = findViewById(R.id.tv_info_phone);
        tv_info_address = findViewById(R.id.tv_info_address);
        tv_info_submit_name = findViewById(R.id.tv_info_submit_name);
        tv_info_check_name = findViewById(R.id.tv_info_check_name);
        tv_info_check_time = findViewById(R.id.tv_info_check_time);

    }

    /**
     * Wires every click handler first and only then starts the detail request, so the handlers
     * exist before the response fills in the state they read.
     */
    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("门店详情");
        // Blank until OrderDetails sets a label that matches the store's state.
        tb_submit.setText("");

        // Started here and stopped in onDestroy.
        gpsUtils = new GPSUtils(StorelistDetailsAcitvity.this);
        gpsUtils.start();


        //打电话
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dialling goes through MPermissionUtils with request code 1; the actual number
                // choice happens only in onPermissionGranted.
                final String[] permissions = new String[]{
                        Manifest.permission.CALL_PHONE
                };
                MPermissionUtils.requestPermissionsResult(StorelistDetailsAcitvity.this, 1, permissions,
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Chooses among three outcomes: no numbers at all gives a toast;
                                // only shopTel dials it directly unless it is "false"; any
                                // otherTel opens the chooser. For example, shopTel "123" with
                                // otherTel "" dials 123 at once, while shopTel "123" with otherTel
                                // "456" shows the dialog.
                                if (TextUtils.isEmpty(shopTel) && TextUtils.isEmpty(otherTel)) {
                                    Toast.makeText(context, "没有门店电话", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (TextUtils.isEmpty(otherTel)) {
                                    if (TextUtils.isEmpty(shopTel) || shopTel.equals("false")) {
                                        Toast.makeText(context, "没有门店电话", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopTel));
                                    // ACTION_CALL needs CALL_PHONE to be granted at runtime, so
                                    // the permission is checked again right before startActivity
                                    // and the call is abandoned with a toast if it is missing.
                                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        showToast("请开启拨打电话权限");


                                        return;
                                    }
                                    context.startActivity(phone);
                                } else {
                                    // Prevents stacking a second chooser on top of one that is
                                    // still open.
                                    if (showPhoneDialog != null && showPhoneDialog.isShowing()) {
                                        return;
                                    }
                                    // A fresh dialog is created each time; both callbacks receive
                                    // the chosen number and repeat the same permission check
                                    // before dialling it.
                                    showPhoneDialog = new ShowPhoneDialog(context, shopTel, otherTel);
                                    showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                        @Override
                                        public void callStorePhone(String phone) {
                                            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                showToast("请开启拨打电话权限");


                                                return;
                                            }
                                            context.startActivity(phoneIntent);
                                        }

                                        @Override
                                        public void callOtherPhone(String phone) {
                                            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                showToast("请开启拨打电话权限");


                                                return;
                                            }
                                            context.startActivity(phoneIntent);
                                        }
                                    });
                                    showPhoneDialog.show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                // Reached when the user refuses CALL_PHONE; nothing is dialled.
                                Toast.makeText(StorelistDetailsAcitvity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        //导航
        ll_nav.setOnClickListener(v -> {
            // Asks for the location permissions that PermissionHelper lists for AMap, and runs the
            // lambda once they are granted; the lambda returns null as its required return value.
            PermissionHelper.INSTANCE.request(StorelistDetailsAcitvity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {
                // The coordinates are text, so both must already be set; Double.parseDouble then
                // expects numeric text such as "30.25".
                if (shopLng == null || shopLat == null) {
                    Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                    return null;
                }
                LatLng latlng = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLng));
                Poi end = new Poi(shopName, latlng, "");
                // The start point and waypoints are passed as null and only the end Poi is given,
                // in driving mode; this activity is handed over as the INaviInfoCallback.
                AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER);
                //使用内置语音
                params.setUseInnerVoice(true);

                AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, StorelistDetailsAcitvity.this);
                return null;
            });

        });
        iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives the single URL both as the current image and as a
                // one-element list.
                String imgUrl = mdimage;
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(mdimage);
                if (!TextUtils.isEmpty(imgUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, imgUrl, imgs);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();

                }
            }
        });

        //提交校准或重新提交
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //gpsState 5 已拒绝
                if ("5".equals(gpsState)) {
                    // Disabled so that repeated taps cannot launch the screen twice;
                    // onActivityResult enables it again for any result.
                    tb_submit.setClickable(false);
                    Bundle b = new Bundle();
                    b.putString("shopId", shopId);
                    b.putString("shopName", storeDetailBean.getResult().getShopName());
                    b.putString("shoplxr", storeDetailBean.getResult().getShopContact());
                    // The empty-string concatenation turns whatever getShopSex returns into text
                    // for the bundle.
                    b.putString("shopxb", "" + storeDetailBean.getResult().getShopSex());
                    b.putString("shopTel", storeDetailBean.getResult().getShopTel());
                    b.putString("shopImg", storeDetailBean.getResult().getShopIcon());
                    b.putString("otherTel", storeDetailBean.getResult().getOtherTel());
                    Intent intent = new Intent(getApplication(), TheNewStoreActivity.class);
                    intent.putExtras(b);
                    // TheNewStoreActivity returning result code 1 for this request code 1 makes
                    // onActivityResult reload the details.
                    startActivityForResult(intent, 1);
                } else {
                    // Every other state, including an empty gpsState before the first response,
                    // goes to the map picker after fine-location permission is granted.
                    final String[] permissions = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };
                    MPermissionUtils.requestPermissionsResult(StorelistDetailsAcitvity.this, 1, permissions,
                            new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // Disabled until MapForChoosing returns; onActivityResult
                                    // re-enables it for any result.
                                    tb_submit.setClickable(false);
                                    Intent intent = new Intent(getApplication(), MapForChoosing.class);
                                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Toast.makeText(StorelistDetailsAcitvity.this, "应用没有定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            }
        });

        //相关信息展开和收起
        ll_info_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and then shows or hides the panel and swaps the arrow icon to
                // match it.
                isShowRelatedInfo = !isShowRelatedInfo;
                if (isShowRelatedInfo) {
                    ll_info.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top_blue);
                } else {
                    ll_info.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_down_product_detail);
                }
            }
        });

        // Read from stored preferences just before the first detail request.
        gpsState1 = SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", "");

        OrderDetails();
    }

    //提交校准
    public void PutShopCorrect() {
        // isGPS becomes true only after onActivityResult accepts a picked address, so calling this
        // first just shows a toast and makes the button clickable again.
        if (!isGPS) {
            Toast.makeText(getApplication(), "请获取位置！", Toast.LENGTH_SHORT).show();
            tb_submit.setClickable(true);
            return;
        }
        String nowLngStr = null;
        // Longitude of exactly 0 is sent as "", otherwise as "lng,lat"; for example longitude
        // 120.15 and latitude 30.28 give "120.15,30.28".
        if (longitude == 0) {
            nowLngStr = "";
        } else {
            nowLngStr = longitude + "," + latitude;
        }
        showLoadingDialog("正在加载....");

        server = BaseApplication.gatService();
        Map<String, String> maps = server.put_shop_correct(shopId, nowLngStr, patch_state, patch_city, patch_town, patch_street, patch_address);
        // The success branch leaves the loading dialog open and lets the OrderDetails reload,
        // which shows its own dialog and dismisses it when it finishes.
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PUT_SHOP_CORRECT, "put_shop_correct", maps, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Re-enabled whatever the response says, so the user can submit again after an
                // error.
                tb_submit.setClickable(true);
                if (result != null) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The body must be JSON with a string "code"; a missing key or unparsable
                        // text throws, which the catch below turns into a failure toast.
                        if (obj.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "门店已校准成功！", Toast.LENGTH_SHORT).show();
                            // Posts event code 0 on the default EventBus so that subscribers
                            // elsewhere can react to the successful correction.
                            EventBus.getDefault().post(new EBusEvent(0, "门店已校准成功"));
                            //重新加载详情
                            OrderDetails();
                        } else {
                            dismissLoadingDialog();
                            // On a non-zero code the server's "error" text is shown in a dialog.
                            String errorMsg = obj.getString("error").toString();
                            showDialog(errorMsg, true);
                        }
                    } catch (Exception e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                        showToast("门店校准失败，请重试");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network failures dismiss the loader, make the button clickable again and toast a
                // message produced by VolleyErrorHelper.
                dismissLoadingDialog();
                tb_submit.setClickable(true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //门店详情
    public void OrderDetails() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> maps = server.counterman_get_shop_correct_info_v2(shopId, type);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GET_SHOP_DETAIL,
                "counterman_get_shop_correct_info_v3", maps, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                storeDetailBean = BaseApplication.mGson.fromJson(result, StoreDetailBean.class);
                                if ("0".equals(storeDetailBean.getCode())) {
                                    StoreDetailBean.ResultBean resultBean = storeDetailBean.getResult();
                                    // An empty gpsState keeps the previous value and leaves the
                                    // status views unchanged; any value other than "1" to "5" is
                                    // stored but matches no branch.
                                    if (!TextUtils.isEmpty(resultBean.getGpsState())) {
                                        gpsState = resultBean.getGpsState();
                                        // Each branch sets the status text, the tip, the submit
                                        // label and which sections are visible; a view a branch
                                        // does not mention keeps its layout or previous
                                        // visibility.
                                        if (gpsState.equals("1")) { //未审核
                                            tv_order_status.setText("未审核");
                                            tv_order_tip.setText("该门店暂未审核，请先联系审核人员进行审核");
                                            tb_submit.setText("校准");
                                            ll_check.setVisibility(View.GONE);
                                            view_line.setVisibility(View.GONE);
                                            // In this state the submit button is hidden, so no
                                            // correction can be started.
                                            tb_submit.setVisibility(View.GONE);
                                            ll_path.setVisibility(View.GONE);
                                            view_path_line.setVisibility(View.GONE);
                                            ll_new_address.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(resultBean.getShopAddress())) {
                                                shopAddress = resultBean.getShopAddress();
                                                tv_address.setText(shopAddress);
                                            } else {
                                                tv_address.setText("");
                                            }
                                            ll_related_info.setVisibility(View.GONE);
                                        } else if (gpsState.equals("2")) { //已审核
                                            tv_order_status.setText("已审核");
                                            tv_order_tip.setText("该门店已完成审核");
                                            tb_submit.setText("重新校准");
                                            ll_check.setVisibility(View.GONE);
                                            view_line.setVisibility(View.GONE);
                                            // Unlike states "1" and "5", this branch leaves the
                                            // delivery row and the submit button's visibility as
                                            // they were.
                                            ll_new_address.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(resultBean.getShopAddress())) {
                                                shopAddress = resultBean.getShopAddress();
                                                tv_address.setText(shopAddress);
                                            } else {
                                                tv_address.setText("");
                                            }
                                            ll_related_info.setVisibility(View.VISIBLE);
                                        } else if (gpsState.equals("3")) { //未校准
                                            tv_order_status.setText("未校准");
                                            tv_order_tip.setText("该门店暂未校准，请联系相关人员进行校准操作");
                                            ll_check.setVisibility(View.GONE);
                                            view_line.setVisibility(View.GONE);
                                            tb_submit.setVisibility(View.VISIBLE);
                                            tb_submit.setText("校准");
                                            ll_new_address.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(resultBean.getShopAddress())) {
                                                shopAddress = resultBean.getShopAddress();
                                                tv_address.setText(shopAddress);
                                            } else {
                                                tv_address.setText("");
                                            }
                                            ll_related_info.setVisibility(View.VISIBLE);
                                        } else if (gpsState.equals("4")) { //校准中
                                            tv_order_status.setText("校准中");
                                            tv_order_tip.setText("该门店已进行校准，请联系相关人员审核");
                                            ll_check.setVisibility(View.GONE);
                                            view_line.setVisibility(View.GONE);
                                            tb_submit.setVisibility(View.VISIBLE);
                                            tb_submit.setText("重新校准");
                                            // In this state the response's shopAddress is the
                                            // newly submitted address shown in tv_new_address,
                                            // while getOldAddress fills the main address line and
                                            // shopAddress.
                                            ll_new_address.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(resultBean.getShopAddress())) {
                                                tv_new_address.setText(resultBean.getShopAddress());
                                            }
                                            if (!TextUtils.isEmpty(resultBean.getOldAddress())) {
                                                shopAddress = resultBean.getOldAddress();
                                                tv_address.setText(shopAddress);
                                            } else {
                                                tv_address.setText("");
                                            }
                                            ll_related_info.setVisibility(View.VISIBLE);
                                        } else if (gpsState.equals("5")) { //已拒绝
                                            tv_order_status.setText("已拒绝");
                                            tv_order_tip.setText("该门店申请已拒绝，请重新提交信息");
                                            // Only this state shows the review block, whose
                                            // person, time, role and reason are filled further
                                            // down.
                                            ll_check.setVisibility(View.VISIBLE);
                                            view_line.setVisibility(View.VISIBLE);
                                            tb_submit.setVisibility(View.VISIBLE);
                                            tb_submit.setText("重新提交");
                                            ll_remark.setVisibility(View.VISIBLE);
                                            ll_path.setVisibility(View.GONE);
                                            view_path_line.setVisibility(View.GONE);
                                            ll_new_address.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(resultBean.getShopAddress())) {
                                                shopAddress = resultBean.getShopAddress();
                                                tv_address.setText(shopAddress);
                                            } else {
                                                tv_address.setText("");
                                            }
                                            // Like every branch's setting of ll_related_info, this
                                            // is overridden by the relateInfo check below, which
                                            // has the final say on that section.
                                            ll_related_info.setVisibility(View.GONE);
                                        }
                                    }

                                    //纬度经度
                                    if (!TextUtils.isEmpty(resultBean.getShopLng())) {
                                        shopLng = resultBean.getShopLng();
                                    }
                                    if (!TextUtils.isEmpty(resultBean.getShopLat())) {
                                        shopLat = resultBean.getShopLat();
                                    }

                                    if (!TextUtils.isEmpty(resultBean.getShopName())) {
                                        shopName = resultBean.getShopName();
                                        tv_store_name.setText(shopName);
                                    } else {
                                        shopName = "";
                                        tv_store_name.setText("");
                                    }
                                    if (!TextUtils.isEmpty(resultBean.getShopContact())) {
                                        tv_store_person.setText(resultBean.getShopContact());
                                    } else {
                                        tv_store_person.setText("");
                                    }

                                    if (!TextUtils.isEmpty(resultBean.getShopNo())) {
                                        tv_store_nub.setText(resultBean.getShopNo());
                                    } else {
                                        tv_store_nub.setText("");
                                    }

                                    // The delivery info is set without an empty check.
                                    tv_path.setText(resultBean.getDeliveryInfo());
                                    // Stored as is, which is why the call handler also tests for
                                    // "false".
                                    shopTel = resultBean.getShopTel();
                                    if (!TextUtils.isEmpty(resultBean.getOtherTel())) {
                                        otherTel = resultBean.getOtherTel();
                                    } else {
                                        otherTel = "";
                                    }
                                    // The review details are filled only for state "5", the one
                                    // state that shows ll_check.
                                    if ("5".equals(gpsState)) {
                                        //已拒绝
                                        if (!TextUtils.isEmpty(resultBean.getCorrectName())) {
                                            tv_check_person.setText(resultBean.getCorrectName());
                                        } else {
                                            tv_check_person.setText("");
                                        }
                                        if (!TextUtils.isEmpty(resultBean.getCorrectDate())) {
                                            tv_check_time.setText(resultBean.getCorrectDate());
                                        } else {
                                            tv_check_time.setText("");
                                        }
                                        if (!TextUtils.isEmpty(resultBean.getCorrectCategory())) {
                                            tv_check_role.setText(resultBean.getCorrectCategory());
                                        } else {
                                            tv_check_role.setText("");
                                        }
                                        if (!TextUtils.isEmpty(resultBean.getReason())) {
                                            tv_check_remark.setText(resultBean.getReason());
                                        } else {
                                            tv_check_remark.setText("");
                                        }
                                    }

                                    // Without an icon the view keeps its current image and mdimage
                                    // keeps its old value; mdzwt is the placeholder and 2 is the
                                    // rounding argument passed to GlideUtils.
                                    if (!TextUtils.isEmpty(resultBean.getShopIcon())) {
                                        mdimage = resultBean.getShopIcon();
                                        GlideUtils.loadImageRound(getApplication(), mdimage, R.drawable.mdzwt,2, iv_store);
                                    }

                                    //关联人员信息
                                    StoreDetailBean.ResultBean.RelateInfoBean relateInfoBean = resultBean.getRelateInfo();
                                    // The related-people section is shown only when relateInfo
                                    // exists and has a shop name; for example, state "1" hides it
                                    // above, but a response with relateInfo makes it visible here
                                    // again.
                                    if (relateInfoBean != null && !TextUtils.isEmpty(relateInfoBean.getShopName())) {
                                        tv_info_store.setText(relateInfoBean.getShopName());
                                        if (!TextUtils.isEmpty(relateInfoBean.getContactName())) {
                                            tv_info_name.setText(relateInfoBean.getContactName().trim());
                                        } else {
                                            tv_info_name.setText("");
                                        }
                                        // "1" shows the first label; any other value, including
                                        // null, shows the second.
                                        if ("1".equals(relateInfoBean.getContactSex())) {
                                            tv_info_sex.setText("男");
                                        } else {
                                            tv_info_sex.setText("女");
                                        }
                                        tv_info_mobile.setText(relateInfoBean.getContactTel());
                                        tv_info_phone.setText(relateInfoBean.getOtherTel());
                                        tv_info_address.setText(relateInfoBean.getAddressStreet());
                                        tv_info_submit_name.setText(relateInfoBean.getSubmitName());
                                        tv_info_check_name.setText(relateInfoBean.getExamName());
                                        tv_info_check_time.setText(relateInfoBean.getExamDate());
                                        ll_related_info.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_related_info.setVisibility(View.GONE);
                                    }
                                } else {
                                    // For a non-zero code the server's error text is shown as a
                                    // toast.
                                    String str = storeDetailBean.getError();
                                    showToast(str);
                                }
                            } catch (Exception e) {
                                dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        }
                        // Runs after every success-path outcome, including a null body and the
                        // exception path.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // The same error text is shown both in a dialog and in a toast.
                        showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The INaviInfoCallback methods from here down are what the navigation page calls back into;
     * the three view getters return null, supplying no custom view.
     */
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    /**
     * Navigation setup failure is not handled here.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    /**
     * Position updates during navigation are ignored.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    /**
     * Arrival gets no extra handling.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    /**
     * Route results, success or failure, are left to the navigation page itself.
     */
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

    /**
     * Leaving the navigation page changes nothing in this activity.
     */
    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    /**
     * No middle view is supplied either.
     */
    @Override
    public View getCustomMiddleView() {
        return null;
    }

    /**
     * Map-type, direction, day/night, broadcast and scale changes below are all ignored.
     */
    @Override
    public void onMapTypeChanged(int type) {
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
     * Re-enables the submit button for every returning screen, and then handles only a map pick
     * (code 5 for both request and result) or a TheNewStoreActivity return (code 1 for both).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tb_submit.setClickable(true);
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            // A matching result without an Intent gives a toast and no correction.
            if (data == null) {
                Toast.makeText(getApplication(), "无法获取定位数据!", Toast.LENGTH_LONG).show();
                return;
            }
            // Missing extras read as 0.0; PutShopCorrect later sends "" when longitude is exactly
            // 0.
            latitude = data.getDoubleExtra("latitude", 0.0);
            longitude = data.getDoubleExtra("longitude", 0.0);
            patch_state = data.getStringExtra("patch_state");
            patch_city = data.getStringExtra("patch_city");
            patch_town = data.getStringExtra("patch_town");
            patch_street = data.getStringExtra("patch_street");
            patch_address = data.getStringExtra("patch_address");
            // The navigation coordinates are overwritten with the picked point before the address
            // is validated; for example, latitude 30.25 becomes the text "30.25".
            shopLat = "" + latitude;
            shopLng = "" + longitude;
            // An empty province means the picker found no address, so the method returns before
            // isGPS is set and nothing is submitted.
            if (TextUtils.isEmpty(patch_state)) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
                return;
            } else {
                String myAddress1 = "";
                // Builds the address text from the five parts in order, skipping any part whose
                // text contains "null".
                if (!patch_state.toString().contains("null")) {
                    myAddress1 = myAddress1 + patch_state;
                }
                if (!patch_city.toString().contains("null")) {
                    myAddress1 = myAddress1 + patch_city;
                }
                if (!patch_town.toString().contains("null")) {
                    myAddress1 = myAddress1 + patch_town;
                }
                if (!patch_street.toString().contains("null")) {
                    myAddress1 = myAddress1 + patch_street;
                }
                if (!patch_address.toString().contains("null")) {
                    myAddress1 = myAddress1 + patch_address;
                }
                //拼接的地址未被使用
                myAddress1.toString().contains("null");
            }
            // Setting isGPS before the call is what lets PutShopCorrect pass its guard.
            isGPS = true;
            PutShopCorrect();
        } else if (requestCode == 1 && resultCode == 1) {
            OrderDetails();
        }
    }


    /**
     * Stops the GPSUtils started in initDate and dismisses any loading dialog still open, so
     * nothing keeps running after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        gpsUtils.stop();
        dismissLoadingDialog();
    }
}
