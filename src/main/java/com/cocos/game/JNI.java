/*
 * Bridges the native game engine and the Android host through static methods only. Requests from
 * native code arrive in the _onJni* and onJni* methods; most look up GameHandle, give up quietly
 * if it or its Activity is null, and post a ModuleDispatcher call (module name plus method name)
 * to the UI thread, so they return nothing. A few requests run on the calling thread and return a
 * value directly, using callMethodAndCast to turn a missing or wrongly typed result into a
 * default. Results travel back through the public on* and push* methods, which fetch the
 * Cocos2dxActivity, drop the result if it is null, and call the matching native* method from a
 * runnable only while nativeReady is true. Shared state sits on GameHandle (listeners, handlers,
 * pending permission data) and in the game.updater module's set of loading subpackages, which
 * _onJniLoadSubpackage checks and onLoadSubpackageComplete clears.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cocos.game.GameHostListener.PermissionType;
import com.cocos.game.PermissionApi.PermissionManager;

import com.huawei.fastapp.api.utils.BrightnessUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.tortetia.litegames.GameRuntimeLauncher;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.StringBuilders;
import com.tortetia.litegames.SystemInfoUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.CanvasRenderingContext2DImpl;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNI {
    // Checked before most callbacks into native code.
    public static boolean nativeReady = false;

    /**
     * Implemented in native code; as with every native declaration here, calling it before the
     * library that defines it is loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeSetAppEnv(String[] args);
    public static native void nativeSetUserEnv(String[] args);
    public static native void nativeSetClassLoaderFrom(ClassLoader classLoader);
    /**
     * Private; setConsoleLogLevel is its only caller and calls it directly on the caller's thread.
     */
    private static native void nativeSetConsoleLogLevel(int level);
    public static native void nativeExit();
    public static native String nativeGetFullFilePath(String filePath);
    public static native boolean nativeIsSandBoxPath(String filePath);
    public static native String nativeCopyFileToTmp(String filePath);
    /**
     * Private; setPluginValue passes the string through unchanged.
     */
    private static native void nativeSetPluginValue(String pluginValue);
    /**
     * Private; setGameOnShowOptions calls it from a UI-thread runnable, not on the caller's
     * thread.
     */
    private static native void nativeSetOnShowOptions(String options);

    public static native void nativeOnNetworkStatusChange(String networkEvent);

    public static native void nativeOnGetSetting(int ret, String setting);

    public static native void nativeOnGetClipboardData(String data);

    public static native void nativeOnAudioInterrupted();

    public static native void nativeOnAudioInterruptedEnd();

    public static native void nativeOnAccelerometer(float x, float y, float z);

    public static native void nativeOnCompassChangeData(float angle);

    /**
     * Package-private, so other classes in com.cocos.game can call it directly and skip the
     * nativeReady check that onGetApiVersionComplete adds.
     */
    static native void nativeOnGetApiVersionComplete(String apiName, int supportVersion);

    private static native void nativeOnAgdConnectResult(String result);

    private static native void nativeOnAgdDisconnectResult(String result);

    private static native void nativeOnDownloadAppResult(String result);

    private static native void nativeOnReserveAppResult(String result);

    public static native void nativeOnOpenSetting(int code, String message);

    private static native void nativeOnStartInstallAppResult(String result);

    private static native void nativeOnCloseInterstitialAdResult(String result);

    private static native void nativeOnClickInterstitialAdResult(String result);

    private static native void nativeOnErrorInterstitialAdResult(String result, String errMsg);

    private static native void nativeOnLoadedInterstitialAdResult(String result);

    private static native void nativeOnGameLoginComplete(String result);

    private static native void nativeIsEnvReadyComplete(String result);

    private static native void nativeOnSubmitPlayerEventResult(String result);

    private static native void nativeOnSavePlayerInfoResult(String result);

    private static native void nativeOnGetPlayerExtraInfoResult(String result);

    private static native void nativeOnGetCachePlayerIdResult(String result);

    private static native void nativeOnServiceShareComplete(String result);

    private static native void nativeOnStartRecordResult(String result);

    private static native void nativeOnStopRecordResult(String result);

    private static native void nativeOnCheckUserSession(boolean isSuccess);

    private static native void nativeStartIapActivityComplete(String result);

    private static native void nativeCreatePurchaseIntentComplete(String result);

    private static native void nativeCreatePurchaseIntentWithPriceComplete(String result);

    private static native void nativeObtainOwnedPurchaseRecordComplete(String result);

    private static native void nativeObtainOwnedPurchasesComplete(String result);

    private static native void nativeConsumeOwnedPurchaseComplete(String result);

    private static native void nativeObtainProductInfoComplete(String result);

    private static native void nativeIsSandboxActivatedComplete(String result);

    private static native void nativeOnSavePlayerInfoComplete(String result);

    private static native void nativeOnSaveImageComplete(boolean isSuccess);

    private static native void nativeOnPreviewImageComplete(boolean isSuccess);

    /**
     * Package-private like nativeOnGetApiVersionComplete; onGetUserInfo is the guarded route to it
     * in this file.
     */
    static native void nativeOnGetUserInfo(int ret, String userInfo);

    private static native void nativeOnChooseImageComplete(String paths);

    private static native void nativeOnPushOnComplete(String result);

    private static native void nativeOnPushSubscribeComplete(String result);

    private static native void nativeOnPushUnsubscribeComplete(String result);

    private static native void nativeOnNavigateToQuickAppComplete(String result);

    private static native void nativeOnShowFloatWindowComplete(String result);

    private static native void nativeOnHideFloatWindowComplete(String result);

    private static native void nativeOnCreateRewardedVideoAdResult(String result);

    private static native void nativeOnLoadedRewardedVideoAdResult(String result);

    private static native void nativeOnErrorRewardedVideoAdResult(String result, String errMsg);

    /**
     * Package-private; onCloseRewardedVideoAdComplete passes its errMsg argument into this
     * callbackName slot.
     */
    static native void nativeOnCloseRewardedVideoAdResult(String result, String callbackName);

    private static native void nativeOnHwGetUDIDComplete(String result);

    private static native void nativeOnHwGetOAIDComplete(String result);

    private static native void nativeOnHwPayComplete(String result);

    private static native void nativeOnHwGetOrderDetailComplete(String result);

    private static native void nativeOnHwGetProductDetailsComplete(String result);

    private static native void nativeOnHwGetPurchaseInfoComplete(String result);

    private static native void nativeOnHwProductPayComplete(String result);

    private static native void nativeOnSystemShareComplete(String result);

    private static native void nativeOnRequestConsentUpdateResult(String result);

    private static native void nativeOnErrorNativeAdResult(String result, String errMsg);

    /**
     * onLoadedNativeAdComplete fills the callbackName slot with its own second argument, named
     * errMsg there.
     */
    private static native void nativeOnLoadedNativeAdResult(String result, String callbackName);

    private static native void nativeOnCloseBannerAdResult(String result);

    private static native void nativeOnLoadedBannerAdResult(String result);

    private static native void nativeOnErrorBannerAdResult(String result, String errMsg);

    private static native void nativeOnGetInstalledPackageInfoComplete(String result);

    private static native void nativeOnCreateNativeAdResult(String result);

    private static native void nativeOnGetAGSignComplete(String result);

    private static native void nativeOnDownloadProgressNativeAdResult(String result, String callbackName);

    private static native void nativeOnStatusChangedNativeAdResult(String result, String callbackName);

    /**
     * Package-private; onExecuteAudioEngineStreamCallback forwards playerId and callback without
     * changing them.
     */
    static native void nativeExecuteAudioEngineStreamCallback(int playerId, int callback);

    /**
     * The argument order must match onExecuteAudioEngineStreamPraparedCallback, which passes its
     * six values positionally in this same order.
     */
    static native void nativeExecuteAudioEngineStreamPreparedCallback(int playerId, boolean isPrepared, boolean isPlayWhenReadyEnable, float duration, int bufferedPercent, String callbackName);

    /**
     * onExecuteAudioEngineStreamErrorCallback passes its four values positionally, so reordering
     * these parameters would swap ints without a compile error.
     */
    static native void nativeExecuteAudioEngineStreamErrorCallback(int playerId, int errorMsgCallback, int whatCallback, String callbackName);

    private static native void nativeOnHasInstalledComplete(String result);

    private static native void nativeOnOperReportComplete(String result);

    private static native void nativeOnEventComplete(String result);

    private static native void nativeOnReportComplete(String result);

    private static native void nativeOnInsertCalendarComplete(String result);

    private static native void nativeOnInstallCallbackResult(String pkgName, String result);

    private static native void nativeOnUnregisterCallbackResult(String pkgName, String result);

    private static native void nativeOnInstallComplete(String result);

    private static native void nativeOnHasPackageInstalledComplete(String result);

    private static native void nativeOnGetSignatureDigestsComplete(String result);

    private static native void nativeOnGetDensityDpiComplete(String result);

    private static native void nativeLaunchNativeAppComplete(String result);

    private static native void nativeOnGetSupportedAbisComplete(String result);

    /**
     * Public; within this file onAuthorize is its guarded wrapper, and _onJniAuthorize reaches it
     * through onAuthorize when a userInfo request lacks its second element.
     */
    public static native void nativeOnAuthorize(String success, String denied, String msg);

    /**
     * Package-private; onLoadSubpackageComplete also removes the name from game.updater before
     * calling it, so a direct call skips that clean-up and leaves the name marked as loading.
     */
    static native void nativeOnLoadSubpackageComplete(String packageName, String packagePath, String error);

    /**
     * onLoadSubpackageProgressUpdate passes the three counts through without changing or checking
     * them.
     */
    static native void nativeOnLoadSubpackageProgressUpdate(String packageName, long totalBytesWritten, long totalBytesExpectedToWritten, long waitingToStartTaskCount);

    /**
     * Package-private; onCallCustomCommandComplete is the nativeReady-guarded route to it in this
     * file, passing the Bundle object itself.
     */
    static native void nativeOnCallCustomCommandComplete(Bundle bundle, int requestId, boolean success, String message);

    private static native void nativeOnUpdateEditBoxText(boolean isSuccess);

    private static native void nativeOnGetLocation(String location);

    private static native void nativeOnGameLoginWithRealResult(String result);

    /**
     * Empty body, so a call returns at once and has no effect.
     */
    private static void _OnV8Start() {
    }

    /**
     * Public and empty; calling it has no effect.
     */
    public static void done() {
    }

    /**
     * Logs and returns null when there is no GameHandle. If a GameHandle exists, its getActivity
     * result is returned as is and may still be null, so every caller checks again; the pay,
     * record and agd request methods use this helper instead of repeating the lookup.
     */
    private static Activity getActivity() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            FastLogUtils.d("JNI", "getActivity- instance is null");
            return null;
        }
        return g.getActivity();
    }

    /**
     * Hands module, method and the varargs array to ModuleDispatcher and returns its result, which
     * may be null; callMethod(m, f) with no extra arguments sends an empty array, not null.
     */
    public static Object callMethod(String module, String method, Object... args) {
        return ModuleDispatcher.getInstance().callMethod(module, method, args);
    }

    /**
     * Used where a value must go straight back to the caller. It turns a missing or mistyped
     * module result into a default the caller can use without a null check.
     */
    public static <T> T callMethodAndCast(Class<T> type, String module, String method, Object... args) {
        Object result = callMethod(module, method, args);
        // A value that already has the requested type passes through untouched, so a real 0 or
        // false from a module looks the same as the defaults below.
        if (type.isInstance(result)) {
            return (T) result;
        }
        // Integer requests fall back to 0, so callers such as onJniGetDownloadProgressNativeAd can
        // unbox the result safely even when the module returns null.
        if (type == int.class || type == Integer.class) {
            return (T) Integer.valueOf(0);
        }
        // Boolean requests fall back to FALSE, which keeps the unboxing in _onJniLoadSubpackage
        // from ever seeing null.
        if (type == boolean.class || type == Boolean.class) {
            return (T) Boolean.FALSE;
        }
        // Any other non-null object is converted with toString, so an Integer 42 asked for as
        // String gives "42"; a null result skips this branch and ends at return null.
        if (type == String.class && result != null) {
            return (T) result.toString();
        }
        // Double requests fall back to 0.0.
        if (type == double.class || type == Double.class) {
            return (T) Double.valueOf(0.0);
        }
        // Reached by String with a null result and by any type without a default, so those callers
        // must handle null.
        return null;
    }

    /**
     * Two-argument forwarder to game.ad cancelDownloadNativeAd. Like every void ad forwarder
     * below, it returns before the module runs; with no GameHandle or activity the request is
     * dropped and nothing reports the drop back.
     */
    private static void onJniCancelDownloadNativeAd(String callbackName, String operationContext) {
        FastLogUtils.d("JNI", "onJniCancelDownloadNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the lambda at once when already on the UI thread and queues it
        // otherwise; the lambda captures the arguments, so later changes by the caller cannot
        // reach it.
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "cancelDownloadNativeAd", callbackName, operationContext);
        });
    }

    /**
     * The options string goes to createBannerAd unparsed; its format is whatever that module
     * reads.
     */
    private static void onJniCreateBannerAd(String options) {
        FastLogUtils.d("JNI", "onJniCreateBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "createBannerAd", options);
        });
    }

    /**
     * Sends adUnitId to createInterstitialAd. The later interstitial calls take their own id
     * strings, and this file keeps no mapping between the two.
     */
    private static void onJniCreateInterstitialAd(String adUnitId) {
        FastLogUtils.d("JNI", "onJniCreateInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "createInterstitialAd", adUnitId);
        });
    }

    /**
     * Nothing here records that the banner was destroyed, so later calls with the same id are
     * still forwarded.
     */
    private static void onJniDestroyBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniDestroyBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "destroyBannerAd", id);
        });
    }

    /**
     * Interstitial counterpart of onJniDestroyBannerAd; the id reaches destroyInterstitialAd
     * unchanged.
     */
    private static void onJniDestroyInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniDestroyInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "destroyInterstitialAd", id);
        });
    }

    /**
     * Forwards params to game.agmodule getAGSign. Unlike the ad forwarders it logs nothing on
     * entry, and since it returns void any answer has to come through another path such as
     * onGetAGSignComplete.
     */
    private static void onJniGetAGSign(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.agmodule", "getAGSign", params);
        });
    }

    /**
     * Runs on the calling thread with no GameHandle check and returns the module result as a
     * String: a non-String object is converted with toString, and null stays null.
     */
    private static String onJniGetAppStatusNativeAd(String adUnitId, String posId) {
        FastLogUtils.d("JNI", "onJniGetAppStatusNativeAd()");
        return JNI.callMethodAndCast(String.class,"game.ad", "getAppStatusNativeAd", adUnitId, posId);
    }

    /**
     * Returns "" when GameHandle or its activity is missing, but null when the module returns
     * null, so callers see two different empty results.
     */
    private static String onJniGetBannerStyle(String operationContext) {
        FastLogUtils.d("JNI", "onJniGetBannerStyle()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return "";
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return "";
        }
        // Called directly, not posted, because the value has to go back to the caller on this same
        // thread.
        return JNI.callMethodAndCast(String.class, "game.ad", "getBannerStyle", operationContext);
    }

    /**
     * Synchronous like onJniGetAppStatusNativeAd. A null or non-Integer module result becomes 0,
     * so a real progress of 0 and a failed lookup look the same.
     */
    private static int onJniGetDownloadProgressNativeAd(String callbackName, String operationContext) {
        FastLogUtils.d("JNI", "onJniGetDownloadProgressNativeAd()");
        return JNI.callMethodAndCast(Integer.class, "game.ad", "getDownloadProgressNativeAd", callbackName, operationContext);
    }

    /**
     * Forwards the banner id to hideBannerAd; onJniShowBannerAd with the same id is the reverse
     * call.
     */
    private static void onJniHideBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniHideBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "hideBannerAd", id);
        });
    }

    /**
     * Forwards the id to loadInterstitialAd and returns at once; the load outcome can reach native
     * code only through later on* callbacks such as onLoadedInterstitialAdComplete.
     */
    private static void onJniLoadInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniLoadInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "loadInterstitialAd", id);
        });
    }

    /**
     * Off* forwarders mirror the On* forwarder with the same suffix. This file keeps no
     * registration state, so an off without a matching on, or a repeated off, is still forwarded
     * each time.
     */
    private static void onJniOffClickInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOffClickInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offClickInterstitialAd", id);
        });
    }

    /**
     * Counterpart of onJniOnCloseBannerAd; sends the same id shape to offCloseBannerAd.
     */
    private static void onJniOffCloseBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniOffCloseBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offCloseBannerAd", id);
        });
    }

    /**
     * Counterpart of onJniOnCloseInterstitialAd.
     */
    private static void onJniOffCloseInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOffCloseInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offCloseInterstitialAd", id);
        });
    }

    /**
     * Counterpart of onJniOnDownloadProgressNativeAd. It takes one id, unlike the two-argument
     * download control calls (start, pause, resume, cancel).
     */
    private static void onJniOffDownloadProgressNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOffDownloadProgressNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offDownloadProgressNativeAd", id);
        });
    }

    /**
     * Counterpart of onJniOnErrorBannerAd.
     */
    private static void onJniOffErrorBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniOffErrorBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offErrorBannerAd", id);
        });
    }

    /**
     * Counterpart of onJniOnErrorInterstitialAd.
     */
    private static void onJniOffErrorInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOffErrorInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offErrorInterstitialAd", id);
        });
    }

    /**
     * Counterpart of onJniOnLoadBannerAd.
     */
    private static void onJniOffLoadBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniOffLoadBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offLoadBannerAd", id);
        });
    }

    /**
     * Counterpart of onJniOnLoadInterstitialAd.
     */
    private static void onJniOffLoadInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOffLoadInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offLoadInterstitialAd", id);
        });
    }

    /**
     * Counterpart of onJniOnStatusChangedNativeAd.
     */
    private static void onJniOffStatusChangedNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOffStatusChangedNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offStatusChangedNativeAd", id);
        });
    }

    /**
     * On* forwarders register nothing on the Java side; they only forward the id, and a repeated
     * call is forwarded again.
     */
    private static void onJniOnClickInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOnClickInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onClickInterstitialAd", id);
        });
    }

    /**
     * Forwards the id to onCloseBannerAd; onCloseBannerAdComplete is the result path with the
     * matching name.
     */
    private static void onJniOnCloseBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniOnCloseBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onCloseBannerAd", id);
        });
    }

    /**
     * Forwards the id to onCloseInterstitialAd; onCloseInterstitialAdComplete is the result path
     * with the matching name.
     */
    private static void onJniOnCloseInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOnCloseInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onCloseInterstitialAd", id);
        });
    }

    /**
     * Forwards the id to onDownloadProgressNativeAd; onDownloadProgressNativeAdComplete is the
     * result path with the matching name.
     */
    private static void onJniOnDownloadProgressNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOnDownloadProgressNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onDownloadProgressNativeAd", id);
        });
    }

    /**
     * Forwards the id to onErrorBannerAd; onErrorBannerAdComplete carries a result string plus an
     * error message back.
     */
    private static void onJniOnErrorBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniOnErrorBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onErrorBannerAd", id);
        });
    }

    /**
     * Forwards the id to onErrorInterstitialAd; onErrorInterstitialAdComplete is the two-string
     * result path with the matching name.
     */
    private static void onJniOnErrorInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOnErrorInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onErrorInterstitialAd", id);
        });
    }

    /**
     * Targets game.biReport rather than game.ad; onEventComplete below is the callback with the
     * matching name.
     */
    private static void onJniOnEvent(String params) {
        FastLogUtils.d("JNI", "onJniOnEvent()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.biReport", "onEvent", params);
        });
    }

    /**
     * Forwards the id to onLoadBannerAd; onLoadedBannerAdComplete is the result path with the
     * matching name.
     */
    private static void onJniOnLoadBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniOnLoadBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onLoadBannerAd", id);
        });
    }

    /**
     * Forwards the id to onLoadInterstitialAd; onLoadedInterstitialAdComplete is the result path
     * with the matching name.
     */
    private static void onJniOnLoadInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniOnLoadInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onLoadInterstitialAd", id);
        });
    }

    /**
     * Sends params to game.biReport onReport; onReportComplete is the callback with the matching
     * name.
     */
    private static void onJniOnReport(String params) {
        FastLogUtils.d("JNI", "onJniOnReport()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.biReport", "onReport", params);
        });
    }

    /**
     * Forwards the id to onStatusChangedNativeAd; onStatusChangedNativeAdComplete carries adUnitId
     * and status back.
     */
    private static void onJniOnStatusChangedNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOnStatusChangedNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onStatusChangedNativeAd", id);
        });
    }

    /**
     * Sends params to game.biReport operReport; onOperReportComplete is the callback with the
     * matching name.
     */
    private static void onJniOperReport(String params) {
        FastLogUtils.d("JNI", "onJniOperReport()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.biReport", "operReport", params);
        });
    }

    /**
     * Pause, like cancel, returns nothing; resume and start, further down, instead return an int
     * synchronously.
     */
    private static void onJniPauseDownloadNativeAd(String callbackName, String operationContext) {
        FastLogUtils.d("JNI", "onJniPauseDownloadNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "pauseDownloadNativeAd", callbackName, operationContext);
        });
    }

    /**
     * Passes id and adData as two separate arguments in that order; reportAdClick receives them
     * positionally.
     */
    private static void onJniReportAdClick(String id, final String adData) {
        FastLogUtils.d("JNI", "onJniReportAdClick()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "reportAdClick", id, adData);
        });
    }

    /**
     * Same two-argument shape as onJniReportAdClick, sent to reportAdShow.
     */
    private static void onJniReportAdShow(String id, final String adData) {
        FastLogUtils.d("JNI", "onJniReportAdShow()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "reportAdShow", id, adData);
        });
    }

    /**
     * Takes no arguments, so callMethod sends an empty varargs array to requestConsentUpdate;
     * onRequestConsentUpdateComplete is the callback with the matching name.
     */
    private static void onJniRequestConsentUpdate() {
        FastLogUtils.d("JNI", "onJniRequestConsentUpdate()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "requestConsentUpdate");
        });
    }

    /**
     * Synchronous on the caller's thread; a module result that is not an Integer becomes 0.
     */
    private static int onJniResumeDownloadNativeAd(String callbackName, String operationContext) {
        FastLogUtils.d("JNI", "onJniResumeDownloadNativeAd()");
        return JNI.callMethodAndCast(Integer.class,"game.ad", "resumeDownloadNativeAd", callbackName, operationContext);
    }

    /**
     * Global setting passed as one options string; the NativeAd and RewardVideoAd variants below
     * also pass an adUnitId.
     */
    private static void onJniSetAdContentClassification(String options) {
        FastLogUtils.d("JNI", "onJniSetAdContentClassification()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setAdContentClassification", options);
        });
    }

    /**
     * The Java name native code binds to differs from the dispatched string below, and the two
     * must be kept apart when renaming.
     */
    private static void onJniSetAdContentClassificationNativeAd(String adUnitId, String optionContext) {
        FastLogUtils.d("JNI", "onJniSetAdContentClassificationNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // The dispatcher matches this exact string, spelled
            // setAdContentClassificationeNativeAd, not the Java method's name.
            JNI.callMethod("game.ad", "setAdContentClassificationeNativeAd", adUnitId, optionContext);
        });
    }

    /**
     * Per-ad-unit variant for rewarded video; adUnitId and optionContext are passed positionally.
     */
    private static void onJniSetAdContentClassificationRewardVideoAd(String adUnitId, String optionContext) {
        FastLogUtils.d("JNI", "onJniSetAdContentClassificationRewardVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setAdContentClassificationRewardVideoAd", adUnitId, optionContext);
        });
    }

    /**
     * Consent status goes through as one options string; onJniRequestConsentUpdate asks for an
     * update separately.
     */
    private static void onJniSetConsentStatus(String options) {
        FastLogUtils.d("JNI", "onJniSetConsentStatus()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setConsentStatus", options);
        });
    }

    /**
     * Global non-personalized setting; the two variants below add an adUnitId.
     */
    private static void onJniSetNonPersonalizedAd(String options) {
        FastLogUtils.d("JNI", "onJniSetNonPersonalizedAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setNonPersonalizedAd", options);
        });
    }

    /**
     * Per-unit native ad variant of onJniSetNonPersonalizedAd.
     */
    private static void onJniSetNonPersonalizedAdNativeAd(String adUnitId, String optionContext) {
        FastLogUtils.d("JNI", "onJniSetNonPersonalizedAdNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setNonPersonalizedAdNativeAd", adUnitId, optionContext);
        });
    }

    /**
     * The Java name contains "Adn" while the dispatched string below does not; native code binds
     * to the Java name, and the module matches the string.
     */
    private static void onJniSetNonPersonalizedAdnRewardVideoAd(String adUnitId, String optionContext) {
        FastLogUtils.d("JNI", "onJniSetNonPersonalizedAdnRewardVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setNonPersonalizedAdRewardVideoAd", adUnitId, optionContext);
        });
    }

    /**
     * Global child-protection tag; the NativeAd and RewardVideoAd variants below scope it to one
     * adUnitId.
     */
    private static void onJniSetTagForChildProtection(String tag) {
        FastLogUtils.d("JNI", "onJniSetTagForChildProtection()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setTagForChildProtection", tag);
        });
    }

    /**
     * Per-unit native ad variant; adUnitId comes first, then tag.
     */
    private static void onJniSetTagForChildProtectionNativeAd(String adUnitId, String tag) {
        FastLogUtils.d("JNI", "onJniSetTagForChildProtectionNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setTagForChildProtectionNativeAd", adUnitId, tag);
        });
    }

    /**
     * Per-unit rewarded video variant with the same argument order.
     */
    private static void onJniSetTagForChildProtectionRewardVideoAd(String adUnitId, String tag) {
        FastLogUtils.d("JNI", "onJniSetTagForChildProtectionRewardVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setTagForChildProtectionRewardVideoAd", adUnitId, tag);
        });
    }

    /**
     * Global under-age tag; the two variants below take an adUnitId first.
     */
    private static void onJniSetTagForUnderAgeOfPromise(String tag) {
        FastLogUtils.d("JNI", "onJniSetTagForUnderAgeOfPromise()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setTagForUnderAgeOfPromise", tag);
        });
    }

    /**
     * Per-unit native ad variant of onJniSetTagForUnderAgeOfPromise.
     */
    private static void onJniSetTagForUnderAgeOfPromiseNativeAd(String adUnitId, String tag) {
        FastLogUtils.d("JNI", "onJniSetTagForUnderAgeOfPromiseNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setTagForUnderAgeOfPromiseNativeAd", adUnitId, tag);
        });
    }

    /**
     * Per-unit rewarded video variant of onJniSetTagForUnderAgeOfPromise.
     */
    private static void onJniSetTagForUnderAgeOfPromiseRewardVideoAd(String adUnitId, String tag) {
        FastLogUtils.d("JNI", "onJniSetTagForUnderAgeOfPromiseRewardVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setTagForUnderAgeOfPromiseRewardVideoAd", adUnitId, tag);
        });
    }

    /**
     * Takes an options string rather than a tag, and goes to setUnderAgeOfPromise, not the
     * setTagFor* methods.
     */
    private static void onJniSetUnderAgeOfPromise(String options) {
        FastLogUtils.d("JNI", "onJniSetUnderAgeOfPromise()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "setUnderAgeOfPromise", options);
        });
    }

    /**
     * Forwards the banner id to showBannerAd; onJniHideBannerAd reverses it.
     */
    private static void onJniShowBannerAd(String id) {
        FastLogUtils.d("JNI", "onJniShowBannerAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "showBannerAd", id);
        });
    }

    /**
     * Forwards the id to showInterstitialAd; closing is reported only through the close callbacks.
     */
    private static void onJniShowInterstitialAd(String id) {
        FastLogUtils.d("JNI", "onJniShowInterstitialAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }
        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "showInterstitialAd", id);
        });
    }

    /**
     * Synchronous; a non-Integer module result becomes 0, the same as a real 0.
     */
    private static int onJniStartDownloadNativeAd(String callbackName, String operationContext) {
        FastLogUtils.d("JNI", "onJniStartDownloadNativeAd()");
        return JNI.callMethodAndCast(Integer.class,"game.ad", "startDownloadNativeAd", callbackName, operationContext);
    }

    /**
     * The rewarded video forwarders use one-line null checks but follow the same drop-if-missing,
     * post-to-UI path as the ones above.
     */
    private static void onJniCreateRewardedVideoAd(String options) {
        FastLogUtils.d("JNI", "onJniCreateRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "createRewardedVideoAd", options);
        });
    }

    /**
     * The dispatched string is destroyRewardedVideo, without the trailing "Ad" in the Java name.
     */
    private static void onJniDestroyRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniDestroyRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "destroyRewardedVideo", id);
        });
    }

    /**
     * The dispatched string is showRewardedVideo, again without "Ad".
     */
    private static void onJniShowRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniShowRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "showRewardedVideo", id);
        });
    }

    /**
     * Here the dispatched string keeps the full loadRewardedVideoAd name.
     */
    private static void onJniLoadRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniLoadRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "loadRewardedVideoAd", id);
        });
    }

    /**
     * Counterpart of onJniOnCloseRewardedVideoAd.
     */
    private static void onJniOffCloseRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniOffCloseRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offCloseRewardedVideoAd", id);
        });

    }

    /**
     * Counterpart of onJniOnErrorRewardedVideoAd.
     */
    private static void onJniOffErrorRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniOffErrorRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offErrorRewardedVideoAd", id);
        });

    }

    /**
     * Counterpart of onJniOnLoadRewardedVideoAd.
     */
    private static void onJniOffLoadRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniOffLoadRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offLoadRewardedVideoAd", id);
        });

    }

    /**
     * onCloseRewardedVideoAdComplete is the result path with the matching name.
     */
    private static void onJniOnCloseRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniOnCloseRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onCloseRewardedVideoAd", id);
        });
    }

    /**
     * onErrorRewardedVideoAdComplete is the two-string result path with the matching name.
     */
    private static void onJniOnErrorRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniOnErrorRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onErrorRewardedVideoAd", id);
        });

    }

    /**
     * onLoadedRewardedVideoAdComplete is the result path with the matching name.
     */
    private static void onJniOnLoadRewardedVideoAd(String id) {
        FastLogUtils.d("JNI", "onJniOnLoadRewardedVideoAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onLoadRewardedVideoAd", id);
        });

    }

    /**
     * Creates by adUnitId; the later native ad calls take an id string that this file does not
     * link to it.
     */
    private static void onJniCreateNativeAd(String adUnitId) {
        FastLogUtils.d("JNI", "onJniCreateNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "createNativeAd", adUnitId);
        });

    }

    /**
     * Nothing here marks the id as destroyed, so later calls for it are still forwarded.
     */
    private static void onJniDestroyNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniDestroyNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "destroyNativeAd", id);
        });

    }

    /**
     * Forwards the id to loadNativeAd; the result can come back through onLoadedNativeAdComplete
     * or onErrorNativeAdComplete.
     */
    private static void onJniLoadNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniLoadNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "loadNativeAd", id);
        });

    }

    /**
     * Counterpart of onJniOnErrorNativeAd.
     */
    private static void onJniOffErrorNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOffErrorNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offErrorNativeAd", id);
        });

    }

    /**
     * Counterpart of onJniOnLoadNativeAd.
     */
    private static void onJniOffLoadNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOffLoadNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "offLoadNativeAd", id);
        });

    }

    /**
     * onErrorNativeAdComplete is the two-string result path with the matching name.
     */
    private static void onJniOnErrorNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOnErrorNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onErrorNativeAd", id);
        });

    }

    /**
     * onLoadedNativeAdComplete is the result path with the matching name.
     */
    private static void onJniOnLoadNativeAd(String id) {
        FastLogUtils.d("JNI", "onJniOnLoadNativeAd()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) return;
        Activity activity = g.getActivity();
        if (null == activity) return;
        activity.runOnUiThread(() -> {
            JNI.callMethod("game.ad", "onLoadNativeAd", id);
        });

    }

    /**
     * Starts the accelerometer with a fixed second argument of 200, the slot
     * _onJniStartAccelerometer fills from its caller.
     */
    private static void _onJniAccelerometerChange() {
        FastLogUtils.d("JNI", "_onJniAccelerometerChange()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            // The started flag leaves an accelerometer that is already running alone, so an
            // interval set earlier by _onJniStartAccelerometer is kept.
            if (!AccelerometerUtil.started) {
                AccelerometerUtil.start(cocosActivity, 200);
            }
        });
    }

    /**
     * permission is a JSON array string whose first element names the permission. A "userInfo"
     * request is answered through game.userInfo; any other name goes to the JsPermissionHandler
     * held by GameHandle.
     */
    private static void _onJniAuthorize(String permission) {
        FastLogUtils.d("JNI", "_onJniAuthorize()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                // For example ["userInfo","{...}"] passes the second element to authorize, while
                // ["userInfo"] alone is refused.
                JSONArray permissions = new JSONArray(permission);
                String name = permissions.getString(0);
                if (!TextUtils.isEmpty(name) && "userInfo".equals(name)) {
                    // With only one element, the request is answered at once: success "[]", denied
                    // ["userInfo"], and the message below.
                    if (permissions.length() >= 2) {
                        callMethod("game.userInfo", "authorize", permissions.getString(1));
                    } else {
                        JSONArray denied = new JSONArray();
                        denied.put("userInfo");
                        onAuthorize(new JSONArray().toString(), denied.toString(), "params can not be empty.");
                    }
                    // Returns so a userInfo request never reaches the generic permission handler
                    // below.
                    return;
                }
            } catch (JSONException e) {
                // A malformed string is only logged here. Control then falls through to the
                // handler path, where parsing fails again and notifyAuthorized reports "invalid
                // permission string".
                FastLogUtils.d("JNI", "JSONException e");
            }

            // Generic path. Nothing answers the request if GameHandle, listenerRef, both delegates
            // or activityResultHandler is missing.
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                Reference reference = g1.listenerRef;
                if (reference != null) {
                    // The Reference may have been cleared, so get() can return null; g1.listener
                    // is then the fallback delegate.
                    PermissionManager delegate = (PermissionManager) reference.get();
                    if (delegate == null) {
                        delegate = g1.listener;
                    }
                    if (delegate != null) {
                        JsPermissionHandler requester = g1.activityResultHandler;
                        if (requester != null) {
                            // The delegate is installed on the handler before each request, so
                            // authorizePermission always works with the delegate found just now.
                            requester.permissionManager = delegate;
                            try {
                                // Only the first array element is used; any further elements are
                                // ignored.
                                requester.authorizePermission(new JSONArray(permission).getString(0));
                            } catch (JSONException e) {
                                FastLogUtils.w("permission", "json parse failed.", e);
                                requester.notifyAuthorized("invalid permission string", null, null);
                            }
                        }
                    }
                }
            }
        });
    }

    private static void _onJniCallCustomCommand(int requestId, Object data) {
        // The cast happens on the caller's thread, so a non-Bundle object throws
        // ClassCastException here, before anything is posted; null passes through as a null
        // option.
        final Bundle option = (Bundle) data;
        final GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            // Read again inside the runnable, so the request uses whatever getInstance returns
            // when the UI thread runs it.
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                // With no handler installed, the request is answered with a failure.
                CustomCommandResult result = new CustomCommandResult(requestId);
                GameHostListener.CustomCommandListener handler = g1.gameListener;
                if (handler == null) {
                    result.failure("unsupport");
                } else {
                    // The handler gets the CustomCommandResult for requestId together with the
                    // Bundle, and answering through that result is left to it.
                    handler.execute(result, option);
                }
            }
        });
    }

    /**
     * No arguments; game.userInfo checkUserSession is expected to answer through
     * onCheckUserSession, which carries only a boolean.
     */
    private static void _onJniCheckUserSession() {
        FastLogUtils.d("JNI", "_onJniCheckUserSession()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.userInfo", "checkUserSession");
        });
    }

    /**
     * Asks for up to count images from the sources listed in sourceType, first making sure
     * write-storage permission is granted.
     */
    private static void _onJniChooseImage(int count, String sourceType) {
        FastLogUtils.d("JNI", "_onJniChooseImage(),count=" + count + ", sourceType=" + sourceType);
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        // sourceType is newline-separated, so "album\ncamera" becomes ["album","camera"]; an empty
        // string gives a one-element list holding "".
        final String[] sourceTypes = sourceType.split("\n");
        final ArrayList<String> sourceTypeList = new ArrayList<>(Arrays.asList(sourceTypes));
        // The Bundle is built on the caller's thread under the keys "count" and "sourceType"
        // before posting, so the runnable only reads it.
        final Bundle option = new Bundle();
        option.putInt("count", count);
        option.putStringArrayList("sourceType", sourceTypeList);

        activity.runOnUiThread(() -> {
            GameHandle g2 = GameHandle.getInstance();
            if (g2 != null) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                boolean granted = true;
                for (String permission : permissions) {
                    if (permission.equals("userInfo")) {
                        break;
                    }
                    // Stops at the first permission that is not granted; with the one-entry array
                    // this is a single check.
                    if (ContextCompat.checkSelfPermission(Cocos2dxActivity.q, permission) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    // Already granted: the request goes straight to GameHandle and nothing is
                    // stored as pending.
                    g2.dispatchCountQuery(option);
                    return;
                }
                // The option and the flag are stored on GameHandle before asking, so they are in
                // place when the grant result comes back.
                g2.pendingBundle = option;
                g2.pendingStoragePermission = true;
                // The grant outcome comes back to the activity's onRequestPermissionsResult under
                // request code 65001.
                ActivityCompat.requestPermissions(Cocos2dxHelper.getGameActivity(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 65001);
            }
        });
    }

    /**
     * Starts the compass only when CompassUtil.started is false, so a compass already running is
     * left alone.
     */
    private static void _onJniCompassChange() {
        FastLogUtils.d("JNI", "_onJniCompassChange()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            if (!CompassUtil.started) {
                CompassUtil.start(cocosActivity);
            }
        });
    }

    /**
     * Forwards params to game.install connectAG; onAgdConnectResult is the result path with the
     * matching name.
     */
    private static void _onJniConnectAG(String params) {
        FastLogUtils.d("JNI", "_onJniConnectAG()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "connectAG", params);
        });
    }

    /**
     * Uses the getActivity helper, which logs when GameHandle is missing; the pay forwarders below
     * share this shape.
     */
    private static void _onJniConsumeOwnedPurchase(String params) {
        FastLogUtils.d("JNI", "_onJniConsumeOwnedPurchase()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "consumeOwnedPurchase", params);
        });
    }

    /**
     * Forwards params to game.pay createPurchaseIntent; onCreatePurchaseIntentComplete is the
     * callback with the matching name.
     */
    private static void _onJniCreatePurchaseIntent(String params) {
        FastLogUtils.d("JNI", "_onJniCreatePurchaseIntent()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "createPurchaseIntent", params);
        });
    }

    /**
     * Same shape as _onJniCreatePurchaseIntent, sent to createPurchaseIntentWithPrice.
     */
    private static void _onJniCreatePurchaseIntentWithPrice(String params) {
        FastLogUtils.d("JNI", "_onJniCreatePurchaseIntentWithPrice()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "createPurchaseIntentWithPrice", params);
        });
    }

    /**
     * No arguments; onAgdDisconnectResult is the result path with the matching name.
     */
    private static void _onJniDisconnectAG() {
        FastLogUtils.d("JNI", "_onJniDisconnectAG()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "disconnectAG");
        });
    }

    /**
     * The single deviceIdType string is the only argument passed to agdDownloadApp.
     */
    private static void _onJniDownloadApp(String deviceIdType) {
        FastLogUtils.d("JNI", "_onJniDownloadApp()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "agdDownloadApp", deviceIdType);
        });
    }

    /**
     * Logs nothing on entry; onGameLoginComplete is the callback with the matching name.
     */
    private static void _onJniGameLogin(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.account", "gameLogin", params);
        });
    }

    /**
     * Goes to game.addictionPrevent, not game.account like _onJniGameLogin.
     */
    private static void _onJniGameLoginWithReal(String params) {
        FastLogUtils.d("JNI", "_onJniGameLoginWithReal()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.addictionPrevent", "gameLoginWithReal", params);
        });
    }

    /**
     * Hands param to the StringCallback in GameHandle.callbackRef. Nothing happens if that
     * Reference is missing or already cleared, and no result goes back to native code.
     */
    private static void _onJniGameQueryExit(String param) {
        FastLogUtils.d("JNI", "_onJniGameQueryExit()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                Reference reference = g1.callbackRef;
                if (reference != null) {
                    PermissionApi.StringCallback listener = (PermissionApi.StringCallback) reference.get();
                    if (listener != null) {
                        listener.onValue(param);
                    }
                }
            }
        });
    }

    /**
     * Answers with a version number, always through onGetApiVersionComplete when GameHandle
     * exists.
     */
    private static void _onJniGetApiVersion(String apiName) {
        FastLogUtils.d("JNI", "_onJniGetApiVersion().name = " + apiName);
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            int version = 0;
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                // Only "chooseImage" can be non-zero: 2 when imageV2Handler is set, otherwise 1
                // when fallbackCountHandler is set, otherwise 0. Any other apiName gives 0.
                if (apiName.equals("chooseImage")) {
                    if (g1.imageV2Handler != null) {
                        version = 2;
                    } else if (g1.fallbackCountHandler != null) {
                        version = 1;
                    }
                }
                // Reported even when the version is 0, so the caller gets an answer for any API
                // name.
                onGetApiVersionComplete(apiName, version);
            }
        });
    }

    /**
     * No arguments; onGetCachePlayerIdResult is the callback with the matching name.
     */
    private static void _onJniGetCachePlayerId() {
        FastLogUtils.d("JNI", "_onJniGetCachePlayerId()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.addictionPrevent", "getCachePlayerId");
        });
    }

    /**
     * Reads through ClipboardUtil on the UI thread; pushClipboardData is the native path for
     * clipboard text.
     */
    private static void _onJniGetClipboardData() {
        FastLogUtils.d("JNI", "_onJniGetClipboardData()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            ClipboardUtil.getData(cocosActivity);
        });
    }

    /**
     * type and isHighAccuracy go to game.location getLocation positionally; onGetLocation carries
     * the answer string.
     */
    private static void _onJniGetLocation(String type, boolean isHighAccuracy) {
        FastLogUtils.d("JNI", "_onJniGetLocation()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.location", "getLocation", type, isHighAccuracy);
        });
    }

    /**
     * Synchronous, on the caller's thread, with no GameHandle check; the value comes straight from
     * NetworkUtil for the application context.
     */
    private static String _onJniGetNetworkType() {
        FastLogUtils.d("JNI", "_onJniGetNetworkType()");
        return NetworkUtil.getNetworkType(Cocos2dxHelper.getActivity().getApplicationContext());
    }

    /**
     * No arguments; onHwGetOAIDComplete is the callback with the matching name.
     */
    private static void _onJniGetOAID() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.device", "getOAID");
        });
    }

    /**
     * ext goes to game.addictionPrevent getPlayerExtraInfo; onGetPlayerExtraInfoResult is the
     * callback with the matching name.
     */
    private static void _onJniGetPlayerExtraInfo(String ext) {
        FastLogUtils.d("JNI", "_onJniGetPlayerExtraInfo()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.addictionPrevent", "getPlayerExtraInfo", ext);
        });
    }

    /**
     * Synchronous. It divides by MAX_BRIGHTNESS, so native code works in fractions of the maximum;
     * _onJniSetScreenBrightness multiplies back.
     */
    private static float _onJniGetScreenBrightness() {
        FastLogUtils.d("JNI", "_onJniGetScreenBrightness()");
        Activity cocosActivity = Cocos2dxHelper.getActivity();
        return BrightnessUtils.getBrightness(cocosActivity) / BrightnessUtils.MAX_BRIGHTNESS;
    }

    /**
     * Reports, for each permission key the delegate knows for this app, whether it is both enabled
     * for the app and granted by Android, as a JSON object sent through onGetSetting.
     */
    private static void _onJniGetSetting() {
        FastLogUtils.d("JNI", "_onJniGetSetting()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                Reference reference = g1.listenerRef;
                if (reference != null) {
                    // The Reference may be cleared, so g1.listener is the fallback delegate;
                    // nothing is reported if both are missing.
                    PermissionManager delegate = (PermissionManager) reference.get();
                    if (delegate == null) {
                        delegate = g1.listener;
                    }
                    if (delegate != null) {
                        PermissionHandler settings = g1.permissionHandler;
                        if (settings != null) {
                            Map<String, Boolean> allPermission = delegate.getAllPermission(GameHandle.getInstance().getAppID());
                            try {
                                JSONObject result = new JSONObject();
                                // A null map yields "{}" with code 0, not an error.
                                if (allPermission != null) {
                                    for (Map.Entry<String, Boolean> entry : allPermission.entrySet()) {
                                        String key = entry.getKey();
                                        // A key is true only if its stored flag is true, it maps
                                        // to a non-null Android permission, and hasPermissions
                                        // confirms it; for example
                                        // {"camera":true,"location":false} reports location false
                                        // without checking it.
                                        if (entry.getValue().booleanValue()) {
                                            String androidPermission = settings.toPermission(settings.parseType(key));
                                            if (androidPermission != null) {
                                                result.put(key, settings.hasPermissions(Cocos2dxActivity.q, androidPermission));
                                                // continue skips the false put below, so a checked
                                                // key is written only once.
                                                continue;
                                            }
                                        }
                                        result.put(key, false);
                                    }
                                }
                                // Code 0 with the JSON text; code 1 below carries an error message
                                // instead.
                                onGetSetting(0, result.toString());
                            } catch (JSONException e) {
                                onGetSetting(1, "map convert jsonObject error");
                                FastLogUtils.w(PermissionHandler.logTag, "json parse failed.", e);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Public and synchronous; isSychronized is passed unchanged to SystemInfoUtil along with the
     * Cocos activity.
     */
    public static String _onJniGetSystemInfo(final int isSychronized) {
        return SystemInfoUtil.getSystemInfo(Cocos2dxHelper.getActivity(), isSychronized);
    }

    /**
     * No arguments; onHwGetUDIDComplete is the callback with the matching name.
     */
    private static void _onJniGetUDID() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.device", "getUDID");
        });
    }

    /**
     * Targets game.userInfo; the answer comes back through onGetUserInfo with an int code and a
     * string.
     */
    private static void _onJniGetUserInfo(String extParam) {
        FastLogUtils.d("JNI", "_onJniGetUserInfo()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.userInfo", "getUserInfo", extParam);
        });
    }

    /**
     * game.shortCut hasInstalled takes no arguments; onHasInstalledComplete is the callback with
     * the matching name.
     */
    private static void _onJniHasInstalled() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.shortCut", "hasInstalled");
        });
    }

    /**
     * Goes to game.account; onHideFloatWindowComplete is the callback with the matching name.
     */
    private static void _onJniHideFloatWindow(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.account", "hideFloatWindow", params);
        });
    }

    /**
     * The Hw* pay forwarders use GameHandle directly and log nothing; each result has an
     * onHw*Complete callback with a matching name.
     */
    private static void _onJniHwGetOrderDetail(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "getOrderDetail", params);
        });
    }

    /**
     * Forwards params to game.pay getProductDetails.
     */
    private static void _onJniHwGetProductDetails(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "getProductDetails", params);
        });
    }

    /**
     * Forwards params to game.pay getPurchaseInfo.
     */
    private static void _onJniHwGetPurchaseInfo(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "getPurchaseInfo", params);
        });
    }

    /**
     * Forwards params to game.pay pay; onHwPayComplete is the callback with the matching name.
     */
    private static void _onJniHwPay(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "pay", params);
        });
    }

    /**
     * Forwards params to game.pay productPay; onHwProductPayComplete is the callback with the
     * matching name.
     */
    private static void _onJniHwProductPay(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "productPay", params);
        });
    }

    /**
     * game.calendar insert; onInsertCalendarComplete is the callback with the matching name.
     */
    private static void _onJniInsertCalendar(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.calendar", "insert", params);
        });
    }

    /**
     * game.shortCut install; onInstallComplete is the callback with the matching name.
     */
    private static void _onJniInstall(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.shortCut", "install", params);
        });
    }

    /**
     * Uses the logging getActivity helper; nativeIsEnvReadyComplete is the native side of the
     * answer.
     */
    private static void _onJniIsEnvReady(String params) {
        FastLogUtils.d("JNI", "_onJniIsEnvReady()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "isEnvReady", params);
        });
    }

    /**
     * Same shape as _onJniIsEnvReady, sent to isSandboxActivated.
     */
    private static void _onJniIsSandboxActivated(String params) {
        FastLogUtils.d("JNI", "_onJniIsSandboxActivated()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "isSandboxActivated", params);
        });
    }

    /**
     * Returns name when a load was posted and null when it was refused, so native code can tell at
     * once whether a load started.
     */
    private static String _onJniLoadSubpackage(final String name) {
        FastLogUtils.d("JNI", "_onJniLoadSubpackage()");
        final GameHandle g = GameHandle.getInstance();
        if (g == null) {
            FastLogUtils.e("JNI", "_onJniLoadSubpackage failed: instance is null");
            return null;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            FastLogUtils.e("JNI", "_onJniLoadSubpackage failed: activity is null");
            return null;
        }

        // game.updater tracks names being loaded. callMethodAndCast turns a missing answer into
        // FALSE, so the unboxing in the next line cannot throw.
        Boolean contains = callMethodAndCast(Boolean.class, "game.updater", "contains", name);
        if (TextUtils.isEmpty(name) || contains) {
            // A refused request is also reported through the completion path with a null name, so
            // onLoadSubpackageComplete removes nothing and the entry for the load already in
            // progress stays.
            onLoadSubpackageComplete(null, null, "subpackage is still loading.");
            return null;
        }

        // The load itself runs on the UI thread, while the refusal check above ran on the caller's
        // thread.
        activity.runOnUiThread(() -> {
            callMethod("game.updater", "loadSubpackage", name);
        });

        return name;
    }

    /**
     * The route is the only argument; the activity and appId are added inside the runnable from
     * the GameHandle current at that time.
     */
    private static void _onJniNavigateToQuickApp(final String route) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                // Passes activity, appId and route positionally; onNavigateToQuickAppComplete is
                // the callback with the matching name.
                callMethod("game.navigate", "navigate", g1.getActivity(), g1.appId, route);
            }
        });
    }

    /**
     * Forwards params to game.pay obtainOwnedPurchaseRecord; onObtainOwnedPurchaseRecordComplete
     * is the callback with the matching name.
     */
    private static void _onJniObtainOwnedPurchaseRecord(String params) {
        FastLogUtils.d("JNI", "_onJniObtainOwnedPurchaseRecord()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "obtainOwnedPurchaseRecord", params);
        });
    }

    /**
     * Forwards params to game.pay obtainOwnedPurchases; onObtainOwnedPurchasesComplete is the
     * callback with the matching name.
     */
    private static void _onJniObtainOwnedPurchases(String params) {
        FastLogUtils.d("JNI", "_onJniObtainOwnedPurchases()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "obtainOwnedPurchases", params);
        });
    }

    /**
     * Forwards params to game.pay obtainProductInfo; onObtainProductInfoComplete is the callback
     * with the matching name.
     */
    private static void _onJniObtainProductInfo(String params) {
        FastLogUtils.d("JNI", "_onJniObtainProductInfo()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "obtainProductInfo", params);
        });
    }

    /**
     * Unlike most forwarders it logs at error level when GameHandle or its activity is missing;
     * the request is still dropped.
     */
    private static void _onJniOpenDeeplink(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            FastLogUtils.e("JNI", "_onJniOpenDeeplink()  instance == null  ");
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            FastLogUtils.e("JNI", "_onJniOpenDeeplink()  activity == null  ");
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.deeplink", "openDeeplink", params);
        });
    }

    /**
     * Builds a permission-type-to-granted map and hands it to the handler's result listener. The
     * answer goes through onOpenSetting only on failure, because the listener takes over
     * otherwise.
     */
    private static void _onJniOpenSetting() {
        FastLogUtils.d("JNI", "_onJniOpenSetting()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                Reference reference = g1.listenerRef;
                if (reference != null) {
                    PermissionManager delegate = (PermissionManager) reference.get();
                    if (delegate == null) {
                        delegate = g1.listener;
                    }
                    if (delegate != null) {
                        PermissionHandler settings = g1.permissionHandler;
                        if (settings != null) {
                            // The delegate is stored on the handler before the listener is called,
                            // so the listener can reach it through the handler passed in.
                            settings.permissionManager = delegate;
                            Map<String, Boolean> allPermission = delegate.getAllPermission(GameHandle.getInstance().getAppID());
                            HashMap<PermissionType, Boolean> map = new HashMap<>();
                            if (allPermission != null) {
                                for (Map.Entry<String, Boolean> entry : allPermission.entrySet()) {
                                    PermissionType type = settings.parseType(entry.getKey());
                                    // Keys parseType cannot map are left out of the map entirely,
                                    // unlike _onJniGetSetting, which reports them as false.
                                    if (type != null) {
                                        Boolean granted;
                                        // Granted only when enabled for the app and confirmed by
                                        // hasPermissions; for example an enabled key whose
                                        // permission is not granted maps to FALSE.
                                        if (entry.getValue().booleanValue()) {
                                            String androidPermission = settings.toPermission(type);
                                            if (settings.hasPermissions(Cocos2dxActivity.q, androidPermission)) {
                                                granted = Boolean.TRUE;
                                            } else {
                                                granted = Boolean.FALSE;
                                            }
                                        } else {
                                            granted = Boolean.FALSE;
                                        }
                                        map.put(type, granted);
                                    }
                                }
                            }
                            GameHostListener.PermissionResultListener dialog = settings.resultListener;
                            if (dialog != null) {
                                dialog.onStatusResult(settings, map);
                            } else {
                                // With no resultListener the request fails with code 1 and a
                                // message; nothing is reported if an earlier lookup was null.
                                onOpenSetting(1, "open setting dialog fail");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the newline-separated image list starting at index current, through the
     * PreviewImageListener on GameHandle.
     */
    private static void _onJniPreviewImage(int current, String imageList) {
        FastLogUtils.d("JNI", "_onJniPreviewImage()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        // "a.png\nb.png" becomes ["a.png","b.png"]; current is passed through without a bounds
        // check here.
        final String[] imageArray = imageList.split("\n");
        final ArrayList<String> imagePaths = new ArrayList<>(Arrays.asList(imageArray));
        activity.runOnUiThread(() -> {
            GameHandle g1 = GameHandle.getInstance();
            if (g1 != null) {
                GameHostListener.PreviewImageListener previewer = g1.errorListener;
                if (previewer != null) {
                    ImageSource source = g1.sessionConfig;
                    if (source != null) {
                        // On success the listener owns the outcome, and this method reports
                        // nothing itself.
                        previewer.onListResult(source, current, imagePaths);
                        return;
                    }
                }
                // Reached when errorListener or sessionConfig is missing; reports false through
                // onPreviewImageComplete.
                onPreviewImageComplete(false);
            }
        });
    }

    /**
     * game.push off takes no arguments, and no Java callback for it is declared in this file.
     */
    private static void _onJniPushOff() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.push", "off");
        });
    }

    /**
     * onPushOnComplete is the callback with the matching name.
     */
    private static void _onJniPushOn() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.push", "on");
        });
    }

    /**
     * onPushSubscribeComplete is the callback with the matching name.
     */
    private static void _onJniPushSubscribe() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.push", "subscribe");
        });
    }

    /**
     * onPushUnsubscribeComplete is the callback with the matching name.
     */
    private static void _onJniPushUnsubscribe() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.push", "unsubscribe");
        });
    }

    /**
     * onAgdInstallCallbackResult carries a package name and result back for registered callbacks.
     */
    private static void _onJniRegisterInstallCallback(String params) {
        FastLogUtils.d("JNI", "_onJniRegisterInstallCallback()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "registerInstallCallback", params);
        });
    }

    /**
     * The same deviceIdType-only shape as _onJniDownloadApp, sent to agdReserveApp.
     */
    private static void _onJniReserveApp(String deviceIdType) {
        FastLogUtils.d("JNI", "_onJniReserveApp()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "agdReserveApp", deviceIdType);
        });
    }

    /**
     * Copies an image file into the device's DCIM folder and tells the media scanner about it,
     * reporting success through onSaveImageComplete.
     */
    private static void _onJniSaveImage(String imagePath) {
        FastLogUtils.d("JNI", "_onJniSaveImage()");
        // The cast below assumes the running Cocos2dxActivity is a GameHandle; any other subclass
        // throws ClassCastException.
        Cocos2dxActivity cocos2dxActivity = Cocos2dxHelper.getCocos2dxActivity();
        if (cocos2dxActivity == null) {
            return;
        }

        ((GameHandle) cocos2dxActivity).postToUi(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                boolean success = true;
                // inJustDecodeBounds makes decodeFile read only the header. outWidth stays -1 when
                // the file cannot be decoded, which is how missing or non-image paths are rejected
                // without loading pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                if (options.outWidth != -1) {
                    File source = new File(imagePath);
                    StringBuilder builder = new StringBuilder();
                    builder.append(Environment.getExternalStorageDirectory().getPath());
                    // One specific Build.BRAND + Build.MODEL string saves directly under DCIM;
                    // every other device uses DCIM/Camera.
                    if ("HUAWEIEML-AL00".equals(Build.BRAND + Build.MODEL)) {
                        builder.append("/DCIM/");
                    } else {
                        builder.append("/DCIM/Camera/");
                    }
                    // Only the source file name is kept, so "/x/tmp/shot.png" becomes "<external
                    // storage>/DCIM/Camera/shot.png" on most devices.
                    File target = new File(builder.append(source.getName()).toString());
                    File parentFile = target.getParentFile();
                    // mkdirs is called only when the folder is missing, and its result is just
                    // logged, so a failed mkdirs shows up later as a copy IOException.
                    if (parentFile != null && !parentFile.exists()) {
                        FastLogUtils.d("SaveImageToAlbumUtil", "mkdirs result : " + parentFile.mkdirs());
                    }
                    try {
                        IOUtils.copy(source, target);
                        // The scan-file broadcast asks the media scanner to index the new file so
                        // it appears in the device's media collections.
                        Cocos2dxHelper.getActivity().sendBroadcast(
                                new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(target)));
                    } catch (IOException e) {
                        FastLogUtils.w("SaveImageToAlbumUtil", "copy file exception.", e);
                        success = false;
                    }
                } else {
                    success = false;
                }
                // Always reports exactly once, true or false, whichever branch ran.
                onSaveImageComplete(success);
            }
        });
    }

    /**
     * Goes to game.account; onSavePlayerInfoComplete is the callback with the matching name.
     */
    private static void _onJniSavePlayerInfo(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.account", "savePlayerInfo", params);
        });
    }

    /**
     * Goes to game.addictionPrevent; onSavePlayerInfoResult is the callback with the matching
     * name.
     */
    private static void _onJniSavePlayerInfoWithReal(String params) {
        FastLogUtils.d("JNI", "_onJniSavePlayerInfoWithReal()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.addictionPrevent", "savePlayerInfoWithReal", params);
        });
    }

    /**
     * game.serviceShare share; onServiceShareComplete is the callback with the matching name.
     */
    private static void _onJniServiceShare(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.serviceShare", "share", params);
        });
    }

    /**
     * Writes text through ClipboardUtil on the UI thread and reports no result.
     */
    private static void _onJniSetClipboardData(String text) {
        FastLogUtils.d("JNI", "_onJniSetClipboardData()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            ClipboardUtil.setData(cocosActivity, text);
        });
    }

    /**
     * The inverse of _onJniGetScreenBrightness: the fraction is multiplied by MAX_BRIGHTNESS.
     */
    private static void _onJniSetScreenBrightness(float brightness) {
        FastLogUtils.d("JNI", "_onJniSetScreenBrightness()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            // Math.round turns the scaled float into the int level the setter takes; a value
            // exactly halfway rounds up.
            BrightnessUtils.setBrightness(cocosActivity, Math.round(brightness * BrightnessUtils.MAX_BRIGHTNESS));
        });
    }

    /**
     * Goes to game.account; onShowFloatWindowComplete is the callback with the matching name.
     */
    private static void _onJniShowFloatWindow(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.account", "showFloatWindow", params);
        });
    }

    /**
     * Starts the accelerometer with the caller's interval even if it is already running, unlike
     * _onJniAccelerometerChange.
     */
    private static void _onJniStartAccelerometer(final int interval) {
        FastLogUtils.d("JNI", "_onJniStartAccelerometer(),fps = " + interval);
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            AccelerometerUtil.start(cocosActivity, interval);
        });
    }

    /**
     * Starts the compass unconditionally, unlike _onJniCompassChange, which checks
     * CompassUtil.started first.
     */
    private static void _onJniStartCompass() {
        FastLogUtils.d("JNI", "_onJniStartCompass()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            CompassUtil.start(cocosActivity);
        });
    }

    /**
     * Uses the logging getActivity helper; nativeStartIapActivityComplete is the native side of
     * the answer.
     */
    private static void _onJniStartIapActivity(String params) {
        FastLogUtils.d("JNI", "_onJniStartIapActivity()");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.pay", "startIapActivity", params);
        });

    }

    /**
     * The dispatched string is downloadAPk, spelled as shown; onAgdStartInstallResult is the
     * native return path for start-install results.
     */
    private static void _onJniStartInstallAPP(String params) {
        FastLogUtils.d("JNI", "_onJniStartInstallAPP()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "downloadAPk", params);
        });
    }

    /**
     * Starts recording and passes a listener whose value comes back to native code through
     * onStartRecordResult.
     */
    private static void _onJniStartRecord(String params) {
        FastLogUtils.d("JNI", "_onJniStartRecord()");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.record", "startRecord", params, new ValueListener<Object>() {
                @Override
                public void onValue(Object newValue) {
                    // String.valueOf turns a null value into the text "null" rather than passing
                    // null on.
                    JNI.onStartRecordResult(String.valueOf(newValue));
                }
            });
        });
    }

    /**
     * The second argument to stop is false here, a flag _onJniStopCompass also passes as false.
     */
    private static void _onJniStopAccelerometer() {
        FastLogUtils.d("JNI", "_onJniStopAccelerometer()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            AccelerometerUtil.stop(cocosActivity, false);
        });
    }

    /**
     * Stops through CompassUtil with the same false flag as _onJniStopAccelerometer.
     */
    private static void _onJniStopCompass() {
        FastLogUtils.d("JNI", "_onJniStopCompass()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity cocosActivity = Cocos2dxHelper.getActivity();
            CompassUtil.stop(cocosActivity, false);
        });
    }

    /**
     * No arguments; onStopRecordResult is the callback with the matching name.
     */
    private static void _onJniStopRecord() {
        FastLogUtils.d("JNI", "_onJniStopRecord()");

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.record", "stopRecord");
        });
    }

    /**
     * game.addictionPrevent submitPlayerEvent; onSubmitPlayerEventResult is the callback with the
     * matching name.
     */
    private static void _onJniSubmitPlayerEvent(String params) {
        FastLogUtils.d("JNI", "_onJniSubmitPlayerEvent()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.addictionPrevent", "submitPlayerEvent", params);
        });
    }

    /**
     * game.systemShare share; onSystemShareComplete is the callback with the matching name.
     */
    private static void _onJniSystemShare(String params) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.systemShare", "share", params);
        });
    }

    /**
     * Reverse of _onJniRegisterInstallCallback; onAgdUnregisterCallbackResult carries package name
     * and result back.
     */
    private static void _onJniUnregisterInstallCallback(String params) {
        FastLogUtils.d("JNI", "_onJniUnregisterInstallCallback()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.install", "unregisterInstallCallback", params);
        });
    }

    /**
     * Replaces the visible edit box text and reports through onUpdateEditBoxText whether it could;
     * the cast below assumes the Cocos2dxActivity is a GameHandle.
     */
    private static void _onJniUpdateEditBoxText(final String text) {
        Cocos2dxActivity cocos2dxActivity = Cocos2dxHelper.getCocos2dxActivity();
        if (cocos2dxActivity == null) {
            return;
        }

        ((GameHandle) cocos2dxActivity).postToUi(new Runnable() {
            @Override
            public void run() {
                Cocos2dxEditBox editBox = Cocos2dxEditBox.i;
                Cocos2dxEditBox.O00000000 textView;
                boolean success;
                // Text is set only when both references are non-null and the view is VISIBLE; a
                // hidden or missing box reports false and keeps its text.
                if (editBox != null && (textView = editBox.a) != null && textView.getVisibility() == View.VISIBLE) {
                    textView.setText(text);
                    success = true;
                } else {
                    success = false;
                }
                onUpdateEditBoxText(success);
            }
        });
    }

    /**
     * Logs nothing; onGetDensityDpiComplete is the callback with the matching name.
     */
    private static void onJniGetDensityDpi() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.device", "getDensityDpi");
        });
    }

    /**
     * Synchronous. A battery level of 0.456 would give 45, because the int cast truncates rather
     * than rounds.
     */
    public static String _onJniGetBatteryInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("level", (int) (Cocos2dxHelper.getBatteryLevel() * 100));
            jsonObject.put("isCharging", Cocos2dxHelper.isCharging());
            return jsonObject.toString();
        } catch (JSONException e) {
            // A JSON error returns null, not an empty object.
            return null;
        }
    }

    /**
     * game.package hasPackageInstalled; onHasPackageInstalledComplete is the callback with the
     * matching name.
     */
    private static void onJniHasPackageInstalled(String params) {
        FastLogUtils.d("JNI", "onJniHasPackageInstalled()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.package", "hasPackageInstalled", params);
        });
    }

    /**
     * The flag string goes through unchanged; onGetInstalledPackageInfoComplete is the callback
     * with the matching name.
     */
    private static void onJniGetInstalledPackageInfo(String flag) {
        FastLogUtils.d("JNI", "onJniGetInstalledPackageInfo()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.package", "getInstalledPackageInfo", flag);
        });
    }

    /**
     * onGetSignatureDigestsComplete is the callback with the matching name.
     */
    private static void onJniGetSignatureDigests(String flag) {
        FastLogUtils.d("JNI", "onJniGetSignatureDigests()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.package", "getSignatureDigests", flag);
        });
    }

    /**
     * Uses an anonymous Runnable instead of a lambda, with the same effect;
     * onGetSupportedAbisComplete is the callback with the matching name.
     */
    private static void onJniGetSupportedAbis() {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callMethod("game.device", "getSupportedAbis");
            }
        });
    }

    /**
     * game.router launchNativeApp; onLaunchNativeAppComplete is the callback with the matching
     * name.
     */
    private static void onJniLaunchNativeApp(String params) {
        FastLogUtils.d("JNI", "onJniLaunchNativeApp()");
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            callMethod("game.router", "launchNativeApp", params);
        });
    }

    /**
     * Creates the player on the caller's thread and returns it as a plain Object. The methods
     * below take it back as jniInstance and cast it, so any other object throws ClassCastException
     * there.
     */
    public static Object _onJniGetAudioEngineStream(String playerName, int playerId) {
        return AudioEngineStreamPlayer.create(playerName, playerId);
    }

    public static void _onJniAudioEngineStreamVoidMethodWithIntParam(Object jniInstance, String methodName, int args) {
        final AudioEngineStreamPlayer player = ((AudioEngineStreamPlayer) jniInstance);
        // A null jniInstance casts without error and is ignored.
        if (player == null) {
            return;
        }
        // Dispatches on the name string; any name other than setCurrentTime and setAudioId is
        // silently ignored.
        if ("setCurrentTime".equals(methodName)) {
            player.setCurrentTime(args);

        } else if ("setAudioId".equals(methodName)) {
            player.setAudioID(args);

        }
    }

    /**
     * methodName is not read; every call sets loop.
     */
    public static void _onJniAudioEngineStreamSetLoop(Object jniInstance, String methodName, boolean args) {
        final AudioEngineStreamPlayer player = ((AudioEngineStreamPlayer) jniInstance);
        if (player == null) {
            return;
        }
        player.setLoop(args);

    }

    /**
     * methodName is not read; every call sets the volume.
     */
    public static void _onJniAudioEngineStreamSetVolume(Object jniInstance, String methodName, float args) {
        final AudioEngineStreamPlayer player = ((AudioEngineStreamPlayer) jniInstance);
        if (player == null) {
            return;
        }
        player.setVolume(args);
    }

    /**
     * Returns 0 both for a null player and for an unknown name, so a caller cannot tell them from
     * a real 0.
     */
    public static float _onJniAudioEngineStreamFloatMethod(Object jniInstance, String methodName) {
        final AudioEngineStreamPlayer player = ((AudioEngineStreamPlayer) jniInstance);
        if (player == null) {
            return 0;
        }
        if ("getDuration".equals(methodName)) {
            return player.getDuration();

        } else if ("getCurrentTime".equals(methodName)) {
            return player.getCurrentTime();

        } else if ("getBuffered".equals(methodName)) {
            return player.getBuffered();

        }
        return 0;
    }

    /**
     * Names not listed are ignored; removeAudioEngineStream maps to release, not to a method of
     * that name.
     */
    public static void _onJniAudioEngineStreamVoidMethod(Object jniInstance, String methodName) {
        final AudioEngineStreamPlayer player = ((AudioEngineStreamPlayer) jniInstance);
        if (player == null) {
            return;
        }
        if ("removeAudioEngineStream".equals(methodName)) {
            player.release();

        } else if ("play".equals(methodName)) {
            player.play();

        } else if ("stop".equals(methodName)) {
            player.stop();

        } else if ("pause".equals(methodName)) {
            player.pause();

        } else if ("resume".equals(methodName)) {
            player.resume();

        } else if ("play".equals(methodName)) {
            player.play();

        }
    }

    /**
     * Runs on the caller's thread and passes all five arguments unchanged.
     */
    public static float _onJniGetTextLineHeight(String text, String font, float fontSize, String fontWeight, String fontStyle) {
        return CanvasRenderingContext2DImpl.getTextLineHeight(text, font, fontSize, fontWeight, fontStyle);
    }


    /**
     * Result callbacks share one shape: drop the result when there is no Cocos2dxActivity,
     * otherwise hand a runnable to the activity. This one adds a ThreadDispatcher.post step, and
     * nativeReady is read in the inner runnable when it finally runs.
     */
    public static void onGetLocation(final String str) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) {
            return;
        }
        activity.a(new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at run time, not when scheduled, so a flag that turns false in
                        // between still stops the call.
                        if (!nativeReady) {
                            return;
                        }
                        nativeOnGetLocation(str);
                    }
                });
            }
        });
    }

    /**
     * _onJniAuthorize calls this with an empty success array, the denied array and a message;
     * nativeReady is read when the runnable runs.
     */
    public static void onAuthorize(final String success, final String denied, final String msg) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnAuthorize(success, denied, msg);
            }
        });
    }

    /**
     * The Bundle and requestId are captured unchanged; within this file,
     * nativeOnCallCustomCommandComplete is reached only through here.
     */
    public static void onCallCustomCommandComplete(final Bundle bundle, final int requestId, final boolean success, final String message) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnCallCustomCommandComplete(bundle, requestId, success, message);
            }
        });
    }

    /**
     * Carries _onJniGetSetting's answer: code 0 with the permission JSON, or 1 with an error
     * message.
     */
    public static void onGetSetting(final int errCode, final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetSetting(errCode, res);
            }
        });
    }

    /**
     * The log line comes before the nativeReady check, so a dropped result still shows in the log.
     */
    public static void onCheckUserSession(final boolean isSuccess) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d("JNI", StringBuilders.newBuilder("invoke:onCheckUserSession(),isSuccess=").append(isSuccess).toString());
                if (!nativeReady) return;
                nativeOnCheckUserSession(isSuccess);
            }
        });

    }

    /**
     * Uses the extra ThreadDispatcher.post step, like onGetLocation.
     */
    public static void onChooseImageComplete(final String paths) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d("JNI", "invoke:nativeOnChooseImageComplete()");
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnChooseImageComplete(paths);
                    }
                });
            }
        });
    }

    /**
     * The log line reuses the request method's name and records only the code.
     */
    public static void onGetUserInfo(final int code, final String userInfo) {
        FastLogUtils.d("JNI", "_onJniGetUserInfo(),code = " + code);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetUserInfo(code, userInfo);
            }
        });
    }

    /**
     * Single-step callback: no ThreadDispatcher hop, and the string goes through unchanged.
     */
    public static void onShowFloatWindowComplete(final String success) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnShowFloatWindowComplete(success);
            }
        });
    }

    /**
     * Single-step; res goes unchanged to nativeOnHideFloatWindowComplete.
     */
    public static void onHideFloatWindowComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHideFloatWindowComplete(res);
            }
        });
    }

    /**
     * Logs on entry even when the result is later dropped.
     */
    public static void onSubmitPlayerEventResult(final String res) {
        FastLogUtils.d("JNI", "onSubmitPlayerEventResult()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnSubmitPlayerEventResult(res);
            }
        });
    }

    /**
     * Logs on entry; res reaches nativeOnSavePlayerInfoResult only while nativeReady is true.
     */
    public static void onSavePlayerInfoResult(final String res) {
        FastLogUtils.d("JNI", "onSavePlayerInfoResult()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnSavePlayerInfoResult(res);
            }
        });
    }

    /**
     * Logs on entry; single-step like the two before it.
     */
    public static void onGetPlayerExtraInfoResult(final String res) {
        FastLogUtils.d("JNI", "onGetPlayerExtraInfoResult()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetPlayerExtraInfoResult(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onGetCachePlayerIdResult(final String res) {
        FastLogUtils.d("JNI", "onGetCachePlayerIdResult()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetCachePlayerIdResult(res);
            }
        });
    }

    /**
     * Called from the listener set up in _onJniStartRecord with the String.valueOf text, so it can
     * receive "null".
     */
    public static void onStartRecordResult(final String res) {
        FastLogUtils.d("JNI", "onStartRecordResult() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) {
                    return;
                }
                nativeOnStartRecordResult(res);
            }
        });
    }

    /**
     * Logs res even when the result is then dropped.
     */
    public static void onStopRecordResult(final String res) {
        FastLogUtils.d("JNI", "onStopRecordResult() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) {
                    return;
                }
                nativeOnStopRecordResult(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onServiceShareComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnServiceShareComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onSystemShareComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnSystemShareComplete(res);
            }
        });
    }

    /**
     * Passes status into nativeOnStatusChangedNativeAdResult's callbackName slot.
     */
    public static void onStatusChangedNativeAdComplete(final String adUnitId, final String status) {
        FastLogUtils.d("JNI", "onStatusChangedNativeAdComplete() : " + adUnitId);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnStatusChangedNativeAdResult(adUnitId, status);
            }
        });
    }

    /**
     * Passes progress into nativeOnDownloadProgressNativeAdResult's callbackName slot.
     */
    public static void onDownloadProgressNativeAdComplete(final String adUnitId, final String progress) {
        FastLogUtils.d("JNI", "onStatusChangedNativeAdComplete() : " + adUnitId);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnDownloadProgressNativeAdResult(adUnitId, progress);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onCreateNativeAdComplete(final String res) {
        FastLogUtils.d("JNI", "onCreateNativeAdComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnCreateNativeAdResult(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onCreateRewardedVideoAdComplete(final String res) {
        FastLogUtils.d("JNI", "onCreateRewardedVideoAdComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnCreateRewardedVideoAdResult(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onClickInterstitialAdComplete(final String res) {
        FastLogUtils.d("JNI", "onClickInterstitialAdComplete() .");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnClickInterstitialAdResult(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onCloseInterstitialAdComplete(final String res) {
        FastLogUtils.d("JNI", "onCloseInterstitialAdComplete().");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnCloseInterstitialAdResult(res);
            }
        });
    }

    /**
     * Two strings pass through in order; only res is logged.
     */
    public static void onErrorInterstitialAdComplete(final String res, final String errMsg) {
        FastLogUtils.d("JNI", "onErrorInterstitialAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnErrorInterstitialAdResult(res, errMsg);
            }
        });
    }

    /**
     * Logs res; single-step.
     */
    public static void onCloseBannerAdComplete(final String res) {
        FastLogUtils.d("JNI", "onCloseBannerAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnCloseBannerAdResult(res);
            }
        });
    }

    /**
     * Two strings in order; only res is logged.
     */
    public static void onErrorBannerAdComplete(final String res, final String errMsg) {
        FastLogUtils.d("JNI", "onErrorBannerAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnErrorBannerAdResult(res, errMsg);
            }
        });
    }

    /**
     * Only errMsg is logged, and it fills the callbackName slot of the native call.
     */
    public static void onCloseRewardedVideoAdComplete(final String res, final String errMsg) {
        FastLogUtils.d("JNI", "onCloseRewardedVideoAdComplete() : " + errMsg);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnCloseRewardedVideoAdResult(res, errMsg);
            }
        });
    }

    /**
     * Two strings in order; only errMsg is logged.
     */
    public static void onErrorRewardedVideoAdComplete(final String res, final String errMsg) {
        FastLogUtils.d("JNI", "onErrorRewardedVideoAdComplete() : " + errMsg);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnErrorRewardedVideoAdResult(res, errMsg);
            }
        });
    }

    /**
     * Logs res; single-step.
     */
    public static void onLoadedRewardedVideoAdComplete(final String res) {
        FastLogUtils.d("JNI", "onLoadedRewardedVideoAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnLoadedRewardedVideoAdResult(res);
            }
        });
    }

    /**
     * Logs on entry without the value.
     */
    public static void onLoadedInterstitialAdComplete(final String res) {
        FastLogUtils.d("JNI", "onLoadedInterstitialAdComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnLoadedInterstitialAdResult(res);
            }
        });
    }

    /**
     * Logs res; single-step.
     */
    public static void onLoadedBannerAdComplete(final String res) {
        FastLogUtils.d("JNI", "onLoadedBannerAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnLoadedBannerAdResult(res);
            }
        });
    }

    /**
     * Two strings in order; only res is logged.
     */
    public static void onErrorNativeAdComplete(final String res, final String errMsg) {
        FastLogUtils.d("JNI", "onErrorNativeAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnErrorNativeAdResult(res, errMsg);
            }
        });
    }

    /**
     * errMsg fills the native callbackName slot; only res is logged.
     */
    public static void onLoadedNativeAdComplete(final String res, final String errMsg) {
        FastLogUtils.d("JNI", "onLoadedNativeAdComplete() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnLoadedNativeAdResult(res, errMsg);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onRequestConsentUpdateComplete(final String res) {
        FastLogUtils.d("JNI", "onRequestConsentUpdateComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnRequestConsentUpdateResult(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onHwGetOrderDetailComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwGetOrderDetailComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onHwPayComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwPayComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onHwProductPayComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwProductPayComplete(res);
            }
        });
    }

    /**
     * The udid string is not logged.
     */
    public static void onHwGetUDIDComplete(final String udid) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwGetUDIDComplete(udid);
            }
        });
    }

    /**
     * The oaid string is not logged.
     */
    public static void onHwGetOAIDComplete(final String oaid) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwGetOAIDComplete(oaid);
            }
        });
    }


    /**
     * No log; single-step.
     */
    public static void onHwGetProductDetailsComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwGetProductDetailsComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onHwGetPurchaseInfoComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHwGetPurchaseInfoComplete(res);
            }
        });
    }

    /**
     * Logs on entry; calls nativeIsEnvReadyComplete, whose name has no "On".
     */
    public static void onIsEnvReadyComplete(final String res) {
        FastLogUtils.d("JNI", "onIsEnvReadyComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeIsEnvReadyComplete(res);
            }
        });
    }

    /**
     * Logs on entry; calls nativeIsSandboxActivatedComplete.
     */
    public static void onIsSandboxActivatedComplete(final String res) {
        FastLogUtils.d("JNI", "onIsSandboxActivatedComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeIsSandboxActivatedComplete(res);
            }
        });
    }

    /**
     * Logs on entry; calls nativeStartIapActivityComplete.
     */
    public static void onStartIapActivityComplete(final String res) {
        FastLogUtils.d("JNI", "onStartIapActivityComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeStartIapActivityComplete(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onCreatePurchaseIntentComplete(final String res) {
        FastLogUtils.d("JNI", "onCreatePurchaseIntentComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeCreatePurchaseIntentComplete(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onCreatePurchaseIntentWithPriceComplete(final String res) {
        FastLogUtils.d("JNI", "onCreatePurchaseIntentWithPriceComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeCreatePurchaseIntentWithPriceComplete(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onObtainOwnedPurchaseRecordComplete(final String res) {
        FastLogUtils.d("JNI", "onObtainOwnedPurchaseRecordComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeObtainOwnedPurchaseRecordComplete(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onObtainOwnedPurchasesComplete(final String res) {
        FastLogUtils.d("JNI", "onObtainOwnedPurchasesComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeObtainOwnedPurchasesComplete(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onConsumeOwnedPurchaseComplete(final String res) {
        FastLogUtils.d("JNI", "onConsumeOwnedPurchaseComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeConsumeOwnedPurchaseComplete(res);
            }
        });
    }

    /**
     * Logs on entry; single-step.
     */
    public static void onObtainProductInfoComplete(final String res) {
        FastLogUtils.d("JNI", "onObtainProductInfoComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeObtainProductInfoComplete(res);
            }
        });
    }

    /**
     * _onJniOpenSetting calls this only on failure, with code 1.
     */
    public static void onOpenSetting(final int result, final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnOpenSetting(result, res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onNavigateToQuickAppComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnNavigateToQuickAppComplete(res);
            }
        });
    }

    /**
     * Forwards to nativeOnStartInstallAppResult; the parameter name pkgName is the only value
     * passed.
     */
    public static void onAgdStartInstallResult(final String pkgName) {
        FastLogUtils.d("JNI", "onAgdStartInstallResult() : " + pkgName);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnStartInstallAppResult(pkgName);
            }
        });
    }

    /**
     * Logs result before scheduling.
     */
    public static void onAgdConnectResult(final String result) {
        FastLogUtils.d("JNI", "onAgdConnectResult() : " + result);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnAgdConnectResult(result);
            }
        });
    }

    /**
     * Logs result before scheduling.
     */
    public static void onAgdDisconnectResult(final String result) {
        FastLogUtils.d("JNI", "onAgdDisconnectResult() : " + result);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnAgdDisconnectResult(result);
            }
        });
    }

    /**
     * Forwards to nativeOnDownloadAppResult.
     */
    public static void onAgdDownloadAppResult(final String res) {
        FastLogUtils.d("JNI", "onAgdDownloadAppResult() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnDownloadAppResult(res);
            }
        });
    }

    /**
     * Forwards to nativeOnReserveAppResult.
     */
    public static void onAgdReserveAppResult(final String res) {
        FastLogUtils.d("JNI", "onAgdReserveAppResult() : " + res);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnReserveAppResult(res);
            }
        });
    }

    /**
     * Package name first, then result, the same order as the native declaration.
     */
    public static void onAgdInstallCallbackResult(final String pkgName, final String result) {
        FastLogUtils.d("JNI", "onAgdInstallCallbackResult() : " + result + " pkgName:" + pkgName);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnInstallCallbackResult(pkgName, result);
            }
        });
    }

    /**
     * Logs only the result, not the package name.
     */
    public static void onAgdUnregisterCallbackResult(final String pkgName, final String result) {
        FastLogUtils.d("JNI", "onAgdUnregisterCallbackResult() : " + result);
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnUnregisterCallbackResult(pkgName, result);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onInsertCalendarComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnInsertCalendarComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onInstallComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnInstallComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onGameLoginComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGameLoginComplete(res);
            }
        });
    }

    /**
     * Forwards to nativeOnGameLoginWithRealResult.
     */
    public static void onGameLoginWithRealComplete(final String res) {
        FastLogUtils.d("JNI", "onGameLoginWithRealComplete()");
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGameLoginWithRealResult(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onSavePlayerInfoComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnSavePlayerInfoComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onPushUnsubscribeComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnPushUnsubscribeComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onPushSubscribeComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnPushSubscribeComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onPushOnComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnPushOnComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onGetInstalledPackageInfoComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetInstalledPackageInfoComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onGetSignatureDigestsComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetSignatureDigestsComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onGetDensityDpiComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetDensityDpiComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onHasPackageInstalledComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHasPackageInstalledComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onGetSupportedAbisComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetSupportedAbisComplete(res);
            }
        });
    }

    /**
     * Calls nativeLaunchNativeAppComplete, whose name has no "On".
     */
    public static void onLaunchNativeAppComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeLaunchNativeAppComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onHasInstalledComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnHasInstalledComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onGetAGSignComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetAGSignComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onEventComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnEventComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onOperReportComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnOperReportComplete(res);
            }
        });
    }

    /**
     * No log; single-step.
     */
    public static void onReportComplete(final String res) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnReportComplete(res);
            }
        });
    }

    /**
     * _onJniGetApiVersion calls this with 0, 1 or 2 for "chooseImage" and 0 for any other name.
     */
    public static void onGetApiVersionComplete(final String apiName, final int version) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnGetApiVersionComplete(apiName, version);
            }
        });
    }

    /**
     * Both ints pass through unchanged.
     */
    public static void onExecuteAudioEngineStreamCallback(final int playerId, final int callback) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeExecuteAudioEngineStreamCallback(playerId, callback);
            }
        });
    }

    /**
     * Four values passed positionally.
     */
    public static void onExecuteAudioEngineStreamErrorCallback(final int playerId, final int errorMsgCallback,
            final int whatCallback, final String callbackName) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeExecuteAudioEngineStreamErrorCallback(playerId, errorMsgCallback, whatCallback, callbackName);
            }
        });
    }

    /**
     * The six arguments reach the native call in the same order.
     */
    public static void onExecuteAudioEngineStreamPraparedCallback(final int playerId, final boolean isPrepared,
            final boolean isPlayWhenReadyEnable, final float duration, final int bufferedPercent, final String callbackName) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeExecuteAudioEngineStreamPreparedCallback(playerId, isPrepared, isPlayWhenReadyEnable, duration,
                        bufferedPercent, callbackName);
            }
        });
    }

    /**
     * The updater removal runs on the caller's thread before anything else and even when the
     * native call is later dropped, so a finished or failed name can be requested again. A null or
     * empty name removes nothing.
     */
    public static void onLoadSubpackageComplete(final String packageName, final String packagePath, final String error) {
        if (!TextUtils.isEmpty(packageName)) {
            callMethod("game.updater", "remove", packageName);
        }
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnLoadSubpackageComplete(packageName, packagePath, error);
            }
        });
    }

    /**
     * The three counts pass unchanged; nothing is derived here.
     */
    public static void onLoadSubpackageProgressUpdate(final String packageName, final long totalBytesWritten,
            final long totalBytesExpectedToWritten, final long waitingToStartTaskCount) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnLoadSubpackageProgressUpdate(packageName, totalBytesWritten, totalBytesExpectedToWritten,
                        waitingToStartTaskCount);
            }
        });
    }

    /**
     * Uses the extra ThreadDispatcher.post step.
     */
    public static void onAudioInterrupted() {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnAudioInterrupted();
                    }
                });
            }
        });
    }

    /**
     * Same two-step path as onAudioInterrupted.
     */
    public static void onAudioInterruptedEnd() {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnAudioInterruptedEnd();
                    }
                });
            }
        });
    }

    /**
     * _onJniPreviewImage calls this with false; it uses the two-step ThreadDispatcher path.
     */
    public static void onPreviewImageComplete(final boolean isSuccess) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d("JNI", StringBuilders.newBuilder("invoke:nativeOnSaveImageComplete(),finalIsSuccess=").append(isSuccess).toString());
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnPreviewImageComplete(isSuccess);
                    }
                });
            }
        });
    }

    /**
     * _onJniSaveImage calls this exactly once per request, through the two-step path.
     */
    public static void onSaveImageComplete(final boolean isSuccess) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.d("JNI", StringBuilders.newBuilder("invoke:nativeOnSaveImageComplete(),finalIsSuccess=").append(isSuccess).toString());
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnSaveImageComplete(isSuccess);
                    }
                });
            }
        });
    }

    /**
     * _onJniUpdateEditBoxText calls this; two-step path.
     */
    public static void onUpdateEditBoxText(final boolean isSuccess) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnUpdateEditBoxText(isSuccess);
                    }
                });
            }
        });
    }

    /**
     * Single-step, unlike the compass and clipboard pushes, which add a ThreadDispatcher step.
     */
    public static void pushAccelerometer(final float x, final float y, final float z) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (!nativeReady) return;
                nativeOnAccelerometer(x, y, z);
            }
        });
    }

    /**
     * Two-step path; text passes through unchanged.
     */
    public static void pushClipboardData(final String text) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnGetClipboardData(text);
                    }
                });
            }
        });
    }

    /**
     * Two-step path; the angle passes unchanged.
     */
    public static void pushCompassChange(final float angle) {
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (null == activity) return;
        activity.a(new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!nativeReady) return;
                        nativeOnCompassChangeData(angle);
                    }
                });
            }
        });
    }

    /**
     * Goes the other way from the on*Complete callbacks: it delivers the player id to the host's
     * PlayerIdListener on the UI thread, not to native code.
     */
    public static void onGetPlayerId(final String playerId) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle g1 = GameHandle.getInstance();
                if (g1 != null) {
                    GameHostListener.PlayerIdListener listener = g1.loadingListener;
                    // The listener is called only when it is set and activityRef is non-null;
                    // otherwise the id is only logged as dropped.
                    if (listener != null && g1.activityRef != null) {
                        listener.onGetPlayerId(playerId);
                    } else {
                        FastLogUtils.d("GameHandle", "mGameLoginListener() is null");
                    }
                }
            }
        });
    }

    /**
     * Calls native code directly on the caller's thread, without a nativeReady check.
     */
    public static void setConsoleLogLevel(int level) {
        nativeSetConsoleLogLevel(level);
    }

    /**
     * The native call runs on the UI thread; it is dropped when GameHandle or its activity is
     * missing, and nativeReady is not checked.
     */
    public static void setGameOnShowOptions(final String options) {
        GameHandle g = GameHandle.getInstance();
        if (g == null) {
            return;
        }

        Activity activity = g.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            nativeSetOnShowOptions(options);
        });
    }

    /**
     * Direct native call on the caller's thread, with no check.
     */
    public static void setPluginValue(String pluginValue) {
        nativeSetPluginValue(pluginValue);
    }

    static String transferGameRecordPath(String recordPath) {
        String error;
        if (TextUtils.isEmpty(recordPath)) {
            error = "recordPath null";
        } else {
            String gameTempPath = GameRuntimeLauncher.userTempPath;
            if (TextUtils.isEmpty(gameTempPath)) {
                error = "gameTempPath null";
            } else {
                if (recordPath.contains(gameTempPath)) {
                    return StringBuilders.newBuilder("proto-ccfile://tmp").append(recordPath.substring(gameTempPath.length())).toString();
                }
                error = "recordPath not game temp path";
            }
        }
        // All three failure cases meet here: empty recordPath, empty temp path, or a path that
        // does not contain the temp path.
        FastLogUtils.e("JNI", error);
        return "";
    }
}
