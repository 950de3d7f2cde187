/*
 * Reads the device position from the system LocationManager and turns it into a
 * "latitude,longitude" string or a Geocoder address line. setlntlat registers one shared listener
 * for updates on every enabled provider and stores a single static callback, which every later
 * update receives. getLastlatlng and getLastPahtname need no earlier call, because each takes the
 * newest last-known fix across enabled providers every time it runs.
 */
package com.dravevel.android.helps_gdmap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import z.com.basic.Log;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 定位：位置来自系统的 LocationManager（最近一次定位），地址来自 Geocoder。
 */
public class HelpMaps {
    /**
     * Only one callback is held: each call to setlntlat replaces it, and passing null stops the
     * notifications while leaving the listener registered.
     */
    private static CompleteFuncData back;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (back != null) {
                // Reports the newest last-known fix over all providers rather than the Location
                // passed in, so the value matches what getLastlatlng returns right afterwards.
                back.success(getLastlatlng());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private static LocationManager manager() {
        return (LocationManager) InitMainApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** 开始定位，每次定位后调用 callback（可为 null） */
    public static void setlntlat(String city, CompleteFuncData callback) {
        back = callback;
        try {
            for (String provider : manager().getProviders(true)) {
                // Asks for updates no more often than every 60000 ms and only after at least 10 m
                // of movement, delivered on the main looper.
                manager().requestLocationUpdates(provider, 60000, 10, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e("没有定位权限");
        }
    }

    private static Location lastLocation() {
        Location last = null;
        try {
            for (String provider : manager().getProviders(true)) {
                Location location = manager().getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp; given a GPS fix at time 100 and a
                // network fix at time 200, the network fix wins.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // If the permission check fails partway through, any fix found before the exception is
            // still returned.
            Log.e("没有定位权限");
        }
        return last;
    }

    /** "纬度,经度"，没有定位时为 "0.0,0.0" */
    public static String getLastlatlng() {
        Location last = lastLocation();
        // The coordinates are joined with Double's default text form, so 30.5 and 104.0 give
        // "30.5,104.0".
        return last == null ? "0.0,0.0" : last.getLatitude() + "," + last.getLongitude();
    }

    /** 当前位置的地址，没有定位或解析不出时为 "" */
    public static String getLastPahtname() {
        Location last = lastLocation();
        if (last == null) {
            return "";
        }
        try {
            // Asks for a single address and uses its first address line; the lookup runs
            // synchronously on the caller's thread.
            List<Address> addresses = new Geocoder(InitMainApplication.getContext())
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? "" : addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            Log.e("地址解析失败：" + e);
            return "";
        }
    }
}
