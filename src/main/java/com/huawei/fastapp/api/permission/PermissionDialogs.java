/*
 * Builds the permission dialogs used by the permission modules. The three request-dialog builders
 * follow the same steps: reject bad input through validateParams, inflate a layout, set the
 * message from getPermissionMessage and the description through setPermissionText, create the
 * dialog, switch the window type to an overlay when the context is not an Activity, and block
 * dismissal by outside touch or the back key. The message is a string resource for the permission
 * key, formatted with the app name. The description comes from the caller, or else from the
 * current app's settings, translated through I18nProvider. A separate builder shows a
 * permission-reason dialog at once, except on devices excluded by vendor and locale checks.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ComponentIds;
import com.huawei.fastapp.core.LayoutIds;
import com.huawei.fastapp.core.PermissionResources;
import com.huawei.fastapp.custom.ResourceManager;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.EmuiVersionUtil;

import java.util.Map;

/**
 * Permission Dialogs
 *
 */
public class PermissionDialogs {
    private static final String TAG = "com.huawei.fastapp.api.permission.d";

    /**
     * Returns true when the input is unusable, so callers bail out on true. The null and empty
     * checks come before getPermissionMessage because that method calls context.getString and
     * switches on the key, which throws on a null string. A key that getPermissionMessage does not
     * know, or that gives an empty message, is also rejected.
     */
    private static boolean validateParams(Context context, String appName, String permission) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null");
            return true;
        }

        if (TextUtils.isEmpty(appName)) {
            FastLogUtils.e(TAG, "appName is null");
            return true;
        }

        if (TextUtils.isEmpty(permission)) {
            FastLogUtils.e(TAG, "permission is null");
            return true;
        }

        String message = getPermissionMessage(context, appName, permission);
        if (TextUtils.isEmpty(message)) {
            FastLogUtils.e(TAG, "message is null");
            return true;
        }

        return false;
    }

    /**
     * Create Permission Dialog
     *
     * @param context context used to build the dialog
     * @param appName current application name
     * @param permission current permission
     * @param desc the permission content show in the dialog
     * @param l   listener of the dialog button
     * @param listener dismiss listener of the dialog
     * @return AlertDialog
     */
    public static AlertDialog createPermissionDialog(Context context, String appName, String permission, String desc,
        View.OnClickListener l, DialogInterface.OnDismissListener listener) {
        // A null return means nothing was built; callers must check for it before showing.
        if (validateParams(context, appName, permission)) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }

        AlertDialog.Builder dialogBuilder =
            DialogHelper.createAlertDialogBuilder(context);
        // The layout supplies its own allow, always-allow and deny buttons instead of using the
        // builder's buttons.
        View view = LayoutInflater.from(context).inflate(LayoutIds.permissionDialog, null);
        TextView content = (TextView) view.findViewById(ComponentIds.permissionContent);
        content.setText(getPermissionMessage(context, appName, permission));
        // One listener serves all three buttons, so it has to tell them apart by the clicked view.
        bindButtonListeners(view, l);
        setPermissionText(permission, desc, view, ComponentIds.permissionDesc);
        dialogBuilder.setView(view);

        AlertDialog permissionDialog = dialogBuilder.create();
        // Without an Activity window token, Android can show the dialog only as an overlay window:
        // from API 26 that is the application-overlay type, and before it the system-alert type.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // Together with BackKeyListener this stops outside touches and the back key from closing
        // the dialog, so it closes only through the layout's buttons.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setOnDismissListener(listener);
        permissionDialog.setOnKeyListener(new BackKeyListener());
        return permissionDialog;
    }

    /**
     * 针对ACCESS_FINE_LOCATION 的的远程权限对话框
     *
     * @param context  ：context
     * @param appName：当前站点名
     * @param desc：实际权限内容定义字段
     * @param l：确定取消按钮事件
     * @return：创建完成的对话框
     */
    public static AlertDialog createLocationPermissionDialog(Context context, String appName, String desc,
        View.OnClickListener l, DialogInterface.OnDismissListener dialogDismissListener) {
        // The key is fixed to the location key, so the message and the settings description are
        // always the location ones.
        final String permission = "ACCESS_FINE_LOCATION";
        if (validateParams(context, appName, permission)) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }

        AlertDialog.Builder dialogBuilder =
            DialogHelper.createAlertDialogBuilder(context);
        View view = LayoutInflater.from(context).inflate(LayoutIds.permissionDialog, null);
        TextView content = (TextView) view.findViewById(ComponentIds.permissionContent);
        content.setText(getPermissionMessage(context, appName, permission));
        bindButtonListeners(view, l);
        setPermissionText(permission, desc, view, ComponentIds.permissionDesc);

        dialogBuilder.setView(view);

        AlertDialog permissionDialog = dialogBuilder.create();
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setOnKeyListener(new BackKeyListener());
        permissionDialog.setOnDismissListener(dialogDismissListener);
        return permissionDialog;
    }

    /**
     * 远程权限对话框
     *
     * @param context context
     * @param appName 当前站点名
     * @param permission 权限的类型
     * @param desc 实际权限内容定义字段
     * @param positiveListener 确定事件
     * @param negativeListener 取消事件
     * @return 创建完成的对话框
     */
    public static AlertDialog createPermissionDialogWithButtons(Context context, String appName, String permission,
        String desc, DialogInterface.OnClickListener positiveListener,
        DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        if (validateParams(context, appName, permission)) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }

        // The layout id goes through a ResourceManager lookup before inflating, unlike the two
        // builders above.
        int layout_id = ResourceManager.getResourceId(1, LayoutIds.permissionButtonDialog);
        View view = LayoutInflater.from(context).inflate(layout_id, null);
        TextView content = (TextView) view.findViewById(ComponentIds.permissionContent);
        // The content view is null-checked here because this layout is looked up at runtime and
        // may lack it.
        if (content != null) {
            content.setText(getPermissionMessage(context, appName, permission));
        }
        setPermissionText(permission, desc, view, ComponentIds.permissionDesc);
        AlertDialog.Builder dialogBuilder = DialogHelper.createAlertDialogBuilder(context);
        dialogBuilder.setView(view);
        // The buttons come from the builder with DialogInterface listeners, so the layout needs no
        // button views.
        dialogBuilder.setPositiveButton(context.getString(PermissionResources.positiveButtonText), positiveListener);
        dialogBuilder.setNegativeButton(context.getString(PermissionResources.negativeButtonText), negativeListener);

        AlertDialog permissionDialog = dialogBuilder.create();
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
            } else {
                permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setOnKeyListener(new BackKeyListener());
        permissionDialog.setOnDismissListener(dismissListener);
        return permissionDialog;
    }

    /**
     * Turns a permission key into a user-facing string by formatting that key's string resource
     * with the app name, e.g. "CAMERA" with app name "Foo" gives the camera message formatted with
     * "Foo". Unknown keys are logged and give null. A null key throws, because a Java switch on a
     * null string throws NullPointerException.
     */
    public static String getPermissionMessage(Context context, String appName, String permission) {
        String permissionMessage;
        switch (permission) {
            case "ACCESS_FINE_LOCATION":
                permissionMessage = context.getString(PermissionResources.locationMessage, appName);
                break;
            case "RECORD_AUDIO":
                permissionMessage = context.getString(PermissionResources.recordAudioMessage, appName);
                break;
            case "WRITE_CALENDAR":
                permissionMessage = context.getString(PermissionResources.writeCalendarMessage, appName);
                break;
            case "ACTIVITY_RECOGNITION":
                permissionMessage = context.getString(PermissionResources.activityRecognitionMessage, appName);
                break;
            case "WRITE_EXTERNAL_STORAGE":
                permissionMessage = context.getString(PermissionResources.writeExternalStorageMessage, appName);
                break;
            case "STORAGE_READ":
                permissionMessage = context.getString(PermissionResources.storageReadMessage, appName);
                break;
            case "READ_CONTACT":
                permissionMessage = context.getString(PermissionResources.readContactMessage, appName);
                break;
            case "READ_PHONE_STATE":
                permissionMessage = context.getString(PermissionResources.readPhoneStateMessage, appName);
                break;
            case "NEARBY_DEVICES":
                permissionMessage = context.getString(PermissionResources.nearbyDevicesMessage, appName);
                break;
            case "CAR_INFO_VIN":
                // The message stays empty unless the resource lookup gives a nonzero id and that
                // string exists; an empty result makes validateParams reject the dialog.
                permissionMessage = "";
                int layoutId = ResourceManager.getResourceId(2, 0);
                if (layoutId != 0) {
                    try {
                        permissionMessage = context.getString(layoutId, appName);
                    } catch (Resources.NotFoundException e) {
                        FastLogUtils.d(TAG, "car info not found.");
                    }
                }
                break;
            case "CAMERA":
                permissionMessage = context.getString(PermissionResources.cameraMessage, appName);
                break;
            default:
                FastLogUtils.d(TAG, "ERROR enter showNormalDialog default");
                return null;
        }

        return permissionMessage;
    }

    /**
     * Looks up the developer-supplied description for a key in the current app's settings map and
     * passes it through I18nProvider. It gives "" when there is no current app, the settings are
     * null or empty, or the translation is null.
     */
    public static String getPermissionDesc(String permission) {
        String targetPermissionDescription = "";
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();

        if (appInfo == null) {
            return targetPermissionDescription;
        }

        Map<String, String> permissionMap = appInfo.getSettings();
        if (permissionMap == null || permissionMap.isEmpty()) {
            return targetPermissionDescription;
        }

        String permissionMapKey = toPermissionKey(permission);
        String originalPermissionDesc = permissionMap.get(permissionMapKey);

        String permissionDesc = I18nProvider.translateString(originalPermissionDesc, true, false);
        if (permissionDesc != null) {
            targetPermissionDescription = permissionDesc;
        }
        return targetPermissionDescription;
    }

    /**
     * The car-info key is stored in app settings under a shorter name: "CAR_INFO_VIN" becomes
     * "CAR_INFO", and every other key is used as it is.
     */
    private static String toPermissionKey(String permission) {
        if (TextUtils.equals(permission, "CAR_INFO_VIN")) {
            return "CAR_INFO";
        }

        return permission;
    }

    /**
     * The inflated layout must contain all three button ids, since the views are used without null
     * checks.
     */
    private static void bindButtonListeners(View view, View.OnClickListener listener) {
        // Bind Button Listeners
        View alwaysAllow = view.findViewById(ComponentIds.alwaysAllowButton);
        alwaysAllow.setOnClickListener(listener);
        View allow = view.findViewById(ComponentIds.allowButton);
        allow.setOnClickListener(listener);
        View denied = view.findViewById(ComponentIds.denyButton);
        denied.setOnClickListener(listener);
    }

    /**
     * The caller's desc wins; if it is empty, the app-settings description is used; if both are
     * empty, the view is cleared and set to GONE so no blank line remains.
     */
    private static void setPermissionText(String permission, String desc, View view, int layoutId) {
        if (TextUtils.isEmpty(desc)) {
            desc = getPermissionDesc(permission);
        }
        TextView textDesc = (TextView) view.findViewById(layoutId);
        if (textDesc != null) {
            if (TextUtils.isEmpty(desc)) {
                textDesc.setText("");
                textDesc.setVisibility(View.GONE);
            } else {
                textDesc.setText(desc);
            }
        }
    }

    /**
     * Unlike the other builders, this one shows the dialog itself and returns it already shown. It
     * returns null on bad input or on the devices excluded below. It can be cancelled by touching
     * outside or by the back key.
     */
    public static AlertDialog createPermissionReasonDialog(Context context, String title, String reason) {
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(reason)) {
            FastLogUtils.e(TAG, "getPermissionReasonDialog input param invalid");
            return null;
        }

        // The DeviceInfo2, EmuiVersionUtil and AgreementUtil checks skip the dialog for one vendor
        // on OS version 11 or later, for the second vendor on any version, and for the first
        // vendor on any version when the locale is not Chinese.
        if (DeviceInfo2.isHuawei() && EmuiVersionUtil.getInstance().isEmui11OrLater()) {
            FastLogUtils.e(TAG, "DeviceUtils is examplevendor and emui >=11");
            return null;
        }

        if (DeviceInfo2.isHonor()) {
            FastLogUtils.e(TAG, "DeviceUtils is X");
            return null;
        }

        if (DeviceInfo2.isHuawei() && !AgreementUtil.instance.isChineseLocale()) {
            FastLogUtils.e(TAG, "examplevendor < emui11 device, product country not support");
            return null;
        }

        AlertDialog.Builder dialogBuilder = DialogHelper.createAlertDialogBuilder(context);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View permissionReasonView = LayoutInflater.from(context).inflate(LayoutIds.permissionReasonDialog, null);
        TextView titleTextView = (TextView) permissionReasonView.findViewById(ComponentIds.reasonTitle);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }

        TextView reasonTextView = (TextView) permissionReasonView.findViewById(ComponentIds.reasonContent);
        if (reasonTextView != null) {
            reasonTextView.setText(reason);
        }
        FastLogUtils.iF(TAG, "showPermissionReasonDialog");
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();

        dialog.setContentView(permissionReasonView);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window gets a transparent background and match-parent size, so the inflated
            // layout draws its own frame across the whole window.
            window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(p);
        }
        return dialog;
    }

    /**
     * Returns true for back-key events with a repeat count of 0, which consumes them so the back
     * key does not cancel the dialog; other keys and repeated events fall through to the default
     * handling.
     */
    public static class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Listen back key
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return true;
            }
            return false;
        }
    }
}
