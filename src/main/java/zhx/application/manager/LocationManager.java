/*
 * Requests one address-level fix from the AMap location client and stores the resulting city name
 * in shared preferences for other code to read.
 */
package zhx.application.manager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import zhx.application.global.MyApplication;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;

/**
 * 定位当前城市，保存为 locationCityName(去掉"市")
 */
public class LocationManager {
    /**
     * Created eagerly when the class loads, giving one instance for the process.
     */
    private static final LocationManager sInstance = new LocationManager();
    private AMapLocationClient mLocationClient;

    public static LocationManager getInstance() {
        return sInstance;
    }

    public void initLocation() {
        // Each call builds a new client; with once-location set, the listener gets a single result
        // per start.
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(location -> {
            String city = location.getCity();
            if (!TextUtils.isEmpty(city)) {
                if (city.contains("市")) {
                    // Drops the last character, so 上海市 becomes 上海; an empty city leaves the saved
                    // value unchanged.
                    city = city.substring(0, city.length() - 1);
                }
                SharedPrefUtils.putString("locationCityName", city);
            }
        });
        mLocationClient.startLocation();
    }
}
