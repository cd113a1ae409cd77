/*
 * Shows a map of one delivery area and its shops, loaded from a POST request whose parameters are
 * the search keywords and the warehouse kind in floorKind. Each response replaces the map
 * contents. Its outline points are registered as a polygon geofence through GeoFenceClient, and
 * the shops become markers whose snippet holds the shop id. A successful fence creation is posted
 * to handler, which draws the fence on a worker thread and fits the camera to it. A marker tap
 * finds the shop by id in allAreaList to fill the info card and the numbers used by the call
 * button. Typing in the search box (debounced 1 s through mHandler) or switching the warehouse
 * kind clears the map and reloads it.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.AreaListBean;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.Const;
import com.example.xylogistics.dialog.AreaPopupWindowDialog;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.DataTools;
import com.example.xylogistics.util.SoftKeyBoardListener;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own geofence callback, map click listener, location source, location listener and
 * info window adapter; setUpMap, init and addMarkersToMap hand this instance to the map and fence
 * client.
 */
public class AreaActivity extends BaseActivity implements GeoFenceListener,
        AMap.OnMapClickListener, LocationSource, AMapLocationListener, AMap.InfoWindowAdapter {

    private AMap mAMap;
    private MapView mMapView;
    private EditText et_search;
    private TextView tv_cancel;
    private LinearLayout ll_search;
    private LinearLayout ll_clear;
    private RelativeLayout rl_store_info;
    private TextView tv_store_name;
    private TextView tv_area;
    private TextView tv_address;
    private LinearLayout ll_close;
    private TextView tv_name;
    private TextView tv_phone;
    private View view_line;
    private View view_line2;
    private Context context;
    private TextView tv_title;
    protected LinearLayout ll_right_title_text;
    protected TextView tv_right_title_text;

    private ImageView btnTab_place_order;
    protected ImageView iv_image3;
    //手机
    private String contactTel;
    /**
     * contactTel and otherTel are filled by a marker tap and emptied when the card closes;
     * together they decide whether the call button shows a chooser, dials directly or does
     * nothing.
     */
    private String otherTel;
    private LinearLayout ll_call_phone;
    /**
     * Created in initData before init attaches the pending intent and listener to it.
     */
    private GeoFenceClient fenceClient = null;
    /**
     * Fence ids already drawn; drawFence2Map skips any id found here, so a fence list delivered
     * again is not drawn twice.
     */
    private HashMap<String, GeoFence> fenceMap = new HashMap<>();

    /**
     * Set by activate and cleared by deactivate; onLocationChanged only forwards fixes while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Collects every circle centre and polygon vertex drawn; it is never replaced, so the bounds
     * built in drawFence span all fences drawn since the activity started.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Filled from the response's draw points; addPolygonFence needs at least three of them to
     * create a fence.
     */
    private List<LatLng> polygonPoints = new ArrayList<>();
    /**
     * Markers added through addPolygonMarker; removeMarkers empties it after a fence is drawn.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * One shared options object; addPolygonMarker moves its position before each use.
     */
    private MarkerOptions markerOption = null;
    private BitmapDescriptor bitmap;

    /**
     * Used both as the fence client's pending intent action and in the receiver's filter, so fence
     * broadcasts reach mGeoFenceReceiver.
     */
    private static final String GEOFENCE_BROADCAST_ACTION = "com.zxgp.xylogisticsSupplier";
    /**
     * Sent with every load and persisted under the "floorKind" preference key whenever the popup
     * switches it.
     */
    private String floorKind = "1";//1为共享仓，2为商行仓

    private AreaPopupWindowDialog areaPopupWindowDialog;

    /**
     * The order matters: initUI binds the views that initData uses, and initData runs
     * mMapView.onCreate before init asks the view for its map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addActivity(this);
        setContentView(R.layout.activity_area);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initbntview(AreaActivity.class);
        initUI();
        initData(savedInstanceState);
        initEvent();
    }


    /**
     * Binds every view by id; nothing here depends on data yet.
     */
    public void initUI() {
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_right_title_text = (LinearLayout) findViewById(R.id.ll_right_title_text);
        tv_right_title_text = (TextView) findViewById(R.id.tv_right_title_text);
        iv_image3 = (ImageView) findViewById(R.id.iv_image3);
        mMapView = (MapView) findViewById(R.id.map);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        view_line = (View) findViewById(R.id.view_line);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        view_line2 = (View) findViewById(R.id.view_line2);
        rl_store_info = (RelativeLayout) findViewById(R.id.rl_store_info);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The store card stays hidden until a marker is tapped.
        rl_store_info.setVisibility(View.GONE);
        ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);

    }


    /**
     * Prepares the map and fence client, picks floorKind and the toggle's visibility from the
     * stored supplier kind, then starts the first load.
     */
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("区域规划");
        // 隐私合规设置
        AMapLocationClient.updatePrivacyShow(context,true,true);
        // Both privacy calls are made before GeoFenceClient and any location client are
        // constructed.
        AMapLocationClient.updatePrivacyAgree(context, true);
        fenceClient = new GeoFenceClient(BaseApplication.getApplication());
        // Must precede init(), which calls getMap on this view.
        mMapView.onCreate(savedInstanceState);
        bitmap =  BitmapDescriptorFactory.defaultMarker(60);
        // Only addPolygonMarker uses this template, moving it to each point it marks.
        markerOption = new MarkerOptions().icon(bitmap).draggable(true);
        init();

        // For example, supplierKind "2" with no stored floorKind reads the default "1", so
        // floorKind becomes "1", the label reads 共享仓 and the toggle is shown. "3" ends the same
        // way. "4" or any other value forces "2" and hides the toggle, while "1" hides it and
        // keeps the initial "1".
        String supplierKind = SpUtils.getString(this,"supplierKind","");
       if ("1".equals(supplierKind)){
           ll_right_title_text.setVisibility(View.GONE);
       }else if ("2".equals(supplierKind)){
           ll_right_title_text.setVisibility(View.VISIBLE);
           if ("1".equals(SpUtils.getString(this,"floorKind","1"))){
               floorKind = "1";
               tv_right_title_text.setText("共享仓");
           }else {
               floorKind = "2";
               tv_right_title_text.setText("商行仓");
           }
       }else if ("3".equals(supplierKind)){
           floorKind = "2";
           ll_right_title_text.setVisibility(View.VISIBLE);
           if ("1".equals(SpUtils.getString(this,"floorKind","1"))){
               floorKind = "1";
               tv_right_title_text.setText("共享仓");
           }else {
               floorKind = "2";
               tv_right_title_text.setText("商行仓");
           }
       }else if ("4".equals(supplierKind)){
           floorKind = "2";
           ll_right_title_text.setVisibility(View.GONE);
       }else {//其他
           floorKind = "2";
           ll_right_title_text.setVisibility(View.GONE);
       }
      // Runs only after floorKind is settled, because the request sends it.
      getSupplierDrawList();
    }


    /**
     * Wires the place-order button, keyboard state, the warehouse toggle, search cancel and clear,
     * the store card and its call button, and the debounced search box.
     */
    private void initEvent() {
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order screen using the application context.
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });
        //软键盘监听
        SoftKeyBoardListener.setListener(AreaActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // With the keyboard up, the search bar switches to edit mode: cancel and clear are
                // shown and the hint changes.
                view_line.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.VISIBLE);
                ll_clear.setVisibility(View.VISIBLE);
                et_search.setHint("搜索关键词");
            }

            @Override
            public void keyBoardHide(int height) {
                // Moving focus to the title takes it off the search box once the keyboard hides.
                tv_title.setFocusable(true);
                tv_title.setFocusableInTouchMode(true);
                tv_title.requestFocus();
            }
        });
        //切换分类
        ll_right_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle stays disabled while the popup is open and for 500 ms after it
                // closes, so a tap cannot reopen it at once.
                ll_right_title_text.setClickable(false);
                areaPopupWindowDialog = new AreaPopupWindowDialog(context, new AreaPopupWindowDialog.OnItemClickListener() {
                    @Override
                    public void shareAction() {
                        // Picking the kind already shown returns without reloading and leaves the
                        // popup open.
                        if ("1".equals(floorKind)){
                            return;
                        }else {
                            // The old overlays are cleared before the new kind is saved and
                            // loaded.
                            mAMap.clear();
                            floorKind = "1";
                            tv_right_title_text.setText("共享仓");
                            SpUtils.setString(AreaActivity.this,"floorKind",floorKind);
                            getSupplierDrawList();
                            areaPopupWindowDialog.dismiss();
                        }
                    }

                    @Override
                    public void shopAction() {
                        if ("2".equals(floorKind)){
                            return;
                        }else {
                            mAMap.clear();
                            floorKind = "2";
                            SpUtils.setString(AreaActivity.this,"floorKind",floorKind);
                            tv_right_title_text.setText("商行仓");
                            getSupplierDrawList();
                            areaPopupWindowDialog.dismiss();
                        }

                    }
                });
                // Offsets are given in dp and converted to pixels: 34 dp to the left and 5 dp down
                // from the label.
                areaPopupWindowDialog.showAsDropDown(tv_right_title_text, -DataTools.dip2px(context, 34), DataTools.dip2px(context, 5));
                areaPopupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // TimerTask runs off the UI thread, so re-enabling the toggle goes through
                        // runOnUiThread; cancelling the timer after its single run ends its
                        // thread.
                        Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                AreaActivity.this.runOnUiThread(new Runnable() {
                                    // UI thread
                                    @Override
                                    public void run() {
                                        ll_right_title_text.setClickable(true);
                                    }
                                });
                                t.cancel();
                            }
                        }, 500);
                    }
                });
            }
        });
        //取消搜索
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the idle search bar. Setting empty text also fires the text watcher, so
                // a reload with empty keywords follows 1 s later.
                view_line.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                view_line2.setVisibility(View.GONE);
                ll_clear.setVisibility(View.GONE);
                et_search.setText("");
                et_search.setHint("搜索");
                keywords = "";
                ((BaseActivity) context).hideSoftInputWindow();
                tv_title.setFocusable(true);
                tv_title.setFocusableInTouchMode(true);
                tv_title.requestFocus();
            }
        });
        //清除编辑内容
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box also triggers the watcher, so the map reloads with empty
                // keywords after the 1 s delay.
                et_search.setText("");
            }
        });
        //关闭门店信息卡片
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_store_info.setVisibility(View.GONE);
                // With both numbers emptied, the call button does nothing until another marker is
                // tapped.
                otherTel = "";
                contactTel = "";
            }
        });
        //点击拨打电话
        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissionUtils.requestPermissionsResult(AreaActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Both numbers present opens a chooser, and only contactTel
                                // present dials it directly. If contactTel is empty nothing
                                // happens, even when otherTel is set.
                                if (!TextUtils.isEmpty(contactTel) && !TextUtils.isEmpty(otherTel)){
                                    ShowPhoneDialog showPhoneDialog = new ShowPhoneDialog(context, contactTel, otherTel );
                                    showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                        @Override
                                        public void callStorePhone(String mPhone) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                                            // The permission is checked again at dial time; if it
                                            // is not held, the chooser choice is dropped silently.
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            startActivity(intent);
                                        }
                                        @Override
                                        public void callOtherPhone(String otherPhone) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + otherPhone));
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                    showPhoneDialog.show();

                                }else if (!TextUtils.isEmpty(contactTel) && TextUtils.isEmpty(otherTel)){
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactTel));
                                    startActivity(intent);
                                }

                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(context, "应用缺少拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        //编辑框输入监听，停止输入1秒后搜索
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A debounce: each edit drops the pending REQUEST_CODE message and schedules a new
                // one 1000 ms later. Three characters typed 300 ms apart send one request, 1 s
                // after the last key.
                if (mHandler.hasMessages(REQUEST_CODE)) {
                    mHandler.removeMessages(REQUEST_CODE);
                }
                mHandler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
            }

        });
    }

    /**
     * Set from the search box by handleMessage and emptied by cancel; sent with every load.
     */
    private String keywords = "";

    //获取区域以及门店数据
    private void getSupplierDrawList() {
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog("正在加载");
        // The parameter map is built from the current keywords and floorKind, so callers must set
        // those fields first.
        Map<String, String> map = BaseApplication.gatService().getDrawData(keywords, floorKind);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_GETDRAWDATA, "counterman_getdrawdata",
                map, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        // A null body only dismisses the dialog and leaves the map as it was.
                        if (result != null) {
                            try {
                                // The map is cleared before parsing, so a failed parse still
                                // leaves it empty.
                                mAMap.clear();
                                Type type = new TypeToken<BaseBean<AreaListBean>>() {
                                }.getType();
                                BaseBean<AreaListBean> bean = BaseApplication.mGson.fromJson(result, type);
                                // Code 0 means success; any other code shows the server's error
                                // text.
                                if (bean.getCode() == 0) {
                                    success(bean.getResult());
                                } else {
                                    showToast(bean.getError());
                                }
                            } catch (Exception e) {
                                // success() runs inside this try, so a bad coordinate number in
                                // the data also ends here with the 数据异常 toast.
                                e.printStackTrace();
                                showToast("数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(volleyError, getApplication()));
                    }
                });
    }

    /**
     * The shops in the first entry's data list, flagged isArea false and drawn with the light blue
     * icon.
     */
    private List<AreaListBean.DataBeanX.DataBean>  unselect;
    /**
     * The shops in the first entry's select list, flagged isArea true and drawn with the blue
     * icon.
     */
    private List<AreaListBean.DataBeanX.DataBean>  select;
    /**
     * Both lists joined, rebuilt on every load; the marker click listener searches it by shop id.
     */
    private List<AreaListBean.DataBeanX.DataBean>  allAreaList = new ArrayList<>();
    /**
     * Registers the fence, draws both shop groups and centres the camera on the entry's gps point.
     * Data and gps come from the first entry only, and an empty or null data list changes nothing.
     */
    public void success(AreaListBean result) {
        if (result != null) {
            List<AreaListBean.DataBeanX> data = result.getData();
            if (data != null && data.size() > 0) {
                // Only the first DataBeanX in the response is used. Its draw points replace
                // polygonPoints, so the points of a load that drew no fence are not carried over.
                List<AreaListBean.DataBeanX.PointBean> draw = data.get(0).getDraw();
                polygonPoints.clear();
                if (draw != null && draw.size() > 0) {
                    for (int i = 0; i < draw.size(); i++) {
                        // Latitude and longitude arrive as strings; a value that fails to parse
                        // throws and is caught in onSuccess.
                        LatLng latLng = new LatLng(Double.parseDouble(draw.get(i).getLat()), Double.parseDouble(draw.get(i).getLng()));
                        polygonPoints.add(latLng);
                    }
                    // Fence creation is asynchronous; the outline is drawn later through
                    // onGeoFenceCreateFinished and handler.
                    addFence();
                }
                allAreaList.clear();
                unselect = data.get(0).getData();
                if (unselect != null && unselect.size() > 0) {
                    for (int i = 0; i < unselect.size(); i++) {
                        // This flag later picks the card's 城区 or 普通 label and background.
                        unselect.get(i).setArea(false);
                    }
                    allAreaList.addAll(unselect);
                    // Type 1 selects the light blue icon in addMarkersToMap; type 2 below selects
                    // the blue one.
                    addMarkersToMap(unselect, 1);
                }
                select = data.get(0).getSelect();
                if (select != null && select.size() > 0 ) {
                    for (int i = 0; i < select.size(); i++) {
                        select.get(i).setArea(true);
                    }
                    allAreaList.addAll(select);
                    addMarkersToMap(select, 2);
                }
                String gps = data.get(0).getGps();
                // The string is "longitude,latitude", so "x,y" becomes LatLng(y, x), the same
                // order addMarkersToMap uses.
                if (!TextUtils.isEmpty(gps) && gps.contains(",")) {
                    String[] split = gps.split(",");
                    LatLng latLng =new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    MarkerOptions options = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_area_local_red))
                            .anchor(0.5f,0.5f)
                            .position(latLng)
                            .draggable(true);
                    // This marker has no snippet, so tapping it matches no shop and leaves the
                    // card unchanged.
                    mAMap.addMarker(options);
                    CameraUpdate mUpdatge = CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(latLng, 10f, 0, 30));//自定义的角度
                    mAMap.moveCamera(mUpdatge);
                    mAMap.moveCamera(CameraUpdateFactory.zoomBy(1f));
                }
            }
        }
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map and its listeners are set up only once, even if init runs again.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转
            setUpMap();
        }

        // The filter also matches connectivity changes, but the receiver only acts on the fence
        // action.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, filter);
        // The pending intent uses the same action string as the filter so fence events come back
        // to this receiver.
        fenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        fenceClient.setGeoFenceListener(this);
        // Only entering a fence is reported.
        fenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Map clicks come back to onMapClick, and the map asks this instance for location through
        // activate and deactivate.
        mAMap.setOnMapClickListener(this);
        // 设置定位监听

        mAMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        //自定义定位小图标


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        // A transparent stroke and fill with zero width leave only the custom icon for the
        // location dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(false);

        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to keep rendering in step with the activity.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map, the keyboard listener and the fences, then unregisters the receiver
        // registered in init. Pending debounce messages are dropped so no reload starts after
        // destruction.
        mMapView.onDestroy();
        SoftKeyBoardListener.removeGlobalOnLayoutListener();
        if (null != fenceClient) {
            fenceClient.removeGeoFence();
        }
        unregisterReceiver(mGeoFenceReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Passes the outcome to handler as a message: what 0 with the customId on success, what 1 with
     * the error code in arg1.
     */
    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode,
                                         String customId) {
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {//判断围栏是否创建成功

            // drawFence2Map reads this list later under lock.
            fenceList = geoFenceList;
            //geoFenceList是已经添加的围栏列表，可据此查看创建的围栏
            msg.obj = customId;
            msg.what = 0;
        } else {
            msg.arg1 = errorCode;
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

    List<GeoFence> fenceList = new ArrayList<>();
    /**
     * Turns each fence broadcast into a status text and posts it to handler as what 2.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {

                Bundle bundle = intent.getExtras();
                // The fence client puts the custom id, fence id and status into the intent extras.
                String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
                String fenceId = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);

                StringBuffer sb = new StringBuffer();
                switch (status) {
                    case GeoFence.STATUS_LOCFAIL:
                        sb.append("定位失败");
                        break;
                    case GeoFence.STATUS_IN:
                        sb.append("进入围栏 ");
                        break;
                    case GeoFence.STATUS_OUT:
                        sb.append("离开围栏 ");
                        break;
                    case GeoFence.STATUS_STAYED:
                        sb.append("停留在围栏内 ");
                        break;
                    default:
                        break;
                }
                // Ids are appended only when location did not fail; an empty customId is left out.
                if (status != GeoFence.STATUS_LOCFAIL) {
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append(" customId: " + customId);
                    }
                    sb.append(" fenceId: " + fenceId);
                }

                String str = sb.toString();
                Message msg = Message.obtain();
                msg.obj = str;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    };


    // 绘制围栏时使用的锁
    Object lock = new Object();
    /**
     * Created with the no-argument constructor while the activity fields are set up, so it runs on
     * the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a successful creation leads anywhere: it draws the fences. Cases 1 and 2
                // read their values and stop.
                case 0:
                    StringBuffer sb = new StringBuffer();
                    sb.append("添加围栏成功");
                    String customId = (String) msg.obj;
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append("customId: " + customId);
                    }
                    //将地理围栏绘制成覆盖物（Circle || Polygon）
                    drawFence2Map();
                    break;
                case 1:
                    int errorCode = msg.arg1;
                    break;
                case 2:
                    String statusStr = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    //定位的回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a good fix, which is passed to the map to show the location dot;
        // other codes are only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The client is built once, in high-accuracy single-fix mode; a later activate while it
        // exists only swaps the listener and starts nothing new.
        mListener = onLocationChangedListener;
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置为单次定位
                mLocationOption.setOnceLocation(true);
                mlocationClient.setLocationOption(mLocationOption);
                // Because of setOnceLocation(true), one fix is delivered to onLocationChanged and
                // then location stops.
                mlocationClient.startLocation();//启动定位
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped and destroyed, so the next activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Draws the fences in fenceList on a new thread while holding lock, skipping ids already in
     * fenceMap and recording each new one there; any Throwable ends the loop quietly.
     */
    void drawFence2Map() {

        new Thread() {
            public void run() {
                try {

                    synchronized (lock) {
                        if (null == fenceList || fenceList.isEmpty()) {
                            return;
                        }
                        for (GeoFence fence : fenceList) {
                            if (fenceMap.containsKey(fence.getFenceId())) {

                                continue;
                            }
                            drawFence(fence);

                            fenceMap.put(fence.getFenceId(), fence);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }.start();

    }

    /**
     * Circles are used for POI and round fences and polygons for district and polygon fences. The
     * camera is then fitted to every point collected so far with 150 px padding, and the fence
     * points and point markers are cleared.
     */
    private void drawFence(GeoFence fence){
        switch (fence.getType()){
            case GeoFence.TYPE_AMAPPOI:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_DISTRICT:
                drawPolygon(fence);
                break;
            case GeoFence.TYPE_ROUND:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_POLYGON:
                drawPolygon(fence);
                break;
        }

        LatLngBounds bounds = boundsBuilder.build();
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        polygonPoints.clear();
        removeMarkers();
    }

    /**
     * 绘制一个圆形
     */
    private void drawCircle(GeoFence fence) {
        // The centre is also added to boundsBuilder, so the camera fit in drawFence includes it;
        // only the centre counts, not the radius.
        LatLng center = new LatLng(fence.getCenter().getLatitude(),fence.getCenter().getLongitude());
        mAMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius())
                .strokeColor(Const.STROKE_COLOR)
                .fillColor(Const.FILL_COLOR)
                .strokeWidth(5));
        boundsBuilder.include(center);
    }

    private void drawPolygon(GeoFence fence) {
        // Each sub-list becomes its own polygon, and every vertex extends boundsBuilder.
        List<List<DPoint>> ptsLis = fence.getPointList();
        if (null == ptsLis || ptsLis.isEmpty()) {
            return;
        }
        for (List<DPoint> subList : ptsLis) {
            List<LatLng> lst = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : subList) {
                lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
                boundsBuilder.include(new LatLng(point.getLatitude(), point.getLongitude()));
            }

            polygonOption.addAll(lst);
            polygonOption.strokeColor(Const.STROKE_COLOR)
                    .fillColor(Const.FILL_COLOR)
                    .strokeWidth(5);
            mAMap.addPolygon(polygonOption);

        }
    }

    /**
     * Reuses the shared markerOption and keeps the marker so removeMarkers can take it away later.
     */
    private void addPolygonMarker(LatLng point) {
        markerOption.position(point);
        Marker marker = mAMap.addMarker(markerOption);
        markerList.add(marker);
    }

    /**
     * 清除markerList中已经标注的Marker
     */

    private void removeMarkers() {
        // Removes each marker from the map, then empties the list.
        if (null == markerList || markerList.size() <= 0) {
            return;
        }
        for (Marker marker : markerList) {
            marker.remove();
        }
        markerList.clear();
    }

    /**
     * 添加地理围栏
     */
    private void addFence() {
        // Only polygon fences are created here.
        addPolygonFence();
    }

    /**
     * 添加多边形围栏
     */
    private void addPolygonFence() {
        // Fewer than three points cannot enclose an area. With two points it returns before any
        // fence is created, so no callback follows and no outline is drawn.
        if (polygonPoints == null || polygonPoints.size() < 3) {

            return;
        }
        List<DPoint> dPoints = new ArrayList<>();
        for (LatLng latLng : polygonPoints) {

            dPoints.add(new DPoint(latLng.latitude, latLng.longitude));
        }

        // The empty customId means the success message carries no id to append.
        fenceClient.addGeoFence(dPoints, "");
    }

    /**
     * Adds a marker for each shop whose gps string contains a comma, with the icon chosen by type
     * (1 light blue, 2 blue) and the shop id as snippet. Then it installs the click listener that
     * fills the store card.
     */
    private void addMarkersToMap(List<AreaListBean.DataBeanX.DataBean>  list, int select) {
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getGps() != null && list.get(i).getGps().contains(",")){
                String[] split = list.get(i).getGps().split(",");
                // As with the area point, split[0] is longitude and split[1] latitude.
                LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                if (select == 1) {
                    MarkerOptions options = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_area_local_qblue))
                            .anchor(0.5f,0.5f)
                            .position(latLng)
                            .title(list.get(i).getShopName())
                            .snippet(list.get(i).getId())
                            .draggable(true);
                    mAMap.addMarker(options);
                }else if (select == 2){
                    MarkerOptions options = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_area_local_blue))
                            .anchor(0.5f,0.5f)
                            .position(latLng)
                            .title(list.get(i).getShopName())
                            .snippet(list.get(i).getId())
                            .draggable(true);
                    mAMap.addMarker(options);

                }
            }

        }
        // The listener is set again on every call; each one searches the current allAreaList, so
        // the result does not depend on which call set it.
        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The info window is hidden because this card replaces it; the adapter also
                // returns null views.
                marker.hideInfoWindow();
                for (int i = 0; i <allAreaList.size() ; i++) {
                    AreaListBean.DataBeanX.DataBean dataBean = allAreaList.get(i);
                    String id = dataBean.getId();
                    // The first shop whose id equals the marker's snippet fills the card and sets
                    // both phone numbers for the call button.
                    if (id.equals(marker.getSnippet())){
                        tv_store_name.setText(dataBean.getShopName());
                        tv_address.setText(dataBean.getAddress());
                        tv_name.setText(dataBean.getContactName());
                        tv_phone.setText(dataBean.getContactTel());
                        rl_store_info.setVisibility(View.VISIBLE);
                        contactTel = dataBean.getContactTel();
                        otherTel =  dataBean.getOtherTel();
                        if (dataBean.isArea()){
                            tv_area.setText("城区");
                            tv_area.setBackgroundResource(R.drawable.bg_round_blue_26);
                        }else {
                            tv_area.setText("普通");
                            tv_area.setBackgroundResource(R.drawable.bg_round_blue_26_2);
                        }
                        break;
                    }
                }
                // Returning false lets the map's default marker-click handling run as well.
                return false;
            }
        };
        mAMap.setOnMarkerClickListener(markerClickListener);
        // Both adapter methods return null, so the map's own info window rendering is kept.
        mAMap.setInfoWindowAdapter(this);
    }

    /**
     * The message code the search watcher uses for its delayed reload.
     */
    private static final int REQUEST_CODE = 22;
    /**
     * Holds the activity weakly so a delayed search message does not keep a finished activity
     * alive; if it has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<AreaActivity> mActivityReference;

        MyHandler(AreaActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AreaActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
    MyHandler mHandler = new MyHandler(this);

    /**
     * When the debounce fires, reads the current search text into keywords, clears the map and
     * reloads.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CODE: {
                keywords = et_search.getText().toString();
                mAMap.clear();
                getSupplierDrawList();
            }
        }
    }
}
