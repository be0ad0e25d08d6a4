package com.huawei.quickgame.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请接口
 */
public interface PermissionRequester {
    /**
     * 向用户申请权限
     * 
     * @param activity 当前的Activity
     * @param requestCode 请求码
     * @param permissions 拟申请的权限
     */
    void requestPermissions(Activity activity, int requestCode, ArrayList<String> permissions);

    /**
     * 向用户申请权限，申请结果会通过回调返回
     * 
     * @param activity 当前的Activity
     * @param requestCode 请求码
     * @param permissions 拟申请的权限
     * @param callback 回调对象
     */
    void requestPermissionsWithCallback(Activity activity, int requestCode, ArrayList<String> permissions,
            PermissionCallback callback);

    /**
     * 检查权限，结果通过回调返回
     *
     * @param activity 当前的Activity
     * @param requestCode 请求码
     * @param callback 回调对象
     */
    void checkPermissions(Activity activity, int requestCode, PermissionCallback callback);

    /**
     * 权限申请回调
     */
    interface PermissionCallback {

        /**
         * 权限申请结果
         *
         * @param permissionResult 权限结果列表
         */
        void onPermissionResult(@NonNull List<ImageItem> permissionResult);

        /**
         * 权限申请失败
         */
        void onFailed();
    }
}
