/*
 * Stand-in for the AMap SDK's geofence client (location device; not served by the registry). It
 * keeps polygon fences; after adding one it reports it to the listener and, when the device's
 * last known position (Android's LocationManager) lies inside and entering is watched, sends the
 * fence broadcast with status IN.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private String action;
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public PendingIntent createPendingIntent(String action) {
        this.action = action;
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(List<DPoint> points, final String customId) {
        final GeoFence fence = new GeoFence(String.valueOf(System.nanoTime()), customId,
                Collections.singletonList((List<DPoint>) new ArrayList<>(points)));
        fences.add(fence);
        // The position is checked only once, right after adding, and only for entering; the SDK
        // keeps watching the fence and also broadcasts leaving and staying, which this stub never
        // sends.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(new ArrayList<>(Collections.singletonList(fence)), GeoFence.ADDGEOFENCE_SUCCESS, customId);
                }
                AMapLocation here = AMapLocationClient.locate(context);
                if (action != null && here.getErrorCode() == AMapLocation.LOCATION_SUCCESS && (activateAction & GEOFENCE_IN) != 0
                        && fence.contains(here.getLatitude(), here.getLongitude())) {
                    Intent intent = new Intent(action);
                    intent.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
                    intent.putExtra(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
                    intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, GeoFence.STATUS_IN);
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    public void removeGeoFence() {
        fences.clear();
    }
}
