/*
 * Loads one goods order, named by the "id" extra, from the server and shows it: shop and contact
 * fields, totals, remark, cancel and finish info, and a product list. onCreate runs initView first
 * because initData and initEvent both use the views it finds, and initData starts the first load.
 * Each successful load goes through getDetail. getDetail picks the title-bar action and bottom
 * button by order state and stores shopId, shopName, remainTotal and orderType for the submit
 * button. A successful cancel, or any SendOrderActivonEvent received while registered, calls
 * requestGetOrderGoodsDetail again so the screen re-reads the order.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.IndentGoodsDetailAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.IndentOrderDetailBean;
import com.example.xylogistics.bean.ResponseBean;
import com.example.xylogistics.bean.SendOrderActivonEvent;
import com.example.xylogistics.dialog.CancelOrderCauseDialog;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndentGoodsDetailActivity extends BaseActivity {
    private LinearLayout img_back;
    private Context mContext;
    private TextView tv_title;
    private LinearLayout ll_product_info;
    private ImageView iv_product_info;
    private RecyclerView recycleView;
    private List<String> imageList;
    private List<IndentOrderDetailBean.ProductDataBean> mList;
    private IndentGoodsDetailAdapter indentGoodsDetailAdapter;
    private CancelOrderCauseDialog cancelOrderCauseDialog;
    private TowCommomDialog commitDialog;
    private TowCommomDialog towCommomDialog;
    private LinearLayout ll_right_title_text;
    private TextView tv_right_title_text;
    private Get2Api server;

    /**
     * Expanded state of the collapsible sections; each click handler in initEvent flips one flag
     * and sets the arrow and visibility from it. The remark section uses the flag named
     * isShowDeliveryman.
     */
    private boolean isShowCollectionInfo = false;
    private boolean isShowCheckInfo = false;
    private boolean isShowDeliveryman = false;
    private boolean isShowPic = false;
    private boolean isShowCancelInfo = false;
    private boolean isShowCancelRemark = false;
    private boolean isShowProduct=false;
    /**
     * Read from the intent extras in initData and left null when there is no extras bundle. It is
     * sent with both the detail and cancel requests and forwarded to the detail-list and pick-up
     * screens.
     */
    private String orderId;
    private TextView tv_shop_name;
    private TextView tv_shopContact;
    private TextView tv_phone;
    private TextView tv_other_phone;
    private TextView tv_createUser;
    private TextView tv_orderType;
    private TextView tv_amountTotal;
    private TextView tv_remainTotal;
    private LinearLayout ll_remark;
    private LinearLayout ll_remark_info;
    private ImageView iv_remark_info;
    private TextView tv_remark_info;
    private LinearLayout ll_cancel;
    private LinearLayout ll_cancel_reason;
    private TextView tv_cancelInfo;
    private LinearLayout ll_cancel_info;
    private ImageView iv_cancel_info_content;
    private TextView tv_cancel_name;
    private TextView tv_cancel_date;
    private TextView tv_cancel_time;
    private ImageView iv_cancel_info;
    private LinearLayout ll_bottom_btn;
    private TextView tv_submit;
    private LinearLayout ll_cancel_content;
    /**
     * shopId, shopName and remainTotal are filled by getDetail and read only by the submit click,
     * which does nothing while shopId is empty.
     */
    private String shopId;
    private String shopName;
    private String remainTotal;
    /**
     * Defaults to 1 until the first successful load overwrites it with the server's order type;
     * the submit click forwards it as an int extra.
     */
    private int orderType=1;
    private LinearLayout ll_remainTotal;
    private LinearLayout ll_finishReason;
    private ImageView iv_finishReason;
    private TextView tv_finishReason;
    /**
     * Has no initializer, so it starts false like the other flags, and the first click on the
     * finish-reason row expands it.
     */
    private boolean isShowFinishInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addActivity, setStatusBarColor and the dialog and toast helpers come from BaseActivity.
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_indent_goods_detail);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // Views must be bound before initData, because initData puts the adapter on recycleView
        // and starts a request whose reply writes into these views.
        initView();
        initData();
        initEvent();
        // Registering here lets onSaleOrderActionEvent receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title =  findViewById(R.id.tv_title);
        tv_title.setText("详情");
        setStatusBarColor(this, Color.parseColor("#ffffff"));
        tv_right_title_text=findViewById(R.id.tv_right_title_text);
        ll_right_title_text=findViewById(R.id.ll_right_title_text);
        tv_shop_name=findViewById(R.id.tv_shop_name);
        tv_shopContact=findViewById(R.id.tv_shopContact);
        tv_phone=findViewById(R.id.tv_phone);
        tv_other_phone=findViewById(R.id.tv_other_phone);
        tv_createUser=findViewById(R.id.tv_createUser);
        tv_orderType=findViewById(R.id.tv_orderType);
        tv_amountTotal=findViewById(R.id.tv_amountTotal);
        ll_remainTotal=findViewById(R.id.ll_remainTotal);
        tv_remainTotal=findViewById(R.id.tv_remainTotal);
        ll_remark=findViewById(R.id.ll_remark);
        ll_remark_info=findViewById(R.id.ll_remark_info);
        iv_remark_info=findViewById(R.id.iv_remark_info);
        tv_remark_info=findViewById(R.id.tv_remark_info);
        ll_cancel=findViewById(R.id.ll_cancel);
        ll_cancel_reason=findViewById(R.id.ll_cancel_reason);
        tv_cancelInfo=findViewById(R.id.tv_cancelInfo);
        ll_cancel_info=findViewById(R.id.ll_cancel_info);
        ll_cancel_content=findViewById(R.id.ll_cancel_content);
        iv_cancel_info_content=findViewById(R.id.iv_cancel_info_content);
        tv_cancel_name=findViewById(R.id.tv_cancel_name);
        tv_cancel_date=findViewById(R.id.tv_cancel_date);
        tv_cancel_time=findViewById(R.id.tv_cancel_time);
        iv_cancel_info=findViewById(R.id.iv_cancel_info);
        ll_finishReason=findViewById(R.id.ll_finishReason);
        iv_finishReason=findViewById(R.id.iv_finishReason);
        tv_finishReason=findViewById(R.id.tv_finishReason);

        ll_product_info=findViewById(R.id.ll_product_info);
        iv_product_info=findViewById(R.id.iv_product_info);
        recycleView=findViewById(R.id.recycleView);
        ll_bottom_btn=findViewById(R.id.ll_bottom_btn);
        tv_submit=findViewById(R.id.tv_submit);
    }

    protected void initData(){
        // Without extras orderId stays null, and the request below is still sent with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("id", "");
        }
        mContext = this;
        // Shared API helper; it builds the parameter maps for the confirm and cancel requests.
        server = BaseApplication.gatService();
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        // The adapter is given mList. getDetail clears and refills this same list object rather
        // than assigning a new one, then notifies the adapter.
        indentGoodsDetailAdapter = new IndentGoodsDetailAdapter(this,mList, R.layout.item_indent_goods_detail);
        recycleView.setAdapter(indentGoodsDetailAdapter);
        requestGetOrderGoodsDetail();

    }
    /**
     * Shows the loading dialog and posts the order id to the goods-detail URL. A reply with code 0
     * goes to getDetail; any other code shows the server's error text.
     */
    public void requestGetOrderGoodsDetail() {
        showLoadingDialog("");
        Map<String,String> map=server.indent_confirm(orderId);
        VolleyRequest.requestPost(mContext, ConstantsUrl.GOODS_GETORDERGOODSDETAIL,"goods_getordergoodsdetail",map, new VolleyInterface(getApplication(),VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null result skips parsing, but the loading dialog is still dismissed below.
                if(result!=null){
                    try {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson fills
                        // BaseBean's result as an IndentOrderDetailBean.
                        BaseBean<IndentOrderDetailBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<IndentOrderDetailBean>>() {
                        }.getType());
                        if (bean.getCode()==0){
                            IndentOrderDetailBean resultBean = bean.getResult();
                            getDetail(resultBean);
                        }else {
                            showToast(bean.getError());
                        }
                    } catch (Exception e) {
                        // getDetail runs inside this try. An exception while filling the views,
                        // for example from a null result bean, also lands here and shows the same
                        // data-error toast.
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
                // Sits after the try, so the dialog closes on every success path: code 0, an error
                // code, a caught exception, or a null result.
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
        /**
         * 产品信息
         */
        ll_product_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All the collapsible rows follow the same pattern. Flip the flag, then show the
                // up arrow and the content when it is true, or the down arrow and GONE when it is
                // false.
                isShowProduct = !isShowProduct;
                if (isShowProduct){
                    iv_product_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    recycleView.setVisibility(View.VISIBLE);
                }else{
                    iv_product_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    recycleView.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 完结原因
         */
        ll_finishReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowFinishInfo = !isShowFinishInfo;
                if (isShowFinishInfo){
                    iv_finishReason.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_finishReason.setVisibility(View.VISIBLE);
                }else{
                    iv_finishReason.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_finishReason.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 订单备注
         */
        ll_remark_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark row is driven by isShowDeliveryman.
                isShowDeliveryman = !isShowDeliveryman;
                if (isShowDeliveryman){
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_remark_info.setVisibility(View.VISIBLE);
                }else{
                    iv_remark_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_remark_info.setVisibility(View.GONE);
                }
            }
        });
        /**
         * 取消信息
         */
        ll_cancel_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCancelInfo = !isShowCancelInfo;
                if (isShowCancelInfo){
                    iv_cancel_info_content.setImageResource(R.drawable.icon_arrow_top_blue);
                    ll_cancel_content.setVisibility(View.VISIBLE);
                }else{
                    iv_cancel_info_content.setImageResource(R.drawable.icon_arrow_blue_down);
                    ll_cancel_content.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 取消原因
         */
        ll_cancel_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCancelRemark = !isShowCancelRemark;
                if (isShowCancelRemark){
                    iv_cancel_info.setImageResource(R.drawable.icon_arrow_top_blue);
                    tv_cancelInfo.setVisibility(View.VISIBLE);
                }else{
                    iv_cancel_info.setImageResource(R.drawable.icon_arrow_blue_down);
                    tv_cancelInfo.setVisibility(View.GONE);
                }
            }
        });
        /**
         * 打电话
         */
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from tv_phone, so it is whatever getDetail last set from
                // getContactTel. A null from the server shows as empty text and leads to the
                // no-contact toast.
                final String phone=tv_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)){
                    // Asks for CALL_PHONE with request code 1; the granted callback dials and the
                    // denied callback tells the user to grant it in settings.
                    MPermissionUtils.requestPermissionsResult(IndentGoodsDetailActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE}
                            , new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    // ACTION_CALL needs CALL_PHONE at runtime, or starting it
                                    // throws a SecurityException. The permission is checked again
                                    // here so the call only starts when it is actually held.
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        showToast("请开启拨打电话权限");
                                        return;
                                    }
                                    mContext.startActivity(intent);
                                }
                                @Override
                                public void onPermissionDenied() {
                                    Toast.makeText(IndentGoodsDetailActivity.this, "应用缺少拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                                }
                            });
                }else{
                    Toast.makeText(mContext,"没有联系人电话",Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         * 发起拿货
         */
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load, or when the server sent no shop id, the tap
                // does nothing.
                if (TextUtils.isEmpty(shopId)) return;
                Intent intent = new Intent(mContext, PinkUpGoodsActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("shopId",shopId);
                intent.putExtra("shopName",shopName);
                intent.putExtra("remainTotal",remainTotal);
                // orderType is sent as an int, with remainTotal as a string, exactly as getDetail
                // stored them.
                intent.putExtra("orderType",orderType);
                startActivity(intent);
            }
        });

    }
    /**
     * Runs on the main thread for any SendOrderActivonEvent posted while this activity is
     * registered, and reloads the order so the shown state matches the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaleOrderActionEvent(SendOrderActivonEvent event) {
        requestGetOrderGoodsDetail();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Rebuilds the screen from one detail reply. It first sets the state-dependent title action
     * and buttons, then fills the common fields, then refills the product list. It can run several
     * times, after each reload.
     */
    public void getDetail(IndentOrderDetailBean bean) {
        // These three views are hidden at the start of each call so a reload after a state change
        // starts from a clean state. ll_finishReason, ll_cancel_info and ll_cancel are not reset
        // here; they are only ever made visible below.
        ll_right_title_text.setVisibility(View.GONE);
        ll_bottom_btn.setVisibility(View.GONE);
        ll_remainTotal.setVisibility(View.GONE);
        int orderState = bean.getOrderState();
        // State 1 offers a red cancel action. States other than 1 to 5 show no title action and no
        // bottom button.
        if(orderState==1){
            ll_right_title_text.setVisibility(View.VISIBLE);
            tv_right_title_text.setText("取消订单");
            tv_right_title_text.setTextColor(Color.parseColor("#E02020"));
            // setOnClickListener replaces the previous listener, so after a reload the title
            // action always matches the latest state.
            ll_right_title_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a cancel dialog is already showing, so repeated taps do
                    // not stack dialogs.
                    if (cancelOrderCauseDialog != null && cancelOrderCauseDialog.isShowing()) return;
                    cancelOrderCauseDialog = new CancelOrderCauseDialog(mContext, new CancelOrderCauseDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm,String cancel) {
                            // Only a confirmed dialog sends the cancel request, using the entered
                            // text as the reason. The dialog is dismissed either way.
                            if (confirm){
                                requestCancelOrderGoods(orderId,cancel);
                            }
                            dialog.dismiss();
                        }
                    });
                    cancelOrderCauseDialog.setHintMessage("请输入取消原因");
                    cancelOrderCauseDialog.show();
                }
            });
        }else if(orderState==2){
            // State 2 shows the pick-up button and a blue action that opens
            // IndentGoodsOrdersDetailActivity with the order id.
            ll_bottom_btn.setVisibility(View.VISIBLE);
            ll_right_title_text.setVisibility(View.VISIBLE);
            tv_right_title_text.setText("查看明细");
            tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
            ll_right_title_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, IndentGoodsOrdersDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });
        }else if(orderState==3){
            // State 3 is the same as state 2 and also shows the remaining-total row.
            ll_bottom_btn.setVisibility(View.VISIBLE);
            ll_right_title_text.setVisibility(View.VISIBLE);
            tv_right_title_text.setText("查看明细");
            tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
            // The orderType check further down sets ll_remainTotal's visibility again, so its
            // final visibility follows orderType.
            ll_remainTotal.setVisibility(View.VISIBLE);
            ll_right_title_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, IndentGoodsOrdersDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });
        }else if(orderState==4){
            // State 4 sets the blue title text and listener and shows the finish-reason section.
            // The bottom button stays hidden.
            ll_right_title_text.setVisibility(View.VISIBLE);
            tv_right_title_text.setText("查看明细");
            tv_right_title_text.setTextColor(Color.parseColor("#1677FF"));
            ll_finishReason.setVisibility(View.VISIBLE);
            // An empty or null finish reason shows the placeholder text instead.
            if (TextUtils.isEmpty(bean.getFinishReason())){
                tv_finishReason.setText("暂无信息");
            }else{
                tv_finishReason.setText(bean.getFinishReason());
            }
            ll_right_title_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, IndentGoodsOrdersDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });
        }else if(orderState==5){
            // State 5 (cancelled) shows the cancel sections and no title action.
            ll_right_title_text.setVisibility(View.GONE);
            ll_cancel_info.setVisibility(View.VISIBLE);
            ll_cancel.setVisibility(View.VISIBLE);
        }
        // Kept for the submit click, which refuses to start while shopId is empty.
        shopId=bean.getShopId();
        shopName=bean.getShopName();
        tv_shop_name.setText(bean.getShopName());
        tv_shopContact.setText(bean.getShopContact());
        tv_phone.setText(bean.getContactTel());
        // Only the secondary phone gets a "-" placeholder for null; the other fields are set as
        // received.
        tv_other_phone.setText(bean.getOtherTel()==null?"-":bean.getOtherTel());
        tv_createUser.setText(bean.getCreateUser());
        // orderType 1 labels the total as an amount and shows the remaining-total row. Any other
        // value, for example 2, labels it as a quantity and hides that row.
        tv_orderType.setText(bean.getOrderType() == 1 ? "商品金额" : "商品数量");
        ll_remainTotal.setVisibility(bean.getOrderType() == 1 ? View.VISIBLE : View.GONE);
        tv_amountTotal.setText(bean.getAmountTotal());
        tv_remainTotal.setText(bean.getRemainTotal());
        // Stored for the submit click, which passes both to PinkUpGoodsActivity.
        orderType=bean.getOrderType();
        remainTotal=bean.getRemainTotal();
        if (TextUtils.isEmpty(bean.getNote())){
            tv_remark_info.setText("暂无信息");
        }else{
            tv_remark_info.setText(bean.getNote());
        }
        // Operator name, date and time are filled on every call, whatever the state; they are only
        // visible when the cancel section is shown.
        tv_cancel_name.setText(bean.getOperatorUser());
        tv_cancel_date.setText(bean.getOperatorDate());
        tv_cancel_time.setText(bean.getOperatorTime());
        // An empty or null cancel reason falls back to the placeholder, as the remark and finish
        // reason do.
        if (!TextUtils.isEmpty(bean.getCancelReason())){
            tv_cancelInfo.setText(bean.getCancelReason());
        }else{
            tv_cancelInfo.setText("暂无信息");
        }
        // A null product list leaves the previous rows in place. A non-null list replaces them
        // all, and may be empty.
        List<IndentOrderDetailBean.ProductDataBean> productData=bean.getProductData();
        if (productData!=null){
            mList.clear();
            mList.addAll(productData);
            // The adapter gets the order type before the refresh, so the rows are drawn for the
            // current type.
            indentGoodsDetailAdapter.setType(bean.getOrderType());
            indentGoodsDetailAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Posts the order id and the entered reason to the cancel URL, with the same loading-dialog
     * and error handling as the detail request.
     */
    public void requestCancelOrderGoods(String orderId,String reason) {
        showLoadingDialog("");
        Map<String,String> map=server.indent_cancel(orderId, reason);
        VolleyRequest.requestPost(mContext, ConstantsUrl.GOODS_CANCELORDERGOODS,"goods_cancelordergoods",map, new VolleyInterface(getApplication(),VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if(result!=null){
                    try {
                        BaseBean<ResponseBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ResponseBean>>() {
                        }.getType());
                        if (bean.getCode()==0){
                            showToast("取消成功");
                            // Tells other screens subscribed to SendOrderActivonEvent that an
                            // order changed, then reloads this order's detail so its state becomes
                            // the cancelled view.
                            EventBus.getDefault().post(new SendOrderActivonEvent());
                            requestGetOrderGoodsDetail();
                        }else {
                            showToast(bean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
                // Closes the loading dialog on every success path, as in the detail request.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // Network or HTTP failures close the dialog and show the message VolleyErrorHelper
                // derives from the error.
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }
}
