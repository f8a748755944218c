package com.pelbelor.qiaokao.aphone.common.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;

/**
 * One AMap location client for the app: the mode is set first, then a location is asked for; the
 * last place found is kept in the preferences under KEY_LOCATION_INFO.
 */
public final class LocationUtil {

    public static final String KEY_LOCATION_INFO = "KEY_LOCATION_INFO";

    private static AMapLocationClient client;
    private static final AMapLocationClientOption option = new AMapLocationClientOption();

    private LocationUtil() {
    }

    /** once: stop after the first location. */
    public static void setOption(AMapLocationClientOption.AMapLocationMode mode, boolean once) {
        option.setLocationMode(mode);
        option.setOnceLocation(once);
    }

    public static void setLocationMode(AMapLocationClientOption.AMapLocationMode mode, boolean once) {
        setOption(mode, once);
    }

    public static synchronized void startLocation(AMapLocationListener listener) {
        stopLocation();
        try {
            client = new AMapLocationClient(App.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    public static void requestLocation(AMapLocationListener listener) {
        startLocation(listener);
    }

    /** Locates once in the background and keeps the place found. */
    public static void startLocation() {
        startLocation(location -> {
            saveLocation(location);
            stopLocation();
        });
    }

    public static synchronized void stopLocation() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    public static void saveLocation(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            PrefsUtil.putObject(App.getContext(), KEY_LOCATION_INFO, toLocationInfo(location));
        }
    }

    public static LocationInfo toLocationInfo(AMapLocation location) {
        LocationInfo info = new LocationInfo();
        if (location == null) {
            info.errorCode = -1;
            return info;
        }
        info.errorCode = location.getErrorCode();
        info.province = location.getProvince();
        info.city = location.getCity();
        info.cityCode = location.getCityCode();
        info.district = location.getDistrict();
        info.adCode = location.getAdCode();
        return info;
    }
}
