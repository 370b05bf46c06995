// Stand-in for AMap's AMapLocation (com.amap.api.location): an android Location with its city (none when there
// was no permission, no fix or no address).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }
}
