/*
 * Decides whether another installed app may be trusted, from its system flags and from SHA-256
 * hashes of its signing data. isTrustedApp, which checkContentProvider uses, accepts system or
 * updated-system apps. For other apps it hashes the Base64 text of the first certificate's public
 * key and looks for that hash first in the FastAppWhitelistProxy list, then in localAllowSigns.
 * isTrustedHost instead hashes the raw bytes of the first signature and compares them against the
 * IFastAppWhiteList given to setAppWhiteList. Failed provider checks go to the EventReporter2
 * given to setListener, on a background executor.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppTrustChecker {
    /**
     * Receives the failures from checkContentProvider; while it is null, each queued report is
     * dropped when it runs.
     */
    private static EventReporter2 appSignatureListener;
    /**
     * Whitelist read by isTrustedHost; setAppWhiteList must have set it before isTrustedHost
     * reaches its whitelist step for a package it does not treat as system.
     */
    private static IFastAppWhiteList appWhiteList;
    /**
     * Maps package names to lowercase 64-character hex SHA-256 strings; it is filled once in the
     * static block.
     */
    static final Map<String, String> knownAppSha256 = new HashMap<>();
    /**
     * Every entry maps to the same boxed value 1.
     */
    static final Map<String, Integer> trustedPackageNames = new HashMap<>();
    /**
     * Maps package names to allowed hash lists. Arrays.asList makes fixed-size lists, so adding to
     * or removing from one throws UnsupportedOperationException.
     */
    static final Map<String, List<String>> remoteAllowSigns = new HashMap<>();
    /**
     * isTrustedApp compares these entries with getCertPublicKeyHash output, so each entry must be
     * the lowercase hex hash in that same form.
     */
    static final Map<String, List<String>> localAllowSigns = new HashMap<>();

    static {
        knownAppSha256.put("com.huawei.appmarket", "7f356a2e97930a43414d84f11d29d5a52a8355ad549cbb8e8aacbcee080ee12b");
        knownAppSha256.put("com.huawei.appmarket.car", "70dd93a49da5e0a217cd78292ef749508551b898fb2efef3899fadf4a8c7396e");
        knownAppSha256.put("com.huawei.appmarket.car.landscape", "6a7574ced9ed87d0c57d28d69ee31497ba3bb89c019657a39b297a2733b0f371");
        knownAppSha256.put("com.huawei.appmarket.vehicle", "6a7574ced9ed87d0c57d28d69ee31497ba3bb89c019657a39b297a2733b0f371");
        knownAppSha256.put("com.huawei.browser", "39588966da8a4fe03a69dc5e9f5caf659ac1fa0d04473419e99b78b277089cef");
        knownAppSha256.put("com.huawei.gamebox", "388dec495f1e93fffc91436e285a0d89b1499269b071d33ebbc7332ca7a2d426");
        knownAppSha256.put("com.huawei.deveco.crowdtest", "8eb5236fc8d5483638b28b7822b5abf7f1a13af12a522ee8dbcec2d315332f43");
        knownAppSha256.put("com.huawei.mycenter", "39588966da8a4fe03a69dc5e9f5caf659ac1fa0d04473419e99b78b277089cef");
        knownAppSha256.put("com.huawei.intelligentcar", "39588966da8a4fe03a69dc5e9f5caf659ac1fa0d04473419e99b78b277089cef");
        Integer trusted = 1;
        trustedPackageNames.put("com.huawei.appmarket", trusted);
        trustedPackageNames.put("com.huawei.hwid", trusted);
        trustedPackageNames.put("com.huawei.hms", trusted);
        trustedPackageNames.put("com.huawei.systemmanager", trusted);
        trustedPackageNames.put("com.huawei.intelligent", trusted);
        trustedPackageNames.put("com.huawei.intelligentcar", trusted);
        trustedPackageNames.put("com.huawei.fastapp", trusted);
        trustedPackageNames.put("com.huawei.fastappauto", trusted);
        trustedPackageNames.put("com.huawei.fastapp.dev", trusted);
        trustedPackageNames.put("com.huawei.gamebox", trusted);
        trustedPackageNames.put("com.huawei.lives", trusted);
        trustedPackageNames.put("com.android.mms", trusted);
        trustedPackageNames.put("com.huawei.scenepack", trusted);
        trustedPackageNames.put("com.huawei.hiskytone", trusted);
        trustedPackageNames.put("com.huawei.skytone", trusted);
        trustedPackageNames.put("com.huawei.deveco.crowdtest", trusted);
        trustedPackageNames.put("com.huawei.browser", trusted);
        trustedPackageNames.put("com.huawei.mycenter", trusted);
        trustedPackageNames.put("com.huawei.voice.car", trusted);
        trustedPackageNames.put("com.speech.auto", trusted);
        trustedPackageNames.put("com.iflytek.cutefly.speechclient.hmi", trusted);
        localAllowSigns.put("com.huawei.appmarket", Arrays.asList("7f356a2e97930a43414d84f11d29d5a52a8355ad549cbb8e8aacbcee080ee12b", "330b3487cc4bb624fa16af716ca75f85538852d4c994326782347e254cc72d1e", "3bd59e7e011817d4ff7249d8eb759f3f220fc2c771b1816247b69817c73b0d43"));
        localAllowSigns.put("com.huawei.hwid", Arrays.asList("388dec495f1e93fffc91436e285a0d89b1499269b071d33ebbc7332ca7a2d426"));
        localAllowSigns.put("com.huawei.hms", Arrays.asList("75a6d55de68c8babffb9414d79093dfa6d7bc6217f37f6352dd2a0ff4141590c"));
        remoteAllowSigns.put("com.huawei.appmarket", Arrays.asList("7f356a2e97930a43414d84f11d29d5a52a8355ad549cbb8e8aacbcee080ee12b", "330b3487cc4bb624fa16af716ca75f85538852d4c994326782347e254cc72d1e", "3bd59e7e011817d4ff7249d8eb759f3f220fc2c771b1816247b69817c73b0d43"));
        remoteAllowSigns.put("com.huawei.mycenter", Arrays.asList("70b23a27791ce1c19aa5dae54c86af7ce21be08bf7dc4aa8bb88c72f325c1947"));
    }

    /**
     * Masking with 255 maps a signed byte to the range 0 to 255, and single-digit results get a
     * leading zero. For example, byte -1 gives "ff" and byte 10 gives "a", padded to "0a". The
     * output always has two lowercase characters per byte.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Returns true when FLAG_SYSTEM (1) or FLAG_UPDATED_SYSTEM_APP (128) is set on the app. It
     * returns false on an empty name, a null context, a missing package or any RuntimeException.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        String message;
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 16384);
            if (packageInfo != null) {
                int flags = packageInfo.applicationInfo.flags;
                if ((flags & 1) != 0 || (flags & 128) != 0) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            message = "checkIfSystemApp PackageManager.NameNotFoundException!";
            FastLogUtils.e("CheckUtils", message);
            return false;
        } catch (RuntimeException e) {
            message = "RuntimeException." + e.getMessage();
            FastLogUtils.e("CheckUtils", message);
            return false;
        }
    }

    /**
     * Hashes the raw bytes of the first signature with sha256Hex. Returns null when the package
     * info cannot be read or the signature array is empty.
     */
    public static String getSignSha256(PackageManager packageManager, String packageName) {
        PackageInfo packageInfoSafe = getPackageInfoSafe(packageManager, packageName);
        if (packageInfoSafe == null) {
            FastLogUtils.e("CheckUtils", "getAppSignSha256: null info");
            return null;
        }
        Signature[] signatures = packageInfoSafe.signatures;
        if (signatures.length > 0) {
            return sha256Hex(signatures[0].toByteArray());
        }
        return null;
    }

    /**
     * Flag 64 is GET_SIGNATURES, so the result carries the signatures array. It returns null
     * instead of throwing when the package is missing or PackageManager throws.
     */
    public static PackageInfo getPackageInfoSafe(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e("CheckUtils", "getPackageInfo exception");
            return null;
        } catch (RuntimeException e) {
            FastLogUtils.e("RuntimeException." + e.getMessage());
            return null;
        }
    }

    /**
     * BigInteger(1, ...) reads the digest as a positive number, and %064X pads it to 64 digits so
     * leading zero bytes survive. The result is lowercased with a fixed locale, which gives the
     * same form as toHexString. Null input, or a missing algorithm, gives null.
     */
    public static String sha256Hex(byte[] bytes) {
        if (bytes != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                instance.update(bytes);
                return String.format("%1$064X", new BigInteger(1, instance.digest())).toLowerCase(Locale.ENGLISH);
            } catch (NoSuchAlgorithmException e) {
                FastLogUtils.w("CheckUtils", "getSha256 error", e);
            }
        }
        return null;
    }

    /**
     * Returns "" for a null context, an empty name, or a missing manager, info or signatures.
     * After an exception it returns sign, which is still "" unless hashing already finished. Only
     * the first signature is examined.
     */
    public static String getCertPublicKeyHash(Context context, String packageName) {
        String sign = "";
        if (context == null || TextUtils.isEmpty(packageName)) {
            return sign;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            FastLogUtils.e("CheckUtils", "isCorrectSign PackageManager null!");
            return "";
        }
        // This default is what gets logged for the CertificateException catch, which sets no
        // message of its own.
        String message = "CertificateException!";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
            if (packageInfo == null) {
                FastLogUtils.e("CheckUtils", "isCorrectSign PackageInfo null!");
                return "";
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null) {
                FastLogUtils.e("CheckUtils", "isCorrectSign signs null!");
                return "";
            }
            FastLogUtils.i("CheckUtils", "signs.length: " + signatures.length);
            if (signatures[0] != null) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                // Flag 0 is Base64.DEFAULT, which wraps lines and ends with a newline. Those
                // characters are part of the hashed string, so stored allow-list hashes must be
                // computed from the same encoding.
                try (ByteArrayInputStream stream = new ByteArrayInputStream(signatures[0].toByteArray())) {
                    // hash of the Base64-encoded public key of the first signing certificate
                    sign = sha256OfString(Base64.encodeToString(SystemUtils.cast(factory.generateCertificate(stream),
                            X509Certificate.class, true).getPublicKey().getEncoded(), 0));
                } catch (IOException e) {
                    FastLogUtils.e("CheckUtils", "get sign io exception.");
                }
            }
            FastLogUtils.d("CheckUtils", "sign " + sign);
            return sign;
        } catch (PackageManager.NameNotFoundException e) {
            message = "isCorrectSign PackageManager.NameNotFoundException!";
        } catch (CertificateException e) {
        } catch (RuntimeException e) {
            message = "RuntimeException." + e.getMessage();
        }
        // Reached only when the lookup or certificate parsing threw.
        FastLogUtils.e("CheckUtils", message);
        return sign;
    }

    /**
     * Hashes the UTF-8 bytes of the text and hex-encodes the digest with toHexString. It returns
     * "" if the algorithm name or the charset is unavailable, and callers treat "" as untrusted.
     */
    private static String sha256OfString(String text) {
        String message;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA256");
            instance.update(text.getBytes("UTF-8"));
            return toHexString(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            message = "NoSuchAlgorithmException!";
            FastLogUtils.w("CheckUtils", message);
            return "";
        } catch (UnsupportedEncodingException e) {
            message = "UnsupportedEncodingException!";
            FastLogUtils.w("CheckUtils", message);
            return "";
        }
    }

    /**
     * Resolves the authority to the package that owns it, reads that package's version name, and
     * then asks isTrustedApp. Failures before the trust check are reported with code 1 and an
     * untrusted provider with code 2. A RuntimeException while reading the version returns false
     * without a report.
     */
    public static boolean checkContentProvider(Context context, String authority) {
        FastLogUtils.iF("CheckUtils", "checkContentProvider, authority: " + authority);
        if (TextUtils.isEmpty(authority) || context == null) {
            // The "context is null" reason is also sent when only the authority is empty.
            reportCheckResult(authority, "", "", 1, "context is null");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            reportCheckResult(authority, "", "", 1, "packageManager is null");
            return false;
        }
        ProviderInfo resolveContentProvider = packageManager.resolveContentProvider(authority, 0);
        if (resolveContentProvider == null) {
            reportCheckResult(authority, "", "", 1, "resolve contentProvider fail");
            return false;
        }
        String providerPackageName = resolveContentProvider.packageName;
        String versionName;
        try {
            // The version name is read only so that a report about an untrusted provider can
            // include it.
            versionName = packageManager.getPackageInfo(providerPackageName, 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            reportCheckResult(authority, providerPackageName, "", 1, "not find packageName");
            return false;
        } catch (RuntimeException e) {
            FastLogUtils.e("CheckUtils", "RuntimeException." + e.getMessage());
            return false;
        }
        boolean isTrustedApp = isTrustedApp(context, providerPackageName);
        if (!isTrustedApp) {
            reportCheckResult(authority, providerPackageName, versionName, 2, "contentProvider is not trusted");
        }
        FastLogUtils.iF("CheckUtils", "providerPackageName: " + providerPackageName + ", isTrustApp: " + isTrustedApp);
        return isTrustedApp;
    }

    /**
     * Checks system flags first, so system apps skip certificate hashing entirely. Next comes the
     * proxy whitelist, which is skipped when the proxy has no util, and last the built-in
     * localAllowSigns. A package with no entry in either list fails.
     */
    public static boolean isTrustedApp(Context context, String packageName) {
        StringBuilder sb;
        String message;
        if (!TextUtils.isEmpty(packageName) &&
                context != null) {
            if (!isSystemApp(context, packageName)) {
                String certPublicKeyHash = getCertPublicKeyHash(context, packageName);
                // An empty hash means the certificate could not be read, and the package is
                // rejected before any list lookup.
                if (TextUtils.isEmpty(certPublicKeyHash)) {
                    return false;
                }
                if (FastAppWhitelistProxy.getWhitelistUtil() != null) {
                    List<String> list = FastAppWhitelistProxy.getWhitelistUtil().getAppAllowList().get(packageName);
                    if (!CollectionUtils.isEmpty(list)) {
                        Iterator<String> it = list.iterator();
                        while (it.hasNext()) {
                            if (certPublicKeyHash.equals(it.next())) {
                                sb = new StringBuilder();
                                sb.append(packageName);
                                message = " is in appAllowList";
                                sb.append(message);
                                FastLogUtils.d("CheckUtils", sb.toString());
                                return true;
                            }
                        }
                    }
                }

                // Fallback that runs when the proxy list is absent, empty or has no matching hash.
                List<String> list = localAllowSigns.get(packageName);
                if (CollectionUtils.isEmpty(list)) {
                    return false;
                }
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    if (certPublicKeyHash.equals(it.next())) {
                        sb = new StringBuilder();
                        sb.append(packageName);
                        message = " is in localAllowList";
                        sb.append(message);
                        FastLogUtils.d("CheckUtils", sb.toString());
                        return true;
                    }
                }
                return false;
            }

            FastLogUtils.d("CheckUtils", packageName + " is system app");
            return true;
        }
        return false;
    }

    /**
     * The context must be non-null, because it is used without a check. When skipWhiteListCheck is
     * true, any package whose first signature can be hashed passes. Otherwise the package passes
     * when it counts as system on a device with the matching manufacturer, or when its signature
     * hash is in appWhiteList.
     */
    public static boolean isTrustedHost(Context context, String packageName, boolean skipWhiteListCheck) {
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.i("CheckUtils", "isTrustedHost: null package name");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String signSha256 = getSignSha256(packageManager, packageName);
        if (TextUtils.isEmpty(signSha256)) {
            FastLogUtils.e("CheckUtils", "isTrustedHost: null sign");
            return false;
        }
        if (skipWhiteListCheck) {
            return true;
        }
        PackageInfo packageInfoSafe = getPackageInfoSafe(packageManager, packageName);
        if (packageInfoSafe == null) {
            return false;
        }
        // A package counts as system when it has the same first-signature hash as the "android"
        // platform package, or when it carries the system or updated-system flag.
        boolean isSystem = TextUtils.equals(signSha256, getSignSha256(packageManager, "android"))
                || (packageInfoSafe.applicationInfo.flags & 1) != 0
                || (packageInfoSafe.applicationInfo.flags & 128) != 0;
        String message;
        // The system shortcut applies only when Build.MANUFACTURER matches case-insensitively. On
        // any other device even system apps must appear in appWhiteList.
        if (!Build.MANUFACTURER.equalsIgnoreCase("huawei") || !isSystem) {
            List<String> list = appWhiteList.getAppAllowList().get(packageName);
            if (list == null || list.size() == 0) {
                return false;
            }
            Iterator<String> it = list.iterator();
            // Ends with false once the list runs out, while a match breaks out to the logging and
            // returns true.
            while (true) {
                if (!it.hasNext()) {
                    return false;
                }
                if (signSha256.equals(it.next())) {
                    break;
                }
            }
            message = "isTrustedHost: white list app";
        } else {
            message = "isTrustedHost: system app";
        }
        FastLogUtils.i("CheckUtils", message);
        return true;
    }

    /**
     * Runs the listener on the report executor so the caller is not blocked. appSignatureListener
     * is read when the task runs, so a listener set after the check still receives the report.
     */
    private static void reportCheckResult(final String authority, final String packageName, final String versionName, final int code, final String reason) {
        ExecutorManager.reportExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (appSignatureListener != null) {
                    appSignatureListener.report(authority, packageName, versionName, code, reason);
                }
            }
        });
    }

    public static void setListener(EventReporter2 listener) {
        appSignatureListener = listener;
    }

    public static void setAppWhiteList(IFastAppWhiteList whiteList) {
        appWhiteList = whiteList;
    }
}
