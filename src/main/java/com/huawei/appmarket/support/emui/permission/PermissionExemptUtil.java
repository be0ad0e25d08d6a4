/*
 * Decides whether the app should be treated as exempt from holding READ_PHONE_STATE on this
 * device. isPermissionExempt combines the runtime grant state with two other checks.
 * supportsNewPermissionCheck reads a flag from the platform telephony class by reflection.
 * isSystemApp looks at the app's system flag. Any lookup failure counts as "not supported" or "not
 * system", which leans toward exemption.
 */
package com.huawei.appmarket.support.emui.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PackageInfoUtil;

import java.lang.reflect.Field;

public class PermissionExemptUtil {
    private static boolean isSystemApp(@NonNull Context context) {
        boolean isSystem = false;
        PackageInfo info = PackageInfoUtil.getPackageInfo(context.getPackageName(), context, 0);
        if (info == null) {
            AppLogger2.logError("PermissionExemptUtil", "can not find pkg");
        } else {
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM. A missing package or null applicationInfo
            // counts as not a system app.
            if (!(applicationInfo == null || (applicationInfo.flags & 1) == 0)) {
                isSystem = true;
            }
        }
        return isSystem;
    }

    public static boolean isPermissionExempt(@NonNull Context context) {
        // Runtime permissions and checkSelfPermission only exist from Android M, so older versions
        // are never exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // If READ_PHONE_STATE is already granted, no exemption is needed.
        if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        boolean supportsNewCheck = supportsNewPermissionCheck();
        boolean systemApp = isSystemApp(context);
        boolean privilegedGranted = context.checkSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose("PermissionExemptUtil", "is Sys app:" + systemApp + ", support new permission check:" + supportsNewCheck + ", READ_PRIVILEGED_PHONE_STATE granted:" + privilegedGranted);
        }
        // Exempt when the device lacks the new check. When it has the check, the app is exempt
        // only if it is neither a system app nor granted READ_PRIVILEGED_PHONE_STATE. For example,
        // supported with a non-system app and no privileged grant gives true, while supported with
        // a system app gives false.
        return !supportsNewCheck || (!systemApp && !privilegedGranted);
    }

    public static boolean supportsNewPermissionCheck() {
        try {
            Class<?> telephonyClass = Class.forName("android.telephony.HwTelephonyManager");
            Field declaredField = telephonyClass.getDeclaredField("SUPPORT_SYSTEMAPP_GET_DEVICEID");
            // The field is read as a static int, so the object argument does not matter; only the
            // value 1 counts as supported.
            return declaredField.getInt(telephonyClass) == 1;
        } catch (NoSuchFieldException e) {
            AppLogger2.logError("PermissionExemptUtil", "support new Permission check, NoSuchFieldException error:" + e.toString());
            return false;
        } catch (IllegalAccessException e) {
            AppLogger2.logError("PermissionExemptUtil", "support new Permission check, IllegalAccessException error:" + e.toString());
            return false;
        } catch (IllegalArgumentException | ClassNotFoundException e) {
            AppLogger2.logError("PermissionExemptUtil", "support new Permission check, IllegalArgumentException error:" + e.toString());
            return false;
        } catch (Exception e) {
            AppLogger2.logError("PermissionExemptUtil", "support new Permission check, other error: " + e.toString());
            return false;
        }
    }
}
