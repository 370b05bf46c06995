// Stand-in for AMap's AMapLocation (com.amap.api.location): an android Location with its city and an error code
// (0 = located).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city;
    int errorCode;
    String errorInfo = "success";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
