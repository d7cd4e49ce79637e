package com.selbevia.sdkalemu.misc;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client of RetrofitFactory.createRetrofit(Activity, String): the same timeouts and basic-auth
 * interceptor as createRetrofit(String).
 */
public final class HttpClientFactory {

    public static OkHttpClient createClient(Activity activity, String user, String password, String url) {
        TimeUnit unit = TimeUnit.MINUTES;
        return new OkHttpClient.Builder().connectTimeout(10L, unit).readTimeout(10L, unit).writeTimeout(10L, unit)
                .addInterceptor(new AuthInterceptor(user, password)).build();
    }
}
