/* Stand-in for the AMap SDK (map renderer, location and navigation device; not served by the registry). */
package com.amap.api.location;

import android.location.Location;

/** A fix, or with a non-zero error code the reason there is none. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(Location fix) {
        super(fix);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
