package com.teltanix.slendertone.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import timber.log.Timber;

@SuppressWarnings("PMD.UtilityClassWithoutPrivateConstructor")
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The request codes must stay distinct, because onActivityResult tells the results apart by
     * them.
     */
    public static final int REQUEST_OPEN_CAMERA = 2;
    public static final int REQUEST_OPEN_GALLERY = 1;
    public static final int REQUEST_CROP = 3;

    public static final String FILE_EXTENSION_JPG = ".jpg";
    public static final String TYPE_IMAGE = "image/*";
    public static final String BUNDLE_KEY_DATA = "data";

    private static final String IMAGE_DIRECTORY = "images";
    private static final int JPG_QUALITY = 90;

    private static final int DEGREES_90 = 90;
    private static final int DEGREES_180 = 180;
    private static final int DEGREES_270 = 270;

    /**
     * This method will store the passed in image with the passed in fileName and return the path to the image.
     *
     * @param context  {@link Context}
     * @param fileName The name of the file to store, this needs to be a JPG
     * @param bitmap   The bitmap image to store
     * @throws SecurityException Only thrown if there is a saving issue.
     * @return Absolute path to the stored image.
     */
    public static String storeImageToInternal(Context context, String fileName, Bitmap bitmap) throws SecurityException {
        // getDir creates the private directory if it is missing. Android prefixes its name with
        // "app_".
        File mediaStorageDir = context.getDir(IMAGE_DIRECTORY, Context.MODE_PRIVATE);
        File imageFile = new File(mediaStorageDir, fileName);

        // Failure returns an empty string, never null.
        return writeImageToPath(bitmap, imageFile) ? imageFile.getAbsolutePath() : "";
    }

    public static String storeImage(Context context, String filePath, Bitmap bitmap) throws SecurityException {
        // The path is resolved under getFilesDir, not under the images directory used by
        // storeImageToInternal.
        File imageFile = new File(context.getFilesDir(), filePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }

        return writeImageToPath(bitmap, imageFile) ? imageFile.getAbsolutePath() : "";
    }

    public static boolean writeImageToPath(Bitmap bitmap, File imageFile) throws SecurityException {
        boolean result = false;
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(imageFile, false);
            // The output is always JPEG at quality 90, whatever the file name says. The return
            // value of compress becomes the result, so false also means the encoding failed.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, outStream);
        } catch (SecurityException w) {
            Timber.w(w, "Unable to save image");
            // A SecurityException is wrapped and rethrown. Any other exception only logs and
            // returns false.
            throw new SecurityException(w);
        } catch (Exception e) {
            Timber.w(e, "Unable to save image");
        } finally {
            // The stream is closed on every path. A close failure is logged but does not change
            // the result.
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Timber.w(e, "Unable to save image");
                }
            }
        }
        return result;
    }

    /**
     * With given imagePath, will view image using included plugin.
     *
     * @param activity  The current activity.
     * @param imagePath The path to the image to view.
     */
    public static void viewImage(Activity activity, String imagePath) {
        try {
            Intent view = new Intent();
            view.setAction(android.content.Intent.ACTION_VIEW);
            // The read grant lets the viewer app open the content URI.
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the FileProvider declared in the manifest. A path outside
            // its configured roots throws, and the catch below only logs that.
            Uri imageUri = FileProvider.getUriForFile(activity, "com.teltanix.slendertone.provider", new File(imagePath));
            if (null != imageUri) {
                view.setDataAndType(imageUri, TYPE_IMAGE);
                activity.startActivity(view);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Opens up the photo gallery to pick an existing photo.
     *
     * @param activity    {@link Activity}
     * @param requestCode The request code for the photo gallery request.
     * @param title       The title of the window asking for the photo gallery pick.
     * @throws SecurityException Only thrown if there was a security issue.
     */
    public static void openPhotoGallery(Activity activity, int requestCode, String title) throws SecurityException {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType(TYPE_IMAGE);
        // The picked image comes back in onActivityResult under requestCode.
        activity.startActivityForResult(Intent.createChooser(galleryIntent, title), requestCode);
    }

    /**
     * This method will take a photo.
     *
     * @param activity    {@link Activity}
     * @param requestCode The request code for when taking a photo.
     * @throws SecurityException Only thrown if there was a security issue.
     */
    public static void takePhoto(Activity activity, int requestCode) throws SecurityException {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity is null when no camera app is installed. Starting the intent anyway
        // would throw ActivityNotFoundException.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(cameraIntent, requestCode);
        } else {
            Timber.e("No Package Available to Take Photo");
        }
    }

    /**
     * This method will take the given imagePath and asynchronously load the bitmap to the given ImageView.
     *
     * @param imageView            The imageView to set the loaded bitmap to.
     * @param imagePath            The imagePath to try and load.
     * @param bitmapLoadedCallback The callback that is called when the bitmap has been loaded.
     */
    public static void setImageFromFile(final ImageView imageView, final String imagePath, final BitmapLoadedCallback bitmapLoadedCallback) {
        if (null != imageView && !TextUtils.isEmpty(imagePath)) {
            // Posting keeps AsyncTask.execute on the UI thread, where it must be called. It also
            // lets already queued work run first; createScaledBitmap divides by the view's width
            // and height.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(imageView, bitmapLoadedCallback);
                    bitmapLoadTask.execute(imagePath);
                }
            });
        }
    }

    /**
     * This method will take the given imagePath and asynchronously load the bitmap to the given ImageView.
     *
     * @param imageView            The imageView to set the loaded bitmap to.
     * @param imagePath            The imagePath as a Uri to try and load.
     * @param bitmapLoadedCallback The callback that is called when the bitmap has been loaded.
     */
    public static void setImageFromFile(ImageView imageView, Uri imagePath, final BitmapLoadedCallback bitmapLoadedCallback) {
        // Resolves the Uri to a file path through DiskUtils and defers to the String overload.
        setImageFromFile(imageView, DiskUtils.getRealPathFromUri(imageView.getContext(), imagePath), bitmapLoadedCallback);
    }

    /**
     * This method will create a scaled bitmap of the passed in image to the passed in imageView and return
     * this bitmap.
     *
     * @param imageView The imageView to fit to.
     * @param imagePath The imagePath of the file to create the scaled bitmap from.
     * @return A scaled bitmap or null if one was not created.
     */
    @SuppressWarnings("PMD.NullAssignment")
    public static Bitmap createScaledBitmap(ImageView imageView, String imagePath) {
        Bitmap bitmap = null;
        int destWidth = imageView.getWidth();
        int destHeight = imageView.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass reads only the image dimensions and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;

        // If the path is not decodable as given, it is treated as a Uri string and resolved to a
        // real path.
        if (bmOptions.outWidth <= 0 || bmOptions.outHeight <= 0) {
            BitmapFactory.decodeFile(DiskUtils.getRealPathFromUri(imageView.getContext(), Uri.parse(imagePath)), bmOptions);

            photoWidth = bmOptions.outWidth;
            photoHeight = bmOptions.outHeight;
        }

        try {
            // Integer division: a 4000x3000 photo into a 1000x1000 view gives min(4, 3) = 3. The
            // decoder rounds inSampleSize down to a power of two, so 2 is used, and values below 1
            // act as 1. A view of width or height 0 throws ArithmeticException, which the catch
            // turns into a null result.
            int scaleFactor = Math.min(photoWidth / destWidth, photoHeight / destHeight);

            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;

            bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
            // Retries the full decode through the Uri-resolved path.
            if (null == bitmap) {
                bitmap = BitmapFactory.decodeFile(DiskUtils.getRealPathFromUri(imageView.getContext(), Uri.parse(imagePath)), bmOptions);
            }
        } catch (Exception e) {
            Timber.d(Log.getStackTraceString(e));
        }

        return bitmap;
    }

    /**
     * Will rotate the given bitmap bm.
     *
     * @param bm      The bitmap to rotate.
     * @param degrees The number of degrees to rotate.
     * @return The rotated bitmap.
     */
    public static Bitmap rotateImage(Bitmap bm, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels. The source bitmap is not recycled, and the result
        // may be the source itself when no change is needed.
        Bitmap outBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return outBitmap;
    }

    /**
     * This method will read the exif information of the image and get the correct orientation to rotate it.
     *
     * @param imagePath The path to the image bitmap.
     * @return The orientation to rotate by.
     */
    @SuppressWarnings("PMD.NullAssignment")
    public static int getImageOrientation(String imagePath) {
        File file = new File(imagePath);
        ExifInterface exif = null;
        // 0 is returned when the file cannot be read or carries no orientation tag.
        int orientation = 0;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            Timber.e(Log.getStackTraceString(e));
        }
        if (null != exif) {

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // Only the three pure rotations map to degrees. Normal and mirrored orientations all
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = DEGREES_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = DEGREES_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = DEGREES_270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    orientation = 0;
                    break;
            }
        }

        return orientation;
    }

    /**
     * This method will round the edges of the given bitmap by the given corner radius.
     *
     * @param resources    App Resources.
     * @param bitmapSource The bitmap that needs to have corners rounded.
     * @param radius       The radius of the corners in pixels.
     * @return Drawable rounded bitmap.
     */
    public static Drawable roundBitmapCorners(Resources resources, Bitmap bitmapSource, float radius) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmapSource);
        roundedBitmapDrawable.setCornerRadius(radius);
        return roundedBitmapDrawable;
    }

    /**
     * Class to asynchronously load a bitmap.
     */
    public static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * A weak reference lets the view be collected while the decode runs.
         */
        private WeakReference<ImageView> imageViewWeakReference;
        private BitmapLoadedCallback bitmapLoadedCallback;

        public BitmapLoadTask(ImageView imageView, BitmapLoadedCallback bitmapLoadedCallback) {
            imageViewWeakReference = new WeakReference<ImageView>(imageView);
            this.bitmapLoadedCallback = bitmapLoadedCallback;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bm = null;
            ImageView imageView = null != imageViewWeakReference ? imageViewWeakReference.get() : null;
            if (strings != null && strings.length >= 1 && null != imageView) {
                // This runs on the background thread and reads the view's size there.
                bm = createScaledBitmap(imageView, strings[0]);
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // This runs on the UI thread. The callback gets null when decoding failed, and the
            // bitmap is not set on the view here.
            if (null != bitmapLoadedCallback) {
                bitmapLoadedCallback.onComplete(bm);
            }
        }
    }

    /**
     * Callback interface for when a bitmap has been loaded.
     */
    public interface BitmapLoadedCallback {
        /**
         * The bitmap may be null if loading failed.
         */
        void onComplete(Bitmap bitmap);
    }

}
