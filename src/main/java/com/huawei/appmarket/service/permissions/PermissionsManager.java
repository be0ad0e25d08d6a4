/*
 * Requests runtime permissions. It filters out the ones already granted, assigns an increasing
 * request code, stores the caller's callback and Bundle under that code, and launches the
 * permission activity through PermissionsUtils. When the result arrives,
 * onRequestPermissionsResult finds both by the same code, reports whether every result was
 * granted, and removes the entries. The public methods are synchronized on the single instance, so
 * the maps and the counter change under one lock.
 */
package com.huawei.appmarket.service.permissions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对外提供动态申请权限
 *
 */
public class PermissionsManager {
    private static final Object LOCK = new Object();
    private static PermissionsManager instance;

    private final Context context = ApplicationWrapper.getInstance().getContext();
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, PermissionCallback> callbacks =
        new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, Bundle> extras = new HashMap<Integer, Bundle>();
    /**
     * Starts at 0, so the first request code issued is 1; codes are not reused.
     */
    private int requestCode;

    private PermissionsManager() {

    }

    /**
     * 获取该类实例
     *
     * @return 实例
     */
    public static PermissionsManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PermissionsManager();
            }
            return instance;
        }
    }

    private synchronized int nextRequestCode() {
        return ++requestCode;
    }

    /**
     * 动态申请权限请求回调
     *
     * @param requestCode 请求码
     * @param grantResults 结果
     */
    public synchronized void onRequestPermissionsResult(
        int requestCode, int[] grantResults) {
        // An unknown code finds no callback, so nothing is called, and the removals below are
        // harmless.
        PermissionCallback cb = callbacks.get(requestCode);
        Bundle data = extras.get(requestCode);
        // An empty results array counts as all granted, because isAllGranted returns true when it
        // has nothing to check.
        boolean allGranted = PermissionsUtils.isAllGranted(grantResults);
        if (cb != null) {
            cb.onResult(allGranted, data);
        }
        callbacks.remove(requestCode);
        extras.remove(requestCode);
    }

    /**
     * 带标志位的动态权限申请接口
     *
     * @param cb 回调
     * @param flag 标志位
     * @param permissions 权限列表
     */
    public synchronized void requestPermissionsWithFlag(
        PermissionCallback cb, int flag, Bundle data,
        boolean flagNull, String[] permissions) {
        List<String> results =
            PermissionsUtils.findDeniedPermissions(context, permissions);
        // When every permission is already granted, the method returns without storing anything or
        // ever invoking cb.
        if (results.isEmpty()) {
            return;
        }
        int requestCode = nextRequestCode();
        String[] ps = results.toArray(new String[0]);
        // The callback and data are stored before the activity is launched, so a quick result can
        // still find them by code.
        callbacks.put(requestCode, cb);
        extras.put(requestCode, data);
        PermissionsUtils.startPermissionActivity(context,
            flag, requestCode, flagNull, ps);
    }

    /**
     * 动态申请权限
     *
     * @param cb 回调
     * @param flag 标志位
     * @param data 回调时带回的数据
     * @param permissions 动态权限申请
     */
    public synchronized void requestPermissions(
        PermissionCallback cb, int flag, Bundle data, String[] permissions) {
        requestPermissionsWithFlag(cb, flag, data, false, permissions);
    }

    public interface PermissionCallback {

        void onResult(boolean allGranted, Bundle data);
    }
}
