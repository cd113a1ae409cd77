/*
 * Shows the details of one store return order, whose id comes from the launching Intent. From this
 * screen the user can call the store, copy the driver's phone, navigate to the store, cancel the
 * order, or cancel it and reorder. onCreate binds the views, then OrderDetails posts a Volley
 * request. Its callback fills the views and stores the shop phones, coordinates and driver phone
 * in fields that the click handlers read later. Cancelling goes through cancellationOfOrder, which
 * on success either reloads the details or chains into reloadOrder; reloadOrder opens
 * NewReturnActivity and finishes this screen. A GPSUtils instance runs from initUI until
 * onDestroy, and the activity itself is the navigation callback, whose methods do nothing.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.example.xylogistics.bean.OrderReturnDetailBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatingActionButton;
import com.example.xylogistiics.GPS.GPSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 门店退货单详情
 */
public class StoreReturnDetailsActivity extends BaseActivity implements View.OnClickListener,INaviInfoCallback {

    private LinearLayout img_back;
    private TextView title;
    private TextView tv_order_status, tv_order_tip;
    private ImageView iv_store;
    private LinearLayout ll_image;
    private LinearLayout ll_delivery_info;

    /**
     * Set to this activity in onCreate before any other init step, so it can be cast to Activity,
     * as addPicView does.
     */
    private Context mContext;
    /**
     * Read once in onCreate and sent unchanged with the detail, cancel and reload requests.
     */
    private String orderId;

    private TextView tv_store_name;
    private TextView tv_store_person;
    private TextView tv_address;
    private LinearLayout ll_phone;
    private LinearLayout ll_nav;
    private TextView tv_order_num;
    private TextView tv_createTime;
    private TextView tv_order_type;
    private TextView tv_createOrder_person;
    private TextView tv_createOrder_person_role;
    private DragFloatingActionButton floatbutton;
    private TextView tv_car_number;
    private TextView tv_reason;
    private LinearLayout ll_btn;
    private TextView tv_cancel_order;
    private TextView tv_reorder;
    private TextView tv_delivery_name;
    private TextView tv_delivery_phone;
    /**
     * Replaced by BaseApplication.gatService() at the start of every request method, where it
     * builds that request's parameter map.
     */
    private Get2Api server;
    private LinearLayout ll_application_remark;
    private TextView tv_remark;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_delivery_copy;
    /**
     * Driver phone from the last successful detail load; null until then.
     */
    private String deliveryPhone;
    private ArrayList<HashMap<String,Object>> GetPay_List;
    /**
     * Kept so that a tap while the dialog is still showing returns instead of opening a second
     * one.
     */
    private ShowPhoneDialog showPhoneDialog;
    /**
     * Stored as received. Unlike otherTel it is not normalized, so the literal "false" can reach
     * it; onClick filters that value again before dialing.
     */
    private String contactTel;
    /**
     * Set to "" when the server sends null or the string "false", so a plain emptiness check
     * decides whether to offer the choice dialog.
     */
    private String otherTel;
    /**
     * Shop coordinates as strings, null until a detail load fills them. They are parsed to doubles
     * only when the navigation button is pressed.
     */
    private String shopLat = null;
    private String shopLng = null;
    private String shopName = "";
    private TextView tv_order_from;
    private TextView tv_pink_type;
    /**
     * Started in initUI and stopped in onDestroy; keep the two calls paired if either one moves.
     */
    private GPSUtils gpsUtils;
    /**
     * Both dialogs are held so a second tap while one is showing returns instead of stacking
     * another.
     */
    private FinishCommomDialog cancelDialog;
    private FinishCommomDialog againOrderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_return_order_details);
        mContext = this;
        Intent intent = getIntent();
        // getExtras returns null when the Intent carries no extras, so this screen must be started
        // with a Bundle holding "orderId", or the next line throws.
        Bundle bd = intent.getExtras();
        orderId = bd.getString("orderId");
        setStatusBarColor(this, getResources().getColor(R.color.white));
        this.addActivity(this);
        // initUI must run first: initData and initEvent attach listeners to the views it looks up,
        // and the detail callback writes to them.
        this.initUI();
        // The detail request is sent before initEvent wires the clicks; the response arrives in a
        // later callback, so the listeners are in place by then.
        this.initData();
        this.initEvent();
    }

    public void initUI() {
        // GPS tracking starts here as a side effect of view setup.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_tip = findViewById(R.id.tv_order_tip);
        iv_store = findViewById(R.id.iv_store);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_store_person = findViewById(R.id.tv_store_person);
        tv_address = findViewById(R.id.tv_address);
        ll_phone = findViewById(R.id.ll_phone);
        ll_nav = findViewById(R.id.ll_nav);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_createTime = findViewById(R.id.tv_createTime);
        tv_order_type = findViewById(R.id.tv_order_type);
        tv_createOrder_person = findViewById(R.id.tv_createOrder_person);
        tv_createOrder_person_role = findViewById(R.id.tv_createOrder_person_role);
        floatbutton = (DragFloatingActionButton) findViewById(R.id.floatbutton);
        ll_delivery_info = findViewById(R.id.ll_delivery_info);
        tv_delivery_name = findViewById(R.id.tv_delivery_name);
        tv_car_number = findViewById(R.id.tv_car_number);
        tv_delivery_phone = findViewById(R.id.tv_delivery_phone);
        ll_delivery_copy = findViewById(R.id.ll_delivery_copy);
        tv_reason = findViewById(R.id.tv_reason);
        ll_image = findViewById(R.id.ll_image);
        ll_btn = findViewById(R.id.ll_btn);
        tv_cancel_order = findViewById(R.id.tv_cancel_order);
        tv_reorder = findViewById(R.id.tv_reorder);
        ll_application_remark = findViewById(R.id.ll_application_remark);
        tv_remark = findViewById(R.id.tv_remark);
        ll_container_pic = findViewById(R.id.ll_container_pic);
        tv_order_from = findViewById(R.id.tv_order_from);
        tv_pink_type = findViewById(R.id.tv_pink_type);
    }

    public void initData() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("订单详情");
        //网络请求订单详情
        OrderDetails();
    }

    private void initEvent() {
        ll_phone.setOnClickListener(this);
        ll_delivery_copy.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);
        tv_reorder.setOnClickListener(this);

        floatbutton.setIsAddBtn(false);
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button opens ViewCargoReturnDtailsActivity for the same order with
                // type "2", started through UiStartUtil from the Application context.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("type", "2");
                UiStartUtil.getInstance().startToActivity(getApplication(),ViewCargoReturnDtailsActivity.class,bundle);
            }
        });
    }

    /**
     * 网络获取数据
     */
    public void OrderDetails() {
        // Called from initData and again after a successful cancel. Each call opens a loading
        // dialog, which both the success and the error callback close.
        showLoadingDialog("正在加载....");//开启dialog
        server = BaseApplication.gatService();
        // Parameters come from server.counterman_unorder_detail; the response body is parsed with
        // Gson into OrderReturnDetailBean.
        Map<String, String> json = server.counterman_unorder_detail(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_UNORDER_UNORDER_DETAIL_V2, "counterman_unorder_unorder_detail_v2", json, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips all view updates but still reaches dismissLoadingDialog
                // below.
                if (result != null) {
                    try {
                        OrderReturnDetailBean detailBean = BaseApplication.mGson.fromJson(result, OrderReturnDetailBean.class);
                        int code = detailBean.getCode();
                        // Any non-zero code shows the server's error text and leaves every view as
                        // it was.
                        if (code == 0) {
                            OrderReturnDetailBean.ResultEntity resultEntity = detailBean.getResult();
                            // Each branch changes only the views it names; views it leaves alone
                            // keep the visibility set by the layout or an earlier load. For
                            // example, state 3 leaves ll_btn and ll_delivery_info untouched, while
                            // a reload after cancel that returns -1 hides ll_btn. A state outside
                            // the listed values changes no status text.
                            int orderState = resultEntity.getOrderState();//状态,-1已取消,1,待提交,2,待指派,3未接单,4派送中,5已投放,6待入库,7已入库,-2已拒绝
                            if (orderState == -1) {
                                tv_order_status.setText("已取消");
                                tv_order_tip.setText("您的订单已被取消，如有疑问请联系相关负责人");
                                ll_btn.setVisibility(View.GONE);//隐藏按钮
                            } else if (orderState == 1) {
                                tv_order_status.setText("待提交");
                                tv_order_tip.setText("该订单已提交，正等待经销商确认");
                                ll_btn.setVisibility(View.VISIBLE);//显示按钮
                            } else if (orderState == 2) {
                                tv_order_status.setText("待指派");
                                tv_order_tip.setText("该订单已确认，正等待仓库指派司机");
                                ll_btn.setVisibility(View.GONE);//隐藏按钮
                            } else if (orderState == 3) {
                                tv_order_status.setText("未接单");
                                tv_order_tip.setText("该订单已确认，正等待司机接单");
                            } else if (orderState == 4) {
                                tv_order_status.setText("派送中");
                                tv_order_tip.setText("该订单已接单，正在派送中");
                                ll_delivery_info.setVisibility(View.VISIBLE);//显示司机信息
                            } else if (orderState == 5) {
                                //已投放
                                tv_order_status.setText("已投放");
                                tv_order_tip.setText("该订单司机已投放，正在等待仓库审核");
                                ll_delivery_info.setVisibility(View.VISIBLE);//显示司机信息
                                ll_application_remark.setVisibility(View.GONE);//隐藏仓库备注
                            } else if (orderState == 6) {
                                //待入库
                                tv_order_status.setText("待入库");
                                tv_order_tip.setText("该订单正等待入库，请稍等");
                                ll_delivery_info.setVisibility(View.VISIBLE);//显示司机信息
                                ll_application_remark.setVisibility(View.VISIBLE);//显示仓库备注
                            } else if (orderState == 7) {
                                //已入库
                                tv_order_status.setText("已入库");
                                tv_order_tip.setText("该订单已入库，如有问题请联系相关负责人");
                                ll_delivery_info.setVisibility(View.VISIBLE);//显示司机信息
                                ll_application_remark.setVisibility(View.VISIBLE);//显示仓库备注
                            } else if (orderState == -2) {
                                //已拒绝
                                tv_order_status.setText("已拒绝");
                                tv_order_tip.setText("该订单已拒绝，如有问题请联系相关负责人");
                                ll_delivery_info.setVisibility(View.VISIBLE);//显示司机信息
                                ll_application_remark.setVisibility(View.VISIBLE);//显示仓库备注
                            }
                            tv_order_num.setText(resultEntity.getOrderNum());//订单编号
                            tv_createTime.setText(resultEntity.getCountermanDate());//创建时间
                            //订单类型, 3城区订单, 其他普通订单
                            String orderKind = resultEntity.getOrderKind();
                            // A null or empty kind leaves tv_order_type untouched; "3" gives green
                            // city-order text and any other value gives blue normal-order text.
                            if (!TextUtils.isEmpty(orderKind)){
                                if ("3".equals(orderKind)){
                                    tv_order_type.setTextColor(Color.parseColor("#03BA7A"));
                                    tv_order_type.setText("城区订单");
                                }else{
                                    tv_order_type.setTextColor(Color.parseColor("#1677FF"));
                                    tv_order_type.setText("普通订单");
                                }

                            }

                            tv_createOrder_person.setText(resultEntity.getCountermanName());//创建订单人
                            tv_createOrder_person_role.setText(resultEntity.getCountermanCategory());//角色
                            tv_delivery_name.setText(resultEntity.getCarName());//配送司机
                            tv_delivery_phone.setText(resultEntity.getDriverTel());//司机电话
                            tv_car_number.setText(resultEntity.getCarNumber());//车牌号
                            deliveryPhone = resultEntity.getDriverTel();

                            tv_remark.setText(resultEntity.getAuditComment());//仓库备注
                            tv_reason.setText(resultEntity.getReason());//退货原因

                            //店铺信息部分
                            contactTel = resultEntity.getShopTel();
                            String otherTel2 = resultEntity.getOtherTel();
                            // Null and the literal "false" both mean there is no second phone. For
                            // example, "false" becomes "", so onClick dials contactTel directly
                            // instead of opening the choice dialog.
                            if (resultEntity.getOtherTel() == null || "false".equals(otherTel2)) {
                                otherTel = "";
                            } else {
                                otherTel = resultEntity.getOtherTel();
                            }
                            tv_store_person.setText(resultEntity.getShopContact());//联系人
                            // shopName is also used below as the POI name for navigation.
                            shopName = resultEntity.getShopName();
                            tv_store_name.setText(shopName);
                            tv_address.setText(resultEntity.getShopAddress());//门店地址
                            // These are assigned to fields, not locals, so the navigation listener
                            // reads whatever the latest load stored at click time.
                            shopLng = resultEntity.getShopLng();
                            shopLat = resultEntity.getShopLat();
                            //导航
                            ll_nav.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionHelper.INSTANCE.request(StoreReturnDetailsActivity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(),
                                            () -> {
                                                // Null or empty values are checked here. Otherwise
                                                // shopLat and shopLng must parse as decimal numbers,
                                                // or parseDouble throws inside this callback.
                                                if (TextUtils.isEmpty(shopLng) || TextUtils.isEmpty(shopLat)) {
                                                    Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                                                    return null;
                                                }

                                                // Worked case: shopLat "39.9" and shopLng "116.4"
                                                // give LatLng(39.9, 116.4), since the LatLng
                                                // constructor takes latitude first.
                                                LatLng endLatLng = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLng));
                                                Poi end = new Poi(shopName, endLatLng, "");
                                                // Only an end point is given; the start and waypoint
                                                // arguments are null, and driving mode is requested.
                                                AmapNaviParams amapNaviParams = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER);
                                                amapNaviParams.setUseInnerVoice(true);//使用内部语音播报
                                                // This activity is passed as the INaviInfoCallback,
                                                // so navigation events land in the empty methods at
                                                // the end of the class.
                                                AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), amapNaviParams, StoreReturnDetailsActivity.this);
                                                // The callback type requires a returned value, so
                                                // both exits return null.
                                                return null;
                                            }
                                    );
                                }
                            });
                            String shopImage = resultEntity.getShopImage();
                            String image = "";
                            // An empty shop image URL is replaced by the non-empty string "http"
                            // before loading; GlideUtils also receives R.drawable.mdzwt for this
                            // view.
                            if (TextUtils.isEmpty(shopImage)) {
                                image = "http";
                            } else {
                                image = shopImage;
                            }
                            GlideUtils.loadImage(mContext, image, R.drawable.mdzwt, iv_store);
                            List<String> pics = resultEntity.getImageList();
                            // Cleared first so that a reload after cancelling does not append a
                            // second copy of the pictures.
                            ll_container_pic.removeAllViews();
                            if (pics != null && pics.size() > 0) {
                                // addPicView inserts at index 0, so the pictures appear reversed:
                                // a list [A, B, C] shows as C, B, A.
                                for (int i = 0; i < pics.size(); i++) {
                                    // Backslashes are stripped from URLs that contain them, e.g.
                                    // "a\/b.jpg" becomes "a/b.jpg".
                                    if (pics.get(i).contains("\\")) {
                                        addPicView(pics.get(i).replace("\\", ""));
                                    } else {
                                        addPicView(pics.get(i));
                                    }
                                }
                                ll_image.setVisibility(View.VISIBLE);
                            } else {
                                // The image section stays visible even with no pictures; a 12sp
                                // placeholder TextView is added in their place.
                                ll_image.setVisibility(View.VISIBLE);
                                TextView textView = new TextView(StoreReturnDetailsActivity.this);
                                textView.setText("暂无凭证信息");
                                textView.setTextSize(12);
                                ll_container_pic.addView(textView);
                            }

                            //订单来源
                            String orderType = resultEntity.getOrderType();
                            // Values other than "1" to "4", including null, leave tv_order_from
                            // untouched.
                            if ("1".equals(orderType)){
                                tv_order_from.setText("PC");
                            }else if ("2".equals(orderType)){
                                tv_order_from.setText("经销商");
                            }else if ("3".equals(orderType)){
                                tv_order_from.setText("业务员");
                            }else if ("4".equals(orderType)){
                                tv_order_from.setText("门店");
                            }
                            //配送类型，1共享配送，其他商行配送
                            String deliveryType = resultEntity.getDeliveryType();
                            // Any value but "1", including null, shows the dealer-delivery text.
                            if ("1".equals(deliveryType)){
                                tv_pink_type.setText("共享配送");
                            }else{
                                tv_pink_type.setText("商行配送");
                            }
                        } else {
                            String error = detailBean.getError();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or filling views, such as a null result
                        // entity, ends here with a generic data-error toast. Views filled before
                        // the exception keep their new values.
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Reached for a success code, a failure code, a caught exception and a null result
                // alike, so the loading dialog opened above is closed on every success-callback
                // path.
                dismissLoadingDialog();//关闭dialog
            }

            @Override
            public void onError(VolleyError error) {
                //关闭dialog
                dismissLoadingDialog();
                // A network error is reported twice with the same message: as a dialog via
                // showDialog and as a short toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the views that initEvent registers with this activity as their click listener.
        switch (view.getId()) {
            case R.id.ll_phone:
                // Requests CALL_PHONE with request code 1; the listener picks the number once the
                // permission result is known.
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The cases are: both numbers empty gives a toast; only contactTel
                                // dials it unless it is "false"; otherTel present opens a choice
                                // dialog with both numbers, even when contactTel is empty.
                                if (TextUtils.isEmpty(contactTel) && TextUtils.isEmpty(otherTel)) {
                                    Toast.makeText(mContext, "没有门店电话", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (TextUtils.isEmpty(otherTel)) {
                                        if (!TextUtils.isEmpty(contactTel) && !contactTel.equals("false")) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactTel));
                                            // ACTION_CALL needs CALL_PHONE at runtime, and
                                            // startActivity throws a SecurityException without it;
                                            // this re-check returns quietly instead.
                                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            mContext.startActivity(intent);
                                        } else {
                                            Toast.makeText(mContext, "没有门店电话", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        //弹出选择框
                                        if (showPhoneDialog != null && showPhoneDialog.isShowing()) {
                                            return;
                                        }
                                        showPhoneDialog = new ShowPhoneDialog(mContext, contactTel,otherTel);
                                        showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                            @Override
                                            public void callStorePhone(String phone) {
                                                // Both dialog callbacks dial the number the dialog
                                                // passes back, with the same permission re-check as
                                                // above.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                    return;
                                                }
                                                mContext.startActivity(intent);
                                            }

                                            @Override
                                            public void callOtherPhone(String phone) {
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                    return;
                                                }
                                                mContext.startActivity(intent);
                                            }
                                        });
                                        showPhoneDialog.show();
                                    }
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreReturnDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.tv_cancel_order:
                if (cancelDialog != null && cancelDialog.isShowing()){
                    return;
                }
                cancelDialog = new FinishCommomDialog(mContext, R.style.dialog, "请确认是否取消该订单？", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // With isReorder false, a successful cancel reloads the details on
                            // this screen; the dialog is dismissed whichever button is pressed.
                            cancellationOfOrder(orderId,false);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认");
                cancelDialog.show();

                break;
            case R.id.tv_reorder:
                if (againOrderDialog != null && againOrderDialog.isShowing()){
                    return;
                }
                againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "重新下单将取消之前订单", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // With isReorder true, a successful cancel chains into reloadOrder
                            // instead of reloading the details.
                            cancellationOfOrder(orderId,true);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认");
                againOrderDialog.show();
                break;
            case R.id.tv_delivery_phone:
                //拨打电话
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // deliveryPhone comes from the last detail load; when it is empty,
                                // only a toast is shown.
                                if (!TextUtils.isEmpty(deliveryPhone)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + deliveryPhone));
                                    // 检查是否获得了权限（Android6.0运行时权限）
                                    if (ActivityCompat.checkSelfPermission(StoreReturnDetailsActivity.this,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        // Unlike the store-phone path, a missing permission here
                                        // shows a toast before returning.
                                        showToast("没有拨打电话权限");
                                        return;
                                    }
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(getApplication(), "没有下单人员电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreReturnDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.ll_delivery_copy:
                // Copies the text currently shown in tv_delivery_phone, not the deliveryPhone
                // field; before a load or without a driver, this can be the empty string.
                String phoneNumber = tv_delivery_phone.getText().toString();
                if (phoneNumber != null){
                    boolean copy = AppUtils.copy(StoreReturnDetailsActivity.this, phoneNumber);
                    // The success toast appears only when AppUtils.copy reports true.
                    if (copy){
                        showToast("复制成功");
                    }
                }
                break;
        }
    }

    public void cancellationOfOrder(String orderId, boolean isReorder) {
        // Cancels orderId on the server with parameters from counterman_cancel_sale_order;
        // isReorder picks the follow-up step after success.
        showLoadingDialog("正在加载....");//开启dialog
        server = BaseApplication.gatService();
        Map<String, String> param = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_CANCEL_UNORDER, "counterman_cancel_unorder", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The loading dialog is closed first, so this callback's dismissal happens before,
                // not after, the loading dialog that OrderDetails or reloadOrder opens.
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // JSONObject.getString turns a numeric code into text, so both 0 and "0"
                        // match; a missing code key throws and is only printed.
                        String code = jsonObject.getString("code");
                        if (code.equals("0")) {
                            // Subscribers to StoresOrderEvent are notified before either follow-up
                            // step, so they learn of the cancel even when a reorder follows.
                            EventBus.getDefault().post(new StoresOrderEvent(0, "订单取消成功"));
                            if (isReorder) {
                                //重新下单
                                reloadOrder(orderId);
                            } else {
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                //点击取消订单
                                OrderDetails();
                            }

                        } else {
                            String error = jsonObject.getString("error").toString();
                            showToast(error);
                        }

                    } catch (Exception e) {
                        // JSON failures are only printed; the user sees no message, and the
                        // loading dialog is already closed.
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

    //重新下单
    public void reloadOrder(String orderId) {
        // Within this class it is called only after a successful cancel made with isReorder true.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The location is sent as "longitude,latitude" read from SpUtils under gps_longitude and
        // gps_latitude; e.g. "116.4" and "39.9" give "116.4,39.9", and with nothing stored the
        // value is just ",".
        Map<String, String> param = server.reload_unorder_info(orderId,SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", ""));
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.RELOAD_UNORDER_INFO, "reload_unorder_info", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        // On success, the raw response goes to NewReturnActivity as jsonData, with
                        // createOrderType 3 and the old orderId. This screen then finishes, so
                        // Back does not return to the cancelled order.
                        if (code.equals("0")) {
                            Intent intent = new Intent(StoreReturnDetailsActivity.this, NewReturnActivity.class);
                            intent.putExtra("createOrderType", 3);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("jsonData", result);
                            startActivity(intent);
                            finish();

                        } else {
                            String error = jsonObject.getString("error").toString();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        // Failures are only printed; the loading dialog was already closed at the
                        // top of this callback.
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

    public void addPicView(String url) {
        // Inflates one thumbnail with no parent and loads url through GlideUtils.loadImageRound,
        // passing R.drawable.errsp and 2.
        View layout = View.inflate(mContext, R.layout.item_pic_finish__store_return_layout, null);
        ImageView iv_pic = layout.findViewById(R.id.iv_pic);
        GlideUtils.loadImageRound(mContext,url,R.drawable.errsp,2,iv_pic);
        // Index 0 puts each new thumbnail in front of those added earlier.
        ll_container_pic.addView(layout, 0);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-item list holding only this URL, so it shows this picture
                // alone.
                ArrayList<String> fileListData = new ArrayList<>();
                fileListData.add(url);
                if (!TextUtils.isEmpty(url)) {
                    // The cast holds because mContext is this activity.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, url,fileListData);
                } else {
                    Toast.makeText(mContext,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The INaviInfoCallback methods from here down return null for every custom view and ignore
     * every navigation event; any reaction to navigation has to be added in them.
     */
    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    /**
     * Navigation start-up failures are not reported to the user.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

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
     * Arrival at the shop is ignored; the order details are not refreshed.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    /**
     * Leaving the navigation page does nothing, so this screen shows the same data as before.
     */
    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GPSUtils started in initUI, after the superclass teardown has run.
        gpsUtils.stop();
    }
}
