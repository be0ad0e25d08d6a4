/*
 * Decides whether a sub-app may use bridge features and reports the outcome as a status code and
 * message through a notifier. It looks up the module for the given module id and checks the app id
 * against the installed-app database, unless running in the APK loader. It then checks each
 * requested permission name against a fixed table, removes duplicates and asks the module to
 * request the rest. Codes are 0 for success, 1 for an unknown permission name, 2 for an app id
 * that does not match, or the code of the first denied permission. The app-id check always runs
 * before the permission check.
 */
package com.huawei.fastapp.app.jsb;

import android.content.pm.PackageManager;

import com.huawei.fastapp.api.module.HmsModuleBase;
import com.huawei.fastapp.api.module.ModuleRegistry;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.jsb.adapter.quickapp.IJSBSafetyCheckResultNotifier;
import com.huawei.hms.jsb.adapter.quickapp.IJSBSafetyChecker;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 安全检测
 **/
public class JsbSafetyCheckerImpl implements IJSBSafetyChecker {
    private static final String TAG = "JsbSafetyCheckerImpl";

    /**
     * Codes 0 to 2 are generic outcomes, while the enum's per-permission denial codes start at 10,
     * so the two ranges do not overlap.
     */
    private static final int STATUS_CODE_SUCCESS = 0;
    private static final int STATUS_CODE_INVALID_PERMISSION = 1;
    private static final int STATUS_CODE_INVALID_APP = 2;

    /**
     * Pairs each supported bare permission name with the status code and message sent when that
     * permission is not granted.
     */
    private enum PermissionResult {
        COLUMN_ACCESS_FINE_LOCATION("ACCESS_FINE_LOCATION",
                10, "request location permission failed."),
        COLUMN_CAMERA("CAMERA",
                11, "request camera permission failed."),
        COLUMN_RECORD_AUDIO("RECORD_AUDIO",
                12, "request audio permission failed."),
        COLUMN_WRITE_EXTERNAL_STORAGE("WRITE_EXTERNAL_STORAGE",
                13, "request write storage permission failed."),
        COLUMN_READ_PHONE_STATE("READ_PHONE_STATE",
                14, "request phone state permission failed."),
        COLUMN_WRITE_CALENDAR("WRITE_CALENDAR",
                15, "access calendar write permission failed"),
        COLUMN_NOTIFY("NOTIFYCATION",
                17, "access notifycation permission failed");

        PermissionResult(String permissionName, int statusCode, String msg) {
            this.permissionName = permissionName;
            this.statusCode = statusCode;
            this.message = msg;
        }

        String permissionName;
        int statusCode;
        String message;

        public String getMessage() {
            return message;
        }

        public String getPermissionName() {
            return permissionName;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * Keyed by bare permission name, such as "CAMERA", and used twice: to reject unknown names
     * before any request, and to find the denial code once the grant results come back.
     */
    private static final Map<String, PermissionResult> PERMISSION_RESULT_MAP = new HashMap<>();

    static {
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_ACCESS_FINE_LOCATION.getPermissionName(),
                PermissionResult.COLUMN_ACCESS_FINE_LOCATION);
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_CAMERA.getPermissionName(),
                PermissionResult.COLUMN_CAMERA);
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_READ_PHONE_STATE.getPermissionName(),
                PermissionResult.COLUMN_READ_PHONE_STATE);
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_RECORD_AUDIO.getPermissionName(),
                PermissionResult.COLUMN_RECORD_AUDIO);
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_WRITE_CALENDAR.getPermissionName(),
                PermissionResult.COLUMN_WRITE_CALENDAR);
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_WRITE_EXTERNAL_STORAGE.getPermissionName(),
                PermissionResult.COLUMN_WRITE_EXTERNAL_STORAGE);
        PERMISSION_RESULT_MAP.put(PermissionResult.COLUMN_NOTIFY.getPermissionName(),
                PermissionResult.COLUMN_NOTIFY);
    }

    // 检测权限
    private void checkPermissions(@NotNull String[] permissions, IJSBSafetyCheckResultNotifier notifier,
                                  HmsModuleBase module) {
        // A null or empty list counts as success and skips the permission request entirely.
        if (permissions == null || permissions.length == 0) {
            FastLogUtils.d(TAG, "permisson check is null success");
            notifier.notifyCheckResult(STATUS_CODE_SUCCESS, "success");
            return;
        }
        // Every name is validated before anything is requested, so ["CAMERA", "FOO"] reports code
        // 1 with "invalid permission: FOO" and requests nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (!PERMISSION_RESULT_MAP.keySet().contains(permissions[i])) {
                notifier.notifyCheckResult(STATUS_CODE_INVALID_PERMISSION, "invalid permission: " + permissions[i]);
                return;
            }
        }
        String[] uniquePermissions = uniquePermission(permissions);
        // After the request, the notifier is called from this callback once the module delivers
        // the grant results, not directly by this method.
        module.requestPermission(uniquePermissions, (requestCode, permission, grantResult) -> {
            // Only the first permission that is not granted is reported. For example, CAMERA
            // granted and RECORD_AUDIO denied gives code 12 with the audio message.
            for (int j = 0; j < permission.length; j++) {
                if (grantResult[j] != PackageManager.PERMISSION_GRANTED) {
                    PermissionResult result = PERMISSION_RESULT_MAP.get(permission[j]);
                    notifier.notifyCheckResult(result.getStatusCode(), result.getMessage());
                    return;
                }
            }
            notifier.notifyCheckResult(STATUS_CODE_SUCCESS, "success");
        });
    }

    // 校验appId是否合法
    private boolean isAppIdValid(String appId, IJSBSafetyCheckResultNotifier notifier, HmsModuleBase module) {
        // In the APK loader environment the app-id check is skipped and the id counts as valid.
        if (!QAEnvironment.isApkLoader()) {
            QASDKInstance instance = module.mWXSDKInstance;
            // With no SDK instance on the module, the lookup is skipped and the id is also treated
            // as valid.
            if (instance != null) {
                FastAppDBManager dbManager = new FastAppDBManager(instance.getContext());
                // The id is tried first with a "C" prefix and then as given, so "123" looks up
                // "C123" before "123".
                InstalledAppItem packageNameItem = dbManager.queryInstalledAppByAppId("C" + appId);
                if (packageNameItem == null) {
                    packageNameItem = dbManager.queryInstalledAppByAppId(appId);
                }
                FastLogUtils.e(TAG, "installedItem:" + packageNameItem);
                // The installed record must name the same package as the calling instance. A
                // missing record or a missing package name also fails with code 2.
                if (packageNameItem == null || packageNameItem.getPackageName() == null
                        || !packageNameItem.getPackageName().equals(module.mWXSDKInstance.getPackageName())) {
                    FastLogUtils.e(TAG, "invalid appId");
                    notifier.notifyCheckResult(STATUS_CODE_INVALID_APP, "appId invalid");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void checkSubAppSafety(String appId, @NotNull String[] permissions,
                                  IJSBSafetyCheckResultNotifier notifier, String moduleId) {
        HmsModuleBase module = ModuleRegistry.getJsbModule(moduleId);
        FastLogUtils.d(TAG, "Request safe check appid :" + appId + ",permissions:" + Arrays.toString(permissions)
                + ",moduleId:" + moduleId);
        // A missing module returns without calling the notifier, so the caller receives no result
        // at all.
        if (module == null) {
            FastLogUtils.e(TAG, "jsb module is missed while check permission. " + moduleId);
            return;
        }
        // isAppIdValid has already sent code 2 on failure, so this only stops before permissions
        // are checked.
        if (!isAppIdValid(appId, notifier, module)) {
            return;
        }
        checkPermissions(permissions, notifier, module);
    }

    /**
     * Drops duplicates but keeps first-occurrence order, so [CAMERA, RECORD_AUDIO, CAMERA] becomes
     * [CAMERA, RECORD_AUDIO].
     */
    private String[] uniquePermission(@NotNull String[] permissions) {
        if (permissions.length == 0) {
            return permissions;
        }
        Set<String> uniquePermissionSet = new LinkedHashSet<>();
        for (int i = 0; i < permissions.length; i++) {
            uniquePermissionSet.add(permissions[i]);
        }
        return uniquePermissionSet.toArray(new String[uniquePermissionSet.size()]);
    }
}
