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
 * 定位：由系统的 LocationManager 取得位置，Geocoder 取得地址。
 */
public class HelpMaps {
    private static String lastLatlng = "0.0,0.0";
    private static String lastPathname = "";
    private static LocationListener listener;

    /** 开始定位（只开始一次），每次定位后调用 back（可为 null） */
    public static void setlntlat(String city, final CompleteFuncData back) {
        if (listener != null) {
            return;
        }
        final Context context = InitMainApplication.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lastLatlng = location.getLatitude() + "," + location.getLongitude();
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        lastPathname = addresses.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    Log.e("地址解析失败：" + e);
                }
                if (back != null) {
                    back.success(lastLatlng);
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
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 60000, 10, listener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocationChanged(last);
                }
            }
        } catch (SecurityException e) {
            Log.e("没有定位权限");
        }
    }

    /** "纬度,经度"，没有定位时为 "0.0,0.0" */
    public static String getLastlatlng() {
        return lastLatlng;
    }

    /** 当前位置的地址 */
    public static String getLastPahtname() {
        return lastPathname;
    }
}
