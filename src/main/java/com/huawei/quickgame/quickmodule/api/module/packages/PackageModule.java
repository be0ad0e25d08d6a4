/*
 * Exposes JavaScript methods that inspect installed packages and send the user to the app market
 * to install one. Each method first extracts a package name from the raw parameter with
 * PackInfoUtils and fails with code 202 when none is found. getInfo and getSignatureDigests
 * delegate to PackInfoUtils and treat an empty JSON result as not installed (code 1000).
 * hasInstalled checks for an Android APK and then for a quick-app RPK known to the platform
 * bridge. install requires the market app, opens its details page and then records a BI event. All
 * results pass through callbackJs, so a missing JavaScript callback simply drops them.
 */
package com.huawei.quickgame.quickmodule.api.module.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.tortetia.litegames.SettingsProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PackageModule
 *
 */
public class PackageModule extends QAModule {
    /**
     * The market app's package name. install looks it up as an installed APK before opening the
     * market link.
     */
    private static final String PACKAGE_NAME_HIAPP = "com.huawei.appmarket";

    private static final String TAG = "PackageModule";

    private static final String PARAM_PACKAGE_NAME_KEY = "package";

    private static final String RESULT_KEY_RESULT = "result";

    @JSMethod
    public void getInfo(String param,@Nullable JSCallback jscallback) {
        FastLogUtils.d(TAG, "getInfo pkg:" + param);
        String packageName;
        packageName = PackInfoUtils.parsePackageName(param);
        if (TextUtils.isEmpty(packageName)) {
            callbackJs(jscallback, Result.builder().fail("getInfo: param error", 202));
            return;
        }

        // VERSION mode asks PackInfoUtils for version details. An empty object means the package
        // was not found, which is reported with code 1000.
        JSONObject jsonObject = PackInfoUtils.getPackageParam(mQASDKInstance, packageName, SearchMode.VERSION);
        if (jsonObject.isEmpty()) {
            FastLogUtils.e(TAG, "getInfo: pkg has not be installed");
            callbackJs(jscallback, Result.builder().fail("getInfo: can not find installed pkg", 1000));
            return;
        }
        callbackJs(jscallback, Result.builder().success(jsonObject));
        FastLogUtils.d(TAG, "getInfo: succ");
    }

    @JSMethod
    public void getSignatureDigests(String param, @Nullable JSCallback jsCallback) {
        FastLogUtils.d(TAG, "getSignatureDigests pkg:" + param);
        String packageName;
        packageName = PackInfoUtils.parsePackageName(param);
        if (TextUtils.isEmpty(packageName)) {
            callbackJs(jsCallback, Result.builder().fail("getSignatureDigests: param error", 202));
            return;
        }

        // Same flow as getInfo, but in SIGNATURE mode, to get signature digests instead of version
        // data.
        JSONObject jsonObject = PackInfoUtils.getPackageParam(mQASDKInstance, packageName, SearchMode.SIGNATURE);
        if (jsonObject.isEmpty()) {
            FastLogUtils.e(TAG, "getSignatureDigests: failed");
            callbackJs(jsCallback, Result.builder().fail("getSignatureDigests: can not find installed pkg", 1000));
            return;
        }
        callbackJs(jsCallback, Result.builder().success(jsonObject));
        FastLogUtils.d(TAG, "getSignatureDigests: succ");
    }

    @JSMethod
    public void hasInstalled(String param, @Nullable JSCallback jsCallback) {
        String packageName = PackInfoUtils.parsePackageName(param);
        if (TextUtils.isEmpty(packageName)) {
            callbackJs(jsCallback, Result.builder().fail("hasInstalled: param error", 202));
            return;
        }
        boolean isInstalled;
        // The check short-circuits, so the RPK lookup only runs when no APK with that name is
        // found.
        isInstalled = hasInstalledAPK(packageName) || hasInstalledRPK(packageName);
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put(RESULT_KEY_RESULT, isInstalled);
        callbackJs(jsCallback, Result.builder().success(dataMap));
    }

    /**
     * Returns false when there is no instance or context, when the package is unknown
     * (NameNotFoundException), or when PackageManager throws a runtime error.
     */
    private boolean hasInstalledAPK(String param) {
        PackageInfo packageInfo = null;
        try {
            Context context = null == mQASDKInstance ? null : mQASDKInstance.getContext();
            if (null != context) {
                // Any successful lookup counts as installed. The flag only affects which extra
                // details are filled in.
                packageInfo = context.getPackageManager().getPackageInfo(param, PackageManager.GET_CONFIGURATIONS);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // not need to handle
        } catch (RuntimeException exception) {
            FastLogUtils.e(TAG, "RuntimeException." + exception.getMessage());
        }
        return null != packageInfo;
    }

    private boolean hasInstalledRPK(String param) {
        SettingsProvider abilityInterface = null;
        // RPK detection needs a FastSDKInstance with a non-null platform bridge and a context. Any
        // other case reports false.
        FastSDKInstance instance = (mQASDKInstance != null && mQASDKInstance instanceof FastSDKInstance)
                ? (FastSDKInstance) mQASDKInstance : null;
        if (null != instance) {
            abilityInterface = instance.getPlatformBridge();
        }

        if (null != abilityInterface) {
            Context context = null == mQASDKInstance ? null : mQASDKInstance.getContext();
            if (null != context) {
                return abilityInterface.hasSetting(context, param);
            }
        }
        return false;
    }

    @JSMethod
    public void install(String param, @Nullable JSCallback jsCallback) {
        String packageName = PackInfoUtils.parsePackageName(param);
        if (TextUtils.isEmpty(packageName)) {
            callbackJs(jsCallback, Result.builder().fail("install: param error", 202));
            return;
        }
        // Without the market app there is nowhere to send the user, so the call fails with code
        // 200 before any intent is built.
        if (!this.hasInstalledAPK(PACKAGE_NAME_HIAPP)) {
            callbackJs(jsCallback, Result.builder().fail("install: Huawei app market is not installed", 200));
            return;
        }
        try {
            Uri uri = Uri.parse("appmarket://details?id=" + packageName + "&channelId=hwFastappJump");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            Context context = null == mQASDKInstance ? null : mQASDKInstance.getContext();
            if (null != context) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                Map<String, Object> dataMap = new LinkedHashMap<>();
                dataMap.put(RESULT_KEY_RESULT, true);
                // Success is sent once the activity has started and before the BI report. It only
                // means the market page was opened, not that anything was installed.
                callbackJs(jsCallback, Result.builder().success(dataMap));
                reportJumpToAppToBI(context, PACKAGE_NAME_HIAPP);
            } else {
                callbackJs(jsCallback, Result.builder().fail("install: context is null", 200));
            }
        } catch (Exception exception) {
            callbackJs(jsCallback, Result.builder().fail("install fail.", 200));
        }
    }

    /**
     * Results are dropped without error when JavaScript passed no callback.
     */
    private static void callbackJs(JSCallback jsCallback, Result.Payload payload) {
        if (null != jsCallback) {
            jsCallback.invoke(payload);
        }
    }

    /**
     * Records the jump to the market app. It is skipped with an error log when the SDK manager has
     * no BI adapter.
     */
    private void reportJumpToAppToBI(Context context, String toPkg) {
        IBiNormAdapter biNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (biNormAdapter == null) {
            FastLogUtils.e(TAG, "reportJumpToAppToBI iBiNormAdapter is null");
            return;
        }

        biNormAdapter.reportShow(context, BiInstanceInfo.resolvePackageName(mQASDKInstance), toPkg,
                "pkg.install");
    }

    /**
     * getInfo uses VERSION and getSignatureDigests uses SIGNATURE when calling PackInfoUtils.
     */
    public enum SearchMode {
        VERSION, SIGNATURE, OTHER
    }
}
