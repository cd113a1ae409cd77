/*
 * Activity for picking a map point. It starts from the last position that GPSUtils stored, asks
 * for one fresh fix, and lets taps on the map override both. pick() moves the single marker and
 * the camera, clears the address fields, and reverse-geocodes on a new thread. The result is
 * applied on the UI thread only if that point is still the current pick. Confirming returns the
 * point and address fields under result code 5. The MapView is driven by the activity's lifecycle
 * calls.
 */
package com.example.xylogistiics.GPS;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.SpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 地图选点：从当前位置开始，点地图改选位置，确定后以结果码 5 返回
 * latitude、longitude（double）和 patch_state、patch_city、patch_town、patch_street、patch_address、time（String）。
 */
public class MapForChoosing extends BaseActivity implements AMap.OnMapClickListener, AMapLocationListener {
    private static final int RESULT_SELECT_ADDRESS = 5;//调用方只认结果码 5
    private MapView mapView;
    private AMap aMap;
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_address;
    private TextView tv_sure;
    private Marker marker;
    private AMapLocationClient locationClient;
    /**
     * Null until the first pick; confirm refuses while it is null.
     */
    private LatLng pickedLatLng;//选中的位置
    /**
     * Set on the first tap and never cleared, so later location results cannot move the user's
     * chosen point.
     */
    private boolean isTapped = false;//点过地图后不再被定位结果覆盖
    /**
     * Filled by the lookup for the current pick and cleared by every pick, so confirming before a
     * lookup finishes returns empty strings.
     */
    private String patch_state = "", patch_city = "", patch_town = "", patch_street = "", patch_address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_mapforchoosing);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity's lifecycle calls, starting here; the overrides below pass on
        // resume, pause, saved state and destroy.
        mapView.onCreate(savedInstanceState);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_title.setText("地图选点");
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        initEvent();

        // 先用 GPSUtils 存下的上一次定位，再定位一次取当前位置
        String lat = SpUtils.getString(getApplication(), "gps_latitude", "");
        String lng = SpUtils.getString(getApplication(), "gps_longitude", "");
        // Both keys must be set; GPSUtils writes them with String.valueOf(double), so they parse
        // back to the same numbers.
        if (!lat.isEmpty() && !lng.isEmpty()) {
            pick(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        }
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A single fix, delivered once to onLocationChanged.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickedLatLng == null) {
                    showToast("请在地图上选择位置");
                    return;
                }
                Intent intent = new Intent();
                // The coordinates go back as doubles; the address parts go back as strings, ""
                // when unknown.
                intent.putExtra("latitude", pickedLatLng.latitude);
                intent.putExtra("longitude", pickedLatLng.longitude);
                intent.putExtra("patch_state", patch_state);
                intent.putExtra("patch_city", patch_city);
                intent.putExtra("patch_town", patch_town);
                intent.putExtra("patch_street", patch_street);
                intent.putExtra("patch_address", patch_address);
                // 调用方把 年、月 换成 -、去掉 日 后提交
                intent.putExtra("time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date()));
                // The result is set before finish so the caller receives it.
                setResult(RESULT_SELECT_ADDRESS, intent);
                finish();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            // The toast appears only when nothing is picked yet; a stored point or a tap keeps it
            // quiet.
            if (pickedLatLng == null) {
                showToast("定位失败，请在地图上选择位置");
            }
            return;
        }
        if (!isTapped) {
            pick(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        isTapped = true;
        pick(latLng);
    }

    //把选中标记移到该点，镜头居中，并取出省市区街道
    private void pick(LatLng latLng) {
        pickedLatLng = latLng;
        // Only one marker exists; the old one is removed before the new one is added.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker))
                .position(latLng));
        // Zoom 16 with no tilt and no rotation, centred on the point.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));

        // Cleared at once so the fields never describe a previous point while this one is being
        // looked up.
        patch_state = patch_city = patch_town = patch_street = patch_address = "";
        //地址查询走网络，放在后台线程；回到主线程时只填最后选中的点
        new Thread(() -> {
            Address address = getAddress(latLng);
            runOnUiThread(() -> {
                // Identity comparison: only the LatLng object that is still the current pick may
                // write its result. Example: tap A, then B; if A's lookup finishes later, it is
                // dropped because pickedLatLng is B.
                if (latLng != pickedLatLng) {
                    return;
                }
                if (address != null) {
                    patch_state = nonNull(address.getAdminArea());
                    patch_city = nonNull(address.getLocality());
                    patch_town = nonNull(address.getSubLocality());
                    patch_street = nonNull(address.getThoroughfare());
                    patch_address = nonNull(address.getSubThoroughfare());
                }
                // The parts are joined without separators; if all of them are empty, the
                // placeholder text is shown.
                String text = patch_state + patch_city + patch_town + patch_street + patch_address;
                tv_address.setText(text.isEmpty() ? "未获取到地址" : text);
            });
        }).start();
    }

    //经纬度转地址（系统 Geocoder），没有结果时返回 null
    private Address getAddress(LatLng latLng) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(latLng.latitude, latLng.longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the location client, which also covers a fix that never arrived.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
