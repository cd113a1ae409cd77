/*
 * Shows one store sales order loaded from the server and lets the user call contacts, copy the
 * sale phone, navigate to the shop, cancel or reorder the order, and record payment. onCreate
 * reads orderId from the launching Intent. initUI binds views and starts GPS, and initDate wires
 * click handlers and then calls OrderDetails. The detail response fills the screen and stores the
 * phone numbers, coordinates, state and amounts that the handlers read later. Payment runs as a
 * chain: the collect button calls small_switch_detail, its response opens payDialog, and
 * confirming there calls Confirmreceipt. A cancel, a reorder or a successful payment posts a
 * StoresOrderEvent on EventBus and finishes the activity.
 */
package com.example.xylogistics.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.ViewCargoRejectionDtailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.bean.StoresOrderDetailBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.PaymentDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements INaviInfoCallback so the activity itself can be passed to AmapNaviPage when route
 * navigation starts. The navigation callbacks below have empty bodies, and the custom view getters
 * return null.
 */
public class StoresTheOrderDetailsActivity extends BaseActivity implements INaviInfoCallback {

    private LinearLayout img_back;
    private TextView title;
    private TextView tv_order_tip;
    private TextView tv_order_status, tv_product_num, tv_product_price, tv_smallName, tv_smallMoney;
    private Get2Api server;
    /**
     * amountTotal and balanceTotal are set by OrderDetails and passed into PaymentDialog.
     * amountTotal is the edited total when one exists and differs, otherwise the original total.
     * smallMoney is the order's small-order amount from the same response and is handed to
     * setSmallMoney. All three stay null until a detail response succeeds.
     */
    private String amountTotal, balanceTotal,smallMoney;
    private Context mContext;
    /**
     * The three action buttons and the payment status label. The order-state and pay-state
     * branches in OrderDetails toggle their visibility, and the last matching branch decides.
     */
    private TextView tv_cancel_order, tv_cancel_payment, tv_uncollected, tv_reorder;
    private FinishCommomDialog cancelDialog;
    private FinishCommomDialog againOrderDialog;
    private PaymentDialog paymentDialog;
    /**
     * Filled only by a small_switch_detail response whose code is 0. Both values go to
     * PaymentDialog.setSmallMoney together with smallMoney.
     */
    private String maxSmallMoney, smallSwitch;//最大小单金额,小单开关,
    /**
     * contactTel and otherTel decide whether the phone button dials directly or offers a choice.
     * orderId comes from the Intent and keys every request. orderState is the last state string
     * from OrderDetails and is also passed to the rejection details screen.
     */
    private String contactTel,otherTel,orderId,orderState;
    private ArrayList<HashMap<String, Object>> GetPay_List;
    private TextView tv_driver_name,tv_driver_phone,tv_driver_car,tv_driver_car_num;
    private LinearLayout ll_driver_info;
    private ShowPhoneDialog showPhoneDialog;
    /**
     * Holds the full remark text. The label shows at most 15 characters plus "...", and tapping
     * the label shows this full text in a toast.
     */
    private String remarksInfo;

    private LinearLayout ll_small_money, ll_copy;

    private GPSUtils gpsUtils;
    /**
     * Stays null until a detail response supplies a non-empty address with non-empty coordinates.
     * The navigation handler checks for null before parsing.
     */
    private String shopLat = null;
    private String shopLng = null;
    private String shopName = "";
    private String shopAddress = "";
    private TextView tv_order_num,tv_remark,tv_createOrder_person,tv_store_person,tv_createTime,tv_phone;
    private TextView tv_address,tv_product_price_old,tv_deliveryType,tv_paymentMethod,tv_order_type,tv_order_from,tv_warehouse,tv_store_name;
    private DragFloatingActionButton floatbutton;
    /**
     * Holds the value from getSaleTel, which the tv_phone handler dials. An empty value or the
     * literal string "false" counts as no number.
     */
    private String xddsj;

    private View view_bottom;
    private LinearLayout ll_btn,ll_phone,ll_nav,ll_remark;
    private CircleImageView iv_store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storestheorederdetails);
        mContext = this;
        // The launching Intent must carry extras with an "orderId" string. A null getExtras()
        // would throw here before any view is set up.
        orderId=getIntent().getExtras().getString("orderId");
        setStatusBarColor(this, getResources().getColor(R.color.white));
        addActivity(this);
        // initUI must run before initDate, because initDate attaches listeners to the views that
        // initUI looks up.
        initUI();
        initDate();
    }

    /**
     * Returning null supplies no custom view to the navigation page. The same holds for the two
     * getters below.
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

    /**
     * Starts location updates and binds every view field. The matching gpsUtils.stop() call is in
     * onDestroy, so the GPSUtils object must be created here before the activity can be destroyed.
     */
    public void initUI() {
        //创建GPSUtils对象
        gpsUtils = new GPSUtils(this);
        //开始定位
        gpsUtils.start();
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);

        tv_order_status= (TextView) findViewById(R.id.tv_order_status);
        tv_order_tip= (TextView) findViewById(R.id.tv_order_tip);
        iv_store= (CircleImageView) findViewById(R.id.iv_store);
        tv_store_name= (TextView) findViewById(R.id.tv_store_name);
        tv_store_person= (TextView) findViewById(R.id.tv_store_person);
        tv_address= (TextView) findViewById(R.id.tv_address);
        ll_phone=(LinearLayout)findViewById(R.id.ll_phone);
        ll_nav=(LinearLayout)findViewById(R.id.ll_nav);


        tv_order_num=(TextView)findViewById(R.id.tv_order_num);
        tv_order_type=(TextView)findViewById(R.id.tv_order_type);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        ll_remark=(LinearLayout)findViewById(R.id.ll_remark);
        tv_cancel_payment=(TextView) findViewById(R.id.tv_cancel_payment);

        tv_createTime=(TextView)findViewById(R.id.tv_createTime);
        tv_createOrder_person=(TextView)findViewById(R.id.tv_createOrder_person);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_uncollected = (TextView) findViewById(R.id.tv_uncollected);
        tv_reorder = (TextView) findViewById(R.id.tv_reorder);

        view_bottom=(View)findViewById(R.id.view_bottom);
        ll_btn=(LinearLayout)findViewById(R.id.ll_btn);

        floatbutton= (DragFloatingActionButton) findViewById(R.id.floatbutton);


        ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
        ll_small_money = (LinearLayout) findViewById(R.id.ll_small_money);
        tv_smallName = (TextView) findViewById(R.id.tv_smallName);
        tv_smallMoney = (TextView) findViewById(R.id.tv_smallMoney);

        tv_product_price_old = (TextView) findViewById(R.id.tv_product_price_old);
        tv_deliveryType=(TextView) findViewById(R.id.tv_deliveryType);
        tv_order_from=(TextView) findViewById(R.id.tv_order_from);
        tv_warehouse=(TextView) findViewById(R.id.tv_warehouse);

        tv_driver_name=(TextView) findViewById(R.id.tv_driver_name);
        tv_driver_phone=(TextView) findViewById(R.id.tv_driver_phone);
        tv_driver_car=(TextView) findViewById(R.id.tv_driver_car);
        tv_driver_car_num=(TextView) findViewById(R.id.tv_driver_car_num);
        ll_driver_info=(LinearLayout)findViewById(R.id.ll_driver_info);

        tv_paymentMethod=(TextView) findViewById(R.id.tv_paymentMethod);
    }

    /**
     * Registers all click handlers, then requests the order details. The phone, amount, state and
     * coordinate handlers read fields that stay null or empty until that request succeeds, so taps
     * made before then take their no-data branches.
     */
    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("订单详情");

        //拨打下单人电话
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call body is passed to PermissionHelper as a lambda that returns null to
                // satisfy the helper's callback type. The number is checked only when the lambda
                // runs, so a tap before details load shows the no-number toast.
                PermissionHelper.INSTANCE.request(StoresTheOrderDetailsActivity.this, PermissionHelper.INSTANCE.getCallPermissions(), () -> {
                    if (TextUtils.isEmpty(xddsj) || xddsj.equals("false")) {
                        Toast.makeText(getApplication(), "没有下单人员电话", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_CALL dials without further user input, which is why the
                        // call-permission request wraps it.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xddsj));
                        startActivity(intent);
                    }
                    return null;
                });
            }
        });


        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever tv_phone currently shows. When the sale phone is empty or
                // "false", OrderDetails leaves the label empty, so an empty string is copied. The
                // success toast appears only when AppUtils.copy reports true.
                String num = tv_phone.getText().toString();
                if (num != null) {
                    boolean copyResult = AppUtils.copy(StoresTheOrderDetailsActivity.this, num);
                    if (copyResult) {
                        showToast("复制成功");
                    }
                }
            }
        });


        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests CALL_PHONE through MPermissionUtils with request code 1. On grant, the
                // branch taken depends on which numbers OrderDetails stored.
                MPermissionUtils.requestPermissionsResult(
                        StoresTheOrderDetailsActivity.this, 1,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Example: contactTel "123" with otherTel "" dials 123 directly.
                                // With both numbers set, ShowPhoneDialog offers the two. With both
                                // empty or null, the no-store-phone toast appears. otherTel is
                                // normalised to "" by OrderDetails, but contactTel may be null.
                                if (!TextUtils.isEmpty(contactTel) ||
                                        !TextUtils.isEmpty(otherTel)) {
                                    if (TextUtils.isEmpty(otherTel)) {
                                        PermissionHelper.INSTANCE.request(StoresTheOrderDetailsActivity.this, PermissionHelper.INSTANCE.getCallPermissions(), () -> {
                                            // On this direct path contactTel may still be the
                                            // literal "false", which is rejected here rather than
                                            // dialled.
                                            if (TextUtils.isEmpty(contactTel) || contactTel.equals("false")) {
                                                Toast.makeText(mContext, "没有门店电话", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactTel));
                                                mContext.startActivity(intent);
                                            }
                                            return null;
                                        });
                                    } else {
                                        // Ignores the tap while a previous phone dialog is still
                                        // showing, so repeated taps do not stack dialogs. The
                                        // cancel, reorder and payment dialogs use the same guard.
                                        if (showPhoneDialog != null && showPhoneDialog.isShowing()) {
                                            return;
                                        }
                                        showPhoneDialog = new ShowPhoneDialog(mContext, contactTel, otherTel);
                                        showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                            @Override
                                            public void callStorePhone(String phone) {
                                                // The number chosen in the dialog is dialled as it
                                                // is, once PermissionHelper's callback runs. The
                                                // second handler below does the same for the other
                                                // number.
                                                PermissionHelper.INSTANCE.request(StoresTheOrderDetailsActivity.this, PermissionHelper.INSTANCE.getCallPermissions(), () -> {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                                    mContext.startActivity(intent);
                                                    return null;
                                                });
                                            }

                                            @Override
                                            public void callOtherPhone(String phone) {
                                                PermissionHelper.INSTANCE.request(StoresTheOrderDetailsActivity.this, PermissionHelper.INSTANCE.getCallPermissions(), () -> {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                                    mContext.startActivity(intent);
                                                    return null;
                                                });
                                            }
                                        });
                                        showPhoneDialog.show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "没有门店电话", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoresTheOrderDetailsActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });


            }
        });


        //悬浮按钮，查看拒货详情
        floatbutton.setIsAddBtn(false);
        // Opens the rejection details screen with orderId and the last loaded orderState.
        // orderState is null if the button is tapped before details arrive.
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("orderState",orderState);
                UiStartUtil.getInstance().startToActivity(getApplication(), ViewCargoRejectionDtailsActivity.class, bundle);
            }
        });


        //取消订单
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    return;
                }
                cancelDialog = new FinishCommomDialog(mContext, R.style.dialog, "请确认是否取消该订单？", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Confirm passes false, so CancellationOfOrder takes the plain-cancel
                        // path. The dialog closes at once while the request continues under the
                        // loading dialog.
                        if (confirm) {
                            CancellationOfOrder(false);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认");
                cancelDialog.show();
            }
        });

        //待收款
        tv_uncollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any loading dialog first, because small_switch_detail immediately shows
                // its own.
                dismissLoadingDialog();
                // Starts the payment chain. The payment dialog opens from this request's response,
                // not here.
                small_switch_detail();
            }
        });
        //重新下单
        tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (againOrderDialog != null && againOrderDialog.isShowing()) {
                    return;
                }
                againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "重新下单将取消之前订单", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Reorder sends the same cancel request with isReorder set to true. On
                            // success the event carries type 2 and the order id instead of the
                            // cancel message, and no toast is shown.
                            CancellationOfOrder(true);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").setPositiveButton("确认");
                againOrderDialog.show();
            }
        });

        tv_remark.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the toast only when the label was truncated, that is, when the
                        // text has more than 15 characters. Shorter remarks are already shown in
                        // full.
                        if(!TextUtils.isEmpty(remarksInfo)&& remarksInfo.length()>15){
                            showToast(remarksInfo);
                        }
                    }
                }

        );

        // Loads the order last, so the listeners above already exist when the response fills the
        // screen.
        OrderDetails();
    }



    /**
     * Sends the cancel request for orderId. On code "0" it posts a StoresOrderEvent and finishes:
     * type 2 with orderId for a reorder, or type 1 with a message for a plain cancel. On any other
     * code it shows the server error in a CommomDialog. Confirming that dialog posts type 1 with
     * "订单已处理" and also finishes, so the activity closes once the user confirms.
     */
    public void CancellationOfOrder(boolean isReorder) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> cancel=server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order",
                cancel,
                new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // A network failure shows its message both in a dialog and in a toast, and
                        // leaves the activity open.
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, getApplication()),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        GetPay_List = new ArrayList<HashMap<String, Object>>();
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // code is read as a string. getString throws when the key is
                                // missing; the catch then takes over and only the loading dialog
                                // is hidden.
                                if (jsonObject.getString("code").equals("0")) {
                                    if (isReorder) {
                                        EventBus.getDefault().post(new StoresOrderEvent(2, orderId));
                                        finish();
                                    } else {
                                        // 销毁当前界面 成功提示
                                        Toast.makeText(getApplication(), "订单取消成功!",
                                                Toast.LENGTH_LONG).show();
                                        EventBus.getDefault().post(new StoresOrderEvent(1, "订单取消成功"));
                                        finish();
                                    }
                                } else {
                                    String error = jsonObject.getString("error").toString();
                                    new CommomDialog(StoresTheOrderDetailsActivity.this, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                                EventBus.getDefault().post(new StoresOrderEvent(1, "订单已处理"));
                                                finish();
                                            }
                                        }
                                    }).setTitle("提示").show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Sits outside the null check and the try block, so the loading dialog is
                        // hidden after every delivered response, including parse failures.
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Fetches the small-order settings with an empty parameter map and stores maxSmallMoney and
     * smallSwitch. The payment dialog is then opened from the success callback.
     */
    public void small_switch_detail() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.SMALL_SWITCH_DETAIL, "small_switch_detail",
                params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, getApplication()),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            try {
                                // Parsed with Gson. Here code is compared as an int, whereas the
                                // other requests compare it as the string "0".
                                SmallSwitchBean mSmallSwitchBean = BaseApplication.mGson.fromJson(response, SmallSwitchBean.class);
                                if (mSmallSwitchBean.getCode() == 0) {
                                    maxSmallMoney = mSmallSwitchBean.getResult().getMaxSmallMoney();    // 最大小单金额
                                    smallSwitch = mSmallSwitchBean.getResult().getSmallSwitch();        //小单开关
                                } else {
                                    String error = mSmallSwitchBean.getError();
                                    showDialog(error, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // payDialog is reached after every delivered response, even when code was
                        // not 0 or parsing threw. In those cases maxSmallMoney and smallSwitch
                        // keep their previous values, which are null before the first success. A
                        // network error goes through onError and does not open the dialog.
                        dismissLoadingDialog();
                        payDialog();
                    }
                });
    }


    /**
     * 付款确认
     **/
    public void payDialog() {
        // Returns without building a second dialog while one is already showing.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            return;
        }
        // PaymentDialog receives the totals captured by the last OrderDetails. The listener's
        // extra arguments come from inside the dialog and are forwarded unchanged to
        // Confirmreceipt.
        paymentDialog = new PaymentDialog(mContext, R.style.dialog, true, amountTotal, balanceTotal, new PaymentDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String smallMoneyBanlance, String smallName, String smallMoneyId, String smallMoney, String payDesc) {
                if (confirm) {
                    // The dialog is not dismissed on confirm. It stays open until Confirmreceipt's
                    // request succeeds, so after a failed request it is still there for another
                    // try.
                    Confirmreceipt(paymentDialog, smallMoneyBanlance, smallName, smallMoneyId, smallMoney, payDesc);
                    return;
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Called after construction and before show, so the dialog gets the switch value, the
        // order's small amount and the maximum before it appears.
        paymentDialog.setSmallMoney(smallSwitch, smallMoney, maxSmallMoney);//设置是否显示小单金额
        paymentDialog.show();
    }


    /**
     * 确认收款
     **/
    public void Confirmreceipt(final PaymentDialog paymentDialog, String smallMoneyBanlance, String smallName, String smallMoneyId, String smallMoney, String payDesc) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // server.put_pay builds the request parameters from orderId and the five values taken from
        // the dialog.
        Map<String, String> confirmreceipt = server.put_pay(orderId, smallMoneyBanlance, smallName, smallMoneyId, smallMoney, payDesc);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PUT_PAY, "put_pay", confirmreceipt, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // Shows only a toast here, and the payment dialog stays open.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "已收款成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new StoresOrderEvent(1, "收款成功"));
                            // finish() only schedules destruction, so the dialog dismissal on the
                            // next line still runs.
                            finish();
                            paymentDialog.dismiss();
                        } else {
                            String error = jsonObject.getString("error").toString();
                            // On a rejected payment the server error is toasted and the details
                            // are reloaded. The status, the amounts on screen and the amountTotal
                            // and balanceTotal used by the next dialog then match the server's
                            // current data, while the payment dialog stays open.
                            showToast(error);
                            OrderDetails();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Requests the details for orderId and maps the first result entry onto the screen. It also
     * refreshes the fields other handlers read: orderState, remarksInfo, xddsj, otherTel,
     * contactTel, shop name, address and coordinates, balanceTotal, amountTotal and smallMoney. It
     * is called from initDate and again after a rejected payment.
     */
    public void OrderDetails() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> orderDetails=server.counterman_order_detail(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_ORDER_DETAIL, "counterman_order_detail",
                orderDetails,
                new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, mContext),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            try {
                                StoresOrderDetailBean mStoresOrderDetailBean = BaseApplication.mGson.fromJson(response
                                        , StoresOrderDetailBean.class);
                                // Any exception below is caught and stops filling the remaining
                                // views; examples are an empty result list at get(0) or a
                                // non-numeric small amount in Double.parseDouble.
                                if (mStoresOrderDetailBean.getCode().equals("0")) {

                                    // Only the first element of the result list is used.
                                    StoresOrderDetailBean.ResultBean retArrays = (StoresOrderDetailBean.ResultBean) mStoresOrderDetailBean.getResult().get(0);

                                    // The order-state chain sets the status title, the tip and a
                                    // first pass of button visibility. The pay-state block further
                                    // down may override the cancel, reorder and collect buttons,
                                    // and the final "-4" check overrides both.
                                    if (!TextUtils.isEmpty(retArrays.getOrderState())) {
                                        orderState=retArrays.getOrderState();
                                        // States "4" and "6" show the driver info block; every
                                        // other listed state hides it. State "-3" hides the whole
                                        // button bar. An unlisted state leaves the views as the
                                        // layout or an earlier load set them.
                                        if(orderState.equals("-5")){
                                            tv_order_status.setText("门店自提");
                                            tv_order_tip.setText("您的订单已经下单成功，请稍后");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        }else if (orderState.equals("-4")) {
                                            tv_order_status.setText("待回库");
                                            tv_order_tip.setText("您的订单仓库正在审核，请稍等");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("-3")) {
                                            tv_order_status.setText("已取消");
                                            tv_order_tip.setText("该订单已取消，如有问题请联系相关人员");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            tv_uncollected.setVisibility(View.GONE);
                                            ll_btn.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("-2")) {
                                            tv_order_status.setText("待提交");
                                            tv_order_tip.setText(" 该订单已保存，正等待提交");
                                            // "-2" and "-1" are the only states that show cancel
                                            // and reorder here, and the pay-state block repeats
                                            // the same check.
                                            tv_reorder.setVisibility(View.VISIBLE);
                                            tv_cancel_order.setVisibility(View.VISIBLE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("-1")) {
                                            tv_order_status.setText("可分拣");
                                            tv_order_tip.setText("您该订单已提交，请等待分拣");
                                            tv_reorder.setVisibility(View.VISIBLE);
                                            tv_cancel_order.setVisibility(View.VISIBLE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("1")) {
                                            tv_order_status.setText("待分拣");
                                            tv_order_tip.setText("该订单已申请分拣，请等待分拣完成");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("2")) {
                                            tv_order_status.setText("已分拣");
                                            tv_order_tip.setText("该订单已完成分拣，请等待配送");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("3")) {
                                            tv_order_status.setText("未接单");
                                            tv_order_tip.setText("该订单已申请配送，请等待司机接单");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("4")) {
                                            tv_order_status.setText("派送中");
                                            tv_order_tip.setText("该订单正在派送中，请稍等");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.VISIBLE);

                                        } else if (orderState.equals("5")) {
                                            tv_order_status.setText("已投放");
                                            tv_order_tip.setText("您的订单已投放成功，请稍后");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.GONE);

                                        } else if (orderState.equals("6")) {
                                            tv_order_status.setText("已完成");
                                            tv_order_tip.setText("该订单已完成，如有问题请联系相关人员");
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            ll_driver_info.setVisibility(View.VISIBLE);

                                        }

                                        // The order number label is filled from getSaleOrgin only
                                        // when a state is present; otherwise it is cleared.
                                        tv_order_num.setText(retArrays.getSaleOrgin());

                                    } else {
                                        tv_order_num.setText("");
                                    }

                                    if (!TextUtils.isEmpty(retArrays.getSaleType())) {
                                        tv_product_num.setText(retArrays.getSaleType());
                                    } else {

                                        tv_product_num.setText("");
                                    }

                                    // Shown by default. Only pay state "3" hides it again.
                                    ll_small_money.setVisibility(View.VISIBLE);


                                    // Each pay-state branch fills the small-order name and amount,
                                    // using "---" when a value is missing or zero. Example:
                                    // smallMoney "0.00" parses to 0 and shows "---", while "5"
                                    // shows "¥5". An unlisted or empty pay state leaves these
                                    // labels and the buttons untouched.
                                    if (!TextUtils.isEmpty(retArrays.getPayState())) {
                                        if (retArrays.getPayState().equals("1")) {
                                            // Cancel and reorder stay available only while the
                                            // order is in state -2 or -1.
                                            if("-2".equals(orderState)||"-1".equals(orderState)){
                                                tv_cancel_order.setVisibility(View.VISIBLE);
                                                tv_reorder.setVisibility(View.VISIBLE);
                                            }else{
                                                tv_cancel_order.setVisibility(View.GONE);
                                                tv_reorder.setVisibility(View.GONE);
                                            }

                                            // Pay state "1" always shows the collect button, which
                                            // starts the payment chain through
                                            // small_switch_detail.
                                            tv_uncollected.setVisibility(View.VISIBLE);
                                            // Placeholders are set first and then overwritten
                                            // below when the response has values.
                                            tv_smallName.setText("---");
                                            tv_smallMoney.setText("---");

                                            smallMoney = retArrays.getSmallMoney();
                                            if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
                                                tv_smallMoney.setText("---");
                                            } else {
                                                tv_smallMoney.setText("¥" + smallMoney);
                                            }

                                            String smallName = retArrays.getSmallName();
                                            if (TextUtils.isEmpty(smallName)) {
                                                tv_smallName.setText("---");
                                            } else {
                                                tv_smallName.setText(smallName);
                                            }


                                        } else if (retArrays.getPayState().equals("2")) {
                                            if("-2".equals(orderState)||"-1".equals(orderState)){
                                                tv_cancel_order.setVisibility(View.VISIBLE);
                                                tv_reorder.setVisibility(View.VISIBLE);
                                                tv_uncollected.setVisibility(View.GONE);
                                            }else{
                                                tv_cancel_order.setVisibility(View.GONE);
                                                tv_reorder.setVisibility(View.GONE);
                                                // Outside states -2 and -1, pay state "2" hides the
                                                // whole button bar, so no action buttons remain.
                                                ll_btn.setVisibility(View.GONE);
                                            }

                                            tv_cancel_payment.setVisibility(View.VISIBLE);
                                            tv_cancel_payment.setText("已收款");
                                            // Marks the order as collected with the
                                            // completed-order colour. Pay state "3" shows the same
                                            // label without changing its text.
                                            tv_cancel_payment.setTextColor(mContext.getResources().getColor(R.color.color_order_ywc));

                                            smallMoney = retArrays.getSmallMoney();
                                            if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
                                                tv_smallMoney.setText("---");
                                            } else {
                                                tv_smallMoney.setText("¥" + smallMoney);
                                            }
                                            String smallName = retArrays.getSmallName();
                                            if (TextUtils.isEmpty(smallName)) {
                                                tv_smallName.setText("---");
                                            } else {
                                                tv_smallName.setText(smallName);
                                            }

                                        } else if (retArrays.getPayState().equals("3")) {

                                            tv_cancel_payment.setVisibility(View.VISIBLE);
                                            tv_uncollected.setVisibility(View.GONE);
                                            tv_reorder.setVisibility(View.GONE);
                                            tv_cancel_order.setVisibility(View.GONE);
                                            // Pay state "3" hides the small-order row and all
                                            // three buttons but leaves the button bar itself
                                            // visible.
                                            ll_small_money.setVisibility(View.GONE);
                                            tv_smallName.setText("---");
                                            tv_smallMoney.setText("---");


                                        } else if (retArrays.getPayState().equals("4")) {//部分收款
                                            // Relabels the collect button for a partial payment.
                                            // It still opens the same payment chain.
                                            tv_uncollected.setText("部分收款");

                                            if("-2".equals(orderState)||"-1".equals(orderState)){
                                                tv_cancel_order.setVisibility(View.VISIBLE);
                                                tv_reorder.setVisibility(View.VISIBLE);
                                                tv_uncollected.setVisibility(View.VISIBLE);
                                                tv_uncollected.setBackgroundResource(R.drawable.bg_round_yellow);
                                            }else if("-3".equals(orderState)){
                                                tv_uncollected.setVisibility(View.GONE);
                                                tv_reorder.setVisibility(View.GONE);
                                                tv_cancel_order.setVisibility(View.GONE);
                                                tv_cancel_payment.setVisibility(View.VISIBLE);
                                                ll_btn.setVisibility(View.GONE);

                                            } else{
                                                tv_reorder.setVisibility(View.GONE);
                                                tv_cancel_order.setVisibility(View.GONE);
                                                tv_uncollected.setVisibility(View.VISIBLE);
                                                tv_uncollected.setBackgroundResource(R.drawable.bg_round_yellow);

                                            }

                                            smallMoney = retArrays.getSmallMoney();
                                            if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
                                                tv_smallMoney.setText("---");
                                            } else {
                                                tv_smallMoney.setText("¥" + smallMoney);
                                            }
                                            String smallName = retArrays.getSmallName();
                                            if (TextUtils.isEmpty(smallName)) {
                                                tv_smallName.setText("---");
                                            } else {
                                                tv_smallName.setText(smallName);
                                            }
                                        }
                                    }

                                    tv_paymentMethod.setText(retArrays.getPaymentMethod());
                                    String editAmountTotal = retArrays.getEditAmountTotal();
                                    // Example: amountTotal "100" and editAmountTotal "90" show the
                                    // rmb prefix plus 90 and a struck-through 100. If
                                    // editAmountTotal is empty or equals "100", only 100 shows and
                                    // the old-price label is hidden. The comparison is a plain
                                    // string match, so "100" and "100.00" count as different.
                                    if (TextUtils.isEmpty(editAmountTotal) || editAmountTotal.equals(retArrays.getAmountTotal())) {
                                        tv_product_price_old.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(retArrays.getAmountTotal())) {
                                            tv_product_price.setText(getResources().getString(
                                                    R.string.rmb) + retArrays.getAmountTotal());
                                        } else {
                                            tv_product_price.setText("");
                                        }

                                    } else {
                                        tv_product_price_old.setVisibility(View.VISIBLE);
                                        tv_product_price.setText(getResources().getString(
                                                R.string.rmb) + retArrays.getEditAmountTotal());
                                        tv_product_price_old.setText(getResources().getString(
                                                R.string.rmb) + retArrays.getAmountTotal());
                                        // setFlags replaces all paint flags with strike-through
                                        // plus anti-aliasing.
                                        tv_product_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    }

                                    String orderKind = retArrays.getOrderKind();
                                    if (!TextUtils.isEmpty(orderKind)) {
                                        tv_order_type.setText(orderKind);
                                        // The colour is chosen by an exact match on the order kind
                                        // text, and any other kind gets the blue. An empty kind
                                        // leaves both text and colour unchanged.
                                        if ("城区订单".equals(orderKind)) {
                                            tv_order_type.setTextColor(Color.parseColor("#03BA7A"));
                                        }else if("自提订单".equals(orderKind)){
                                            tv_order_type.setTextColor(Color.parseColor("#FF4D4F"));

                                        }else {
                                            tv_order_type.setTextColor(Color.parseColor("#1677FF"));
                                        }
                                    }

                                    // remarksInfo is updated only when the response has a remark.
                                    // An empty remark shows "-" but keeps any earlier value in
                                    // remarksInfo.
                                    if (!TextUtils.isEmpty(retArrays.getRemarksInfo())) {
                                        remarksInfo=retArrays.getRemarksInfo();
                                        if(!TextUtils.isEmpty(remarksInfo)&& remarksInfo.length()>15){
                                            // Example: a 20-character remark shows its first 15
                                            // characters followed by "...".
                                            tv_remark.setText(retArrays.getRemarksInfo().substring(0,15)+"...");
                                        }else{
                                            tv_remark.setText(retArrays.getRemarksInfo());
                                        }

                                    } else {
                                        tv_remark.setText("-");
                                    }


                                    if (!TextUtils.isEmpty(retArrays.getSaleName())) {
                                        tv_createOrder_person.setText(retArrays.getSaleName());
                                    } else {
                                        tv_createOrder_person.setText("");
                                    }

                                    if (!TextUtils.isEmpty(retArrays.getSaleDate())) {
                                        tv_createTime.setText(retArrays.getSaleDate());
                                    } else {
                                        tv_createTime.setText("");
                                    }

                                    // An empty or "false" value leaves the label empty. The
                                    // tv_phone handler applies the same test before dialling.
                                    xddsj = retArrays.getSaleTel();
                                    if (TextUtils.isEmpty(xddsj) || "false".equals(xddsj)) {
                                        tv_phone.setText("");
                                    } else {
                                        tv_phone.setText(xddsj);
                                    }

                                    // otherTel is normalised to "" when missing, so the phone
                                    // handler can tell one number from two. contactTel is stored
                                    // as returned, possibly null or "false".
                                    if(!TextUtils.isEmpty(retArrays.getOtherTel())){
                                        otherTel=retArrays.getOtherTel();
                                    }else{
                                        otherTel="";
                                    }

                                    contactTel=retArrays.getContactTel();
                                    if (!TextUtils.isEmpty(retArrays.getContactName())) {
                                        tv_store_person.setText(retArrays.getContactName());
                                    } else {
                                        tv_store_person.setText("");
                                    }

                                    if (!TextUtils.isEmpty(retArrays.getShopName())) {
                                        shopName = retArrays.getShopName();
                                        tv_store_name.setText(shopName);
                                    } else {
                                        tv_store_name.setText("");
                                    }

                                    if (!TextUtils.isEmpty(retArrays.getShopAddress())) {
                                        shopAddress = "" + retArrays.getShopAddress();
                                        tv_address.setText(shopAddress);

                                        // Coordinates are kept only together with an address. A
                                        // missing value keeps whatever an earlier load stored.
                                        if (!TextUtils.isEmpty(retArrays.getShopLng())) {
                                            shopLng = retArrays.getShopLng();
                                        }
                                        if (!TextUtils.isEmpty(retArrays.getShopLat())) {
                                            shopLat = retArrays.getShopLat();
                                        }

                                        // The navigation listener is attached only when an address
                                        // exists. Before that, ll_nav has no handler from this
                                        // class.
                                        ll_nav.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionHelper.INSTANCE.request(StoresTheOrderDetailsActivity.this, PermissionHelper.INSTANCE.getAmapLocationPermissions(), () -> {

                                                    if (shopLng == null || shopLat == null) {
                                                        Toast.makeText(getApplication(), "导航失败未获取到门店经纬度", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        //经纬度转换成实体类
                                                        LatLng latLng = new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLng));
                                                        //设置高德地图跳转的参数
                                                        AmapNaviParams params = new AmapNaviParams(null, null, new Poi(shopAddress, latLng, ""), AmapNaviType.DRIVER);
                                                        //设置使用内置TTS
                                                        params.setUseInnerVoice(true);
                                                        // The preceding lines parse lat, then lng, into a
                                                        // LatLng and describe a driving route with no start
                                                        // point or waypoints and the shop as destination.
                                                        // This activity is passed as the navigation
                                                        // callback.
                                                        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, StoresTheOrderDetailsActivity.this);
                                                    }

                                                    return null;
                                                });
                                            }
                                        });

                                    } else {
                                        tv_address.setText("");
                                    }

                                    // Kept for the payment dialog, which receives it as the
                                    // balance argument.
                                    balanceTotal =retArrays.getBalanceTotal();//余额

                                    // The payable total is the edited total when it is present and
                                    // differs from the original, matching the price shown above.
                                    if (TextUtils.isEmpty(editAmountTotal) || editAmountTotal.equals(retArrays.getAmountTotal())) {
                                        amountTotal =retArrays.getAmountTotal();//总金额
                                    } else {
                                        amountTotal =retArrays.getEditAmountTotal();//调整价
                                    }

                                    String deliveryType = retArrays.getDeliveryType();
                                    // Codes not listed here leave the previous text. The same
                                    // holds for the floor kind and order type mappings below.
                                    if ("1".equals(deliveryType)) {
                                        tv_deliveryType.setText("共享配送");
                                    } else if ("2".equals(deliveryType)) {
                                        tv_deliveryType.setText("客户自提");
                                    } else if ("3".equals(deliveryType)) {
                                        tv_deliveryType.setText("商行配送");
                                    }

                                    String floorKind = retArrays.getFloorKind();
                                    if ("1".equals(floorKind)) {
                                        tv_warehouse.setText("共享仓");
                                    } else if ("2".equals(floorKind)) {
                                        tv_warehouse.setText("商行仓");
                                    }

                                    String orderType = retArrays.getOrderType();
                                    if ("1".equals(orderType)) {
                                        tv_order_from.setText("PC");
                                    } else if ("2".equals(orderType)) {
                                        tv_order_from.setText("经销商");
                                    } else if ("3".equals(orderType)) {
                                        tv_order_from.setText("业务员");
                                    } else if ("4".equals(orderType)) {
                                        tv_order_from.setText("门店");
                                    }


                                    // The driver fields are set unconditionally, but their block
                                    // is visible only in states "4" and "6".
                                    String driverName=retArrays.getDriverName();
                                    tv_driver_name.setText(driverName);

                                    String driverTel=retArrays.getDriverTel();
                                    tv_driver_phone.setText(driverTel);

                                    String vehicleBrand=retArrays.getVehicleBrand();
                                    tv_driver_car.setText(vehicleBrand);

                                    String licensePlate=retArrays.getLicensePlate();
                                    tv_driver_car_num.setText(licensePlate);


                                    String shopImage= retArrays.getShopImage();
                                    if(TextUtils.isEmpty(shopImage)){
                                        // Replaces an empty image value with a fixed non-empty
                                        // string before it is handed to GlideUtils together with
                                        // the R.drawable.mdzwt placeholder.
                                        shopImage="http";
                                    }
                                    GlideUtils.loadImageRound(mContext, shopImage, R.drawable.mdzwt, 2, iv_store);



                                    // Runs after the pay-state block so that state "-4" wins. For
                                    // example, pay state "1" makes the collect button visible
                                    // above, and this hides it again along with cancel, reorder
                                    // and driver info. When the response had no state, orderState
                                    // keeps its earlier value; if that is still null, equals
                                    // throws into the catch.
                                    if (orderState.equals("-4")) {
                                        tv_order_status.setText("待回库");
                                        tv_order_tip.setText("您的订单仓库正在审核，请稍等");
                                        tv_reorder.setVisibility(View.GONE);
                                        tv_cancel_order.setVisibility(View.GONE);
                                        ll_driver_info.setVisibility(View.GONE);
                                        tv_cancel_order.setVisibility(View.GONE);
                                        tv_uncollected.setVisibility(View.GONE);
                                    }

                                } else {
                                    // A server-side failure shows the error text as a toast and
                                    // leaves the views unchanged.
                                    String error = mStoresOrderDetailBean.getError();
                                    showToast(error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after every delivered response, so the loading dialog shown at the
                        // start is always hidden.
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * No navigation event changes this screen. These methods exist to satisfy INaviInfoCallback.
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in initUI, which is where gpsUtils is assigned.
        gpsUtils.stop();
    }
}
