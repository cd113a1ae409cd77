/*
 * Lets a salesman build either a return order (Intent extra "type" = "2") or an emergency delivery
 * order ("3") from products picked in AddSpuActivity, listing them with a running total and
 * handing the final selection back over EventBus. The type sets the title and whether stock is
 * tracked. When stock is tracked, the activity keeps the shared product list in BaseApplication in
 * step with the picks: it writes in the remaining stock reported by the picker or the edit dialog,
 * and adds units back when a line is deleted. Products arrive through the starting Intent and
 * through onActivityResult. They are edited through OrderaProductAdapter callbacks and
 * BottomAddNewProductDialog, and they leave as an AddOrderProductEvent when submit or back is
 * pressed. isPrice runs once at start, stores an allow-edit flag in SpUtils and then refreshes the
 * total and the submit button. EmergencyData and RefreshData wire a PlaceAnOrderaAdapter to the
 * map-based rows in SelectSpuData and SelectSpuData_units.
 */
package com.example.xylogistics.salesman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.adapter.PlaceAnOrderaAdapter;
import com.example.xylogistics.bean.AddOrderProductEvent;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.DeleteSpuCommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is split between selectProductList, the model of the visible list through
 * mProductAdapter, and the parallel SelectSpuData/SelectSpuData_units rows that only EmergencyData
 * and RefreshData touch.
 */
public class PlaceAnOrderaReturnActivity extends BaseActivity {
    private Context mContext;
    /**
     * Lines of the order as ProductBean objects. Several entries may share one productId, because
     * onAddItem appends a zeroed copy of an existing line. The list is serialized with Gson when
     * it goes to the picker, to the EventBus receiver, or is read back from an Intent.
     */
    private List<ProductBean> selectProductList;
    private LinearLayout img_back;
    private TextView tjsp;   //添加商品
    private ListView list_spu;  //订单的 商品
    private TextView place_amount;   //订单 总金额
    private TextView place_submit;    //提交订单
    private TextView tv_title;   //标题
    /**
     * Read once from the Intent extras in initData. Only "2" and "3" are handled by the title,
     * submit and back-key branches.
     */
    private String type;   //判断是否是 退货建单



    private PlaceAnOrderaAdapter placeAnOrderaAdapter;
    /**
     * Raw value from the price-permission response. The value 1 is stored in SpUtils as false, and
     * any other value as true.
     */
    private int allowEdit;
    private String orderKind;
    /**
     * At least one integer digit and exactly three decimals, so a total of 12.5 is shown as
     * "12.500" and 0 as "0.000".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private Get2Api server;
    /**
     * One HashMap per row. The handlers below read the keys "remark" and "productStock", and the
     * row at index i belongs with SelectSpuData_units at the same index.
     */
    private ArrayList<HashMap<String, Object>> SelectSpuData;  //构建 加入购物车的 商品数据（大标签）
    /**
     * Per-row list of Units with string counts (units_wms, units_cl_wms, units_zs_wms) and a
     * units_sum multiplier. It must stay the same length as SelectSpuData, so adds and deletes
     * change both lists together.
     */
    private ArrayList<ArrayList<Units>> SelectSpuData_units;    //构建 加入购物车的 商品数据 （标签属性）
    /**
     * Scratch list rebuilt on each row copy and then appended to SelectSpuData_units; the field is
     * replaced, not reused, so earlier rows keep their own lists.
     */
    private ArrayList<Units> unis;   //构建  units
    private OrderaProductAdapter mProductAdapter;

    /**
     * Defaults to true and is set to false only for returns (type "2"). When false, the shared
     * BaseApplication product list is never read or written here, and the edit dialog is told not
     * to check stock.
     */
    private boolean isCalculateStock = true;  //是否计算库存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must come before initData because initData writes tv_title and place_submit, and
        // initEvent must come after it because it registers on mProductAdapter, which initData
        // creates.
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = PlaceAnOrderaReturnActivity.this;
        setContentView(R.layout.activity_placeanordera_return);

        initUI();
        initData();
        initEvent();
    }

    private void initUI() {
        tjsp = (TextView) findViewById(R.id.tjsp);
        place_submit = (TextView) findViewById(R.id.place_submit);
        place_amount = (TextView) findViewById(R.id.place_amount);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_spu = (ListView) findViewById(R.id.list_spu);
    }

    private void initData() {
        // With no extras, type stays null, the title stays as laid out, and stock tracking keeps
        // its default of true.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
            // A return records goods coming back, so no remaining-stock figure is kept for it; an
            // emergency delivery draws on stock and keeps tracking on.
            if ("2".equals(type)) {
                tv_title.setText("新建退货单");
                isCalculateStock = false;
            } else if ("3".equals(type)) {
                isCalculateStock = true;
                tv_title.setText("紧急配送单");
            }
        }
        selectProductList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String selectProductListData = bundle.getString("selectProductList");
            if (selectProductListData != null) {
                // The TypeToken supplies the generic List<ProductBean> type that Gson cannot
                // recover from the class alone.
                List<ProductBean> productList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                }.getType());
                selectProductList.addAll(productList);
                // Runs after the list is filled because updateRecordProductStock reads
                // selectProductList to seed or update the shared stock entries.
                if (isCalculateStock) {
                    updateRecordProductStock();
                }
            }
        }

        // Submit stays disabled until isSubmit runs, which happens after a successful isPrice
        // response, after the picker returns, or after a delete.
        place_submit.setClickable(false);
        orderKind = "0";
        mProductAdapter = new OrderaProductAdapter(PlaceAnOrderaReturnActivity.this, selectProductList);
        list_spu.setAdapter(mProductAdapter);
        // Starts the network request; the total and the submit button are only set when its
        // success path calls UpdateDate.
        isPrice();
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishshowDialog("返回将不保留已编辑信息");
            }
        });
        tjsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a second tap cannot start the picker twice; onActivityResult
                // re-enables it for any result, including a cancel.
                tjsp.setClickable(false);
                Intent mIntent = new Intent(getApplication(), AddSpuActivity.class);
                // The type is read from the Intent again rather than from the field; for any type
                // other than "2" or "3" the picker is started with no extras.
                if (getIntent().getStringExtra("type").equals("2")) {
                    tv_title.setText("新建退货单");
                    // 传递参数给 AddSpuActivity
                    Bundle mBundle = new Bundle();
                    // A return's picker gets its own type/flag/orderTag values and no current
                    // selection, so what it returns is added to the existing lines.
                    mBundle.putString("type", "5");
                    mBundle.putString("flag", "1");
                    mBundle.putString("orderTag", "2");
                    mIntent.putExtras(mBundle);
                } else if (getIntent().getStringExtra("type").equals("3")) {
                    tv_title.setText("紧急配送单");
                    // 传递参数给 AddSpuActivity
                    Bundle mBundle = new Bundle();
                    mBundle.putString("type", "6");
                    mBundle.putString("flag", "2");
                    // The current lines go to the picker only when there are some; an empty order
                    // sends no "selectProductListData" key.
                    if (selectProductList.size() > 0) {
                        mBundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    }
                    mIntent.putExtras(mBundle);
                }
                // Request code 1 is the one onActivityResult checks before it reads the returned
                // selection.
                startActivityForResult(mIntent, 1);
            }
        });

        place_submit.setOnClickListener(new View.OnClickListener() {   // 提交订单
            @Override
            public void onClick(View v) {
                // Both order types send the same event (first argument 0) carrying the lines as
                // JSON; onBackPressed sends the identical event, so back and submit leave the
                // screen the same way.
                if ("2".equals(type)) {
                    EventBus.getDefault().post(new AddOrderProductEvent(0, BaseApplication.mGson.toJson(selectProductList)));
                    finish();
                } else if ("3".equals(type)) {
                    EventBus.getDefault().post(new AddOrderProductEvent(0, BaseApplication.mGson.toJson(selectProductList)));
                    finish();
                }
            }
        });

        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            @Override
            public void onDelItem(final int position) {
                // Nothing is changed until the user confirms; the dialog is dismissed on both
                // confirm and cancel.
                FinishCommomDialog dia = new FinishCommomDialog(PlaceAnOrderaReturnActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The removed bean is kept to work out how many base units it held, so
                            // that they can be put back into stock.
                            ProductBean mBean = selectProductList.remove(position);
                            // Base-unit count of the removed line. For example, 2 boxes with
                            // units_sum 12 plus 3 singles with units_sum 1 give 2*12 + 3*1 = 27.
                            int productStockTem = 0;
                            int restoredStock;
                            // result_units_total holds the merged per-unit counts built by
                            // onSureSelect, so a line that was never confirmed in the edit dialog
                            // adds nothing here.
                            for (int i = 0; i < mBean.getResult_units_total().size(); i++) {
                                ProductUnitBean mProductUnitBean = mBean.getResult_units_total().get(i);
                                productStockTem += MathUtils.multiplyInt(mProductUnitBean.getSelectNun(), mProductUnitBean.getUnits_sum());
                            }
                            restoredStock = productStockTem;
                            //更新购物车剩余库存数量
                            if(isCalculateStock) {
                                List<ProductBean> mProductList = BaseApplication.getProductList();
                                for (int i = 0; i < mProductList.size(); i++) {
                                    if (mBean.getProductId().equals(mProductList.get(i).getProductId())) {
                                        int originProductStock = mProductList.get(i).getProductStock() + productStockTem;
                                        mProductList.get(i).setProductStock(originProductStock);
                                        restoredStock = originProductStock;
                                        break;
                                    }
                                }
                            }
                            //更新页面单个单品库存数量
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean productBeanTmp = selectProductList.get(i);
                                if (productBeanTmp.getProductId().equals(mBean.getProductId())) {
                                    productBeanTmp.setProductStock(restoredStock);
                                }
                            }
                            // The refresh comes first, then isSubmit, which may grey out submit if
                            // this was the last line, then the total is recomputed without the
                            // removed line.
                            mProductAdapter.notifyDataSetChanged();
                            isSubmit();
                            amountInTotal();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除");
                dia.show();
            }

            @Override
            public void onAddItem(int position) {
                ProductBean productBean = selectProductList.get(position);
                String productBeanJson = BaseApplication.mGson.toJson(productBean);
                ProductBean productBeanTmp = BaseApplication.mGson.fromJson(productBeanJson, ProductBean.class);
                // All four selection lists are zeroed and result_units_total is cleared, so the
                // copy adds nothing to the total or the stock; that is why amountInTotal is not
                // called and the list size check is not needed.
                for (int j = 0; j < productBeanTmp.getResult_units_cl().size(); j++) {
                    ProductUnitBean productUnitBean = productBeanTmp.getResult_units_cl().get(j);
                    productUnitBean.setSelectNun(0);
                }
                for (int j = 0; j < productBeanTmp.getResult_units_zs().size(); j++) {
                    ProductUnitBean productUnitBean = productBeanTmp.getResult_units_zs().get(j);
                    productUnitBean.setSelectNun(0);
                }
                for (int j = 0; j < productBeanTmp.getResult_units_dh().size(); j++) {
                    ProductUnitBean productUnitBean = productBeanTmp.getResult_units_dh().get(j);
                    productUnitBean.setSelectNun(0);
                }
                for (int j = 0; j < productBeanTmp.getResult_units().size(); j++) {
                    ProductUnitBean productUnitBean = productBeanTmp.getResult_units().get(j);
                    productUnitBean.setSelectNun(0);
                }
                productBeanTmp.getResult_units_total().clear();
                //更新剩余库存数量
                if(isCalculateStock) {
                    List<ProductBean> storeProductBeanList = BaseApplication.getProductList();
                    for (int i = 0; i < storeProductBeanList.size(); i++) {
                        ProductBean productBeanTmp2 = storeProductBeanList.get(i);
                        if (productBeanTmp2.getProductId().equals(productBeanTmp.getProductId())) {
                            productBeanTmp.setProductStock(productBeanTmp2.getProductStock());
                            break;
                        }
                    }
                }
                // The copy is appended at the end of the list, not next to the line it came from.
                selectProductList.add(productBeanTmp);
                mProductAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEditorItem(int position) {
                ProductBean productBean = selectProductList.get(position);
                //重置库存数量
                if(isCalculateStock) {
                    int productStockTmp = 0;
                    List<ProductBean> studentBeens = BaseApplication.getProductList();
                    for (int i = 0; i < studentBeens.size(); i++) {
                        ProductBean bean = studentBeens.get(i);
                        if (productBean.getProductId().equals(bean.getProductId())) {
                            productStockTmp = bean.getProductStock();
                            break;
                        }
                    }
                    int selectUnitStock = 0;
                    for (int i = 0; i < productBean.getResult_units_total().size(); i++) {
                        ProductUnitBean mProductUnitBean = productBean.getResult_units_total().get(i);
                        selectUnitStock += MathUtils.multiplyInt(mProductUnitBean.getSelectNun(), mProductUnitBean.getUnits_sum());
                    }
                    productBean.setProductStock(selectUnitStock + productStockTmp);
                }

                // The dialog works on the line's own ProductBean and reports back through the
                // listener set below.
                BottomAddNewProductDialog mBottomAddNewProductDialog = new BottomAddNewProductDialog(PlaceAnOrderaReturnActivity.this, productBean);
                mBottomAddNewProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                    @Override
                    public void onProductTipMessage(String message) {
                        Toast.makeText(PlaceAnOrderaReturnActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSureSelect(ProductBean bean) {
                        // Rebuilds result_units_total from scratch. For each base unit in
                        // result_units, its own count is added to the count of the first entry
                        // with the same units_id in each of the cl, zs and dh lists. Clearing
                        // first means repeated confirms do not pile up.
                        List<ProductUnitBean> result_units_total = bean.getResult_units_total();
                        result_units_total.clear();
                        List<ProductUnitBean> result_units = bean.getResult_units();
                        for (int i = 0; i < result_units.size(); i++) {
                            ProductUnitBean productUnit = result_units.get(i);
                            String unitsId = productUnit.getUnits_id();
                            int selectUnitNum = 0;
                            //箱
                            selectUnitNum += productUnit.getSelectNun();
                            //中包
                            for (int j = 0; j < bean.getResult_units_cl().size(); j++) {
                                ProductUnitBean productUnit2 = bean.getResult_units_cl().get(j);
                                if (unitsId.equals(productUnit2.getUnits_id())) {
                                    selectUnitNum += productUnit2.getSelectNun();
                                    break;
                                }
                            }
                            //大包
                            for (int j = 0; j < bean.getResult_units_zs().size(); j++) {
                                ProductUnitBean productUnit2 = bean.getResult_units_zs().get(j);
                                if (unitsId.equals(productUnit2.getUnits_id())) {
                                    selectUnitNum += productUnit2.getSelectNun();
                                    break;
                                }
                            }
                            //单瓶
                            for (int j = 0; j < bean.getResult_units_dh().size(); j++) {
                                ProductUnitBean productUnit2 = bean.getResult_units_dh().get(j);
                                if (unitsId.equals(productUnit2.getUnits_id())) {
                                    selectUnitNum += productUnit2.getSelectNun();
                                    break;
                                }
                            }
                            // Units with a merged count of 0 are left out, so the stock sums in
                            // onDelItem and onEditorItem only see units that were actually picked.
                            if (selectUnitNum > 0) {
                                // The new entry copies the unit's price, base-unit multiplier,
                                // volume and weight, so result_units_total can stand alone when
                                // stock is summed or the line is serialized.
                                ProductUnitBean productUnit2 = new ProductUnitBean();
                                productUnit2.setSelectNun(selectUnitNum);
                                productUnit2.setUnits(productUnit.getUnits());
                                productUnit2.setUnits_id(productUnit.getUnits_id());
                                productUnit2.setUnits_money(productUnit.getUnits_money());
                                productUnit2.setUnits_sum(productUnit.getUnits_sum());
                                productUnit2.setUnits_volume(productUnit.getUnits_volume());
                                productUnit2.setUnits_weight(productUnit.getUnits_weight());
                                result_units_total.add(productUnit2);
                            }
                        }
                        if(isCalculateStock) {
                            //更新剩余库存数量 剩余库存数量+已选数量 = 初始库存数量
                            List<ProductBean> mProductList = BaseApplication.getProductList();
                            // Only the first store entry with this productId is updated, with the
                            // remaining figure the dialog worked out.
                            for (int i = 0; i < mProductList.size(); i++) {
                                ProductBean productBeanTmp = mProductList.get(i);
                                if (bean.getProductId().equals(productBeanTmp.getProductId())) {
                                    productBeanTmp.setProductStock(bean.getLastProductStork());
                                    break;
                                }
                            }
                            //更新页面单个单品库存数量
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean productBeanTmp = selectProductList.get(i);
                                if (productBeanTmp.getProductId().equals(bean.getProductId())) {
                                    productBeanTmp.setProductStock(bean.getLastProductStork());
                                    productBeanTmp.setLastProductStork(bean.getLastProductStork());
                                }
                            }
                        }
                        // The list size has not changed, so only the list view and the total are
                        // refreshed, not the submit state.
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                    }

                    @Override
                    public void notifyDataChange() {
                        // Lets the dialog redraw the list while it is open, without recomputing
                        // the total.
                        mProductAdapter.notifyDataSetChanged();
                    }
                });
                // For returns this passes false, so the dialog does not hold counts to the
                // remaining stock.
                mBottomAddNewProductDialog.setIsCalculateStock(isCalculateStock);
                mBottomAddNewProductDialog.show();
            }
        });
    }


    /**
     * 查询是否允许修改价格
     */
    public void isPrice() {
        // Posts the counterman_allow_edit_price parameters built by the service object to its URL,
        // with the same name used as the request tag; the callbacks below run when the response or
        // error arrives.
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_allow_edit_price();
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_ALLOW_EDIT_PRICE, "counterman_allow_edit_price", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // A null body skips parsing, but the loading dialog is still dismissed.
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only a "code" of "0" counts as success; anything else shows the server's
                        // "error" text in a dialog.
                        if (object.getString("code").equals("0")) {
                            JSONObject Result = object.getJSONObject("result");
                            allowEdit = Result.getInt("allowEdit");
                            // The stored flag is the inverse of the response value: allowEdit 1
                            // stores false and 0 stores true. Readers of the "allowEdit" key in
                            // SpUtils must interpret it that way.
                            if (allowEdit == 1) {
                                SpUtils.setBooolean(PlaceAnOrderaReturnActivity.this, "allowEdit", false);
                            } else {
                                SpUtils.setBooolean(PlaceAnOrderaReturnActivity.this, "allowEdit", true);
                            }
                            // The total and the submit state are first set here, after the flag
                            // has been saved.
                            UpdateDate();
                        } else {
                            // A missing "error" key throws JSONException, which is only printed,
                            // so no dialog appears in that case.
                            String messageError = object.getString("error").toString();
                            showDialog(messageError, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // The same message goes both to a dialog and to a toast; UpdateDate does not run
                // on this path, so the total and the submit state keep their initial values.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Refreshes the list and the total after the price-permission response; the type branches do
     * nothing for either value.
     */
    public void UpdateDate() {
        try {
            mProductAdapter.notifyDataSetChanged();
            if (getIntent().getStringExtra("type").equals("2")) {
            } else if (getIntent().getStringExtra("type").equals("3")) {
            }
            amountInTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the submit button state is updated even when computing the total
        // throws.
        isSubmit();
    }

    /**
     * 返回键监听事件
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key leaves the screen only for type "2"
        // or "3", and then it hands over the lines exactly as submit does.
        if (getIntent().getStringExtra("type").equals("2")) {
            EventBus.getDefault().post(new AddOrderProductEvent(0, BaseApplication.mGson.toJson(selectProductList)));
            finish();
        } else if (getIntent().getStringExtra("type").equals("3")) {
            EventBus.getDefault().post(new AddOrderProductEvent(0, BaseApplication.mGson.toJson(selectProductList)));
            finish();
        }
    }


    /**
     * 获取返回数据 请求码，结果码，数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started with request code 1 is handled here; a cancelled picker leaves
        // the lines unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String selectProductListData = bundle.getString("selectProductList");
                        if (selectProductListData != null) {
                            // The picker hands its selection back under "selectProductList", the
                            // same key initData reads from the starting Intent.
                            List<ProductBean> productList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                            }.getType());
                            // The emergency form hands its selection to the picker (type 6), which
                            // hands back the whole of it, so that replaces the list; a return's
                            // picker starts empty and hands back the new picks, which are appended.
                            if ("3".equals(type)) {
                                selectProductList.clear();
                            }
                            selectProductList.addAll(productList);
                            mProductAdapter.notifyDataSetChanged();
                            if (isCalculateStock) {  //退货单不计算库存数量
                                updateRecordProductStock();
                            }
                        }
                    }
                    // Runs even when the bundle or the key is missing, so the total matches
                    // whatever lines are left.
                    amountInTotal();   // 获取出来计算总金额
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // These last two steps run for every request and result code, so cancelling the picker
        // still re-enables the add button and refreshes submit.
        tjsp.setClickable(true);   //再次让添加商品按钮可用
        isSubmit();     //判断是否可以提交订单
    }

    /**
     * 更新库存
     */
    public void updateRecordProductStock() {
        List<ProductBean> studentBeens = BaseApplication.getProductList();
        // An empty store is seeded directly with one entry per selected line, holding only the
        // productId and the last-known stock.
        if (studentBeens != null && studentBeens.size() == 0) {  //自动获取初始值
            for (int j = 0; j < selectProductList.size(); j++) {
                ProductBean selectProductJ = selectProductList.get(j);
                ProductBean mProductBean = new ProductBean();
                mProductBean.setProductId(selectProductJ.getProductId());
                mProductBean.setProductStock(selectProductJ.getLastProductStork());
                studentBeens.add(mProductBean);
            }
        } else {  //读缓存库存
            // Otherwise each selected line overwrites the first store entry with the same
            // productId. Lines with no match are collected and appended after the scan, so the new
            // entries are not searched during it.
            List<ProductBean> tmpProductList = new ArrayList<>();
            for (int j = 0; j < selectProductList.size(); j++) {
                ProductBean selectProductJ = selectProductList.get(j);
                boolean flag = false;
                for (int i = 0; i < studentBeens.size(); i++) {
                    ProductBean bean = studentBeens.get(i);
                    int lastProductStork = selectProductJ.getLastProductStork();
                    // For example, a store of {A:10} with lines A (last 7) and B (last 5) becomes
                    // {A:7, B:5}.
                    if (bean.getProductId().equals(selectProductJ.getProductId())) {
                        bean.setProductStock(lastProductStork);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    tmpProductList.add(selectProductJ);
                }
            }
            for (int i = 0; i < tmpProductList.size(); i++) {
                ProductBean selectProductJ = tmpProductList.get(i);
                ProductBean mProductBean = new ProductBean();
                mProductBean.setProductId(selectProductJ.getProductId());
                mProductBean.setProductStock(selectProductJ.getLastProductStork());
                studentBeens.add(mProductBean);
            }
        }
        // Writes the same list object back to BaseApplication, including when it was only changed
        // in place.
        BaseApplication.setProductList(studentBeens);
    }

    /**
     * 判断是否有选中的商品，有则提交按钮可用
     */
    public void isSubmit() {
        // At least one line makes submit red and clickable; an empty list greys it out and makes
        // it unclickable.
        if (selectProductList != null && selectProductList.size() > 0) {
            place_submit.setBackgroundResource(R.drawable.button_to_submit_red);
            place_submit.setClickable(true);
        } else {
            place_submit.setBackgroundResource(R.drawable.order_to_submit_gray);
            place_submit.setClickable(false);
        }

    }

    /**
     * 计算总金额   选中商品的  标签数量*价格
     */
    public void amountInTotal() {
        // Sums selected count × unit price over result_units only; counts held in the cl, zs or dh
        // lists or in result_units_total do not enter this amount.
        double cost = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean bean = selectProductList.get(i);
            for (int j = 0; j < bean.getResult_units().size(); j++) {
                ProductUnitBean productUnitBean = bean.getResult_units().get(j);
                // For example, 3 units at 12.5 plus 2 units at 4 give 37.5 + 8 = 45.5, which is
                // shown as the rmb string followed by "45.500".
                cost += MathUtils.multiply(Integer.valueOf(productUnitBean.getSelectNun()), Double.valueOf(productUnitBean.getUnits_money()));
            }
        }
        place_amount.setText(getString(R.string.rmb) + df.format(cost));
    }


    /**
     * Registers the PlaceAnOrderaAdapter callbacks for the map-based rows, with stock limits. Box,
     * middle-pack and big-pack counts are held to the row's "productStock", measured in base units
     * through units_sum.
     */
    public void EmergencyData() {
        placeAnOrderaAdapter.setOnItemRemarkClickListener(new PlaceAnOrderaAdapter.onItemRemarkListener() {   //监听 备注输入
            @Override
            public void onRemarkClick(CharSequence ChangeDataRemark, int position) {
                // The map is changed in place, so the set call puts back the same object; the
                // adapter then redraws with the new remark.
                HashMap<String, Object> stringObjectHashMap = SelectSpuData.get(position);
                stringObjectHashMap.put("remark", ChangeDataRemark.toString());
                SelectSpuData.set(position, stringObjectHashMap);
                placeAnOrderaAdapter.notifyDataSetChanged();
            }
        });

        placeAnOrderaAdapter.setOnItemaddClickListener(new PlaceAnOrderaAdapter.onItemaddListener() {   //监听 添加 按钮
            @Override
            public void onaddClick(View v, int position) {
                // The appended row refers to the same HashMap as the source row, so a remark or
                // productStock written through either index shows on both.
                SelectSpuData.add(SelectSpuData.get(position));    //复制增加的单品数据

                //初始化
                unis = new ArrayList<Units>();
                for (int j = 0; j < SelectSpuData_units.get(position).size(); j++) {
                    Units mUnits = new Units();
                    mUnits.setUnits_id(SelectSpuData_units.get(position).get(j).getUnits_id());
                    mUnits.setUnits_money(SelectSpuData_units.get(position).get(j).getUnits_money());
                    mUnits.setUnits(SelectSpuData_units.get(position).get(j).getUnits());
                    mUnits.setUnits_sum(SelectSpuData_units.get(position).get(j).getUnits_sum());
                    mUnits.setUnits_weight(SelectSpuData_units.get(position).get(j).getUnits_weight());
                    mUnits.setUnits_volume(SelectSpuData_units.get(position).get(j).getUnits_volume());
                    mUnits.setUnits_wms("0");
                    mUnits.setUnits_cl_wms("0");
                    mUnits.setUnits_zs_wms("0");
                    unis.add(mUnits);
                }
                SelectSpuData_units.add(unis);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemDeleteClickListener(new PlaceAnOrderaAdapter.onItemDeleteListener() {  //监听 删除 按钮
            @Override
            public void onDeleteClick(View v, final int position) {
                DeleteSpuCommomDialog deleteSpuCommomDialog = new DeleteSpuCommomDialog(mContext, R.style.dialog, "是否删除该商品？", new DeleteSpuCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Both lists lose the same index, which keeps each row's map paired with
                        // its units list.
                        if (confirm) {
                            //展示列表删除
                            SelectSpuData.remove(position);
                            //数据删除
                            SelectSpuData_units.remove(position);
                            //更新数据
                            placeAnOrderaAdapter.notifyDataSetChanged();
                            isSubmit();
                            amountInTotal();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }

                });

                deleteSpuCommomDialog.show();
            }
        });

        placeAnOrderaAdapter.setOnItemaddUnistListener(new PlaceAnOrderaAdapter.onItemaddUnistListener() {   //监听 箱 中添加 按钮
            @Override
            public void onaddClick(View v, int position, int position_units) {
                //具体的属性的数量加1
                Units units = SelectSpuData_units.get(position).get(position_units);
                int a = Integer.parseInt(units.getUnits_wms());
                a++;
                int mum = Integer.parseInt(units.getUnits_sum()) * a;
                //总数量叠加
                int num = 0;
                for (int j = 0; j < SelectSpuData_units.get(position).size(); j++) {
                    if (position_units != j) {
                        num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                    }
                    num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_zs_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum()) + Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_cl_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                }
                // Over stock, the count is put back. For example, with productStock 30, units_sum
                // 12 and nothing else picked, going from 1 to 2 boxes needs 24 and is kept, while
                // going to 3 needs 36 and is refused with a toast, staying at 2.
                if ((num + mum) > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                    a--;
                    units.setUnits_wms(a + "");
                    Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                } else {
                    units.setUnits_wms(a + "");
                }
                SelectSpuData_units.get(position).set(position_units, units);

                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemReduceUnistListener(new PlaceAnOrderaAdapter.onItemReduceUnistListener() {  //监听 箱 中减1 按钮
            @Override
            public void onReduceUnistClick(View v, int position, int position_units) {
                //具体的属性的数量减1
                Units units = SelectSpuData_units.get(position).get(position_units);
                // The box count never goes below 0: taking one from "0" gives -1, which is undone
                // and stored as "0" again. No stock check is needed because the count only falls.
                int a = Integer.parseInt(units.getUnits_wms());
                a--;
                if (a>=0){
                    units.setUnits_wms(a + "");
                }else{
                    a++;
                    units.setUnits_wms(a + "");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemUpdateUnistListener(new PlaceAnOrderaAdapter.onItemUpdateUnistListener() {
            @Override
            public void onUpdateUnistClick(CharSequence ChangeDataUnistsNum, int position, int position_units) {
                //更新箱属性值
                Units units = SelectSpuData_units.get(position).get(position_units);
                //先获取总数量
                int num = 0;
                // An empty field counts as 0, so clearing the input resets the count.
                if (!String.valueOf(ChangeDataUnistsNum).equals("")) {
                    int NumBut = Integer.parseInt(String.valueOf(ChangeDataUnistsNum));
                    int NumBut_sum = Integer.parseInt(units.getUnits_sum()) * NumBut;
                    for (int j = 0; j < SelectSpuData_units.get(position).size(); j++) {
                        if (position_units != j) {
                            num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                        }
                        num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_zs_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum()) + Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_cl_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                    }
                    if ((NumBut_sum + num) > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                        // The clamp is floor((productStock - num) / units_sum). For example, with
                        // stock 30, other picks of 6 and units_sum 12, typing 3 needs 42, so 24 /
                        // 12 = 2 boxes are stored.
                        int num2 = Integer.parseInt(SelectSpuData.get(position).get("productStock").toString()) - num;
                        units.setUnits_wms(String.valueOf(num2 / Integer.parseInt(SelectSpuData_units.get(position).get(position_units).getUnits_sum())));
                        Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                    } else {
                        units.setUnits_wms("" + NumBut);
                    }
                } else {
                    units.setUnits_wms("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        //监听 价格
        placeAnOrderaAdapter.setOnItemUpdatemoneyUnistListener(new PlaceAnOrderaAdapter.onItemUpdatemoneyUnistListener() {  //监听 价格
            @Override
            public void onUpdatemoneyUnistClick(CharSequence ChangeDataUnistsmoney, int position, int position_units) {
                // A typed price is stored as text after tidying, and an empty field becomes "0".
                Units units = SelectSpuData_units.get(position).get(position_units);
                //获取输入进去的值
                if (!String.valueOf(ChangeDataUnistsmoney).equals("")) {
                    // Prices of 1 or more lose their leading zeros, so "012.5" is stored as
                    // "12.5".
                    if (Double.parseDouble(String.valueOf(ChangeDataUnistsmoney)) >= 1) {
                        units.setUnits_money(String.valueOf(ChangeDataUnistsmoney).replaceFirst("^(0+)", ""));  //去掉前面从0开始的
                    } else {
                        // Below 1, a two-or-more-character entry is kept if it is exactly "0." (so
                        // typing can continue) or is greater than zero, such as "0.5"; other
                        // entries such as "00" become "0". A single character such as "0" is kept
                        // as typed.
                        if (String.valueOf(ChangeDataUnistsmoney).length() > 1) {
                            if (String.valueOf(ChangeDataUnistsmoney).toString().equals("0.") || Double.parseDouble(String.valueOf(ChangeDataUnistsmoney)) > 0) {
                                units.setUnits_money(ChangeDataUnistsmoney.toString());
                            } else {
                                units.setUnits_money("0");
                            }
                        } else {
                            units.setUnits_money(ChangeDataUnistsmoney.toString());
                        }
                    }
                } else {
                    units.setUnits_money("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        //监听 中包
        placeAnOrderaAdapter.setOnItemUpdateCLUnistListener(new PlaceAnOrderaAdapter.onItemUpdateCLUnistListener() {  //监听 箱里的中包
            @Override
            public void onUpdateCLUnistClick(CharSequence ChangeDataUnistsClNum, int position, int position_units) {
                //更新中包属性值
                Units units = SelectSpuData_units.get(position).get(position_units);
                //先获取总数量
                int num = 0;
                if (!String.valueOf(ChangeDataUnistsClNum).equals("")) {
                    int NumBut = Integer.parseInt(String.valueOf(ChangeDataUnistsClNum));
                    int NumBut_sum = Integer.parseInt(units.getUnits_sum()) * NumBut;
                    for (int j = 0; j < SelectSpuData_units.get(position).size(); j++) {
                        if (position_units != j) {
                            num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_cl_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                        }
                        num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_zs_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum()) + Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                    }
                    if ((NumBut_sum + num) > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                        // For example, with stock 30, other picks of 10 and units_sum 6, typing 4
                        // needs 34, so (30 - 10) / 6 = 3 is stored.
                        int num2 = Integer.parseInt(SelectSpuData.get(position).get("productStock").toString()) - num;
                        units.setUnits_cl_wms(String.valueOf(num2 / Integer.parseInt(SelectSpuData_units.get(position).get(position_units).getUnits_sum())));
                        Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                    } else {
                        units.setUnits_cl_wms("" + NumBut);
                    }
                } else {
                    units.setUnits_cl_wms("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemUpdateZSUnistListener(new PlaceAnOrderaAdapter.onItemUpdateZSUnistListener() {  //监听 箱里的大包
            @Override
            public void onUpdateZSUnistClick(CharSequence ChangeDataUnistsZSNum, int position, int position_units) {
                //更新大包属性值
                Units units = SelectSpuData_units.get(position).get(position_units);
                //先获取总数量
                int num = 0;
                if (!String.valueOf(ChangeDataUnistsZSNum).equals("")) {
                    int NumBut = Integer.parseInt(String.valueOf(ChangeDataUnistsZSNum));
                    int NumBut_sum = Integer.parseInt(units.getUnits_sum()) * NumBut;
                    for (int j = 0; j < SelectSpuData_units.get(position).size(); j++) {
                        if (position_units != j) {
                            num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_zs_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                        }
                        num += Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_cl_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum()) + Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_wms()) * Integer.parseInt(SelectSpuData_units.get(position).get(j).getUnits_sum());
                    }
                    if ((NumBut_sum + num) > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                        int num2 = Integer.parseInt(SelectSpuData.get(position).get("productStock").toString()) - num;
                        units.setUnits_zs_wms(String.valueOf(num2 / Integer.parseInt(SelectSpuData_units.get(position).get(position_units).getUnits_sum())));
                        Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                    } else {
                        units.setUnits_zs_wms("" + NumBut);
                    }
                } else {
                    units.setUnits_zs_wms("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
    }

    /**
     * Registers the same PlaceAnOrderaAdapter callbacks as EmergencyData but with no stock limits.
     * Counts are only kept non-negative by the − button or tidied of leading zeros, and the
     * middle-pack and big-pack edits redraw the list without recomputing the total.
     */
    public void RefreshData() {
        placeAnOrderaAdapter.setOnItemRemarkClickListener(new PlaceAnOrderaAdapter.onItemRemarkListener() {   //监听 备注输入
            @Override
            public void onRemarkClick(CharSequence ChangeDataRemark, int position) {
                HashMap<String, Object> stringObjectHashMap = SelectSpuData.get(position);
                stringObjectHashMap.put("remark", ChangeDataRemark.toString());
                SelectSpuData.set(position, stringObjectHashMap);
                placeAnOrderaAdapter.notifyDataSetChanged();
            }
        });

        placeAnOrderaAdapter.setOnItemaddClickListener(new PlaceAnOrderaAdapter.onItemaddListener() {   //监听 添加 按钮
            @Override
            public void onaddClick(View v, int position) {
                // As in EmergencyData, the appended row refers to the same HashMap as its source,
                // while its units list is a fresh copy with zero counts.
                SelectSpuData.add(SelectSpuData.get(position));    //复制增加的单品数据

                //初始化
                unis = new ArrayList<Units>();
                for (int j = 0; j < SelectSpuData_units.get(position).size(); j++) {
                    Units mUnits = new Units();
                    mUnits.setUnits_id(SelectSpuData_units.get(position).get(j).getUnits_id());
                    mUnits.setUnits_money(SelectSpuData_units.get(position).get(j).getUnits_money());
                    mUnits.setUnits(SelectSpuData_units.get(position).get(j).getUnits());
                    mUnits.setUnits_sum(SelectSpuData_units.get(position).get(j).getUnits_sum());
                    mUnits.setUnits_weight(SelectSpuData_units.get(position).get(j).getUnits_weight());
                    mUnits.setUnits_volume(SelectSpuData_units.get(position).get(j).getUnits_volume());
                    mUnits.setUnits_wms("0");
                    mUnits.setUnits_cl_wms("0");
                    mUnits.setUnits_zs_wms("0");
                    unis.add(mUnits);
                }
                SelectSpuData_units.add(unis);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemDeleteClickListener(new PlaceAnOrderaAdapter.onItemDeleteListener() {  //监听 删除 按钮
            @Override
            public void onDeleteClick(View v, final int position) {
                DeleteSpuCommomDialog deleteSpuCommomDialog = new DeleteSpuCommomDialog(mContext, R.style.dialog, "是否删除该商品？", new DeleteSpuCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Map row and units list are removed at the same index to keep the two
                        // lists paired.
                        if (confirm) {
                            //展示列表删除
                            SelectSpuData.remove(position);
                            //数据删除
                            SelectSpuData_units.remove(position);
                            //更新数据
                            placeAnOrderaAdapter.notifyDataSetChanged();
                            isSubmit();
                            amountInTotal();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }

                });

                deleteSpuCommomDialog.show();
            }
        });

        placeAnOrderaAdapter.setOnItemaddUnistListener(new PlaceAnOrderaAdapter.onItemaddUnistListener() {   //监听 箱 中添加 按钮
            @Override
            public void onaddClick(View v, int position, int position_units) {
                //具体的属性的数量加1
                Units units = SelectSpuData_units.get(position).get(position_units);
                int a = Integer.parseInt(units.getUnits_wms());
                a++;
                units.setUnits_wms(a + "");
                SelectSpuData_units.get(position).set(position_units, units);

                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemReduceUnistListener(new PlaceAnOrderaAdapter.onItemReduceUnistListener() {  //监听 箱 中减1 按钮
            @Override
            public void onReduceUnistClick(View v, int position, int position_units) {
                //具体的属性的数量减1
                Units units = SelectSpuData_units.get(position).get(position_units);
                // The box count stops at 0, the same way as in EmergencyData.
                int a = Integer.parseInt(units.getUnits_wms());
                a--;
                if (a>=0){
                    units.setUnits_wms(a + "");
                }else{
                    a++;
                    units.setUnits_wms(a + "");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        placeAnOrderaAdapter.setOnItemUpdateUnistListener(new PlaceAnOrderaAdapter.onItemUpdateUnistListener() {
            @Override
            public void onUpdateUnistClick(CharSequence ChangeDataUnistsNum, int position, int position_units) {
                //更新箱属性值
                Units units = SelectSpuData_units.get(position).get(position_units);
                if (!String.valueOf(ChangeDataUnistsNum).equals("")) {
                    if (Double.parseDouble(String.valueOf(ChangeDataUnistsNum)) >= 1) {
                        units.setUnits_wms(String.valueOf(ChangeDataUnistsNum).replaceFirst("^(0+)", ""));  //去掉前面从0开始的
                    } else {
                        units.setUnits_wms(ChangeDataUnistsNum.toString());
                    }
                } else {
                    units.setUnits_wms("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        //监听 价格
        placeAnOrderaAdapter.setOnItemUpdatemoneyUnistListener(new PlaceAnOrderaAdapter.onItemUpdatemoneyUnistListener() {  //监听 价格
            @Override
            public void onUpdatemoneyUnistClick(CharSequence ChangeDataUnistsmoney, int position, int position_units) {
                // The price rule is identical to EmergencyData: leading zeros are stripped from 1
                // and up, "0." and positive fractions are kept, and other entries below 1 with
                // more than one character become "0".
                Units units = SelectSpuData_units.get(position).get(position_units);
                //获取输入进去的值
                if (!String.valueOf(ChangeDataUnistsmoney).equals("")) {
                    if (Double.parseDouble(String.valueOf(ChangeDataUnistsmoney)) >= 1) {
                        units.setUnits_money(String.valueOf(ChangeDataUnistsmoney).replaceFirst("^(0+)", ""));  //去掉前面从0开始的
                    } else {
                        if (String.valueOf(ChangeDataUnistsmoney).length() > 1) {
                            if (String.valueOf(ChangeDataUnistsmoney).toString().equals("0.") || Double.parseDouble(String.valueOf(ChangeDataUnistsmoney)) > 0) {
                                units.setUnits_money(ChangeDataUnistsmoney.toString());
                            } else {
                                units.setUnits_money("0");
                            }
                        } else {
                            units.setUnits_money(ChangeDataUnistsmoney.toString());
                        }
                    }
                } else {
                    units.setUnits_money("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });

        //监听 中包
        placeAnOrderaAdapter.setOnItemUpdateCLUnistListener(new PlaceAnOrderaAdapter.onItemUpdateCLUnistListener() {  //监听 箱里的中包
            @Override
            public void onUpdateCLUnistClick(CharSequence ChangeDataUnistsClNum, int position, int position_units) {
                //更新中包属性值
                Units units = SelectSpuData_units.get(position).get(position_units);
                if (!String.valueOf(ChangeDataUnistsClNum).equals("")) {
                    if (Double.parseDouble(String.valueOf(ChangeDataUnistsClNum)) >= 1) {
                        units.setUnits_cl_wms(String.valueOf(ChangeDataUnistsClNum).replaceFirst("^(0+)", ""));  //去掉前面从0开始的
                    } else {
                        units.setUnits_cl_wms(ChangeDataUnistsClNum.toString());
                    }
                } else {
                    units.setUnits_cl_wms("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();

            }
        });

        placeAnOrderaAdapter.setOnItemUpdateZSUnistListener(new PlaceAnOrderaAdapter.onItemUpdateZSUnistListener() {  //监听 箱里的大包
            @Override
            public void onUpdateZSUnistClick(CharSequence ChangeDataUnistsZSNum, int position, int position_units) {
                //更新大包属性值
                Units units = SelectSpuData_units.get(position).get(position_units);
                if (!String.valueOf(ChangeDataUnistsZSNum).equals("")) {
                    if (Double.parseDouble(String.valueOf(ChangeDataUnistsZSNum)) >= 1) {
                        units.setUnits_zs_wms(String.valueOf(ChangeDataUnistsZSNum).replaceFirst("^(0+)", ""));  //去掉前面从0开始的
                    } else {
                        units.setUnits_zs_wms(ChangeDataUnistsZSNum.toString());
                    }
                } else {
                    units.setUnits_zs_wms("0");
                }
                SelectSpuData_units.get(position).set(position_units, units);
                placeAnOrderaAdapter.notifyDataSetChanged();

            }
        });
    }
}
