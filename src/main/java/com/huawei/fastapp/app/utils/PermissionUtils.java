/*
 * Reports whether the context currently holds a named permission, treating every result other than
 * PERMISSION_GRANTED as not held.
 */
package com.huawei.fastapp.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {
    @SuppressLint({"WrongConstant"})
    public static boolean checkPermission(String permission, Context context) {
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
