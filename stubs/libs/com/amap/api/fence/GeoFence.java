/* Stand-in for the AMap SDK (map renderer, location and navigation device; not served by the registry). */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;
    public static final int STATUS_LOCFAIL = 4;
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_POLYGON = 1;
    public static final int TYPE_AMAPPOI = 2;
    public static final int TYPE_DISTRICT = 3;

    private final String fenceId;
    private final String customId;
    private final List<List<DPoint>> pointList;

    GeoFence(String fenceId, String customId, List<List<DPoint>> pointList) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.pointList = pointList;
    }

    public String getFenceId() {
        return fenceId;
    }

    /**
     * Always TYPE_POLYGON in this stub, which builds only polygon fences; the SDK returns the kind
     * each fence was added as.
     */
    public int getType() {
        return TYPE_POLYGON;
    }

    /** The middle of the points' extent. */
    public DPoint getCenter() {
        double s = 90, n = -90, w = 180, e = -180;
        for (DPoint p : pointList.get(0)) {
            s = Math.min(s, p.getLatitude());
            n = Math.max(n, p.getLatitude());
            w = Math.min(w, p.getLongitude());
            e = Math.max(e, p.getLongitude());
        }
        return new DPoint((s + n) / 2, (w + e) / 2);
    }

    /** Metres from the centre to the farthest point. */
    public float getRadius() {
        DPoint c = getCenter();
        float max = 0;
        float[] d = new float[1];
        for (DPoint p : pointList.get(0)) {
            android.location.Location.distanceBetween(c.getLatitude(), c.getLongitude(), p.getLatitude(), p.getLongitude(), d);
            max = Math.max(max, d[0]);
        }
        return max;
    }

    public List<List<DPoint>> getPointList() {
        return pointList;
    }

    String getCustomId() {
        return customId;
    }

    /** Ray casting over the polygon's edges. */
    boolean contains(double lat, double lng) {
        List<DPoint> pts = pointList.get(0);
        boolean in = false;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            DPoint a = pts.get(i), b = pts.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                    && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                in = !in;
            }
        }
        return in;
    }
}
