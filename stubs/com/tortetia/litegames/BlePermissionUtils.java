// Stand-in for the nearby-playing SDK's Bluetooth permission check.
package com.tortetia.litegames;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class BlePermissionUtils {
    private BlePermissionUtils() {
    }

    /**
     * Whether the game may use GATT: BLUETOOTH_CONNECT from API 31, BLUETOOTH before. False before
     * the engine has a context.
     */
    public static boolean hasPermission() {
        Context context = GameNearbyManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        String permission = Build.VERSION.SDK_INT >= 31
            ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
