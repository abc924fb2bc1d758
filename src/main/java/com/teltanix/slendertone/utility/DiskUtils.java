package com.teltanix.slendertone.utility;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Static helpers for storage state, file creation, resource lookup and resolving content Uris to
 * file paths.
 */
public final class DiskUtils {
    /**
     * PNG is lossless, and Bitmap.compress ignores quality for it.
     */
    private static final int PNG_QUALITY = 90;

    private DiskUtils() {}

    @SuppressWarnings("UnusedDeclaration")
    public enum FileLocation {
        INTERNAL,
        EXTERNAL;
    }

    public static final String RAW_IDENTIFIER = "raw";
    public static final String ANDROID_RESOURCES = "android.resource://";

    /**
     * Document provider authorities, compared with Uri.getAuthority().
     */
    private static final String NS_STORAGE_EXTERNAL = "com.android.externalstorage.documents";
    private static final String NS_STORAGE_DOWNLOADS = "com.android.providers.downloads.documents";
    private static final String NS_STORAGE_MEDIA = "com.android.providers.media.documents";
    private static final String NS_STORAGE_GOOGLE_PHOTOS = "com.google.android.apps.photos.content";

    private static final String FILE = "file";
    private static final String CONTENT = "content";
    private static final String COLUMN_DATA = "_data";
    private static final String SELECTOR_ID = "_id=?";
    private static final String STORAGE_PRIMARY = "primary";
    /**
     * Base Uri that a numeric download document id is appended to.
     */
    private static final String STORAGE_DOWNLOADS = "content://downloads/public_downloads";
    public static final String STRING_IDENTIFIER = "string";
    public static final String DRAWABLE_IDENTIFIER = "drawable";
    public static final String ARRAY_IDENTIFIER = "array";
    private static final String AUDIO = "audio";
    private static final String VIDEO = "video";
    private static final String IMAGE = "image";

    /**
     * Checks if external storage is available for read and write
     *
     * @return true if writable, false if not.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * @return true if readable, false if not.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    /**
     * Create a timestamped media file in the given folder on external storage.
     */
    public static File createFile(Context context, String path, String extension) throws IOException {
        // Names use millisecond time, so two calls in the same millisecond give the same name.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        File mediaFile;
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), path);
        if (!mediaStorageDir.exists()) {
            // mkdir creates only the last directory, so the parent must already exist.
            mediaStorageDir.mkdir();
        }
        // The extension is appended as given and needs its dot, e.g. ".jpg". Only the File object
        // is made; nothing is created on disk.
        mediaFile = new File(mediaStorageDir, timeStamp + extension);
        return mediaFile;
    }

    /**
     * This stores an image file to disk within the App's files dir. If you want to store content
     * which other apps should be able to access, use the public folders with external storage.
     */
    public static void createFileFromBitmap(Context context, String bitmapName, Bitmap bitmap) {
        // Writes to the app's internal files dir and replaces any existing file with this name.
        File bmpFile = new File(context.getFilesDir(), bitmapName);
        try {
            OutputStream outputStream = new FileOutputStream(bmpFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Timber.e(e, "ExternalStorage : Error writing %s", bmpFile);
        }
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     * <p/>
     * Supports
     * External Storage, Downloads, Media, Google Photos.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        String selection = null;
        String[] selectionArgs = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg". Only the primary volume is resolved;
            // other volumes fall through to null.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if (STORAGE_PRIMARY.equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Download ids must be numeric to be resolved here; other ids give null.
                try {
                    contentUri = ContentUris.withAppendedId(Uri.parse(STORAGE_DOWNLOADS), Long.parseLong(id));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // File.pathSeparator is ":" on Android, which splits ids such as "image:42" into
                // type and row id.
                final String stringlet = File.pathSeparator;
                final String[] split = docId.split(stringlet);
                final String type = split[0];
                if (IMAGE.equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (VIDEO.equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (AUDIO.equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // An unrecognised media type leaves contentUri null for the query.
                selection = SELECTOR_ID;
                selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if (CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // For Google Photos the last path segment is returned as the path.
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();
            contentUri = uri;
            return getDataColumn(context, contentUri, selection, selectionArgs);
        } else if (FILE.equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        // Any other scheme or provider gives null.
        return null;
    }

    /**
     * Returns the _data column of the first row. It returns null for a null cursor, no rows, or
     * any exception, which is logged. The cursor is always closed.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = COLUMN_DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            Timber.e(Log.getStackTraceString(e));
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return NS_STORAGE_EXTERNAL.equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return NS_STORAGE_DOWNLOADS.equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return NS_STORAGE_MEDIA.equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    private static boolean isGooglePhotosUri(Uri uri) {
        return NS_STORAGE_GOOGLE_PHOTOS.equals(uri.getAuthority());
    }

    /**
     * Looks up a resource by name and type, such as "drawable". Returns 0 when there is no match.
     */
    public static int getResourceId(Context context, String name, String objectType) {
        return context.getResources().getIdentifier(name, objectType, context.getPackageName());
    }
}
