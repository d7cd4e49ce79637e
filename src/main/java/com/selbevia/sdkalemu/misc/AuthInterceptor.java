package com.selbevia.sdkalemu.misc;

import java.io.IOException;

import okhttp3.c0_2;

public final class AuthInterceptor implements okhttp3.u_2 {

    private String credentials;

    public AuthInterceptor(String user, String password) {
        this.credentials = okhttp3.m_2.a(user, password);
    }

    @Override
    public final c0_2 intercept(okhttp3.u_2.a_2 chain) throws IOException {
        return chain.c(chain.request().g().d("Authorization", credentials).b());
    }

}
