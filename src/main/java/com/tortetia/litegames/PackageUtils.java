/*
 * Static helpers that ask the Android PackageManager about installed packages. They cover the
 * first activity resolving an intent, SHA-256 digests of signing certificates, version code and
 * name, install state and a minimum-version check. Each query catches its failures and returns a
 * fallback (0, "", null, an empty list or false) instead of throwing, so callers cannot tell a
 * missing package from that fallback. Signature digests go through computeSha256Hex, which hashes
 * the certificate bytes and renders them as lowercase hex via toHex. hostName is captured once,
 * when the class loads.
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

public final class PackageUtils {
    /**
     * Resolved once during class initialisation and never refreshed afterwards.
     */
    public static final String hostName = HostUtil.getHostPackageName();

    /**
     * Returns null for null or empty input; otherwise two lowercase hex digits per byte, e.g.
     * {0x0A, (byte)0xFF} gives "0a" + "ff" = "0aff".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if ((bytes != null) && (bytes.length > 0)) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps negative bytes into 0..255, so (byte)0xFF becomes "ff"
                // rather than "ffffffff"; single digits such as "a" get a leading 0 below.
                String ahex = Integer.toHexString(0xFF & bytes[i]);
                if (ahex.length() < 2) {
                    sb.append(0);
                }
                sb.append(ahex);
            }
        } else {
            return null;
        }
        return sb.toString();
    }

    /**
     * Returns the package of the first matching activity, in the order the query returns them, or
     * "" when nothing resolves or the query throws.
     */
    public static String getFirstPackageName(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos;
        try {
            resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                FastLogUtils.e("PackageUtils", "query resolveInfos is null");
                return "";
            }
        } catch (RuntimeException runtimeException) {
            FastLogUtils.eF("PackageUtils", "getFirstPackageName RuntimeException");
            return "";
        }
        return resolveInfos.get(0).activityInfo.packageName;
    }

    /**
     * Hashes only the first signing certificate; returns null when the package is missing, has no
     * signatures or hashing fails.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = pkgInfo.signatures;
            if (signs.length > 0) {
                return computeSha256Hex(signs[0].toByteArray());
            }
        } catch (Exception e) {
            FastLogUtils.e("PackageUtils", "getNativeAppSignDigest error");
        }

        return null;
    }

    /**
     * Returns one digest per certificate in array order, or an empty list on any failure such as
     * an unknown package. A hash that fails adds a null entry rather than being skipped.
     */
    public static List<String> getSignatureDigests(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            List<String> signatureDigests = new ArrayList<>();
            for (Signature signature : signatures) {
                signatureDigests.add(computeSha256Hex(signature.toByteArray()));
            }

            return signatureDigests;
        } catch (Exception e) {
            FastLogUtils.e("PackageUtils", "getNativeAppSignDigest Exception.");
        }

        return Collections.emptyList();
    }


    /**
     * Returns 0 when there is no package manager, the package is not installed or the lookup
     * throws a RuntimeException.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        if (pm != null) {
            try {
                PackageInfo packageInfo =
                        pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
        }

        return versionCode;
    }

    /**
     * Returns "" on failure, but an installed package with no version name yields null.
     */
    public static String getInstalledVersionName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
        }

        return versionName;
    }

    /**
     * Returns null for null input or when hashing throws; otherwise 64 hex characters, because
     * SHA-256 produces 32 bytes.
     */
    public static String computeSha256Hex(byte[] bytes) {
        String sha256Hex = null;
        if (bytes != null) {
            try {
                MessageDigest digester = MessageDigest.getInstance("SHA-256");
                digester.update(bytes);
                sha256Hex = toHex(digester.digest());
            } catch (Exception e) {
                FastLogUtils.e("PackageUtils", "getSignDigest error");
            }

        }

        return sha256Hex;
    }

    /**
     * get apk version code
     */
    public static synchronized int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            FastLogUtils.e("PackageUtils", "getVersionCode Exception");
        }

        return versionCode;
    }

    /**
     * get apk version name
     */
    public static synchronized String getVersionName(Context context, String packageName) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            FastLogUtils.e("PackageUtils", "getVersionName Exception");
        }

        return versionName;
    }

    /**
     * True only when the installed version code is strictly greater than versionCode: installed 5
     * against 5 gives false, against 4 gives true. A missing package or invalid arguments give
     * false.
     */
    public static boolean isAppVersionSupported(Context context, String packageName, int versionCode) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.e("PackageUtils", "isAppVersionSupported: context or packageName is null.");
            return false; // no supported if the args are invalid.
        }
        boolean isSupported = false;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            isSupported = packageInfo.versionCode > versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (RuntimeException e) {
            FastLogUtils.e("RuntimeException." + e.getMessage());
        }
        return isSupported;
    }

    /**
     * Any RuntimeException from the lookup counts as not installed; context must be non-null,
     * because getPackageManager is called outside the try block.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }

        return packageInfo != null;
    }
}
