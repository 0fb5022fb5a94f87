/*
 * Maps Android permission strings to readable names for the permission prompts.
 * permissionToNameRes picks a string resource for each permission. permissionsToNames resolves the
 * names and drops repeats, keeping first-seen order, and listToString joins them with the
 * localized comma. getPermissionString chains the two steps, so callers pass the raw permission
 * list and get one joined string back.
 */
package com.galnera.application.utils;

import android.content.Context;

import com.galnera.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns permission names into the readable names PermissionInterceptor shows, e.g. CAMERA gives
 * "相机权限". Permissions that share a name (the storage or location pair) give it once.
 */
public final class PermissionNameConvert {

    private PermissionNameConvert() {
    }

    /**
     * The readable names of the given permissions, joined with common_permission_comma.
     */
    public static String getPermissionString(Context context, List<String> permissions) {
        return listToString(context, permissionsToNames(context, permissions));
    }

    /**
     * Permissions without a readable name are left out, so the result may be empty.
     */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        // A null context or list gives an empty list, which listToString then turns into an empty
        // string without touching context.
        if (context == null || permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            int nameRes = permissionToNameRes(permission);
            if (nameRes == 0) {
                continue;
            }
            String name = context.getString(nameRes);
            // Names are deduplicated after resolving. For example, READ_ and
            // WRITE_EXTERNAL_STORAGE both map to common_permission_storage, so only the first adds
            // it.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public static String listToString(Context context, List<String> names) {
        if (names == null || names.isEmpty()) {
            return "";
        }
        String comma = context.getString(R.string.common_permission_comma);
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            // The separator goes before every name except the first, so three names give name,
            // comma, name, comma, name with nothing trailing.
            if (builder.length() > 0) {
                builder.append(comma);
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private static int permissionToNameRes(String permission) {
        if (permission == null) {
            return 0;
        }
        // 0 is never a valid resource id, so it marks a permission with no readable name, and
        // permissionsToNames skips it.
        switch (permission) {
            case "android.permission.CAMERA":
                return R.string.common_permission_camera;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return R.string.common_permission_storage;
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                return R.string.common_permission_all_file_access;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return R.string.common_permission_location;
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return R.string.common_permission_location_background;
            case "android.permission.ACCESS_MEDIA_LOCATION":
                return R.string.common_permission_access_media_location;
            case "android.permission.BODY_SENSORS_BACKGROUND":
                return R.string.common_permission_body_sensors_background;
            default:
                return 0;
        }
    }
}
