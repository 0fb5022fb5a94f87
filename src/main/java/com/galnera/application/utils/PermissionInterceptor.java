/*
 * Intercepts XXPermissions requests to explain them and to report the results. In portrait, with
 * only runtime permissions pending, it launches the system request at once and, 300 ms later,
 * shows a top popup explaining the denied permissions. Otherwise it shows a dialog first and
 * launches the request only if the user agrees. Grants go straight to the callback. Denials go to
 * the callback and then to a toast, or, when permanent, to a dialog that leads to the settings
 * page. mRequestFlag is set at launch and cleared at finish, so the delayed popup is skipped once
 * the request has ended.
 */
package com.galnera.application.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.galnera.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 权限申请拦截器
 */
public final class PermissionInterceptor implements IPermissionInterceptor {

    /**
     * Runs on the main looper, so the delayed popup is posted to the UI thread. It is static and
     * shared by every interceptor.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 权限说明面板
     */
    private PopupWindow mPermissionPopup;

    /**
     * 权限请求标记
     */
    private boolean mRequestFlag;

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        // Raised before anything else so the delayed popup task sees an active request;
        // finishPermissionRequest lowers it again.
        mRequestFlag = true;

        // Only permissions not yet granted are named. For example, if camera and storage are
        // requested and camera is already granted, only storage is described.
        List<String> deniedPermissions = XXPermissions.getDenied(activity, allPermissions);

        // The same name string feeds the popup title, the popup body and the dialog message; the
        // title adds a usage-note suffix.
        String title = PermissionNameConvert.getPermissionString(activity, deniedPermissions) + "使用说明：";
        String permissionString = PermissionNameConvert.getPermissionString(activity, deniedPermissions);
        String content = activity.getString(R.string.common_permission_message, PermissionNameConvert.getPermissionString(activity, deniedPermissions));

        // The decor view is both the popup's anchor and the parent used to inflate the popup
        // layout.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        // 当前是否为竖屏
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // 如果申请的有未授予的特殊权限，则改用对话框说明
        for (String permission : allPermissions) {
            // Any special permission that is not granted switches to the dialog, even in portrait.
            // MANAGE_EXTERNAL_STORAGE counts only on Android 11 (R) and above; below that it never
            // forces the dialog.
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(activity, permission)
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !TextUtils.equals(Permission.MANAGE_EXTERNAL_STORAGE, permission))) {
                portrait = false;
                break;
            }
        }

        // In the popup path, the request starts immediately and the explanation appears over it.
        if (portrait) {
            PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
            // The 300 ms delay lets a request that finishes quickly clear mRequestFlag first, so
            // no popup flashes. A finishing activity is also skipped, because it has no window to
            // show a popup in.
            HANDLER.postDelayed(() -> {
                if (!mRequestFlag) {
                    return;
                }
                // isDestroyed exists only from API 17, hence the version guard before calling it.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                    return;
                }
                showPopupWindow(activity, decorView, title, permissionString);
            }, 300);
        } else {
            // The dialog cannot be cancelled, so the user must pick a button. Agree launches the
            // real request; refuse reports a denial without ever asking the system.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.common_permission_description)
                    .setMessage(content)
                    .setCancelable(false)

                    .setPositiveButton(R.string.common_permission_granted, (dialog, which) -> {
                        dialog.dismiss();
                        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
                    }).setNegativeButton(R.string.common_permission_denied, (dialog, which) -> {
                        dialog.dismiss();
                        if (callback == null) {
                            return;
                        }
                        // Reports the list computed at launch with never set to false, because the
                        // system was never asked.
                        callback.onDenied(deniedPermissions, false);
                    }).show();
        }
    }


    @Override
    public void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean all, OnPermissionCallback callback) {
        // Without a callback, the grant result is dropped.
        if (callback == null) {
            return;
        }
        callback.onGranted(grantedPermissions, all);
    }


    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        // The callback is told first; the toasts and dialogs below follow whether or not a
        // callback exists.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }

        // Permanent denial: a lone ACCESS_MEDIA_LOCATION gets only a toast. Any other set opens
        // the settings-page dialog and ends here.
        if (never) {
            if (deniedPermissions.size() == 1 && Permission.ACCESS_MEDIA_LOCATION.equals(deniedPermissions.get(0))) {
                ToastUtils.showShort(R.string.common_permission_media_location_hint_fail);
                return;
            }
            showPermissionSettingDialog(activity, allPermissions, deniedPermissions, callback);
            return;
        }

        // 如果申请后台权限被拒绝，提示用户授权
        if (deniedPermissions.size() == 1) {

            String permission = deniedPermissions.get(0);

            String option = getBackgroundPermissionOptionLabel(activity);

            if (Permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                ToastUtils.showShort(activity.getString(R.string.common_permission_background_location_fail_hint, option));
                return;
            }

            if (Permission.BODY_SENSORS_BACKGROUND.equals(permission)) {
                ToastUtils.showShort(activity.getString(R.string.common_permission_background_sensors_fail_hint, option));
                return;
            }
        }

        // An empty name list means none of the denied permissions could be named, so the hint
        // without names is used.
        List<String> permissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);

        String hint;
        if (!permissionNames.isEmpty()) {
            hint = activity.getString(R.string.common_permission_fail_assign_hint, PermissionNameConvert.listToString(activity, permissionNames));
        } else {
            hint = activity.getString(R.string.common_permission_fail_hint);
        }
        ToastUtils.showShort(hint);
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        // Clears the flag before dismissing, so a popup task still pending on HANDLER returns
        // without showing anything.
        mRequestFlag = false;
        dismissPopupWindow();
    }

    /**
     * 显示权限说明面板
     */
    private void showPopupWindow(Activity activity, ViewGroup decorView, String title, String content) {
        // The popup is built once per interceptor and then reused; later calls only replace its
        // texts.
        if (mPermissionPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, decorView, false);
            mPermissionPopup = new PopupWindow(activity);
            mPermissionPopup.setContentView(contentView);
            mPermissionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPermissionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPermissionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            mPermissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置面板是否可以被触摸
            mPermissionPopup.setTouchable(true);
            // 设置外部是否可以被点击
            mPermissionPopup.setOutsideTouchable(true);
        }

        // The body starts as the generic message with the names. It is replaced by fixed wording
        // when content exactly equals the camera, storage or location name; any other value keeps
        // the generic text.
        String permissionContent = activity.getString(R.string.common_permission_message, content);

        switch (content) {
            case "相机权限":
                permissionContent = "用于向您提供拍照上传头像、拍照上传审核资料等服务";
                break;
            case "存储权限":
                permissionContent = "用于向您提供读取照片上传头像、读取照片上传审核资料、保存图片到相册等服务";
                break;
            case "位置权限":
                permissionContent = "用于向您提供城市本地服务";
                break;
            default:
                break;
        }


        TextView titleView = mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_title);
        TextView contentView = mPermissionPopup.getContentView().findViewById(R.id.tv_permission_description_message);
        titleView.setText(title);
        contentView.setText(permissionContent);

        // Shown full width at the top of the decor view.
        mPermissionPopup.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }

    /**
     * 关闭权限说明面板
     */
    private void dismissPopupWindow() {
        // Does nothing when the popup was never built or is already hidden.
        if (mPermissionPopup == null) {
            return;
        }
        if (!mPermissionPopup.isShowing()) {
            return;
        }
        mPermissionPopup.dismiss();
    }

    /**
     * 显示前往权限设置页的提示对话框
     */
    private void showPermissionSettingDialog(Activity activity, List<String> allPermissions,
                                             List<String> deniedPermissions, OnPermissionCallback callback) {
        // No dialog appears for a null, finishing or destroyed activity. This also ends the
        // re-show loop started from onDenied below.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }

        // A single denied background location or background sensors permission gets its own text
        // with the option label. Other named permissions get the generic list text. When no names
        // can be resolved, the message omits names.
        String message = null;
        List<String> permissionNames = PermissionNameConvert.permissionsToNames(activity, deniedPermissions);
        if (!permissionNames.isEmpty()) {
            if (deniedPermissions.size() == 1) {

                String permission = deniedPermissions.get(0);

                if (Permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint, getBackgroundPermissionOptionLabel(activity));
                } else if (Permission.BODY_SENSORS_BACKGROUND.equals(permission)) {
                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint, getBackgroundPermissionOptionLabel(activity));
                }
            }

            // Still empty when several permissions were denied, or when one non-background
            // permission was denied.
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionNameConvert.listToString(activity, permissionNames));
            }
        } else {
            message = activity.getString(R.string.common_permission_manual_fail_hint);
        }

        // The only button opens the system settings page for the denied permissions.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(message)
                .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, deniedPermissions, new OnPermissionPageCallback() {

                        @Override
                        public void onGranted() {
                            if (callback == null) {
                                return;
                            }
                            // Reports every originally requested permission as granted with all
                            // set to true, not just the ones that were denied.
                            callback.onGranted(allPermissions, true);
                        }

                        @Override
                        public void onDenied() {
                            // Asks again which permissions are still denied and shows the dialog
                            // once more, so the prompt repeats until everything is granted, the
                            // dialog is dismissed or the activity goes away.
                            showPermissionSettingDialog(activity, allPermissions, XXPermissions.getDenied(activity, allPermissions), callback);
                        }
                    });
                }).show();
    }


    /**
     * 获取在后台权限中的选项的文案
     */
    private String getBackgroundPermissionOptionLabel(Context context) {
        // From Android 11 the system's own label is used. On older versions, or when that label
        // comes back empty, the app's default label string is used instead.
        String backgroundPermissionOptionLabel = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            backgroundPermissionOptionLabel = context.getPackageManager().getBackgroundPermissionOptionLabel() + "";
        }
        return TextUtils.isEmpty(backgroundPermissionOptionLabel) ? context.getString(R.string.common_permission_background_default_option_label) : backgroundPermissionOptionLabel;
    }
}
