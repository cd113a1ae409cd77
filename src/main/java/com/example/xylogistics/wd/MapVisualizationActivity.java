/*
 * Shows a map of stores passed in as a JSON list, counts them into two groups, marks the last
 * saved device position and lets the user start driving navigation to any marker. onCreate parses
 * the "arr" extra with Gson, creates the MapView and starts GPSUtils. initui then finds the views,
 * and initdate fetches the AMap, adds the markers and centres the camera on the saved position.
 * Tapping a marker shows a window built by getInfoWindow, whose button opens the AMap route page
 * with this activity as navigation callback; most location and navigation callbacks are empty.
 */
package com.example.xylogistics.wd;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/*导航*/
public class MapVisualizationActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener, AMap.InfoWindowAdapter, INaviInfoCallback {

    private TextView tv_title;
    private LinearLayout img_back;
    private GPSUtils gpsUtils;
    private LatLng latlng;             //经纬度
    private ImageView img_mdwz;
    private MapView mMapView = null;
    /**
     * Stays null when the extra is missing or cannot be parsed. The markers, counts, marker
     * listener and info window adapter are then never set up.
     */
    private List<StoresListBean.ResultEntity> allStoreListData;/*地图数据*/
    //maker工具类
    private Marker marker;
    private AMap aMap;
    private MarkerOptions markerOption;
    private TextView wxz,yxz;
    /**
     * Filled once by addMarkersToMap and shown in wxz and yxz.
     */
    private int wxz_number=0;
    private int yxz_number=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_mapvisualization);
        // Makes the status bar translucent so the map can draw beneath it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Any failure here, such as missing extras or bad JSON, is caught and only printed,
        // leaving allStoreListData null.
        try {
            Bundle bundle = getIntent().getExtras();
            String list = bundle.getString("arr");
            Type listType = new TypeToken<List<StoresListBean.ResultEntity>>(){}.getType();
            List<StoresListBean.ResultEntity> stringList = BaseApplication.mGson.fromJson(list,listType);
            allStoreListData = stringList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView = findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before initdate calls getMap.
        mMapView.onCreate(savedInstanceState);
        // Started here and stopped in onDestroy.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();
        initui();
        initdate();
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        img_mdwz=findViewById(R.id.dw);
        /*未选中*/
        wxz=findViewById(R.id.wxz);
        /*选中*/
        yxz=findViewById(R.id.yxz);
    }

    private void initdate() {
        tv_title.setText("门店地图");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapVisualizationActivity.this.finish();
            }
        });

       /*地图初始化*/
        if (aMap == null){
            aMap = mMapView.getMap();
            if(allStoreListData!=null){
                addMarkersToMap(allStoreListData);/*地图覆盖物(生成marker)*/
            }
        }

        //设置定位按钮点击事件
        img_mdwz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdatePerspective();//设置切换视角
            }
        });

    }

    /*添加覆盖层marker*/
    private void addMarkersToMap(List<StoresListBean.ResultEntity> allStoreListData) {
        // Each store becomes one marker with the same icon. A store whose gpsState reads "2"
        // counts toward yxz_number and every other store toward wxz_number. Appending "" lets the
        // comparison work whether gpsState is a number or a string, so 2 becomes "2". Latitude and
        // longitude must be numeric strings, or Double.parseDouble throws.
        for (int i=0;i<allStoreListData.size();i++){
            if (!"2".equals(allStoreListData.get(i).getGpsState()+"")){
                latlng=new LatLng(Double.parseDouble(allStoreListData.get(i).getShopLat()),Double.parseDouble(allStoreListData.get(i).getShopLng()));
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_store_nav_mark))
                        .anchor(0.5f, 0.5f)
                        .position(latlng)
                        .title(allStoreListData.get(i).getShopName())
                        .snippet(allStoreListData.get(i).getShopAddress())
                        .draggable(true);
                // The field keeps only the last marker added; earlier ones stay on the map through
                // aMap.
                marker = aMap.addMarker(markerOption);
                wxz_number++;
            }else {
                   latlng=new LatLng(Double.parseDouble(allStoreListData.get(i).getShopLat()),Double.parseDouble(allStoreListData.get(i).getShopLng()));
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_store_nav_mark))
                        .anchor(0.5f, 0.5f)
                        .position(latlng)
                        .title(allStoreListData.get(i).getShopName())
                        .snippet(allStoreListData.get(i).getShopAddress())
                        .draggable(true);
                marker = aMap.addMarker(markerOption);
                yxz_number++;
            }
        }

        /*添加当前定位坐标标记地图*/
        if (SpUtils.getString(getApplication(), "gps_latitude", null)!= null) {
            latlng = new LatLng(Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)), Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null)));
            markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map))
                    .anchor(0.5f, 0.5f)
                    .position(latlng)
                    .title("当前位置")
                    .snippet(SpUtils.getString(getApplication(), "gps_addrstr", null))
                    .draggable(true);
            marker = aMap.addMarker(markerOption);
        }

        //未选中数量
        wxz.setText(wxz_number+"");
        //已选中数量
        yxz.setText(yxz_number+"");
        //设置切换视角
       UpdatePerspective();

     /*marker 的点击监听事件*/
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Showing the window makes the map call getInfoWindow below for this marker.
                marker.showInfoWindow();
                return false;
            }
        });

        /*InfoWindows信息窗体-getInfoWindow---自定义界面, showInfoWindow 函数之后,该方法立即调用*/
        aMap.setInfoWindowAdapter(this);

    }


    /*切换视角到当前定位*/
    public void UpdatePerspective() {
        // The position is rebuilt from preferences on each call, so it follows changes to the
        // saved values.
        if (SpUtils.getString(getApplication(), "gps_latitude", null)!= null) {
            latlng = new LatLng(Double.parseDouble(SpUtils.getString(getApplication(), "gps_latitude", null)), Double.parseDouble(SpUtils.getString(getApplication(), "gps_longitude", null)));
            // CameraPosition takes target, zoom, tilt and bearing: here zoom 8, a 30 degree tilt
            // and north up.
            changeCamera(
                    CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 8f, 30f,0f)));
        }
    }

    /**
     * 移动地图视角
     */
    private void changeCamera(CameraUpdate update) {
        // moveCamera jumps to the new view without animation.
        aMap.moveCamera(update);
    }
    /*Overlay支持InfoWindow机制的扩展接口*/
    @Override
    public View getInfoWindow(Marker marker) {
        // A new bubble view is inflated for each marker shown and filled from that marker's title
        // and snippet.
        View infoWindow = LayoutInflater.from(this).inflate(R.layout.map_bubble_back, null);
        TextView title = infoWindow.findViewById(R.id.inforwindow_text);
        TextView so = infoWindow.findViewById(R.id.inforwindow_snippet);
        /*点击导航*/
        ImageView pzdh=infoWindow.findViewById(R.id.dtdh);
        title.setText(marker.getTitle());
        so.setText(marker.getSnippet());
        pzdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination is the tapped marker's position, named by its snippet: the shop
                // address for store markers, or the saved address string for the position marker.
                LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                // Start and waypoints are left null and the mode is driving. Passing this activity
                // as INaviInfoCallback sends navigation events to the empty handlers below.
                AmapNaviParams amapNaviParams=new AmapNaviParams(null,null,new Poi(marker.getSnippet(), latLng, ""),AmapNaviType.DRIVER);
                amapNaviParams.setUseInnerVoice(true);
                AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), amapNaviParams, MapVisualizationActivity.this);
            }
        });
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so this content hook supplies nothing.
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the state so the map view can restore itself from the bundle given to onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the map view's lifecycle and stops the GPS helper started in onCreate.
        mMapView.onDestroy();
        gpsUtils.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onClick(View view) {

    }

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
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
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
    public void onStopSpeaking() {

    }
}
