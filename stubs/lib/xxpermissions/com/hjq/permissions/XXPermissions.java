// Stand-in for XXPermissions (com.hjq.permissions): permission checks and requests over Android's own
// calls (ContextCompat.checkSelfPermission; the request itself through PermissionFragment).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    /** Permissions granted on a settings page rather than through the system request dialog. */
    private static final List<String> SPECIAL_PERMISSIONS = Arrays.asList(
            Permission.MANAGE_EXTERNAL_STORAGE,
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.ACCESS_NOTIFICATION_POLICY",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.SCHEDULE_EXACT_ALARM",
            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
            "android.permission.BIND_VPN_SERVICE");

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private IPermissionInterceptor mInterceptor;

    private XXPermissions(Context context) {
        mContext = context;
    }

    /** A request from an Activity (or a context wrapping one). */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** A request from a Fragment, made through its Activity. */
    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /**
     * When everything is granted already the callback is told so at once; otherwise the
     * interceptor launches the system request and reports its result.
     */
    public void request(OnPermissionCallback callback) {
        // Nothing is checked before asking, whereas the library, in debug builds, throws when the
        // list is empty or a requested permission is not declared in the manifest.
        Activity activity = findActivity(mContext);
        IPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new IPermissionInterceptor() {};
        List<String> permissions = new ArrayList<>(mPermissions);
        if (getDenied(activity, permissions).isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, permissions, true, callback);
            interceptor.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, permissions, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** Those of the permissions that are not granted. */
    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean isSpecial(String permission) {
        return SPECIAL_PERMISSIONS.contains(permission);
    }

    /**
     * Opens the app's settings page; on return the callback hears whether all the permissions
     * are granted now.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment.launchSettings(activity, new ArrayList<>(permissions), callback);
    }

    static boolean isPermissionGranted(Context context, String permission) {
        // All-files access is an app-op: the system reports it through Environment, not as a grant.
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager()) {
            return true;
        }
        // The other special permissions fall through to checkSelfPermission here, whereas the
        // library checks them through their own APIs, such as Settings.canDrawOverlays for
        // SYSTEM_ALERT_WINDOW.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
