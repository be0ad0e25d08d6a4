/*
 * Builds the permission prompt dialogs and a separate permission-reason dialog, and stores a
 * per-package never-ask flag in MMKV. createDialogWithReason and createSimpleDialog both validate
 * input through isInvalidInput, fill the message from getPermissionMessage, and add a reason line
 * through bindReasonText. That reason line falls back to the reason the top running package
 * declares for the permission. The first dialog uses two builder buttons and a never-ask checkbox;
 * the second wires three layout buttons to one click listener. Both ignore outside touches and
 * back presses and are returned unshown, while the reason dialog is shown here and stays
 * cancelable.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.custom.ResourceManager;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tencent.mmkv.MMKV;

import java.util.Map;

/**
 * permission dialog
 *
 */
public class PermissionDialog {
    /**
     * MMKV store id used in multi-process mode, so every process reads and writes the same
     * never-ask flags, keyed by package name.
     */
    private static final String neverAskKey = "QueryAllPackagesNeverAsk";

    private static final String TAG = PermissionDialog.class.getName();

    /**
     * Always uses the ACCESS_FINE_LOCATION text; the result is null when validation fails.
     */
    public static AlertDialog createLocationDialog(Context context, String appName,
        String permissionReason, View.OnClickListener itemClickListener,
        DialogInterface.OnDismissListener onDismissListener) {
        return createSimpleDialog(context, appName, "ACCESS_FINE_LOCATION", permissionReason,
                itemClickListener, onDismissListener);
    }

    /**
     * Also rejects any permission that getPermissionMessage cannot turn into text. That covers
     * names outside its switch and a CAR_INFO_VIN message that resolves to "".
     */
    private static boolean isInvalidInput(Context context, String appName, String permission) {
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
     * Passes a null reason, so bindReasonText falls back to the reason declared by the top
     * package.
     */
    public static AlertDialog createDialogWithPackage(Context context, String appName,
        String permission, DialogInterface.OnClickListener positiveClickListener,
        DialogInterface.OnClickListener negativeClickListener,
        DialogInterface.OnDismissListener onDismissListener, final String packageName) {
        return createDialogWithReason(context, appName, permission, null,
                positiveClickListener, negativeClickListener, onDismissListener, packageName);
    }

    /**
     * Returns null on invalid input, otherwise an unshown dialog. The positive and negative
     * listeners come from the caller, and the checkbox writes the never-ask flag for packageName.
     */
    public static AlertDialog createDialogWithReason(Context context, String appName,
        String permission,String permissionReason,
        DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener,
        DialogInterface.OnDismissListener onDismissListener, final String packageName) {
        if (isInvalidInput(context, appName, permission)) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }

        AlertDialog.Builder builder;
        // The layout id is obtained through ResourceManager rather than used directly, so the
        // inflated view depends on what that lookup returns.
        int resourceId = ResourceManager.getResourceId(1,
                R.layout.B);
        View mView = LayoutInflater.from(context).inflate(resourceId, null);
        TextView messageTV = mView.findViewById(R.id.B1);
        if (messageTV != null) {
            String message = getPermissionMessage(context, appName, permission);
            messageTV.setText(message);
        }
        CheckBox checkBox = mView.findViewById(R.id.b0);
        // The flag is written on every toggle, before either button is pressed, so dismissing
        // after ticking the box still stores true.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setNeverAsk(packageName, checked);
            }
        });
        // The checkbox is wired for every permission but is made visible only for
        // QUERY_ALL_PACKAGES.
        if (permission.equals("QUERY_ALL_PACKAGES")) {
            checkBox.setVisibility(View.VISIBLE);
        }

        bindReasonText(permission, permissionReason, mView, R.id.A1);

        builder = DialogUtil.createAlertBuilder(context);

        builder.setView(mView);
        String agree = context.getString(R.string.e0);
        builder.setPositiveButton(agree, positiveClickListener);
        String disagree = context.getString(R.string.d0);
        builder.setNegativeButton(disagree, negativeClickListener);
        AlertDialog dialog = builder.create();
        // A non-Activity context has no window token, so the dialog is made an application overlay
        // window instead.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // Outside touches are ignored, and the key listener consumes back, so only the buttons
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener());
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * get button show dialog
     *
     * @param context context
     * @param appName appName
     * @param permission permission
     * @return AlertDialog
     */
    public static AlertDialog createSimpleDialog(Context context, String appName, String permission,
        String permissionReason, final View.OnClickListener onClickListener,
        DialogInterface.OnDismissListener onDismissListener) {
        // Same validation as createDialogWithReason; the caller gets null and must handle it.
        if (isInvalidInput(context, appName, permission)) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }

        AlertDialog.Builder builder;
        builder = DialogUtil.createAlertBuilder(context);

        View mView = LayoutInflater.from(context).inflate(R.layout.x, null);
        TextView messageTV = mView.findViewById(R.id.B1);
        String message = getPermissionMessage(context, appName, permission);

        messageTV.setText(message);

        // All three buttons share one listener, so the listener must tell them apart by view and
        // also dismiss the dialog itself.
        bindButtons(mView, onClickListener);
        bindReasonText(permission, permissionReason, mView, R.id.A1);

        builder.setView(mView);

        AlertDialog dialog = builder.create();
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(onDismissListener);
        dialog.setOnKeyListener(new DialogKeyListener());
        return dialog;
    }

    /**
     * Maps a permission name to its formatted prompt, with appName substituted. STORAGE_READ and
     * READ_EXTERNAL_FILE_WHEN_LAUNCHING share one string. An unknown name returns null, and
     * CAR_INFO_VIN can return "".
     */
    public static String getPermissionMessage(Context context, String appName, String permission) {
        String message;
        switch (permission) {
            case "ACTIVITY_RECOGNITION":
                message = context.getString(R.string.Z, appName);
                break;
            case "ACCESS_FINE_LOCATION":
                message = context.getString(R.string.f0, appName);
                break;
            case "READ_CONTACT":
                message = context.getString(R.string.c0, appName);
                break;
            case "STORAGE_READ":
                message = context.getString(R.string.e1, appName);
                break;
            case "WRITE_CALENDAR":
                message = context.getString(R.string.a0, appName);
                break;
            case "RECORD_AUDIO":
                message = context.getString(R.string.i0, appName);
                break;
            case "READ_PHONE_STATE":
                message = context.getString(R.string.h0, appName);
                break;
            case "NEARBY_DEVICES":
                message = context.getString(R.string.g0, appName);
                break;
            case "CAR_INFO_VIN":
                // The string id for this case is looked up at run time rather than taken from R.
                message = tryToGetCarInfo(context, appName);
                break;
            case "WRITE_EXTERNAL_STORAGE":
                message = context.getString(R.string.m0, appName);
                break;
            case "WRITE_CLIPBOARD":
                message = context.getString(R.string.l0, appName);
                break;
            case "CAMERA":
                message = context.getString(R.string.b0, appName);
                break;
            case "QUERY_DEVICE_SENSOR":
                message = context.getString(R.string.k0, appName);
                break;
            case "QUERY_ALL_PACKAGES":
                message = context.getString(R.string.d1, appName);
                break;
            case "ACCESS_CLIPBOARD":
                message = context.getString(R.string.Y, appName);
                break;
            case "READ_EXTERNAL_FILE_WHEN_LAUNCHING":
                message = context.getString(R.string.e1, appName);
                break;
            default:
                FastLogUtils.d(TAG, "ERROR enter showNormalDialog default");
                return null;
        }
        return message;
    }

    private static String tryToGetCarInfo(Context context, String appName) {
        // A result of 0 means no resource was found, so the message is "" and isInvalidInput then
        // rejects the dialog.
        int stringId = ResourceManager.getResourceId(2, 0);
        String message;
        if (stringId == 0) {
            message = "";
        } else {
            try {
                message = context.getString(stringId, appName);
            } catch (Resources.NotFoundException e) {
                FastLogUtils.d(TAG, "car info not found.");
                message = "";
            }
        }
        return message;
    }

    /**
     * Never returns null. It gives "" when there is no top package, no declared reasons, or no
     * translation. Otherwise the declared reason id is passed through I18nProvider.
     */
    public static String getPermissionReason(String permission) {
        AppPackageInfo pkgInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (pkgInfo == null) {
            return "";
        }

        Map<String, String> permissionReasons = pkgInfo.getPermissionReasons();
        if (permissionReasons == null || permissionReasons.isEmpty()) {
            return "";
        }
        // CAR_INFO_VIN is looked up under CAR_INFO, so both names share one declared reason; for
        // example, a request for CAR_INFO_VIN reads the entry stored under CAR_INFO.
        String permissionReasonId = permissionReasons.get(mapPermissionKey(permission));
        String permissionReason = I18nProvider.translateString(permissionReasonId, true, false);
        return permissionReason != null ? permissionReason : "";
    }

    private static String mapPermissionKey(String permission) {
        if (TextUtils.equals(permission, "CAR_INFO_VIN")) {
            return "CAR_INFO";
        }
        return permission;
    }

    /**
     * Each of the three buttons gets the same listener; the ids must exist in the inflated layout.
     */
    private static void bindButtons(View mView, View.OnClickListener onClickListener) {
        View agree = mView.findViewById(R.id.y1);
        agree.setOnClickListener(onClickListener);
        View disagree = mView.findViewById(R.id.W);
        disagree.setOnClickListener(onClickListener);
        View remindLater = mView.findViewById(R.id.N0);
        remindLater.setOnClickListener(onClickListener);
    }

    /**
     * Reads the flag written by the checkbox in createDialogWithReason for this package name.
     */
    public static boolean isNeverAsk(String packageName) {
        return MMKV.mmkvWithID(
                neverAskKey, MMKV.MULTI_PROCESS_MODE).decodeBool(packageName);
    }

    /**
     * Stores the checkbox state as given, so unticking writes false rather than removing the
     * entry.
     */
    private static void setNeverAsk(String packName, boolean isAllow) {
        MMKV.mmkvWithID(
                neverAskKey, MMKV.MULTI_PROCESS_MODE).encode(packName, isAllow);
    }

    /**
     * bind reason to view
     * @param permission  permission name
     * @param permissionReason permission explain
     * @param mView dialog view
     * @param textId show view in dialog
     */
    private static void bindReasonText(String permission, String permissionReason,View mView, int textId) {
        // A reason passed by the caller wins; only an empty one falls back to the top package's
        // declared reason.
        String reason = permissionReason;
        if (TextUtils.isEmpty(reason)) {
            reason = getPermissionReason(permission);
        }

        TextView reasonTv = mView.findViewById(textId);
        if (reasonTv != null) {
            // With no reason the text view is hidden so it takes no space; otherwise it keeps its
            // layout visibility.
            if (TextUtils.isEmpty(reason)) {
                reasonTv.setText("");
                reasonTv.setVisibility(View.GONE);
            } else {
                reasonTv.setText(reason);
            }
        }
    }

    /**
     * show the permission reason dialog
     * @param context UI context
     * @param title dialog title
     * @param content dialog content
     * @return dialog
     */
    public static AlertDialog createPermissionReasonDialog(Context context, String title,
        String content) {
        // Title and content are both required; any missing input returns null and shows nothing.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            FastLogUtils.e(TAG, "getPermissionReasonDialog input param invalid");
            return null;
        }

        // On devices that match these DeviceUtils, EMUISupportUtil and AgreementUtil checks, no
        // reason dialog is created and null is returned.
        if (DeviceUtils.isHuawei()
            && EMUISupportUtil.getInstance().isEmui11OrLater()
            && AgreementUtil.INST.isProductCountryChina()) {
            FastLogUtils.e(TAG, "DeviceUtils is huawei and china product emui >=11");
            return null;
        }
        if (DeviceUtils.isHonor()) {
            FastLogUtils.e(TAG, "DeviceUtils is X");
            return null;
        }

        AlertDialog dialog = DialogUtil.createAlertBuilder(context).create();
        // Unlike the permission dialogs, this one closes on outside touch and on back, and it gets
        // no DialogKeyListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.K, null);
        TextView titleTv = view.findViewById(R.id.K2);
        if (titleTv != null) {
            titleTv.setText(title);
        }

        TextView contentTv = view.findViewById(R.id.J2);
        if (contentTv != null) {
            contentTv.setText(content);
        }

        FastLogUtils.iF(TAG, "showPermissionReasonDialog");
        // The dialog is shown before setContentView, so the inflated view replaces the dialog's
        // content. The window is then made transparent and full screen.
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // accessibility
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getApplicationContext().
                        getSystemService(Context.ACCESSIBILITY_SERVICE);

        // When accessibility is on, the title and content are sent as one announcement so that
        // screen readers speak them.
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.setClassName(context.getClass().getName());
            event.setPackageName(context.getApplicationContext().getPackageName());
            event.getText().add(title);
            event.getText().add(content);

            accessibilityManager.sendAccessibilityEvent(event);
        }

        return dialog;
    }

    /**
     * dialog with back key handler
     *
     */
    public static class DialogKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes back key events whose repeat count is 0, which covers the first press and
            // its release, so back never closes the dialog. Held-down repeats and all other keys
            // return false and are handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    }
}
