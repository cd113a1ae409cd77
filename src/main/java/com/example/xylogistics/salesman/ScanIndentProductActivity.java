/*
 * Scans one-dimensional barcodes with the camera and turns a scan into either a raw code or a
 * fully prepared product for the calling screen. Setup runs in onCreate, and each successful
 * decode arrives in onScanQRCodeSuccess. With type 1 the code is returned at once. Otherwise
 * spotting pauses, the code is sent as a product search keyword, and get_product_list_info
 * computes per-unit limits and copies in quantities and prices the caller had already chosen. It
 * then opens a bottom dialog picked by orderType, whose confirmation sends the product back as
 * JSON in the "result" extra.
 */
package com.example.xylogistics.salesman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddIndentProductDialog;
import com.example.xylogistics.dialog.BottomAddIndentProductPriceDialog;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives decode callbacks from the ZBarView through QRCodeView.Delegate; initView registers it
 * as the delegate.
 */
public class ScanIndentProductActivity extends BaseActivity implements QRCodeView.Delegate {

    private Context mContext;

    private ZBarView mZBarView;

    private RelativeLayout rl_container;
    private LinearLayout ll_back;
    private TextView tv_scan_title;
    // 1 直接返回扫码结果，其他值按条码查询商品
    private int type = 0;
    private String shopId;
    /**
     * Decides which confirmation dialog opens: "1" opens the price dialog, any other value opens
     * the indent dialog. If extras are present and lack this key, it becomes "1".
     */
    private String orderType = "0";
    private BottomAddNewProductDialog bottomAddProductDialog;
    private BottomAddIndentProductDialog bottomAddNewProductDialog;
    private BottomAddIndentProductPriceDialog bottomAddIndentProductPriceDialog;
    private boolean isRequest = false;
    /**
     * Items chosen before this screen opened, parsed from the "selectProductListData" extra; their
     * unit quantities and prices are copied onto matching scanned products.
     */
    private List<ProductBean> oldSelectProductList;
    private String floorKind;
    private Get2Api server;
    private String orderTag = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
        initData();
        initEvent();
    }


    private void initData() {
        mContext = this;

        tv_scan_title.setText("扫条形码");
        server = BaseApplication.gatService();
        // On Lollipop and above the status bar is made translucent, so the container is padded
        // down by the status bar height to keep its content below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight1 = UIUtils.getInstance().getStatusBarHeight(this);
            rl_container.setPadding(0, statusBarHeight1, 0, 0);
        }

        // Every value read here keeps its field default when the activity is started without
        // extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            shopId = bundle.getString("shopId", "");
            orderType = bundle.getString("orderType", "1");
            String selectProductListJson = getIntent().getExtras().getString("selectProductListData");
            if (!TextUtils.isEmpty(selectProductListJson)) {
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListJson, new TypeToken<List<ProductBean>>() {
                }.getType());
            }
            floorKind = bundle.getString("floorKind", "1");
        }
    }

    private void initView() {
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_scan_title = (TextView) findViewById(R.id.tv_scan_title);
        mZBarView = (ZBarView) findViewById(R.id.zbarview);
        mZBarView.setDelegate(this);
        // Only bars inside the scan box are decoded, and only one-dimensional formats, so the rest
        // of the preview is ignored.
        mZBarView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        mZBarView.changeToScanBarcodeStyle();
        mZBarView.setType(BarcodeType.ONE_DIMENSION, null);           // 一维码
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    private void initEvent() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onRestart() {
        mZBarView.startSpotAndShowRect();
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
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Buzzes for 200 ms as feedback for each decoded code.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Type 1 callers only want the raw code, so it is returned without any server lookup.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (isRequest) return;
        // Spotting stops during the lookup so no new decode starts another request; every failure
        // path calls startSpot to resume it.
        mZBarView.stopSpot();
        reqeustGetProductInfo(result);


    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }


    private void reqeustGetProductInfo(String code) {
        showLoadingDialog("");
        Map<String, String> params = new HashMap<>();
        // Searches by the scanned code as keyword in category "0", asking for the first page of up
        // to 10 items.
        params.put("keywords", code);
        params.put("categoryId", "0");
        params.put("page", "1");
        params.put("size", "10");
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.GOODS_GET_PRODUCT_DATA_LIST, "goods_get_product_data_list", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<ProductListBean> baseBean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<ProductListBean>>() {
                        }.getType());
                        // A code of 0 means success. Any other code, or a reply that fails to
                        // parse, is reported as "no such product" and scanning resumes.
                        if (baseBean.getCode() == 0) {
                            List<ProductBean> data = baseBean.getResult().getData();
                            get_product_list_info(data);
                        } else {
                            showToast("识别失败，系统无此商品");
                            mZBarView.startSpot();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("识别失败，系统无此商品");
                        mZBarView.startSpot();
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error scanning resumes, and the message is shown both as a dialog
                // and as a toast.
                mZBarView.startSpot();
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(),
                        VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }


    /**
     * Runs only after a successful search. Each returned product gets per-unit maximums and any
     * earlier selections before a dialog is shown for the first product.
     */
    public void get_product_list_info(List<ProductBean> data) {
        if (data != null && data.size() > 0) {
            // 每一个产品的管理信息
            for (int i = 0; i < data.size(); i++) {
                ProductBean productBean = data.get(i);
                List<ProductUnitBean> resultUnits = productBean.getResultUnits();
                int num = 0;
                // Units are walked in order. The first gets a fixed cap of 999999, and each later
                // unit's cap is the previous unit's units_sum divided by its own, using integer
                // division. For example, units_sum 24, 6, 1 gives caps 999999, 24/6 = 4 and 6/1 =
                // 6.
                for (int j = 0; j < resultUnits.size(); j++) {
                    if (j == 0) {
                        num = resultUnits.get(j).getUnits_sum();

                        resultUnits.get(j).setMaxNum(999999);
                    } else {
                        int maxNum = num / resultUnits.get(j).getUnits_sum();
                        resultUnits.get(j).setMaxNum(maxNum);
                        num = resultUnits.get(j).getUnits_sum();
                    }
                }

                // When a previous selection has the same productId, each of its units is matched
                // by units_id. Its selected count, which also becomes the original count, and its
                // price are copied over. The inner loop stops at the first match.
                for (int k = 0; k < oldSelectProductList.size(); k++) {
                    ProductBean productBean1 = oldSelectProductList.get(k);
                    if (productBean1.getProductId().equals(productBean.getProductId())) {
                        List<ProductUnitBean> resultUnits1 = productBean1.getResultUnits();
                        for (int l = 0; l < resultUnits1.size(); l++) {
                            ProductUnitBean productUnitBean = resultUnits1.get(l);
                            for (int m = 0; m < productBean.getResultUnits().size(); m++) {
                                if (productBean.getResultUnits().get(m).getUnits_id().equals(productUnitBean.getUnits_id())) {
                                    productBean.getResultUnits().get(m).setSelectNun(productUnitBean.getSelectNun());
                                    productBean.getResultUnits().get(m).setOriginalSelectNum(productUnitBean.getSelectNun());
                                    productBean.getResultUnits().get(m).setPrice(productUnitBean.getPrice());
                                    break;
                                }
                            }

                        }


                    }
                }
            }

            // Only data.get(0) is offered to the user, even though every returned product was
            // prepared above.
            if ("1".equals(orderType)) {
                // If the dialog is still open from an earlier scan, nothing new is shown.
                if (bottomAddIndentProductPriceDialog != null && bottomAddIndentProductPriceDialog.isShowing()) {
                    return;
                }
                bottomAddIndentProductPriceDialog = new BottomAddIndentProductPriceDialog(mContext, data.get(0), new BottomAddIndentProductPriceDialog.OnProductTipClickListener() {
                    @Override
                    public void onSureSelect(ProductBean productBean) {
                        Intent intent = new Intent();
                        intent.putExtra("result", BaseApplication.mGson.toJson(productBean));
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });

                bottomAddIndentProductPriceDialog.show();
            } else {
                // Like the price path, a second dialog is not opened while one is still showing.
                if (bottomAddNewProductDialog != null && bottomAddNewProductDialog.isShowing()) {
                    return;
                }
                bottomAddNewProductDialog = new BottomAddIndentProductDialog(mContext, data.get(0));
                bottomAddNewProductDialog.setOnItemClickListener(new BottomAddIndentProductDialog.OnProductClickListener() {
                    @Override
                    public void onSureSelect(ProductBean productBean) {
                        Intent intent = new Intent();
                        intent.putExtra("result", BaseApplication.mGson.toJson(productBean));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onProductTipMessage(String message) {
                        // The dialog's tip messages are shown as short toasts.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void notifyDataChange() {

                    }
                });

                bottomAddNewProductDialog.show();

            }


        } else {
            // An empty or missing product list counts as "no such product", and spotting is
            // restarted.
            showToast("识别失败，系统无此商品");
            mZBarView.startSpot();
        }
    }
}
