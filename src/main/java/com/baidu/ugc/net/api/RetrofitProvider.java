/*
 * Lazily builds and caches one Retrofit instance on first request. It is backed by an OkHttp
 * client with RequestInterceptor, a disk cache and 30-second timeouts, and uses Gson conversion
 * with RxJava call adapters.
 */
package com.baidu.ugc.net.api;

import com.baidu.ugc.MyApplication;
import com.baidu.ugc.net.UrlConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            File cacheFile = new File(MyApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "httpcache");
            // The cache holds 50 * 1024 * 1024 = 52,428,800 bytes in the app files directory under
            // "httpcache".
            Cache cache = new Cache(cacheFile, 50 * 1024 * 1024);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor())
                    .cache(cache)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The base URL is read only when the instance is first built; later calls return the
            // same instance with that URL.
            String baseUrl = UrlConfig.getBaseUrl();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)//基地址
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
