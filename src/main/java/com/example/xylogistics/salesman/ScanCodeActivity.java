/*
 * Turns the camera into a barcode reader that fills in a sales order, using ZBarView limited to
 * one-dimensional codes inside the scan box. Each decode vibrates the phone. With type 1 the raw
 * text goes straight back to the caller. Any other type stops decoding and posts the barcode to
 * one of three endpoints chosen by orderTag. A successful lookup builds three parallel unit lists,
 * copies in counts from products the caller already selected, and shows BottomAddNewProductDialog.
 * On confirm, per-unit totals go into result_units_total and the product returns as JSON. Intent
 * extras read once in initData shape every request.
 */
package com.example.xylogistics.salesman;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductInfoBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ZBarView calls back into this activity through QRCodeView.Delegate once setDelegate(this) is
 * done in initView, so onScanQRCodeSuccess runs for every decoded barcode.
 */
public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    private RelativeLayout rl_container;
    private LinearLayout ll_back;
    private TextView tv_scan_title;
    private ZBarView mZBarView;
    /**
     * 扫码类型：1 直接返回扫描结果
     */
    private int type = 0;
    private Context context;
    /**
     * 底部弹出的商品对话框
     */
    private BottomAddNewProductDialog bottomAddProductDialog;
    /**
     * Sent as the shop argument to both getProduct and counterman_product_list_info, so the lookup
     * is scoped to one shop; null when the activity starts without extras.
     */
    private String shopId;
    /**
     * Defaults to "1" only when extras exist; otherwise it stays null and is forwarded as is.
     */
    private String floorKind;
    /**
     * Read from the extras but used only by the orderTag "10" request.
     */
    private String flag = "0";
    /**
     * Products the caller had already chosen, parsed from the "selectProductListData" JSON; it
     * stays null when that extra is absent or empty.
     */
    private List<ProductBean> oldSelectProductList;
    //是否扣库存
    private boolean isCalculateStock = false;
    private Get2Api server;
    /**
     * 用于判断是否退单
     */
    private String isBack = "2";
    /**
     * 是否正在请求中
     */
    private boolean isRequest = false;
    /**
     * Chooses the endpoint: "2" uses the abnormal-product URL, "10" the quantity list, anything
     * else the regular product URL. It is also sent as priceType and passed to the dialog as its
     * order type.
     */
    private String orderTag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // initView must run before initData, because initData writes the title into tv_scan_title
        // and pads rl_container; the reverse order would hit null views.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        context = this;
        tv_scan_title.setText("扫条形码");
        //初始化网络服务
        server = BaseApplication.gatService();
        //5.0版本及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A translucent status bar lets the layout draw under it, so the next line pads the
            // container down by the status bar height to keep the back button and title clear of
            // it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            rl_container.setPadding(0, UIUtils.getInstance().getStatusBarHeight(this), 0, 0);
        }
        // Without extras every field keeps its declared default, e.g. type 0, isBack "2", orderTag
        // "1", so scans go through the regular product lookup.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 0);
            shopId = extras.getString("shopId", "");
            isCalculateStock = extras.getBoolean("isCalculateStock", false);
            isBack = extras.getString("isBack", "2");
            flag = extras.getString("flag", "0");
            orderTag = extras.getString("orderTag", "1");
            // The value is a JSON array of ProductBean. The anonymous TypeToken keeps the generic
            // element type, so Gson builds ProductBean objects rather than plain maps.
            String data = getIntent().getExtras().getString("selectProductListData");
            if (!TextUtils.isEmpty(data))
                oldSelectProductList = BaseApplication.mGson
                        .fromJson(data, new TypeToken<List<ProductBean>>() {
                        }.getType());
            floorKind = extras.getString("floorKind", "1");
        }
    }


    private void initView() {
        rl_container = findViewById(R.id.rl_container);
        ll_back = findViewById(R.id.ll_back);
        tv_scan_title = findViewById(R.id.tv_scan_title);
        mZBarView = findViewById(R.id.zbarview);
        mZBarView.setDelegate(this);
        // Decoding only inside the scan box means barcodes elsewhere in the preview are ignored,
        // which keeps the user aiming at one code.
        mZBarView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        // Switches the scan box to the wide barcode shape to match the one-dimensional type set
        // below.
        mZBarView.changeToScanBarcodeStyle();
        mZBarView.setType(BarcodeType.ONE_DIMENSION, null); // 只识别一维条形码
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    private void initEvent() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the default result, so the caller sees
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        // onStop closes the camera, so returning to this screen must reopen the preview and
        // restart decoding here.
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        super.onRestart();
    }


    @Override
    protected void onStop() {
        mZBarView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Short 200 ms pulse as feedback that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates on every decode, before the mode is checked.
        vibrate();
        // Mode 1 callers only want the scanned text: it goes back under "result" with RESULT_OK,
        // and no lookup is made.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        } else if (!isRequest) {
            // Decoding pauses while the lookup is in flight, so the same barcode in view is not
            // read again into more requests; the error and failure paths below call startSpot to
            // resume it.
            mZBarView.stopSpot();
            reqeustGetProductInfo(result);
        }
    }

    /**
     * 根据条形码获取商品信息
     *
     * @param bar
     */
    private void reqeustGetProductInfo(String bar) {
        showLoadingDialog("");
        // Base parameters come from getProduct with shop, barcode, isBack and floorKind; priceType
        // is then set to orderTag. For example, orderTag "2" posts this map with priceType=2 to
        // the abnormal-product URL.
        Map<String, String> map = server.getProduct(shopId, bar, isBack, floorKind);
        map.put("priceType", orderTag);
        String url = "";
        if (orderTag.equals("2"))
            url = ConstantsUrl.COUNTERMAN_ABNORMAL_GETPRODUCT;
        else if (orderTag.equals("10")) {
            url = ConstantsUrl.GOODS_QUANT_GETLIST;
            // For orderTag "10" the whole map is replaced, so priceType and the getProduct
            // parameters are dropped and only the barcode is added back under "bar".
            map = server.counterman_product_list_info("", "1", "", flag, "", shopId, "2", floorKind, "3");
            map.put("bar", bar);
        } else
            url = ConstantsUrl.COUNTERMAN_GETPRODUCT;
        // All three endpoints share the "counterman_getproduct" tag, and one response handler
        // parses them all as ProductInfoBean.
        VolleyRequest.requestPost(getApplication(), url,
                "counterman_getproduct", map, new VolleyInterface(getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (result != null) {
                                ProductInfoBean searchProductBean = BaseApplication.mGson.fromJson(result, ProductInfoBean.class);
                                // Cleared on every parsed response, success or not.
                                isRequest = false;
                                // Gson yields null for an empty body; the user is told the product
                                // is unknown, and scanning resumes.
                                if (searchProductBean == null) {
                                    showToast("识别失败，系统无此商品");
                                    mZBarView.startSpot();
                                } else {
                                    if (searchProductBean != null
                                            && searchProductBean.getCode() == 0) {
                                        ProductBean product = searchProductBean
                                                .getResult();
                                        //按规格复制出 cl、zs、dh 三组数据
                                        List<ProductUnitBean> cl_units = new ArrayList<>();
                                        List<ProductUnitBean> zs_units = new ArrayList<>();
                                        List<ProductUnitBean> dh_units = new ArrayList<>();
                                        // For each unit the server returned, three separate
                                        // ProductUnitBean copies are made with a count of 0, one
                                        // each for cl, zs and dh. Because they are new objects, a
                                        // count changed in one list does not alter the others. A
                                        // product with two units, such as box and bottle, ends up
                                        // with two entries in each list.
                                        for (int i = 0; i < product.getResult_units().size(); i++) {
                                            ProductUnitBean units_cl = product.getResult_units().get(i);
                                            // The server unit keeps its current price in
                                            // record_units_money, so later price edits still have
                                            // the original to compare with.
                                            units_cl.setRecord_units_money(units_cl.getUnits_money());
                                            ProductUnitBean unitCL = new ProductUnitBean();
                                            unitCL.setSelectNun(0);
                                            unitCL.setUnits(units_cl.getUnits());
                                            unitCL.setUnits_id(units_cl.getUnits_id());
                                            unitCL.setUnits_money(units_cl.getUnits_money());
                                            unitCL.setUnits_sum(units_cl.getUnits_sum());
                                            unitCL.setUnits_weight(units_cl.getUnits_weight());
                                            unitCL.setUnits_volume(units_cl.getUnits_volume());
                                            cl_units.add(unitCL);

                                            ProductUnitBean unitZS = new ProductUnitBean();
                                            unitZS.setSelectNun(0);
                                            unitZS.setUnits(units_cl.getUnits());
                                            unitZS.setUnits_id(units_cl.getUnits_id());
                                            unitZS.setUnits_money(units_cl.getUnits_money());
                                            unitZS.setUnits_sum(units_cl.getUnits_sum());
                                            unitZS.setUnits_weight(units_cl.getUnits_weight());
                                            unitZS.setUnits_volume(units_cl.getUnits_volume());
                                            zs_units.add(unitZS);

                                            ProductUnitBean unitDH = new ProductUnitBean();
                                            unitDH.setSelectNun(0);
                                            unitDH.setUnits(units_cl.getUnits());
                                            unitDH.setUnits_id(units_cl.getUnits_id());
                                            unitDH.setUnits_money(units_cl.getUnits_money());
                                            unitDH.setUnits_sum(units_cl.getUnits_sum());
                                            unitDH.setUnits_weight(units_cl.getUnits_weight());
                                            unitDH.setUnits_volume(units_cl.getUnits_volume());
                                            dh_units.add(unitDH);
                                        }
                                        product.setResult_units_cl(cl_units);
                                        product.setResult_units_zs(zs_units);
                                        product.setResult_units_dh(dh_units);
                                        // Merges the earlier selection. The previous product is
                                        // found by productId, and in each of the four lists its
                                        // units are matched to the new ones by units_id. Each
                                        // match copies the old count into both selectNun and
                                        // originalSelectNum, and break stops after the first. For
                                        // example, an old zs bottle count of 3 gives the new zs
                                        // bottle 3 and 3, while old units the server no longer
                                        // returns are skipped.
                                        for (int i = 0; i < oldSelectProductList.size(); i++) {
                                            ProductBean oldProduct = oldSelectProductList.get(i);
                                            if (oldProduct.getProductId().equals(product.getProductId())) {
                                                //总列表数据
                                                List<ProductUnitBean> result_units = oldProduct.getResult_units();
                                                for (int j = 0; j < result_units.size(); j++) {
                                                    ProductUnitBean oldUnit = result_units.get(j);
                                                    for (int k = 0; k < product.getResult_units().size(); k++) {
                                                        if (product.getResult_units().get(k).getUnits_id().equals(oldUnit.getUnits_id())) {
                                                            product.getResult_units().get(k).setSelectNun(oldUnit.getSelectNun());
                                                            product.getResult_units().get(k).setOriginalSelectNum(oldUnit.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                List<ProductUnitBean> result_units_cl = oldProduct.getResult_units_cl();
                                                for (int j = 0; j < result_units_cl.size(); j++) {
                                                    ProductUnitBean oldUnitCL = result_units_cl.get(j);
                                                    for (int k = 0; k < product.getResult_units_cl().size(); k++) {
                                                        if (product.getResult_units_cl().get(k).getUnits_id().equals(oldUnitCL.getUnits_id())) {
                                                            product.getResult_units_cl().get(k).setSelectNun(oldUnitCL.getSelectNun());
                                                            product.getResult_units_cl().get(k).setOriginalSelectNum(oldUnitCL.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                List<ProductUnitBean> result_units_zs = oldProduct.getResult_units_zs();
                                                for (int j = 0; j < result_units_zs.size(); j++) {
                                                    ProductUnitBean oldUnitZS = result_units_zs.get(j);
                                                    for (int k = 0; k < product.getResult_units_zs().size(); k++) {
                                                        if (product.getResult_units_zs().get(k).getUnits_id().equals(oldUnitZS.getUnits_id())) {
                                                            product.getResult_units_zs().get(k).setSelectNun(oldUnitZS.getSelectNun());
                                                            product.getResult_units_zs().get(k).setOriginalSelectNum(oldUnitZS.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                List<ProductUnitBean> result_units_dh = oldProduct.getResult_units_dh();
                                                for (int j = 0; j < result_units_dh.size(); j++) {
                                                    ProductUnitBean oldUnitDH = result_units_dh.get(j);
                                                    for (int k = 0; k < product.getResult_units_dh().size(); k++) {
                                                        if (product.getResult_units_dh().get(k).getUnits_id().equals(oldUnitDH.getUnits_id())) {
                                                            product.getResult_units_dh().get(k).setSelectNun(oldUnitDH.getSelectNun());
                                                            product.getResult_units_dh().get(k).setOriginalSelectNum(oldUnitDH.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Flags the product as already selected when any
                                                // entry in the earlier result_units_total has a
                                                // positive count; break stops after the first.
                                                for (int j = 0; j < oldProduct.getResult_units_total().size(); j++) {
                                                    ProductUnitBean productUnitBean = oldProduct.getResult_units_total().get(j);
                                                    if (productUnitBean.getSelectNun() > 0) {
                                                        //代表这次有选中的
                                                        product.setSelectProduct(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        //弹出Dialog
                                        if (bottomAddProductDialog == null || !bottomAddProductDialog.isShowing()) {
                                            bottomAddProductDialog = new BottomAddNewProductDialog(ScanCodeActivity.this, product);
                                            bottomAddProductDialog.setCreateOrderType(orderTag);
                                            bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                                                @Override
                                                public void onSureSelect(ProductBean selectedProduct) {

                                                    {
                                                        // Rebuilds result_units_total from scratch. For each
                                                        // unit in result_units, the total is its own count
                                                        // plus the first count with the same units_id in cl,
                                                        // zs and dh. For example, a bottle at 2, with cl 1,
                                                        // zs 0 and dh 3, gives 6, stored in a new total
                                                        // entry with the unit's price, volume and weight.
                                                        // Units that add up to 0 are left out.
                                                        int productTotal = 0;
                                                        List<ProductUnitBean> result_units_total = selectedProduct.getResult_units_total();
                                                        result_units_total.clear();
                                                        for (int i = 0; i < selectedProduct.getResult_units().size(); i++) {
                                                            ProductUnitBean unit = selectedProduct.getResult_units().get(i);
                                                            //规格id
                                                            String units_id = unit.getUnits_id();

                                                            int total = unit.getSelectNun();
                                                            // Current counts and price become the new baseline,
                                                            // so reopening this product later compares against
                                                            // what was just confirmed.
                                                            unit.setOriginalSelectNum(unit.getSelectNun());
                                                            unit.setRecord_units_money(unit.getUnits_money());
                                                            for (int j = 0; j < selectedProduct.getResult_units_cl().size(); j++) {
                                                                ProductUnitBean productUnitBean = selectedProduct.getResult_units_cl().get(j);
                                                                if (units_id.equals(productUnitBean.getUnits_id())) {
                                                                    productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                                    total += productUnitBean.getSelectNun();
                                                                    break;
                                                                }
                                                            }
                                                            for (int j = 0; j < selectedProduct.getResult_units_zs().size(); j++) {
                                                                ProductUnitBean productUnitBean = selectedProduct.getResult_units_zs().get(j);
                                                                if (units_id.equals(productUnitBean.getUnits_id())) {
                                                                    productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                                    total += productUnitBean.getSelectNun();
                                                                    break;
                                                                }
                                                            }
                                                            for (int j = 0; j < selectedProduct.getResult_units_dh().size(); j++) {
                                                                ProductUnitBean productUnitBean = selectedProduct.getResult_units_dh().get(j);
                                                                if (units_id.equals(productUnitBean.getUnits_id())) {
                                                                    productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                                    total += productUnitBean.getSelectNun();
                                                                    break;
                                                                }
                                                            }
                                                            if (total > 0) {
                                                                ProductUnitBean productUnit = new ProductUnitBean();
                                                                productUnit.setSelectNun(total);
                                                                productUnit.setUnits(unit.getUnits());
                                                                productUnit.setUnits_id(unit.getUnits_id());
                                                                productUnit.setUnits_money(unit.getUnits_money());
                                                                productUnit.setUnits_sum(unit.getUnits_sum());
                                                                productUnit.setUnits_volume(unit.getUnits_volume());
                                                                productUnit.setUnits_weight(unit.getUnits_weight());
                                                                result_units_total.add(productUnit);
                                                            }
                                                            // Sum over all units decides below whether anything
                                                            // is returned at all.
                                                            productTotal += total;
                                                        }
                                                        // A second pass sets originalSelectNum on every cl,
                                                        // dh and zs entry, including any that no unit in
                                                        // result_units matched above.
                                                        for (int j = 0; j < selectedProduct.getResult_units_cl().size(); j++) {
                                                            ProductUnitBean productUnitBean = selectedProduct.getResult_units_cl().get(j);
                                                            productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                        }
                                                        for (int j = 0; j < selectedProduct.getResult_units_dh().size(); j++) {
                                                            ProductUnitBean productUnitBean = selectedProduct.getResult_units_dh().get(j);
                                                            productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                        }
                                                        for (int j = 0; j < selectedProduct.getResult_units_zs().size(); j++) {
                                                            ProductUnitBean productUnitBean = selectedProduct.getResult_units_zs().get(j);
                                                            productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                        }
                                                        // Nothing chosen: the screen closes without
                                                        // setResult, so the caller sees a cancel. Otherwise
                                                        // the whole product, including the rebuilt totals,
                                                        // goes back as JSON under "result".
                                                        if (productTotal <= 0) {
                                                            finish();
                                                        } else {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("result", BaseApplication.mGson.toJson(selectedProduct));
                                                            setResult(RESULT_OK, intent);
                                                            finish();
                                                        }


                                                    }
                                                }

                                                @Override
                                                public void notifyDataChange() {
                                                    // Lets the dialog resume decoding when its data
                                                    // changes.
                                                    mZBarView.startSpot();
                                                }

                                                @Override
                                                public void onProductTipMessage(String tip) {
                                                    // Messages from the dialog are shown as short toasts
                                                    // on this screen.
                                                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            // When stock is not being deducted, the dialog is told
                                            // to skip its stock check and treat the order as a
                                            // return; otherwise it keeps its own defaults.
                                            if (!isCalculateStock) {
                                                bottomAddProductDialog.setIsCalculateStock(false);
                                                bottomAddProductDialog.setIsReturnOrder(true);
                                            }
                                            // Decoding, stopped for this lookup, resumes once the
                                            // dialog closes without finishing the screen.
                                            bottomAddProductDialog.setOnDismissListener(dialog -> {
                                                // onSureSelect calls finish(), and the dismissal
                                                // that follows would otherwise restart decoding on a
                                                // screen that is closing.
                                                if (!isFinishing()) {
                                                    mZBarView.startSpot();
                                                }
                                            });
                                            bottomAddProductDialog.show();
                                        } else {
                                            // Scanning stays paused here; the open dialog's
                                            // product must be confirmed first.
                                            showToast("请先确认当前商品");
                                        }

                                    } else {
                                        mZBarView.startSpot();
                                        showToast(searchProductBean.getError());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or merging resumes decoding and shows a
                            // generic data-error message rather than crashing the screen.
                            mZBarView.startSpot();
                            e.printStackTrace();
                            showToast("数据异常");
                        }
                        // Runs after every onSuccess path, including the exception path, so the
                        // loading dialog is always closed.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network failure resumes decoding and closes the loading dialog; the same
                        // message appears both as a dialog and as a toast.
                        mZBarView.startSpot();
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Camera open failures get no handling here; the screen simply shows no preview.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Brightness changes are ignored, so no torch hint is shown in the dark.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }
}
