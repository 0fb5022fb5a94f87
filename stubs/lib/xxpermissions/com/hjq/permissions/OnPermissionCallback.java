// Stand-in for XXPermissions (com.hjq.permissions): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: those granted; allGranted: whether every requested permission is. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** permissions: those denied; doNotAskAgain: whether the system will no longer ask for them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}
