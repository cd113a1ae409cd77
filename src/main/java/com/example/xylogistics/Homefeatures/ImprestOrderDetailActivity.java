/*
 * Shows the detail of one order identified by the "id" extra of the launching intent, posting that
 * id to the detail endpoint and filling the views from the parsed reply in getDetail. onCreate
 * must run initView before initData and initEvent, because both write to or attach listeners on
 * the views it finds. The order state in the reply decides whether the cancel button, the check
 * section or the termination sections appear. Cancelling opens a reason dialog, posts the cancel
 * request, sends an event on the default EventBus and then reloads the detail so the same screen
 * shows the new state. Each collapsible section keeps its own boolean flag that its header click
 * flips.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ImprestOrderDetailBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.RetailOrderDetailBean;
import com.example.xylogistics.dialog.CancelOrderCauseDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.GlideUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 预付款单详情
 */

public class ImprestOrderDetailActivity extends BaseActivity {

    private TowCommomDialog commitDialog;
    private TextView tv_title;
    private TextView tv_phone;//联系电话
    private TextView tv_other_phone;//其它电话
    /**
     * Filled only from the intent extras and sent unchanged by both the detail and the cancel
     * requests; it stays null if the intent has no extras and becomes an empty string if the
     * extras lack "id".
     */
    private String orderId;
    private Context mContext;
    private ImageView iv_check_info;//查看审核信息的的布局展开图标
    private LinearLayout ll_check_info;//查看审核信息的布局
    private LinearLayout ll_check_info_content;//查看审核信息的布局
    private TextView tv_check_person;//审核信息-审核人
    private TextView tv_check_date;//审核信息-日期
    private TextView tv_check_time;//审核信息-时间

    private TextView tv_right_title_text;
    private LinearLayout ll_right_title_text;

    private LinearLayout ll_pay_info;
    private ImageView iv_pay_info;//支付信息展开图标
    private LinearLayout ll_pay_info_content;//支付信息的布局

    private TextView tv_shop_name;//销售店
    private TextView tv_amountTotal;//销售总额
    private TextView tv_payMoney;//实收金额
    private TextView tv_giftMoney;//赠送金额
    private TextView tv_pay_type;//支付方式

    /**
     * Replaced on every detail load; only the URLs in it are turned into picture views.
     */
    private List<String> imageList;

    private LinearLayout ll_pic_info;//图片信息的布局
    private ImageView iv_pic_info;//图片信息的箭头按钮

    //领取信息
    private LinearLayout ll_collection;
    private ImageView iv_collection_info;//领取信息的展开图标
    private LinearLayout ll_collection_info;//领取信息的布局
    private LinearLayout ll_collection_info_content;//领取信息的布局
    private TextView tv_collection_person;//领取信息-审核人
    private TextView tv_collection_date;//领取信息-日期
    private TextView tv_collection_time;//领取信息-时间


    private LinearLayout ll_remark;
    private LinearLayout ll_remark_info;//备注信息的布局
    private ImageView iv_remark_info;//备注信息的展开图标
    private TextView tv_remark_info;//备注信息的内容

    /**
     * Each flag starts false and is flipped by its header click, so the first click expands its
     * section; the flags are never reset when the detail reloads.
     */
    private boolean isShowCollectionInfo = false;
    private boolean isShowCheckInfo = false;
    /**
     * Despite its name, this flag drives the remark section.
     */
    private boolean isShowDeliveryman = false;
    private boolean isShowPic = false;//是否展开图片信息
    private LinearLayout ll_container_pic;

    private boolean isShowCancelInfo = false;//是否展开终止信息的布局
    private LinearLayout ll_cancel;
    private LinearLayout ll_cancel_info;//终止信息的布局
    private ImageView iv_cancel_info;//终止原因的箭头按钮

    private LinearLayout ll_cancel_reason;//终止原因的布局
    private boolean isShowCancelRemark = false;//是否展开终止原因的布局

    private TextView tv_cancelInfo;//终止原因

    private ImageView iv_cancel_info_content;//查看终止信息的展开图标
    private LinearLayout ll_cancel_content;//查看终止信息的布局
    /**
     * Kept so that a second tap on the cancel label while this dialog is still showing is ignored
     * rather than opening another one.
     */
    private CancelOrderCauseDialog cancelOrderCauseDialog;//取消订单理由弹窗
    private TextView tv_cancel_name;//终止信息-操作人
    private TextView tv_cancel_date;//终止信息-日期
    private TextView tv_cancel_time;//终止信息-时间
    private LinearLayout ll_check;
    /**
     * Builds the request parameter maps for the detail and cancel calls; it is set in initData, so
     * neither request may start before initData runs.
     */
    private Get2Api server;

    private TowCommomDialog towCommomDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(ImprestOrderDetailActivity.this);

        mContext = this;
        setContentView(R.layout.activity_imprest_order_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initView must come first: initData sets the text of tv_right_title_text and initEvent
        // attaches listeners, and both would throw a NullPointerException on views not yet found.
        initView();
        initData();
        initEvent();
    }

    /**
     * The back button area; a click on it only finishes this activity.
     */
    private LinearLayout img_back;

    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("详情");
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_right_title_text = findViewById(R.id.tv_right_title_text);
        ll_right_title_text = findViewById(R.id.ll_right_title_text);
        tv_shop_name = findViewById(R.id.tv_shop_name);//销售店
        tv_amountTotal = findViewById(R.id.tv_amountTotal);//销售总额
        tv_phone = findViewById(R.id.tv_phone);
        tv_other_phone = findViewById(R.id.tv_other_phone);
        ll_pay_info = findViewById(R.id.ll_pay_info);
        iv_pay_info = findViewById(R.id.iv_pay_info);
        ll_pay_info_content = findViewById(R.id.ll_pay_info_content);
        tv_payMoney = findViewById(R.id.tv_payMoney);//实收金额
        tv_giftMoney = findViewById(R.id.tv_giftMoney);//赠送金额
        tv_pay_type = findViewById(R.id.tv_pay_type);//支付方式
        ll_remark = findViewById(R.id.ll_remark);
        ll_remark_info = findViewById(R.id.ll_remark_info);
        iv_remark_info = findViewById(R.id.iv_remark_info);
        tv_remark_info = findViewById(R.id.tv_remark_info);
        ll_collection = findViewById(R.id.ll_collection);
        ll_collection_info = findViewById(R.id.ll_collection_info);
        iv_collection_info = findViewById(R.id.iv_collection_info);
        ll_collection_info_content = findViewById(R.id.ll_collection_info_content);
        tv_collection_person = findViewById(R.id.tv_collection_person);
        tv_collection_date = findViewById(R.id.tv_collection_date);
        tv_collection_time = findViewById(R.id.tv_collection_time);
        ll_check = findViewById(R.id.ll_check);
        ll_check_info = findViewById(R.id.ll_check_info);
        iv_check_info = findViewById(R.id.iv_check_info);
        ll_check_info_content = findViewById(R.id.ll_check_info_content);
        tv_check_person = findViewById(R.id.tv_check_person);
        tv_check_date = findViewById(R.id.tv_check_date);
        tv_check_time = findViewById(R.id.tv_check_time);


        ll_cancel = findViewById(R.id.ll_cancel);//终止提示理由布局
        ll_cancel_reason = findViewById(R.id.ll_cancel_reason);

        tv_cancelInfo = findViewById(R.id.tv_cancelInfo);//终止原因
        ll_cancel_info = findViewById(R.id.ll_cancel_info);
        ll_cancel_content = findViewById(R.id.ll_cancel_content);
        iv_cancel_info_content = findViewById(R.id.iv_cancel_info_content);
        tv_cancel_name = findViewById(R.id.tv_cancel_name);
        tv_cancel_date = findViewById(R.id.tv_cancel_date);
        tv_cancel_time = findViewById(R.id.tv_cancel_time);
        iv_cancel_info = findViewById(R.id.iv_cancel_info);

        ll_pic_info = findViewById(R.id.ll_pic_info);
        iv_pic_info = findViewById(R.id.iv_pic_info);

        ll_container_pic = findViewById(R.id.ll_container_pic);
    }


    protected void initData() {
        server = BaseApplication.gatService();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The second argument is only the fallback for a missing key; with no extras at all
            // the branch is skipped and orderId keeps its null.
            orderId = extras.getString("id", "");
        }
        mContext = this;


        // Only the label's text and colour are set here; whether its container shows is decided
        // later by getDetail from the order state.
        tv_right_title_text.setText("取消单据");
        tv_right_title_text.setTextColor(Color.parseColor("#E02020"));

        // Runs once here and again after each successful cancel, so every view it fills must
        // tolerate being filled twice.
        requestGetDetail();
    }

    /**
     * 获取详情信息
     */
    private void requestGetDetail() {
        // The loading dialog is dismissed in both callbacks, including when the result string is
        // null.
        showLoadingDialog("");
        Map<String, String> m = server.imprest_getInfo(orderId);

        VolleyRequest.requestPost(mContext, ConstantsUrl.IMPREST_GETINFO, "imprest_getinfo", m,
                new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                // The anonymous TypeToken subclass keeps the full generic type, so
                                // Gson builds a BaseBean whose result is an ImprestOrderDetailBean
                                // rather than a raw map.
                                BaseBean<ImprestOrderDetailBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ImprestOrderDetailBean>>() {
                                }.getType());
                                int code = bean.getCode();
                                // A code of 0 means success; any other code shows the server's
                                // error text and leaves the views as they were.
                                if (code == 0) {
                                    ImprestOrderDetailBean detailBean = bean.getResult();
                                    // getDetail runs inside this try, so an exception while
                                    // binding views, such as a null data object, also ends in the
                                    // "数据错误" toast instead of a crash.
                                    getDetail(detailBean);
                                } else {
                                    showToast(bean.getError());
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


    protected void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //审核信息
        ll_check_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every section below follows the same pattern: flip the flag, then pick the up
                // arrow and VISIBLE when it is true, or the down arrow and GONE when it is false.
                isShowCheckInfo = !isShowCheckInfo;
                if (isShowCheckInfo) {
                    iv_check_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_check_info_content.setVisibility(View.VISIBLE);
                } else {
                    iv_check_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_check_info_content.setVisibility(View.GONE);
                }
            }
        });

        //领取信息
        ll_collection_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCollectionInfo = !isShowCollectionInfo;
                if (isShowCollectionInfo) {
                    iv_collection_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_collection_info_content.setVisibility(View.VISIBLE);
                } else {
                    iv_collection_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_collection_info_content.setVisibility(View.GONE);
                }
            }
        });
        //备注信息
        ll_remark_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark toggle shows or hides the text view itself rather than a wrapping
                // layout.
                isShowDeliveryman = !isShowDeliveryman;
                if (isShowDeliveryman) {
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_remark_info.setVisibility(View.VISIBLE);
                } else {
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_remark_info.setVisibility(View.GONE);
                }
            }
        });

        //图片信息
        ll_pic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPic = !isShowPic;
                if (isShowPic) {
                    iv_pic_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_container_pic.setVisibility(View.VISIBLE);
                } else {
                    iv_pic_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_container_pic.setVisibility(View.GONE);
                }
            }
        });

        //终止提示消息
        ll_cancel_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCancelInfo = !isShowCancelInfo;
                if (isShowCancelInfo) {
                    iv_cancel_info_content.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_cancel_content.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel_info_content.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_cancel_content.setVisibility(View.GONE);
                }
            }
        });
        //取消原因
        ll_cancel_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggle is separate from the one on ll_cancel_info: it shows or hides only
                // the reason text, while the other toggles the operator and time block.
                isShowCancelRemark = !isShowCancelRemark;
                if (isShowCancelRemark) {
                    iv_cancel_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_cancelInfo.setVisibility(View.VISIBLE);

                } else {
                    iv_cancel_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_cancelInfo.setVisibility(View.GONE);
                }
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the displayed text, so it is whatever getDetail set from
                // the contact phone, and it is empty until the detail has loaded.
                final String phone = tv_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // Request code 1 identifies this permission request; the listener decides
                    // between dialing and the denial toast.
                    MPermissionUtils.requestPermissionsResult(ImprestOrderDetailActivity.this, 1
                            , new String[]{Manifest.permission.CALL_PHONE}
                            , new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    // An ACTION_CALL intent needs CALL_PHONE at the moment
                                    // startActivity runs, so the permission is checked again here;
                                    // starting the call without it would throw a
                                    // SecurityException.
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        showToast("请开启拨打电话权限");
                                        return;
                                    }
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Toast.makeText(ImprestOrderDetailActivity.this, "应用缺少拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(mContext, "没有联系人电话", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //取消单据
        tv_right_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early while the dialog is showing stops repeated taps from stacking
                // dialogs.
                if (cancelOrderCauseDialog != null && cancelOrderCauseDialog.isShowing()) {
                    return;
                }

                cancelOrderCauseDialog = new CancelOrderCauseDialog(mContext, new CancelOrderCauseDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String reasonStr) {
                        // Only a confirmed dialog sends the cancel request with the entered
                        // reason; the dialog is dismissed in both cases.
                        if (confirm) {
                            requestCancelOrder(orderId, reasonStr);
                        }
                        dialog.dismiss();

                    }
                });
                cancelOrderCauseDialog.show();
            }
        });
    }

    /**
     * 取消单据
     *  @param weightId
     * @param cancelReason
     */
    private void requestCancelOrder(String weightId, String cancelReason) {
        showLoadingDialog("");
        Map<String, String> m = server.imprest_cancel(weightId, cancelReason);

        VolleyRequest.requestPost(mContext,
                ConstantsUrl.IMPREST_CANCEL, "imprest_cancel", m, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                BaseBean<ResponseBean> bean = BaseApplication.mGson.fromJson(result, new
                                        TypeToken<BaseBean<ResponseBean>>() {
                                        }.getType());
                                int code = bean.getCode();
                                if (code == 0) {
                                    // An empty RetailOrderDetailBean is posted as a signal to any
                                    // subscriber, and the detail is then requested again so this
                                    // screen shows the state the server now reports.
                                    EventBus.getDefault().post(new RetailOrderDetailBean());
                                    requestGetDetail();
                                } else {
                                    showToast(bean.getError());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called only after a reply with code 0; a null data object throws here and is handled by the
     * caller's catch block.
     */
    public void getDetail(final ImprestOrderDetailBean detailBean) {
        ImprestOrderDetailBean.DataBean data = detailBean.getData();
        // The cancel button is hidden first, so it stays visible only while the state is 1; after
        // a cancel that changes the state, the reload hides it.
        ll_right_title_text.setVisibility(View.GONE);//取消显示按钮操作

        // State 1 shows the cancel button and hides the check section, state 2 shows the check
        // section, and state 3 hides the check section and shows both termination layouts. Any
        // other value leaves ll_check and ll_cancel as they were before.
        if (data.getOrderState() == 1) {
            ll_right_title_text.setVisibility(View.VISIBLE);//取消显示按钮操作
            ll_check.setVisibility(View.GONE);//审核信息布局

        } else if (data.getOrderState() == 2) {
            ll_check.setVisibility(View.VISIBLE);//审核信息布局

        } else if (data.getOrderState() == 3) {
            ll_check.setVisibility(View.GONE);//审核信息布局
            ll_cancel.setVisibility(View.VISIBLE);//取消提醒
            ll_cancel_info.setVisibility(View.VISIBLE);//取消信息布局

        }
        tv_shop_name.setText(data.getShopName());
        // The amount keeps its own string form with "元" appended, so the views show the value
        // exactly as parsed.
        tv_amountTotal.setText(data.getAmountTotal() + "元");
        tv_phone.setText(data.getContactTel());
        // Only a null other-phone value becomes "-"; an empty string is shown as empty.
        tv_other_phone.setText(null == data.getOtherTel() ? "-" : data.getOtherTel());
        tv_payMoney.setText(data.getPayMoney() + "元");
        tv_giftMoney.setText(data.getGiftMoney() + "元");

        // Pay types 1, 2 and 3 map to cash, WeChat and Alipay; any other value leaves the previous
        // text in place.
        if (data.getPayType() == 1) {
            tv_pay_type.setText("现金");
        } else if (data.getPayType() == 2) {
            tv_pay_type.setText("微信");
        } else if (data.getPayType() == 3) {
            tv_pay_type.setText("支付宝");
        }

        ll_pic_info.setVisibility(View.VISIBLE);
        ll_collection.setVisibility(View.VISIBLE);//显示领取信息

        ll_pic_info.setVisibility(View.VISIBLE);//图片信息或展开布局

        // Old pictures are removed first, so the reload after a cancel does not show each picture
        // twice.
        ll_container_pic.removeAllViews();
        imageList = data.getImageList();
        if (imageList != null && imageList.size() > 0) {//图片信息判空
            if (imageList != null && imageList.size() > 0) {
                // Each picture view is inserted at index 0, so the list order is reversed on
                // screen: for URLs a, b and c the row shows c, b, a.
                for (int i = 0; i < imageList.size(); i++) {
                    //循环增加布局
                    addPicView(imageList.get(i));
                }
            }
        }


        // A null or empty note shows "暂无信息".
        if (TextUtils.isEmpty(data.getNote())) {
            tv_remark_info.setText("暂无信息");
        } else {
            tv_remark_info.setText(data.getNote());//备注信息
        }

        tv_collection_person.setText(data.getCreateUser());//领取信息-审核人
        tv_collection_date.setText(data.getCreateDate());//领取信息-日期
        tv_collection_time.setText(data.getCreateTime());//领取信息-时间

        // The check and termination sections are both filled from the same operator fields; the
        // order state decides which of them is shown.
        tv_check_person.setText(data.getOperatorUser());//审核信息-审核人
        tv_check_date.setText(data.getOperatorDate());//审核信息-日期
        tv_check_time.setText(data.getOperatorTime());//审核信息-时间

        tv_cancel_name.setText(data.getOperatorUser());//终止信息-操作人
        tv_cancel_date.setText(data.getOperatorDate());//终止信息-日期
        tv_cancel_time.setText(data.getOperatorTime());//终止信息-时间

        // A null or empty reason shows "暂无信息", as the note does.
        if (!TextUtils.isEmpty(data.getCancelReason())) {
            tv_cancelInfo.setText(data.getCancelReason());//取消信息提示
        } else {
            tv_cancelInfo.setText("暂无信息");
        }

    }

    //添加图片view
    public void addPicView(final String imageUrl) {
        // Inflating with a null parent drops the layout_ attributes of the item's root view, so
        // addView gives it the container's default layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic__finish_layout, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        // Rounded image loading with the errsp drawable is left to GlideUtils; the click handler
        // below does not depend on whether the load succeeds.
        GlideUtils.loadImageRound(mContext, imageUrl, R.drawable.errsp, 2, iv_pic);

        // Index 0 places each new picture before those already added, which produces the reversed
        // order described in getDetail.
        ll_container_pic.addView(view, 0);
        //点击事件
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element list is passed, so the viewer opens with only the tapped picture.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, imageUrl, arrayList);
                } else {
                    // The literal 1 is the value of Toast.LENGTH_LONG, so this message stays up
                    // longer than the other toasts on this screen.
                    Toast.makeText(mContext, "暂无图片信息", 1).show();
                }
            }
        });
    }


}
