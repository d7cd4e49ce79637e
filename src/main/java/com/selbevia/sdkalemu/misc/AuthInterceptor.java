/*
 * Adds an HTTP Basic Authorization header, encoded once in the constructor from the user and
 * password, to every request an OkHttp client sends.
 */
package com.selbevia.sdkalemu.misc;

import java.io.IOException;

import okhttp3.Response;

public final class AuthInterceptor implements okhttp3.Interceptor {

    private String credentials;

    public AuthInterceptor(String user, String password) {
        this.credentials = okhttp3.Credentials.basic(user, password);
    }

    @Override
    public final Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }

}
