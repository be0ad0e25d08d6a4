/*
 * Permission helpers for storage access and grant checks. requestGameBoxPermissions loads a
 * permission requester module by name and asks it for write and read external storage, both marked
 * core. It returns the asynchronous Task for the result. hasPermissions checks the current grant
 * state of named permissions, and allGranted checks an array of result codes.
 */
package com.tortetia.litegames;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限相关工具类
 */
public final class PermissionUtils4 {

    /**
     * 请求GameBox权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Task<PermissionResult2> requestGameBoxPermissions(Activity activity){
        // The requester is looked up by the name "GameBoxPermission" and used as returned.
        PermissionRequester permissionRequester = ModuleLoader3.loadModule("GameBoxPermission", PermissionRequester.class);
        List<PermissionRequest2> permissionRequests = new ArrayList();
        PermissionRequest2 permissionRequest = new PermissionRequest2();
        permissionRequest.setPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionRequest.setCorePermission(true);
        permissionRequests.add(permissionRequest);
        permissionRequest = new PermissionRequest2();
        permissionRequest.setPermission("android.permission.READ_EXTERNAL_STORAGE");
        permissionRequest.setCorePermission(true);
        permissionRequests.add(permissionRequest);
        // Passes request code 102 together with both requests, and returns the requester's Task
        // without waiting on it.
        return permissionRequester.requestPermissions(activity, permissionRequests, 102);
    }

    /**
     * 检查是否具备权限
     */
    public static boolean hasPermissions( @NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        // Before API level 23, permissions are granted at install time, so the check reports true
        // without querying.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            return true;
        }
        // Stops at the first permission not granted.
        for ( String permission : permissions ) {
            if ( ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every code equals PERMISSION_GRANTED; an empty array yields true.
     */
    public static boolean allGranted(int[] ints) {
        for(int i : ints){
            if(i!=PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
}
