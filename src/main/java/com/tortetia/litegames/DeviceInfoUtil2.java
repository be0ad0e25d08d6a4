/*
 * Gathers device and user identifiers and device traits for callers: the Android ID, AAID, unique
 * IDs from HwDeviceIdEx, launcher package, density, orientation, ABIs, manufacturer checks and the
 * advertising ID. The advertising ID is fetched on a worker thread into a static cache, which
 * getAdvertisingIdInfo fills and fetchAdvertisingId reads from a TaskRunner task. getUserId
 * combines getAndroidId with getSha256Hex, which formats the digest through toHexString.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.quickgame.quickmodule.api.module.devices.AaidInstance;
import com.huawei.fastapp.utils.TaskRunner;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * 设备信息
 *
 */
public class DeviceInfoUtil2 {
    private static final String TAG = "DeviceInfoUtil";

    /**
     * Fixed value returned by getMacAddress; no hardware address is read.
     */
    private static final String LOCAL_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * Shared across all calls and written by the worker thread in getAdvertisingIdInfo. It stays
     * null until a fetch succeeds, after which no further fetch is made.
     */
    private static AdvertisingIdClient.Info advertisingInfoCache;

    /**
     * Writes two lowercase hex digits per byte. The 0xFF mask turns a signed byte such as -16 into
     * 240, giving "f0", and a single-digit result such as "a" is padded to "0a".
     */
    private static String toHexString(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }

        return sb.toString();
    }

    public static String getAaid(Context context, String clientId) {
        return AaidInstance.getInstance().getAAId(context, clientId);
    }

    /**
     * 获取安卓ID
     *
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getAndroidId: context is null");
            return "";
        } else {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDefaultLauncherPkgName(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDefaultLauncherPkgName: context is null!");
            // The same fallback package name is returned for a null context and when no HOME
            // activity resolves.
            return "com.huawei.android.launcher";
        }
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        // Finds the activity that handles the HOME intent; with MATCH_DEFAULT_ONLY, only
        // activities in the default category are considered.
        ResolveInfo localResolveInfo = context.getPackageManager().resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (localResolveInfo == null || localResolveInfo.activityInfo == null) {
            return "com.huawei.android.launcher";
        }
        return localResolveInfo.activityInfo.packageName;
    }

    public static int getDensityDpi(@NonNull Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }

    /**
     * 获取唯一id类型
     *
     */
    public static int getUniqueIdType(Context context) {
        if (null == context) {
            // -1 marks a missing context; otherwise the type comes from the HwDeviceIdEx result.
            return -1;
        }
        HwDeviceIdEx hwDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId integerStringPair = hwDeviceId.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId.realType :" + integerStringPair.realType);
        return integerStringPair.realType;
    }

    /**
     * 获取MAC地址
     *
     */
    public static String getMacAddress() {
        return LOCAL_MAC_ADDRESS;
    }

    public static AdvertisingIdClient.Info getAdvertisingIdInfo(final Context context) {
        // 开启子线程获取oaid
        Runnable getOaidThread = new Runnable() {
            @Override
            public void run() {
                try {
                    advertisingInfoCache = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (IOException e) {
                    FastLogUtils.e("info ");
                }
            }
        };

        // Only a call made while the cache is empty starts a thread; once the cache is filled, it
        // is returned at once.
        if (advertisingInfoCache == null) {
            Thread oaidThread = new Thread(getOaidThread, "getAdvertisingIdInfo_thread");
            oaidThread.start();
            oaidThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
                    FastLogUtils.e("getOaid uncaughtException " + e.getMessage());
                }
            });
            // 等待子线程结束
            try {
                // Blocks the calling thread until the fetch finishes, so the method is synchronous
                // despite the worker thread. If the fetch threw IOException or the wait is
                // interrupted, the cache may still be null and null is returned; the next call
                // then tries again.
                oaidThread.join();
            } catch (InterruptedException e) {
                FastLogUtils.e("info ");
            }
        }
        return advertisingInfoCache;
    }

    public interface AdvertisingIdCallback {
        void onGotAdvertisingId(AdvertisingIdClient.Info info);
    }

    /**
     * Runs getAdvertisingIdInfo through TaskRunner, so the blocking wait happens inside that task.
     * The callback may receive null, and it is skipped when it is itself null.
     */
    public static void fetchAdvertisingId(final Context context, final AdvertisingIdCallback callback) {
        Runnable oaidThread = new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info advertisingInfo = getAdvertisingIdInfo(context);
                if (callback != null) {
                    callback.onGotAdvertisingId(advertisingInfo);
                }
            }
        };
        TaskRunner.instance.execute4(oaidThread);
    }

    /**
     * 获取portrait sha256
     *
     */
    public static String getSha256Hex(String portrait) {
        // Returns "" when hashing fails, including for a null portrait, whose getBytes throws
        // inside the try; otherwise the result is 64 hex characters.
        String sha256Hash = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            digester.update(portrait.getBytes("UTF-8"));
            byte[] byteDigest = digester.digest();
            sha256Hash = toHexString(byteDigest);
        } catch (Exception ex) {
            FastLogUtils.e(TAG, "getSHA256StrJava exception");
        }

        return sha256Hash;
    }

    /**
     * Get Supported abis
     *
     */
    public static String[] getSupportedAbis() {
        // A null Build.SUPPORTED_ABIS becomes an empty array, so callers can iterate without a
        // null check.
        return nonNullArray(Build.SUPPORTED_ABIS);
    }

    /**
     * new deviceId interface
     *
     */
    public static HwDeviceIdEx.UniqueId getUdid(Context context) {
        // Has no null guard, so context must be non-null; it reads getUniqueIdOrigin rather than
        // getUniqueId.
        HwDeviceIdEx hwDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId udidPair = hwDeviceId.getUniqueIdOrigin();
        FastLogUtils.d(TAG, "getUDID :" + udidPair);
        return udidPair;
    }

    /**
     * 获取设备id
     *
     */
    public static String getDevId(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDevId：context is null");
            return "";
        } else {
            // Delegates to getUniqueId, which needs a non-null context; the check above returns ""
            // before that call can be reached with null.
            return getUniqueId(context).id;
        }
    }

    public static HwDeviceIdEx.UniqueId getUniqueId(Context context) {
        HwDeviceIdEx hwDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId uniqueId = hwDeviceId.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId :" + uniqueId);
        return uniqueId;
    }

    public static String getUserId(Context context, String certificate) {
        if (context == null || certificate == null) {
            FastLogUtils.e(TAG, "getUserId: context is null or certificate is null ");
            return "";
        }
        // If getAndroidId returns null, string concatenation yields "null" followed by the
        // certificate, and that string is still hashed. The same inputs always give the same hash.
        String userId = DeviceInfoUtil2.getAndroidId(context) + certificate;
        return DeviceInfoUtil2.getSha256Hex(userId);
    }

    /**
     * The context argument is not used.
     */
    public static boolean isHostAvailable(Context context) {
        return HostUtil.isHostAvailable();
    }

    /**
     * Check current device is honor or not.
     *
     */
    public static boolean isHonorDevice() {
        FastLogUtils.i("DeviceInfoUtil",
                "DEVICE " + CommonUtils.getSystemProperty("ro.product.manufacturer"));
        // The comparison ignores case, so any casing of the manufacturer value matches. The
        // property is read once for the log line and again for the test.
        return "HONOR".equalsIgnoreCase(CommonUtils.getSystemProperty("ro.product.manufacturer"));
    }

    /**
     * Check current device is Huawei or not.
     *
     */
    public static boolean isHuaweiDevice() {
        FastLogUtils.i("DeviceInfoUtil",
                "DEVICE " + CommonUtils.getSystemProperty("ro.product.manufacturer"));
        return "HUAWEI".equalsIgnoreCase(CommonUtils.getSystemProperty("ro.product.manufacturer"));
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否小游戏入口使能
     *
     */
    public static boolean isQuickGameEnabled() {
        // The strategy is consulted only when the host is available, because && short-circuits.
        return HostUtil.isHostAvailable() && StrategyHolder.getStrategy().isEnabled();
    }

    private static String[] nonNullArray(String[] array) {
        return array == null ? new String[0] : array;
    }
}
