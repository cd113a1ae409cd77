/*
 * Builds, saves and submits a sales order for one shop. onCreate binds the views and asks for
 * location permission. initData then seeds the delivery, warehouse and price-system choices from
 * the stored supplierKind and calls isPrice. The price-rights reply comes back through mHandler
 * into handleMessage; it sets the edit flags and, for a draft edit or a copy, chains into
 * getOrederinfo to rebuild the existing cart. The shop, product and scan pickers report back in
 * onActivityResult. Cart edits are mirrored into the application-wide stock list by
 * updateRecordProductStock, and followed by amountInTotal and isSubmit. OrderSave and OrderPay
 * flatten selectProductList into per-unit line items and post them, and their replies return
 * through handleMessage.
 */
package com.example.xylogistics.salesman;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.adapter.PlaceAnOrderaAdapter;
import com.example.xylogistics.bean.ExistingOrderInfoBean;
import com.example.xylogistics.bean.OrderTypeBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.bean.StoresOrderEditEvent;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.BottomSendOrderSelectPayDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.ModifyPriceDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelChangePriceAnylize;
import com.example.xylogistics.net.ModelInfoAnylize;
import com.example.xylogistics.net.ModelSaveAnylize;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 下单界面
 */
public class PlaceAnOrderaActivity extends BaseActivity {

    private TextView shop_name;

    /**
     * ll_add_store gets a picker listener only when no shop was fixed at launch. ll_add_product's
     * clickable state is restored in onActivityResult after each picker returns. ll_order_type
     * opens the delivery-type chooser.
     */
    private LinearLayout ll_add_store, ll_add_product, ll_order_type;
    private TextView tv_scan;

    private TextView tv_distance;
    private LinearLayout ll_price;
    private TextView tv_price_system;
    private TextView tv_send_type;
    private LinearLayout ll_warehouse;
    private TextView tv_warehouse;
    /**
     * warehouseList feeds the warehouse chooser and sendTypeList the delivery-type chooser.
     * initData fills both from supplierKind. After that, each chooser rebuilds the other's list,
     * so the two stay consistent with the current choice.
     */
    private List<String> warehouseList, sendTypeList;

    /**
     * Draft-save button. It is hidden while editing a draft until something changes, and hidden
     * again whenever isSubmit finds the order incomplete.
     */
    private TextView tv_save;

    private LinearLayout img_back;
    private TextView title;
    /**
     * Title-bar action that opens the total-price dialog. Its visibility follows the
     * isAllowEditAmount right from the server. Its grey or blue text colour follows whether
     * totalPrice is zero.
     */
    private TextView tb_submit;
    private TextView tv_select_product;

    /**
     * place_amount shows the current order total, either computed or edited. place_amount_old
     * shows the computed total struck through only while an edited total is in force;
     * amountInTotal blanks it.
     */
    private TextView place_amount;
    private TextView place_amount_old;
    private TextView place_submit;

    private Context mContext;
    /**
     * Empty for a new order and set from extras for a draft edit or copy. The save button clears
     * it for a copy, so the copy is sent the way a new order is.
     */
    private String orderId = "";
    private EditText et_order_remark;
    /**
     * Passed unchanged to the product and scan pickers, the edit dialog and both order requests.
     * On a shop change, onActivityResult empties the cart when this is "1" and reprices the cart
     * when it is "2".
     */
    private String isBack = "2";
    private String deliveryType = "1";//商品配送类型 1.共享配送  2.客户自提 3.商行配送
    private ImageView iv_arrow;
    private int createOrderType = 1;//1.新建订单  2.草稿单编辑  3.历史订单复制单
    /**
     * Becomes true once the user changes the delivery type, the shop or the products. In
     * draft-edit mode it alone decides whether the back button asks for confirmation.
     */
    private boolean isUpdateCreateOrder = false;

    private Get2Api server;
    /**
     * These two flags mirror the verdict of isSubmit. The save, submit and total-price listeners
     * test these flags rather than the buttons' clickable state, so a stale clickable view cannot
     * bypass the checks.
     */
    private boolean is_tv_submit_click = false;
    private boolean is_place_submit = false;

    private OrderaProductAdapter mProductAdapter;
    /**
     * Cart lines shown by mProductAdapter. One product may occupy several lines (see onAddItem),
     * and each line keeps its own unit lists, selected counts, stock and remaining stock.
     */
    private List<ProductBean> selectProductList;//选中的商品数据
    private List<String> backList;
    private List<String> priceList;//价格体系items
    private ListView list_spu;

    /**
     * Null before any shop is known; launch extras give an empty string instead. The product
     * picker and the scanner both refuse to open while it is empty, and its value is sent with
     * every reload, save and submit.
     */
    private String shopId = null;
    /**
     * Set to "1" in initData and replaced by the loaded order's kind. isSubmit requires it to be
     * non-empty before enabling the order buttons.
     */
    private String orderKind;
    /**
     * The amount sent as the order total. amountInTotal sets it to the formatted computed sum, the
     * total-price dialog overrides it, and a loaded order whose edited total differs from its sale
     * amount restores it.
     */
    private String editAmountMoney;

    /**
     * Taken from launch extras, the shop picker or a loaded order. shopCredit and shopImprest go
     * to the payment dialog together with saleAmount. shopLevel decides which customer-level price
     * entry is offered.
     */
    private String shopCredit, shopImprest, shopLevel;//当前被操作门店的赊账金额,预存款,门店等级
    /**
     * Filled just before payment. It takes editAmountMoney when that is non-empty, otherwise
     * totalPrice turned into text.
     */
    private String saleAmount;//销售金额

    /**
     * Starts true and changes only when a permission result for fine location arrives. While it is
     * false, a newly chosen shop shows a red warning instead of its distance.
     */
    private boolean isGetLocationPermissions = true;
    /**
     * Raw allowEdit value from the price-rights reply. It is stored as a preference flag: 1
     * becomes false and any other value becomes true.
     */
    private int allowEdit;
    private GPSUtils gpsUtils;

    private static final int SDK_PERMISSION_REQUEST = 1001;
    /**
     * Sum of selected count times unit price over each line's result_units, maintained by
     * amountInTotal. While it is zero, the total-price dialog refuses to open.
     */
    private double totalPrice = 0;
    private ModifyPriceDialog modifyPriceDialog;
    /**
     * Sent with product reloads, pickers, saves and orders. The warehouse chooser sets it, and a
     * loaded order restores it.
     */
    private String floorKind = "1";// 1.共享仓 2.商行仓
    /**
     * The ll_price chooser sets this value. Any change with a non-empty cart reprices the cart
     * through reloadStoreAndProduct.
     */
    private String priceType = "1";// 1.记忆价格 2.批发价格 3.零售价格 5.指定客户
    /**
     * Kept so that a second tap on submit while the payment dialog is showing returns early
     * instead of stacking another dialog.
     */
    private BottomSendOrderSelectPayDialog sendOrderSelectPayDialog;
    /**
     * When true, a successful order posts StoresOrderEvent type 1 and simply closes; the shop
     * picker is also never attached. Otherwise the success path posts type 0 and opens
     * StoresTheOrder.
     */
    private boolean isVisit = false;//是否是门店拜访进来的
    /**
     * Visit id from launch extras, added unchanged to the order request in OrderPay.
     */
    private String visitId = "";
    /**
     * Starts as "1" and is replaced by the payment dialog's choice. A zero-total order skips the
     * dialog and sends whatever value this field holds.
     */
    private String paymentMethod = "1";//支付方式
    /**
     * Request codes that let onActivityResult tell the shop picker, the product picker and the
     * scanner apart.
     */
    private static final int REQUEST_ADD_STORE = 0;
    private static final int REQUEST_ADD_PRODUCT = 1;
    private static final int REQUEST_SCAN_CODE = 2;
    /**
     * Kept so onEditorItem can refuse to open a second edit dialog while one is still showing.
     */
    public BottomAddNewProductDialog bottomAddProductDialog;

    /**
     * Setup order matters. initUI must bind the views before initData writes to them. initData
     * must create selectProductList and mProductAdapter before initEvent registers the adapter's
     * item listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_placeanordera);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // getPersimmions runs before initData so the location flag is settled early. A permission
        // result still arrives asynchronously and can change it later.
        initUI();
        getPersimmions();
        initData();
        initEvent();
    }

    /**
     * Binds each view field once. Every other method dereferences these fields, so nothing else
     * may run before this one.
     */
    private void initUI() {
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        ll_add_product = (LinearLayout) findViewById(R.id.ll_add_product);
        ll_add_store = (LinearLayout) findViewById(R.id.ll_add_store);
        ll_order_type = (LinearLayout) findViewById(R.id.ll_order_type);
        tv_send_type = (TextView) findViewById(R.id.tv_send_type);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        shop_name = (TextView) findViewById(R.id.shop_name);
        tv_save = (TextView) findViewById(R.id.tv_save);
        place_submit = (TextView) findViewById(R.id.place_submit);
        place_amount = (TextView) findViewById(R.id.place_amount);
        ll_warehouse = (LinearLayout) findViewById(R.id.ll_warehouse);
        tv_warehouse = findViewById(R.id.tv_warehouse);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = findViewById(R.id.title);
        tb_submit = findViewById(R.id.tb_submit);
        list_spu = findViewById(R.id.list_spu);
        et_order_remark = findViewById(R.id.et_order_remark);
        place_amount_old = findViewById(R.id.place_amount_old);
        tv_scan = findViewById(R.id.tv_scan);
        tv_select_product = findViewById(R.id.tv_select_product);
        ll_price = findViewById(R.id.ll_price);
        tv_price_system = findViewById(R.id.tv_price_system);

    }

    /**
     * createOrderType 1 is a new order, 2 a draft edit and 3 a copy, as the field comment states.
     * A non-empty shopId in the extras locks the shop for the rest of the screen's life.
     */
    private void initData() {
        // With no extras, every field keeps its initializer: a new order, an empty orderId and no
        // shop.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            createOrderType = bundle.getInt("createOrderType", 1);
            orderId = bundle.getString("orderId", "");
            visitId = bundle.getString("visitId", "");
            isVisit = bundle.getBoolean("isVisit", false);
            // The default here is an empty string, not null, so later tests for a chosen shop use
            // TextUtils.isEmpty.
            shopId = bundle.getString("shopId", "");
            if (!TextUtils.isEmpty(shopId)) {//从门店添加进来
                String shopName = bundle.getString("shopName", "");
                shop_name.setText(shopName);
                //赊账金额shopCredit
                shopCredit = bundle.getString("shopCredit", "0");
                //预存款shopImprest
                shopImprest = bundle.getString("shopImprest", "0");
                //门店等级
                shopLevel = bundle.getString("shopLevel", "");
                //不可更换门店
                tv_distance.setVisibility(View.GONE);
                // Disabling the row and hiding its arrow covers the view side only. initEvent also
                // skips attaching the picker listener when shopId is non-empty.
                ll_add_store.setClickable(false);
                iv_arrow.setVisibility(View.GONE);
            }
        }
        orderTypeList = new ArrayList<>();

        selectProductList = new ArrayList<>();
        // Empties the application-wide list of remaining stock per product before this screen
        // starts using it. onDestroy empties it again.
        BaseApplication.getProductList().clear();
        // The adapter holds the same list instance, so every change to selectProductList must be
        // followed by notifyDataSetChanged.
        mProductAdapter = new OrderaProductAdapter(this, selectProductList);
        list_spu.setAdapter(mProductAdapter);

        title.setText("新建订单");
        tb_submit.setVisibility(View.VISIBLE);
        // Grey marks the total-price action as inactive. isSubmit turns it blue once the order is
        // complete and totalPrice is non-zero.
        tb_submit.setText("修改总价");
        tb_submit.setTextColor(Color.parseColor("#979797"));
        // A draft being edited starts without a save button. The change handlers make it visible
        // again after the first edit.
        if (createOrderType == 2) {//草稿单编辑的
            tv_save.setVisibility(View.GONE);
        }
        gpsUtils = new GPSUtils(getApplication());

        // The submit button stays disabled until isSubmit confirms a shop, at least one cart line
        // and an order kind.
        place_submit.setClickable(false);

        //商品配送物流信息
        tv_send_type.setText("送货");
        orderKind = "1";
        backList = new ArrayList<>();
        warehouseList = new ArrayList<>();
        sendTypeList = new ArrayList<>();
        String supplierKind = SpUtils.getString(this, "supplierKind", "");
        // supplierKind 1 and unknown kinds offer shared delivery and pickup with only the shared
        // warehouse. Kind 2 offers the same delivery options with both warehouses. Kind 3 offers
        // all three delivery modes with only the merchant warehouse. Kind 4 offers merchant
        // delivery and pickup with the merchant warehouse and deliveryType "3".
        if ("1".equals(supplierKind)) {
            sendTypeList.add("共享配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        } else if ("2".equals(supplierKind)) {
            sendTypeList.add("共享配送");
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";
            warehouseList.add("共享仓");
            warehouseList.add("商行仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";

            // For kind 2 this removes the merchant-delivery entry added just above. The net list
            // is shared delivery and pickup, which matches the shared warehouse picked as the
            // default.
            if (sendTypeList.contains("商行配送")) {
                sendTypeList.remove("商行配送");
            }
        } else if ("3".equals(supplierKind)) {
            //不在共享仓
            sendTypeList.add("共享配送");
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else if ("4".equals(supplierKind)) {
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("商行配送");
            deliveryType = "3";
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else {
            sendTypeList.add("共享配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
            if (sendTypeList.contains("商行配送")) {
                sendTypeList.remove("商行配送");
            }
        }
        // The first three entries map to priceType 1 to 3 in the ll_price chooser. Any fourth
        // entry, named after the shop level, maps to priceType 5.
        priceList = new ArrayList<>();
        priceList.add("记忆价格");
        priceList.add("批发价格");
        priceList.add("零售价格");
        //门店等级
        if (!TextUtils.isEmpty(shopLevel)) {
            // Only levels "1" to "4" add a customer-level entry. shopLevel is null when no shop
            // came with the extras, so in that case the list keeps three entries.
            if ("1".equals(shopLevel)) {
                priceList.add("零售客户");
            } else if ("2".equals(shopLevel)) {
                priceList.add("普通客户");
            } else if ("3".equals(shopLevel)) {
                priceList.add("大客户");
            } else if ("4".equals(shopLevel)) {
                priceList.add("重要客户");
            }
        }
        // The label starts at the default priceType "1". A loaded order may replace it in
        // handleMessage.
        tv_price_system.setText("记忆价格");
        // Only the reply to isPrice, not this method, starts loading an existing order for modes 2
        // and 3. The chain therefore starts last in initData, after the lists it fills already
        // exist.
        isPrice();
    }

    /**
     * Created during field initialisation, before onCreate runs, so requests started in initData
     * can already be handed it. It keeps the activity only through a weak reference.
     */
    MyHandler mHandler = new MyHandler(this);
    /**
     * Always three decimals and at least one integer digit; for example, 12.5 is formatted as
     * "12.500". The decimal separator comes from the default locale.
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private ArrayList<OrderTypeBean> orderTypeList;
    private PlaceAnOrderaAdapter placeAnOrderaAdapter;
    private WheelViewDialog wheelViewDialog;

    /**
     * Dispatches network replies by msg.what, with msg.obj cast to the response string. Each
     * failure case shows the text VolleyErrorHelper derives from that string. Each success case
     * parses JSON whose code 0 means success, and otherwise shows the server's error text.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6114://下单失败
                String strInfos3 = (String) msg.obj;
                // Re-enabling the button lets the user retry after a failed order submission.
                place_submit.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(),
                        VolleyErrorHelper.getMessage(strInfos3,
                                getApplication()),
                        Toast.LENGTH_SHORT).show();
                break;
            case 6115://下单成功
                String strInfos = (String) msg.obj;
                // A missing key or malformed JSON throws and lands in the catch below. That catch
                // also re-enables submit, so the screen never stays locked.
                try {
                    if (strInfos != null) {
                        JSONObject jsonObject = new JSONObject(strInfos);
                        String strValue = jsonObject.getString("code");
                        if (strValue.equals("0")) {
                            Toast.makeText(getApplication(), "下单成功", Toast.LENGTH_LONG).show();
                            // An order from a store visit posts event type 1 and only closes.
                            // Other orders post type 0 and open StoresTheOrder before closing. A
                            // draft edit also sets result code 1 for the screen that opened it.
                            if (isVisit) {
                                EventBus.getDefault().post(new StoresOrderEvent(1, "下单成功"));
                                finish();
                            } else {
                                EventBus.getDefault().post(new StoresOrderEvent(0, "下单成功"));
                                if (createOrderType == 3) {
                                    Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                                    startActivity(intent);
                                    finish();
                                } else if (createOrderType == 2) {
                                    Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                                    startActivity(intent);
                                    setResult(1);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            place_submit.setClickable(true);
                            String error = jsonObject.getString("error").toString();
                            // When the server's error text mentions the sales total, the edited
                            // total is dropped. amountInTotal restores the computed sum, the
                            // total-edit right is switched off in preferences and the action is
                            // hidden, and then the error dialog explains why.
                            if (error != null && error.contains("销售总价")) {
                                amountInTotal();
                                SpUtils.setBooolean(this, "isAllowEditAmount", false);
                                tb_submit.setVisibility(View.GONE);
                            }
                            showDialog(error, true);
                        }
                    }
                } catch (Exception e) {
                    place_submit.setClickable(true);
                    e.printStackTrace();
                }
                // Runs after both branches and after any exception, so the loading dialog never
                // outlives this reply.
                dismissLoadingDialog();
                break;
            case 5114://保存订单失败
                String strInfos6 = (String) msg.obj;
                // Re-enables save so the user can retry. The failure text appears twice, as a
                // dialog and as a toast.
                tv_save.setClickable(true);
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(strInfos6, getApplication()), true);
                Toast.makeText(getApplicationContext(),
                        VolleyErrorHelper.getMessage(strInfos6,
                                getApplication()),
                        Toast.LENGTH_SHORT).show();
                break;
            case 5115://保存订单成功
                String strInfos1 = (String) msg.obj;
                try {
                    if (strInfos1 != null) {
                        JSONObject jsonObject = new JSONObject(strInfos1);
                        String strValue = jsonObject.getString("code");
                        if (strValue.equals("0")) {
                            Toast.makeText(getApplication(), "保存订单成功", Toast.LENGTH_LONG).show();
                            // A copied order also posts StoresOrderEvent. A draft edit posts
                            // StoresOrderEditEvent instead of opening a screen, while new orders
                            // and copies open ExistingOrdersActivity before this screen finishes.
                            if (createOrderType == 3) {
                                EventBus.getDefault().post(new StoresOrderEvent(0, "保存订单成功"));
                            }
                            if (createOrderType == 2) {
                                EventBus.getDefault().post(new StoresOrderEditEvent(0, "编辑订单成功，重新更新列表"));
                            } else {
                                UiStartUtil.getInstance().startToActivity(getApplication(), ExistingOrdersActivity.class, null);
                            }
                            finish();
                        } else {
                            tv_save.setClickable(true);
                            String error = jsonObject.getString("error").toString();
                            showDialog(error, true);
                        }
                    }
                } catch (Exception e) {
                    tv_save.setClickable(true);
                    e.printStackTrace();
                }
                dismissLoadingDialog();
                break;
            case 3114://获取订单信息失败
                String strInfos2 = (String) msg.obj;
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(),
                        VolleyErrorHelper.getMessage(strInfos2,
                                getApplication()),
                        Toast.LENGTH_SHORT).show();
                break;
            // Rebuilds the screen from a stored order. The shop, delivery, warehouse and price
            // choices come first, then each product is turned into the cart model with separate
            // unit lists per quantity kind.
            case 3115://获取订单信息成功
                String strInfos5 = (String) msg.obj;
                if (strInfos5 != null) {
                    try {
                        ExistingOrderInfoBean infoBean = BaseApplication.mGson.fromJson(strInfos5, ExistingOrderInfoBean.class);
                        if (infoBean.getCode() == 0) {
                            ExistingOrderInfoBean.DataBean result = infoBean.getResult().getData();
                            shopId = result.getShopId();//门店id
                            orderKind = result.getOrderKind();
                            shopCredit = result.getShopCredit();
                            shopImprest = result.getShopImprest();
                            // Any deliveryType other than "2" or "3", including null, is labelled
                            // as shared delivery but kept as received.
                            deliveryType = result.getDeliveryType();
                            if ("2".equals(deliveryType)) {
                                tv_send_type.setText("客户自提");
                            } else if ("3".equals(deliveryType)) {
                                tv_send_type.setText("商行配送");
                            } else {
                                tv_send_type.setText("共享配送");
                            }
                            // Any floorKind other than "2" is shown as the shared warehouse.
                            floorKind = result.getFloorKind();
                            if ("2".equals(floorKind)) {
                                tv_warehouse.setText("商行仓");
                            } else {
                                tv_warehouse.setText("共享仓");
                            }
                            priceType = result.getPriceType();
                            if ("1".equals(priceType)) {
                                tv_price_system.setText("记忆价格");
                            } else if ("2".equals(priceType)) {
                                tv_price_system.setText("批发价格");
                            } else if ("3".equals(priceType)) {
                                tv_price_system.setText("零售价格");
                            } else if ("5".equals(priceType)) {
                                // For priceType "5" the label follows the shop level. A level
                                // outside 1 to 4 leaves the label from initData unchanged.
                                int shopLevel = result.getShopLevel();
                                if (shopLevel == 2) {
                                    tv_price_system.setText("普通客户");
                                } else if (shopLevel == 3) {
                                    tv_price_system.setText("大客户");
                                } else if (shopLevel == 4) {
                                    tv_price_system.setText("重要客户");
                                } else if (shopLevel == 1) {
                                    tv_price_system.setText("零售客户");
                                }
                            }

                            // The level is an int turned into text, so it is never empty. A level
                            // from 1 to 4 appends its entry to whatever priceList already holds,
                            // which makes priceType 5 selectable.
                            String shop_level = result.getShopLevel() + "";
                            if (!TextUtils.isEmpty(shop_level)) {
                                if ("1".equals(shop_level)) {
                                    priceList.add("零售客户");
                                } else if ("2".equals(shop_level)) {
                                    priceList.add("普通客户");
                                } else if ("3".equals(shop_level)) {
                                    priceList.add("大客户");
                                } else if ("4".equals(shop_level)) {
                                    priceList.add("重要客户");
                                }
                            }
                            //门店名称
                            if (!TextUtils.isEmpty(result.getShopName())) {
                                shop_name.setText(result.getShopName());
                            } else {
                                shop_name.setText("");
                            }
                            //距离
                            tv_distance.setVisibility(View.GONE);
                            // The distance text is filled in, but the view was hidden on the line
                            // above.
                            tv_distance.setText("距您 " + result.getDistance() + "km");
                            //订单备注
                            if (!TextUtils.isEmpty(result.getRemarksInfo())) {
                                et_order_remark.setText(result.getRemarksInfo());
                            } else {
                                et_order_remark.setText("");
                            }
                            tv_distance.requestFocus();
                            tv_distance.setFocusableInTouchMode(true);
                            tv_distance.setFocusable(true);
                            List<ProductBean> productBeanList = infoBean.getResult().getProduct();
                            if (productBeanList != null) {
                                List<ProductBean> productBeans = new ArrayList<>();
                                for (int i = 0; i < productBeanList.size(); i++) {
                                    ProductBean productBean = productBeanList.get(i);
                                    //新建订单,购买存储的基本记录数据
                                    ProductBean productBeansBase = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean), ProductBean.class);
                                    if (productBeansBase.getResult_units() != null) {
                                        productBeansBase.getResult_units().clear();
                                    } else {
                                        productBeansBase.setResult_units(new ArrayList<ProductUnitBean>());
                                    }
                                    if (productBeansBase.getResult_units_total() != null) {
                                        productBeansBase.getResult_units_total().clear();
                                    } else {
                                        productBeansBase.setResult_units_total(new ArrayList<ProductUnitBean>());
                                    }
                                    // Each server unit is copied once per quantity kind, and that
                                    // kind's count goes into both selectNun and originalSelectNum.
                                    // product_qty goes to result_units, which also records
                                    // units_money as record_units_money. product_qty_show goes to
                                    // result_units_cl, product_qty_free to result_units_zs and
                                    // product_qty_exchange to result_units_dh.
                                    List<ProductUnitBean> dateListCl = new ArrayList<>();
                                    List<ProductUnitBean> dateListZs = new ArrayList<>();
                                    List<ProductUnitBean> dateListDh = new ArrayList<>();
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)), ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty());
                                        unitBean.setRecord_units_money(unitBean.getUnits_money());

                                        productBeansBase.getResult_units().add(unitBean);
                                    }
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)), ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty_show());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty_show());

                                        dateListCl.add(unitBean);
                                    }
                                    productBeansBase.setResult_units_cl(dateListCl);
                                    //赠送
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)), ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty_free());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty_free());

                                        dateListZs.add(unitBean);
                                    }
                                    productBeansBase.setResult_units_zs(dateListZs);
                                    //调货
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)), ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty_exchange());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty_exchange());
                                        dateListDh.add(unitBean);
                                    }
                                    productBeansBase.setResult_units_dh(dateListDh);

                                    // result_units_total gets one entry per unit whose four counts
                                    // add up above zero, with that sum as its count. allQuantity
                                    // converts every unit's sum into base pieces through
                                    // units_sum. For example, 2 cases of 12 plus 3 singles gives
                                    // 2×12 + 3×1 = 27.
                                    int allQuantity = 0;
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)), ProductUnitBean.class);
                                        int totalStock = unitBean.getProduct_qty() + unitBean.getProduct_qty_free() + unitBean.getProduct_qty_show() + unitBean.getProduct_qty_exchange();
                                        if (totalStock > 0) {
                                            unitBean.setSelectNun(totalStock);
                                            productBeansBase.getResult_units_total().add(unitBean);
                                        }
                                        allQuantity += MathUtils.multiplyInt(totalStock, unitBean.getUnits_sum());
                                    }
                                    //购买剩余库存
                                    int lastProductStock = productBean.getProductStock() - allQuantity;
                                    if (lastProductStock <= 0) {
                                        lastProductStock = 0;
                                    }
                                    productBeansBase.setLastProductStork(lastProductStock);
                                    productBeans.add(productBeansBase);
                                }
                                // The parsed list is no longer needed once its converted copies
                                // are collected. The cart is appended to, not replaced, so this
                                // relies on it starting empty.
                                productBeanList.clear();
                                selectProductList.addAll(productBeans);

                                mProductAdapter.notifyDataSetChanged();

                                // Writes every line's remaining stock into the application-wide
                                // stock record, so the pickers opened later see the same figures.
                                updateRecordProductStock();

                                // The strings are compared as text. With saleAmount "100.000" and
                                // editAmountTotal "95", the old total appears struck out, the
                                // edited total appears as 95, and totalPrice becomes 100.0 so the
                                // total-price dialog still works. Equal or empty values recompute
                                // the total instead.
                                String editAmountTotal = result.getEditAmountTotal();
                                if (!TextUtils.isEmpty(editAmountTotal) && !editAmountTotal.equals(result.getSaleAmount())) {
                                    editAmountMoney = editAmountTotal;
                                    place_amount_old.setText(mContext.getResources().getString(R.string.rmb) + result.getSaleAmount());
                                    place_amount_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    place_amount.setText(editAmountMoney);
                                    if (!TextUtils.isEmpty(editAmountMoney)) {
                                        totalPrice = Double.parseDouble(result.getSaleAmount());
                                    }
                                } else {
                                    amountInTotal();
                                }

                                // Runs only when the reply carried a product list. A reply without
                                // products leaves the buttons in their initial disabled state.
                                isSubmit();
                            }

                        } else {
                            // A non-zero code shows the server's error and leaves the screen as
                            // initData set it up.
                            showDialog(infoBean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            case 4114://查询修改价格权限失败
                String strInfos4 = (String) msg.obj;
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(strInfos4, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(strInfos4, getApplication()), Toast.LENGTH_SHORT).show();
                break;

            // Saves two rights as preferences. allowEdit 1 stores the "allowEdit" flag as false
            // and any other value stores true. isAllowEditAmount 2 hides the total-price action
            // and stores false, and any other value shows it and stores true.
            case 4115://查询修改价格权限成功
                String strInfos8 = (String) msg.obj;
                try {
                    if (strInfos8 != null) {
                        JSONObject jsonObject = new JSONObject(strInfos8);
                        String strValue = jsonObject.getString("code");
                        if (strValue.equals("0")) {
                            JSONObject obj = jsonObject.getJSONObject("result");
                            allowEdit = obj.getInt("allowEdit");
                            if (allowEdit == 1) {
                                SpUtils.setBooolean(this, "allowEdit", false);
                            } else {
                                SpUtils.setBooolean(this, "allowEdit", true);
                            }
                            //用户是否具有修改总价权限
                            int isAllowEdit = obj.getInt("isAllowEditAmount");
                            // The total-edit flag set here may be switched off again later, when a
                            // submission fails over the sales total.
                            if (isAllowEdit == 2) {//2 无编辑总价权限
                                SpUtils.setBooolean(this, "isAllowEditAmount", false);
                                tb_submit.setVisibility(View.GONE);
                            } else {
                                SpUtils.setBooolean(this, "isAllowEditAmount", true);
                                tb_submit.setVisibility(View.VISIBLE);
                            }

                            // Loading an existing order is chained here, so modes 2 and 3 load the
                            // order only after a successful rights reply. A failed or non-zero
                            // reply never loads it.
                            if (createOrderType == 2 || createOrderType == 3) {//旧的客户和商品数据
                                getOrederinfo();
                            }

                        } else {
                            String error = jsonObject.getString("error").toString();
                            showDialog(error, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    private void initEvent() {
        // Back asks for confirmation before discarding work. In draft-edit mode it asks only after
        // a change. In other modes any shop or cart line counts, so an order opened with a fixed
        // shop always asks.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createOrderType == 2) {
                    if (isUpdateCreateOrder) {//选择了门店或者商品
                        FinishshowDialog("返回将不保留已编辑信息");
                    } else {
                        finish();
                    }
                } else {
                    if (!TextUtils.isEmpty(shopId) || selectProductList.size() > 0) {
                        //选择了门店或者商品
                        FinishshowDialog("返回将不保留已编辑信息");
                    } else {
                        finish();
                    }
                }
            }
        });
        //价格体系
        ll_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every label other than the three fixed ones is the customer-level entry, so it
                // maps to priceType "5".
                BottomFourAndThreeItemChooseDialog mChooseBackDialog = new BottomFourAndThreeItemChooseDialog(PlaceAnOrderaActivity.this, priceList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String str) {
                        //记忆价格,批发价格 ,零售价格,普通客户,大客户
                        if ("记忆价格".equals(str)) {
                            priceType = "1";
                        } else if ("批发价格".equals(str)) {
                            priceType = "2";
                        } else if ("零售价格".equals(str)) {
                            priceType = "3";
                        } else {
                            priceType = "5";
                        }
                        tv_price_system.setText(str);

                        // A non-empty cart is repriced by reloading its product ids for the
                        // current shop and warehouse. With an empty cart only the label and
                        // priceType change, and the pickers pick up priceType when they next open.
                        if (selectProductList != null && selectProductList.size() > 0) {
                            //更改状态,更改商品价格
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < selectProductList.size(); i++) {
                                list.add(selectProductList.get(i).getProductId());
                            }
                            reloadStoreAndProduct(shopId, BaseApplication.mGson.toJson(list));
                        }
                    }
                });
                mChooseBackDialog.show();
            }
        });

        // A visit-opened order, or one opened with a fixed shop, keeps its shop, so no shop picker
        // is attached.
        if (!isVisit && TextUtils.isEmpty(shopId)) {
            // Disables the row before launching so a double tap cannot start two pickers.
            // onActivityResult re-enables it whatever the result.
            ll_add_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_add_store.setClickable(false);
                    Intent intent = new Intent(getApplication(), AddStoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ADD_STORE);
                }
            });
        }

        tv_select_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_add_product.setClickable(false);
                // Products can't be picked before a shop is chosen. The picker receives the shop,
                // the warehouse, the price system and the whole cart as JSON, and its result later
                // replaces the cart outright.
                if (TextUtils.isEmpty(shopId)) {
                    Toast.makeText(PlaceAnOrderaActivity.this, "添加收货门店", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("flag", "2");
                bundle.putString("shopId", shopId);
                bundle.putString("isBack", isBack);
                bundle.putString("floorKind", floorKind);
                bundle.putString("orderTag", "1");
                bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                bundle.putString("priceType", priceType);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_PRODUCT);
            }
        });

        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning also needs a shop. When getApplyPermission returns no entries, the
                // scanner opens with the current cart. Otherwise the button stays clickable and
                // initPermission is given the list.
                if (TextUtils.isEmpty(shopId)) {
                    showToast("添加收货门店");
                    tv_scan.setClickable(true);
                    return;
                }
                ArrayList<String> permissions = getApplyPermission(APPLY_CAMERA_PERMISSION);
                if (permissions.size() == 0) {
                    tv_scan.setClickable(false);
                    Intent intent = new Intent(mContext, ScanCodeActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("isCalculateStock", true);
                    intent.putExtra("isBack", isBack);
                    intent.putExtra("flag", "1");
                    intent.putExtra("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    intent.putExtra("floorKind", floorKind);
                    intent.putExtra("orderTag", "1");
                    startActivityForResult(intent, REQUEST_SCAN_CODE);
                } else {//需要申请的权限
                    tv_scan.setClickable(true);
                    initPermission(permissions);
                }
            }
        });

        //当选择共享仓时，物流信息中可选择的只有客户自提（此时deliveryType=2）和共享配送（此时deliveryType=1）两种
        ll_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a warehouse rebuilds the delivery options from supplierKind and drops
                // merchant delivery for the shared warehouse. It then clears the delivery choice,
                // empties the cart and recomputes the total and button state, so the user must
                // pick the delivery type and products again.
                BottomFourAndThreeItemChooseDialog mChooseBackDialog = new BottomFourAndThreeItemChooseDialog(PlaceAnOrderaActivity.this, warehouseList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String str) {
                        sendTypeList.clear();
                        String supplierKind = SpUtils.getString(mContext, "supplierKind", "");
                        if ("1".equals(supplierKind)) {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("客户自提");
                        } else if ("2".equals(supplierKind)) {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("商行配送");
                            sendTypeList.add("客户自提");
                        } else if ("3".equals(supplierKind)) {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("商行配送");
                            sendTypeList.add("客户自提");
                        } else if ("4".equals(supplierKind)) {
                            sendTypeList.add("商行配送");
                            sendTypeList.add("客户自提");
                            tv_send_type.setText("商行配送");
                        } else {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("客户自提");
                        }
                        tv_warehouse.setText(str);
                        if ("共享仓".equals(str)) {
                            floorKind = "1";
                            if (sendTypeList.contains("商行配送")) {
                                sendTypeList.remove("商行配送");
                            }
                        } else {
                            floorKind = "2";
                        }
                        // Blanks the delivery label for every supplier kind, including kind 4,
                        // whose branch set the label just above. deliveryType "" is what gets sent
                        // if no new delivery type is picked.
                        tv_send_type.setText("");
                        deliveryType = "";
                        //清空选择的商品
                        selectProductList.clear();
                        // The stock record is not updated here, so it keeps whatever was last
                        // written for the removed products.
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                        isSubmit();
                    }
                });
                mChooseBackDialog.show();
            }
        });
        ll_order_type.setOnClickListener(new View.OnClickListener() {//切换物流信息
            @Override
            public void onClick(View v) {
                BottomFourAndThreeItemChooseDialog mChooseBackDialog = new BottomFourAndThreeItemChooseDialog(PlaceAnOrderaActivity.this, sendTypeList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String str) {
                        // A delivery change counts as an edit, which brings back the save button
                        // for a draft and makes back ask for confirmation.
                        isUpdateCreateOrder = true;
                        if (createOrderType == 2) {
                            tv_save.setVisibility(View.VISIBLE);
                        }
                        tv_send_type.setText(str);
                        // Merchant delivery allows only the merchant warehouse, and the other
                        // modes allow both, except supplier kind 1 and unknown kinds, which have only
                        // the shared warehouse. floorKind is not changed here.
                        String supplierKind = SpUtils.getString(mContext, "supplierKind", "");
                        boolean sharedOnly = !"2".equals(supplierKind) && !"3".equals(supplierKind) && !"4".equals(supplierKind);
                        // Shared delivery and pickup offer the shared warehouse, plus the merchant
                        // one except for supplier kinds 1 and unknown. Merchant delivery offers
                        // only the merchant warehouse. An unrecognised label changes only the text
                        // and deliveryType stays as it was.
                        if ("共享配送".equals(str)) {
                            deliveryType = "1";
                            warehouseList.clear();
                            warehouseList.add("共享仓");
                            if (!sharedOnly) {
                                warehouseList.add("商行仓");
                            }
                        } else if ("客户自提".equals(str)) {
                            deliveryType = "2";
                            warehouseList.clear();
                            warehouseList.add("共享仓");
                            if (!sharedOnly) {
                                warehouseList.add("商行仓");
                            }
                        } else if ("商行配送".equals(str)) {
                            deliveryType = "3";
                            warehouseList.clear();
                            warehouseList.add("商行仓");
                        }
                    }
                });
                mChooseBackDialog.show();
            }
        });
        //订单保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs isSubmit to have passed and every cart line to hold at least one
                // unit. The first line with none is named by its 1-based position; the third line
                // gives "请选择3号商品数量".
                if (is_tv_submit_click) {
                    int j = -1;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        if (selectProductList.get(i).getResult_units_total().size() == 0) {
                            j = i;
                            break;
                        }
                    }
                    if (j >= 0) {
                        showToast("请选择" + (j + 1) + "号商品数量");
                        return;
                    }
                    tv_save.setClickable(false);
                    // Clearing orderId makes a copy save as a new draft, sent without an id just
                    // like a new order.
                    if (createOrderType == 3) {//历史订单复制
                        orderId = "";
                    }
                    OrderSave();
                }
            }
        });
        //订单支付
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike save, this loop does not stop at the first empty line, so j ends at the
                // last empty line. orderTotal multiplies count by unit price over the units from
                // getResultUnits, and serves only to decide whether a payment method must be
                // chosen.
                if (is_place_submit) {
                    int j = -1;
                    double orderTotal = 0.0;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBean = selectProductList.get(i);
                        if (productBean.getResult_units_total().size() == 0) {
                            j = i;
                        }
                        List<ProductUnitBean> resultUnits = productBean.getResultUnits();
                        for (int k = 0; k < resultUnits.size(); k++) {
                            if (resultUnits.get(k).getSelectNun() != 0) {
                                orderTotal += MathUtils.multiply(Integer.valueOf(resultUnits.get(k).getSelectNun()), Double.valueOf(resultUnits.get(k).getUnitsMoney()));
                            }
                        }
                    }
                    if (j >= 0) {
                        showToast("请选择" + (j + 1) + "号商品数量");
                        return;
                    }

                    // The payment dialog is shown the edited total when one exists, otherwise the
                    // computed total as text. For example, 45.5 is passed as "45.5", not in the
                    // three-decimal format.
                    if (!TextUtils.isEmpty(editAmountMoney)) {
                        saleAmount = editAmountMoney;
                    } else {
                        saleAmount = totalPrice + "";
                    }
                    // A zero total skips payment selection. payWayKind is "2" for a draft edit and
                    // "1" otherwise, on both this path and the dialog path.
                    if (orderTotal == 0) {//总价为0时直接下单
                        if (createOrderType == 2) {
                            OrderPay("2", false, "", "", "");
                        } else {
                            OrderPay("1", false, "", "", "");
                        }
                    } else {
                        // Returns while a payment dialog is already showing, so one tap sequence
                        // cannot place the order twice.
                        if (sendOrderSelectPayDialog != null && sendOrderSelectPayDialog.isShowing()) {
                            return;
                        }
                        sendOrderSelectPayDialog = new BottomSendOrderSelectPayDialog(mContext, new BottomSendOrderSelectPayDialog.OnDialogClickListener() {
                            @Override
                            public void sure(String paymentWay) {
                                paymentMethod = paymentWay;
                                if (createOrderType == 2) {
                                    OrderPay("2", false, "", "", "");
                                } else {
                                    OrderPay("1", false, "", "", "");
                                }
                            }
                        }).setData(shopCredit, shopImprest, saleAmount);
                        sendOrderSelectPayDialog.show();
                    }
                }
            }
        });

        //修改总价

        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing the total needs a complete order and a non-zero computed total. A second
                // tap while the dialog is open is ignored.
                if (is_place_submit) {
                    if (totalPrice == 0) {
                        return;
                    }
                    if (modifyPriceDialog != null && modifyPriceDialog.isShowing()) {
                        return;
                    }
                    modifyPriceDialog = new ModifyPriceDialog(mContext,
                            R.style.dialog, new ModifyPriceDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, String str) {
                            if (confirm) {
                                // Empty input and zero are rejected, and a value equal to the
                                // computed total just closes the dialog. With a total of 120.5 and
                                // input "100", the sent total becomes "100", and ¥120.500 appears
                                // struck out above it.
                                if (TextUtils.isEmpty(str)) {
                                    showToast("总价不能为0");
                                    return;
                                }
                                if (Double.parseDouble(str) == 0) {
                                    showToast("总价不能为0");
                                    return;
                                }
                                if (Double.parseDouble(str) == totalPrice) {
                                    dialog.dismiss();
                                    return;
                                }
                                // The value is kept as typed, and it stays in force only until the
                                // next cart change, because amountInTotal overwrites
                                // editAmountMoney.
                                editAmountMoney = str;
                                String s = df.format(totalPrice);
                                place_amount_old.setText(mContext.getResources().getString(R.string.rmb) + s);
                                place_amount_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                place_amount.setText(editAmountMoney);
                                dialog.dismiss();
                            }
                        }
                    });
                    modifyPriceDialog.show();
                }
            }
        });
        // Row callbacks from the adapter. Each one edits selectProductList, keeps the shared stock
        // record consistent and then refreshes the total and button state as needed.
        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            @Override
            public void onDelItem(final int position) {
                FinishCommomDialog finishCommomDialog = new FinishCommomDialog(PlaceAnOrderaActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Deleting gives the line's selected pieces back to the shared record
                            // and copies the new stock onto any remaining lines of the same
                            // product. With a record of 40 and a deleted line of 2×12, the result
                            // is 64. A product missing from the record leaves lastStock at 0, and
                            // that 0 is copied.
                            ProductBean productBean = selectProductList.remove(position);
                            int allselect = 0;
                            for (int j = 0; j < productBean.getResult_units_total().size(); j++) {//购物车中的商品数量
                                ProductUnitBean unitBean = productBean.getResult_units_total().get(j);
                                allselect = allselect + MathUtils.multiplyInt(unitBean.getSelectNun(), unitBean.getUnits_sum());
                            }

                            List<ProductBean> productBeanList = BaseApplication.getProductList();
                            int lastStock = 0;
                            //记录该商品的库存更新
                            for (int j = 0; j < productBeanList.size(); j++) {
                                ProductBean productBean1 = productBeanList.get(j);
                                if (productBean.getProductId().equals(productBean1.getProductId())) {
                                    lastStock = productBeanList.get(j).getProductStock();
                                    int recordLastStock = lastStock + allselect;
                                    productBeanList.get(j).setProductStock(recordLastStock);
                                    lastStock = recordLastStock;
                                    break;
                                }
                            }

                            for (int j = 0; j < selectProductList.size(); j++) {
                                ProductBean productBean1 = selectProductList.get(j);
                                if (productBean1.getProductId().equals(productBean.getProductId())) {
                                    productBean1.setProductStock(lastStock);
                                }
                            }

                            isUpdateCreateOrder = true;
                            if (createOrderType == 2) {
                                tv_save.setVisibility(View.VISIBLE);
                            }
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }
                        // Runs for both confirm and cancel, so the dialog always closes.
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除");
                finishCommomDialog.show();
            }

            @Override
            public void onAddItem(int position) {
                // Inserts an empty copy of the line right below it. The copy is a Gson deep copy
                // with every count zeroed and the totals cleared, and its stock comes from the
                // shared record, or stays as copied if the product is absent. The empty line
                // blocks save and submit until it is filled.
                ProductBean productBean_base = selectProductList.get(position);
                String s_productBeans = BaseApplication.mGson.toJson(productBean_base);
                ProductBean productBean = BaseApplication.mGson.fromJson(s_productBeans,
                        ProductBean.class);
                for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                    productBean.getResult_units_cl().get(j).setSelectNun(0);
                }
                for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                    productBean.getResult_units_zs().get(j).setSelectNun(0);
                }
                for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                    productBean.getResult_units_dh().get(j).setSelectNun(0);
                }
                for (int j = 0; j < productBean.getResult_units().size(); j++) {
                    productBean.getResult_units().get(j).setSelectNun(0);
                }
                productBean.getResult_units_total().clear();
                List<ProductBean> productBeanList = BaseApplication.getProductList();

                for (int j = 0; j < productBeanList.size(); j++) {
                    ProductBean productBean1 = productBeanList.get(j);
                    if (productBean.getProductId().equals(productBean1.getProductId())) {
                        productBean.setProductStock(productBeanList.get(j).getProductStock());
                        break;
                    }
                }
                selectProductList.add(position + 1, productBean);
                mProductAdapter.notifyDataSetChanged();
                isUpdateCreateOrder = true;
                if (createOrderType == 2) {
                    tv_save.setVisibility(View.VISIBLE);
                }
                // The copy holds no units, so the total can't change and amountInTotal isn't
                // called.
                isSubmit();
            }

            @Override
            public void onEditorItem(int position) {
                // Before the dialog opens, the line's stock is set to the record's remaining stock
                // plus what this line already holds, which is what this line may use. A record of
                // 10 and a line holding 3×6 gives 10 + 18 = 28.
                ProductBean productBean = selectProductList.get(position);
                List<ProductBean> productBeanList = BaseApplication.getProductList();
                int lastStock = 0;
                //记录该商品的库存更新
                for (int j = 0; j < productBeanList.size(); j++) {
                    ProductBean productBean2 = productBeanList.get(j);
                    if (productBean.getProductId().equals(productBean2.getProductId())) {
                        lastStock = productBeanList.get(j).getProductStock();
                        break;
                    }
                }

                int allselect = 0;
                for (int j = 0; j < productBean.getResult_units_total().size(); j++) {//当前点击商品的数量
                    ProductUnitBean unitBean = productBean.getResult_units_total().get(j);
                    allselect = allselect + MathUtils.multiplyInt(unitBean.getSelectNun(), unitBean.getUnits_sum());
                }

                //productBean为列表中的引用，与原始数据共享
                productBean.setProductStock(allselect + lastStock);

                // This early return comes after the stock adjustment above, so the line's stock is
                // still rewritten even when no dialog opens.
                if (bottomAddProductDialog != null && bottomAddProductDialog.isShowing()) {
                    return;
                }
                bottomAddProductDialog = new BottomAddNewProductDialog(PlaceAnOrderaActivity.this, productBean);
                bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                    @Override
                    public void onProductTipMessage(String message) {
                        Toast.makeText(PlaceAnOrderaActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void notifyDataChange() {
                        mProductAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSureSelect(ProductBean productBean) {
                        // Rebuilds result_units_total by matching each base unit's units_id in the
                        // cl, zs and dh lists and adding the four counts. Only a positive sum gets
                        // a fresh entry carrying the base unit's price, size, volume and weight.
                        // Counts of 2, 1, 0 and 0 give one entry of 3.
                        List<ProductUnitBean> resultUnitsTotal = productBean.getResult_units_total();
                        resultUnitsTotal.clear();
                        List<ProductUnitBean> resultUnits = productBean.getResult_units();
                        for (int i = 0; i < resultUnits.size(); i++) {
                            ProductUnitBean unitBean_base = resultUnits.get(i);

                            String units_id = unitBean_base.getUnits_id();

                            int selectTotal = 0;
                            //正常
                            selectTotal = selectTotal + unitBean_base.getSelectNun();

                            for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                                ProductUnitBean unitBean = productBean.getResult_units_cl().get(j);
                                if (units_id.equals(unitBean.getUnits_id())) {
                                    selectTotal = selectTotal + unitBean.getSelectNun();
                                    break;
                                }
                            }
                            //赠送
                            for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                                ProductUnitBean unitBean = productBean.getResult_units_zs().get(j);
                                if (units_id.equals(unitBean.getUnits_id())) {
                                    selectTotal = selectTotal + unitBean.getSelectNun();
                                    break;
                                }
                            }
                            //调货
                            for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                                ProductUnitBean unitBean = productBean.getResult_units_dh().get(j);
                                if (units_id.equals(unitBean.getUnits_id())) {
                                    selectTotal = selectTotal + unitBean.getSelectNun();
                                    break;
                                }
                            }
                            if (selectTotal > 0) {
                                ProductUnitBean goodsBean = new ProductUnitBean();
                                goodsBean.setSelectNun(selectTotal);
                                goodsBean.setUnits(unitBean_base.getUnits());
                                goodsBean.setUnits_id(unitBean_base.getUnits_id());
                                goodsBean.setUnits_money(unitBean_base.getUnits_money());
                                goodsBean.setUnits_sum(unitBean_base.getUnits_sum());
                                goodsBean.setUnits_volume(unitBean_base.getUnits_volume());
                                goodsBean.setUnits_weight(unitBean_base.getUnits_weight());
                                resultUnitsTotal.add(goodsBean);
                            }
                        }
                        // The dialog's remaining stock is written into the shared record and onto
                        // every cart line of the same product, so sibling lines show the same
                        // availability.
                        List<ProductBean> productBeanList = BaseApplication.getProductList();
                        for (int i = 0; i < productBeanList.size(); i++) {
                            ProductBean productBean_record = productBeanList.get(i);
                            if (productBean.getProductId().equals(productBean_record.getProductId())) {
                                productBean_record.setProductStock(productBean.getLastProductStork());
                                break;
                            }
                        }

                        for (int j = 0; j < selectProductList.size(); j++) {
                            ProductBean productBean1 = selectProductList.get(j);
                            if (productBean1.getProductId().equals(productBean.getProductId())) {
                                productBean1.setProductStock(productBean.getLastProductStork());
                                productBean1.setLastProductStork(productBean.getLastProductStork());
                            }
                        }
                        isUpdateCreateOrder = true;
                        if (createOrderType == 2) {
                            tv_save.setVisibility(View.VISIBLE);
                        }
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                        isSubmit();
                    }
                });
                // Both setters run before show, so the dialog has them from the moment it appears.
                bottomAddProductDialog.setCreateOrderType("1");
                bottomAddProductDialog.setIsBack(isBack);
                bottomAddProductDialog.show();
            }
        });

        // Returning true consumes the touches that reach the list view itself, so ListView's own
        // handling, such as scrolling and row selection, does not run.
        list_spu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return true;
            }
        });
    }

    //查询是否允许修改价格
    public void isPrice() {
        // Asks the server for this user's price and total-edit rights. mHandler goes to the
        // response model, and the price-rights cases in handleMessage act on the reply.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_allow_edit_price();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_ALLOW_EDIT_PRICE, "counterman_allow_edit_price",
                map, new VolleyResponse((new ModelChangePriceAnylize(mHandler))));
    }

    //获取已有订单的门店和商品信息
    public void getOrederinfo() {
        server = BaseApplication.gatService();
        String isGet = "";
        String urlTag = "";
        // Sends the stored GPS coordinates as "longitude,latitude", or just "," when none are
        // stored. The flag is the current priceType. Mode 2 uses the draft endpoint and mode 3 the
        // reload endpoint, and this is only called for those two modes.
        Map<String, String> map = server.counterman_get_order_product_info(orderId, SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", ""));
        //1 记忆价格 2 批发价格 3 零售价格 5 指定客户
        map.put("flag", priceType);
        if (createOrderType == 2) {
            urlTag = "counterman_get_shopping_order_info_v2_1";
            isGet = ConstantsUrl.COUNTERMAN_GET_SHOPPING_ORDER_INFO_V2_1;
        } else if (createOrderType == 3) {
            urlTag = "reload_sale_order_info";
            isGet = ConstantsUrl.RELOAD_SALE_ORDER_INFO;
        }
        VolleyRequest.requestPost(getApplication(), isGet, urlTag,
                map, new VolleyResponse(new ModelInfoAnylize(mHandler)));
    }

    //保存订单
    public void OrderSave() {
        showLoadingDialog("正在加载....");
        List<RequestProductDetailBean> goods_info = new ArrayList<>();
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            List<ProductUnitBean> resultUnits = productBean.getResult_units();
            for (int j = 0; j < resultUnits.size(); j++) {
                ProductUnitBean unitBean = resultUnits.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("0");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex(i + "");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    // The save request carries the unit price in price, while OrderPay sends it as
                    // unitsMoney.
                    goodsBean.setPrice(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }


            List<ProductUnitBean> resultUnitsCl = productBean.getResult_units_cl();
            for (int j = 0; j < resultUnitsCl.size(); j++) {
                ProductUnitBean unitBean = resultUnitsCl.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("3");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex(i + "");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setPrice(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }

            List<ProductUnitBean> resultUnitsZs = productBean.getResult_units_zs();
            for (int j = 0; j < resultUnitsZs.size(); j++) {
                ProductUnitBean unitBean = resultUnitsZs.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("1");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex(i + "");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setPrice(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }

            List<ProductUnitBean> resultUnitsDh = productBean.getResult_units_dh();
            for (int j = 0; j < resultUnitsDh.size(); j++) {
                ProductUnitBean unitBean = resultUnitsDh.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("4");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex(i + "");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setPrice(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }
        }
        // The total sent is editAmountMoney, which is the computed sum unless the user changed it.
        // priceType is added beside the fields built by counterman_put_shopping_order_info.
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_put_shopping_order_info(shopId, orderId, orderKind,
                BaseApplication.mGson.toJson(goods_info), et_order_remark.getText().toString(), isBack, editAmountMoney, deliveryType, floorKind);
        map.put("priceType",priceType);
        // The list was already serialised into the map on the line above, so clearing it does not
        // change the request.
        goods_info.clear();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PUT_SHOPPING_ORDER_INFO,
                "counterman_put_shopping_order_info", map, new VolleyResponse((new ModelSaveAnylize(mHandler))));
    }

    //下订单
    public void OrderPay(String payWayKind, boolean isPaySelectBack, String balance, String payBack, String back_ids) {
        // Builds the same four kinds of items as OrderSave, but arrIndex is always "0" and the
        // price goes in unitsMoney. totalProductNumber counts distinct product ids, so lines for
        // A, B and A give 2.
        showLoadingDialog("正在加载....");
        int totalProductNumber = 0;
        List<RequestProductDetailBean> goods_info = new ArrayList<>();
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            boolean isFirstLine = true;
            // A line counts toward totalProductNumber only if no earlier line has the same product
            // id.
            for (int j = 0; j < i; j++) {
                if (selectProductList.get(j).getProductId().equals(productBean.getProductId())) {
                    isFirstLine = false;
                    break;
                }
            }
            if (isFirstLine) {
                totalProductNumber++;
            }
            List<ProductUnitBean> resultUnits = productBean.getResult_units();
            for (int j = 0; j < resultUnits.size(); j++) {
                ProductUnitBean unitBean = resultUnits.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("0");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex("0");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    //unitBean.getUnits_id()单位的规格id   //unitBean.getUnits_sum()单位下的规格
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setUnitsMoney(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }
            List<ProductUnitBean> resultUnitsCl = productBean.getResult_units_cl();
            for (int j = 0; j < resultUnitsCl.size(); j++) {
                ProductUnitBean unitBean = resultUnitsCl.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("3");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex("0");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    //unitBean.getUnits_id()单位的规格id   //unitBean.getUnits_sum()单位下的规格
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setUnitsMoney(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }

            List<ProductUnitBean> resultUnitsZs = productBean.getResult_units_zs();
            for (int j = 0; j < resultUnitsZs.size(); j++) {
                ProductUnitBean unitBean = resultUnitsZs.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("1");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex("0");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    //unitBean.getUnits_id()单位的规格id   //unitBean.getUnits_sum()单位下的规格
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setUnitsMoney(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }

            List<ProductUnitBean> resultUnitsDh = productBean.getResult_units_dh();
            for (int j = 0; j < resultUnitsDh.size(); j++) {
                ProductUnitBean unitBean = resultUnitsDh.get(j);
                if (unitBean.getSelectNun() > 0) {
                    RequestProductDetailBean goodsBean = new RequestProductDetailBean();
                    goodsBean.setProductId(productBean.getProductId() + "");
                    goodsBean.setIsFree("4");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        goodsBean.setNote("");
                    } else {
                        goodsBean.setNote(productBean.getNote());
                    }
                    goodsBean.setArrIndex("0");
                    goodsBean.setProductNum(unitBean.getSelectNun() + "");
                    goodsBean.setUnits(unitBean.getUnits());
                    //unitBean.getUnits_id()单位的规格id   //unitBean.getUnits_sum()单位下的规格
                    goodsBean.setUnitsId(unitBean.getUnits_id() + "");
                    goodsBean.setUnitsMoney(unitBean.getUnits_money() + "");
                    goodsBean.setUnitsSum(unitBean.getUnits_sum() + "");
                    goods_info.add(goodsBean);
                }
            }
        }

        server = BaseApplication.gatService();
        // The callers in this file always pass false and empty strings for the balance and return
        // fields, so isPaySelectBack is sent as "0".
        Map<String, String> map = server.counterman_put_new_order_info(editAmountMoney, shopId, totalProductNumber + "",
                orderId, payWayKind, orderKind, isPaySelectBack ? "1" : "0", balance, payBack, back_ids, BaseApplication.mGson.toJson(goods_info), et_order_remark.getText().toString(),
                isBack, deliveryType, floorKind);
        goods_info.clear();
        // priceType, visitId and paymentMethod are added to the map after it is built, alongside
        // the fixed parameters.
        map.put("priceType", priceType);
        map.put("visitId", visitId);
        map.put("paymentMethod", paymentMethod);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PUT_NEW_ORDER_INFO, "counterman_put_new_order_info", map, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * Refetches stock and unit prices for a JSON array of product ids under the current shop,
     * warehouse and priceType. The reply is handled inline here rather than through mHandler.
     */
    private void reloadStoreAndProduct(String shopId, String productId) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> map = server.counterman_reload_product_list_info(shopId, productId, floorKind);
        map.put("priceType", priceType);// 1 记忆价格 2 批发价格 3 零售价格 5 指定客户
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_RELOAD_PRODUCT_LIST_INFO, "counterman_reload_product_list_info", map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        ProductResultListBean listBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                        if (listBean.getCode() == 0) {
                            List<ProductBean> lastList = listBean.getResult();
                            // Only the first cart line with a returned id gets the new stock. Each
                            // returned unit's price and size are copied into the matching units_id
                            // in all five unit lists, and only result_units also updates
                            // record_units_money.
                            for (int i = 0; i < lastList.size(); i++) {
                                ProductBean productBeans = lastList.get(i);
                                List<ProductUnitBean> unitBeans = productBeans.getResult_units();
                                for (int j = 0; j < selectProductList.size(); j++) {
                                    ProductBean productBean = selectProductList.get(j);
                                    if (productBeans.getProductId().equals(productBean.getProductId())) {
                                        //购物车---剩余库存更新
                                        productBean.setProductStock(productBeans.getProductStock());
                                        for (int k = 0; k < unitBeans.size(); k++) {
                                            for (int l = 0; l < productBean.getResult_units().size(); l++) {
                                                if (productBean.getResult_units().get(l).getUnits_id().equals(unitBeans.get(k).getUnits_id())) {
                                                    productBean.getResult_units().get(l).setUnits_money(unitBeans.get(k).getUnits_money());
                                                    productBean.getResult_units().get(l).setRecord_units_money(unitBeans.get(k).getUnits_money());
                                                    productBean.getResult_units().get(l).setUnits_sum(unitBeans.get(k).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int l = 0; l < productBean.getResult_units_cl().size(); l++) {
                                                if (productBean.getResult_units_cl().get(l).getUnits_id().equals(unitBeans.get(k).getUnits_id())) {
                                                    productBean.getResult_units_cl().get(l).setUnits_money(unitBeans.get(k).getUnits_money());
                                                    productBean.getResult_units_cl().get(l).setUnits_sum(unitBeans.get(k).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int l = 0; l < productBean.getResult_units_zs().size(); l++) {
                                                if (productBean.getResult_units_zs().get(l).getUnits_id().equals(unitBeans.get(k).getUnits_id())) {
                                                    productBean.getResult_units_zs().get(l).setUnits_money(unitBeans.get(k).getUnits_money());
                                                    productBean.getResult_units_zs().get(l).setUnits_sum(unitBeans.get(k).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int l = 0; l < productBean.getResult_units_dh().size(); l++) {
                                                if (productBean.getResult_units_dh().get(l).getUnits_id().equals(unitBeans.get(k).getUnits_id())) {
                                                    productBean.getResult_units_dh().get(l).setUnits_money(unitBeans.get(k).getUnits_money());
                                                    productBean.getResult_units_dh().get(l).setUnits_sum(unitBeans.get(k).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int l = 0; l < productBean.getResult_units_total().size(); l++) {
                                                if (productBean.getResult_units_total().get(l).getUnits_id().equals(unitBeans.get(k).getUnits_id())) {
                                                    //这里存在0的情况
                                                    productBean.getResult_units_total().get(l).setUnits_money(unitBeans.get(k).getUnits_money());
                                                    productBean.getResult_units_total().get(l).setUnits_sum(unitBeans.get(k).getUnits_sum());
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            //刷新购物车中剩余的商品 总的剩余库存
                            for (int i = 0; i < selectProductList.size(); i++) {
                                // Remaining stock is recomputed for every line as its stock minus
                                // the selected base pieces; a stock of 50 with 2×12 selected
                                // leaves 26. Here the result is not clamped at zero.
                                int selectProductListAllQuantity = 0;
                                ProductBean productBean = selectProductList.get(i);
                                for (int j = 0; j < productBean.getResult_units_total().size(); j++) {//购物车中的商品数量
                                    selectProductListAllQuantity += MathUtils.multiplyInt(productBean.getResult_units_total().get(j).getSelectNun(), productBean.getResult_units_total().get(j).getUnits_sum());
                                }
                                //产品的剩余库存
                                productBean.setLastProductStork(productBean.getProductStock() - selectProductListAllQuantity);
                            }
                            mProductAdapter.notifyDataSetChanged();
                            // Publishing before amountInTotal keeps the shared record in step.
                            // amountInTotal then replaces any edited total with the repriced sum.
                            updateRecordProductStock();
                            amountInTotal();
                        } else {
                            showDialog(listBean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // A transport failure is reported twice, as a dialog and as a toast. The cart
                // keeps its old prices.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error,
                        getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three trigger views are re-enabled for every result, including cancellations and
        // unknown request codes.
        ll_add_store.setClickable(true);
        ll_add_product.setClickable(true);
        tv_scan.setClickable(true);

        // The shop result replaces the shop, its credit and prepaid balance, and the
        // customer-level price entry. It then clears or reprices the cart depending on isBack.
        if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                isUpdateCreateOrder = true;
                shopId = bundle.getString("shopId");
                shop_name.setText(bundle.getString("shopName"));
                tv_distance.setVisibility(View.GONE);

                // Rebuilt from scratch, so the previous shop's level entry is dropped and replaced
                // by the new shop's, if it has one.
                priceList.clear();
                priceList.add("记忆价格");
                priceList.add("批发价格");
                priceList.add("零售价格");
                //门店等级
                String shopLevel = bundle.getString("shopLevel");
                if ("1".equals(shopLevel)) {
                    priceList.add("零售客户");
                } else if ("2".equals(shopLevel)) {
                    priceList.add("普通客户");
                } else if ("3".equals(shopLevel)) {
                    priceList.add("大客户");
                } else if ("4".equals(shopLevel)) {
                    priceList.add("重要客户");
                }

                //指定客户
                if ("5".equals(priceType)) {
                    // With priceType 5 the label follows the new shop's level. An unrecognised
                    // level keeps the old label.
                    if ("1".equals(shopLevel)) {
                        tv_price_system.setText("零售客户");
                    } else if ("2".equals(shopLevel)) {
                        tv_price_system.setText("普通客户");
                    } else if ("3".equals(shopLevel)) {
                        tv_price_system.setText("大客户");
                    } else if ("4".equals(shopLevel)) {
                        tv_price_system.setText("重要客户");
                    }
                }
                shopCredit = bundle.getString("shopCredit");
                shopImprest = bundle.getString("shopImprest");

                // Only the permission flag is checked. When it is true, the distance string from
                // the picker is shown, although the view was hidden above.
                if (!isGetLocationPermissions) {
                    tv_distance.setText("系统未获取定位权限，请手动打开");
                    tv_distance.setTextColor(Color.parseColor("#FF2525"));
                } else {
                    tv_distance.setTextColor(Color.parseColor("#525151"));
                    tv_distance.setText("距您 " + bundle.getString("distance") + "km");
                }
                if ("1".equals(isBack)) {//退货
                    if (selectProductList.size() > 0) {
                        selectProductList.clear();
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                    }
                }
                if ("2".equals(isBack)) {//售卖
                    //更改状态,更改商品价格
                    if (selectProductList != null && selectProductList.size() > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < selectProductList.size(); i++) {
                            list.add(selectProductList.get(i).getProductId());
                        }
                        reloadStoreAndProduct(shopId, BaseApplication.mGson.toJson(list));
                    }
                }
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == RESULT_OK) {
            // The picker returns the whole cart as JSON, which replaces selectProductList
            // outright. The shared stock record is then refreshed from the new lines.
            try {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        isUpdateCreateOrder = true;
                        if (createOrderType == 2) {
                            tv_save.setVisibility(View.VISIBLE);
                        }
                        String selectProductListData = bundle.getString("selectProductList");
                        if (selectProductListData != null) {
                            List<ProductBean> productBeanList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                            }.getType());
                            selectProductList.clear();
                            selectProductList.addAll(productBeanList);
                            mProductAdapter.notifyDataSetChanged();
                            updateRecordProductStock();
                        }
                    }
                }
                // Runs even when no data came back, so the total and any edited amount reset on
                // every successful product result.
                amountInTotal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String result = bundle.getString("result");//扫码得到的商品数据
                        if (result != null) {
                            ProductBean productBean = BaseApplication.mGson.fromJson(result, ProductBean.class);
                            boolean isAdd = true;
                            // A scanned product replaces the first line with the same id and moves
                            // to the end of the list. If no line has that id, it is appended.
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean product = selectProductList.get(i);
                                if (product.getProductId().equals(productBean.getProductId())) {
                                    isAdd = false;
                                    selectProductList.remove(product);
                                    selectProductList.add(productBean);
                                    break;
                                }
                            }
                            if (isAdd) {
                                selectProductList.add(productBean);
                            }
                            mProductAdapter.notifyDataSetChanged();
                            updateRecordProductStock();
                        }
                        amountInTotal();
                        isUpdateCreateOrder = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after every result, so the button state always reflects the cart as it now stands.
        isSubmit();
    }


    //同步更新剩余库存的基本记录变量
    public void updateRecordProductStock() {
        // Writes each line's remaining stock into the application-wide product list. A matching id
        // is updated in place, and with several lines of one product the last line's value wins. A
        // missing id gets a new entry holding only the id and the stock.
        List<ProductBean> productBeanList = BaseApplication.getProductList();
        // A non-empty record is merged into. An empty record simply gets one new entry per cart
        // line.
        if (productBeanList == null || productBeanList.size() != 0) {
            List<ProductBean> addProductBeanList = new ArrayList<>();

            for (int i = 0; i < selectProductList.size(); i++) {
                ProductBean productBean = selectProductList.get(i);
                boolean isExite = false;
                for (int j = 0; j < productBeanList.size(); j++) {
                    ProductBean productBean_base = productBeanList.get(j);
                    if (productBean_base.getProductId().equals(productBean.getProductId())) {
                        isExite = true;
                        productBean_base.setProductStock(productBean.getLastProductStork());
                        break;
                    }
                }
                //是否存在
                if (!isExite) {
                    addProductBeanList.add(productBean);
                }
            }
            for (int i = 0; i < addProductBeanList.size(); i++) {
                ProductBean productBean = addProductBeanList.get(i);
                ProductBean productBean_base = new ProductBean();
                productBean_base.setProductId(productBean.getProductId());
                productBean_base.setProductStock(productBean.getLastProductStork());
                productBeanList.add(productBean_base);
            }
        } else {
            for (int i = 0; i < selectProductList.size(); i++) {
                ProductBean productBean_base = new ProductBean();
                ProductBean productBean = selectProductList.get(i);
                productBean_base.setProductId(productBean.getProductId());
                productBean_base.setProductStock(productBean.getLastProductStork());
                productBeanList.add(productBean_base);
            }
        }
        // Hands the list back to BaseApplication, so other screens and dialogs read the same
        // remaining stock.
        BaseApplication.setProductList(productBeanList);
    }

    /**
     * Only styles the buttons and sets the two gate flags. It checks for a non-null shop id, at
     * least one cart line and a non-empty orderKind, and leaves the per-line quantity checks to
     * the save and submit listeners.
     */
    public void isSubmit() {
        if ((shopId != null) && (selectProductList != null && selectProductList.size() > 0) && (!orderKind.equals(""))) {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));
            place_submit.setClickable(true);
            // The total-price action looks active only when there is a non-zero total to edit.
            if (totalPrice == 0) {
                tb_submit.setTextColor(Color.parseColor("#979797"));
            } else {
                tb_submit.setTextColor(Color.parseColor("#1677FF"));
            }
            // In draft-edit mode the save button is shown only by the change handlers, not by
            // completeness alone.
            if (createOrderType != 2) {
                tv_save.setVisibility(View.VISIBLE);
            }
            is_place_submit = true;
            is_tv_submit_click = true;
        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));
            place_submit.setClickable(false);
            tv_save.setVisibility(View.GONE);
            is_place_submit = false;
            is_tv_submit_click = false;
            tb_submit.setTextColor(Color.parseColor("#979797"));
        }
    }

    //计算总价
    public void amountInTotal() {
        // Sums count times unit price over result_units only, so the cl, zs and dh quantities
        // never add to the total. Three units at 12.5 plus two at 4 give 45.5, shown as "45.500".
        totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            for (int j = 0; j < productBean.getResult_units().size(); j++) {
                ProductUnitBean unitBean = productBean.getResult_units().get(j);
                totalPrice += MathUtils.multiply(Integer.valueOf(unitBean.getSelectNun()), Double.valueOf(unitBean.getUnits_money()));
            }
        }
        //保留三位小数
        editAmountMoney = df.format(totalPrice);
        // editAmountMoney was just set to this same formatted sum, so any manual total is
        // discarded. Clearing the struck-out text hides the old-total display.
        place_amount.setText(df.format(totalPrice));
        place_amount_old.setText("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TAG", " PlaceAnOrderaActivity onDestroy");
        // Drops queued replies so none reach handleMessage after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Releases the location helper created in initData.
        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }
        if (selectProductList != null) {
            selectProductList.clear();
            selectProductList = null;
        }
        // Empties the shared stock record so the next order screen starts without this cart's
        // remaining stock.
        if (BaseApplication.getProductList() != null) {
            BaseApplication.getProductList().clear();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checks location permission again each time the screen returns to the foreground, for
        // example after the user changed it in system settings.
        getPersimmions();
    }


    private void getPersimmions() {
        // Below Android 6.0 nothing is requested and isGetLocationPermissions keeps its previous
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位权限
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // The request result arrives in onRequestPermissionsResult. If the permission is
            // already granted, the flag is set directly.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                isGetLocationPermissions = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only fine-location entries change the flag. An empty result, such as an interrupted
        // request, leaves it as it was.
        if (requestCode == SDK_PERMISSION_REQUEST && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isGetLocationPermissions = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGetLocationPermissions = false;
                    }
                }
            }
        }
    }


    /**
     * Static, so it holds no implicit reference to the activity. The weak reference lets a
     * destroyed activity be collected, and a message that arrives after that is dropped silently.
     */
    private static class MyHandler extends Handler {
        WeakReference<PlaceAnOrderaActivity> mActivityReference;

        MyHandler(PlaceAnOrderaActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the activity has been collected, in which case the message is
            // ignored.
            PlaceAnOrderaActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
