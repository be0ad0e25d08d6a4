/*
 * Reads the version or signature digests of an installed package into a fastjson JSONObject. It
 * tries PackageManager first and, unless the run mode is RESTRICTION, falls back to
 * InstalledAppInfoReader. The search mode picks getVersionParam or getSignatureParam on the
 * PackageManager path, or the matching keys on the fallback path. A failure leaves the returned
 * object empty rather than throwing. Small helpers read the current app's minimum platform version
 * from ActivityTracker and pull the "package" value out of a JSON parameter string.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.SQLException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickgame.quickmodule.api.module.packages.PackageModule;
import com.tortetia.litegames.InstalledAppInfoReader;
import com.tortetia.litegames.PackageUtils;

/**
 * 包信息工具类
 *
 * */
public class PackInfoUtils {

    private static final String TAG = "PackInfoUtils";

    /**
     * Keys used both for the output and for reading the fallback reader's result.
     */
    private static final String VERSIONCODE_KEY = "versionCode";

    private static final String VERSIONNAME_KEY = "versionName";

    private static final String SIGNATURE_DIGESTS_KEY = "signatureDigests";

    private static final String SIGNATURES_KEY = "signatures";

    private static final String PARAM_PACKAGE_NAME_KEY = "package";

    /**
     * getMinPlatform
     *
     * @return int
     */
    public static int getMinPlatform() {
        // Returns 0 when no current app info is tracked.
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (appInfo != null) {
            return  appInfo.getMinPlatformVersion();
        }
        return 0;
    }

    /**
     * 获取包信息的版本号和签名摘要
     * @param sdkInstance QASDKInstance
     * @param packageName String
     * @param mode SearchMode
     * @return JSONObject
     */
    public static JSONObject getPackageParam(QASDKInstance sdkInstance, String packageName,
        PackageModule.SearchMode mode) {
        JSONObject result = new JSONObject();
        // A missing instance or context returns an empty object, the same shape as a package that
        // was not found.
        Context context = sdkInstance == null ? null : sdkInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "mQASDKInstance.getContext() is null");
            return result;
        }
        String errMsg = "Package app has not be installed";
        boolean success = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_SIGNATURES is read through an instance but is a static constant. It fills
            // packageInfo.signatures for getSignatureParam.
            PackageInfo packageInfo =
                packageManager.getPackageInfo(packageName, context.getPackageManager().GET_SIGNATURES);
            if (packageInfo != null) {
                // Once PackageManager finds the package the fallback is skipped, even when the
                // mode matches no case and the result stays empty.
                success = true;
                switch (mode) {
                    case VERSION:
                        getVersionParam(packageInfo, result);
                        break;
                    case SIGNATURE:
                        getSignatureParam(packageInfo, result);
                        break;
                    default:
                        FastLogUtils.e(TAG, "undefined SearchMode");
                        break;
                }
            }
            else {
                FastLogUtils.i(TAG, "get package packageInfo failed");
            }
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e(TAG, errMsg);
        } catch (RuntimeException e) {
            errMsg = "RuntimeException." + e.getMessage();
            FastLogUtils.e(TAG, errMsg);
        }

        if (success) {
            return result;
        }

        // In RESTRICTION mode the fallback lookup is not attempted, so the result stays empty.
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            FastLogUtils.i(TAG,"API cannot get fast app packageInfo.");
            return result;
        }

        try {
            JSONObject li = InstalledAppInfoReader.queryInstalledAppInfo(context, packageName);
            if (li != null && !li.isEmpty()) {
                switch (mode) {
                    case VERSION:
                        // When the current app's minimum platform is 1080 or higher, the stored
                        // versionCode is converted to Integer; otherwise it is copied as stored.
                        // For example, a minimum platform of 1070 copies it unchanged.
                        result.put(VERSIONCODE_KEY, PackInfoUtils.isNeedSupportPlatform(1080)
                            ? li.getInteger(VERSIONCODE_KEY) : li.get(VERSIONCODE_KEY));
                        result.put(VERSIONNAME_KEY, li.get(VERSIONNAME_KEY));
                        break;
                    case SIGNATURE:
                        // The fallback's signatures value is stored under both keys, matching what
                        // getSignatureParam produces.
                        result.put(SIGNATURE_DIGESTS_KEY, li.get(SIGNATURES_KEY));
                        result.put(SIGNATURES_KEY, li.get(SIGNATURES_KEY));
                        break;
                    default:
                        FastLogUtils.e(TAG,"undefined SearchMode");
                        break;
                }
            } else {
                FastLogUtils.i(TAG, "getPackageInfo-----app not install");
            }
        } catch (IllegalStateException | JSONException | SQLException e) {
            FastLogUtils.e(TAG, "Package fast app has not be installed");
        }

        return result;
    }

    /**
     * getSignatureParam
     *
     * @param packageInfo PackageInfo
     * @param result JSONObject
     */
    private static void getSignatureParam(PackageInfo packageInfo, JSONObject result) {
        // Each signature's bytes go through PackageUtils.computeSha256Hex in the order
        // PackageManager gives them, and the one array is stored under both keys. Without
        // signatures nothing is added.
        Signature[] signatures = packageInfo.signatures;
        if (signatures != null) {
            JSONArray signatureArray = new JSONArray();
            for (Signature signature : signatures) {
                byte[] bytes = signature.toByteArray();
                String shaHexString = PackageUtils.computeSha256Hex(bytes);
                signatureArray.add(shaHexString);
            }
            result.put(SIGNATURE_DIGESTS_KEY, signatureArray);
            result.put(SIGNATURES_KEY, signatureArray);
        } else {
            FastLogUtils.e(TAG, "package has no signature");
        }
    }

    /**
     * getVersionParam
     *
     * @param packageInfo PackageInfo
     * @param result JSONObject
     */
    private static void getVersionParam(PackageInfo packageInfo, JSONObject result) {
        result.put(VERSIONCODE_KEY, packageInfo.versionCode);

        result.put(VERSIONNAME_KEY, packageInfo.versionName);
    }

    /**
     * 判断是否需要支持
     * @param minVersion int
     * @return boolean
     */
    public static boolean isNeedSupportPlatform(int minVersion) {
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // False when no app is tracked. With a minimum platform of 1080, minVersion 1080 gives
        // true and 1090 gives false.
        if (appInfo != null && appInfo.getMinPlatformVersion() >= minVersion) {
            return true;
        }

        return false;
    }

    /**
     * 解析出包名
     * @param param String
     * @return String
     */
    public static String parsePackageName(String param) {
        // Null or empty input, a missing "package" key and unparseable JSON all return null;
        // {"package":"a.b"} returns "a.b".
        String packageName = null;
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject obj = JSON.parseObject(param);
                if (obj != null) {
                    packageName = obj.getString(PARAM_PACKAGE_NAME_KEY);
                }
                else {
                    FastLogUtils.e(TAG, "parsePackageName: jsObj is null");
                }
            } catch (JSONException ex) {
                FastLogUtils.e(TAG, "parsePackageName: param parse error");
            }
        }
        return packageName;
    }
}
