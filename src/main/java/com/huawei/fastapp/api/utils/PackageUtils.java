/*
 * Reads facts about installed Android packages through PackageManager: SHA-256 digests of their
 * signing certificates, version codes and names, whether a package is installed, and which package
 * first resolves an intent. Each public method queries PackageManager on its own, and the methods
 * share no mutable state. The signature methods pass raw certificate bytes to getSignDigest, which
 * hashes them and hands the result to toHexString. Failures are swallowed and mapped to a fallback
 * value (empty list, empty string, null, 0 or false) that differs from method to method, so
 * callers must know which fallback each method uses.
 */
package com.huawei.fastapp.api.utils;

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

public final class PackageUtils {
    public static final String LOG_TAG = "PackageUtils";
    /**
     * Computed once, by HostUtil, when the class is first loaded; the methods below do not produce
     * it.
     */
    public static final String HOST_SIGN_DIGEST = HostUtil.getHostSignDigest();

    public static final String DEV_PACKAGE = "com.huawei.fastapp.dev";
    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    public static final String HIHONOR_PACKAGE = "com.hihonor.fastapp";

    /**
     * Obtains the SHA-256 digests of all signatures of a package.
     */
    public static List<String> getSignatureDigests(Context context, String packageName) {
        try {
            // Any exception here, including an unknown package or a null signatures array, is
            // caught below and gives an empty list.
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            List<String> signatureDigests = new ArrayList<>();
            // One digest per signature, in the order PackageManager returned them; an entry is
            // null when getSignDigest fails for it.
            for (Signature signature : signatures) {
                signatureDigests.add(getSignDigest(signature.toByteArray()));
            }
            return signatureDigests;
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "getNativeAppSignDigest Exception.");
        }
        return Collections.emptyList();
    }

    /**
     * Method to get the first resolved package name.
     */
    public static String getFirstResolvedPackageName(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos;
        try {
            resolveInfos = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.GET_META_DATA);
            // No matching activity gives "" rather than null, the same result as a query failure.
            if (resolveInfos == null || resolveInfos.size() == 0) {
                FastLogUtils.e(LOG_TAG, "query resolveInfos is null");
                return "";
            }
        } catch (RuntimeException e) {
            FastLogUtils.eF(LOG_TAG, "getFirstPackageName RuntimeException");
            return "";
        }
        // Takes the first match in PackageManager's order; any other candidates are ignored.
        return resolveInfos.get(0).activityInfo.packageName;
    }

    /**
     * Produces lowercase hex, two characters per byte, and returns null for null or empty input.
     */
    private static String toHexString(byte[] a) {
        StringBuilder sb = new StringBuilder();
        if (a != null && a.length > 0) {
            String string;
            for (int i = 0; i < a.length; i++) {
                // Masking with 0xFF maps a negative byte into 0-255, so (byte) -1 becomes "ff"
                // instead of "ffffffff".
                string = Integer.toHexString(a[i] & 0xFF);

                // Single-digit values get a leading zero, so 0x0A becomes "0a" and each byte
                // always takes two characters.
                if (string.length() < 2) {
                    sb.append(0);
                }
                sb.append(string);
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Method to get the installed versionCode.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        // Stays 0 when PackageManager is null, the package is not found or the lookup throws.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignoring
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
        }
        return versionCode;
    }

    /**
     * Method to get the installed versionName.
     */
    public static String getInstalledVersionName(Context context, String packageName) {
        // Falls back to "" here, whereas getVersionName returns null on failure.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignoring
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
        }
        return versionName;
    }

    /**
     * Obtains the SHA-256 digest of the first signature of a package.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            // An empty signature array falls through to null, as does any exception.
            if (signatures.length > 0) {
                return getSignDigest(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "getNativeAppSignDigest error");
        }
        return null;
    }

    /**
     * Obtains the signature digest.
     */
    public static String getSignDigest(byte[] signature) {
        if (signature != null) {
            try {
                // SHA-256 yields 32 bytes, so a successful result is a 64-character hex string.
                final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(signature);
                return toHexString(digest.digest());
            } catch (Exception e) {
                FastLogUtils.e(LOG_TAG, "getSignDigest error");
                return null;
            }
        }
        return null;
    }

    /**
     * Obtains the versionCode.
     * @param context context
     * @param packageName package name
     * @return version code
     */
    public static synchronized int getVersionCode(Context context, String packageName) {
        // Unlike getInstalledVersionCode, this catches every exception, including a null
        // PackageManager, and returns 0; the method is synchronized on the class object.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager
                    .GET_CONFIGURATIONS);
            int versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "getVersionCode Exception");
        }
        return 0;
    }

    /**
     * Obtains the versionName.
     * @param context context
     * @param packageName packageName
     * @return version name
     */
    public static synchronized String getVersionName(Context context, String packageName) {
        // Falls back to null on any exception, not "" as getInstalledVersionName does.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager
                    .GET_CONFIGURATIONS);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "getVersionName Exception");
        }
        return null;
    }

    /**
     * Checks whether the installed version of a package is higher than the given version code.
     * @param context context
     * @param packageName packageName
     * @param version version code to exceed
     * @return is  version supported
     */
    public static boolean isAppVersionSupported(Context context, String packageName, final int version) {
        // A null context or an empty name returns false after logging, without querying
        // PackageManager.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            boolean support = false;
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                int nativeAppVersionCode = packageInfo.versionCode;
                // The comparison is strict: with version 100, an installed code of 100 gives false
                // and 101 gives true.
                if (nativeAppVersionCode > version) {
                    support = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignoring
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
            // Also false when the package is missing or the query throws.
            return support;
        }
        FastLogUtils.e(LOG_TAG, "isAppVersionSupported: context or packageName is null.");
        return false;
    }

    /**
     * Checks whether a package is installed.
     * @param context context
     * @param packageName packageName
     * @return package is installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // The context must be non-null, because it is dereferenced before the try block.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            // Ignoring
        }
        // packageInfo stays null when either exception is caught, so a missing package reads as
        // not installed.
        return packageInfo != null;
    }
}
