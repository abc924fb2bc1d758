package com.teltanix.slendertone.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.teltanix.slendertone.R;
import com.tapadoo.alerter.Alerter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps this class's permission codes to Android manifest permissions, then requests or checks them
 * for an Activity or a Fragment.
 */
public final class PermissionsUtil {

    // Define keys to be used for permission codes
    public static final int INTERNET = 1;
    public static final int BLUETOOTH = 2;
    public static final int READ_CALENDAR = 4;
    public static final int WRITE_CALENDAR = 5;
    public static final int GET_ACCOUNTS = 6;
    public static final int CAMERA = 7;
    public static final int READ_EXTERNAL_STORAGE = 8;
    public static final int WRITE_EXTERNAL_STORAGE = 9;
 /**
  * 0x10 is 16. A code is also used as the request code for a single-permission request, and as a
  * SharedPrefs key through String.valueOf, so POST_NOTIFICATIONS is stored under "16".
  */
 public static final int POST_NOTIFICATIONS = 0x10;

    //Custom codes
    public static final int REQUEST_CODE_GROUP_PERMISSION = 256;


    private PermissionsUtil() {
    }

    /**
     * Get required manifest permissions for given permission code.
     *
     * @param permissionCode
     * @return The manifest permissions required by the application for a given permissionCode
     */
    private static String[] getManifestPermission(int permissionCode) {
        // An unknown code gives null. isPermissionGranted and shouldShowPermissionRationale then
        // report false.
        switch (permissionCode) {
            case INTERNET:
                return new String[]{Manifest.permission.INTERNET};

            case BLUETOOTH:
                // On API 31 (S) and later, Bluetooth needs both CONNECT and SCAN. On Q to R it
                // needs fine location plus BLUETOOTH. Below Q it needs coarse location alone.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return new String[]{
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN
                    };
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.BLUETOOTH
                    };
                }
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

            case READ_CALENDAR:
                return new String[]{Manifest.permission.READ_CALENDAR};

            case WRITE_CALENDAR:
                return new String[]{Manifest.permission.WRITE_CALENDAR};

            case GET_ACCOUNTS:
                return new String[]{Manifest.permission.GET_ACCOUNTS};

            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};

            case READ_EXTERNAL_STORAGE:
                // From TIRAMISU on, both storage codes ask for READ_MEDIA_IMAGES instead of the
                // storage permission.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                }
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

            case WRITE_EXTERNAL_STORAGE:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                }
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

            case POST_NOTIFICATIONS:
                return new String[]{Manifest.permission.POST_NOTIFICATIONS};

            default:
                return null;
        }
    }

    /**
     * Request permission for given permission code. If more than one permission is requested, a
     * default code is utilised, the same will be returned as onRequestPermissionResult callback's
     * request code.
     *
     * @param activity
     * @param fragment
     * @param permissionCodes
     */
    private static void requestPermission(Activity activity, Fragment fragment, Integer... permissionCodes) {
        // Collects the manifest permissions of every code in the order given. Duplicates are kept.
        List<String> permissions = new ArrayList<>();
        // To fetch list of permissions of all provided codes
        for (int code : permissionCodes) {
            permissions.addAll(Arrays.asList(getManifestPermission(code)));
        }

        String[] permissionsArray;
        if (!permissions.isEmpty()) {
            permissionsArray = new String[permissions.size()];
            permissionsArray = permissions.toArray(permissionsArray);
        } else {
            // When nothing is left to request, an error alert is shown on the activity or on the
            // fragment's host, and no request is made.
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity != null ? activity : fragment.getActivity());
            Alerter.create(activityWeakReference.get()).setText(R.string.error_manifest_permission_not_found).show();
            activityWeakReference.clear();

            return;
        }

        int requestCode;
        // The count is of codes, not of manifest permissions. CAMERA alone sends 7, and BLUETOOTH
        // sends 2 even where it expands to two permissions.
        if (permissionCodes.length == 1) {
            requestCode = permissionCodes[0];
        } else {
            requestCode = REQUEST_CODE_GROUP_PERMISSION;
        }

        // The activity wins when both are set. The fragment path delivers the result to the
        // fragment's own callback.
        if (activity != null) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            ActivityCompat.requestPermissions(activityWeakReference.get(), permissionsArray, requestCode);
            activityWeakReference.clear();

        } else if (fragment != null) {
            fragment.requestPermissions(permissionsArray, requestCode);
        }
    }

    /**
     * Request permission from Activity for given array of permission codes.
     *
     * @param activity
     * @param permissionCodes
     */
    public static void requestPermission(Activity activity, Integer... permissionCodes) {
        requestPermission(activity, null, permissionCodes);
    }

    /**
     * Request permission from Fragment for given array of permission codes.
     *
     * @param fragment        Fragment
     * @param permissionCodes Required Permission code
     */
    public static void requestPermission(Fragment fragment, Integer... permissionCodes) {
        requestPermission(null, fragment, permissionCodes);
    }

    /**
     * Check whether or not permissions are granted for the given permission code.
     *
     * @param context        Context can be Application context.
     * @param permissionCode Required Permission code
     */
    public static boolean isPermissionGranted(Context context, Integer permissionCode) {
        // This is all-of. The result is true only if every mapped permission is granted, and false
        // for an unknown code.
        String[] permissionsArray = getManifestPermission(permissionCode);
        boolean isPermissionsGranted = false;

        if (permissionsArray != null) {
            for (int index = 0; index < permissionsArray.length; index++) {
                isPermissionsGranted = ContextCompat.checkSelfPermission(context, permissionsArray[index]) == PackageManager.PERMISSION_GRANTED;
                if (!isPermissionsGranted) {
                    break;
                }
            }
        }
        return isPermissionsGranted;

    }

    /**
     * Return whether a rationale should be shown for any permission of the given permission code.
     *
     * @param activity
     * @param permissionCode
     */
    public static boolean shouldShowPermissionRationale(Activity activity, Integer permissionCode) {
        // This is any-of. The result is true as soon as one mapped permission would show a
        // rationale.
        String[] permissions = getManifestPermission(permissionCode);
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                if (shouldShowRationale) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>Display default rationale to user regarding for a particular permission required.</p>
     *
     * @param activity
     * @param message        Which is shown when permission is not granted
     * @param permissionCode
     * @return returns the instance of AlertDialog, which can be utilised for controlling
     * the dialog's state.
     */
    public static AlertDialog showPermissionRationale(Activity activity, @StringRes int message, int permissionCode) {
        return showPermissionRationale(activity, activity.getString(message), permissionCode, null, null);
    }

    /**
     * <p>Display rationale to user regarding for a particular permission required.</p>
     * <p>In case of a rationale, with positive action, if the positive button is clicked,
     * this method will call again the requestPermission for the associated permissionCode, which
     * can again initiate the rationale or onRequestPermissionResult flow.</p>
     *
     * @param activity
     * @param message        Which is shown when permission is not granted
     * @param permissionCode
     * @param r1             positive action to be performed
     * @param r2             negative action to be performed
     * @return returns the instance of AlertDialog, which can be utilised for controlling
     * the dialog's state.
     */
    public static AlertDialog showPermissionRationale(Activity activity, @StringRes int message, int permissionCode,
                                                      DialogInterface.OnClickListener r1, DialogInterface.OnClickListener r2) {
        return showPermissionRationale(activity, activity.getString(message), permissionCode, r1, r2);
    }

    private static AlertDialog showPermissionRationale(Activity activity, String message, int permissionCode,
                                                       DialogInterface.OnClickListener r1, DialogInterface.OnClickListener r2) {

        // Default OK handler. If the permission was asked before and the system no longer offers a
        // rationale, the in-app dialog cannot appear again, so the app settings screen is opened
        // instead.
        return AlertDialogUtil.alertMaker(activity, message).setPositiveButton(activity.getString(R.string.ok),
                r1 == null ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SharedPrefsUtil.hasRuntimePermissionBeenAsked(activity, permissionCode)
                                && !PermissionsUtil.shouldShowPermissionRationale(activity, permissionCode)) {
                            //Show Settings
                            openApplicationSettings(activity);
                        } else {
                            // The asked flag is stored before requesting, so a later denial can be
                            // told apart from a first request.
                            SharedPrefsUtil.permissionRequested(activity, permissionCode);
                            requestPermission(activity, permissionCode);
                        }
                        dialog.dismiss();
                    }
                } : r1)
                .setNegativeButton(activity.getString(R.string.cancel),

                        r2 == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        } : r2)
                .show();

    }

    /**
     * Return permission state of user input.
     *
     * @param requestCode
     * @param triggerRequestCode
     * @param grantResults
     */
    public static boolean isPermissionGranted(int requestCode, int triggerRequestCode, int[] grantResults) {
        // Only grantResults[0] is read, so for a multi-permission request the first permission
        // alone decides. An empty array, from an interrupted request, gives false.
        return (triggerRequestCode == requestCode) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Open the application settings screen for allowing permissions by user.
     *
     * @param context
     */
    public static void openApplicationSettings(Context context) {
        // Opens the details screen for the fixed package name. NEW_TASK lets a non-Activity
        // context start it. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the screen off the back stack
        // and out of recents.
        context.startActivity(new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setData(Uri.parse("package:com.teltanix.slendertone"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
    }

}
