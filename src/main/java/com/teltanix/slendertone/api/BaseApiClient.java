/*
 * Holds the HTTP header names, content types and method names shared by the API code, along with a
 * single Gson instance. It also keeps static Retrofit and OkHttp client slots that a subclass
 * fills when it builds its client and clears on reset. Request bodies can be read back as text for
 * signing. The nested ResponseType turns a failure from an Rx call into a status category, and it
 * can decode a server error body through the stored Retrofit converter.
 */
package com.teltanix.slendertone.api;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import tapadoo.com.slendertoneblelibrary.database.RealmString;

import timber.log.Timber;

/**
 * Constants Class for all API's
 */
public abstract class BaseApiClient {
    public static final String HTTP_AUTHORIZATION = "Authorization";
    public static final String HTTP_BASIC_AUTH_FORMAT = "Basic %s";
    public static final String HTTP_ACCEPT = "Accept";
    public static final String HTTP_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HTTP_CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    public static final String CONTENT_TYPE_HTML = "text/html; charset=utf-8";
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    public static final String HTTP_USER_AGENT = "User-Agent";
    public static final String HTTP_REQUEST_TYPE_GET = "GET";
    public static final String HTTP_REQUEST_TYPE_PUT = "PUT";
    public static final String HTTP_REQUEST_TYPE_POST = "POST";
    public static final String HTTP_REQUEST_TYPE_DELETE = "DELETE";
    /**
     * Field names are mapped to snake case, so a field avatarName travels as avatar_name. Dates
     * use an ISO-style pattern with a numeric zone offset, and lists of RealmString get their own
     * adapter.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {
                                 }.getType(),
                    new RealmStringTypeAdapter())
            .setPrettyPrinting()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Only fields declared on RealmObject itself are skipped, not those on model
                    // subclasses, which keeps the base class's own fields out of the JSON.
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();
    /**
     * Both stay null until a subclass sets them and go back to null after a reset, so callers must
     * not assume they exist.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * Reads the body of a request
     *
     * @param request the request
     *
     * @return the body as a UTF-8 String, or null if it cannot be read
     */
    protected static String bodyToString(final Request request) {
        String responseStr;
        try {
            // The body is written from a rebuilt copy into an in-memory buffer. The request must
            // carry a body, because body() is dereferenced directly.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            responseStr = buffer.readUtf8();
        } catch (final IOException e) {
            Timber.w(e, "Unable read the response body");
            responseStr = null;
        }
        return responseStr;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        BaseApiClient.okHttpClient = okHttpClient;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static void setRetrofit(final Retrofit retrofit) {
        BaseApiClient.retrofit = retrofit;
    }

    public enum ResponseType {
        SUCCESS(200),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        INTERNAL_SERVER_ERROR(500),
        NOT_FOUND(404),
        NETWORK_ERROR(0),
        /**
         * NETWORK_ERROR and UNKNOWN both carry 0, so getStatusCode cannot tell them apart; compare
         * the constants instead.
         */
        UNKNOWN(0);

        private final int statusCode;

        ResponseType(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Matches by declaration position: 0 gives SUCCESS, 4 gives NOT_FOUND, and any value
         * outside 0..6 falls back to UNKNOWN.
         */
        public static ResponseType getByOrdinal(int ordinal) {
            for (ResponseType returnType : ResponseType.values()) {
                if (returnType.ordinal() == ordinal) {
                    return returnType;
                }
            }
            return UNKNOWN;
        }

        /**
         * Only HTTP errors are split by status, so 403 gives FORBIDDEN while 418 gives UNKNOWN.
         * Any IOException, such as a failed connection, counts as NETWORK_ERROR.
         */
        public static ResponseType getResponseEnum(Throwable throwable) {
            if (throwable instanceof HttpException) {
                int statusCode = ((HttpException) throwable).code();
                switch (statusCode) {
                    case 200:
                        return SUCCESS;
                    case 404:
                        return NOT_FOUND;
                    case 500:
                        return INTERNAL_SERVER_ERROR;
                    case 401:
                        return UNAUTHORIZED;
                    case 403:
                        return FORBIDDEN;
                    default:
                        return UNKNOWN;
                }
            } else if (throwable instanceof IOException) {
                return NETWORK_ERROR;
            } else {
                return UNKNOWN;
            }
        }

        public static <T> T parseError(Throwable throwable, Class<T> aClass) {
            // Throws when no client has been built yet or after a reset, because the error
            // converter comes from the stored Retrofit instance.
            if (getRetrofit() == null) {
                throw new RuntimeException("Retrofit Client is Null in" + BaseApiClient.class.getSimpleName());
            }
            T t = null;
            if (throwable != null && aClass != null) {
                if (throwable instanceof HttpException) {
                    // Uses the same converter Retrofit applies to successful bodies, so the error
                    // body is decoded with the configured converter.
                    Converter<ResponseBody, T> converter = getRetrofit().responseBodyConverter(aClass, new Annotation[0]);
                    try {
                        t = converter.convert(((HttpException) throwable).response().errorBody());
                    } catch (Exception e) {
                        Timber.e(Log.getStackTraceString(e));
                    }
                }
            }
            // Null means the throwable was not an HTTP error, an argument was null, or the error
            // body could not be converted.
            return t;
        }
    }
}
