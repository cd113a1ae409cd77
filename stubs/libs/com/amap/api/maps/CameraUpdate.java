/* Stand-in for the AMap SDK (map renderer, location and navigation device; not served by the registry). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;
    final float zoomBy;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, float zoomBy) {
        this.position = position;
        this.bounds = bounds;
        this.zoomBy = zoomBy;
    }
}
