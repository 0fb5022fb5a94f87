// Stand-in for XXPermissions (com.hjq.permissions): the steps of a permission request, which an app
// may override to explain, ask, and report; by default it asks at once and passes the result on.
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public interface IPermissionInterceptor {

    /** Called when some permission is not granted yet: starts the system request. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                          boolean allGranted, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                         boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    /** Called last in every request; skipRequest is true when all were granted and nothing was asked. */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                         OnPermissionCallback callback) {}
}
