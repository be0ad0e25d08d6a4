/*
 * Decides whether another installed package, or the package behind a content provider authority,
 * should be accepted. It combines system-app flags with comparisons of signing-certificate hashes
 * against fixed tables and an injected allow list. Two fingerprints are computed: getAppSignSha256
 * uses sha256Hex over the first signing certificate's raw bytes, and getPublicKeyHash hashes the
 * Base64 text of that certificate's public key. Each check compares one of these against a
 * specific table, so stored values must be in the matching form. The static maps are filled in the
 * static initializer and only read in this class. The providerCheck and whitelist fields stay null
 * until their setters run; isTrustedHost and isHostInWhiteList read whitelist, while isTrustedApp
 * reads WhitelistUtilProxy instead.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.dfx.IDFXProviderCheck;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CheckUtils {
    private static final String TAG = "CheckUtils";
    /**
     * Each signature constant is a 64-character lowercase hex SHA-256 string, the form
     * getPublicKeyHash returns. Several constants hold identical values (for example
     * LANDSCAPE_SIGN and VEHICLE_SIGN), so editing one leaves the others unchanged.
     */
    private static final String APPMARKET_SIGN_1 = "7f356a2e97930a43414d84f11d29d5a52a8355ad549cbb8e8aacbcee080ee12b";
    private static final String APPMARKET_SIGN_2 = "330b3487cc4bb624fa16af716ca75f85538852d4c994326782347e254cc72d1e";
    private static final String APPMARKET_SIGN_3 = "3bd59e7e011817d4ff7249d8eb759f3f220fc2c771b1816247b69817c73b0d43";
    private static final String APPMARKET_SIGN_4 = "a9436644e0bd71ff512c63839f8ac27114399f36956958688555dfcc63257ede";
    private static final String CAR_SIGN = "70dd93a49da5e0a217cd78292ef749508551b898fb2efef3899fadf4a8c7396e";
    public static final String  VEHICLE_PACKAGE = "com.huawei.appmarket.vehicle";
    private static final String LANDSCAPE_SIGN = "6a7574ced9ed87d0c57d28d69ee31497ba3bb89c019657a39b297a2733b0f371";
    private static final String VEHICLE_SIGN = "6a7574ced9ed87d0c57d28d69ee31497ba3bb89c019657a39b297a2733b0f371";
    public static final String CAR_PACKAGE = "com.huawei.appmarket.car";
    public static final String APPMARKET_PACKAGE = "com.huawei.appmarket";
    public static final String HWID_PACKAGE = "com.huawei.hwid";
    public static final String HMS_PACKAGE = "com.huawei.hms";
    public static final String CAR_LANDSCAPE_PACKAGE = "com.huawei.appmarket.car.landscape";
    /**
     * Hwid SIGN
     */
    private static final String HWID_SIGN = "388dec495f1e93fffc91436e285a0d89b1499269b071d33ebbc7332ca7a2d426";
    /**
     * Browser SIGN
     */
    private static final String BROWSER_SIGN = "39588966da8a4fe03a69dc5e9f5caf659ac1fa0d04473419e99b78b277089cef";
    /**
     * crowdtest SIGN
     */
    private static final String CROWDTEST_SIGN = "8eb5236fc8d5483638b28b7822b5abf7f1a13af12a522ee8dbcec2d315332f43";
    /**
     * mycenter SIGN
     */
    private static final String MYCENTER_SIGN = "39588966da8a4fe03a69dc5e9f5caf659ac1fa0d04473419e99b78b277089cef";
    /**
     * mycenter SIGN
     */
    private static final String MYCENTER_SIGN_2 = "70b23a27791ce1c19aa5dae54c86af7ce21be08bf7dc4aa8bb88c72f325c1947";
    /**
     * gamebox SIGN
     */
    private static final String GAMEBOX_SIGN = "388dec495f1e93fffc91436e285a0d89b1499269b071d33ebbc7332ca7a2d426";
    /**
     * HMS_SIGN
     */
    private static final String HMS_SIGN = "75a6d55de68c8babffb9414d79093dfa6d7bc6217f37f6352dd2a0ff4141590c";
    private static final String INTELLIGENTCAR_SIGN = "39588966da8a4fe03a69dc5e9f5caf659ac1fa0d04473419e99b78b277089cef";
    /**
     * Reporter used by reportProviderCheck. It is null until setDFXProviderCheck is called and is
     * read when each queued report runs.
     */
    private static IDFXProviderCheck providerCheck;
    /**
     * Allow-list source for isTrustedHost and isHostInWhiteList, null until setWhitelist is
     * called. Its lists are compared against certificate hashes from getAppSignSha256.
     */
    private static IFastAppWhiteList whitelist;

    public static final String SYSTEM_MANAGER_PACKAGE = "com.huawei.systemmanager";
    public static final String INTELLIGENT_PACKAGE = "com.huawei.intelligent";
    public static final String INTELLIGENTCAR_PACKAGE = "com.huawei.intelligentcar";
    public static final String FASTAPP_PACKAGE = "com.huawei.fastapp";
    public static final String FASTAPPAUTO_PACKAGE = "com.huawei.fastappauto";
    public static final String SUPPORT_RPK_TYPE_KEY = "com.huawei.fastapp.supportRpkType";
    public static final String FASTAPP_DEV_PACKAGE = "com.huawei.fastapp.dev";
    public static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";
    public static final String SCENEPACK_PACKAGE = "com.huawei.scenepack";
    public static final String HISKYTONE_PACKAGE = "com.huawei.hiskytone";
    public static final String SKYTONE_PACKAGE = "com.huawei.skytone";
    public static final String CROWDTEST_PACKAGE = "com.huawei.deveco.crowdtest";
    public static final String BROWSER_PACKAGE = "com.huawei.browser";
    public static final String PARENTCONTROL_PACKAGE = "com.huawei.parentcontrol";
    public static final String HONOR_PARENTCONTROL_PACKAGE = "com.hihonor.parentcontrol";
    public static final String MYCENTER_PACKAGE = "com.huawei.mycenter";
    public static final String VOICE_CAR_PACKAGE = "com.huawei.voice.car";
    public static final String SPEECH_AUTO_PACKAGE = "com.speech.auto";
    public static final String CUTEFLY_PACKAGE = "com.iflytek.cutefly.speechclient.hmi";

    private static final String LIVES_PACKAGE = "com.huawei.lives";
    private static final String MMS_PACKAGE = "com.android.mms";
    /**
     * Value stored for every TRUSTED_PACKAGES entry; isPreferredPackage tests only whether the key
     * is present.
     */
    private static final int ALLOWED_FLAG = 1;

    /**
     * Maps a package name to one expected public key hash; isSignInLists checks this map first.
     */
    private static final Map<String, String> SIGN_BY_PACKAGE = new HashMap();
    /**
     * Package names for isPreferredPackage. Membership alone decides there, and no signature is
     * checked.
     */
    private static final Map<String, Integer> TRUSTED_PACKAGES = new HashMap<>();
    /**
     * Maps a package name to extra accepted hashes; isSignInLists consults it only when the
     * single-value map gives no match.
     */
    private static final Map<String, List<String>> SIGN_LIST_BY_PACKAGE = new HashMap();
    /**
     * Maps a package name to accepted public key hashes for isTrustedApp, isLocalTrustedApp and
     * isHostInWhiteList. A package absent from this map cannot pass those local checks.
     */
    private static final Map<String, List<String>> LOCAL_ALLOW_LIST = new HashMap<>();

    static {
        SIGN_BY_PACKAGE.put(APPMARKET_PACKAGE, APPMARKET_SIGN_1);
        SIGN_BY_PACKAGE.put(CAR_PACKAGE, CAR_SIGN);
        SIGN_BY_PACKAGE.put(CAR_LANDSCAPE_PACKAGE, LANDSCAPE_SIGN);
        SIGN_BY_PACKAGE.put(VEHICLE_PACKAGE, VEHICLE_SIGN);
        SIGN_BY_PACKAGE.put(BROWSER_PACKAGE, BROWSER_SIGN);
        SIGN_BY_PACKAGE.put(GAMEBOX_PACKAGE, GAMEBOX_SIGN);
        SIGN_BY_PACKAGE.put(CROWDTEST_PACKAGE, CROWDTEST_SIGN);
        SIGN_BY_PACKAGE.put(MYCENTER_PACKAGE, MYCENTER_SIGN);
        SIGN_BY_PACKAGE.put(INTELLIGENTCAR_PACKAGE, INTELLIGENTCAR_SIGN);
        TRUSTED_PACKAGES.put(APPMARKET_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(HWID_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(HMS_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(SYSTEM_MANAGER_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(INTELLIGENT_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(INTELLIGENTCAR_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(FASTAPP_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(FASTAPPAUTO_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(FASTAPP_DEV_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(GAMEBOX_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(LIVES_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(MMS_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(SCENEPACK_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(HISKYTONE_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(SKYTONE_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(CROWDTEST_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(BROWSER_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(MYCENTER_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(VOICE_CAR_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(SPEECH_AUTO_PACKAGE, ALLOWED_FLAG);
        TRUSTED_PACKAGES.put(CUTEFLY_PACKAGE, ALLOWED_FLAG);

        // The app market package accepts four hashes here and in SIGN_LIST_BY_PACKAGE, and the
        // first of them is also its SIGN_BY_PACKAGE value; Arrays.asList gives fixed-size lists.
        LOCAL_ALLOW_LIST.put(APPMARKET_PACKAGE, Arrays.asList(APPMARKET_SIGN_1, APPMARKET_SIGN_2, APPMARKET_SIGN_3,
                APPMARKET_SIGN_4));
        LOCAL_ALLOW_LIST.put(HWID_PACKAGE, Arrays.asList(HWID_SIGN));
        LOCAL_ALLOW_LIST.put(HMS_PACKAGE, Arrays.asList(HMS_SIGN));

        SIGN_LIST_BY_PACKAGE.put(APPMARKET_PACKAGE, Arrays.asList(APPMARKET_SIGN_1, APPMARKET_SIGN_2, APPMARKET_SIGN_3,
                APPMARKET_SIGN_4));
        SIGN_LIST_BY_PACKAGE.put(MYCENTER_PACKAGE, Arrays.asList(MYCENTER_SIGN_2));
    }

    /**
     * Takes Object, so any key can be passed, but only package-name strings can match. A null key
     * returns false because the map holds no null key.
     */
    public static boolean isPreferredPackage(Object key){
        return TRUSTED_PACKAGES.containsKey(key);
    }

    /**
     * Emits two lowercase hex digits per byte, in order. Masking with 0xFF turns byte -1 into 255,
     * giving "ff" instead of a sign-extended value, and a single digit such as "a" for byte 10 is
     * padded to "0a", so a 32-byte digest yields 64 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int index = 0; index < bytes.length; index++) {
            String tempHex = Integer.toHexString(bytes[index] & 0xFF);
            if (tempHex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(tempHex);
        }
        return hexString.toString();
    }

    /**
     * Get packageName signature value
     *
     * @param packageManager packageManager
     * @param packageName app package
     * @return sign string
     */
    public static String getAppSignSha256(PackageManager packageManager, String packageName) {
        // Hashes only the first signing certificate with sha256Hex. It returns null when the
        // package cannot be looked up or has an empty signature array, and callers treat that like
        // an empty sign.
        PackageInfo packageInfo = getPackageInfoOrNull(packageManager, packageName);
        if (packageInfo == null) {
            FastLogUtils.e(TAG, "getAppSignSha256: null info");
            return null;
        }

        Signature[] signs = packageInfo.signatures;

        if (signs.length > 0) {
            return sha256Hex(signs[0].toByteArray());
        }

        return null;
    }

    /**
     * Logs and swallows lookup and runtime failures, so callers only need a null check.
     * GET_SIGNATURES is requested so the returned info carries the signatures read by
     * getAppSignSha256.
     */
    public static PackageInfo getPackageInfoOrNull(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            FastLogUtils.e(TAG, "getPackageInfo exception");
        } catch (RuntimeException runtimeException) {
            FastLogUtils.e("RuntimeException." + runtimeException.getMessage());
        }
        return packageInfo;
    }

    /**
     * Returns true for packages flagged as system apps or as updates of system apps. It returns
     * false for empty input, a missing package manager, an unknown package or any runtime error.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // This flag only serves to obtain a PackageInfo; the decision reads nothing but
            // applicationInfo.flags.
            int flags = PackageManager.GET_CONFIGURATIONS;
            packageInfo = packageManager.getPackageInfo(packageName, flags);
            return packageInfo != null && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e(TAG, "checkIfSystemApp PackageManager.NameNotFoundException!");
            return false;
        } catch (RuntimeException runtimeException) {
            FastLogUtils.e(TAG, "RuntimeException." + runtimeException.getMessage());
            return false;
        }
    }

    /**
     * Returns null for null input, or when the SHA-256 algorithm is unavailable.
     */
    public static String sha256Hex(byte[] data) {
        if (data != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(data);
                // Signum 1 makes BigInteger treat the digest as unsigned. %064X left-pads to 64
                // digits, so a digest starting with byte 0x00 still keeps 64 digits instead of 62.
                // Lowercasing with a fixed locale makes the result comparable to the lowercase
                // constants.
                return String.format("%1$064X", new BigInteger(1, messageDigest.digest())).toLowerCase(Locale.ENGLISH);
            } catch (NoSuchAlgorithmException e) {
                FastLogUtils.w(TAG, "getSha256 error", e);
            }
        }

        return null;
    }

    /**
     * Fingerprints the first signing certificate's public key: the certificate is parsed as X.509,
     * its encoded key is Base64-encoded, and that text is hashed by hashString. Every failure
     * path, including a null context or empty name, yields an empty string rather than null, so
     * callers test the result with TextUtils.isEmpty.
     */
    public static String getPublicKeyHash(Context context, String packageName) {
        String sign = "";
        X509Certificate x509Certificate;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                FastLogUtils.e(TAG, "isCorrectSign PackageManager null!");
                return "";
            } else {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    if (packageInfo == null) {
                        FastLogUtils.e(TAG, "isCorrectSign PackageInfo null!");
                        return "";
                    } else {
                        Signature[] signs = packageInfo.signatures;
                        if (signs == null) {
                            FastLogUtils.e(TAG, "isCorrectSign signs null!");
                            return "";
                        } else {
                            FastLogUtils.i(TAG, "signs.length: " + signs.length);
                            // Only signs[0] is used. An empty array throws
                            // ArrayIndexOutOfBoundsException, which the RuntimeException handler
                            // below catches, leaving the empty result.
                            if (signs[0] != null) {
                                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                                try (InputStream inputStream = new ByteArrayInputStream(signs[0].toByteArray())) {
                                    x509Certificate = CommonUtils.checkedCast(
                                            certificateFactory.generateCertificate(inputStream),
                                            X509Certificate.class, true);
                                    // Base64.DEFAULT wraps long output and ends it with a newline,
                                    // and that exact text is hashed. Stored hashes therefore must
                                    // be built from the same encoding.
                                    String publicKey = Base64.encodeToString(x509Certificate.getPublicKey().getEncoded(),
                                            Base64.DEFAULT);
                                    // A failed hash yields an empty string here as well, which
                                    // callers treat as an unreadable package.
                                    sign = hashString(publicKey);
                                } catch (IOException e) {
                                    FastLogUtils.e(TAG, "get sign io exception.");
                                }
                            }
                            FastLogUtils.d(TAG, "sign " + sign);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    FastLogUtils.e(TAG, "isCorrectSign PackageManager.NameNotFoundException!");
                } catch (CertificateException e) {
                    FastLogUtils.e(TAG, "CertificateException!");
                } catch (RuntimeException runtimeException) {
                    FastLogUtils.e(TAG, "RuntimeException." + runtimeException.getMessage());
                }
            }
        }

        return sign;
    }

    /**
     * Hex-encodes, via bytesToHex, the digest of the string's UTF-8 bytes. Either exception
     * returns an empty string, which getPublicKeyHash passes on as a failed lookup.
     */
    private static String hashString(String code) {
        try{
            // The algorithm is requested under the name "SHA256"; if no provider knows that name,
            // the NoSuchAlgorithmException branch returns an empty string.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
            messageDigest.update(code.getBytes("UTF-8"));
            return bytesToHex(messageDigest.digest());
        }catch (NoSuchAlgorithmException e){
            FastLogUtils.w(TAG, "NoSuchAlgorithmException!");
            return "";
        }catch (UnsupportedEncodingException e){
            FastLogUtils.w(TAG, "UnsupportedEncodingException!");
            return "";
        }
    }

    /**
     * 检查共享数据的提供方是否受信
     *
     * @param context 上下文
     * @param providerAuthority 共享数据的提供方
     * @return 该提供方是受信应用，返回true，否则返回false
     */
    public static boolean isContentProviderTrust(Context context, String providerAuthority) {
        FastLogUtils.iF(TAG, "checkContentProvider, authority: " + providerAuthority);
        // Each failure before the trust decision is reported with level 1 through
        // reportProviderCheck, except the runtime-error branch, which only logs. A provider that
        // resolves but fails isTrustedApp is reported with level 2.
        if (TextUtils.isEmpty(providerAuthority) || context == null) {
            reportProviderCheck(providerAuthority, "", "", 1, "context is null");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            reportProviderCheck(providerAuthority, "", "", 1, "packageManager is null");
            return false;
        }
        // With flags 0 this finds the provider an installed package declares for the authority;
        // null means no package declares it.
        ProviderInfo providerInfo = packageManager.resolveContentProvider(providerAuthority, 0);
        if (providerInfo == null) {
            reportProviderCheck(providerAuthority, "", "", 1, "resolve contentProvider fail");
            return false;
        }
        String providerPackageName = providerInfo.packageName;
        String versionName = "";
        try {
            // versionName is fetched only so it can go into the level-2 report. An unknown package
            // is reported and rejected.
            versionName = packageManager.getPackageInfo(providerPackageName, PackageManager.GET_CONFIGURATIONS)
                .versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            reportProviderCheck(providerAuthority, providerPackageName, "", 1, "not find packageName");
            return false;
        } catch (RuntimeException runtimeException) {
            FastLogUtils.e(TAG, "RuntimeException." + runtimeException.getMessage());
            return false;
        }

        // Runs the full isTrustedApp chain: system flags, then the WhitelistUtilProxy list, then
        // LOCAL_ALLOW_LIST.
        boolean isTrustApp = isTrustedApp(context, providerPackageName);
        if(!isTrustApp){
            reportProviderCheck(providerAuthority, providerPackageName, versionName, 2, "contentProvider is not trusted");
        }
        FastLogUtils.iF(TAG, "providerPackageName: " + providerPackageName + ", isTrustApp: " + isTrustApp);
        return isTrustApp;
    }

    /**
     * 检查共享数据的提供方是否受信，只比对系统应用和本地允许列表
     *
     * @param context 上下文
     * @param authority 共享数据的提供方
     * @return 该提供方是受信应用，返回true，否则返回false
     */
    public static boolean isProviderTrusted(Context context, String authority) {
        // Follows the same resolution steps as isContentProviderTrust, but only logs failures and
        // reports nothing. It also rejects an empty provider package name before the check.
        FastLogUtils.iF(TAG, "checkContentProvider, authority: " + authority);
        if (TextUtils.isEmpty(authority) || context == null) {
            FastLogUtils.w(TAG, "invalid param is null");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            FastLogUtils.w(TAG, "packageManager is null");
            return false;
        }
        ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, 0);
        if (providerInfo == null) {
            FastLogUtils.w(TAG, "providerInfo is null");
            return false;
        }
        String providerPackageName = providerInfo.packageName;
        if (TextUtils.isEmpty(providerPackageName)) {
            FastLogUtils.w(TAG, "packageName is empty");
            return false;
        }
        // isLocalTrustedApp skips the WhitelistUtilProxy list, so only system flags or
        // LOCAL_ALLOW_LIST can make this true.
        boolean isTrustApp = isLocalTrustedApp(context, providerPackageName);
        FastLogUtils.iF(TAG, "packageName: " + providerPackageName + ", isTrustApp: " + isTrustApp);
        return isTrustApp;
    }

    /**
     * Checks the installed package's public key hash against SIGN_BY_PACKAGE and
     * SIGN_LIST_BY_PACKAGE. A missing or unreadable package gives an empty hash and therefore
     * false.
     */
    public static boolean isCorrectSign(Context context, String appPackage) {
        String sign = getPublicKeyHash(context, appPackage);
        return isSignInLists(appPackage, sign);
    }

    /**
     * An empty sign is rejected first. For the mycenter package, a hash equal to MYCENTER_SIGN
     * passes at the first map and one equal to MYCENTER_SIGN_2 passes at the list; any other hash
     * fails.
     */
    public static boolean isSignInLists(String appPackage, String sign){
        if (TextUtils.isEmpty(sign)){
            return false;
        }
        if (sign.equals(SIGN_BY_PACKAGE.get(appPackage))){
            return true;
        }
        // Reached only when the package has no single-value entry or that entry differs from the
        // sign.
        List<String> signList = SIGN_LIST_BY_PACKAGE.get(appPackage);
        if(!CollectionUtil.isEmpty(signList)){
            return signList.contains(sign);
        }
        return false;
    }

    /**
     * Requires the exact app market package name before any signature work; any other name,
     * including null, returns false without touching the package manager.
     */
    public static boolean isAppMarketTrusted(Context context, String appPackage) {
        if (!APPMARKET_PACKAGE.equals(appPackage)) {
            return false;
        }
        return isCorrectSign(context, appPackage);
    }

    /**
     * Same gate as isAppMarketTrusted, for the mycenter package name.
     */
    public static boolean isMyCenterTrusted(Context context, String appPackage) {
        if (!MYCENTER_PACKAGE.equals(appPackage)) {
            return false;
        }
        return isCorrectSign(context, appPackage);
    }

    /**
     * Order matters. A system or updated-system package passes with no hash comparison; otherwise
     * its public key hash must appear in the WhitelistUtilProxy list for the package or in
     * LOCAL_ALLOW_LIST.
     */
    public static boolean isTrustedApp(Context context, String hostPackageName) {
        if (TextUtils.isEmpty(hostPackageName) || context == null) {
            return false;
        }
        if (isSystemApp(context, hostPackageName)) {
            FastLogUtils.d(TAG, hostPackageName + " is system app");
            return true;
        }
        // An empty hash means the package or its certificate could not be read, so no list can
        // match.
        String publickeyHash = getPublicKeyHash(context, hostPackageName);
        if (TextUtils.isEmpty(publickeyHash)) {
            return false;
        }
        // getWhitelistUtil is called once for the null test and again for the lookup. When it
        // returns null, only the local list remains.
        if (WhitelistUtilProxy.getWhitelistUtil() != null) {
            List<String> codeList = WhitelistUtilProxy.getWhitelistUtil().getAppAllowList().get(hostPackageName);
            if (!CollectionUtil.isEmpty(codeList)) {
                for (String code : codeList) {
                    if (publickeyHash.equals(code)) {
                        FastLogUtils.d(TAG, hostPackageName + " is in appAllowList");
                        return true;
                    }
                }
            }
        }

        // Fallback built into the class: only packages entered in the static initializer can pass
        // at this step.
        List<String> localAllowedSignList = LOCAL_ALLOW_LIST.get(hostPackageName);
        if (!CollectionUtil.isEmpty(localAllowedSignList)) {
            for (String allowedPublickeyHash : localAllowedSignList) {
                if (publickeyHash.equals(allowedPublickeyHash)) {
                    FastLogUtils.d(TAG, hostPackageName + " is in localAllowList");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like isTrustedApp, but checks only system apps and the local allow list
     */
    private static boolean isLocalTrustedApp(Context context, String hostPackageName) {
        // Used by isProviderTrusted. It applies the same empty-input and empty-hash rules as
        // isTrustedApp.
        if (TextUtils.isEmpty(hostPackageName) || context == null) {
            return false;
        }
        if (isSystemApp(context, hostPackageName)) {
            FastLogUtils.d(TAG, hostPackageName + " is system app");
            return true;
        }
        String publickeyHash = getPublicKeyHash(context, hostPackageName);
        if (TextUtils.isEmpty(publickeyHash)) {
            return false;
        }
        List<String> localAllowedSignList = LOCAL_ALLOW_LIST.get(hostPackageName);
        if (!CollectionUtil.isEmpty(localAllowedSignList)) {
            for (String allowedPublickeyHash : localAllowedSignList) {
                if (publickeyHash.equals(allowedPublickeyHash)) {
                    FastLogUtils.d(TAG, hostPackageName + " is in localAllowList");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the certificate hash from getAppSignSha256, not the public key hash, against the
     * whitelist field's list. An empty name or a missing signature is rejected first, and isDebug
     * then accepts any signed package. Otherwise a system package is accepted only on a matching
     * manufacturer, and everything else must appear in the allow list.
     */
    public static boolean isTrustedHost(Context context, String pkgName, boolean isDebug) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.i(TAG, "isTrustedHost: null package name");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String sign = getAppSignSha256(packageManager, pkgName);
        if (TextUtils.isEmpty(sign)) {
            FastLogUtils.e(TAG, "isTrustedHost: null sign");
            return false;
        }

        // Debug mode bypasses every list, but only after a signature has been found.
        if (isDebug) {
            return true;
        }
        PackageInfo packageInfo = getPackageInfoOrNull(packageManager, pkgName);
        if (packageInfo == null) {
            return false;
        }

        // A package counts as system when it shares the certificate hash of the "android" package
        // or carries either system flag. That platform hash is recomputed on every call.
        boolean isSystemApp =
            TextUtils.equals(sign, getAppSignSha256(packageManager, "android")) ||
                (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

        // The system shortcut applies only when Build.MANUFACTURER equals this literal, ignoring
        // case. On other devices, system packages fall through to the allow list.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei") && isSystemApp) {
            FastLogUtils.i(TAG, "isTrustedHost: system app");
            return true;
        }

        // A null whitelist field, or no entry for the package, means rejection. Before
        // setWhitelist runs, only the debug and system paths can pass.
        List<String> signs = whitelist == null ? null : whitelist.getAppAllowList().get(pkgName);
        if (signs == null || signs.size() == 0) {
            return false;
        }

        for (final String item : signs) {
            if (sign.equals(item)) {
                FastLogUtils.i(TAG, "isTrustedHost: white list app");
                return true;
            }
        }

        return false;
    }

    /**
     * Matches in two stages with different fingerprints: the certificate hash against the
     * whitelist field's list, then the public key hash against LOCAL_ALLOW_LIST. Unlike
     * isTrustedHost, it has no debug or system-app shortcut.
     */
    public static boolean isHostInWhiteList(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.i(TAG, "isHostInWhiteList: null package name");
            return false;
        }
        String sign = getAppSignSha256(context.getPackageManager(), pkgName);
        if (TextUtils.isEmpty(sign)) {
            FastLogUtils.e(TAG, "isHostInWhiteList: null sign");
            return false;
        }
        // An unset whitelist becomes an empty map, so the lookup yields null and control falls to
        // the local list.
        final Map<String, List<String>> whiteList = whitelist != null
                ? whitelist.getAppAllowList() : Collections.<String, List<String>>emptyMap();
        List<String> allowSigns = whiteList.get(pkgName);
        if (!CollectionUtil.isEmpty(allowSigns) && allowSigns.contains(sign)) {
            return true;
        }
        // Not in the white list: check the local allow list
        FastLogUtils.d(TAG, "pair default");
        // getPublicKeyHash runs only when the package has a local entry, so the certificate is
        // parsed only in that case.
        final List<String> localAllowList = LOCAL_ALLOW_LIST.get(pkgName);
        if (!CollectionUtil.isEmpty(localAllowList)) {
            // LOCAL_ALLOW_LIST holds public key hashes, so the public key hash is compared. A
            // package absent from both lists is rejected.
            return localAllowList.contains(getPublicKeyHash(context, pkgName));
        } else {
            return false;
        }
    }

    /**
     * Hands the report to the executor from FastAPPExecutor.getExecutor() instead of calling the
     * reporter inline. Level 1 marks lookup failures and level 2 a provider that failed the trust
     * check.
     */
    private static void reportProviderCheck(final String authority, final String packageName, final String version,
        final int level, final String errorMsg) {
        FastAPPExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // providerCheck is read when the task runs, so a report queued before
                // setDFXProviderCheck is called is dropped.
                if (providerCheck != null) {
                    providerCheck.report(authority, packageName, version, level, errorMsg);
                }
            }
        });
    }

    /**
     * Stores the reporter in a static field shared by all callers. Passing null stops later
     * reports.
     */
    public static void setDFXProviderCheck(IDFXProviderCheck providerCheck) {
        CheckUtils.providerCheck = providerCheck;
    }

    /**
     * Replaces the allow-list source read by isTrustedHost and isHostInWhiteList; isTrustedApp
     * does not read this field.
     */
    public static void setWhitelist(IFastAppWhiteList whitelist) {
        CheckUtils.whitelist = whitelist;
    }
}
