/*
 * Builds one shared Retrofit service for the v5 API on the first request and stores its client and
 * Retrofit in the base class slots. Every request passes through three network interceptors in the
 * order they were added: a JSON content-type header, a rewrite of password reset URLs, and the
 * signing and authorization interceptor. Because of that order, signatures are computed over the
 * rewritten URL. reset() drops all three objects, so the next getInstance call rebuilds them with
 * the context passed at that time.
 */
package com.teltanix.slendertone.api;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SlendertoneApiClient extends BaseApiClient {

    private static final String API_CALL_PASSWORD = "password";
    private static final String API_CALL_RESET = "reset";
    private static final String API_VERSION_5 = "v5/";
    private static final String API_ENDPOINT_FORMAT = "%s%s";
    /**
     * Any request whose decoded path contains either of these segments goes through the reset URL
     * rewrite below.
     */
    private static final ArrayList<String> PASSWIRD_RESET_PATHS = new ArrayList<>();

    private static SlendertoneApiService apiService;
    /**
     * Set by getInstance before the client is built, so the rewrite interceptor can read it for
     * every request it sees.
     */
    private static String apiEndpoint;

    static {
        PASSWIRD_RESET_PATHS.add(API_CALL_PASSWORD);
        PASSWIRD_RESET_PATHS.add(API_CALL_RESET);
    }

    private static final Interceptor HEADER_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request unmodifiedRequest = chain.request();
            final Request.Builder builder = unmodifiedRequest.newBuilder();
            builder.addHeader(HTTP_CONTENT_TYPE, CONTENT_TYPE_JSON);
            return chain.proceed(builder.build());
        }
    };

    // Rebuilds password reset URLs so the e-mail address segment is URL encoded
    private static final Interceptor PASSWORD_RESET_ENCODING_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String validatedEncodedStr;

            final Request unmodifiedRequest = chain.request();
            final Request.Builder builder = unmodifiedRequest.newBuilder();

            final List<String> pathSegments = chain.request().url().pathSegments();
            if (!Collections.disjoint(PASSWIRD_RESET_PATHS, pathSegments)) {
                final int LAST_ENTRY = 2;
                final String emailAddress = pathSegments.get(pathSegments.size() - LAST_ENTRY);
                try {
                    validatedEncodedStr = URLEncoder.encode(emailAddress, StandardCharsets.UTF_8.name());
                } catch (Exception e) {
                    validatedEncodedStr = "";
                    Timber.w(e, "Unable to encode URL");
                }

                // The URL is rebuilt from the endpoint rather than from the original request, so
                // any query string on the original is dropped.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(apiEndpoint).newBuilder();

                urlBuilder.addPathSegment(API_CALL_PASSWORD);
                urlBuilder.addPathSegment(API_CALL_RESET);
                urlBuilder.addEncodedPathSegment(validatedEncodedStr);
                // The empty encoded segment restores the trailing slash.
                urlBuilder.addEncodedPathSegment("");
                builder.url(urlBuilder.build());
            }
            return chain.proceed(builder.build());
        }
    };

    public static synchronized SlendertoneApiService getInstance(Context context) {
        if (apiService == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            setOkHttpClient(new OkHttpClient.Builder()
                    .addNetworkInterceptor(HEADER_INTERCEPTOR)
                    .addNetworkInterceptor(PASSWORD_RESET_ENCODING_INTERCEPTOR)
                    .addNetworkInterceptor(new AuthenticationInterceptor(context))
                    .build());

            // The system property overrides the default base, and appending v5/ keeps the trailing
            // slash that Retrofit requires of a base URL.
            apiEndpoint = String.format(API_ENDPOINT_FORMAT, System.getProperty("app.api.endpoint", "https://api.toning-app.example/"), API_VERSION_5);
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(apiEndpoint)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .addCallAdapterFactory(new ObserveOnMainCallAdapterFactory(AndroidSchedulers.mainThread()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            setRetrofit(retrofit);

            apiService = retrofit.create(SlendertoneApiService.class);
        }
        return apiService;
    }

    public static void reset() {
        apiService = null;
        setRetrofit(null);
        setOkHttpClient(null);
    }
}
