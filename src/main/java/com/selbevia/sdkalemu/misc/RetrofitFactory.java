package com.selbevia.sdkalemu.misc;

import android.app.Activity;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.x_2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {

    private static int version = 1, counter;

    private static char key2 = '\u0003';

    private static char[] values = {};

    public static Retrofit createRetrofit(String URL) {

        Gson gson = new GsonBuilder().b("yyyy-MM-dd'T'HH:mm:ss").create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson));

        okhttp3.f_2 pinner = new okhttp3.f_2.a_2().a("", "").b();

        TimeUnit unit = TimeUnit.MINUTES;
        x_2.b_2 b_2 = new x_2.b_2().e(10L, unit).g(10L, unit).i(10L, unit).d(pinner);

        Object[] out = new Object[1];
        decode(7 + View.resolveSize(0, 0), (byte) (122 + TextUtils.indexOf("", "", 0, 0)), "", out);
        String iterator = ((String) out[0]).intern();
        Object[] out2 = new Object[1];
        decode(9 - TextUtils.indexOf("", '0'), (byte) (88 + ExpandableListView.getPackedPositionChild(0L)), "", out2);
        String signature = ((String) out2[0]).intern();

        Retrofit retrofit = retrofitBuilder.client(b_2.a(new AuthInterceptor(iterator, signature)).f(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }).b()).build();
        int next = counter + 45;
        version = next % 128;
        int parity = next % 2;

        return retrofit;
    }

    public static Retrofit createRetrofit(Activity activity, String URL) {

        Gson gson = new GsonBuilder().b("yyyy-MM-dd'T'HH:mm:ss").create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson));

        Object[] out = new Object[1];
        decode(7 + View.combineMeasuredStates(0, 0), (byte) (122 + (ViewConfiguration.getEdgeSlop() >> 16)), "", out);
        String iterator = ((String) out[0]).intern();
        int size = 10 - View.resolveSizeAndState(0, 0, 0);
        float length = PointF.length(0, 0);
        Object[] out2 = new Object[1];
        decode(size, (byte) (87 + (length > 0 ? 1 : (length == 0 ? 0 : -1))), "", out2);
        String signature = ((String) out2[0]).intern();

        Retrofit retrofit = retrofitBuilder.client(getProfDEV.OnTagReceivedCallback(activity, iterator, signature, URL)).build();
        int next = counter + 5;
        version = next % 128;
        int parity = next % 2;
        return retrofit;
    }

    public static boolean isHttps(String url) {

        if (url.substring(0, 5).compareTo("https") == 0) {
            int next = version + 15;
            counter = next % 128;
            int parity = next % 2;
            return true;
        }
        int next = version + 19;
        counter = next % 128;
        int parity = next % 2;
        return false;
    }

    // Decodes a string by substituting character pairs through the square table, then XORing with 0x359a
    private static void decode(int length, byte shift, String source, Object[] out) {
        char[] chars = source != null ? source.toCharArray() : null;
        String decoded;
        synchronized (setPrioritaTipoContratto.getCounterDate) {
            char[] table = values;
            char width = key2;
            char[] result = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                result[pairLength] = (char) (chars[pairLength] - shift);
            } else {
                pairLength = length;
            }
            if (pairLength > 1) {
                setPrioritaTipoContratto.valueOf = 0;
                while (true) {
                    int index = setPrioritaTipoContratto.valueOf;
                    if (index >= pairLength) {
                        break;
                    }
                    setPrioritaTipoContratto.CounterCUC2 = chars[index];
                    setPrioritaTipoContratto.values = chars[setPrioritaTipoContratto.valueOf + 1];
                    if (setPrioritaTipoContratto.CounterCUC2 == setPrioritaTipoContratto.values) {
                        result[setPrioritaTipoContratto.valueOf] = (char) (setPrioritaTipoContratto.CounterCUC2 - shift);
                        result[setPrioritaTipoContratto.valueOf + 1] = (char) (setPrioritaTipoContratto.values - shift);
                    } else {
                        setPrioritaTipoContratto.OnTagReceivedCallback = setPrioritaTipoContratto.CounterCUC2 / width;
                        setPrioritaTipoContratto.getCounterValue = setPrioritaTipoContratto.CounterCUC2 % width;
                        setPrioritaTipoContratto.doWork = setPrioritaTipoContratto.values / width;
                        setPrioritaTipoContratto.setCounterDate = setPrioritaTipoContratto.values % width;
                        if (setPrioritaTipoContratto.getCounterValue == setPrioritaTipoContratto.setCounterDate) {
                            setPrioritaTipoContratto.OnTagReceivedCallback = (setPrioritaTipoContratto.OnTagReceivedCallback
                                    + width - 1) % width;
                            setPrioritaTipoContratto.doWork = (setPrioritaTipoContratto.doWork + width - 1) % width;
                            int first = setPrioritaTipoContratto.OnTagReceivedCallback * width
                                    + setPrioritaTipoContratto.getCounterValue;
                            int second = setPrioritaTipoContratto.doWork * width + setPrioritaTipoContratto.setCounterDate;
                            int position = setPrioritaTipoContratto.valueOf;
                            result[position] = table[first];
                            result[position + 1] = table[second];
                        } else if (setPrioritaTipoContratto.OnTagReceivedCallback == setPrioritaTipoContratto.doWork) {
                            setPrioritaTipoContratto.getCounterValue = (setPrioritaTipoContratto.getCounterValue
                                    + width - 1) % width;
                            setPrioritaTipoContratto.setCounterDate = (setPrioritaTipoContratto.setCounterDate + width
                                    - 1) % width;
                            int first = setPrioritaTipoContratto.OnTagReceivedCallback * width
                                    + setPrioritaTipoContratto.getCounterValue;
                            int second = setPrioritaTipoContratto.doWork * width + setPrioritaTipoContratto.setCounterDate;
                            int position = setPrioritaTipoContratto.valueOf;
                            result[position] = table[first];
                            result[position + 1] = table[second];
                        } else {
                            int first = setPrioritaTipoContratto.OnTagReceivedCallback * width
                                    + setPrioritaTipoContratto.setCounterDate;
                            int second = setPrioritaTipoContratto.doWork * width
                                    + setPrioritaTipoContratto.getCounterValue;
                            int position = setPrioritaTipoContratto.valueOf;
                            result[position] = table[first];
                            result[position + 1] = table[second];
                        }
                    }
                    setPrioritaTipoContratto.valueOf += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                result[i] ^= 0x359a;
            }
            decoded = new String(result);
        }
        out[0] = decoded;
    }

}
