/*
 * Reads Ark platform facts through reflection, so a missing platform class yields a logged null
 * rather than a link error, and packs dotted version strings into comparable numbers. The two
 * version getters and the support check all go through one reflective helper that logs and returns
 * null on failure. Each caller turns a null or wrongly typed result into an empty string or false.
 * The support check asks the device identity service first and only reflects on tablets.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.devicekit.api.DeviceIdentity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ArkDeviceUtils {
    public static String getArkBCVersion() {
        Object version = invokeStatic("com.huawei.ark.os.ArkPlatformVersion", "getArkBCVersion");
        // Any non-String result, including the null returned on failure, becomes an empty string,
        // which parseArkVersion maps to 0.
        return version instanceof String ? (String) version : "";
    }

    public static String getArkBCMinVersion() {
        Object minVersion = invokeStatic("com.huawei.ark.os.ArkPlatformVersion", "getArkBCMinVersion");
        return minVersion instanceof String ? (String) minVersion : "";
    }

    private static Object invokeStatic(String className, String methodName) {
        Method method;
        try {
            Class<?> clazz = Class.forName(className);
            method = clazz.getMethod(methodName);
            // Passes a null receiver and no arguments, so only public static no-argument methods
            // can be reached this way.
            return method.invoke(null);
        } catch (ClassNotFoundException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "ClassNotFoundException in forName, className: " + className + ", methodName: " + methodName);
        } catch (NoSuchMethodException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "NoSuchMethodException in getMethod, className: " + className + ", methodName: " + methodName);
        } catch (SecurityException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "SecurityException in getMethod, className: " + className + ", methodName: " + methodName);
        } catch (IllegalAccessException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "IllegalAccessException in invoke, className: " + className + ", methodName: " + methodName);
        } catch (IllegalArgumentException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "IllegalArgumentException in invoke, className: " + className + ", methodName: " + methodName);
        } catch (InvocationTargetException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "InvocationTargetException in invoke, className: " + className + ", methodName: " + methodName);
        }
        return null;
    }

    public static boolean isArkRuntimeSupported() {
        DeviceIdentity service = ModuleLoader2.getService("DeviceKit", DeviceIdentity.class);
        // Non-tablets return false without any reflective lookup.
        if (!service.isTablet()) {
            return false;
        }
        Object arkRuntimeSupported = invokeStatic("com.huawei.ark.os.ArkPlatform", "isArkRuntimeSupported");
        return arkRuntimeSupported instanceof Boolean ? (Boolean) arkRuntimeSupported : false;
    }

    public static long parseArkVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            DeviceKit.INSTANCE.d("ArkDeviceUtils", "version string is empty");
            return 0L;
        }
        long resultVersion = 0;
        try {
            // split drops trailing empty strings, so "1.2." parses like "1.2" (258), while an
            // inner empty segment as in "1..2" fails Long.parseLong and yields 0.
            String[] segments = version.split("\\.");
            long[] versionNumbers = new long[segments.length];
            for (int i = 0; i < segments.length; i++) {
                versionNumbers[i] = Long.parseLong(segments[i]);
                // Each segment is shifted left 8 bits for every later segment, e.g. "1.2.3" gives
                // (1<<16)+(2<<8)+3 = 66051; ordering between versions holds while each segment
                // fits in 0..255.
                versionNumbers[i] = versionNumbers[i] << (((versionNumbers.length - 1) - i) * 8);
                resultVersion += versionNumbers[i];
            }
        } catch (NumberFormatException e) {
            DeviceKit.INSTANCE.e("ArkDeviceUtils", "arkVersion NumberFormatException");
            return 0L;
        }
        return resultVersion;
    }
}
