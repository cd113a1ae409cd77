/*
 * Runs a form for creating a store return order. The user sets a store, a pickup hour slot, a
 * reason, a delivery type and an order kind, adds up to three photos and builds a product list,
 * then sends it all in one POST. Products live in selectProductList, which the adapter shows
 * directly; changes to it are followed by an adapter refresh and usually by amountInTotal and
 * isSubmit. Each photo is uploaded as soon as it is added, and only the returned server paths in
 * imageUrlList go into the order. The screen can open pre-filled from an earlier return order's
 * JSON, or with a fixed store.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.bean.AddOrderProductEvent;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.bean.StoreReturnReloadBean;
import com.example.xylogistics.bean.StoresReturnOrderEvent;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.NetUtil;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.salesman.ScanCodeActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.ListViewForScrollView;
import com.example.xylogistics.views.mypickerview.OnOptionsSelectListener;
import com.example.xylogistics.views.mypickerview.OptionsPickerBuilder;
import com.example.xylogistics.views.mypickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * All form state sits in this activity's fields. Click handlers, activity results, the EventBus
 * subscriber and network callbacks write to those fields directly and then refresh the views that
 * depend on them; nothing is kept outside the instance.
 */
public class NewReturnActivity extends BaseActivity {
    private Get2Api server;
    private Context mContext;
    private Dialog dialog;
    public View inflate;
    private LinearLayout img_back;
    private TextView title;
    private ImageView iv_arrow;
    private LinearLayout ll_add_store;
    private TextView shop_name;
    private TextView tv_distance;
    private LinearLayout ll_date;
    private TextView tv_date;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_order_type;
    private TextView tv_order_type;
    private LinearLayout ll_add_product;
    private TextView tv_scan;
    private TextView tv_select_product;
    private ListViewForScrollView list_spu;
    private TextView place_amount;
    private TextView tv_selcet_tip;
    private TextView place_submit;
    /**
     * Pads to exactly three decimals with at least one integer digit, so a total of 17.5 shows as
     * 17.500 and an empty order as 0.000.
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    /**
     * Pickup window bounds, each built as the chosen entry of DateUtil.get7date() followed by "
     * HH:00:00". Both stay empty until a slot is picked in the date picker; submitOrder sends them
     * as they are, empty or not, and the back button treats a non-empty startTime as unsaved
     * input.
     */
    private String startTime = "";
    private String endTime = "";
    private OrderaProductAdapter mProductAdapter;
    /**
     * Server paths of the photos, sent as a JSON array on submit. uploadImage appends to it, the
     * reload path in initData fills it in picture order, and the delete handlers of the picture
     * views remove entries from it.
     */
    private List<String> imageUrlList = new ArrayList<String>();
    private ShowPickDialog pickDialog;
    private OptionsPickerView pvOptions;
    /**
     * Picker columns: options1Items has one label per day from DateUtil.get7week(), and
     * options2Items holds, at the same index, that day's hour slots, so
     * options2Items.get(d).get(s) is slot s of day d. Both are filled once in initData and reused
     * by every picker built in the ll_date handler.
     */
    private ArrayList<String> options1Items = new ArrayList<>();//日期
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//时间段
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private String orderId = "";
    private int createOrderType = 2;

    private static final int REQUEST_SCAN_CODE = 1003;
    /**
     * Product lines of the order. Each ProductBean carries four unit lists whose entries keep a
     * count in selectNun (result_units, result_units_cl, result_units_zs, result_units_dh) and
     * result_units_total, their per-unit sum. The adapter is built on this very list object, so it
     * is cleared and refilled in place, never reassigned, and notifyDataSetChanged must follow
     * each change.
     */
    private List<ProductBean> selectProductList;
    /**
     * Picture views currently shown. Its size, not the size of imageUrlList, decides when the
     * add-picture row hides at three pictures.
     */
    private List<View> picViewList;
    /**
     * Starts true and turns false only when the storage and camera request with code 123 reports a
     * denial; ll_add_pic checks it before opening the photo source dialog.
     */
    private boolean isGetRequestPermission = true;
    private boolean isGetLocationPermissions = true;
    private static final int PHOTO_REQUEST_CAREMA = 1001;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1002;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * File the camera writes to. pickPhone sets it, with outImageUri, before the capture intent
     * starts, and the PHOTO_REQUEST_CAREMA result reads it back and adds it to tempFileList.
     */
    public File tempFile;
    private Uri outImageUri;
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";
    private ArrayList<String> wheelViewListData;
    private WheelViewDialog wheelViewDialog;
    /**
     * Sent as the order kind: "1" by default, "3" once 城区订单 is chosen in the order-type wheel,
     * back to "1" for the other entry.
     */
    private String orderKind = "1";
    /**
     * Null until a store is known; the "shopId" extra can also set it to an empty string. The
     * product picker and the scanner test it with TextUtils.isEmpty, while isSubmit, submitOrder
     * and the back button compare it with null.
     */
    private String shopId;
    private static final int REQUEST_ADD_PRODUCT = 10086;//产品列表选择
    private static final int REQUEST_ADD_STORE = 10088;//门店选择
    /**
     * SDK_PERMISSION_REQUEST shares the value 1001 with PHOTO_REQUEST_CAREMA; the two do not meet,
     * since one arrives in onRequestPermissionsResult and the other in onActivityResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 1001;
    private LinearLayout ll_remark;
    private TextView tv_remark;
    private String remark;
    private List<String> remarkList = new ArrayList<>();
    private LinearLayout ll_pink_type;
    private TextView tv_pink_type;
    private List<String> pinkList = new ArrayList<>();
    private List<File> tempFileList = new ArrayList<>();
    /**
     * initData picks the starting value from the stored supplierKind; the delivery picker sets "1"
     * for 共享配送 and "2" for any other choice. isSubmit requires it to be non-empty.
     */
    private String deliveryType = "1";//1共享配送
    /**
     * Both come from the launching extras. With isVisit true, initEvent gives the store row no
     * click listener, and visitId is always put into the submit body under "visitId", empty when
     * no extra was given.
     */
    private boolean isVisit = false;
    private String visitId = "";
    /**
     * uritempFile is where crop asks the cropper to write its output; the PHOTO_REQUEST_CUT result
     * decodes that file into bitmap.
     */
    private Bitmap bitmap;
    private Uri uritempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI has to come first because initData and initEvent use the views it finds. initData
        // creates mProductAdapter, which initEvent then gives its item listener, so those two
        // calls can't be swapped. The EventBus registration here is matched by the unregister in
        // onDestroy.
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_new_return_2);
        setStatusBarColor(NewReturnActivity.this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
        initPermission();
        getLoacationPersimmions();
        EventBus.getDefault().register(this);
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        ll_add_store = (LinearLayout) findViewById(R.id.ll_add_store);
        shop_name = (TextView) findViewById(R.id.shop_name);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        ll_order_type = (LinearLayout) findViewById(R.id.ll_order_type);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        ll_add_product = (LinearLayout) findViewById(R.id.ll_add_product);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_select_product = (TextView) findViewById(R.id.tv_select_product);
        list_spu = (ListViewForScrollView) findViewById(R.id.list_spu);
        place_amount = (TextView) findViewById(R.id.place_amount);
        tv_selcet_tip = (TextView) findViewById(R.id.tv_selcet_tip);
        place_submit = (TextView) findViewById(R.id.place_submit);
        // The total label is made focusable and takes focus, so it, rather than an input, holds
        // focus when the screen opens.
        place_amount.setFocusable(true);
        place_amount.setFocusableInTouchMode(true);
        place_amount.requestFocus();
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_pink_type = (LinearLayout) findViewById(R.id.ll_pink_type);
        tv_pink_type = (TextView) findViewById(R.id.tv_pink_type);
        // The distance label stays hidden here and again when a store arrives through extras.
        tv_distance.setVisibility(View.GONE);
    }

    public void initData() {
        selectProductList = new ArrayList<>();
        picViewList = new ArrayList<>();
        wheelViewListData = new ArrayList<>();

        // supplierKind, read from shared preferences, sets the delivery choices. "1" offers only
        // 共享配送; "2" and "3" offer both and start on 共享配送; "4" offers only 商行配送 with deliveryType
        // "2". Any other value, including a missing one, lists 共享配送 but leaves the label text
        // untouched and deliveryType at its default "1".
        String supplierKind = SpUtils.getString(NewReturnActivity.this, "supplierKind", "");
        if ("1".equals(supplierKind)) {
            pinkList.add("共享配送");
            tv_pink_type.setText("共享配送");
            deliveryType = "1";
        } else if ("2".equals(supplierKind)) {
            pinkList.add("共享配送");
            pinkList.add("商行配送");
            tv_pink_type.setText("共享配送");
            deliveryType = "1";
        } else if ("3".equals(supplierKind)) {
            pinkList.add("共享配送");
            pinkList.add("商行配送");
            tv_pink_type.setText("共享配送");
            deliveryType = "1";
        } else if ("4".equals(supplierKind)) {
            pinkList.add("商行配送");
            tv_pink_type.setText("商行配送");
            deliveryType = "2";
        } else {
            pinkList.add("共享配送");
        }
        // Without extras the form opens empty. A non-empty shopId extra fixes the store name and
        // hides the arrow; a jsonData extra pre-fills the whole form from an earlier order.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            visitId = extras.getString("visitId", "");
            isVisit = extras.getBoolean("isVisit", false);
            shopId = extras.getString("shopId", "");
            if (!TextUtils.isEmpty(shopId)) {
                String shopName = extras.getString("shopName", "");
                shop_name.setText(shopName);
                tv_distance.setVisibility(View.GONE);
                ll_add_store.setClickable(false);
                iv_arrow.setVisibility(View.GONE);
            }
            String jsonData = extras.getString("jsonData", "");
            this.createOrderType = extras.getInt("createOrderType", 2);
            // Each product is rebuilt rather than reused. The outer bean is a Gson round-trip copy
            // whose result_units and result_units_total are emptied, or created when null, and
            // then refilled from the source product.
            if (!TextUtils.isEmpty(jsonData)) {//根据已有退货单数据重新下单
                StoreReturnReloadBean orderReloadBean = BaseApplication.mGson.fromJson(jsonData, StoreReturnReloadBean.class);
                List<ProductBean> result = orderReloadBean.getResult().getProduct();
                List<ProductBean> copyList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    ProductBean resultBean = result.get(i);
                    ProductBean copyResultBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(resultBean), ProductBean.class);
                    if (copyResultBean.getResult_units() != null) {
                        copyResultBean.getResult_units().clear();
                    } else {
                        copyResultBean.setResult_units(new ArrayList<>());
                    }
                    if (copyResultBean.getResult_units_total() != null) {
                        copyResultBean.getResult_units_total().clear();
                    } else {
                        copyResultBean.setResult_units_total(new ArrayList<>());
                    }
                    List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                    List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                    List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();
                    // result_units, cl, zs and dh each get their own Gson copy of every source
                    // unit, so a count changed in one list never shows up in another. Each list
                    // starts its selectNun from a different field: product_qty, product_qty_show,
                    // product_qty_free and product_qty_exchange, in that order.
                    for (int j = 0; j < resultBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(resultBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty());
                        copyResultBean.getResult_units().add(productUnitBean);
                    }

                    for (int j = 0; j < resultBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(resultBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty_show());
                        result_units_cl.add(productUnitBean);
                    }
                    copyResultBean.setResult_units_cl(result_units_cl);
                    for (int j = 0; j < resultBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(resultBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty_free());
                        result_units_zs.add(productUnitBean);
                    }
                    copyResultBean.setResult_units_zs(result_units_zs);

                    for (int j = 0; j < resultBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(resultBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty_exchange());
                        result_units_dh.add(productUnitBean);
                    }
                    copyResultBean.setResult_units_dh(result_units_dh);

                    // result_units_total keeps only units with a positive sum of all four
                    // quantities. Example: qty 2, show 1, free 0, exchange 0 gives a total entry
                    // with selectNun 3, while a unit with all four at 0 is left out.
                    for (int j = 0; j < resultBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(resultBean.getResult_units().get(j)), ProductUnitBean.class);
                        int selectNun = productUnitBean.getProduct_qty() + productUnitBean.getProduct_qty_free() + productUnitBean.getProduct_qty_show() + productUnitBean.getProduct_qty_exchange();
                        if (selectNun > 0) {
                            productUnitBean.setSelectNun(selectNun);
                            copyResultBean.getResult_units_total().add(productUnitBean);
                        }
                    }
                    copyList.add(copyResultBean);
                }
                // The copies go into the existing list, and the total is computed before the
                // adapter is created further down; amountInTotal touches only the list and the
                // labels.
                selectProductList.addAll(copyList);
                amountInTotal();
                StoreReturnReloadBean.ResultBean orderData = orderReloadBean.getResult();
                // The store of the earlier order replaces any shopId that came from the extras.
                shopId = orderData.getData().getShopId() + "";
                shop_name.setText(orderData.getData().getShopName());
                // The pickup time is not copied: the label shows a grey placeholder and startTime
                // and endTime stay empty until the user picks a slot.
                tv_date.setText("取货时间");
                tv_date.setTextColor(Color.parseColor("#666666"));
                tv_remark.setText(orderData.getData().getReason() + "");
                // A view is added for each URL in list order, and imageUrlList is then replaced by
                // the same list in the same order. The delete handler of these views removes by
                // index, so the two lists must line up.
                List<String> image_list = orderData.getData().getImage_list();
                if (image_list != null) {
                    for (int i = 0; i < image_list.size(); i++) {
                        String url = image_list.get(i);
                        addPicView(url);
                    }
                    imageUrlList.clear();
                    imageUrlList.addAll(image_list);
                }
                // Recolours the submit button now that store, products and reason may all be
                // filled.
                isSubmit();
            }
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once only when no store, product, picture, pickup start or reason has
                // been entered; otherwise a confirmation dialog is shown first.
                if (shopId == null && selectProductList.size() <= 0 && picViewList.size() <= 0 &&
                        TextUtils.isEmpty(startTime) && TextUtils.isEmpty(tv_remark.getText().toString())) {
                    finish();
                    return;
                }
                FinishshowDialog("返回将不保留已编辑信息");
            }
        });
        title.setText("新建退货单");

        // The adapter shares selectProductList, so later in-place changes show up after
        // notifyDataSetChanged.
        mProductAdapter = new OrderaProductAdapter(this, selectProductList);
        mProductAdapter.setType(3);
        list_spu.setAdapter(mProductAdapter);

        // One day label per entry of DateUtil.get7week(); the slot loop below builds one slot list
        // for each of these labels.
        List<String> date7week = DateUtil.get7week();
        for (int i = 0; i < date7week.size(); i++) {
            String value = date7week.get(i);
            options1Items.add(value);
        }

        // Days after the first always get the same eleven slots, 08:00 ～ 09:00 through 18:00 ～
        // 19:00. Hours 8 and 9 are written out to get a leading zero, which keeps the first two
        // characters of every slot equal to the "HH" hour string matched in the ll_date handler.
        for (int i = 0; i < options1Items.size(); i++) {
            if (i == 0) {
                ArrayList<String> options2Item = new ArrayList<>();
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String time = formatter.format(curDate);
                // This local int hides the startTime field only inside this block; the field keeps
                // its empty string until a slot is picked.
                int startTime = Integer.parseInt(time);
                // The first day only lists slots from the current hour up to 19:00. At 14 it
                // offers 14:00 ～ 15:00 through 18:00 ～ 19:00, which is five slots. Outside 8..18
                // it holds the single "--" placeholder, which the picker handler ignores.
                if (startTime >= 8 && startTime < 19) {
                    for (int j = startTime; j < 19; j++) {//8-19
                        if (j == 8) {
                            options2Item.add("08:00 ～ 09:00");
                        } else if (j == 9) {
                            options2Item.add("09:00 ～ 10:00");
                        } else {
                            options2Item.add("" + j + ":00" + " ～ " + (j + 1) + ":00");
                        }
                    }
                    options2Items.add(options2Item);
                } else {
                    options2Item.add("--");
                    options2Items.add(options2Item);
                }
            } else {
                ArrayList<String> options2Item = new ArrayList<>();
                for (int j = 8; j < 19; j++) {//8-19
                    if (j == 8) {
                        options2Item.add("08:00 ～ 09:00");
                    } else if (j == 9) {
                        options2Item.add("09:00 ～ 10:00");
                    } else {
                        options2Item.add(j + ":00 ～ " + (j + 1) + ":00");
                    }
                }
                options2Items.add(options2Item);
            }
        }
        // The first entry is a placeholder: picking it clears the reason label instead of setting
        // it.
        remarkList.add("请选择");
        remarkList.add("商品卖不动");
        remarkList.add("商品即将过期");
        remarkList.add("商品质量问题");

        // Labels for the order-type wheel; the handler maps 城区订单 to orderKind "3" and the other
        // entry to "1".
        wheelViewListData.add("普通订单");
        wheelViewListData.add("城区订单");
        // Runs each time the screen opens, so the stored allowEdit flag is refreshed before any
        // product dialog reads it.
        requestGetChangePrice();
    }


    private void initEvent() {
        // With isVisit true the store row gets no listener, so the store can't be changed from
        // this screen.
        if (!isVisit) {
            ll_add_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the row blocks a second launch from a double tap; onActivityResult
                    // enables it again for any returning result, whatever the result code.
                    ll_add_store.setClickable(false);
                    Intent intent = new Intent(getApplication(), AddStoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ADD_STORE);
                }
            });
        }


        // Returning true consumes every touch handed to this listener, so the list view's own
        // onTouchEvent is skipped.
        list_spu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                // 处理完成
                return true;
            }
        });

        ll_pink_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists pinkList, which initData filled from supplierKind. Any choice
                // other than 共享配送 maps to "2".
                new BottomFourAndThreeItemChooseDialog(mContext, pinkList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String value) {
                        tv_pink_type.setText(value);
                        if ("共享配送".equals(value)) {
                            deliveryType = "1";
                        } else {
                            deliveryType = "2";
                        }
                        isSubmit();
                    }
                }).show();
            }
        });

        ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new wheel is built on each tap from remarkList. The chosen text itself becomes
                // the return reason, so tv_remark is also what submitOrder sends.
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, remarkList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String city) {
                        if (!"请选择".equals(city)) {
                            tv_remark.setText(city);
                        } else {
                            tv_remark.setText("");
                        }
                        isSubmit();
                    }
                });
                wheelViewDialog.show();
            }
        });

        ll_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap while the picker is open is ignored, so only one picker exists at a
                // time.
                if (pvOptions != null && pvOptions.isShowing()) {
                    return;
                }
                pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        try {
                            // Both lists are indexed by the chosen day, so the slot comes from
                            // that day's own list. The "--" placeholder, shown when the first day
                            // has no slots left, is ignored and leaves the pickup time unchanged.
                            String day = options1Items.get(options1);
                            String time = options2Items.get(options1).get(option2);
                            if ("--".equals(time)) {
                                return;
                            }
                            String date = DateUtil.get7date().get(options1);
                            // Slots split on " ～ " into start and end hour. Example: "14:00 ～
                            // 15:00" gives startTime "<date> 14:00:00" and endTime "<date>
                            // 15:00:00", and the label shows the day label followed by the slot.
                            if (!TextUtils.isEmpty(time) && time.length() > 3) {
                                String[] dateTime = time.split(" ～ ");
                                startTime = date + " " + dateTime[0] + ":00";
                                endTime = date + " " + dateTime[1] + ":00";
                                tv_date.setText(day + " " + time);
                            }
                            isSubmit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).isRestoreItem(true).isCenterLabel(false)
                        .setLabels("", "", "")
                        .setOutSideColor(0x00000000)
                        .setTitleText("请选择取货时间")
                        .isDialog(true)
                        .build();

                // The picker opens on the slot whose first two characters equal the current hour.
                // Example: at 14 the first day starts with "14:00 ～ 15:00", so index 0 of day 0 is
                // preselected; outside 8..18 nothing matches and the picker keeps its default.
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String time = formatter.format(curDate);
                ArrayList<String> options2Item = options2Items.get(0);
                for (int i = 0; i < options2Item.size(); i++) {
                    String content = options2Item.get(i);
                    if (time.equals(content.substring(0, 2))) {
                        pvOptions.setSelectOptions(0, i);
                        break;
                    }
                }
                pvOptions.setPicker(options1Items, options2Items);
                pvOptions.show();
            }
        });

        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the wheel is showing is ignored; otherwise a fresh wheel
                // replaces the field.
                if (wheelViewDialog != null && wheelViewDialog.isShowing()) {
                    return;
                }
                wheelViewDialog = new WheelViewDialog(NewReturnActivity.this, wheelViewListData);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String city) {
                        tv_order_type.setText(city);
                        if ("城区订单".equals(city)) {
                            orderKind = "3";
                        } else {
                            orderKind = "1";
                        }
                    }
                });
                wheelViewDialog.show();
            }
        });

        tv_select_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is disabled before launching and enabled again either here, when no
                // store is set, or in onActivityResult. The current selection goes along as JSON
                // so the picker can start from it, and its result returns under
                // REQUEST_ADD_PRODUCT.
                tv_select_product.setClickable(false);
                if (TextUtils.isEmpty(shopId)) {
                    showToast("添加收货门店");
                    tv_select_product.setClickable(true);
                    return;
                }
                Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("flag", "1");
                bundle.putString("shopId", shopId);
                bundle.putString("orderTag", "2");
                bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_PRODUCT);
            }
        });
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A store must be chosen first. getApplyPermission returns the camera permissions
                // still missing, and an empty list is taken as all granted; otherwise they are
                // requested and the scanner is not opened. The scan result comes back under
                // REQUEST_SCAN_CODE.
                if (TextUtils.isEmpty(shopId)) {
                    showToast("添加收货门店");
                    tv_scan.setClickable(true);
                    return;
                }
                ArrayList<String> mPermissionList = getApplyPermission(APPLY_CAMERA_PERMISSION);
                if (mPermissionList.size() == 0) {//权限均已授予
                    tv_scan.setClickable(false);
                    Intent intentScan = new Intent(mContext, ScanCodeActivity.class);
                    intentScan.putExtra("shopId", shopId);
                    intentScan.putExtra("isCalculateStock", false);
                    intentScan.putExtra("orderTag", "2");
                    intentScan.putExtra("flag", "1");
                    intentScan.putExtra("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    startActivityForResult(intentScan, REQUEST_SCAN_CODE);
                } else {
                    tv_scan.setClickable(true);
                    initPermission(mPermissionList);
                }
            }
        });
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the photo source dialog depends on isGetRequestPermission, which only
                // the storage and camera request result can set to false.
                if (isGetRequestPermission) {
                    show();
                } else {
                    showToast("没有权限，请设置应用权限");
                }
            }
        });

        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            @Override
            public void onDelItem(int position) {
                // Deletion waits for the confirm button, then removes by position from the shared
                // list and refreshes the total and the button look.
                new FinishCommomDialog(NewReturnActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            selectProductList.remove(position);
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void onAddItem(int position) {
                // Appends a copy of the product at position, made by a Gson round trip. Counts in
                // all four unit lists are reset to 0 and result_units_total is emptied, so the
                // copy starts empty and the total needs no recalculation.
                ProductBean productBean1 = selectProductList.get(position);
                String jsonData = BaseApplication.mGson.toJson(productBean1);
                ProductBean productBean = BaseApplication.mGson.fromJson(jsonData, ProductBean.class);
                for (int i = 0; i < productBean.getResult_units_cl().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_cl().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < productBean.getResult_units_zs().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_zs().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < productBean.getResult_units_dh().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_dh().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < productBean.getResult_units().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units().get(i);
                    productUnitBean.setSelectNun(0);
                }
                productBean.getResult_units_total().clear();
                selectProductList.add(productBean);
                mProductAdapter.notifyDataSetChanged();
            }

            // Held on the listener so a second edit tap while the dialog is showing returns early
            // instead of stacking dialogs.
            public BottomAddNewProductDialog bottomAddProductDialog;

            @Override
            public void onEditorItem(int position) {
                ProductBean productBean = selectProductList.get(position);
                if (bottomAddProductDialog != null && bottomAddProductDialog.isShowing()) {
                    return;
                }

                bottomAddProductDialog = new BottomAddNewProductDialog(NewReturnActivity.this, productBean);
                bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                    @Override
                    public void onProductTipMessage(String errorMessage) {
                        Toast.makeText(NewReturnActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSureSelect(ProductBean productB) {
                        // result_units_total is rebuilt from scratch. For each unit of
                        // result_units, its count is added to the counts of the entries with the
                        // same units_id in cl, zs and dh; only sums above 0 make an entry.
                        // Example: 1 + 2 + 0 + 1 gives selectNun 4. The entry copies units, id,
                        // money, sum, volume and weight, not price.
                        List<ProductUnitBean> result_units_total = productB.getResult_units_total();
                        result_units_total.clear();
                        List<ProductUnitBean> result_units = productB.getResult_units();
                        for (int i = 0; i < result_units.size(); i++) {
                            ProductUnitBean productUnitBean = result_units.get(i);
                            String units_id = productUnitBean.getUnits_id();
                            int selectNun = productUnitBean.getSelectNun();
                            selectNun += 0;
                            for (int j = 0; j < productB.getResult_units_cl().size(); j++) {
                                ProductUnitBean productUnitBean_cl = productB.getResult_units_cl().get(j);
                                if (units_id.equals(productUnitBean_cl.getUnits_id())) {
                                    selectNun += productUnitBean_cl.getSelectNun();
                                    break;
                                }
                            }
                            for (int j = 0; j < productB.getResult_units_zs().size(); j++) {
                                ProductUnitBean productUnitBean_zs = productB.getResult_units_zs().get(j);
                                if (units_id.equals(productUnitBean_zs.getUnits_id())) {
                                    selectNun += productUnitBean_zs.getSelectNun();
                                    break;
                                }
                            }
                            for (int j = 0; j < productB.getResult_units_dh().size(); j++) {
                                ProductUnitBean productUnitBean_dh = productB.getResult_units_dh().get(j);
                                if (units_id.equals(productUnitBean_dh.getUnits_id())) {
                                    selectNun += productUnitBean_dh.getSelectNun();
                                    break;
                                }
                            }
                            if (selectNun > 0) {
                                ProductUnitBean productUnitBean_info = new ProductUnitBean();
                                productUnitBean_info.setSelectNun(selectNun);
                                productUnitBean_info.setUnits(productUnitBean.getUnits());
                                productUnitBean_info.setUnits_id(productUnitBean.getUnits_id());
                                productUnitBean_info.setUnits_money(productUnitBean.getUnits_money());
                                productUnitBean_info.setUnits_sum(productUnitBean.getUnits_sum());
                                productUnitBean_info.setUnits_volume(productUnitBean.getUnits_volume());
                                productUnitBean_info.setUnits_weight(productUnitBean.getUnits_weight());
                                result_units_total.add(productUnitBean_info);
                            }
                        }
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                    }

                    @Override
                    public void notifyDataChange() {
                        mProductAdapter.notifyDataSetChanged();
                    }
                });
                // The dialog is set up for a return order: no stock calculation, and create type
                // "2" passed as a string.
                bottomAddProductDialog.setIsCalculateStock(false);
                bottomAddProductDialog.setIsReturnOrder(true);
                bottomAddProductDialog.setCreateOrderType("2");
                bottomAddProductDialog.show();
            }
        });
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before submitOrder runs; each early return and each
                // failed response in submitOrder enables it again, and only a successful response
                // leaves it disabled while the screen closes.
                place_submit.setClickable(false);
                submitOrder();
            }
        });
    }

    /**
     * Changes only the look of the button, blue when store, products, reason and delivery type are
     * all present and grey otherwise. The button stays clickable either way, and submitOrder
     * repeats the checks on its own.
     */
    public void isSubmit() {
        if (shopId != null && selectProductList != null && selectProductList.size() > 0 && !TextUtils.isEmpty(tv_remark.getText().toString()) && !TextUtils.isEmpty(deliveryType)) {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));
        }
    }


    public void requestGetChangePrice() {
        server = (Get2Api) BaseApplication.gatService();
        // Fetches whether prices may be edited and keeps the answer in shared preferences under
        // allowEdit. A non-"0" code shows the server's error message, and a parse failure is only
        // printed.
        Map<String, String> addBody = server.counterman_allow_edit_price();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_ALLOW_EDIT_PRICE, "counterman_allow_edit_price", addBody, new VolleyInterface(getApplication(),
                VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("0")) {
                            JSONObject jsonresult = jsonObject.getJSONObject("result");
                            // Stored inverted: allowEdit 1 saves false, and any other value saves
                            // true.
                            int allowEditInt = jsonresult.getInt("allowEdit");
                            if (allowEditInt == 1) {//不允许改价
                                SpUtils.setBooolean(NewReturnActivity.this, "allowEdit", false);
                            } else {
                                SpUtils.setBooolean(NewReturnActivity.this, "allowEdit", true);
                            }
                        } else {
                            JSONObject jsonError = jsonObject.getJSONObject("error");
                            String error = jsonError.getString("errormsg");
                            NewReturnActivity.this.showDialog(error, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NewReturnActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                NewReturnActivity.this.dismissLoadingDialog();
                NewReturnActivity.this.showDialog(VolleyErrorHelper.getMessage(error, NewReturnActivity.this.getApplication()), true);
                Toast.makeText(NewReturnActivity.this.getApplicationContext(), VolleyErrorHelper.getMessage(error, NewReturnActivity.this.getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void submitOrder() {
        // Checks run in a fixed order, store, then reason, then products, and stop at the first
        // failure with a toast. Each enables the button again, since the click handler disabled it
        // before calling here.
        if (shopId == null) {
            place_submit.setClickable(true);
            Toast.makeText(getApplication(), "请选择退货门店", Toast.LENGTH_SHORT).show();
            return;
        }

        // remark is taken from the label at submit time, so whatever the wheel or the reload path
        // last wrote is what gets sent.
        remark = tv_remark.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            place_submit.setClickable(true);
            Toast.makeText(getApplication(), "请选择退货原因", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectProductList != null && selectProductList.size() == 0) {
            place_submit.setClickable(true);
            Toast.makeText(getApplicationContext(), "请选择退货商品!", Toast.LENGTH_LONG).show();
            dismissLoadingDialog();
            return;
        }

        // Flattens every product into one request line per unit entry. result_units lines get
        // isFree "0", cl lines "3" and zs lines "1", and all of these are sent even with a count
        // of 0.
        List<RequestProductDetailBean> proList = new ArrayList<RequestProductDetailBean>();
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            List<ProductUnitBean> result_units = productBean.getResult_units();
            for (int j = 0; j < result_units.size(); j++) {
                ProductUnitBean productUnitBean = result_units.get(j);
                RequestProductDetailBean orderProductDetailBean = new RequestProductDetailBean();
                orderProductDetailBean.setProductId(productBean.getProductId() + "");
                orderProductDetailBean.setIsFree("0");
                if (TextUtils.isEmpty(productBean.getNote())) {
                    orderProductDetailBean.setNote("");
                } else {
                    orderProductDetailBean.setNote(productBean.getNote());
                }
                orderProductDetailBean.setArrIndex("0");
                orderProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                orderProductDetailBean.setUnits(productUnitBean.getUnits());
                orderProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                orderProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                orderProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                orderProductDetailBean.setPrice(productUnitBean.getPrice() + "");
                proList.add(orderProductDetailBean);
            }
            List<ProductUnitBean> result_units_cl = productBean.getResult_units_cl();
            for (int j = 0; j < result_units_cl.size(); j++) {
                ProductUnitBean productUnitBean = result_units_cl.get(j);
                RequestProductDetailBean orderProductDetailBean = new RequestProductDetailBean();
                orderProductDetailBean.setProductId(productBean.getProductId() + "");
                orderProductDetailBean.setIsFree("3");
                if (TextUtils.isEmpty(productBean.getNote())) {
                    orderProductDetailBean.setNote("");
                } else {
                    orderProductDetailBean.setNote(productBean.getNote());
                }
                orderProductDetailBean.setArrIndex("0");
                orderProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                orderProductDetailBean.setUnits(productUnitBean.getUnits());
                orderProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                orderProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                orderProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                orderProductDetailBean.setPrice(productUnitBean.getPrice() + "");
                proList.add(orderProductDetailBean);
            }

            List<ProductUnitBean> result_units_zs = productBean.getResult_units_zs();
            for (int j = 0; j < result_units_zs.size(); j++) {
                ProductUnitBean productUnitBean = result_units_zs.get(j);
                RequestProductDetailBean orderProductDetailBean = new RequestProductDetailBean();
                orderProductDetailBean.setProductId(productBean.getProductId() + "");
                orderProductDetailBean.setIsFree("1");
                if (TextUtils.isEmpty(productBean.getNote())) {
                    orderProductDetailBean.setNote("");
                } else {
                    orderProductDetailBean.setNote(productBean.getNote());
                }
                orderProductDetailBean.setArrIndex("0");
                orderProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                orderProductDetailBean.setUnits(productUnitBean.getUnits());
                orderProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                orderProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                orderProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                orderProductDetailBean.setPrice(productUnitBean.getPrice() + "");
                proList.add(orderProductDetailBean);
            }

            // Unlike the three lists above, dh entries become lines with isFree "4" only when
            // their count is above 0. Example: a product with two units in each list and one dh
            // count set sends 2 + 2 + 2 + 1 = 7 lines.
            List<ProductUnitBean> result_units_dh = productBean.getResult_units_dh();
            for (int j = 0; j < result_units_dh.size(); j++) {
                ProductUnitBean productUnitBean = result_units_dh.get(j);
                if (productUnitBean.getSelectNun() > 0) {
                    RequestProductDetailBean orderProductDetailBean = new RequestProductDetailBean();
                    orderProductDetailBean.setProductId(productBean.getProductId() + "");
                    orderProductDetailBean.setIsFree("4");
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        orderProductDetailBean.setNote("");
                    } else {
                        orderProductDetailBean.setNote(productBean.getNote());
                    }
                    orderProductDetailBean.setArrIndex("0");
                    orderProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    orderProductDetailBean.setUnits(productUnitBean.getUnits());
                    orderProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    orderProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                    orderProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    orderProductDetailBean.setPrice(productUnitBean.getPrice() + "");
                    proList.add(orderProductDetailBean);
                }
            }
        }
        showLoadingDialog("加载中....");
        server = (Get2Api) BaseApplication.gatService();
        // Pictures and lines travel as JSON strings inside the form body, next to the store, kind,
        // pickup window, reason and delivery type; visitId is added afterwards.
        Map<String, String> addBody = server.counterman_unorder_put_new_unorder_v2(shopId, orderKind, startTime, endTime, remark, BaseApplication.mGson.toJson(imageUrlList), BaseApplication.mGson.toJson(proList), deliveryType);
        addBody.put("visitId", visitId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_UNORDER_PUT_NEW_UNORDER, "counterman_unorder_put_new_unorder_v2", addBody, new VolleyInterface(getApplication(),
                VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                NewReturnActivity.this.dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On success the other screens hear about the new order through
                        // StoresReturnOrderEvent before this one closes.
                        if (jsonObject.getString("code").equals("0")) {
                            jsonObject.getJSONObject("result");

                            Toast.makeText(NewReturnActivity.this.getApplication(), "新建退货单成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new StoresReturnOrderEvent(0, "新建退货单成功"));
                            NewReturnActivity.this.finish();
                        } else {
                            place_submit.setClickable(true);
                            // On a failure code the "error" value is read as a plain string and
                            // shown as a toast. A null result string leaves the loading dialog
                            // dismissed but the button still disabled.
                            String error = jsonObject.getString("error");
                            NewReturnActivity.this.showToast(error);
                            NewReturnActivity.this.dismissLoadingDialog();
                        }
                    } catch (Exception e) {
                        place_submit.setClickable(true);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                place_submit.setClickable(true);
                NewReturnActivity.this.dismissLoadingDialog();
                NewReturnActivity.this.showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(NewReturnActivity.this.getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads with no view to tag, so the returned path can't be removed later through a picture's
     * delete button.
     */
    public void requestUploadImage(File file) {
        uploadImage(file, null);
    }

    /**
     * The upload starts from the UI thread even when called from a worker thread. On success the
     * server path is appended to imageUrlList and, when a view is given, stored as that view's tag
     * so its delete handler can remove the same path.
     */
    private void uploadImage(File file, View pic_view) {
        runOnUiThread(() -> {
            showLoadingDialog("请求中");
            new NetUtil().upload(NewReturnActivity.this, file, "unorder", uploadImageBean -> {
                dismissLoadingDialog();
                if (uploadImageBean.getCode() == 0) {
                    UploadImageBean.ResultBean result = uploadImageBean.getResult();
                    imageUrlList.add(result.getPath());
                    if (pic_view != null) {
                        pic_view.setTag(result.getPath());
                    }
                } else {
                    showToast(uploadImageBean.getError());
                }
                return null;
            }, () -> {
                showToast("上传失败");
                dismissLoadingDialog();
                return null;
            });
        });
    }

    /**
     * 重新加载更改过门店的产品价格
     */
    private void reloadStoreAndProduct(String contractNum, String shopId, String productIds) {
        // Called after the store changes. For each returned product it finds the selected product
        // with the same id, copies the stock and, per returned unit, the units_money and units_sum
        // into the entry with the same units_id in each of the five unit lists. Counts are kept,
        // and the total is recalculated from the new prices.
        showLoadingDialog("正在加载....");
        server = (Get2Api) BaseApplication.gatService();
        Map<String, String> requestBody = server.counterman_reload_product_list_info(shopId, productIds, "0");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_RELOAD_PRODUCT_LIST_INFO, "counterman_reload_product_list_info", requestBody, new VolleyInterface(getApplication(),
                VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        ProductResultListBean productListBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                        if (productListBean.getCode() == 0) {
                            List<ProductBean> productList = productListBean.getResult();
                            for (int i = 0; i < productList.size(); i++) {
                                ProductBean productBeanNew = productList.get(i);
                                List<ProductUnitBean> listUnit_package = productBeanNew.getResult_units();
                                for (int j = 0; j < selectProductList.size(); j++) {
                                    ProductBean productBeanOld = selectProductList.get(j);
                                    // Objects.equals lets a null product id on either side count
                                    // as a plain mismatch instead of throwing.
                                    if (!Objects.equals(productBeanNew.getProductId(), productBeanOld.getProductId())) {
                                        continue;
                                    }
                                    productBeanOld.setProductStock(productBeanNew.getProductStock());
                                    for (int k = 0; k < listUnit_package.size(); k++) {
                                        for (int l = 0; l < productBeanOld.getResult_units().size(); l++) {
                                            if (TextUtils.equals(productBeanOld.getResult_units().get(l).getUnits_id(), listUnit_package.get(k).getUnits_id())) {
                                                productBeanOld.getResult_units().get(l).setUnits_money(listUnit_package.get(k).getUnits_money());
                                                productBeanOld.getResult_units().get(l).setUnits_sum(listUnit_package.get(k).getUnits_sum());
                                                break;
                                            }
                                        }
                                        for (int l = 0; l < productBeanOld.getResult_units_cl().size(); l++) {
                                            if (TextUtils.equals(productBeanOld.getResult_units_cl().get(l).getUnits_id(), listUnit_package.get(k).getUnits_id())) {
                                                productBeanOld.getResult_units_cl().get(l).setUnits_money(listUnit_package.get(k).getUnits_money());
                                                productBeanOld.getResult_units_cl().get(l).setUnits_sum(listUnit_package.get(k).getUnits_sum());
                                                break;
                                            }
                                        }
                                        for (int l = 0; l < productBeanOld.getResult_units_zs().size(); l++) {
                                            if (TextUtils.equals(productBeanOld.getResult_units_zs().get(l).getUnits_id(), listUnit_package.get(k).getUnits_id())) {
                                                productBeanOld.getResult_units_zs().get(l).setUnits_money(listUnit_package.get(k).getUnits_money());
                                                productBeanOld.getResult_units_zs().get(l).setUnits_sum(listUnit_package.get(k).getUnits_sum());
                                                break;
                                            }
                                        }
                                        for (int l = 0; l < productBeanOld.getResult_units_dh().size(); l++) {
                                            if (TextUtils.equals(productBeanOld.getResult_units_dh().get(l).getUnits_id(), listUnit_package.get(k).getUnits_id())) {
                                                productBeanOld.getResult_units_dh().get(l).setUnits_money(listUnit_package.get(k).getUnits_money());
                                                productBeanOld.getResult_units_dh().get(l).setUnits_sum(listUnit_package.get(k).getUnits_sum());
                                                break;
                                            }
                                        }
                                        for (int l = 0; l < productBeanOld.getResult_units_total().size(); l++) {
                                            if (TextUtils.equals(productBeanOld.getResult_units_total().get(l).getUnits_id(), listUnit_package.get(k).getUnits_id())) {
                                                productBeanOld.getResult_units_total().get(l).setUnits_money(listUnit_package.get(k).getUnits_money());
                                                productBeanOld.getResult_units_total().get(l).setUnits_sum(listUnit_package.get(k).getUnits_sum());
                                                break;
                                            }
                                        }
                                    }
                                    // Only the first selected product with a matching id is
                                    // updated; the search stops there.
                                    break;
                                }
                            }

                            mProductAdapter.notifyDataSetChanged();
                            NewReturnActivity.this.amountInTotal();
                        } else {
                            NewReturnActivity.this.showDialog(productListBean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NewReturnActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                NewReturnActivity.this.dismissLoadingDialog();
                NewReturnActivity.this.showDialog(VolleyErrorHelper.getMessage(error, NewReturnActivity.this.getApplication()), true);
                Toast.makeText(NewReturnActivity.this.getApplicationContext(), VolleyErrorHelper.getMessage(error, NewReturnActivity.this.getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void amountInTotal() {//金额换算
        // Only result_units counts are priced; cl, zs and dh counts don't enter the total.
        // Example: 2 units at 3.5 plus 1 unit at 10.0 gives 17.0, shown as 17.000.
        double totalAmount = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            for (int j = 0; j < productBean.getResult_units().size(); j++) {
                ProductUnitBean productUnitBean = productBean.getResult_units().get(j);
                totalAmount += MathUtils.multiply(Integer.valueOf(productUnitBean.getSelectNun()), Double.valueOf(productUnitBean.getUnits_money()));
            }
        }
        place_amount.setText(df.format(totalAmount));
        // The tip counts product lines, not units, so two lines with five units each show 已选(2).
        if (selectProductList.size() > 0) {
            tv_selcet_tip.setVisibility(View.VISIBLE);
            tv_selcet_tip.setText("已选(" + selectProductList.size() + ")");
        } else {
            tv_selcet_tip.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Returns early while a dialog is showing, so only one photo source dialog exists at a
        // time.
        if (pickDialog != null && pickDialog.isShowing()) {
            return;
        }
        pickDialog = new ShowPickDialog(mContext);
        pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {

            @Override
            public void pickPhone() {
                // 调用相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // count is incremented on each capture, so files in the external cache are
                    // named 0.jpg, 1.jpg and so on, with no overwrites within one screen.
                    tempFile = new File(mContext.getExternalCacheDir(), count++ + ".jpg");
                    outImageUri = ImageUtils.getUriForFile(mContext, tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                } else {
                    Toast.makeText(mContext, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_SHORT).show();
                }
                pickDialog.dismiss();
            }

            @Override
            public void choosePhone() {
                // 调用相册
                Intent intent1 = new Intent(Intent.ACTION_PICK);
                intent1.setType("image/*");
                startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                pickDialog.dismiss();
            }
        });
        pickDialog.show();

    }

    public void addPicView(Bitmap photo, Uri uri) {
        final View pic_view = LayoutInflater.from(mContext).inflate(R.layout.item_returned_pic_layout, null);
        ImageView iv_pic = (ImageView) pic_view.findViewById(R.id.iv_pic);
        // Rounds the corners. The canvas first gets a filled round rectangle with radii width/13
        // and height/13, then SRC_ATOP draws the photo only where that shape was painted. Example:
        // a 1300 x 975 photo gets radii 100 and 75.
        Bitmap output = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(new Rect(0, 0, photo.getWidth(), photo.getHeight()));
        canvas.drawRoundRect(rectF, photo.getWidth() / 13, photo.getHeight() / 13, paint);
        Paint paint1 = new Paint();
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(photo, 0, 0, paint1);
        iv_pic.setImageBitmap(output);
        LinearLayout ll_del = (LinearLayout) pic_view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL that this view's upload stored in its tag is dropped from imageUrlList.
                int i = picViewList.indexOf(pic_view);
                ll_container_pic.removeView(pic_view);
                picViewList.remove(pic_view);
                // Re-evaluated after removal, so deleting one of three pictures brings the add row
                // back.
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
                Object url = pic_view.getTag();
                if (url != null) {
                    imageUrlList.remove(url);
                }
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            //圖片操作
            @Override
            public void onClick(View v) {
                // This local list hides the imageUrlList field; it holds only this picture's uri
                // for the viewer.
                ArrayList<Uri> imageUrlList = new ArrayList<>();
                imageUrlList.add(uri);
                if (imageUrlList.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, imageUrlList);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The view goes in at the front of the container, so the newest picture shows first, while
        // picViewList appends at the end.
        ll_container_pic.addView(pic_view, 0);
        picViewList.add(pic_view);
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
        // Compression and the file write run on a worker thread; the loading dialog and the upload
        // are posted to the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showLoadingDialog("");
                    }
                });
                // 压缩并上传图片
                String date = String.valueOf(System.currentTimeMillis());
                Bitmap photo1 = ImageUtils.compressImage80(photo);
                File file = AppUtils.bitmapToFile(photo1, date);
                uploadImage(file, pic_view);
                // The view shows output, a separate bitmap, so recycling photo here does not blank
                // the displayed picture.
                photo.recycle();
            }
        }).start();
    }

    public void addPicView(String url) {
        final View pic_view = LayoutInflater.from(mContext).inflate(R.layout.item_returned_pic_layout, null);
        ImageView iv_pic = (ImageView) pic_view.findViewById(R.id.iv_pic);
        LinearLayout ll_del = (LinearLayout) pic_view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from picViewList before removal and is then used on
                // imageUrlList. This holds because initData adds the reloaded views and their URLs
                // in the same order.
                int i = picViewList.indexOf(pic_view);
                ll_container_pic.removeView(pic_view);
                picViewList.remove(pic_view);
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
                if (imageUrlList.size() > 0) {
                    imageUrlList.remove(i);

                }

            }
        });
        // The picture is loaded straight from its server URL with rounded corners and an error
        // drawable; nothing is uploaded, since the URL is already in imageUrlList.
        GlideUtils.loadImageRound(mContext, url, R.drawable.errsp, 2, iv_pic);
        picViewList.add(pic_view);
        ll_container_pic.addView(pic_view, 0);
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
        iv_pic.setOnClickListener(new View.OnClickListener() {
            //图片操作
            @Override
            public void onClick(View v) {
                ArrayList<String> imageUrlList = new ArrayList<>();
                imageUrlList.add(url);
                if (!TextUtils.isEmpty(url)) {
                    ShowOriginPicActivity.navigateTo((Activity) mContext, url, imageUrlList);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 调用系统裁剪图片方法实现
     */
    private void crop(Uri uri) {

        // Asks for a square 500 x 500 JPEG crop of uri. The output goes to small.jpg in the app
        // files directory, and the PHOTO_REQUEST_CUT branch of onActivityResult reads it.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 500);
        cropIntent.putExtra("outputY", 500);
        cropIntent.putExtra("outputFormat", "JPEG");// 图片格式
        cropIntent.putExtra("noFaceDetection", true);// 取消人脸识别
        uritempFile = Uri.parse("file:///"
                + BaseApplication.getApplication().getFilesDir().getAbsoluteFile().getPath() + "/small.jpg");
        cropIntent.putExtra("output", uritempFile);
        cropIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent,
                PHOTO_REQUEST_CUT);
    }

    /**
     * Numbers the camera output files; starts at 0 for each new screen.
     */
    private int count = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These three are enabled again for every returning result, cancelled ones included, since
        // their click handlers disabled them before launching.
        ll_add_store.setClickable(true);
        tv_select_product.setClickable(true);
        tv_scan.setClickable(true);
        // A new store replaces shopId and the shown name. When products are already selected,
        // their ids are sent as a JSON array to reload prices for that store.
        if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                shopId = extras.getString("shopId");
                String shopName = extras.getString("shopName");
                shop_name.setText(shopName);
                if (selectProductList != null && selectProductList.size() > 0) {
                    List<Object> productIds = new ArrayList<>();
                    for (int i = 0; i < selectProductList.size(); i++) {
                        productIds.add(selectProductList.get(i).getProductId());
                    }
                    reloadStoreAndProduct(SpUtils.getString(getApplication(), "partnerId", null), shopId, BaseApplication.mGson.toJson(productIds));
                }
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The picker returns the whole selection, which replaces the current list
                        // in place; a missing extra leaves the list unchanged but the total is
                        // still recalculated.
                        String selectProductListData = extras.getString("selectProductList");
                        if (selectProductListData != null) {
                            List<ProductBean> productList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                            }.getType());
                            selectProductList.clear();
                            selectProductList.addAll(productList);
                            mProductAdapter.notifyDataSetChanged();
                        }
                    }
                }
                amountInTotal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String json = extras.getString("result");
                        if (json != null) {
                            // A scanned product with an id already in the list replaces that entry
                            // and moves it to the end; otherwise it is appended.
                            ProductBean productBean = BaseApplication.mGson.fromJson(json, ProductBean.class);
                            boolean isCheck = false;
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean productBeanData = selectProductList.get(i);
                                if (productBeanData.getProductId().equals(productBean.getProductId())) {
                                    selectProductList.remove(productBeanData);
                                    selectProductList.add(productBean);
                                    isCheck = true;
                                    break;
                                }
                            }
                            if (!isCheck) {
                                selectProductList.add(productBean);
                            }
                            mProductAdapter.notifyDataSetChanged();
                        }
                        amountInTotal();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                // The gallery image is turned upright by its recorded rotation before it is shown
                // and uploaded.
                Uri uri = data.getData();
                try {
                    int degree = ImageUtils.readPictureDegree(ImageUtils.getPath(mContext, uri));
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                    addPicView(bitmap, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            try {
                // 调用相机拍摄
                if (tempFile != null) {
                    // The photo is read back from tempFile, turned upright, shown and uploaded;
                    // the file is then kept in tempFileList.
                    Uri uri = ImageUtils.getUriForFile(mContext, tempFile);
                    int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext, uri, degree);
                    addPicView(bitmap, uri);
                    tempFileList.add(tempFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK && data != null) {// 从剪切图片返回的数据

            try {
                // Decodes the cropped file into the bitmap field; a missing or unreadable file is
                // only printed.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every result, so the button look matches any new store or product list.
        isSubmit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddOrderProductEvent(AddOrderProductEvent event) {
        // Code 0 carries the full selection as JSON and replaces the list in place; other codes
        // are ignored. The subscriber runs on the main thread, so it can touch the adapter and
        // labels directly.
        switch (event.getCode()) {
            case 0:
                String json = event.getData();
                if (json != null && json != null) {
                    List<ProductBean> productList = BaseApplication.mGson.fromJson(json, new TypeToken<List<ProductBean>>() {
                    }.getType());
                    selectProductList.clear();
                    selectProductList.addAll(productList);
                    mProductAdapter.notifyDataSetChanged();
                    amountInTotal();
                }
                isSubmit();
                break;
            default:
                break;
        }
    }


    private void initPermission() {
        // Requests, under code 123, only those storage and camera permissions not yet granted;
        // when all are granted no request is made and isGetRequestPermission keeps its starting
        // true.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission in the code 123 result turns picture adding off; an empty result
        // array changes nothing.
        if (requestCode == 123) {
            if (grantResults.length > 0) {
                ArrayList<String> mPermissionList = new ArrayList<String>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(permissions[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {//没有拒绝相关权限
                    isGetRequestPermission = true;
                } else {//拒绝过相关权限
                    isGetRequestPermission = false;

                    showToast("应用使用需要权限，请务必授权使用");

                }
            }

        } else if (requestCode == SDK_PERMISSION_REQUEST) {
            // Only the fine location entry is read; granted sets the flag true and denied sets it
            // false.
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isGetLocationPermissions = true;
                    } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGetLocationPermissions = false;
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Matches the EventBus registration in onCreate, so this destroyed screen gets no more
        // product events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (selectProductList != null) {
            selectProductList.clear();
        }
    }

    @Override
    protected void onRestart() {
        // Re-checks location permission each time the screen comes back into view.
        super.onRestart();
        getLoacationPersimmions();
    }

    /**
     * 地理位置权限
     */
    private void getLoacationPersimmions() {
        // Runtime checks exist only from API 23; below that nothing is requested and the flag
        // keeps its starting true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                isGetLocationPermissions = true;
            }
        }
    }

}
