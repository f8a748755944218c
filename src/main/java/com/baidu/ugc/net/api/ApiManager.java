/*
 * Hands out one shared ApiService that is built from RetrofitProvider's Retrofit and wrapped by a
 * CallTracker proxy, so each Call it returns is recorded under the caller's class name.
 */
package com.baidu.ugc.net.api;

import android.text.TextUtils;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * @desc 对外暴露的api获取管理器
 */
public class ApiManager {
    private static volatile ApiManager instance = null;
    public static ArrayList<String> requestTags = new ArrayList<>();
    private CallTracker callTracker;
    private ApiService apiService;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        if (null == instance) {
            synchronized (ApiManager.class) {
                if (null == instance) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }
    /**
     * 获取apiService
     */
    public static ApiService getService() {
        return getInstance().createService();
    }


    /**
     * Built once and then reused. If either field is missing, a new tracker and a new proxy are
     * both made, while calls recorded earlier stay in the tracker's static map.
     */
    private ApiService createService() {
        if (apiService == null || callTracker == null) {
            ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
            callTracker = new CallTracker();
            this.apiService = callTracker.createProxy(apiService);
        }
        return apiService;
    }

    /**
     * 删除指定的call请求
     */
    public void cancelCall(String tag, Call call) {
        // Does nothing before the service exists or when the tag is empty. A tag such as
        // "a.Page$1" becomes "a.Page" so it matches the key the proxy recorded.
        if (callTracker != null) {
            if (!TextUtils.isEmpty(tag)) {
                if (tag.contains("$")) {//去掉内部类后缀，只保留外部类名
                    tag = tag.substring(0, tag.indexOf("$"));
                }
                callTracker.cancel(tag, call);
            }
        }
    }

}
