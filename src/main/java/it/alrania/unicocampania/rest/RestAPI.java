/*
 * Builds four Retrofit service proxies that share one OkHttpClient, which logs full request and
 * response bodies. Three of the services parse JSON with Gson and the ANM one parses XML with
 * SimpleXml. All base URLs pass through baseUrl, so one system property can redirect every host to
 * a single server. Everything is created once during static initialisation, and the getters hand
 * out those same instances.
 */
package it.alrania.unicocampania.rest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.logging.HttpLoggingInterceptor;

import app.util.AppLog;

public class RestAPI {

    /**
     * All four base URLs end in '/', which Retrofit requires of a base URL. The relative paths in
     * the interfaces below are resolved against them, so 'vtv/vettori' becomes
     * .../index.php/vtv/vettori.
     */
    public static final String BASE_URL = "https://api.transit-app.example/webservices_app/index.php/";
    public static final String BASE_URL_ANM = "https://api.transit-app.example/webservices_app/index.php/anm/";
    public static final String BASE_URL_QRCODE = "https://qrcode.pass-service.example/index.php/";
    public static final String BASE_URL_CUC = "https://qr.pass-service.example/";

    // -Dunicocampania.server=http://host:port points every base URL at that one server, keeping its path
    private static String baseUrl(String url) {
        String server = System.getProperty("unicocampania.server");
        return server == null ? url : server + HttpUrl.get(url).encodedPath();
    }

    // bodies carry device ids, push tokens and card serials: they go to the app's debug log only
    private static HttpLoggingInterceptor logging =
            new HttpLoggingInterceptor(message -> AppLog.debug("RestAPI", message)).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Interceptors must be added to this builder before client is built from it, or they never
     * reach the four Retrofit instances.
     */
    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder()
                    .addInterceptor(logging);

    private static final OkHttpClient client = httpClient.build();

    /**
     * Static fields initialise in textual order, so logging and client already exist when these
     * Retrofit builders run.
     */
    private static final Retrofit retrofitUnico =
            new Retrofit.Builder()
                    .baseUrl(baseUrl(BASE_URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

    private static final Retrofit retrofitUnicoQRCode =
            new Retrofit.Builder()
                    .baseUrl(baseUrl(BASE_URL_QRCODE))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

    private static final Retrofit retrofitUnicoCUC =
            new Retrofit.Builder()
                    .baseUrl(baseUrl(BASE_URL_CUC))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

    /**
     * The ANM host answers in XML, so this instance alone uses the SimpleXml converter.
     */
    private static final Retrofit retrofitAnm =
            new Retrofit.Builder()
                    .baseUrl(baseUrl(BASE_URL_ANM))
                    .client(client)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .build();

    /**
     * Each proxy is created once at class load, so every caller of the getters below shares the
     * same instance and the same client.
     */
    private static final UnicoAPI service_unico = retrofitUnico.create(UnicoAPI.class);

    private static final UnicoQRCodeAPI service_unico_qrcode = retrofitUnicoQRCode.create(UnicoQRCodeAPI.class);

    private static final UnicoCucAPI service_unico_cuc = retrofitUnicoCUC.create(UnicoCucAPI.class);

    private static final AnmAPI service_anm = retrofitAnm.create(AnmAPI.class);

    public static AnmAPI getServiceAnm() {
        return service_anm;
    }

    public static UnicoAPI getServiceUnico() {
        return service_unico;
    }

    public static UnicoCucAPI getServiceUnicoCUC() {
        return service_unico_cuc;
    }

    public static UnicoQRCodeAPI getServiceUnicoQRCode() {
        return service_unico_qrcode;
    }

    /**
     * Most endpoints pin Accept-Language to it-IT, but tariffe takes the language as a per-call
     * header argument instead.
     */
    public interface UnicoAPI {
        @GET("vtv/offertevettori")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> offertevettori();

        @GET("vtv/vettori")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> vettori();

        @GET("vtv/comuni")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> comuni_vtv();

        @GET("vtv/validitaspaziali")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> validitaspaziali();

        @GET("vtv/contratti")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> contratti();

        @FormUrlEncoded
        @POST("tariffe/tariffa")
        Call<ApiResponse> tariffe(@Header("Accept-Language") String lang, @Field("origine") String partenza, @Field("destinazione") String arrivo);

        @GET("tariffe/comuni")
        @Headers({"Accept-Language: it-IT"})
        Call<ApiResponse> comuni();

        @GET("od/sitasud")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> od_sitasud();

        @GET("od/eavferro")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> od_eavferro();

        @GET("od/eavbus")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> od_eavbus();

        @GET("esercenti/elenco")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> esercenti();

        @GET("vtv/imei")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> imei();

        @FormUrlEncoded
        @POST("utenti/messaggi")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> messaggi(@Field("seriale") String seriale);

        @FormUrlEncoded
        @POST("utenti/associa")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> associa(@Field("seriale") String seriale, @Field("fcm_token") String token);

        /**
         * The imei argument fills the URL path segment, while info and seriale travel in the form
         * body; ticketless and tap follow the same shape on their own paths.
         */
        @FormUrlEncoded
        @POST("vtv/nfc2/{imei}")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> nfc(@Path("imei") String imei, @Field("info") String info, @Field("seriale") String seriale);

        @FormUrlEncoded
        @POST("vtv/ticketless/{imei}")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> ticketless(@Path("imei") String imei, @Field("info") String info, @Field("seriale") String seriale);

        @FormUrlEncoded
        @POST("vtv/tap/{imei}")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> tap(@Path("imei") String imei, @Field("info") String info, @Field("seriale") String seriale);
    }

    public interface UnicoQRCodeAPI {
        /**
         * Both path parameters are placed in order, so qrcode 'X' with imei 'Y' requests
         * vtv/info/X/Y.
         */
        @GET("vtv/info/{qrcode}/{imei}")
        @Headers("Accept-Language: it-IT")
        Call<ApiResponse> qrcode(@Path("qrcode") String qrcode, @Path("imei") String imei);
    }

    public interface UnicoCucAPI {
        /**
         * Each call adds the header UNICO: 1 and sends its arguments as query parameters; the int
         * test is written as decimal text, so test 0 appends test=0.
         */
        @GET("cuc.php")
        @Headers("UNICO: 1")
        Call<CucResponse> cuc(@Query("pnr") String codice_abbonamento, @Query("imei") String imei, @Query("test") int test);

        @GET("cuc-use.php")
        @Headers("UNICO: 1")
        Call<CucResponse> cucUse(@Query("pnr") String codice_abbonamento, @Query("imei") String imei, @Query("test") int test);

        /**
         * The sia response is read as a JSON array and converted to Carta[].
         */
        @GET("sia.php")
        @Headers("UNICO: 1")
        Call<Carta[]> sia(@Query("pan") String codice_abbonamento, @Query("imei") String imei);
    }

    public interface AnmAPI {
        /**
         * These responses are parsed from XML into LineeResponse and PalineResponse by the
         * SimpleXml converter.
         */
        @GET("elencolinee")
        @Headers("Accept-Language: it-IT")
        Call<LineeResponse> linee();

        @GET("elencopaline")
        @Headers("Accept-Language: it-IT")
        Call<PalineResponse> paline();
    }

}
