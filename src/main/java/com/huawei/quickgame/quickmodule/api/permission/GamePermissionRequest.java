/*
 * Asks the user, through an in-game dialog, whether a quick-game package may use a runtime
 * permission, and records the choice. requestGamePermission validates the SDK instance, the app
 * info and the hosting Activity. It reports true at once when DynamicPermission already holds a
 * grant, and otherwise calls showPermissionDialog. That method picks either a three-choice
 * location dialog or a two-button allow/forbid dialog, each built as an EMUI layout or a plain
 * AlertDialog. Button handlers save the result through DynamicPermission and report it to the
 * DynamicPermissionCallback; the location path shares mLocationDialog so the handler can dismiss
 * the dialog the click came from.
 */
package com.huawei.quickgame.quickmodule.api.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.PermissionDialogs;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.custom.ResourceManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QASDKInstance;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.PermissionDialogFactory;
import com.tortetia.litegames.StringResources;
import com.tortetia.litegames.ViewIds;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Each instance is bound to one Context, which is used for the dialogs, the resource lookups and
 * the permission store, so a request can only succeed when that Context is a live Activity.
 */
public class GamePermissionRequest {
    private static final String TAG = "GamePermissionRequest";

    /**
     * Per-package permission store: checkDynamicPermission answers whether a grant exists, and
     * savePermissionState records the user's answer as code 1, 2 or 3.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Group names are the keys that link getPermissionGroup, which maps a permission string to one
     * of them, with getPermissionDes, which maps a group to a description string resource.
     */
    private static final String PERMISSION_GROUP_LOCATION = "LOCATION";

    private static final String PERMISSION_GROUP_STORAGE = "STORAGE";

    private static final String PERMISSION_GROUP_PHONE = "PHONE";

    private static final String PERMISSION_GROUP_SMS = "SMS";

    private static final String PERMISSION_GROUP_ACTIVITY_RECOGNITION = "ACTIVITY_RECOGNITION";

    private static final String PERMISSION_GROUP_CAMERA = "CAMERA";

    private static final String PERMISSION_GROUP_MICROPHONE = "MICROPHONE";

    private static final String PERMISSION_GROUP_CALENDAR = "CALENDAR";

    /**
     * Used to inflate layouts, read strings and build dialogs; requestGamePermission shows nothing
     * unless this is an Activity that is neither finishing nor destroyed.
     */
    private Context mContext;


    public GamePermissionRequest(Context context) {
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        this.mContext = contextWeakReference.get();
        mDynamicPermission = new DynamicPermission(mContext);
    }

    /**
     * Returns true when no title message can be built for this app name and permission; both
     * dialog builders then return null, and showPermissionDialog reports a denial to the callback
     * instead of showing anything.
     */
    private boolean checkParamInvalid(Context context, String name, String permission) {
        String message = PermissionDialogs.getPermissionMessage(context, name, permission);
        if (TextUtils.isEmpty(message)) {
            FastLogUtils.e(TAG, "message is null");
            return true;
        }
        return false;
    }

    /**
     * The location dialog awaiting a choice. Each location button handler stores its own dialog
     * here before calling callbackDynamicLocationPerResult, which dismisses and clears it, so the
     * field is null again after every location choice.
     */
    private Dialog mLocationDialog;

    /**
     * Wires the plain AlertDialog location variant: positive saves 1 (always allow), negative 2
     * (forbidden), neutral 3 (only this time), each reported through
     * callbackDynamicLocationPerResult.
     */
    private void setCustomDialogButton(Context context, final String packageName, AlertDialog.Builder builder, final DynamicPermissionCallback callBack) {
        builder.setPositiveButton(context.getString(StringResources.allowStringId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Records the clicked dialog so the shared result handler dismisses exactly this
                // one.
                mLocationDialog = (Dialog) arg0;
                callbackDynamicLocationPerResult(packageName, 1, callBack);
            }
        });
        builder.setNegativeButton(context.getString(StringResources.forbidStringId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mLocationDialog = (Dialog) arg0;
                callbackDynamicLocationPerResult(packageName, 2, callBack);
            }
        });
        builder.setNeutralButton(context.getString(StringResources.onlyThisTimeId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mLocationDialog = (Dialog) arg0;
                callbackDynamicLocationPerResult(packageName, 3, callBack);
            }
        });
    }

    /**
     * Builds the non-EMUI dialog base: the title is the permission message, and a body is added
     * only when getCustomDialogMessage finds a reason or a group description; the caller adds the
     * buttons.
     */
    private AlertDialog.Builder getCustomDialog(String packageName, String permission) {
        FastLogUtils.i(TAG, "getCustomDialog permission = " + permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(PermissionDialogs.getPermissionMessage(mContext, packageName, permission));
        String message = getCustomDialogMessage(permission);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    /**
     * Precedence: the app's own declared reason first, then the generic description of the
     * permission's group, else an empty string. Example: "CAMERA" with no declared reason resolves
     * to group CAMERA and the cameraId string.
     */
    private String getCustomDialogMessage(String permission) {
        String reason = getPermissionReason(permission);
        FastLogUtils.i(TAG, "getCustomDialogMessage reason = " + reason);
        if (!TextUtils.isEmpty(reason)) {
            return reason;
        }
        // A permission outside every group yields "", so getCustomDialog leaves the message out.
        if (TextUtils.isEmpty(getPermissionGroup(permission))) {
            return "";
        }
        return getPermissionDes(mContext, getPermissionGroup(permission));
    }

    /**
     * Builds the two-button allow/forbid dialog used for every permission except the location
     * special case; returns null when checkParamInvalid fails.
     */
    private AlertDialog getGamePermissionDialog(AppInfo2 appInfo, String permission, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder;
        if (checkParamInvalid(mContext, appInfo.getName(), permission)) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }
        // The EMUI variant inflates a custom layout and fills its hint and reason views; otherwise
        // a plain AlertDialog builder is used. Both variants get the same buttons below.
        if (ThemeUtils.isEmui()) {
            int layoutId = ResourceManager.getResourceId(1, LayoutIds.permissionDialog);
            View rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
            TextView locationConfigHint = (TextView) rootView.findViewById(ViewIds.locationConfigHint);
            if (locationConfigHint != null) {
                locationConfigHint.setText(PermissionDialogs.getPermissionMessage(mContext, appInfo.getName(), permission));
            }
            setPermissionReason(permission, rootView, ViewIds.permissionReason);

            builder = DialogHelper.createAlertDialogBuilder(mContext);
            builder.setView(rootView);
        } else {
            builder = getCustomDialog(appInfo.getName(), permission);
        }

        // Buttons are set after the layout or message, so both variants share the same custom
        // allow/forbid labels and listeners.
        initPermissionDialogListener(builder, positiveListener, negativeListener);
        AlertDialog dialog = builder.create();
        // Without an Activity window token the dialog needs an overlay window type:
        // TYPE_APPLICATION_OVERLAY from Android O onward, TYPE_SYSTEM_ALERT before it.
        if (!(mContext instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // Touching outside must not close the dialog without a recorded choice; Back presses are
        // handed to the shared PermissionDialogs key listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new PermissionDialogs.BackKeyListener());
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * A null builder is tolerated and leaves the dialog without buttons.
     */
    private void initPermissionDialogListener(AlertDialog.Builder builder, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (builder == null) {
            return;
        }
        builder.setPositiveButton(mContext.getString(StringResources.customAllowId), positiveListener);
        builder.setNegativeButton(mContext.getString(StringResources.customForbidId), negativeListener);
    }

    /**
     * Fills the reason TextView with the same precedence as getCustomDialogMessage; returns early
     * if the layout lacks that view.
     */
    private void setPermissionReason(String permission, View rootView, int id) {
        String reason = getPermissionReason(permission);
        FastLogUtils.i(TAG, "setPermissionReason reason = " + reason);
        TextView hmsPermissionReason = (TextView) rootView.findViewById(id);
        if (hmsPermissionReason == null) {
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            // With neither a reason nor a group the view is hidden. The setText after this block
            // still runs, but getPermissionDes of "" returns "", so the text stays empty.
            if (TextUtils.isEmpty(getPermissionGroup(permission))) {
                hmsPermissionReason.setText("");
                hmsPermissionReason.setVisibility(View.GONE);
            }
            hmsPermissionReason.setText(getPermissionDes(mContext, getPermissionGroup(permission)));
        } else {
            hmsPermissionReason.setText(reason);
        }
    }

    /**
     * Looks up the reason in the settings of the app that ActivityTracker currently tracks, not of
     * the appInfo passed to the request. The permission string is the key, and the value is
     * translated through I18nProvider; a missing app, an empty map or a null translation all give
     * "".
     */
    private String getPermissionReason(String permission) {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (appInfo == null) {
            return "";
        }
        Map<String, String> map = appInfo.getSettings();
        String reason = "";
        if (map != null && !map.isEmpty()) {
            String reasonKey = map.get(permission);
            reason = I18nProvider.translateString(reasonKey, true, false);
            if (reason == null) {
                reason = "";
            }
        }
        return reason;
    }

    /**
     * Accepts full Android names and only the short names listed here, so a bare
     * "ACCESS_COARSE_LOCATION" falls to default. Example: "android.permission.SEND_SMS" gives
     * "SMS"; "android.permission.INTERNET" gives "" after an error log. permission must be
     * non-null, because a switch on a null String throws.
     */
    private static String getPermissionGroup(String permission) {
        FastLogUtils.i(TAG, "request permission: " + permission);
        String ret = "";
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                ret = PERMISSION_GROUP_LOCATION;
                break;
            case "RECORD_AUDIO":
            case "android.permission.RECORD_AUDIO":
                ret = PERMISSION_GROUP_MICROPHONE;
                break;
            case "READ_PHONE_STATE":
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.ANSWER_PHONE_CALLS":
            case "android.permission.ACCEPT_HANDOVER":
            case "android.permission.USE_SIP":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                ret = PERMISSION_GROUP_PHONE;
                break;
            case "android.permission.RECEIVE_SMS":
            case "android.permission.RECEIVE_MMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.READ_SMS":
            case "android.permission.SEND_SMS":
                ret = PERMISSION_GROUP_SMS;
                break;
            case "android.permission.ACTIVITY_RECOGNITION":
            case "ACTIVITY_RECOGNITION":
                ret = PERMISSION_GROUP_ACTIVITY_RECOGNITION;
                break;
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
            case "WRITE_CALENDAR":
                ret = PERMISSION_GROUP_CALENDAR;
                break;
            case "android.permission.CAMERA":
            case "CAMERA":
                ret = PERMISSION_GROUP_CAMERA;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "WRITE_EXTERNAL_STORAGE":
            case "android.permission.ACCESS_MEDIA_LOCATION":
                ret = PERMISSION_GROUP_STORAGE;
                break;
            default:
                FastLogUtils.e(TAG, "request permission not in group");
                break;
        }
        return ret;
    }

    /**
     * Location, SMS, calendar, activity recognition and microphone share the contentId text;
     * storage, phone and camera each have their own.
     */
    private static String getPermissionDes(Context context, String groupName) {
        int permissionDesId = 0;
        switch (groupName) {
            case PERMISSION_GROUP_LOCATION:
                permissionDesId = StringResources.contentId;
                break;
            case PERMISSION_GROUP_STORAGE:
                permissionDesId = StringResources.writeStorageId;
                break;
            case PERMISSION_GROUP_PHONE:
                permissionDesId = StringResources.telephoneId;
                break;
            case PERMISSION_GROUP_SMS:
            case PERMISSION_GROUP_CALENDAR:
            case PERMISSION_GROUP_ACTIVITY_RECOGNITION:
            case PERMISSION_GROUP_MICROPHONE:
                permissionDesId = StringResources.contentId;
                break;
            case PERMISSION_GROUP_CAMERA:
                permissionDesId = StringResources.cameraId;
                break;
            default:
                // An unknown or empty group returns before getString, so the initial 0 id is never
                // looked up.
                return "";
        }

        return context.getString(permissionDesId);
    }

    /**
     * Chooses and shows a dialog; if none can be built, the callback gets false right away, so the
     * caller is not left waiting.
     */
    private void showPermissionDialog(final String permission, final AppInfo2 appInfo, final DynamicPermissionCallback callBack) {
        // The generic buttons save code 1 or 2 and report true or false; AlertDialog closes itself
        // after these clicks, so they do not touch mLocationDialog.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callbackDynamicPermissionResult(permission, appInfo.getPackageName(), callBack, true);
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callbackDynamicPermissionResult(permission, appInfo.getPackageName(), callBack, false);
            }
        };
        // A dismiss on its own reports nothing to the callback; results come from the button
        // handlers.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FastLogUtils.d(TAG, "onDismiss()");
            }
        };

        AlertDialog dialog;
        // Only the exact short name "ACCESS_FINE_LOCATION", and only while the host app type is
        // unset, gets the three-choice location dialog; the full android.permission name takes the
        // two-button path.
        if ("ACCESS_FINE_LOCATION".equals(permission) && !HostUtil.isHostAppTypeSet()) {
            dialog = getGameLocationPerDialog(appInfo, dismissListener, callBack);
            // Stored so the location handlers can dismiss it, because the EMUI buttons are plain
            // views inside the layout and do not close the dialog themselves.
            mLocationDialog = dialog;
        } else {
            dialog = getGamePermissionDialog(appInfo, permission, positiveListener, negativeListener, dismissListener);
        }
        if (dialog == null) {
            FastLogUtils.e(TAG, "can not get dialog for show");
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }
        dialog.show();
    }

    /**
     * Builds the three-choice location dialog (always allow, forbid, only this time), either as an
     * EMUI layout or through setCustomDialogButton; returns null when checkParamInvalid fails.
     */
    private AlertDialog getGameLocationPerDialog(AppInfo2 appInfo, DialogInterface.OnDismissListener dismissListener, DynamicPermissionCallback callBack) {
        if (checkParamInvalid(mContext, appInfo.getName(), "ACCESS_FINE_LOCATION")) {
            FastLogUtils.e(TAG, "input param invalid");
            return null;
        }
        AlertDialog.Builder builder;
        // The button wrapper below is created before the dialog exists, so this one-slot array
        // carries the dialog into it once the dialog has been created.
        final Dialog[] ownDialog = new Dialog[1];
        if (ThemeUtils.isEmui()) {
            builder = DialogHelper.createAlertDialogBuilder(mContext);
            View rootView = LayoutInflater.from(mContext).inflate(LayoutIds.locationPermissionDialog, null);
            TextView locationConfigHint = (TextView) rootView.findViewById(ViewIds.locationConfigHint);
            locationConfigHint.setText(PermissionDialogs.getPermissionMessage(mContext, appInfo.getName(), "ACCESS_FINE_LOCATION"));
            final View.OnClickListener btnListener = getLocationDialogListener(appInfo.getPackageName(), callBack);
            initLocationDialog(rootView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the owning dialog lets callbackDynamicLocationPerResult dismiss it
                    // after saving the choice.
                    mLocationDialog = ownDialog[0];
                    btnListener.onClick(v);
                }
            });
            setPermissionReason("ACCESS_FINE_LOCATION", rootView, ViewIds.permissionReason);
            builder.setView(rootView);
        } else {
            builder = getCustomDialog(appInfo.getName(), "ACCESS_FINE_LOCATION");
            setCustomDialogButton(mContext, appInfo.getPackageName(), builder, callBack);
        }
        AlertDialog dialog = builder.create();
        // Fills the slot that the EMUI button wrapper reads; clicks can only arrive later, once
        // the caller shows the dialog.
        ownDialog[0] = dialog;
        if (!(mContext instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new PermissionDialogs.BackKeyListener());
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * All three buttons share one listener, which tells them apart by view id.
     */
    private void initLocationDialog(View rootView, View.OnClickListener btnListener) {
        rootView.findViewById(ViewIds.onlyUsingBtn).setOnClickListener(btnListener);
        rootView.findViewById(ViewIds.alwaysAllowBtn).setOnClickListener(btnListener);
        rootView.findViewById(ViewIds.forbiddenBtn).setOnClickListener(btnListener);
    }

    /**
     * Maps the pressed button id to a result code: onlyUsingBtn gives 3, alwaysAllowBtn 1 and
     * forbiddenBtn 2; any other id is only logged.
     */
    private View.OnClickListener getLocationDialogListener(final String packageName, final DynamicPermissionCallback callBack) {
        View.OnClickListener mLocationBtnListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ViewIds.onlyUsingBtn) {
                    FastLogUtils.d(TAG, "only_using_btn");
                    callbackDynamicLocationPerResult(packageName, 3, callBack);
                } else if (id == ViewIds.alwaysAllowBtn) {
                    FastLogUtils.d(TAG, "always_allow_btn");
                    callbackDynamicLocationPerResult(packageName, 1, callBack);
                } else if (id == ViewIds.forbiddenBtn) {
                    FastLogUtils.d(TAG, "forbidden_btn");
                    callbackDynamicLocationPerResult(packageName, 2, callBack);
                } else {
                    FastLogUtils.d(TAG, "mLocationBtnListener,other case");
                }
            }
        };
        return mLocationBtnListener;
    }

    // result: 1 always allow, 2 forbidden, 3 only while using
    private void callbackDynamicLocationPerResult(String packageName, int result, DynamicPermissionCallback callBack) {
        // Always saved under the short location name, the only name that showPermissionDialog
        // routes here.
        final String permission = "ACCESS_FINE_LOCATION";
        FastLogUtils.d(TAG, "updateUserSelect()," + packageName + "|" + permission + "|" + result);
        mDynamicPermission.savePermissionState(packageName, permission, result);
        // Codes 1 and 3 both count as granted for the caller; only 2 reports false.
        callBack.onRequestDynamicPermissionResult(result != 2);
        // Dismissing and clearing after the report means a later location request starts with no
        // stale dialog.
        if (mLocationDialog != null) {
            mLocationDialog.dismiss();
            mLocationDialog = null;
        }
    }

    /**
     * Generic result path: saves 1 for allow or 2 for forbid and forwards the same boolean; the
     * clicked dialog closes through AlertDialog's own button handling.
     */
    private void callbackDynamicPermissionResult(String permission, String packageName, DynamicPermissionCallback callBack, boolean isSuccess) {
        FastLogUtils.d(TAG, "updateUserSelect()," + packageName + "|" + permission + "|" + isSuccess);
        mDynamicPermission.savePermissionState(packageName, permission, isSuccess ? 1 : 2);
        callBack.onRequestDynamicPermissionResult(isSuccess);
    }

    public void requestGamePermission(final QASDKInstance instance, final DynamicPermissionCallback callBack, final String permission) {
        // Missing arguments return silently; with a null callBack there is nothing to report to,
        // so these cases produce no callback at all.
        if (instance == null || callBack == null || TextUtils.isEmpty(permission)) {
            FastLogUtils.w(TAG, "requestGamePermission(),input param invalid");
            return;
        }
        if (!(instance instanceof FastSDKInstance)) {
            FastLogUtils.w(TAG, "instance invalid :" + instance);
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }
        // The platform config supplies the name used in the dialog text and the package name used
        // as the storage key; both must be non-empty.
        final AppInfo2 appInfo = ((FastSDKInstance) instance).getPlatformConfig();
        if (TextUtils.isEmpty(appInfo.getName()) || TextUtils.isEmpty(appInfo.getPackageName())) {
            FastLogUtils.w(TAG, "name or packageName is empty");
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }

        if (mContext == null || mDynamicPermission == null) {
            FastLogUtils.w(TAG, "context or mDynamicPermission is null, or invalid");
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }

        // Dialogs are shown only over an Activity that is still alive; any other context reports
        // false.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            FastLogUtils.w(TAG, "context is null, or invalid");
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }

        // A stored grant skips the dialog and reports true straight away.
        if (mDynamicPermission.checkDynamicPermission(appInfo.getPackageName(), permission)) {
            FastLogUtils.d(TAG, "has permission:" + appInfo.getPackageName() + "|" + permission);
            callBack.onRequestDynamicPermissionResult(true);
            return;
        }

        showPermissionDialog(permission, appInfo, callBack);
    }

    /**
     * Forwards to the registered proxy, which shows why the listed permissions are needed; without
     * a proxy this only logs.
     */
    public static void showPermissionReasonDialog(Context context, String[] permissions) {
        if (PermissionDialogFactory.getPermissionDialogProxy() == null) {
            FastLogUtils.e(TAG, "getPermissionDialogProxy is null");
            return;
        }
        PermissionDialogFactory.getPermissionDialogProxy().showPermissionReason(context, permissions);
    }

    /**
     * Uses the same proxy lookup, but passes on only the permission list and not the context.
     */
    public static void dismissPermissionReasonDialog(Context context, String[] permissions) {
        if (PermissionDialogFactory.getPermissionDialogProxy() == null) {
            FastLogUtils.e(TAG, "getPermissionDialogProxy is null");
            return;
        }
        PermissionDialogFactory.getPermissionDialogProxy().dismissPermissionReason(permissions);
    }
}
