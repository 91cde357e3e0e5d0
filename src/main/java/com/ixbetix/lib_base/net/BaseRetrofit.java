/*
 * Base for API wrappers. The constructor stores the base URL and at once builds one OkHttp client
 * and one Retrofit service from it, and getService hands out that same service. Responses are
 * parsed with Gson, and service methods may return RxJava 2 types.
 */
package com.ixbetix.lib_base.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds OkHttp and Retrofit for one base URL and keeps the service interface made from them.
 */
public abstract class BaseRetrofit<T> implements RetrofitWrapper<T> {
    private final String baseURL;
    private T service;

    public BaseRetrofit(String baseURL, Class<T> autoServiceClass) {
        this.baseURL = baseURL;
        // baseURL is assigned first because initWrapper reads it. A subclass that overrides
        // initWrapper runs it before the subclass's own fields are initialised.
        initWrapper(autoServiceClass);
    }

    @Override
    public void initWrapper(Class<T> autoServiceClass) {
        // Connect, read and write all share HttpConfig.HTTP_TIME, read as milliseconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end in "/", so baseURL must end with
        // one.
        service = new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(autoServiceClass);
    }

    public String getBaseUrl() {
        return baseURL;
    }

    @Override
    public T getService() {
        return service;
    }
}
