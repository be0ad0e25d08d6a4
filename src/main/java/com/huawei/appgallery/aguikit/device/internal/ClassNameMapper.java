/*
 * Rewrites a fixed set of framework class names to replacement names, but only when getMagicSdkInt
 * is at least TIRAMISU.
 */
package com.huawei.appgallery.aguikit.device.internal;

import android.os.Build;
import android.text.TextUtils;

import com.tortetia.litegames.DeviceInfo2;

import java.util.HashMap;

// Maps Huawei framework class names to their Honor counterparts.
public class ClassNameMapper {

    /**
     * Filled once by the static block and only read afterwards.
     */
    private static final HashMap<String, String> classNameMap = new HashMap<>();

    static {
        classNameMap.put("com.huawei.android.view.LayoutParamsEx", "com.hihonor.android.view.LayoutParamsEx");
        classNameMap.put("com.huawei.android.view.ExtDisplaySizeUtilEx", "com.hihonor.android.view.ExtDisplaySizeUtilEx");
        classNameMap.put("com.huawei.android.view.WindowManagerEx$LayoutParamsEx", "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
    }

    /**
     * Returns the input unchanged below TIRAMISU or when the name has no table entry; an unknown
     * name, or null, comes back as given.
     */
    public static String mapClassName(String className) {
        if (DeviceInfo2.getInstance().getMagicSdkInt() >= Build.VERSION_CODES.TIRAMISU) {
            String newClassName = classNameMap.get(className);
            if (!TextUtils.isEmpty(newClassName)) {
                return newClassName;
            }
        }
        return className;
    }
}
