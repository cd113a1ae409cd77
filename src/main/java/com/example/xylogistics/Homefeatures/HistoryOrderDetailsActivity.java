/*
 * Shows the full details of one past order, identified by the "id" extra of the launching intent,
 * and lets the user record a payment against it. onCreate binds the views, wires the product
 * adapter and starts two independent POST requests: one fetches the small-change write-off
 * settings (smallSwitch, maxSmallMoney), the other fetches the order and fills every section while
 * storing detailBean and smallMoney. The submit button reads those shared fields to open a
 * PaymentDialog2. Confirming it posts the payment, broadcasts a SaleOrderActivonEvent on EventBus
 * and reloads the order so the screen shows the new pay state.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.HistoryOrderDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.HistoryOrderDetailBean;
import com.example.xylogistics.bean.SaleOrderActivonEvent;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.PaymentDialog2;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 历史订单详情
 */
public class HistoryOrderDetailsActivity extends BaseActivity {
    /**
     * Activity context kept so the anonymous listeners can use it for dialogs, Glide loading and
     * error messages.
     */
    private Context mContext;
    private LinearLayout  img_back;
    private TextView title;

    private TextView tv_state, tv_store_name, tv_shopNo, tv_shopContact, tv_shopTel, tv_otherTel;
    private TextView tv_orderName, tv_createDate, tv_createName, tv_amountTotal_edit, tv_amountTotal, tv_smallMoney, tv_payMoney, tv_payState, tv_orderKind, tv_remarksInfo,
            tv_sale_name;//tv_sale_name：业务员  tv_remarksInfo：备注信息
    private ImageView iv_store;
    private TextView tv_send_type, tv_orderType, tv_smallMoneyName;
    private Get2Api server;
    private RecyclerView recycleView;
    private HistoryOrderDetailAdapter saleOrderDetailAdapter;
    private boolean isSameSaleOrder = false;
    private BottomFourAndThreeItemChooseDialog fourAndThreeItemChooseDialog;
    private TowCommomDialog towCommomDialog;
    private String currentGps;
    private  TextView tv_submit;
    private LinearLayout ll_bottom_btn, ll_product_info, ll_order_info, ll_order_content, ll_driver_info_content,ll_driver_info,
            ll_cancel_info, ll_remark_info, ll_appy_back_reason, ll_back_reject_reason,ll_back_to_library_order;
    private TextView tv_paymentMethod, tv_driver_name, tv_driver_phone, tv_driver_car, tv_driver_num,tv_cancel_cause,tv_appy_back_reason,
             tv_back_reject_reason,tv_back_reject_reason_tip,tv_back_to_library_order;
    private ImageView iv_order_info, iv_product_info,iv_driver_info,iv_cancel_reason,iv_remark_info,iv_appy_back_reason,iv_back_reject_reason;
    private String id;
    /**
     * Backing list shared with saleOrderDetailAdapter; OrderDetails clears and refills this same
     * instance so the adapter, which was handed this reference in initData, sees the new rows.
     */
    private List<HistoryOrderDetailBean.ProductDataBean> productDataList = new ArrayList<>();

    /**
     * One expanded/collapsed flag per collapsible section; all start false, so each section's
     * first tap takes the expand branch and sets its content VISIBLE, whatever state the layout
     * started in.
     */
    private boolean isShowProductInfo = false;
    private boolean isShowOrderInfo = false;
    private boolean isShowCarInfo = false;
    private boolean isShowCancelInfo = false;
    private boolean isShowApplyBackReason = false;
    private boolean isShowRejectReason = false;
    private boolean isShowRemark = false;

    private TextView tv_warehouse;
    /**
     * Last successfully loaded order; it stays null until the first detail reply with code 0
     * arrives, and the submit button does nothing while it is null.
     */
    private HistoryOrderDetailBean detailBean;
    /**
     * Read from the launching intent in onCreate and sent with both the detail request and the
     * payment request.
     */
    private String orderId = "";//根据传入的ID显示详细页面

    private String smallSwitch;             //小额抹零开关
    private String maxSmallMoney;           //小额抹零最大金额
    /**
     * Refreshed from each detail reply and passed into the payment dialog as the default write-off
     * amount.
     */
    private String smallMoney;              //小额抹零金额
    /**
     * Current payment dialog, kept so payDialog can refuse to open a second one while it is
     * showing, and so the confirm callback can hand this same instance to Confirmreceipt for
     * dismissal.
     */
    private PaymentDialog2 paymentDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks views up, and initUI must run before initData
        // and initEvent, which both use those view fields.
        setContentView(R.layout.activity_history_order_detail);
        mContext = this;
        // getExtras() is read directly, so the activity expects to be started with an extras
        // bundle carrying "id".
        orderId = getIntent().getExtras().getString("id");
        setStatusBarColor(this, getResources().getColor(R.color.white));
        addActivity(this);
        initUI();
        initData();
        initEvent();
    }


    /**
     * Binds every view field once; all later methods assume these references are set. It also
     * forces the order-info and product sections into their collapsed state so the arrows agree
     * with their false flags.
     */
    public void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);

        tv_state = findViewById(R.id.tv_state);

        iv_store = findViewById(R.id.iv_store);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_shopNo = findViewById(R.id.tv_shopNo);
        tv_shopContact = findViewById(R.id.tv_shopContact);
        tv_shopTel = findViewById(R.id.tv_shopTel);
        tv_otherTel = findViewById(R.id.tv_otherTel);


        tv_orderName = findViewById(R.id.tv_orderName);
        tv_createDate = findViewById(R.id.tv_createDate);
        tv_createName = findViewById(R.id.tv_createName);
        tv_amountTotal_edit = findViewById(R.id.tv_amountTotal_edit);
        tv_amountTotal = findViewById(R.id.tv_amountTotal);
        tv_smallMoney = findViewById(R.id.tv_smallMoney);
        tv_smallMoneyName = findViewById(R.id.tv_smallMoneyName);

        tv_payMoney = findViewById(R.id.tv_payMoney);
        tv_payState = findViewById(R.id.tv_payState);
        tv_orderKind = findViewById(R.id.tv_orderKind);
        tv_remarksInfo = findViewById(R.id.tv_remarksInfo);

        recycleView = findViewById(R.id.recycleView);
        tv_sale_name = findViewById(R.id.tv_sale_name);//业务员
        tv_send_type = findViewById(R.id.tv_send_type);
        tv_orderType = findViewById(R.id.tv_orderType);

//底部扩展条
        ll_product_info = findViewById(R.id.ll_product_info);
        iv_product_info = findViewById(R.id.iv_product_info);
        ll_order_info = findViewById(R.id.ll_order_info);
        iv_order_info = findViewById(R.id.iv_order_info);
        ll_order_content = findViewById(R.id.ll_order_content);
        tv_paymentMethod = findViewById(R.id.tv_paymentMethod);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_submit = findViewById(R.id.tv_submit);
        // Collapsed start for the two sections the code itself initialises: down arrow and hidden
        // content, matching isShowOrderInfo and isShowProductInfo being false.
        iv_order_info.setImageResource(R.drawable.icon_arrow_blue_down);
        ll_order_content.setVisibility(View.GONE);
        iv_product_info.setImageResource(R.drawable.icon_arrow_blue_down);
        recycleView.setVisibility(View.GONE);

//        司机 取消 备注 回库 信息
        ll_driver_info = findViewById(R.id.ll_driver_info);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_driver_phone = findViewById(R.id.tv_driver_phone);
        tv_driver_car = findViewById(R.id.tv_driver_car);
        tv_driver_num = findViewById(R.id.tv_driver_num);
        ll_driver_info_content = findViewById(R.id.ll_driver_info_content);
        iv_driver_info = findViewById(R.id.iv_driver_info);
        ll_cancel_info = findViewById(R.id.ll_cancel_info);
        tv_cancel_cause = findViewById(R.id.tv_cancel_cause);
        ll_remark_info = findViewById(R.id.ll_remark_info);
        iv_remark_info = findViewById(R.id.iv_remark_info);
        ll_appy_back_reason = findViewById(R.id.ll_appy_back_reason);
        tv_appy_back_reason = findViewById(R.id.tv_appy_back_reason);
        iv_appy_back_reason = findViewById(R.id.iv_appy_back_reason);
        ll_back_reject_reason = findViewById(R.id.ll_back_reject_reason);
        tv_back_reject_reason = findViewById(R.id.tv_back_reject_reason);
        iv_back_reject_reason = findViewById(R.id.iv_back_reject_reason);
        tv_back_to_library_order = findViewById(R.id.tv_back_to_library_order);
        ll_back_to_library_order = findViewById(R.id.ll_back_to_library_order);
        tv_back_reject_reason_tip = findViewById(R.id.tv_back_reject_reason_tip);
        iv_cancel_reason = findViewById(R.id.iv_cancel_reason);

        tv_warehouse = findViewById(R.id.tv_warehouse);

    }


    /**
     * Sets up the back button, the title and the product list, then fires both network requests.
     * The two replies may arrive in either order, since each callback writes only its own fields.
     */
    public void initData() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        title.setText("订单详情");

        // 商品列表
        productDataList = new ArrayList<>();
        // The list is reassigned before the adapter is built, so the adapter and OrderDetails both
        // work on this one instance.
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        saleOrderDetailAdapter = new HistoryOrderDetailAdapter(this, productDataList, R.layout.item_sale_order_detail_product);
        recycleView.setAdapter(saleOrderDetailAdapter);

        // Write-off settings are fetched in parallel with the order. Until that reply arrives,
        // smallSwitch and maxSmallMoney are still null and are passed as such into any payment
        // dialog opened in the meantime.
        small_switch_detail();
        OrderDetails();


    }

    /**
     * Wires the payment button and the seven section headers. Each header flips its flag and then
     * sets the arrow icon and the content visibility together, so both always match the flag.
     */
    private void initEvent() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no amount or balance to pay against,
                // so taps are ignored.
                if (detailBean == null) {
                    return;
                }
                // Passes the balance still owed as of the last load and the write-off amount that
                // OrderDetails stored in smallMoney.
                payDialog(orderId, detailBean.getAmountTotal(), detailBean.getBalanceTotal(),smallMoney);
            }
        });

        // 点击订单item
        ll_order_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the flag goes from false to true, the arrow turns up and
                // ll_order_content shows; a second tap reverses both.
                isShowOrderInfo = !isShowOrderInfo;
                if (isShowOrderInfo == true) {
                    iv_order_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_order_content.setVisibility(View.VISIBLE);
                } else {
                    iv_order_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_order_content.setVisibility(View.GONE);
                }

            }
        });
        // 点击商品item
        ll_product_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding shows the RecyclerView itself, so the product rows render only while
                // this flag is true.
                isShowProductInfo = !isShowProductInfo;
                if (isShowProductInfo == true) {
                    iv_product_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    recycleView.setVisibility(View.VISIBLE);
                } else {
                    iv_product_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    recycleView.setVisibility(View.GONE);
                }
            }
        });
        //点击司机item
        ll_driver_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the driver content toggles here; whether the ll_driver_info header is
                // visible at all is decided by the order state in OrderDetails.
                isShowCarInfo = !isShowCarInfo;
                if (isShowCarInfo == true) {
                    iv_driver_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_driver_info_content.setVisibility(View.VISIBLE);
                } else {
                    iv_driver_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_driver_info_content.setVisibility(View.GONE);
                }
            }
        });

        //点击申请回库理由item
        ll_appy_back_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the reason text; OrderDetails shows or hides the header row
                // according to the order state.
                isShowApplyBackReason = !isShowApplyBackReason;
                if (isShowApplyBackReason == true) {
                    iv_appy_back_reason.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_appy_back_reason.setVisibility(View.VISIBLE);
                } else {
                    iv_appy_back_reason.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_appy_back_reason.setVisibility(View.GONE);
                }
            }
        });

        //点击拒绝回库理由item
        ll_back_reject_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the reject reason; for order state 2, OrderDetails also
                // relabels this header's tip text.
                isShowRejectReason = !isShowRejectReason;
                if (isShowRejectReason == true) {
                    iv_back_reject_reason.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_back_reject_reason.setVisibility(View.VISIBLE);
                } else {
                    iv_back_reject_reason.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_back_reject_reason.setVisibility(View.GONE);
                }
            }
        });

        //点击备注 item
        ll_remark_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a load, the remark text holds either the server's remarks or the "暂无信息"
                // placeholder, so expanding never reveals an empty area.
                isShowRemark = !isShowRemark;
                if (isShowRemark == true) {
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_remarksInfo.setVisibility(View.VISIBLE);
                } else {
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_remarksInfo.setVisibility(View.GONE);
                }
            }
        });

        //点击取消原因 item
        ll_cancel_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderDetails shows this header only for cancelled orders (state -3), where the
                // cause text is filled or given a placeholder.
                isShowCancelInfo = !isShowCancelInfo;
                if (isShowCancelInfo == true) {
                    iv_cancel_reason.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_cancel_cause.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel_reason.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_cancel_cause.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Posts an empty parameter map to fetch the write-off settings. On code 0 it stores
     * maxSmallMoney and smallSwitch for payDialog. Any other code, or a parse failure, leaves them
     * unchanged and shows nothing to the user, while a network error is reported in a short toast.
     */
    public void small_switch_detail() {
        server = BaseApplication.gatService();
        Map<String, String> map = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.SMALL_SWITCH_DETAIL, "small_switch_detail", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        // Parsed with the application-wide Gson instance; malformed JSON throws
                        // inside the try and is only printed.
                        SmallSwitchBean bean = BaseApplication.mGson.fromJson(result, SmallSwitchBean.class);
                        if (bean.getCode() == 0) {
                            maxSmallMoney = bean.getResult().getMaxSmallMoney();
                            smallSwitch = bean.getResult().getSmallSwitch();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Opens the payment dialog for the given order unless nothing is owed or a dialog is already
     * showing. The balance check parses balanceTotal as a double: "0.00" parses to 0 and stops
     * with a toast saying the remaining amount is zero, and "12.50" passes. A null or non-numeric
     * value throws, is caught, and the dialog opens anyway.
     */
    public void payDialog(String orderId, String amountTotal, String balanceTotal, String smallMoney) {
        try {
            if (Double.parseDouble(balanceTotal) == 0) {
                showToast("剩余收款金额为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops repeated taps from stacking a second dialog over the first; once the dialog is
        // dismissed, the next tap builds a fresh one.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            return;
        }
        paymentDialog = new PaymentDialog2(mContext, R.style.dialog, true, amountTotal, balanceTotal,
                new PaymentDialog2.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String printName, String payMoney, String smallMoney, String setRamarks, String string) {
                        if (confirm == true) {
                            // This branch does not dismiss the dialog; Confirmreceipt dismisses it
                            // only after the server replies with code "0".
                            Confirmreceipt(paymentDialog, orderId, printName, payMoney, smallMoney, setRamarks, string);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        // Hands over the write-off switch, the default amount and the cap fetched earlier; while
        // the settings request is still pending, smallSwitch and maxSmallMoney are null here.
        paymentDialog.setSmallMoney(smallSwitch, smallMoney, maxSmallMoney);
        paymentDialog.show();
    }

    /**
     * Posts one payment using the map built by server.put_pay and handles the reply. On success it
     * toasts, posts SaleOrderActivonEvent so EventBus subscribers can refresh, reloads this order
     * and closes the dialog. Otherwise the server's "error" text is toasted and the dialog stays
     * open.
     */
    public void Confirmreceipt(final PaymentDialog2 mDialog, String orderId, String payment, String money, String smallMoney, String setRamarks, String string21) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.put_pay(orderId, payment, money, smallMoney, setRamarks, string21);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.PUT_PAY, "put_pay", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String msg) {
                if (msg != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // getString coerces a numeric value to text, so a code sent as the number
                        // 0 and one sent as the string "0" both match the check below.
                        String result = jsonObject.getString("code");
                        if (result.equals("0")) {
                            Toast.makeText(getApplication(), "已收款成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new SaleOrderActivonEvent());
                            // Reloading refreshes detailBean, so the pay state, the bottom button
                            // and the balance reflect this payment before the next submit.
                            OrderDetails();
                            mDialog.dismiss();//退出dialog

                        } else {
                            // If the reply has no "error" key, getString throws; the catch below
                            // only prints it, so the user then sees no message.
                            String error = jsonObject.getString("error").toString();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after either branch, after a caught exception and when msg is null, so
                // the loading dialog closes once any reply arrives.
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
     * Loads the order by orderId and rebuilds every section from the reply. Steps run in a fixed
     * order: the pay state sets the bottom payment bar first, then the order-state switch may
     * override it, then the rows common to all states are filled. Any exception while parsing or
     * binding ends in a "数据错误" (data error) toast, and views bound before the failure keep their
     * new values. Called from initData and again after each accepted payment.
     */
    public void OrderDetails() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_unorder_detail(orderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_GGETHISTORYORDERDETAI, "counterman_ggethistoryorderdetai", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String msg) {

                if (msg != null) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a HistoryOrderDetailBean result rather than a generic map.
                        BaseBean<HistoryOrderDetailBean> bean = BaseApplication.mGson.fromJson(msg, new TypeToken<BaseBean<HistoryOrderDetailBean>>() {
                        }.getType());
                        if (bean.getCode() == 0) {
                            // Pay state decides the payment bar: unpaid shows it, cancelled or
                            // paid hide it, and any other value leaves its visibility unchanged.
                            detailBean = bean.getResult();
                            //未收款显示，
                            if ("未收款".equals(detailBean.getPayState())) {
                                ll_bottom_btn.setVisibility(View.VISIBLE);
                            } else if ("已取消".equals(detailBean.getPayState())) {
                                tv_payState.setText("取消收款");
                                ll_bottom_btn.setVisibility(View.GONE);
                            } else if ("已收款".equals(detailBean.getPayState())){
                                ll_bottom_btn.setVisibility(View.GONE);
                            }
                            // Order state picks the status label, its color and which sections
                            // appear. Sections a case does not touch keep their previous
                            // visibility. Cases -3, -4 and -5 hide the payment bar after the
                            // pay-state check, so an unpaid order in state -3 still has no payment
                            // button.
                            switch (detailBean.getOrderState()) {
                                case 1:
                                    tv_state.setText("待分拣");
                                    tv_state.setTextColor(Color.parseColor("#26C6DA"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    ll_back_reject_reason.setVisibility(View.GONE);
                                    break;
                                // States 2 to 5 show the return-request reason and the reject
                                // reason, each falling back to "暂无数据" (no data) when empty. They
                                // also show the return-order row but fill its number only when one
                                // is present.
                                case 2:
                                    tv_state.setText("已分拣");
                                    tv_state.setTextColor(Color.parseColor("#0288D1"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    ll_appy_back_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getApplyReason())) {
                                        tv_appy_back_reason.setText("暂无数据");
                                    } else {
                                        tv_appy_back_reason.setText(detailBean.getApplyReason());
                                    }
                                    ll_back_reject_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getRefuseReason())) {
                                        tv_back_reject_reason.setText("暂无数据");
                                    } else {
                                        tv_back_reject_reason.setText(detailBean.getRefuseReason());
                                    }
                                    // Only state 2 relabels the reject-reason header; the other
                                    // states keep whatever label the view already has.
                                    tv_back_reject_reason_tip.setText("拒绝回库理由");
                                    ll_back_to_library_order.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(detailBean.getReturnOrder())) {
                                        tv_back_to_library_order.setText(detailBean.getReturnOrder());
                                    }
                                    break;
                                case 3:
                                    tv_state.setText("未接单");
                                    tv_state.setTextColor(Color.parseColor("#B388FF"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    ll_appy_back_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getApplyReason())) {
                                        tv_appy_back_reason.setText("暂无数据");
                                    } else {
                                        tv_appy_back_reason.setText(detailBean.getApplyReason());
                                    }
                                    ll_back_reject_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getRefuseReason())) {
                                        tv_back_reject_reason.setText("暂无数据");
                                    } else {
                                        tv_back_reject_reason.setText(detailBean.getRefuseReason());
                                    }
                                    ll_back_to_library_order.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(detailBean.getReturnOrder())) {
                                        tv_back_to_library_order.setText(detailBean.getReturnOrder());
                                    }
                                    break;
                                // States 4 and 5 also show the driver header and fill name, phone,
                                // vehicle brand and plate; the driver content still opens only
                                // through its own toggle.
                                case 4:
                                    tv_state.setText("派送中");
                                    tv_state.setTextColor(Color.parseColor("#00796B"));
                                    ll_driver_info.setVisibility(View.VISIBLE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    tv_driver_name.setText(detailBean.getDriverName());
                                    tv_driver_phone.setText(detailBean.getDriverTel());
                                    tv_driver_car.setText(detailBean.getVehicleBrand());
                                    tv_driver_num.setText(detailBean.getLicensePlate());

                                    ll_appy_back_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getApplyReason())) {
                                        tv_appy_back_reason.setText("暂无数据");
                                    } else {
                                        tv_appy_back_reason.setText(detailBean.getApplyReason());
                                    }
                                    ll_back_reject_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getRefuseReason())) {
                                        tv_back_reject_reason.setText("暂无数据");
                                    } else {
                                        tv_back_reject_reason.setText(detailBean.getRefuseReason());
                                    }
                                    ll_back_to_library_order.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(detailBean.getReturnOrder())) {
                                        tv_back_to_library_order.setText(detailBean.getReturnOrder());
                                    }
                                    break;
                                case 5:
                                    tv_state.setText("已完成");
                                    tv_state.setTextColor(Color.parseColor("#F57F17"));
                                    ll_driver_info.setVisibility(View.VISIBLE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    tv_driver_name.setText(detailBean.getDriverName());
                                    tv_driver_phone.setText(detailBean.getDriverTel());
                                    tv_driver_car.setText(detailBean.getVehicleBrand());
                                    tv_driver_num.setText(detailBean.getLicensePlate());
                                    ll_appy_back_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getApplyReason())) {
                                        tv_appy_back_reason.setText("暂无数据");
                                    } else {
                                        tv_appy_back_reason.setText(detailBean.getApplyReason());
                                    }
                                    ll_back_reject_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getRefuseReason())) {
                                        tv_back_reject_reason.setText("暂无数据");
                                    } else {
                                        tv_back_reject_reason.setText(detailBean.getRefuseReason());
                                    }
                                    ll_back_to_library_order.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(detailBean.getReturnOrder())) {
                                        tv_back_to_library_order.setText(detailBean.getReturnOrder());
                                    }
                                    break;
                                // States -1, -2 and 1 hide the driver, cancel and reject sections
                                // but leave the return-request header as it was.
                                case -1:
                                    tv_state.setText("可分拣");
                                    ll_back_reject_reason.setVisibility(View.GONE);
                                    tv_state.setTextColor(Color.parseColor("#0288D1"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    break;
                                case -2:
                                    tv_state.setText("待提交");
                                    tv_state.setTextColor(Color.parseColor("#D50000"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    ll_back_reject_reason.setVisibility(View.GONE);
                                    break;
                                // Cancelled: the only state that shows the cancel-reason header,
                                // with "暂无取消原因" (no cancel reason) as fallback; it also hides the
                                // payment bar regardless of pay state.
                                case -3:
                                    tv_state.setText("已取消");
                                    tv_state.setTextColor(Color.parseColor("#546E7A"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getCancelReason())) {
                                        tv_cancel_cause.setText("暂无取消原因");
                                    } else {
                                        tv_cancel_cause.setText(detailBean.getCancelReason());
                                    }
                                    ll_back_reject_reason.setVisibility(View.GONE);
                                    ll_bottom_btn.setVisibility(View.GONE);
                                    break;
                                // Awaiting return: shows the return-request reason but not the
                                // reject reason, and hides the payment bar.
                                case -4:
                                    tv_state.setText("待回库");
                                    tv_state.setTextColor(Color.parseColor("#F5222D"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_bottom_btn.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    ll_appy_back_reason.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailBean.getApplyReason())) {
                                        tv_appy_back_reason.setText("暂无数据");
                                    } else {
                                        tv_appy_back_reason.setText(detailBean.getApplyReason());
                                    }
                                    ll_back_reject_reason.setVisibility(View.GONE);
                                    break;
                                // Pending review hides the payment bar; the reason sections keep
                                // their prior visibility.
                                case -5:
                                    tv_state.setText("待审核");
                                    tv_state.setTextColor(Color.parseColor("#D50000"));
                                    ll_driver_info.setVisibility(View.GONE);
                                    ll_bottom_btn.setVisibility(View.GONE);
                                    ll_cancel_info.setVisibility(View.GONE);
                                    break;

                            }
                            //回库订单号
                            if (!TextUtils.isEmpty(detailBean.getReturnOrder())) {
                                // Runs for every state after the switch: a non-empty return order
                                // number always shows its row, even for states whose case did not
                                // mention it.
                                ll_back_to_library_order.setVisibility(View.VISIBLE);
                                tv_back_to_library_order.setText(detailBean.getReturnOrder());
                            }

                            // Shop image is loaded with rounded corners through GlideUtils, with
                            // icon_defalut_picture passed as the fallback drawable.
                            GlideUtils.loadImageRound(mContext, detailBean.getShopImage(), R.drawable.icon_defalut_picture, iv_store);
                            tv_store_name.setText(detailBean.getShopName());
                            tv_shopNo.setText(detailBean.getShopNo());
                            tv_shopContact.setText(detailBean.getShopContact());
                            tv_shopTel.setText(detailBean.getShopTel());
                            // Empty optional fields such as the extra phone and the salesman fall
                            // back to "-".
                            if (!TextUtils.isEmpty(detailBean.getOtherTel())) {
                                tv_otherTel.setText(detailBean.getOtherTel());
                            } else {
                                tv_otherTel.setText("-");
                            }


                            tv_orderName.setText(detailBean.getOrderName());
                            tv_createDate.setText(detailBean.getCreateDate());
                            tv_createName.setText(detailBean.getCreateName());
                            if (TextUtils.isEmpty(detailBean.getSalesmanName())) {
                                tv_sale_name.setText("-");//业务员
                            } else {
                                tv_sale_name.setText(detailBean.getSalesmanName());//业务员
                            }
                            // A non-empty edited total that differs from the original means the
                            // price was changed. For example, original "100.00" and edited "95.00"
                            // show ¥100.00 struck through and ¥95.00 as the main amount. If the
                            // edit is empty or equal, the original goes in the main field and the
                            // struck field is cleared. setFlags replaces the paint flags with
                            // strikethrough plus anti-aliasing.
                            if (!TextUtils.isEmpty(detailBean.getEditAmountTotal()) && !detailBean.getEditAmountTotal().equals(detailBean.getAmountTotal())) {
                                tv_amountTotal.setText("¥" + detailBean.getAmountTotal());
                                tv_amountTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                tv_amountTotal_edit.setText("¥" + detailBean.getEditAmountTotal());
                            } else {
                                tv_amountTotal.setText("");
                                tv_amountTotal_edit.setText("¥" + detailBean.getAmountTotal());
                            }

                            // Stored for payDialog as the default write-off and refreshed on every
                            // load, including the reload after a payment.
                            smallMoney = detailBean.getSmallMoney();
                            tv_payMoney.setText("¥" + detailBean.getPayMoney());
                            try {
                                // An empty or zero value such as "0.00" displays as ¥0.0. A
                                // non-numeric value throws, the exception is swallowed, and the
                                // previous text stays.
                                if (!TextUtils.isEmpty(detailBean.getSmallMoney()) && Double.parseDouble(detailBean.getSmallMoney()) != 0.0){
                                    tv_smallMoney.setText("¥" + detailBean.getSmallMoney());
                                }else {
                                    tv_smallMoney.setText("¥0.0");
                                }
                            } catch (Exception e){

                            }
                            if (!TextUtils.isEmpty(detailBean.getSmallName())) {
                                tv_smallMoneyName.setText(detailBean.getSmallName());
                            } else {
                                tv_smallMoneyName.setText("-");
                            }
                            // A cancelled pay state is shown as "取消收款" (receipt cancelled); every
                            // other pay state is shown as sent.
                            tv_payState.setText("已取消".equals(detailBean.getPayState()) ? "取消收款" : detailBean.getPayState());
                            tv_orderKind.setText(detailBean.getOrderKind());

                            if (!TextUtils.isEmpty(detailBean.getRemarksInfo())) {
                                tv_remarksInfo.setText(detailBean.getRemarksInfo());
                            } else {
                                tv_remarksInfo.setText("暂无信息");
                            }
                            // Delivery type "1" maps to shared delivery and "2" to customer
                            // pickup; any other value, null included, falls through to the third
                            // label.
                            if ("1".equals(detailBean.getDeliveryType())) {
                                tv_send_type.setText("共享配送");
                            } else if ("2".equals(detailBean.getDeliveryType())) {
                                tv_send_type.setText("客户自提");
                            } else {
                                tv_send_type.setText("商行配送");
                            }
                            if (!TextUtils.isEmpty(detailBean.getOrderType())) {
                                tv_orderType.setText(detailBean.getOrderType());
                            } else {
                                tv_orderType.setText("");
                            }


                            // Cleared and refilled in place rather than reassigned, because the
                            // adapter holds this list instance; notifyDataSetChanged then redraws
                            // all rows. A null product list makes addAll throw, which lands in the
                            // catch below.
                            productDataList.clear();
                            productDataList.addAll(detailBean.getProductData());
                            saleOrderDetailAdapter.notifyDataSetChanged();
                            tv_paymentMethod.setText(detailBean.getPaymentMethod());//付款方式
                            // Floor kind "1" means the shared warehouse; any other value, null
                            // included, shows the other warehouse label.
                            if ("1".equals(detailBean.getFloorKind())) {
                                tv_warehouse.setText("共享仓");
                            } else {
                                tv_warehouse.setText("商行仓");
                            }
                        } else {
                            // Non-zero code: the server's error text is shown, and any previously
                            // loaded detailBean is kept for the submit button.
                            String error = bean.getError();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据错误");
                    }
                }
                // Closes the loading dialog after every reply, whether it succeeded or not.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // Network failures are reported twice, as a dialog through showDialog and as a
                // short toast, both with the message from VolleyErrorHelper.
                showDialog(VolleyErrorHelper.getMessage(error, HistoryOrderDetailsActivity.this), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }

        });

    }




}
