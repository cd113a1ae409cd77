/* Stand-in for the AMap SDK (map renderer, location and navigation device; not served by the registry). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, 0);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(null, null, amount);
    }
}
