// Stand-in for AMap's AMapLocationClient (com.amap.api.location): reports the device's last known location
// (android LocationManager, city by Geocoder) to the listener on the main thread, once or every interval;
// without permission or fix the location has no city.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocate);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            new Thread(() -> {
                final AMapLocation location = locate();
                mHandler.post(() -> {
                    if (!mStarted) {
                        return;
                    }
                    if (mOption.onceLocation) {
                        mStarted = false;
                    } else {
                        mHandler.postDelayed(mLocate, mOption.interval);
                    }
                    if (mListener != null) {
                        mListener.onLocationChanged(location);
                    }
                });
            }).start();
        }
    };

    /**
     * This stub only reads the last stored fix of each enabled provider and never asks for a new
     * one, unlike the AMap SDK, which runs its own positioning.
     */
    private AMapLocation locate() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(new Location(""));
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                last = fix;
            }
        }
        Location gps = mOption.gpsFirst ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (gps != null) {
            last = gps;
        }
        if (last == null) {
            return new AMapLocation(new Location(""));
        }
        AMapLocation location = new AMapLocation(last);
        if (mOption.needAddress) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.city = addresses.get(0).getLocality();
                }
            } catch (Exception e) {
                // no address: the location has no city
            }
        }
        return location;
    }
}
