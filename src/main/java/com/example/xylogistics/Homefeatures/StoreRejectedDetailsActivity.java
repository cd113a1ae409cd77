/*
 * Shows the details of one store return order that was sent for review, including rejected ones.
 * It reads an order id from the launch intent, posts it to the detail endpoint and parses the JSON
 * reply with Gson. It then fills the screen and shows sections according to the order state (1 to
 * 4). It also keeps the phone numbers and shop coordinates from that reply so the call, copy and
 * navigation taps can use them later. A draggable button opens the product list for the same
 * order, and a GPS helper runs from initUI until onDestroy. The activity is also the AMap
 * navigation callback, but it ignores every navigation event.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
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
import com.example.xylogistics.bean.StoreRejectedDetailBean;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.PermissionHelper;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.CircleImageView;
import com.example.xylogistics.views.DragFloatingActionButton;
import com.example.xylogistiics.GPS.GPSUtils;

import java.util.Map;

/**
 * 类描述：门店被拒绝订单详情页面
 */
public class StoreRejectedDetailsActivity extends BaseActivity implements View.OnClickListener,INaviInfoCallback {
    private LinearLayout img_back;
    private TextView title;
    //申请详情
    private CircleImageView iv_store;
    private TextView tv_store_name;
    private TextView tv_store_person;
    private TextView tv_address;
    /**
     * Row for calling the shop; its tap either dials straight away or opens a choice dialog,
     * depending on which shop numbers the reply held.
     */
    private LinearLayout ll_phone;
    /**
     * Navigation row; its click listener is only attached inside a successful detail reply, so
     * tapping it before the data loads does nothing.
     */
    private LinearLayout ll_nav;
    private TextView tv_createTime;

    private TextView tv_order_status;//订单状态
    private TextView tv_order_tip;//订单状态提示
    private TextView tv_order_num;//订单编号

    //配送信息
    private LinearLayout ll_driver_info;
    private TextView tv_driver_name;
    private TextView tv_weight;
    private TextView tv_volume;

    //仓库信息
    private LinearLayout ll_warehouse_info;
    private TextView tv_warehouse_name;
    private TextView tv_warehouse_person_role;
    private TextView tv_warehouse_phone;
    private LinearLayout ll_warehouse_copy;

    //供应商信息
    private LinearLayout ll_supplier_info;
    private TextView tv_supplier_name;
    private TextView tv_supplier_person;
    private TextView tv_supplier_phone;
    private LinearLayout ll_supplier_copy;

    //门店退货信息
    private LinearLayout ll_put_info;
    private TextView tv_put_name;
    private TextView tv_put_person_role;
    private TextView tv_put_phone;
    private LinearLayout ll_put_copy;
    private TextView tv_put_return_reason;//退回原因
    //拒绝信息（在不通过审核提交原因后显示该栏）
    private LinearLayout ll_check_reason;
    private LinearLayout ll_check_phone;//审核人拨打电话

    //收货信息
    private LinearLayout ll_receiving_goods_info;
    private TextView tv_receiving_name;
    private TextView tv_receiving_person_role;
    private TextView tv_receiving_phone;
    private LinearLayout ll_receiving_copy;

    /**
     * Floating button that opens the product list for this order; its listener is set in
     * initEvent.
     */
    private DragFloatingActionButton floatbutton;
    /**
     * Read once in onCreate from the "orderId" extra; it is the only request parameter and is also
     * forwarded to the product screen.
     */
    private String orderId;//订单id
    private Get2Api server;
    private Context context;
    /**
     * Shop contact number from the reply, stored as received; it may be null or the literal text
     * "false", and the shop call handler treats both as "no number".
     */
    private String contactTel;//联系电话
    /**
     * Cleaned up on load: null or "false" become "", so the shop call handler can choose between a
     * direct call and the choice dialog with TextUtils.isEmpty alone.
     */
    private String otherTel;
    /**
     * Kept as a field so a second tap while the dialog is open returns early instead of stacking
     * another dialog.
     */
    private ShowPhoneDialog showPhoneDialog;
    /**
     * Reviewer number; like the other stored numbers it stays null until a reply succeeds, and
     * TextUtils.isEmpty(null) is true, so an early tap shows the "no phone" toast.
     */
    private String checkTel;
    private String inTel;
    private String supplier_phone;
    /**
     * Started in initUI and stopped in onDestroy; both run inside this activity's lifetime, so
     * stop always finds an instance.
     */
    private GPSUtils gpsUtils;
    private String warehouse_phone;
    private String orderState;//订单状态
    /**
     * Coordinates are kept as strings and only parsed when navigation is tapped; null means "not
     * loaded yet" and blocks navigation with a toast.
     */
    private String shopLat = null;
    private String shopLng = null;
    /**
     * Used as the destination name in navigation; it starts empty so a navigation started before
     * the reply still has a non-null name.
     */
    private String shopName = "";

    /**
     * Order matters: the layout must be set before initUI looks up views, and orderId must be read
     * before initDate sends the request that uses it. The launching code must supply extras with
     * an "orderId" string; without extras, getExtras() returns null and the screen fails at
     * startup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_stores_refuse_order_details);
        //设置状态栏为白色
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // A missing "orderId" key gives null here, and that null is then sent as the request
        // parameter.
        orderId = getIntent().getExtras().getString("orderId");
        context = this;
        initUI();
        initDate();
        initEvent();
    }

    /**
     * Binds every view from the layout set in onCreate and starts the GPS helper. Every later
     * method relies on these fields being non-null, so it must run before initDate and initEvent.
     */
    public void initUI() {
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);

        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_tip = (TextView) findViewById(R.id.tv_order_tip);


        //申请详情
        iv_store = (CircleImageView) findViewById(R.id.iv_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_person = (TextView) findViewById(R.id.tv_store_person);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        floatbutton = (DragFloatingActionButton) findViewById(R.id.floatbutton);
        floatbutton.setIsAddBtn(false);

        //配送信息
        ll_driver_info = (LinearLayout) findViewById(R.id.ll_driver_info);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_volume = (TextView) findViewById(R.id.tv_volume);

        //仓库信息
        ll_warehouse_info = (LinearLayout) findViewById(R.id.ll_warehouse_info);
        tv_warehouse_name = (TextView) findViewById(R.id.tv_warehouse_name);
        tv_warehouse_person_role = (TextView) findViewById(R.id.tv_warehouse_person_role);
        tv_warehouse_phone = (TextView) findViewById(R.id.tv_warehouse_phone);
        ll_warehouse_copy = (LinearLayout) findViewById(R.id.ll_warehouse_copy);

        //供应商信息
        ll_supplier_info = (LinearLayout) findViewById(R.id.ll_supplier_info);
        tv_supplier_name = (TextView) findViewById(R.id.tv_supplier_name);
        tv_supplier_person = (TextView) findViewById(R.id.tv_supplier_person);
        tv_supplier_phone = (TextView) findViewById(R.id.tv_supplier_phone);
        ll_supplier_copy = (LinearLayout) findViewById(R.id.ll_supplier_copy);

        //门店退货信息
        ll_put_info = (LinearLayout) findViewById(R.id.ll_put_info);
        tv_put_name = (TextView) findViewById(R.id.tv_put_name);
        tv_put_person_role = (TextView) findViewById(R.id.tv_put_person_role);
        tv_put_phone = (TextView) findViewById(R.id.tv_put_phone);
        ll_put_copy = (LinearLayout) findViewById(R.id.ll_put_copy);
        tv_put_return_reason = (TextView) findViewById(R.id.tv_put_return_reason);
        ll_check_reason = (LinearLayout) findViewById(R.id.ll_check_reason);
        ll_check_phone = (LinearLayout) findViewById(R.id.ll_check_phone);

        //收货信息
        ll_receiving_goods_info = (LinearLayout) findViewById(R.id.ll_receiving_goods_info);
        tv_receiving_name = (TextView) findViewById(R.id.tv_receiving_name);
        tv_receiving_person_role = (TextView) findViewById(R.id.tv_receiving_person_role);
        tv_receiving_phone = (TextView) findViewById(R.id.tv_receiving_phone);
        ll_receiving_copy = (LinearLayout) findViewById(R.id.ll_receiving_copy);
    }

    /**
     * Wires the back row to finish(), sets the title and starts the detail request. Because it is
     * called from onCreate, loading begins as soon as the screen opens.
     */
    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("订单详情");

        OrderDetails();
    }

    /**
     * Sends the shop, phone and copy taps to this activity's onClick switch. The floating button
     * gets its own listener here, and the navigation row is wired later, once coordinates exist.
     */
    private void initEvent() {
        ll_phone.setOnClickListener(this);
        tv_warehouse_phone.setOnClickListener(this);
        ll_warehouse_copy.setOnClickListener(this);
        tv_supplier_phone.setOnClickListener(this);
        ll_supplier_copy.setOnClickListener(this);
        tv_put_phone.setOnClickListener(this);
        ll_put_copy.setOnClickListener(this);
        tv_receiving_phone.setOnClickListener(this);
        ll_receiving_copy.setOnClickListener(this);
        // Passes the same orderId under the same "orderId" key that onCreate reads, so the product
        // screen can load lines for this order.
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                UiStartUtil.getInstance().startToActivity(getApplication(), StoreRejectedProductsActivity.class, bundle);
            }
        });
    }

    /**
     * 订单详情
     */
    public void OrderDetails() {
        // The loading dialog is shown first and closed on every path: at the end of onSuccess
        // (after null, parse failure, error code or success) and at the start of onError.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The service object builds the POST form from orderId; the tag string passed next
        // identifies the request to the Volley helper.
        Map<String, String> params = server.counterman_refuse_order_detail_v2(orderId);
        // Volley delivers both callbacks on the main thread, so the views can be updated directly
        // inside them.
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_REFUSE_ORDER_DETAIL_V2, "counterman_refuse_order_detail_v2", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                // A null body skips parsing completely but still falls through to dismiss the
                // loading dialog.
                if (result != null) {
                    // Any exception thrown while parsing or filling views (for example a null
                    // result entity with code 0) is only printed, and the screen keeps whatever
                    // was set before the failure.
                    try {
                        StoreRejectedDetailBean bean = BaseApplication.mGson.fromJson(result, StoreRejectedDetailBean.class);
                        // The result entity is fetched before the code check but only used inside
                        // the code == 0 branch.
                        StoreRejectedDetailBean.ResultEntity r = bean.getResult();
                        if (bean.getCode() == 0) {

                            //申请审核状态
                            int orderState = r.getOrderState();
                            if (orderState == 1) {
                                tv_order_status.setText("待审核");
                                tv_order_tip.setText("您的订单已经提交成功，正在等待供应商进行审核");
                                ll_driver_info.setVisibility(View.VISIBLE);
                                ll_warehouse_info.setVisibility(View.VISIBLE);
                                ll_supplier_info.setVisibility(View.VISIBLE);
                            } else if (orderState == 2) {
                                tv_order_status.setText("待入库");
                                tv_order_tip.setText(" 您的订单已经审核通过，正在等待供应商入库");
                                ll_driver_info.setVisibility(View.VISIBLE);
                                ll_warehouse_info.setVisibility(View.VISIBLE);
                                ll_supplier_info.setVisibility(View.VISIBLE);
                                ll_put_info.setVisibility(View.VISIBLE);

                            } else if (orderState == 3) {
                                tv_order_status.setText("已入库");
                                tv_order_tip.setText("您的订单，仓库已完成入库");
                                ll_driver_info.setVisibility(View.VISIBLE);
                                ll_warehouse_info.setVisibility(View.VISIBLE);
                                ll_supplier_info.setVisibility(View.VISIBLE);
                                ll_put_info.setVisibility(View.VISIBLE);
                                ll_receiving_goods_info.setVisibility(View.VISIBLE);

                            } else if (orderState == 4) {
                                tv_order_status.setText("已拒绝");
                                tv_order_tip.setText("您的订单审核被拒绝，如有疑问请联系供应商负责人");
                                ll_driver_info.setVisibility(View.VISIBLE);
                                ll_warehouse_info.setVisibility(View.VISIBLE);
                                ll_supplier_info.setVisibility(View.VISIBLE);
                                ll_put_info.setVisibility(View.VISIBLE);
                                //退货原因和拨打电话
                                ll_check_phone.setVisibility(View.GONE);
                                ll_check_reason.setVisibility(View.VISIBLE);
                            }

                            // Java string concatenation prints null fields as "null"; for example
                            // car name "Van A" and a null plate give "Van A(null)".
                            tv_driver_name.setText(r.getCarName() + "(" + r.getCarNumber() + ")");
                            // Units are added as fixed suffixes; a weight of 1200 shows as
                            // "1200KG" and a volume of 3 shows as "3" followed by the cubic-metre
                            // unit.
                            tv_weight.setText(r.getCarWeight() + "KG");
                            tv_volume.setText(r.getCarVolume() + "立方");

                            // All labels are filled whatever the state, so a hidden section still
                            // holds its data; only visibility depends on the state.
                            tv_warehouse_name.setText(r.getStorName());
                            tv_warehouse_person_role.setText(r.getStorCategory());
                            tv_warehouse_phone.setText(r.getStorTel());
                            tv_supplier_name.setText(r.getSupplierName());
                            tv_supplier_person.setText(r.getSupplierContact());
                            tv_supplier_phone.setText(r.getSupplierTel());
                            tv_put_name.setText(r.getCheckName());
                            tv_put_person_role.setText(r.getCheckCategory());
                            tv_put_phone.setText(r.getCheckTel());
                            tv_put_return_reason.setText(r.getRefuseReason());
                            tv_receiving_name.setText(r.getInName());
                            tv_receiving_person_role.setText(r.getInCategory());
                            tv_receiving_phone.setText(r.getInTel());
                            // These copies feed the call handlers. The copy handlers instead read
                            // the TextView text, so the two stay in step only because both come
                            // from the same reply.
                            warehouse_phone = r.getStorTel();
                            supplier_phone = r.getSupplierTel();
                            checkTel = r.getCheckTel();
                            inTel = r.getInTel();

                            tv_order_num.setText(r.getOrderNum());
                            tv_createTime.setText(r.getOrderDate());
                            contactTel = r.getShopTel();//联系人电话
                            // The server may send the text "false" for a missing number; for
                            // example "false" or null give "", and "021-555" is kept as it is.
                            if (r.getOtherTel() == null || ("false").equals(r.getOtherTel())) {
                                otherTel = "";
                            } else {
                                otherTel = r.getOtherTel();//其他电话
                            }
                            tv_store_person.setText(r.getShopContact());
                            shopName = r.getShopName();
                            tv_store_name.setText(shopName);
                            tv_address.setText(r.getShopAddress());
                            //经纬度
                            shopLng = r.getShopLng();
                            shopLat = r.getShopLat();
                            // The listener is attached on each successful load and replaces any
                            // earlier one, so a reload needs no cleanup.
                            ll_nav.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Location permissions are requested through the Kotlin helper
                                    // object. The callback must return a value, which is why it
                                    // ends with return null.
                                    PermissionHelper.INSTANCE
                                            .request(StoreRejectedDetailsActivity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {
                                                // Only null is checked; the strings go to
                                                // Double.parseDouble unchanged, so they must hold
                                                // decimal degrees.
                                                if (shopLng == null || shopLat == null) {
                                                    Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                                                } else {
                                                    // LatLng takes latitude first; for example shopLat
                                                    // "31.23" and shopLng "121.47" give LatLng(31.23,
                                                    // 121.47).
                                                    LatLng endLatLng = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLng));
                                                    // Start point and waypoints are null and only the
                                                    // shop is given as the end point, with an empty POI
                                                    // id, for a driving route.
                                                    AmapNaviParams params = new AmapNaviParams(null, null, new Poi(shopName, endLatLng, ""), AmapNaviType.DRIVER);
                                                    params.setUseInnerVoice(true);
                                                    // Passing this activity registers it as the
                                                    // INaviInfoCallback, so the SDK's navigation events
                                                    // reach the empty overrides at the end of the class.
                                                    AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, StoreRejectedDetailsActivity.this);
                                                }
                                                return null;
                                            });
                                }
                            });

                            // Glide loads the shop photo into the round image view and shows the
                            // local placeholder drawable until, or instead of, the remote image.
                            String imageUrl = r.getShopImage();
                            GlideUtils.loadImageRound(mContext, imageUrl, R.drawable.mdzwt, 2, iv_store);
                        } else {
                            // With a non-zero code the server's error text is shown and every view
                            // keeps its layout default.
                            String error = bean.getError();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows the same message twice, once as a dialog and once as a
                // toast, after the loading dialog is closed.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every call case first asks for CALL_PHONE through MPermissionUtils with request code 1
        // and dials only in the granted callback. The copy cases need no permission.
        switch (v.getId()) {
            case R.id.ll_phone:
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //调用系统方法拨号

                                if (TextUtils.isEmpty(contactTel) && TextUtils.isEmpty(otherTel)) {
                                    Toast.makeText(context, "没有门店电话", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (TextUtils.isEmpty(otherTel)) {
                                    if (!TextUtils.isEmpty(contactTel) && !contactTel.equals("false")) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactTel));
                                        // ACTION_CALL needs a granted CALL_PHONE permission when
                                        // the activity starts, so it is checked again here; in
                                        // this branch a missing permission returns without a
                                        // message.
                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "没有门店电话", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Stops a second dialog from opening while the first is still
                                    // on screen.
                                    if (showPhoneDialog != null && showPhoneDialog.isShowing()) {
                                        return;
                                    }
                                    // A new dialog is built on each tap with the current pair of
                                    // numbers, so it always reflects the latest loaded data.
                                    showPhoneDialog = new ShowPhoneDialog(context, contactTel, otherTel);
                                    showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                        @Override
                                        public void callStorePhone(String phone) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void callOtherPhone(String otherPhone) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + otherPhone));
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            context.startActivity(intent);
                                        }
                                    });
                                    showPhoneDialog.show();
                                }

                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreRejectedDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.ll_warehouse_copy:
                //复制仓库人员电话
                String warehouseCopyPhoneNo = tv_warehouse_phone.getText().toString();//电话号码
                if (warehouseCopyPhoneNo != null) {
                    boolean copy = AppUtils.copy(context, warehouseCopyPhoneNo);
                    if (copy) {
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.ll_supplier_copy:
                //复制供应商电话
                String supplierCopyPhoneNo = tv_supplier_phone.getText().toString();//电话号码
                if (supplierCopyPhoneNo != null) {
                    boolean copy = AppUtils.copy(context, supplierCopyPhoneNo);
                    if (copy) {
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.ll_put_copy:
                //复制审核人电话
                String putCopyPhoneNo = tv_put_phone.getText().toString();//电话号码
                if (putCopyPhoneNo != null) {
                    boolean copy = AppUtils.copy(context, putCopyPhoneNo);
                    if (copy) {
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.ll_receiving_copy:
                //复制收货人电话
                String receivingCopyPhoneNo = tv_receiving_phone.getText().toString();//电话号码
                if (receivingCopyPhoneNo != null) {
                    boolean copy = AppUtils.copy(context, receivingCopyPhoneNo);
                    if (copy) {
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.tv_warehouse_phone:
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //调用系统方法拨号
                                if (!TextUtils.isEmpty(warehouse_phone)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + warehouse_phone));
                                    // Unlike the shop branch, a missing permission here produces a
                                    // toast instead of returning silently.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        //没有拨打电话权限!
                                        showToast("没有拨打电话权限");
                                        return;
                                    }
                                    // startActivity on the activity and context.startActivity in
                                    // the shop branch do the same thing, since context is this
                                    // activity.
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplication(), "没有仓储人员电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreRejectedDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.tv_supplier_phone:
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //调用系统方法拨号  供应商电话
                                if (!TextUtils.isEmpty(supplier_phone)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + supplier_phone));
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        //没有拨打电话权限!
                                        showToast("没有拨打电话权限");
                                        return;
                                    }
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplication(), "没有供应商电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreRejectedDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.tv_put_phone:
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //调用系统方法拨号  审核人电话
                                if (!TextUtils.isEmpty(checkTel)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + checkTel));
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        //没有拨打电话权限!
                                        showToast("没有拨打电话权限");
                                        return;
                                    }
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplication(), "没有审核人员电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreRejectedDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.tv_receiving_phone:
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //调用系统方法拨号  收货人电话
                                if (!TextUtils.isEmpty(inTel)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + inTel));
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        //没有拨打电话权限!
                                        showToast("没有拨打电话权限");
                                        return;
                                    }
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplication(), "没有入库人员电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreRejectedDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the GPS helper started in initUI, so location updates do not continue after the
        // screen closes.
        super.onDestroy();
        gpsUtils.stop();
    }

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

    /**
     * All navigation events from here to the end of the class, including arrival, route success or
     * failure and page exit, are received and ignored, so nothing on this screen changes when
     * navigation starts, fails or ends.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    /**
     * A route calculation failure is not reported to the user from this screen.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    /**
     * Leaving the navigation page needs no refresh, because the shop data here does not depend on
     * navigation.
     */
    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onStrategyChanged(int i) {

    }
}
