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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {

    private static int version = 1, counter;

    private static char tableWidth = '\u0003';

    private static char[] cipherTable = {};

    public static Retrofit createRetrofit(String URL) {

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson));

        okhttp3.CertificatePinner pinner = new okhttp3.CertificatePinner.Builder().add("", "").build();

        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(10L, unit).readTimeout(10L, unit).writeTimeout(10L, unit).certificatePinner(pinner);

        Object[] out = new Object[1];
        decode(7 + View.resolveSize(0, 0), (byte) (122 + TextUtils.indexOf("", "", 0, 0)), "", out);
        String user = ((String) out[0]).intern();
        Object[] out2 = new Object[1];
        decode(9 - TextUtils.indexOf("", '0'), (byte) (88 + ExpandableListView.getPackedPositionChild(0L)), "", out2);
        String password = ((String) out2[0]).intern();

        Retrofit retrofit = retrofitBuilder.client(clientBuilder.addInterceptor(new AuthInterceptor(user, password)).hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }).build()).build();
        int next = counter + 45;
        version = next % 128;

        return retrofit;
    }

    public static Retrofit createRetrofit(Activity activity, String URL) {

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson));

        Object[] out = new Object[1];
        decode(7 + View.combineMeasuredStates(0, 0), (byte) (122 + (ViewConfiguration.getEdgeSlop() >> 16)), "", out);
        String user = ((String) out[0]).intern();
        int size = 10 - View.resolveSizeAndState(0, 0, 0);
        float length = PointF.length(0, 0);
        Object[] out2 = new Object[1];
        decode(size, (byte) (87 + (length > 0 ? 1 : (length == 0 ? 0 : -1))), "", out2);
        String password = ((String) out2[0]).intern();

        Retrofit retrofit = retrofitBuilder.client(HttpClientFactory.createClient(activity, user, password, URL)).build();
        int next = counter + 5;
        version = next % 128;
        return retrofit;
    }

    public static boolean isHttps(String url) {

        if (url.substring(0, 5).compareTo("https") == 0) {
            int next = version + 15;
            counter = next % 128;
            return true;
        }
        int next = version + 19;
        counter = next % 128;
        return false;
    }

    // Decodes a string by substituting character pairs through the square table, then XORing with 0x359a
    private static void decode(int length, byte shift, String source, Object[] out) {
        char[] chars = source != null ? source.toCharArray() : null;
        String decoded;
        synchronized (PairCipherState.lock) {
            char[] table = cipherTable;
            char width = tableWidth;
            char[] result = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                result[pairLength] = (char) (chars[pairLength] - shift);
            } else {
                pairLength = length;
            }
            if (pairLength > 1) {
                PairCipherState.index = 0;
                while (true) {
                    int index = PairCipherState.index;
                    if (index >= pairLength) {
                        break;
                    }
                    PairCipherState.first = chars[index];
                    PairCipherState.second = chars[PairCipherState.index + 1];
                    if (PairCipherState.first == PairCipherState.second) {
                        result[PairCipherState.index] = (char) (PairCipherState.first - shift);
                        result[PairCipherState.index + 1] = (char) (PairCipherState.second - shift);
                    } else {
                        PairCipherState.firstRow = PairCipherState.first / width;
                        PairCipherState.firstColumn = PairCipherState.first % width;
                        PairCipherState.secondRow = PairCipherState.second / width;
                        PairCipherState.secondColumn = PairCipherState.second % width;
                        if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                            PairCipherState.firstRow = (PairCipherState.firstRow
                                    + width - 1) % width;
                            PairCipherState.secondRow = (PairCipherState.secondRow + width - 1) % width;
                            int first = PairCipherState.firstRow * width
                                    + PairCipherState.firstColumn;
                            int second = PairCipherState.secondRow * width + PairCipherState.secondColumn;
                            int position = PairCipherState.index;
                            result[position] = table[first];
                            result[position + 1] = table[second];
                        } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                            PairCipherState.firstColumn = (PairCipherState.firstColumn
                                    + width - 1) % width;
                            PairCipherState.secondColumn = (PairCipherState.secondColumn + width
                                    - 1) % width;
                            int first = PairCipherState.firstRow * width
                                    + PairCipherState.firstColumn;
                            int second = PairCipherState.secondRow * width + PairCipherState.secondColumn;
                            int position = PairCipherState.index;
                            result[position] = table[first];
                            result[position + 1] = table[second];
                        } else {
                            int first = PairCipherState.firstRow * width
                                    + PairCipherState.secondColumn;
                            int second = PairCipherState.secondRow * width
                                    + PairCipherState.firstColumn;
                            int position = PairCipherState.index;
                            result[position] = table[first];
                            result[position + 1] = table[second];
                        }
                    }
                    PairCipherState.index += 2;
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
