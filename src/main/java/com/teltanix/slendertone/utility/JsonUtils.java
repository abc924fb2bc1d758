/*
 * Reads a raw resource into a UTF-8 string, returning an empty string for a null context, a zero
 * resource id, or a read failure.
 */
package com.teltanix.slendertone.utility;

import android.content.Context;
import android.util.Log;

import androidx.annotation.RawRes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

@SuppressWarnings("PMD.UtilityClassWithoutPrivateConstructor")
public final class JsonUtils {
    private JsonUtils() {

    }

    public static String loadRawJson(Context context, @RawRes int rawJson) {
        String rawJsonString = "";
        InputStream inputStream;
        if (context != null && rawJson != 0) {
            try {
                inputStream = context.getResources().openRawResource(rawJson);
                // The buffer size comes from available(), and a single read fills it before the
                // stream is closed.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                rawJsonString = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                Timber.d(Log.getStackTraceString(e));
            }
        }
        return rawJsonString;
    }
}
