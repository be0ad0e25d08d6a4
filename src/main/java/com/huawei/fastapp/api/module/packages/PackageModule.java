package com.huawei.fastapp.api.module.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.huawei.fastapp.commons.adapter.IPackageManagerAdapter;
import com.huawei.fastapp.commons.bi.BiUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PackageModule for js Package API
 *
 */
public class PackageModule extends QAModule {
    private static final String TAG = "PackageModule";

    private static final String PACKAGE_NAME_HIAPP = "com.huawei.appmarket";

    // param keys
    private static final String PARAM_PACKAGE_NAME_KEY = "package";

    // return keys
    private static final String RESULT_KEY_RESULT = "result";

    /**
     * Selects which fields PackInfoUtils.getPackageParam fills: getInfo passes Version and
     * getSignatureDigests passes Signature.
     */
    public enum SearchMode {
        Version,
        Signature,
        Other;
    }

    private static void callbackJs(JSCallback callback, Result.Payload response) {
        if (null != callback) {
            callback.invoke(response);
        }
    }

    /**
     * Asks the Android PackageManager for the package. A missing package throws
     * NameNotFoundException, which is swallowed so apkInfo stays null and the result is false. A
     * null instance or context also yields false without any lookup.
     */
    private boolean hasInstalledAPK(String pkgName) {
        PackageInfo apkInfo = null;
        try {
            Context context = (mWXSDKInstance == null) ? null : mWXSDKInstance.getContext();
            if (context != null) {
                apkInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }
        return null != apkInfo;
    }

    /**
     * True only when the module runs in a FastSDKInstance, FastSDKManager supplies a package
     * manager adapter, a context exists and the adapter reports the package as installed; in every
     * other case the default false is returned.
     */
    private boolean hasInstalledRPK(String pkgName) {
        boolean rpkStatus = false;
        FastSDKInstance fastSDKInstance = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        }

        if (null != fastSDKInstance) {
            IPackageManagerAdapter packageMgrAdapter = FastSDKManager.getInstance()
                    .getPackageManagerAdapter();
            if (packageMgrAdapter != null) {
                Context context = (mWXSDKInstance == null) ? null : mWXSDKInstance.getContext();
                if (null != context) {
                    rpkStatus = packageMgrAdapter.packageIsInstalled(context, pkgName);
                }
            }
        }
        return rpkStatus;

    }

    /**
     * Sends a show event named pkg.install with the caller's package (from BiUtils) as source and
     * toPackage as target; when QASDKManager has no BI adapter it only logs and returns.
     */
    private void reportJumpToAppToBI(Context context, String toPackage) {
        IBiNormAdapter iBiNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (iBiNormAdapter == null) {
            FastLogUtils.e(TAG, "reportJumpToAppToBI iBiNormAdapter is null");
            return;
        }
        iBiNormAdapter.reportShow(context, BiUtils.getPackageName(mWXSDKInstance), toPackage, "pkg.install");
    }

    /**
     * getInfo js API
     *
     * @param jsonParams parameters holding the package name
     * @param jsCallback callback receiving the package info
     */
    @JSMethod
    public void getInfo(String jsonParams, @Nullable JSCallback jsCallback) {
        FastLogUtils.d(TAG, "getInfo pkg:" + jsonParams);
        String pkgName = PackInfoUtils.parsePackageName(jsonParams);
        if (TextUtils.isEmpty(pkgName)) {
            callbackJs(jsCallback, Result.builder().fail("getInfo: param error", 202));
            return;
        }

        // The mode comes from the quickmodule PackageModule's SearchMode, not the enum declared
        // here. isEmpty is called on the result directly, so a non-null return is relied on; an
        // empty object is taken as not installed and answered with code 1000.
        JSONObject resultInfo = PackInfoUtils.getPackageParam(mWXSDKInstance, pkgName,
                com.huawei.quickgame.quickmodule.api.module.packages.PackageModule.SearchMode.VERSION);
        if (resultInfo.isEmpty()) {
            // no installed package found
            FastLogUtils.e(TAG, "getInfo: pkg has not be installed");
            callbackJs(jsCallback, Result.builder().fail("getInfo: "
                    + "can not find installed pkg", 1000));
        } else {
            callbackJs(jsCallback, Result.builder().success(resultInfo));
            FastLogUtils.d(TAG, "getInfo: succ");
        }
    }

    /**
     * getSignatureDigests js API
     *
     * @param jsonParams parameters holding the package name
     * @param jsCallback callback receiving the signature digests
     */
    @JSMethod
    public void getSignatureDigests(String jsonParams, @Nullable JSCallback jsCallback) {
        FastLogUtils.d(TAG, "getSignatureDigests pkg:" + jsonParams);
        String pkgName = PackInfoUtils.parsePackageName(jsonParams);
        if (TextUtils.isEmpty(pkgName)) {
            callbackJs(jsCallback, Result.builder().fail("getSignatureDigests: "
                    + "param error", 202));
            return;
        }

        // Same lookup as getInfo but in SIGNATURE mode; an empty object again maps to code 1000,
        // otherwise the object itself is the success payload.
        JSONObject resultInfo = PackInfoUtils.getPackageParam(mWXSDKInstance, pkgName,
                com.huawei.quickgame.quickmodule.api.module.packages.PackageModule.SearchMode.SIGNATURE);

        if (resultInfo.isEmpty()) {
            // no installed package found
            FastLogUtils.e(TAG, "getSignatureDigests: failed");
            callbackJs(jsCallback, Result.builder().fail("getSignatureDigests: can "
                    + "not find installed pkg", 1000));
        } else {
            callbackJs(jsCallback, Result.builder().success(resultInfo));
            FastLogUtils.d(TAG, "getSignatureDigests: succ");
        }
    }

    /**
     * hasInstalled js API
     *
     * @param jsonParams parameters holding the package name
     * @param jsCallback callback receiving whether the package is installed
     */
    @JSMethod
    public void hasInstalled(String jsonParams, @Nullable JSCallback jsCallback) {
        String pkgName = PackInfoUtils.parsePackageName(jsonParams);
        if (TextUtils.isEmpty(pkgName)) {
            callbackJs(jsCallback, Result.builder().fail("hasInstalled: param error",
                    202));
            return;
        }

        // The || short-circuits, so the adapter-based check runs only when no Android app of that
        // name is found; e.g. an installed APK answers {result: true} without touching
        // FastSDKManager.
        boolean status = hasInstalledAPK(pkgName) || hasInstalledRPK(pkgName);

        Map<String, Object> resultInfo = new LinkedHashMap<>();
        resultInfo.put(RESULT_KEY_RESULT, status);
        callbackJs(jsCallback, Result.builder().success(resultInfo));
    }

    /**
     * install js API
     *
     * @param jsonParams parameters holding the package name
     * @param jsCallback callback receiving the result of the jump to the app market
     */
    @JSMethod
    public void install(String jsonParams, @Nullable JSCallback jsCallback) {
        String pkgName = PackInfoUtils.parsePackageName(jsonParams);
        if (TextUtils.isEmpty(pkgName)) {
            callbackJs(jsCallback, Result.builder().fail("install: param error", 202));
            return;
        }

        if (!hasInstalledAPK(PACKAGE_NAME_HIAPP)) {
            // can not jump to hiapp if it is not installed
            callbackJs(jsCallback, Result.builder().fail("install: Huawei app market is not installed", 200));
            return;
        }

        try {
            String appDetail = "appmarket://details?id=" + pkgName + "&channelId=hwFastappJump";
            Uri uri = Uri.parse(appDetail);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
            if (null != context) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws and the catch below turns that into install fail.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // Success with {result: true} means only that the market page was launched, not
                // that the package got installed; the BI report follows the callback.
                Map<String, Object> resultInfo = new LinkedHashMap<>();
                resultInfo.put(RESULT_KEY_RESULT, true);
                callbackJs(jsCallback, Result.builder().success(resultInfo));
                reportJumpToAppToBI(context, PACKAGE_NAME_HIAPP);
            } else {
                callbackJs(jsCallback, Result.builder().fail("install: context is null", 200));
            }
        } catch (Exception e) {
            // Any exception from building the URI or starting the activity ends here with code
            // 200.
            callbackJs(jsCallback, Result.builder().fail("install fail.", 200));
        }
    }

}
