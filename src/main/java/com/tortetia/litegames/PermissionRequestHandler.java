/*
 * Base class for Android runtime-permission results that routes each result to one of two paths
 * for subclasses. When something was denied and no requested permission needs a rationale,
 * onRationaleNotNeeded runs and then onPermissionsDenied receives the denied names. Every other
 * case, including full grants, late results and pre-Android 6.0 devices, goes to onShowRationale
 * with the raw arrays.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.hiappbase.PermissionDescRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PermissionRequestHandler implements PermissionResultCallback {
    /**
     * Both storage permissions map to the same storage description entry.
     */
    private static HashMap<String, Integer> PERMISSION_CODES = new HashMap<>();
    static {
        PERMISSION_CODES.put("android.permission.READ_PHONE_STATE", PermissionDescRes.phoneState);
        PERMISSION_CODES.put(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                PermissionDescRes.storage);
        PERMISSION_CODES.put(
                "android.permission.READ_EXTERNAL_STORAGE",
                PermissionDescRes.storage);
        PERMISSION_CODES.put("android.permission.CAMERA", PermissionDescRes.camera);
    }

    private Activity activity;
    /**
     * Construction time, compared with the arrival time of the result so that only results within
     * 500 ms get the denial analysis.
     */
    private long createTime = 0;

    /**
     * 权限申请结果回调（“有权限被拒绝且无需显示解释”的情况除外）
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public abstract void onShowRationale(@Nullable Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 有权限被拒绝且无需显示解释时回调，随后回调 onPermissionsDenied
     */
    public abstract void onRationaleNotNeeded();

    /**
     * 用户拒绝了权限
     *
     * @param activity
     * @param deniedPermissions
     */
    public abstract void onPermissionsDenied(Activity activity, @NonNull String[] deniedPermissions);

    public PermissionRequestHandler(Activity activity) {
        this.activity = activity;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 距创建超过500毫秒、activity 为空或系统低于 Android 6.0 时，直接交由 onShowRationale 处理
        if (Math.abs(System.currentTimeMillis() - createTime) > 500 || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Example: a result arriving 800 ms after construction skips the denial analysis
            // entirely.
            onShowRationale(activity, requestCode, permissions, grantResults);
            return;
        }

        List<String> denied = new ArrayList<String>();
        boolean finalRejected = false;
        // In this case denied stays empty, so onPermissionsDenied can be called with an empty
        // array.
        if (grantResults.length == 0) { // grantResults 为空时按被拒绝处理
            finalRejected = true;
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                // permissions and grantResults are read as parallel arrays, where index i of each
                // describes the same permission.
                if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                    denied.add(permissions[i]);
                    finalRejected = true;
                }
            }
        }

        if (finalRejected) {
            boolean hasRationale = false;
            for (String permission : permissions) {
                // Every requested permission is checked, granted ones included, and a single one
                // needing a rationale sends the whole result to onShowRationale.
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    hasRationale = true;
                    break;
                }
            }
            if (!hasRationale) {
                onRationaleNotNeeded();
                String[] s = new String[denied.size()];
                denied.toArray(s);
                onPermissionsDenied(activity, s);
                return;
            } else {
                // 需要显示解释，交由 onShowRationale 处理
                onShowRationale(activity, requestCode, permissions, grantResults);
                return;
            }
        }

        // Reached only when nothing was denied, that is, every permission was granted.
        onShowRationale(activity, requestCode, permissions, grantResults);
    }
}
