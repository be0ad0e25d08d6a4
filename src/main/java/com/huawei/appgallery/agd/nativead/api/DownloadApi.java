/*
 * Routes download actions on a native ad to one of two back ends. A PPS ad (PLATFORM_PPS and an
 * ApiBridge) goes to the ads SDK's NativeAppDownloadManager. An AG ad (PLATFORM_AG and a
 * NativeAdImpl) goes to NativeAdAppDownloadManager, with its state read from DownloadTaskManager.
 * Each public method validates its arguments, logs and returns a neutral value on bad input, then
 * dispatches on isPpsAd and isAgAd. start tries, in order, opening a fast app, launching an
 * already-installed app, and starting a download; most PPS actions also send a maintenance report
 * with a numeric code.
 */
package com.huawei.appgallery.agd.nativead.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.base.api.AppMarketApi;
import com.huawei.appgallery.agd.base.download.DownloadTaskManager;
import com.huawei.appgallery.agd.base.util.CommonUtils;
import com.huawei.appgallery.agd.core.impl.AgdAdManager;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.core.internalapi.CoreApi;
import com.huawei.appgallery.agd.core.internalapi.OpenEventInfo;
import com.huawei.appgallery.agd.nativead.impl.ApiBridge;
import com.huawei.appgallery.agd.nativead.impl.NativeAdAppDownloadManager;
import com.huawei.appgallery.agd.nativead.impl.NativeAdImpl;
import com.huawei.appgallery.agd.nativead.impl.NativeAdLogger;
import com.huawei.hms.ads.nativead.NativeAppDownloadManager;
import com.tortetia.litegames.AppStatusDownloadListener;

public class DownloadApi {

    /**
     * If any argument is null, or the ad matches neither platform, the call only logs an error and
     * registers nothing.
     */
    public static void setAppDownloadListener(Context context, IAppDownloadListener listener, INativeAd nativeAd) {
        if (context != null && listener != null && nativeAd != null) {
            if (isPpsAd(nativeAd)) {
                registerPpsDownloadListener(context, listener, nativeAd);
            } else if (isAgAd(nativeAd)) {
                bindAgDownloadListener(listener, (NativeAdImpl) nativeAd);
            } else {
                NativeAdLogger.instance
                        .e("DownloadApi", "setAppDownloadListener: ad type is invalid: " + nativeAd.getPlatformType());
            }
        } else {
            NativeAdLogger.instance
                    .e("DownloadApi", "setAppDownloadListener params are invalid: context = [" + context
                            + "], appDownloadListener = [" + listener + "], nativeAd = [" + nativeAd + "]");
        }
    }

    /**
     * Only AG ads are acted on; for a PPS ad the call makes no SDK call.
     */
    public static void removeAppDownloadListener(Context context, INativeAd nativeAd) {
        if (context != null && nativeAd != null) {
            if (isAgAd(nativeAd)) {
                ((NativeAdImpl) nativeAd).unbindDownloadTask();
            }
        } else {
            NativeAdLogger.instance
                    .e("DownloadApi", "removeAppDownloadListener: param is invalid context = [" + context
                            + "], nativeAd = [" + nativeAd + "]");
        }
    }

    private static void registerPpsDownloadListener(Context context, IAppDownloadListener listener, INativeAd nativeAd) {
        // The listener is set on the manager obtained for this context, not on the ad itself; the
        // first three callbacks are forwarded with their arguments unchanged.
        NativeAppDownloadManager.getInstance(context).setAppDownloadListener(new NativeAppDownloadManager.AppDownloadListener() {
            @Override
            public void onDownloadProgress(int i, String s) {
                listener.onDownloadProgress(i, s);
            }

            @Override
            public void onAppOpen(String s, String s1) {
                listener.onAppOpen(s, s1);
            }

            @Override
            public void onStatusChanged(String s, String s1) {
                listener.onStatusChanged(s, s1);
                // Only the "DOWNLOADFAILED" status is reported, with code 0, the callback's second
                // argument and the ad's slot id.
                if ("DOWNLOADFAILED".equals(s)) {
                    MaintBi.reportPPSDownloadFail(0, s1, getSlotId2(nativeAd));
                }
            }
        });
    }


    /**
     * Binds the listener to the ad's download task and also stores it on the ad.
     */
    private static void bindAgDownloadListener(@NonNull IAppDownloadListener listener, NativeAdImpl nativeAdImpl) {
        nativeAdImpl.bindDownloadTask(listener);
        nativeAdImpl.setDownloadListener(listener);
    }

    /**
     * Returns an empty string when the ad has no slot, so reports can still be sent.
     */
    private static String getSlotId2(INativeAd nativeAd) {
        return nativeAd.getAdSlot() != null ? nativeAd.getAdSlot().getSlotId() : "";
    }

    /**
     * For PPS ads, the forwarder in registerPpsDownloadListener passes the SDK's arguments in the
     * order they arrive.
     */
    public interface IAppDownloadListener {
        void onDownloadProgress(int i, String pkgName);

        void onAppOpen(String pkgName, String slotId);

        void onStatusChanged(String status, String pkgName);
    }

    /**
     * For PPS ads a cancel also sends report code 9; an unknown platform is only logged.
     */
    public static void cancel(Activity activity, INativeAd nativeAd) {
        if (!checkCancelParams(activity, nativeAd)) {
            return;
        }
        if (isAgAd(nativeAd)) {
            NativeAdAppDownloadManager.getInstance().cancelDownload(activity, (NativeAdImpl) nativeAd);
        } else if (isPpsAd(nativeAd)) {
            NativeAppDownloadManager.getInstance(activity).cancelDownload(activity, nativeAd.getPpsNativeAd());
            MaintBi.reportPPSStartDownloadError(9, nativeAd.getUniqueId(), getSlotId2(nativeAd));
        } else {
            NativeAdLogger.instance
                    .e("DownloadApi", "cancel::NativeAd platform is error");
        }
    }

    private static boolean checkCancelParams(Activity activity, INativeAd nativeAd) {
        if (activity == null || nativeAd == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "cancel params invalid, context = [" + activity + "], "
                            + "nativeAd = [" + nativeAd + "]");
            return false;
        }

        return true;
    }

    /**
     * Returns -1 for bad arguments or an unknown platform, and 0 for AG ads whatever the outcome,
     * since the AG manager returns nothing. For PPS ads it returns the SDK's own code.
     */
    public static int resume(Activity activity, INativeAd nativeAd) {
        if (!checkResumeParams(activity, nativeAd)) {
            return -1;
        }
        if (isAgAd(nativeAd)) {
            NativeAdAppDownloadManager.getInstance().resumeDownload(activity, (NativeAdImpl) nativeAd, "native");
            return 0;
        }
        if (isPpsAd(nativeAd)) {
            // Code 8 is reported before resuming. getAdSlot() cannot be null here because
            // checkResumeParams rejected that case.
            MaintBi.reportPPSStartDownloadError(8, nativeAd.getUniqueId(), nativeAd.getAdSlot().getSlotId());
            return NativeAppDownloadManager.getInstance(activity).resumeDownload(activity, nativeAd.getPpsNativeAd());
        } else {
            NativeAdLogger.instance
                    .e("DownloadApi", "resume::NativeAd platform is error");
            return -1;
        }
    }

    /**
     * Unlike the cancel and pause checks, resume also requires an ad slot.
     */
    private static boolean checkResumeParams(Activity activity, INativeAd nativeAd) {
        if (activity == null || nativeAd == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "resume params invalid, context = [" + activity + "], "
                            + "nativeAd = [" + nativeAd + "]");
            return false;
        }
        if (nativeAd.getAdSlot() == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "start params invalid, AdSlot is null");
            return false;
        }

        return true;
    }

    /**
     * Returns "" for bad arguments or an unknown platform. An AG ad's state is derived from the
     * download task keyed by its package name.
     */
    public static String getAppStatus(Context context, INativeAd nativeAd) {
        if (context == null || nativeAd == null) {
            NativeAdLogger.instance.e("DownloadApi", "getAppStatus params are invalid: context = ["
                    + context + "], nativeAd = [" + nativeAd + "]");
            return "";
        }


        if (isPpsAd(nativeAd)) {
            return NativeAppDownloadManager.getInstance(context).getAppStatus(context, nativeAd.getPpsNativeAd());
        } else if (isAgAd(nativeAd)) {
            return AppStatusDownloadListener.getDownloadState(
                    DownloadTaskManager.getInstance().getTask(nativeAd.getPackageName()));
        } else {
            NativeAdLogger.instance
                    .e("DownloadApi", "getAppStatus: ad type is invalid: " + nativeAd.getPlatformType());
            return "";
        }
    }

    /**
     * Returns 0 for bad arguments or an unknown platform. For AG ads it reads the progress field
     * of the task keyed by the package name.
     */
    public static int getDownloadProgress(Context context, INativeAd nativeAd) {
        if (context == null || nativeAd == null) {
            NativeAdLogger.instance.e("DownloadApi", "getDownloadProgress params are invalid: context = ["
                    + context + "], nativeAd = [" + nativeAd + "]");
            return 0;
        }


        if (isPpsAd(nativeAd)) {
            return NativeAppDownloadManager.getInstance(context).getDownloadProgress(context, nativeAd.getPpsNativeAd());
        } else if (isAgAd(nativeAd)) {
            return DownloadTaskManager.getInstance().getTask(nativeAd.getPackageName()).progress;
        } else {
            NativeAdLogger.instance
                    .e("DownloadApi", "getDownloadProgress: ad type is invalid: " + nativeAd.getPlatformType());
            return 0;
        }
    }

    /**
     * The result code is reported for PPS ads that have a slot whatever its value; for example, a
     * failed fast-app open reports -1. The same code is returned.
     */
    public static int start(Activity activity, INativeAd nativeAd) {
        Pair<Integer, String> result = startAdDownload(activity, nativeAd);
        if (isPpsAd(nativeAd) && nativeAd.getAdSlot() != null) {
            MaintBi.reportPPSStartDownloadError(result.first, nativeAd.getUniqueId(), nativeAd.getAdSlot().getSlotId());
        }
        NativeAdLogger.instance
                .i("DownloadApi", "start download result code: " + result.first + ", msg: " + result.second);
        return result.first;
    }

    /**
     * For PPS ads a pause also sends report code 7.
     */
    public static void pause(Activity activity, INativeAd nativeAd) {
        if (!checkPauseParams(activity, nativeAd)) {
            return;
        }
        if (isAgAd(nativeAd)) {
            NativeAdAppDownloadManager.getInstance().pauseDownload(activity, (NativeAdImpl) nativeAd);
        } else if (isPpsAd(nativeAd)) {
            NativeAppDownloadManager.getInstance(activity).pauseDownload(activity, nativeAd.getPpsNativeAd());
            MaintBi.reportPPSStartDownloadError(7, nativeAd.getUniqueId(), getSlotId2(nativeAd));
        } else {
            NativeAdLogger.instance.e("DownloadApi", "pause::NativeAd platform is error");
        }
    }

    private static boolean checkPauseParams(Activity activity, INativeAd nativeAd) {
        if (activity == null || nativeAd == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "pause params invalid, context = [" + activity + "], "
                            + "nativeAd = [" + nativeAd + "]");
            return false;
        }

        return true;
    }

    /**
     * Returns a code and a message, defaulting to -1 and "can not download". The steps run in a
     * fixed order: argument check, fast app (package type 3), installed app, then a platform
     * download. An installed or fast app is therefore opened rather than downloaded, even for a
     * PPS ad.
     */
    private static Pair<Integer, String> startAdDownload(Activity activity, INativeAd nativeAd) {
        Integer errorCode = -1;
        String content = "can not download";
        if (!checkStartParams(activity, nativeAd)) {
            return Pair.create(errorCode, content);
        }

        // 判断是否为快应用
        if (!TextUtils.isEmpty(nativeAd.getPackageName())
                && nativeAd instanceof NativeAdImpl && ((NativeAdImpl) nativeAd).getPackageType2() == 3) {
            // The click is reported before the open attempt, so it is counted even if the open
            // fails.
            reportClickDownload(nativeAd);
            // The Boolean result maps to code 0 or -1, and the returned message is kept either
            // way.
            Pair<Boolean, String> result = AppMarketApi.openFastApp(activity, nativeAd.getPackageName());
            if (result.first) {
                return Pair.create(0, result.second);
            } else {
                return Pair.create(errorCode, result.second);
            }
        }

        // 应用已安装时直接拉起
        if (!TextUtils.isEmpty(nativeAd.getPackageName()) && CommonUtils.hasAppInstalled(activity, nativeAd.getPackageName())) {
            NativeAdLogger.instance.i("DownloadApi", "installed : "
                    + nativeAd.getPackageName());
            reportClickDownload(nativeAd);
            Pair<Boolean, String> result = AppMarketApi.openNative(activity, nativeAd.getPackageName());
            if (result.first) {
                return Pair.create(0, result.second);
            } else {
                return Pair.create(errorCode, result.second);
            }
        }

        // AG returns 0 or 6 from startAgDownload and PPS returns the SDK's code, both with an
        // empty message; only the fallback branch carries a message.
        if (isAgAd(nativeAd)) {
            NativeAdLogger.instance.i("DownloadApi", "AD is AG native.");
            int startResult = startAgDownload(activity, (NativeAdImpl) nativeAd);
            return Pair.create(startResult, "");
        } else if (isPpsAd(nativeAd)) {
            NativeAdLogger.instance.i("DownloadApi", "AD is PPS native.");
            int startResult = NativeAppDownloadManager.getInstance(activity)
                    .startDownload(activity, nativeAd.getPpsNativeAd());
            return Pair.create(startResult, "");
        } else {
            content = "start::NativeAd platform is error";
            return Pair.create(errorCode, content);
        }
    }

    /**
     * Same checks as checkResumeParams, so start also fails with -1 when the ad has no slot.
     */
    private static boolean checkStartParams(Activity activity, INativeAd nativeAd) {
        if (activity == null || nativeAd == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "start params invalid, context = [" + activity + "], "
                            + "nativeAd = [" + nativeAd + "]");
            return false;
        }
        if (nativeAd.getAdSlot() == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "start params invalid, AdSlot is null");
            return false;
        }

        return true;
    }

    /**
     * Downloads under the media package name and signature taken from AgdAdManager's config. The
     * click is reported before validation, so an ad with an empty slot id still reports a click
     * and then returns 6, which start logs and returns.
     */
    private static int startAgDownload(Activity activity, NativeAdImpl nativeAdImpl) {
        String packageName = AgdAdManager.getConfig().getMediaPkgName();
        String sign = AgdAdManager.getConfig().getMediaPkgSign();
        reportClickDownload(nativeAdImpl);
        if (activity == null
                || TextUtils.isEmpty(nativeAdImpl.getPackageName())
                || TextUtils.isEmpty(nativeAdImpl.getSlotId())) {
            NativeAdLogger.instance
                    .e("DownloadApi", "startDownload input param is empty");
            return 6;
        }
        NativeAdAppDownloadManager.getInstance().startDownload(activity, packageName, sign, nativeAdImpl);
        return 0;
    }

    /**
     * Ads that are not NativeAdImpl send nothing. Otherwise an OpenEventInfo with type 2, "0" and
     * the ad's detail id is reported under its slot id.
     */
    private static void reportClickDownload(INativeAd nativeAd) {
        if (!(nativeAd instanceof NativeAdImpl)) {
            return;
        }
        NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
        OpenEventInfo info = new OpenEventInfo(2, "0",
                nativeAdImpl.getDetailId());
        CoreApi.reportEvent(nativeAdImpl.getSlotId(), info);
        NativeAdLogger.instance
                .i("DownloadApi", "reportClickDownload#Call report click download");
    }

    /**
     * Needs both the PPS platform type and an ApiBridge instance; a PPS-typed ad of another class
     * falls through to the error branches.
     */
    private static boolean isPpsAd(INativeAd nativeAd) {
        if (nativeAd == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "isPps: nativeAd == null");
            return false;
        }
        return nativeAd.getPlatformType() == INativeAd.PLATFORM_PPS && nativeAd instanceof ApiBridge;
    }

    /**
     * Needs both the AG platform type and a NativeAdImpl instance, which makes the casts in
     * callers valid.
     */
    private static boolean isAgAd(INativeAd nativeAd) {
        if (nativeAd == null) {
            NativeAdLogger.instance
                    .e("DownloadApi", "isPps: nativeAd == null");
            return false;
        }
        return nativeAd.getPlatformType() == INativeAd.PLATFORM_AG && nativeAd instanceof NativeAdImpl;
    }
}
