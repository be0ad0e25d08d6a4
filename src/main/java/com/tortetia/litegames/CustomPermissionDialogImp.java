/*
 * Shows a dialog at the top of the screen that explains why runtime permissions are being
 * requested. It also remembers, per permission group, whether that explanation has already been
 * shown. showPermissionReasonDialog skips Huawei and Honor devices and checks that at least one
 * permission qualifies. It then opens the dialog window and fills its container with one
 * title-and-description row per distinct group. A single static dialog is shared by every caller
 * and instance. dismissDialog closes it and writes each group's "first request" flag as false, and
 * shouldShowPermissionReason reads that flag on later calls.
 */
package com.tortetia.litegames;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;

public class CustomPermissionDialogImp implements PermissionDialog {
    public static final String TAG = "CustomPermissionDialogImp";

    /**
     * Holds the one dialog shared by all instances; showDialog replaces it and dismissDialog nulls
     * it. addPermissionReasonViews reads it, so it only works after showDialog has run.
     */
    private static Dialog dialog;

    /**
     * True only when the permission maps to a known group, is not yet granted, and either the
     * system wants a rationale or the group's dialog has never been dismissed. The context is cast
     * to Activity, so a non-Activity context throws ClassCastException here.
     */
    private static boolean shouldShowPermissionReason(Context context, String permission) {
        if (TextUtils.isEmpty(getPermissionGroup(permission))) {
            AppLogger2.logError(TAG, "permission not found group");
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            AppLogger2.logError(TAG, "permission already granted");
            return false;
        }
        // Example: a permission the user denied with "don't ask again" gets false from the system,
        // but still shows while its group flag in storage is still true.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission) && !isFirstRequest(permission)) {
            AppLogger2.logError(TAG, "permission already granted or prohibit redisplay");
            return false;
        }
        AppLogger2.logInfo(TAG, "permission can show");
        return true;
    }

    /**
     * Stops at the first permission that qualifies; a null context or a null or empty array gives
     * false without checking anything.
     */
    private static boolean shouldShowAnyPermissionReason(Context context, String[] permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            AppLogger2.logError(TAG, "context is null or permissions is null");
            return false;
        }
        for (String permission : permissions) {
            if (shouldShowPermissionReason(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An already visible dialog is dismissed first, so two reason dialogs never stack.
     */
    private static void showDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.custom_permission_dialog_style);
        Window window = dialog.getWindow();
        // The content view is set before show so that the container which addPermissionReasonViews
        // looks up already exists.
        window.setContentView(R.layout.custom_permission_dialog_layout);
        dialog.show();
        // Example: a 1080 px wide screen with 48 px start and end margins gives a 984 px wide
        // dialog.
        int width = ScreenUiHelper.getScreenWidth(context) - ScreenUiHelper.getDefaultStartMargin(context) - ScreenUiHelper.getDefaultEndMargin(context);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With gravity TOP, y offsets the window 8 dp down from the top edge instead of centring
        // it.
        attributes.gravity = Gravity.TOP;
        attributes.y = UiHelper.dpToPx(context, 8);
        window.setAttributes(attributes);
    }

    public static void dismissDialog(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            AppLogger2.logError(TAG, "dismissPermissionReasonDialog permissions is null");
            return;
        }
        // Group flags are only updated when a dialog that is actually showing gets closed.
        if (dialog == null || !dialog.isShowing()) {
            AppLogger2.logError(TAG, "sDialog is null or not showing");
            return;
        }
        AppLogger2.logInfo(TAG, "dismissPermissionReasonDialog");
        dialog.dismiss();
        dialog = null;
        // Marks every known group as already asked, so from now on only the system's rationale
        // result decides whether its reason is shown.
        setFirstRequestFlags(permissions);
    }

    /**
     * Turns a group name from getPermissionGroup into body text. LOCATION, MICROPHONE, CALENDAR
     * and ACTIVITY_RECOGNITION share one string. Any other group, including the empty string,
     * yields "".
     */
    private static String getPermissionDescription(Context context, String permissionGroup) {
        String description = "";
        switch (permissionGroup) {
            case "STORAGE":
                return context.getString(R.string.minigame_permission_reason_storage_hms);
            case "PHONE":
                return context.getString(R.string.minigame_permission_description_phone_state_description_hms);
            case "SMS":
                return context.getString(R.string.minigame_permission_description_message_hms);
            case "CAMERA":
                return context.getString(R.string.minigame_permission_description_camera_hms);
            case "LOCATION":
            case "MICROPHONE":
            case "CALENDAR":
            case "ACTIVITY_RECOGNITION":
                return context.getString(R.string.minigame_permission_description_quickapp);
        }
        return description;
    }

    /**
     * Maps an Android permission string to a group key. An unmapped permission yields "", which
     * callers treat as "no group". A null permission throws NullPointerException from the string
     * switch. Each call logs, and callers invoke it several times per permission.
     */
    private static String getPermissionGroup(String permission) {
        AppLogger2.logInfo(TAG, "request permission: " + permission);
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE :
            case Manifest.permission.WRITE_EXTERNAL_STORAGE :
            case Manifest.permission.ACCESS_MEDIA_LOCATION :
                return "STORAGE";
            case Manifest.permission.READ_PHONE_STATE :
            case Manifest.permission.CALL_PHONE :
            case Manifest.permission.READ_PHONE_NUMBERS :
            case Manifest.permission.ANSWER_PHONE_CALLS :
            case Manifest.permission.ACCEPT_HANDOVER :
            case Manifest.permission.USE_SIP :
            case Manifest.permission.ADD_VOICEMAIL :
                return "PHONE";
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                return "SMS";
            case Manifest.permission.ACCESS_FINE_LOCATION :
            case Manifest.permission.ACCESS_COARSE_LOCATION :
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION :
                return "LOCATION";
            case Manifest.permission.CAMERA :
                return "CAMERA";
            case Manifest.permission.ACTIVITY_RECOGNITION :
                return "ACTIVITY_RECOGNITION";
            case Manifest.permission.RECORD_AUDIO :
                return "MICROPHONE";
            case Manifest.permission.READ_CALENDAR :
            case Manifest.permission.WRITE_CALENDAR :
                return "CALENDAR";
            default:
                AppLogger2.logError(TAG, "request permission not in group");
                return "";
        }
    }

    /**
     * Returns the group's title text. The empty description is passed as a format argument, so any
     * placeholder in the resource string is filled with nothing. Unknown groups return "".
     */
    private static String getGroupDescription(Context context, String permissionGroup) {
        String description = "";
        switch (permissionGroup) {
            case "STORAGE":
                return context.getString(R.string.permission_description_storage, description);
            case "PHONE":
                return context.getString(R.string.permission_description_phone_state, description);
            case "SMS":
                return context.getString(R.string.permission_description_msg, description);
            case "CAMERA":
                return context.getString(R.string.minigame_permission_description_camera_title, description);
            case "LOCATION":
                return context.getString(R.string.minigame_permission_description_location, description);
            case "CALENDAR":
                return context.getString(R.string.permission_description_calendar, description);
            case "CONTACTS":
                return context.getString(R.string.permission_description_contacts, description);
            case "ACTIVITY_RECOGNITION":
                return context.getString(R.string.permission_description_fitness, description);
            case "MICROPHONE":
                return context.getString(R.string.permission_description_mic, description);
        }
        return description;
    }

    /**
     * Indents the first line of the description by the measured pixel width of the title. Because
     * both views sit at the same top-left spot in one FrameLayout, the description text starts
     * right after the title. Example: a title measuring 120.6 px gives a 120 px first-line margin,
     * since the cast truncates; the following lines have no margin.
     */
    private static SpannableString buildIndentedSpan(TextView textView, String permissionName, String permissionDescription) {
        float textLength = textView.getPaint().measureText(permissionName);

        SpannableString spannableString = new SpannableString(permissionDescription);
        spannableString.setSpan(new LeadingMarginSpan.Standard((int)textLength, 0), 0, permissionDescription.length(), 17);
        return spannableString;
    }

    /**
     * Permissions with no group count as first requests. Otherwise the stored flag for the group
     * is returned, which defaults to true until setFirstRequestFlags writes false.
     */
    private static boolean isFirstRequest(String permission) {
        if (TextUtils.isEmpty(getPermissionGroup(permission))) {
            AppLogger2.logError(TAG, "isFirstRequestDialog permission not found group");
            return true;
        } else {
            return new CustomPermissionStorage().getBoolean(getPermissionGroup(permission), true);
        }
    }

    /**
     * Builds one row per qualifying permission but skips titles already shown. For example,
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both map to STORAGE and produce a single
     * row. The check is a substring test against the concatenation of all titles added so far.
     */
    private static void addPermissionReasonViews(Context context, String[] permissions) {
        String showDescription = "";
        for (String permission : permissions) {
            if (!shouldShowPermissionReason(context, permission)) {
                AppLogger2.logError(TAG, "permission not found or have granted or not show");
            } else {
                String permissionGroup = getGroupDescription(context, getPermissionGroup(permission));
                // Spaces are stripped from the title both for display and for the duplicate check.
                String permissionName = permissionGroup.replaceAll(" ", "");
                if (!showDescription.contains(permissionName)) {
                    showDescription = showDescription + permissionName;
                    TextView name = new TextView(context);
                    name.setText(permissionName);
                    name.setTextColor(context.getResources().getColor(R.color.appgallery_text_color_primary));
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)context.getResources().getDimensionPixelSize(R.dimen.appgallery_text_size_body2));
                    name.setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
                    FrameLayout.LayoutParams nameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Title and description get the same 8 dp top margin, so the title lines up
                    // with the description's indented first line.
                    nameLayoutParam.topMargin = UiHelper.dpToPx(context, 8);
                    name.setLayoutParams(nameLayoutParam);

                    TextView description = new TextView(context);
                    description.setText(buildIndentedSpan(name, permissionName, getPermissionDescription(context, getPermissionGroup(permission))));
                    description.setTextColor(context.getResources().getColor(R.color.appgallery_text_color_secondary));
                    description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)context.getResources().getDimensionPixelSize(R.dimen.appgallery_text_size_body2));
                    description.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    FrameLayout.LayoutParams descriptionLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    descriptionLayoutParams.topMargin = UiHelper.dpToPx(context, 8);
                    description.setLayoutParams(descriptionLayoutParams);
                    FrameLayout frameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    frameLayout.setLayoutParams(layoutParams);
                    frameLayout.addView(name);
                    frameLayout.addView(description);
                    // Depends on dialog being non-null with its layout already set by showDialog;
                    // rows are appended in permission order.
                    LinearLayout permissionContainer = (LinearLayout)dialog.getWindow().findViewById(R.id.permission_reason_layout);
                    permissionContainer.addView(frameLayout);
                }
            }
        }
    }

    /**
     * A new storage object is created per permission, and each known group's key is set to false.
     * Permissions with no group are only logged.
     */
    private static void setFirstRequestFlags(String[] permissions) {
        for (String permission : permissions) {
            if (TextUtils.isEmpty(getPermissionGroup(permission))) {
                AppLogger2.logError(TAG, "setFirstRequestDialog permission not found group");
            } else {
                new CustomPermissionStorage().putBoolean(getPermissionGroup(permission), false);
            }
        }
    }

    /**
     * The order matters: device check, then the qualification check, then showDialog to create the
     * window, then the rows are added into it.
     */
    public static void showPermissionReasonDialog(Context context, String[] permissions) {
        if (DeviceInfoUtil2.isHuaweiDevice() || DeviceInfoUtil2.isHonorDevice()) {
            AppLogger2.logInfo(TAG, "hw or honor brand not set custom permission dialog");
            return;
        }
        if (!shouldShowAnyPermissionReason(context, permissions)) {
            AppLogger2.logError(TAG, "not show custom permission dialog");
            return;
        }
        showDialog(context);
        addPermissionReasonViews(context, permissions);
    }

    /**
     * Both interface methods forward to the static implementations, so every instance shares the
     * same dialog.
     */
    @Override
    public void showPermissionReason(Context context, String[] permissions) {
        showPermissionReasonDialog(context, permissions);
    }

    @Override
    public void dismissPermissionReason(String[] permissions) {
        dismissDialog(permissions);
    }
}
