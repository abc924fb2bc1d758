package com.teltanix.slendertone.api;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.utility.SecurityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * OkHttp interceptor that adds the request signature and Basic authorization headers
 */
public class AuthenticationInterceptor implements okhttp3.Interceptor {
    /**
     * putAvatar sets this header itself, so intercept leaves those requests unsigned.
     */
    public static final String APP_SIGNATURE_HEADER_KEY = "X-Slendertone-Sig";

    private Context context;

    public AuthenticationInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Creates a "X-Slendertone-Sig" header value from the given signature.
     *
     * @param signature - pre hashed signature.
     *
     * @return The hashed signature or an empty String.
     */
    public static String createAuthHeader(String signature) {
        // The result is "mobile_app_1:" followed by the lowercase SHA-1 of signature plus a fixed
        // suffix, which is 40 hex characters. An empty signature gives "". A hashing failure still
        // gives "mobile_app_1:" with nothing after it.
        String str = "";

        if (!TextUtils.isEmpty(signature)) {
            final String validFormatStr = "%s%s";
            // The suffix is kept Base64-encoded and decoded on every call.
            byte[] buf = "Sng1dER4VTQ0Vg==".getBytes(StandardCharsets.UTF_8);
            String decodedHash = new String(Base64.decode(buf, Base64.DEFAULT), StandardCharsets.UTF_8);
            String validationStr = String.format(validFormatStr, signature, decodedHash);

            String validatedSignature;
            try {
                validatedSignature = SecurityUtils.shaOne(validationStr).toLowerCase();
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                validatedSignature = "";
                Timber.w(e, "Unable to create auth header");
            }

            final String authStrFormat = "%s:%s";
            final String mobileAppKey = "mobile_app_1";

            str = String.format(authStrFormat, mobileAppKey, validatedSignature);
        }
        return str;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // Sign our request if it has not been signed
        if (chain.request().headers().get(APP_SIGNATURE_HEADER_KEY) == null) {
            builder.addHeader(APP_SIGNATURE_HEADER_KEY, performSigning(chain));
        }

        // With no default account the header value is "", and the request is still sent.
        if (getContext() != null) {
            builder.addHeader(BaseApiClient.HTTP_AUTHORIZATION, getBasicHttpAuthHeaderField(getContext()));
        }

        Request request = builder.build();
        return chain.proceed(request);
    }

    /**
     * Sign a request using X-Slendertone-Sig
     *
     * @param chain - the request
     *
     * @return the signature as a String
     */
    private String performSigning(Chain chain) {
        String signature = "";

        String signatureStr = "";
        // GET and DELETE sign the encoded path, base path included: a GET to the profile endpoint
        // signs "/v5/profile/". PUT and POST sign the body text. Other methods get an empty header
        // value.
        String method = chain.request().method();
        switch (method) {
            case BaseApiClient.HTTP_REQUEST_TYPE_GET:
            case BaseApiClient.HTTP_REQUEST_TYPE_DELETE:
                signatureStr = chain.request().url().encodedPath();
                break;

            case BaseApiClient.HTTP_REQUEST_TYPE_PUT:
            case BaseApiClient.HTTP_REQUEST_TYPE_POST:
                // Null when the body cannot be read. TextUtils.isEmpty treats null as empty, so no
                // signature is made.
                signatureStr = BaseApiClient.bodyToString(chain.request());
                break;

            default:
                Timber.w("Unsupported Request Type for Signing");
                break;
        }

        if (!TextUtils.isEmpty(signatureStr)) {
            try {
                // The text is hashed twice: once here, then again with the suffix in
                // createAuthHeader.
                signatureStr = SecurityUtils.shaOne(signatureStr).toLowerCase();
                signature = createAuthHeader(signatureStr);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                signature = "";
                Timber.w(e, "Unable to sign request");
            }
        }
        return signature;
    }

    /**
     * Creates the correct "Authorization:" header for Basic Http authentication
     *
     * @param context the method caller
     *
     * @return The header as a string. If it fails returns an empty string.
     */
    private String getBasicHttpAuthHeaderField(Context context) {
        String basicString = "";
        try {
            final Account defaultAccount = AccountHelper.getDefaultAccount(context);
            if (defaultAccount != null) {
                // Basic credentials are "name:password" in Base64. NO_WRAP keeps the value on one
                // line, because a header value cannot contain a newline.
                String sourceString = String.format("%s:%s", defaultAccount.name, AccountHelper.getPasswordFromAccount(context, defaultAccount));
                basicString = Base64.encodeToString(sourceString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                basicString = String.format(BaseApiClient.HTTP_BASIC_AUTH_FORMAT, basicString);
            }
        } catch (SecurityException e) {
            // Only a SecurityException is caught. It leaves the header value as "".
            Timber.e(Log.getStackTraceString(e));
        }
        return basicString;
    }

    /**
     * Gets the current context
     *
     * @return the current context or null it is not valid
     */
    public Context getContext() {
        return context;
    }

    /**
     * Sets the current context
     *
     * @param context The valid context
     */
    public void setContext(Context context) {
        this.context = context;
    }

}
