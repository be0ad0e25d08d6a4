/*
 * Answers Harmony-related questions about the device and its packages: whether the ROM qualifies,
 * whether a package is a Harmony app, a package's bundle info and SDK version, and which bundles
 * are install-free. Two flags are fixed once in the static initializer, and most queries return a
 * default at once when isHarmonyRom is false. Failures are logged and mapped to defaults: null, 0,
 * an empty list or false. isHarmonyAppInfo first tests the app's hardware flags against a bit mask
 * read by reflection, and falls back to a bundle-availability check only when that test cannot
 * decide.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.hihonor.android.content.pm.ApplicationInfoEx;
import com.huawei.appgallery.devicekit.api.DeviceIdentity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.ohos.localability.base.BundleInfo;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class HarmonyUtils {
    /**
     * Read once at class load from a boolean resource. It cannot change for the life of the
     * process.
     */
    public static final boolean harmonyConfigEnabled;
    /**
     * Set once at class load from the DeviceKit module's isTablet() result. It gates
     * getBundleInfo, getHarmonySdkVersion, getInstallFreeBundleNames and isHarmonyAppInfo.
     */
    public static final boolean isHarmonyRom;
    // -10: not resolved yet, -100: flag not available on this ROM
    private static int cachedZidaneFlag = -10;

    static {
        // Any exception thrown here fails class initialisation, and every later use of
        // HarmonyUtils then fails as well.
        harmonyConfigEnabled = ApplicationWrapper.getInstance().getContext().getResources().getBoolean(HarmonyBoolRes.harmony_installfree_enabled_key);
        isHarmonyRom = ModuleLoader3.loadModule("DeviceKit", DeviceIdentity.class).isTablet();
    }

    // From ROM API level 33 on, the flags are read through the Honor extension class
    private static int getHwFlags2(ApplicationInfo info) {
        return DeviceInfo2.getInstance().getMagicSdkInt() >= 33 ? new ApplicationInfoEx(info).getHwFlags() : new com.huawei.android.content.pm.ApplicationInfoEx(info).getHwFlags();
    }

    public static BundleInfo getBundleInfo(String packageName) {
        try {
            // The Android N check is needed because the adapter returns java.util.Optional, which
            // is only available from API 24.
            if (isHarmonyRom && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Optional<BundleInfo> bundleInfo = DeviceInfoUtils.getBundleInfo(packageName, 0);
                if (bundleInfo.isPresent()) {
                    return bundleInfo.get();
                }
                // An empty Optional is logged and falls through to the null return.
                DeviceInstallationInfosType.INSTANCE.e("HarmonyUtils", "BundleAdapter.getBundleInfo return null, pkg:" + packageName);
            }
        } catch (Exception e) {
            DeviceInstallationInfosType.INSTANCE.e("HarmonyUtils", "get BundleInfo exception, pkg:" + packageName + ", e:" + e.toString());
        }
        return null;
    }

    public static int getHarmonySdkVersion(String packageName) {
        int sdkVersion = 0;
        try {
            if (isHarmonyRom) {
                Pair<Integer, Integer> apiVersionRange = DeviceInfoUtils.getApiVersionRange(packageName);
                if (apiVersionRange != null) {
                    // The pair's second element is taken as the version. The result stays 0 when
                    // the ROM is not Harmony, when the pair is null, or when the lookup throws.
                    sdkVersion = apiVersionRange.second.intValue();
                } else {
                    DeviceInstallationInfosType.INSTANCE.e("HarmonyUtils", "pair is null, getHarmonySdkVersionInfo fail");
                }
            }
        } catch (Exception e) {
            DeviceInstallationInfosType.INSTANCE.e("HarmonyUtils", "getHarmonySdkVersionInfo fail, exception:" + e.toString());
        }
        return sdkVersion;
    }

    public static List<String> getInstallFreeBundleNames() {
        try {
            if (isHarmonyRom) {
                List<String> supportedTypes = DeviceInfoUtils.getSupportedTypes();
                if (supportedTypes != null) {
                    DeviceInstallationInfosType.INSTANCE.d("HarmonyUtils", "harmony install-free apps found: " + supportedTypes.toString());
                    // The adapter's list is returned as is. A null list falls through to the empty
                    // list below.
                    return supportedTypes;
                }
            } else {
                DeviceInstallationInfosType.INSTANCE.i("HarmonyUtils", "NOT harmonyRom, no install-free apps");
            }
        } catch (Exception e) {
            DeviceInstallationInfosType.INSTANCE.e("HarmonyUtils", "getHarmoneyServiceBundleNames e = " + e.toString());
        }
        return Collections.emptyList();
    }

    private static int getZidaneFlag() {
        // The value is resolved at most once per process. A failed reflection lookup caches -100,
        // so later calls neither retry nor log again.
        if (cachedZidaneFlag == -10) {
            try {
                Class<?> cls = Class.forName("android.content.pm.AbsApplicationInfo");
                // For a static field, Field.getInt ignores its argument, so passing the Class
                // object works.
                cachedZidaneFlag = cls.getDeclaredField("PARSE_IS_ZIDANE_APK").getInt(cls);
            } catch (Throwable th) {
                DeviceInstallationInfosType.INSTANCE.d("HarmonyUtils", "get zidane flag exception:" + th.toString());
                cachedZidaneFlag = -100;
            }
        }
        return cachedZidaneFlag;
    }

    public static boolean isHarmonyApp(Context context, @NonNull String packageName) {
        return isHarmonyAppInfo(context, packageName, null);
    }

    public static boolean isHarmonyAppInfo(Context context, String packageName, PackageInfo pkgInfo) {
        if (!isHarmonyRom) {
            return false;
        }
        try {
            Boolean harmonyByFlag = (Boolean) checkHarmonyByHwFlag(context, packageName, pkgInfo);
            // A null result means the flag test could not decide, and only then is the slower
            // bundle lookup used. A non-null result, true or false, is final.
            if (harmonyByFlag != null) {
                return harmonyByFlag.booleanValue();
            }
            return isHarmonyBundle(packageName);
        } catch (Exception e) {
            DeviceInstallationInfosType.INSTANCE.e("HarmonyUtils", "isHarmonyApp fail, packageName:" + packageName + ", pkgInfo:" + pkgInfo);
            return false;
        }
    }

    public static boolean isHarmonySdkCode(int code) {
        // Only codes 17, 18 and 20 count. For example, 19 returns false.
        return code == 17 || code == 18 || code == 20;
    }

    private static Object checkHarmonyByHwFlag(Context context, String packageName, PackageInfo packageInfo) {
        String logName;
        // With neither a name nor a PackageInfo there is nothing to inspect, so the answer is a
        // definite false and the bundle fallback is skipped.
        if (TextUtils.isEmpty(packageName) && packageInfo == null) {
            return Boolean.FALSE;
        }
        if (TextUtils.isEmpty(packageName)) {
            // This name is only logged. The lookup below runs only when packageInfo is null, and
            // packageName is then non-empty.
            logName = packageInfo.packageName;
        } else {
            logName = packageName;
        }
        int zidaneFlag = 0;
        try {
            // A caller-supplied PackageInfo takes precedence, and the package manager is queried
            // only when it is absent.
            PackageInfo resolvedInfo = packageInfo == null ? PackageInfoUtils.getPackageInfo4(context, packageName) : packageInfo;
            ApplicationInfo applicationInfo = resolvedInfo != null ? resolvedInfo.applicationInfo : null;
            if (applicationInfo != null) {
                int hwFlags = getHwFlags2(applicationInfo);
                zidaneFlag = getZidaneFlag();
                if (zidaneFlag != -100) {
                    // Every bit of the mask must be set. For example, mask 0x4 with flags 0x6
                    // gives true, and with flags 0x2 gives false.
                    return Boolean.valueOf((hwFlags & zidaneFlag) == zidaneFlag);
                }
            } else {
                DeviceInstallationInfosType.INSTANCE.w("HarmonyUtils", "applicationInfo is null for pkg: " + logName);
            }
        } catch (Throwable th) {
            DeviceInstallationInfosType.INSTANCE.d("HarmonyUtils", "isHarmonyByHwFlag exception for pkg: " + logName + ", throwable : " + th.toString());
        }
        // Reached when applicationInfo is missing, when the mask is unavailable (-100), or when
        // anything throws. The caller then falls back to isHarmonyBundle.
        return null;
    }

    public static boolean isHarmonyBundle(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return DeviceInfoUtils.isBundleAvailable(packageName);
    }

    public static boolean isInstallFreeApp(String packageName) {
        List<String> installFreeBundleNames = getInstallFreeBundleNames();
        // The install-free list is fetched again on every call, so a non-Harmony ROM or a failed
        // lookup yields false.
        return !ListUtils.isEmpty(installFreeBundleNames) && installFreeBundleNames.contains(packageName);
    }
}
