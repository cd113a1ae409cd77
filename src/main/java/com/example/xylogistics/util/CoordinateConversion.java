package com.example.xylogistics.util;

/**
 * Map coordinate helpers. Both points must be in the same coordinate system (the shop's and the
 * device's positions both come from the map service).
 */
public class CoordinateConversion {

    private static final double EARTH_RADIUS = 6378137.0;

    //两点间的球面距离(米)，参数依次为 纬度1, 经度1, 纬度2, 经度2
    public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
