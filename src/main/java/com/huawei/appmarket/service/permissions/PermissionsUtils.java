/*
 * Static helpers for runtime permissions. They check grant results, list the permissions not yet
 * granted through Context.checkSelfPermission, ask an Activity directly, and launch the
 * "permissions.activity" page with a PermissionsProtocol request that carries the request code,
 * flag and permission list.
 */
package com.huawei.appmarket.service.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.UiLauncher;
import com.huawei.appgallery.foundation.ui.framework.uikit.UiRequest;

import java.util.ArrayList;
import java.util.List;

public final class PermissionsUtils {

    /**
     * 获取结果是否都为授予状态
     *
     * @param grantResults 结果列表
     * @return 是否都授予权限
     */
    public static boolean isAllGranted(int[] grantResults) {
        // Stops at the first result that is not PERMISSION_GRANTED; an empty array returns true.
        for (int granted : grantResults) {
            if (granted != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 找出未授予的权限
     *
     * @return 未授予权限列表
     */
    public static List<String> findDeniedPermissions(
        Context context, String... permissions) {
        List<String> results = new ArrayList<>();
        for (String permission : permissions) {
            // Denied permissions are collected in input order, so the requested array keeps the
            // caller's order.
            int granted = context.checkSelfPermission(permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                results.add(permission);
            }
        }
        return results;
    }

    /**
     * 通用动态权限申请方法
     *
     * @param activity 当前视图
     * @param requestCode 请求码
     * @param permissions 权限列表
     */
    public static void requestPermissionsFromActivity(
        Activity activity, int requestCode, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void startPermissionActivity(Context context,
        int flag, int requestCode, boolean flagD, String[] permissions) {
        PermissionsProtocol protocol = new PermissionsProtocol();
        PermissionsProtocol.Request request =
            new PermissionsProtocol.Request(
                requestCode, flag, permissions);
        // The boolean flag is set on the request separately from the int flag passed to its
        // constructor.
        request.setFlag(flagD);
        protocol.setRequest(request);
        UiRequest uiModule =
            new UiRequest("permissions.activity", protocol);
        Activity act = AbstractBaseActivity.getCurrentActivity();
        // With no current activity, the page is started from the application context. Android
        // requires FLAG_ACTIVITY_NEW_TASK for an activity started outside an activity context.
        if (act == null) {
            // 没有可用的Activity时，以新任务方式拉起
            uiModule.createIntent(
                context.getApplicationContext()).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
            UiLauncher.getInstance().startActivity(
               context.getApplicationContext(), uiModule);
        } else {
            // With a current activity, the page launches from it with no new-task flag.
            UiLauncher.getInstance().startActivity(act, uiModule);
        }
    }
}
