/*
 * Base observer that post-processes permission results for a held activity. If a result arrives
 * within 500 ms of the start time on API 23 and above, and a denied permission has none that the
 * system would ask about again, the observer unregisters itself and shows a guide dialog whose
 * confirm button opens the app's settings page. Every other result goes straight to the subclass's
 * activity-taking onRequestPermissionsResult. The start time is set at construction or by
 * setStartCheckTime, so it should be reset just before a request is made.
 */
package com.huawei.appgallery.foundation.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.AppSettingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * permission observer abstract class
 */
public abstract class PermissionGuideObserver implements PermissionObserver {
    private static final String TAG = "PermissionGuideObserver";
    private static final int INTERVAL_TIME = 500;
    /**
     * Maps a permission to the string resource naming it in the tips text; both storage
     * permissions share one description.
     */
    private static HashMap<String, Integer> permissionDesMap = new HashMap<>();

    static {
        permissionDesMap.put(Manifest.permission.READ_PHONE_STATE, R.string.hiappbase_permission_read_phone_state);
        permissionDesMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.hiappbase_permission_storage);
        permissionDesMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.hiappbase_permission_storage);
        permissionDesMap.put(Manifest.permission.CAMERA, R.string.hiappbase_permission_camera);
    }

    private Activity mActivity;
    /**
     * Start of the 500 ms window checked in onRequestPermissionsResult.
     */
    private long startTime = 0;

    public PermissionGuideObserver(Activity context) {
        this.mActivity = context;
        startTime = System.currentTimeMillis();
    }

    /**
     * get tips content
     *
     * @param context the context,can be null
     * @param permissions
     * @return
     */
    private String getPermissionTipsContent(Activity context, @NonNull String[] permissions) {
        // Only the first permission picks the description; for example {CAMERA, READ_PHONE_STATE}
        // yields the camera text. An unmapped first permission gives an empty message.
        if (context == null || permissions.length == 0) {
            return "";
        }
        Resources resources = context.getResources();

        if (permissionDesMap.get(permissions[0]) == null) {
            return "";
        }
        String permissionDes = resources.getString(permissionDesMap.get(permissions[0]));

        // The guide-tips resource is a format string whose placeholder receives the localized
        // permission description.
        return String.format(Locale.ENGLISH, resources.getString(R.string.hiappbase_permission_guide_tips),
                permissionDes);
    }

    /**
     * when can not show sys permission dialog, do something
     *
     * @param context
     * @param permissions
     */
    public void doWhenCanNotShowSysPermissionDialog(Activity context,
            @NonNull String[] permissions) {
        // Overridable hook; the default passes no extra listener, so confirming only opens the
        // settings page.
        showGuideDialog(context, permissions, null);
    }

    /**
     * onRequestPermissionsResult with guide logic for denied permissions
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // abs keeps a clock set backwards from giving a negative interval; a result 300 ms after
        // the start is inspected, while one at 800 ms is passed straight through.
        long interval = Math.abs(System.currentTimeMillis() - startTime);
        // only results arriving within INTERVAL_TIME are checked for the guide dialog
        if (interval > INTERVAL_TIME || mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
            return;
        }
        boolean permissionDenied = false;
        boolean needHotfix = false;
        List<String> deniedPermissions = new ArrayList<>();
        // An empty grant array counts as denied but leaves deniedPermissions empty, so a guide
        // dialog shown afterwards gets an empty array and an empty message.
        if (grantResults.length == 0) {
            permissionDenied = true;
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                    // Relies on permissions and grantResults sharing indexes.
                    deniedPermissions.add(permissions[i]);
                    permissionDenied = true;
                }
            }
        }
        // case1: permission denied and sys permission dialog can show;
        if (permissionDenied) {
            // Every requested permission is checked, not only the denied ones; one that the system
            // would still ask about sends the result down the normal path.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    needHotfix = true;
                    break;
                }
            }
            // case2: permission denied & should not show sys permission dialog;
            if (!needHotfix) {
                // unregister activity listener;
                unregisterObserver();
                // In this branch the subclass callback is skipped; only the denied permissions
                // shape the dialog text.
                String[] deniPermission = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                doWhenCanNotShowSysPermissionDialog(mActivity, deniPermission);
            } else { // case1, default logic
                onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
            }
        } else {
            onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
            return;
        }
    }

    /**
     * implement onRequestPermissionsResult logic, do something
     *
     * @param context
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public abstract void onRequestPermissionsResult(@Nullable Activity context,
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * unregister activity listener
     */
    public abstract void unregisterObserver();

    /**
     * set start check permission time
     *
     * @param startTime
     */
    public void setStartCheckTime(long startTime) {
        // Resets the window start; calling it right before a request makes the 500 ms be measured
        // from that request.
        this.startTime = startTime;
    }

    /**
     * show guide dialog
     *
     * @param context
     * @param permissions
     * @param clickListener
     */
    public void showGuideDialog(Activity context, @NonNull String[] permissions,
            @Nullable BaseAlertDialogClickListener clickListener) {
        // create dialog with tips content
        BaseAlertDialogEx dialog = BaseAlertDialogEx.create2(null, getPermissionTipsContent(context, permissions));
        dialog.showInActivity(context);
        // user can't cancel the dialog on click outer side
        dialog.setCancelable(false);
        dialog.setButtonText(-1,
                context.getResources().getString(R.string.action_settings));
        // Wraps the optional caller listener so that confirming always opens the settings page as
        // well.
        DialogClickListener dialogClickListener = new DialogClickListener(clickListener);
        //set callback
        dialog.setOnclickListener(dialogClickListener);
    }

    /**
     * inner class of click dialog button
     */
    private static class DialogClickListener implements BaseAlertDialogClickListener {

        /**
         * Optional caller listener; when it is null, cancel and neutral do nothing.
         */
        private BaseAlertDialogClickListener listener;

        public DialogClickListener(BaseAlertDialogClickListener clickListener) {
            this.listener = clickListener;
        }

        @Override
        public void performCancel() {
            if (listener != null) {
                listener.performCancel();
            }
        }

        @Override
        public void performConfirm() {
            if (listener != null) {
                listener.performConfirm();
            }
            // After the caller's listener, opens this app's details page with the application
            // context rather than the activity.
            Context context = ApplicationWrapper.getInstance().getContext();
            AppSettingUtil.showInstalledAppDetails(context, context.getPackageName());
        }

        @Override
        public void performNeutral() {
            if (listener != null) {
                listener.performNeutral();
            }
        }
    }

}
