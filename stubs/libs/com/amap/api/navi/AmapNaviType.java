/* Stand-in for the AMap SDK (map renderer, location and navigation device; not served by the registry). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
