/*
 * Reads version, signature and install data of other packages through PackageManager, and turns
 * failures into fixed defaults instead of exceptions. The version getters come in two styles. The
 * synchronized Safe pair returns 0 or null after any exception. getVersionName and getVersionCode
 * return "" or 0 and catch only lookup and runtime errors. Signature helpers hash each certificate
 * with SHA-256 and render the digest through bytesToHex as lowercase hex. hostId is read once,
 * when the class is first loaded.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class provides some Application info.
 */
public final class PackageUtils2 {

    private static final String TAG = "PackageUtils";

    /**
     * Read from HostUtil once, during class initialization, and shared by all callers.
     */
    public static final String hostId = HostUtil.getAppId();

    /**
     * get app version code by package name.
     *
     * @param pkgName
     *            application pkg name.
     * @return vcode
     */
    public static synchronized int getVersionCodeSafe(Context context, String pkgName){
        // Falls back to 0 when the package is missing or any other exception occurs. Because the
        // method is static and synchronized on the class, it also excludes concurrent
        // getVersionNameSafe calls.
        int versionCode = 0;
        try {
            PackageInfo packageInfo =  context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            FastLogUtils.e(TAG, "getVersionCode Exception");
        }
        return versionCode;
    }


    /**
     * get app version name by package name.
     *
     * @param pkgName
     *            application pkg name.
     * @return app version name
     */

    public static synchronized String getVersionNameSafe(Context context, String pkgName){
        // Returns null both when the lookup fails and when the installed package declares no
        // version name.
        String versionName = null;

        try{
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            FastLogUtils.e(TAG, "getVersionName Exception");
        }
        return versionName;
    }





    public static String getVersionName(Context context, String packageName) {
        // Starts as "", which is returned when the PackageManager is null, the info is null or the
        // package is unknown. A package without a version name still yields null.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return versionName;
        }

        // 获取当前包的信息
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo == null) {
                return versionName;
            }
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
            // A NameNotFoundException is ignored silently, while a runtime failure is logged; both
            // leave the default value.
            FastLogUtils.e("RuntimeException." + e.getMessage());
        }

        return versionName;
    }

    public static int getVersionCode(Context context, String packageName) {
        // 0 is returned for an absent PackageManager, a missing package or a runtime failure, so
        // callers see no difference between these cases.
        int verCode = 0;
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return verCode;
        }

        // 获取当前包的信息
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo == null) {
                return verCode;
            }
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
            FastLogUtils.e("RuntimeException." + e.getMessage());
        }

        return verCode;
    }

    /**
     * get signature info of a package
     *
     * @param context
     *            ctx
     * @param pkgName
     *            package name
     * @return signature string
     */
    public static String getNativeAppSignDigest(Context context, String pkgName) {
        // Hashes only the first signature. An empty array gives null, and a null array or a failed
        // lookup throws inside the try and also ends in null.
        String nativeAppSign = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature sign[] = packInfo.signatures;
            if (sign.length > 0) {
                nativeAppSign = getSignDigest(sign[0].toByteArray());
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getNativeAppSignDigest error");
        }
        return nativeAppSign;
    }

    public static List<String> getNativeAppSignDigests(Context context, String pkgName) {
        // Default empty list. On success it is replaced by one digest per signature in array
        // order, and any failure resets it to empty, discarding digests already added.
        List<String> signatures = Collections.emptyList();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature sign[] = packInfo.signatures;
            signatures = new ArrayList<>();
            for (Signature aSign : sign) {
                signatures.add(getSignDigest(aSign.toByteArray()));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getNativeAppSignDigest Exception.");
            signatures = Collections.emptyList();
        }
        return signatures;
    }

    /**
     * Compute the SHA-256 digest of a signature as a hex string.
     * @param sign the signature bytes
     * @return the hex digest, or null on failure
     */
    public static String getSignDigest(byte[] sign) {
        // A null input skips hashing and returns null. SHA-256 always yields 32 bytes, so a
        // successful result is 64 hex characters.
        if (sign != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(sign);
                byte[] encryptBytes = digest.digest();
                return bytesToHex(encryptBytes);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getSignDigest error");
            }
        }
        return null;

    }

    /**
     * Check the package is installed or not.
     * @param context the context
     * @param pkgName the package name
     * @return whether the package is installed
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            // A lookup that throws NameNotFoundException or a runtime error counts as not
            // installed.
            info = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
        return info != null;
    }

    /**
     * Masking with 0xFF maps each byte to 0 to 255 before formatting, so -5 becomes 251, written
     * fb, rather than fffffffb. Single-digit values get a leading 0, so 10 becomes 0a. Empty or
     * null input returns null.
     */
    private static String bytesToHex(byte[] sig) {
        if (sig == null || sig.length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < sig.length; i++) {
            String temp = Integer.toHexString(sig[i] & 0xFF);
            if (temp.length() < 2) {
                builder.append(0);
            }
            builder.append(temp);
        }
        return builder.toString();
    }


    public static String getFirstPackageName(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos;
        try {
            resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                FastLogUtils.e(TAG, "query resolveInfos is null");
                return "";
            }
        } catch (RuntimeException e) {
            FastLogUtils.eF("PackageUtils", "getFirstPackageName RuntimeException");
            return "";
        }
        // Takes the first match in the order PackageManager returned it; an empty result or a
        // runtime error yields "" instead.
        return resolveInfos.get(0).activityInfo.packageName;
    }

    /**
     * Check whether the package inside is newer than the given version
     * @param context the context
     * @param packageName package name
     * @param versionCode the given target version code
     * @return whether the package inside is newer than the given version
     */
    public static boolean isVersionNewerThan(Context context, String packageName, int versionCode) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(TAG, "isAppVersionSupported: context or packageName is null.");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean isSupported = false;
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            int hostrpkVersionCode = packageInfo.versionCode;
            // Strictly greater: installed 101 against 100 gives true, while an equal 100 gives
            // false.
            isSupported = hostrpkVersionCode > versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            isSupported = false;
        } catch (RuntimeException e) {
            // A runtime failure is logged and leaves isSupported false, the same answer as a
            // missing package.
            FastLogUtils.e("RuntimeException." + e.getMessage());
        }
        return isSupported;
    }
}
