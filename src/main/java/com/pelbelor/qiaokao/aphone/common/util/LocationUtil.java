/*
 * Keeps static state: at most one running client and one shared option object. setOption changes
 * the option that the next startLocation hands to its new client. startLocation always stops and
 * destroys any earlier client first. The no-argument start saves the first result to preferences
 * and then stops itself.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;

/**
 * One AMap location client for the app: set the mode, start, stop, and turn a fix into a
 * LocationInfo (kept under KEY_LOCATION_INFO by saveLocation).
 */
public final class LocationUtil {
    public static final String KEY_LOCATION_INFO = "KEY_LOCATION_INFO";
    /**
     * Null while no location is running; each startLocation replaces it.
     */
    private static AMapLocationClient client;
    /**
     * Mutated by setOption and handed to a client only in startLocation.
     */
    private static final AMapLocationClientOption option = new AMapLocationClientOption();

    private LocationUtil() {
    }

    public static void setOption(AMapLocationClientOption.AMapLocationMode mode, boolean needAddress) {
        option.setLocationMode(mode);
        option.setNeedAddress(needAddress);
    }

    public static void startLocation(AMapLocationListener listener) {
        // Stopping first means the earlier listener gets no more results.
        stopLocation();
        client = new AMapLocationClient(BaseApplication.get());
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    /** Locates in the background and keeps the place found (the welcome screen's call). */
    public static void startLocation() {
        // The first callback saves whatever arrives, including a failed fix, whose error code is
        // kept in the LocationInfo, and then stops the client.
        startLocation(location -> {
            saveLocation(location);
            stopLocation();
        });
    }

    public static void stopLocation() {
        if (client != null) {
            // Stop, then destroy, then null; the null turns later stopLocation calls into no-ops.
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    /**
     * Only the error code and region fields are copied; coordinates are not kept.
     */
    public static LocationInfo toLocationInfo(AMapLocation location) {
        LocationInfo info = new LocationInfo();
        info.errorCode = location.getErrorCode();
        info.province = location.getProvince();
        info.city = location.getCity();
        info.cityCode = location.getCityCode();
        info.district = location.getDistrict();
        info.adCode = location.getAdCode();
        return info;
    }

    public static void saveLocation(AMapLocation location) {
        // Each save overwrites the LocationInfo stored under KEY_LOCATION_INFO.
        PrefsUtil.putObject(BaseApplication.get(), KEY_LOCATION_INFO, toLocationInfo(location));
    }
}
