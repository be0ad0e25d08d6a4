/*
 * Gathers device and app facts for the module: several kinds of identifier, the default launcher,
 * screen metrics, manufacturer and host checks, and the app's own version. Most methods are
 * stateless lookups that return a fallback ("", 0, -1, null or a fixed launcher package) instead
 * of throwing when the context or a lookup is missing. Two pieces of static state are cached. The
 * first is the advertising id info, fetched on a worker thread and reused once non-null. The
 * second is the version code and name, loaded once under a lock by initClientVersion. getUserId
 * chains getAndroidId, getSHA256StrJava and byte2Hex.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.quickgame.quickmodule.api.module.devices.AaidInstance;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.Dimens;
import com.tortetia.litegames.EmuiVersionUtil;
import com.tortetia.litegames.MediaPlayerHolder;

import java.io.IOException;
import java.security.MessageDigest;

public class DeviceInfoUtil {
    /**
     * Fallback returned by getDefaultLauncherPkgName when there is no context or the home intent
     * does not resolve.
     */
    private static final String PKG_NAME_HUAWEI_LAUNCHER = "com.huawei.android.launcher";

    private static final String TAG = "DeviceInfoUtil";

    /**
     * Version cache. versionCode stays 0 and versionName stays "" until initClientVersion finds
     * the package info.
     */
    private static int versionCode;

    private static String versionName = "";

    /**
     * Becomes true only after a successful load, so a failed lookup is retried on the next version
     * request.
     */
    private static boolean init = false;

    /**
     * Shared by both getOaid overloads and written from the worker thread. Once it is non-null, no
     * further lookup is made.
     */
    private static AdvertisingIdClient.Info info;

    /**
     * Callback for the asynchronous getOaid. It receives null when the lookup failed.
     */
    public interface IAdvertisingIdGot {
        void onGotAdvertisingId(AdvertisingIdClient.Info info);
    }

    /**
     * Turns a digest into lowercase hex, two characters per byte, so 32 SHA-256 bytes give a
     * 64-character string.
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // The 0xFF mask drops sign extension, so byte -1 becomes "ff" rather than "ffffffff".
            temp = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit results are zero-padded. Byte 0x0A gives "a" here, then "0a".
            if (temp.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    public static String getAAID(Context context, String packageName) {
        return AaidInstance.getInstance().getAAId(context, packageName);
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getAndroidId: context is null");
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static String getDefaultLauncherPkgName(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDefaultLauncherPkgName: context is null!");
            return PKG_NAME_HUAWEI_LAUNCHER;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // Asks the package manager which activity handles the HOME intent, i.e. the current
        // default launcher.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo == null || resolveInfo.activityInfo == null
                ? PKG_NAME_HUAWEI_LAUNCHER : resolveInfo.activityInfo.packageName;
    }

    public static int getDensityDpi(@NonNull Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }

    /**
     * Returns -1 when there is no context, otherwise the realType reported for the unique id.
     */
    public static int getDeviceIdRealType(Context context) {
        if (context == null) {
            return -1;
        }
        HwDeviceIdEx hwDeviceIdEx = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId deviceId = hwDeviceIdEx.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId." + "realType :" + deviceId.realType);
        return deviceId.realType;
    }

    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    /**
     * Blocks the caller until the worker thread finishes, because join waits for it. The cached
     * info is returned, and it is null if the fetch threw IOException.
     */
    public static  AdvertisingIdClient.Info getOaid(Context context) {
        Runnable getOaidRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (IOException e) {
                    FastLogUtils.e("info ");
                }
            }
        };
        // The lookup runs only while nothing is cached. A failed attempt leaves info null, so the
        // next call tries again.
        if (info == null) {
            Thread getOaidThread = new Thread(getOaidRunnable, "getAdvertisingIdInfo_thread");
            getOaidThread.start();
            getOaidThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                    FastLogUtils.e("getOaid uncaughtException " + e.getMessage());
                }
            });
            try {
                getOaidThread.join();
            } catch (InterruptedException e) {
                FastLogUtils.e("info ");
            }
        }
        return info;
    }

    /**
     * Non-blocking variant. It runs the blocking getOaid on the shared executor and passes the
     * result, possibly null, to the callback if one was given.
     */
    public static void getOaid(Context context, IAdvertisingIdGot onAdvertisingIdGot) {
        ProcessManagerAgent.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info = getOaid(context);
                if (onAdvertisingIdGot != null) {
                    onAdvertisingIdGot.onGotAdvertisingId(info);
                }
            }
        });
    }

    /**
     * Returns null both when the package is not installed and on any other failure, so callers
     * must null-check.
     */
    public static PackageInfo getPackageInfo(String packageName, Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.wF(TAG, "not found: " + packageName);
            return null;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "PackageInfo exception " + packageName);
            return null;
        }
    }

    /**
     * Returns "" when hashing fails; a null input also lands in the catch. Input bytes are taken
     * as UTF-8, so the same string always yields the same 64-character hex digest.
     */
    public static String getSHA256StrJava(String str) {
        String encodeStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] byteData = messageDigest.digest();
            encodeStr = byte2Hex(byteData);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getSHA256StrJava exception");
        }
        return encodeStr;
    }

    public static int getScreenPaddingStart(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(Dimens.screen_padding_start);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimen by name. If it is absent (id 0), it falls
     * back to the module's own default dimen resource, then converts whichever id was chosen to
     * pixels.
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
            "android");
        if (resourceId <= 0) {
            result = Dimens.default_status_bar_height;
        } else {
            result = resourceId;
        }
        return context.getResources().getDimensionPixelSize(result);
    }

    /**
     * Returns an empty array instead of null, so callers can iterate without a check.
     */
    public static String[] getSupportedAbis() {
        return toNonNull(Build.SUPPORTED_ABIS);
    }

    /**
     * Uses getUniqueIdOrigin, whereas getUniqueId and getUDIDValue use getUniqueId. Neither method
     * guards against a null context.
     */
    public static HwDeviceIdEx.UniqueId getUDID(Context context) {
        HwDeviceIdEx hwDeviceIdEx = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId deviceId = hwDeviceIdEx.getUniqueIdOrigin();
        FastLogUtils.d(TAG, "getUDID :" + deviceId);
        return deviceId;
    }

    /**
     * Guards the null context that getUniqueId itself does not check, and returns only the id
     * field.
     */
    public static String getUDIDValue(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDevId：context is null");
            return "";
        }
        return getUniqueId(context).id;
    }

    public static HwDeviceIdEx.UniqueId getUniqueId(Context context) {
        HwDeviceIdEx hwDeviceIdEx = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId deviceId = hwDeviceIdEx.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId :" + deviceId);
        return deviceId;
    }

    /**
     * Hashes the Android ID concatenated with the certificate. With Android ID "abc" and
     * certificate "xyz", the digest is taken over "abcxyz".
     */
    public static String getUserId(Context context, String certificate) {
        if (context == null || certificate == null) {
            FastLogUtils.e(TAG, "getUserId: context is null or certificate is null ");
            return "";
        }
        return getSHA256StrJava(getAndroidId(context) + certificate);
    }

    public static int getVersionCodeFromSys(Context context) {
        initClientVersion(context);
        return versionCode;
    }

    public static String getVersionNameFromSys(Context context) {
        initClientVersion(context);
        return versionName;
    }

    /**
     * Synchronized so concurrent first calls load the version only once. Later calls return at the
     * init check.
     */
    private synchronized static void initClientVersion(Context context) {
        if (init) {
            return;
        }
        PackageInfo info = getPackageInfo(context.getPackageName(), context, 0);
        // On a missing package info, init stays false and the defaults (0 and "") are returned
        // until a later call succeeds.
        if (info != null) {
            versionCode = info.versionCode;
            versionName = info.versionName;
            init = true;
        } else {
            //默认值，正常不会走到
            FastLogUtils.eF(TAG, "can not find PackageInfo");
        }
    }

    /**
     * The context argument is not used; the result depends only on whether the host app type is
     * set.
     */
    public static boolean isAutoDevice(Context context) {
        return HostUtil.isHostAppTypeSet();
    }

    public static boolean isHonorDevice() {
        FastLogUtils.i(TAG, "DEVICE " + SystemUtils.getSystemProperty("ro.product.manufacturer"));
        // Compares the manufacturer system property case-insensitively, reading the property
        // twice: once for the log and once for the check.
        return "HONOR".equalsIgnoreCase(SystemUtils.getSystemProperty("ro.product.manufacturer"));
    }

    public static boolean isHuaweiDevice() {
        FastLogUtils.i(TAG, "DEVICE " + SystemUtils.getSystemProperty("ro.product.manufacturer"));
        return "HUAWEI".equalsIgnoreCase(SystemUtils.getSystemProperty("ro.product.manufacturer"));
    }

    /**
     * Checks the first manufacturer name before the second, so both checks and their logging run
     * on a device matching neither.
     */
    public static boolean isHuaweiOrHonorDevice() {
        return isHonorDevice() || isHuaweiDevice();
    }

    /**
     * Treats any positive API level from EmuiVersionUtil as this ROM family; 0 or below means it
     * is absent.
     */
    public static boolean isHuaweiRom() {
        return EmuiVersionUtil.getInstance().getApiLevel() > 0;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isVolvo11(Context context) {
        return MediaPlayerHolder.getPlayer().isVolvo11(context);
    }

    public static boolean isVolvo9(Context context) {
        return MediaPlayerHolder.getPlayer().isVolvo9(context);
    }

    public static boolean isWeiMa3() {
        // The player is queried only when the host app type is set. Otherwise the result is false
        // without touching the player.
        return HostUtil.isHostAppTypeSet() ? MediaPlayerHolder.getPlayer().isWeiMa3() : false;
    }

    private static String[] toNonNull(String[] array) {
        return array == null ? new String[0] : array;
    }
}
