/*
 * Runs the AMap location client in high-accuracy mode and stores each successful fix in SpUtils so
 * that pages can read it later. saveLocation writes the coordinates and time at once, then queues
 * a reverse-geocoding lookup on a shared single background thread, which writes the province,
 * city, district and address line. A failed fix is logged and leaves the earlier values in place.
 * Use start and stop to control updates. After destroyLocation the client is gone and start does
 * nothing.
 */
package com.example.xylogistiics.GPS;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.xylogistics.util.SpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位工具：每次定位成功后把经纬度、地址和时间存入 SpUtils（gps_latitude、gps_longitude、
 * gps_addrstr、gps_time，省市区存 patch_state、patch_city、patch_town），页面再从那里读取。
 */
public class GPSUtils {
    /**
     * Static and single-threaded, so lookups from every instance run one at a time in the order of
     * their fixes, and the latest fix writes its address last.
     */
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();
    private Context context;
    private AMapLocationClient locationClient;

    public GPSUtils(Context context) {
        // The application context is kept so that this object does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // If creating the client throws, locationClient stays null and start, stop and
        // destroyLocation do nothing.
        try {
            locationClient = new AMapLocationClient(this.context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    saveLocation(location);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始定位
    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    //停止定位
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    //销毁定位客户端，之后不能再 start
    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    //定位成功时存入 SpUtils
    private void saveLocation(AMapLocation location) {
        // 定位失败时保留上一次存下的位置
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            Log.e("GPSUtils", "定位失败 " + location.getErrorCode() + ": " + location.getErrorInfo());
            return;
        }
        // The coordinates are written before the lookup finishes, so for a short time a reader can
        // see new coordinates with the previous address.
        SpUtils.setString(context, "gps_latitude", String.valueOf(location.getLatitude()));
        SpUtils.setString(context, "gps_longitude", String.valueOf(location.getLongitude()));
        // The time comes from the fix itself, not from the clock when it is saved.
        SpUtils.setString(context, "gps_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));

        //地址查询走网络，放在后台线程，一次一个，按定位的先后存入
        GEOCODER.execute(() -> {
            // Default values of "", so a failed lookup overwrites all four address keys with empty
            // text instead of keeping the old address.
            String state = "";
            String city = "";
            String town = "";
            String addrstr = "";
            Address address = getAddress(location.getLatitude(), location.getLongitude());
            if (address != null) {
                state = address.getAdminArea();
                city = address.getLocality();
                town = address.getSubLocality();
                addrstr = address.getAddressLine(0);
            }
            // Address getters can return null; null is stored as "".
            SpUtils.setString(context, "patch_state", state == null ? "" : state);
            SpUtils.setString(context, "patch_city", city == null ? "" : city);
            SpUtils.setString(context, "patch_town", town == null ? "" : town);
            SpUtils.setString(context, "gps_addrstr", addrstr == null ? "" : addrstr);
        });
    }

    //经纬度转地址（系统 Geocoder），没有结果时返回 null
    private Address getAddress(double latitude, double longitude) {
        // With no geocoding service on the device, there is no address.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Geocoder.getFromLocation blocks while it looks up the address, which is why it runs
            // off the location callback; only one result is asked for.
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
