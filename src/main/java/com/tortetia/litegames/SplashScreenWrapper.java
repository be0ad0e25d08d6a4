/*
 * Runs the splash-screen component as a start-up step and reports its events to analytics. One
 * lazily created instance looks up the component and registers itself as its stat reporter. As a
 * start event it places the splash fragment over an activity and keeps a weak reference to it. The
 * component then calls the report methods, which send events built from shared region and language
 * parameters and record exposure. On a full click they end the splash and follow the link, either
 * to an app-detail page or as a deep link into another app.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.splashscreen.api.SplashCallback;
import com.huawei.appgallery.splashscreen.api.SplashStatReporter;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.startevents.control.StartEventAction;
import com.huawei.appmarket.framework.startevents.control.StartEventsListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.hmf.support.services.ui.SFragmentModuleDelegate;
import com.huawei.secure.android.common.util.SafeString;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class SplashScreenWrapper extends StartEventAction implements SplashStatReporter {

    /**
     * Stays 0 until reportClick sets it; reportError measures exposure duration from it.
     */
    private long startTime = 0L;
    /**
     * The analytic step captured at click time; while it is 0, reportExposure leaves the
     * exposure's step unset.
     */
    private int step;
    /**
     * Set only in run, once the splash fragment is committed. It is weak so this process-wide
     * singleton does not keep the activity alive; every method that needs the activity returns
     * early when the reference is empty or cleared.
     */
    private WeakReference<Activity> activityRef = null;

    // splash API
    private final SplashCallback splashApi;


    private SplashScreenWrapper() {
        // Looked up once. If the component yields null, the wrapper stays inert: tryStart returns
        // false and startSplashIfAllowed does nothing.
        splashApi = ComponentRepository.getRepository().lookup("SplashScreen").create(SplashCallback.class);
        if (splashApi != null) {
            splashApi.setEventReporter(this);
        }
    }

    /**
     * Holder idiom: class initialization creates the instance thread-safely on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final SplashScreenWrapper INSTANCE = new SplashScreenWrapper();
    }

    public static SplashScreenWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void resetFlags() {
        // Sets the restricted flag only when orientation is locked; otherwise the flag is left as
        // it was.
        if (ActivityUtil.isOrientationLocked()) {
            ActivityUtil.setRestricted(true);
        }
    }

    /**
     * Records a splash exposure at area 100 with the given duration and the recorded click step,
     * filed under the activity's service type.
     */
    private void reportExposure(String linkUrl, long duration) {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null) {
            return;
        }

        ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(linkUrl);
        exposureDetailInfo.setArea(100);
        exposureDetailInfo.setTime(duration);
        exposureDetailInfo.setExposureType("splashScreen");
        ExposureDetail exposureDetail = new ExposureDetail(exposureDetailInfo);
        if (step != 0) {
            exposureDetail.setStep(step);
        }
        exposureDetail.setScene("splash screen");

        ExposureManager2.getInstance().addExposure(AppFrameworkUtils.getServiceType(activity), exposureDetail);

    }

    private LinkedHashMap<String, String> buildBaseParams() {
        // Insertion order is kept, so region and language always lead each event's fields.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(5);
        params.put("region", HomeCountryUtils.getHomeCountryCode());
        params.put("language", VersionInfoManager.getVersionInfo());
        return params;
    }

    private LinkedHashMap<String, String> buildParams(String linkUrl, String id, long clickTime, int mediaType) {
        LinkedHashMap<String, String> params = buildBaseParams();
        params.put("linkUrl", linkUrl);
        params.put("id", id);
        // A clickTime of -1 means none and is omitted, as is a negative mediaType. Example:
        // buildParams(url, id, -1, 2) yields region, language, linkUrl, id and mediaType=2.
        if (clickTime > -1L) {
            params.put("clicktime", String.valueOf(clickTime));
        }
        if (mediaType >= 0) {
            params.put("mediaType", String.valueOf(mediaType));
        }
        return params;
    }

    private void openAppDetail(Activity activity, final String gotolink) {
        // An empty link means there is no target, so nothing opens and no report task runs.
        if (TextUtils.isEmpty(gotolink)) {
            return;
        }
        BaseDistCardBean cardBean = new BaseDistCardBean();
        cardBean.setDetailId_(gotolink);
        // The card dispatcher gets the first chance; only if it declines is the app-detail page
        // launched directly. Either way, a report task follows with the link as its package name.
        if (!CardActionDispatcher.getInstance().handleCard(activity, cardBean)) {
            AppDetailActivityProtocol activityProtocol = new AppDetailActivityProtocol();
            activityProtocol.setRequest(new AppDetailActivityProtocol.Request(cardBean.getDetailId_()));
            LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", activityProtocol);
            Launcher2.getInstance().start(activity, launchRequest);
        }

        new ReportTask.TaskBuilder().setUrl("16").setPackageName(gotolink).setTimeoutMillis
                (AppFrameworkUtils.getServiceType(activity)).setPriority(1).setCount(2).build().execute();
    }

    private void handleDeepLink(Activity activity, String deepLink, LinkedHashMap<String, String> params) {
        // Any link without the "Deeplink|" prefix is treated as an app-detail ID.
        if (!deepLink.startsWith("Deeplink|")) {
            openAppDetail(activity, deepLink);
            return;
        }

        AppLogger2.logInfo("SplashScreenWrapper", "deepLink=" + deepLink);
        // format: Deeplink|<package>|<uri>
        String link = SafeString.substring(deepLink, 9);
        int pos = link.indexOf("|");
        // link drops the 9-character "Deeplink|" prefix. A pos of 0 means an empty package and -1
        // means no separator; both report error "1". Example: "Deeplink||x" gives link "|x" and
        // pos 0.
        if (pos <= 0) {
            reportDeepLinkError(params, "1");
            return;
        }

        String pkgName = SafeString.substring(link, 0, pos);
        String uri = SafeString.substring(link, pos + 1);
        // A trailing separator with nothing after it, as in "Deeplink|pkg.a|", also reports error
        // "1".
        if (uri.length() <= 0) {
            reportDeepLinkError(params, "1");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK is needed because the start goes through the application context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(pkgName);
            intent.setData(Uri.parse(uri));
            ApplicationWrapper.getInstance().getContext().startActivity(intent);
            // Success is reported only after startActivity returns. If it throws, for example when
            // no activity in pkgName handles the URI, the catch reports error "2" instead.
            reportDeepLinkSuccess(params, pkgName);

            new ReportTask.TaskBuilder().setUrl("16").setPackageName(deepLink).setTimeoutMillis
                    (AppFrameworkUtils.getServiceType(activity)).setPriority(1).setCount(2).execute();
        } catch (Exception ex) {
            AppLogger2.logWarning("SplashScreenWrapper", ex.toString());
            reportDeepLinkError(params, "2");
        }
    }

    private void reportDeepLinkError(LinkedHashMap<String, String> params, String code) {
        // Writes into the caller's map; reportFull hands handleDeepLink a fresh map, so earlier
        // events are untouched.
        params.put("errorCode", code);
        AnalyticsApi.onEvent("240903", params);
    }

    private void reportDeepLinkSuccess(LinkedHashMap<String, String> params, String pkgName) {
        params.put("pkgName", pkgName);
        AnalyticsApi.onEvent("240901", params);
    }

    /**
     * Tick events carry the timeout value but never a click time.
     */
    private void reportTick(String linkUrl, String id, long tickTime, int mediaType) {
        LinkedHashMap<String, String> params = buildParams(linkUrl, id, -1L, mediaType);
        params.put("timeout", String.valueOf(tickTime));
        AnalyticsApi.onEvent("240701", params);
    }

    @Override
    public void reportShow(String linkUrl, String id, long clickTime, int mediaType) {
        // flush runs first, so the splash activity is finished or moved on before the event is
        // sent.
        flush();
        LinkedHashMap<String, String> params = buildParams(linkUrl, id, clickTime, mediaType);
        // splashscreen click skip
        AnalyticsApi.onEvent("240601", params);
        AppLogger2.logInfo("SplashScreenWrapper", "performance automation log, splashScreen click skip.");
    }

    @Override
    public void reportClick(String linkUrl, String id, int mediaType) {
        // Records when, and at which analytic step, the click happened; reportError later uses
        // both for exposure.
        startTime = System.currentTimeMillis();
        step = AnalyticStep.getStep();
    }

    @Override
    public void reportSkip(int skipMode) {
        LinkedHashMap<String, String> params = buildBaseParams();
        // skipMode is sent as "cause", with only region and language beside it.
        params.put("cause", String.valueOf(skipMode));
        AnalyticsApi.onEvent("240802", params);
    }

    @Override
    public void reportError(String linkUrl, String id, int mediaType) {
        // Exposure duration is the time since the last reportClick.
        reportExposure(linkUrl, System.currentTimeMillis() - startTime);
    }

    @Override
    public void reportClose(String linkUrl, String id, int mediaType) {
        LinkedHashMap<String, String> params = buildParams(linkUrl, id, -1L, mediaType);
        AnalyticsApi.onEvent("240801", params);
    }

    @Override
    public void reportDuration(String linkUrl, String id, long tickTime, int mediaType) {
        // Same order as reportShow: the splash is dismissed before the tick event is sent.
        flush();
        reportTick(linkUrl, id, tickTime, mediaType);
        AppLogger2.logInfo("SplashScreenWrapper", "performance automation log, splashScreen Tick finish.");
    }

    @Override
    public boolean isReportEnabled() {
        ContextIntProvider ctxIntProvider = InterfaceBusManager.callMethod(ContextIntProvider.class);
        // True whenever the display type for the app context is non-zero; startSplashIfAllowed
        // then logs "child protect" and skips the splash.
        return ctxIntProvider.getDisplayType(ApplicationWrapper.getInstance().getContext()) != 0;
    }

    @Override
    public void reportFull(String linkUrl, String id, long duration, int mediaType,
                           String reserved1, String reserved2) {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // Without a live activity, nothing is reported or opened.
        if (activity == null) {
            return;
        }

        resetFlags();
        LinkedHashMap<String, String> params = buildParams(linkUrl, id, duration, mediaType);
        // The click time here is the duration, included when it is 0 or more.
        AnalyticsApi.onEvent("240501", params);

        // This exposure is recorded with zero duration.
        reportExposure(linkUrl, 0);
        // The listener's onFinish runs before the link is followed, so the splash flow ends before
        // the target opens.
        if (activity instanceof StartEventsListener) {
            ((StartEventsListener) activity).onFinish();
        }

        // Fresh parameters without a click time are built for the deep-link events, so the keys
        // added there do not affect the event already sent.
        handleDeepLink(activity, linkUrl, buildParams(linkUrl, id, -1L, mediaType));
    }

    @Override
    public void flush() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // Also covers a null or cleared activity, since instanceof is false for null.
        if (!(activity instanceof StartEventsListener)) {
            return;
        }
        resetFlags();
        // In foreground-only mode the activity stays open and moves on through onSelected;
        // otherwise the splash activity is finished.
        if (ActivityUtil.getForegroundOnly()) {
            ((StartEventsListener) activity).onSelected("festivalimage");
        } else {
            activity.finish();
        }
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean tryStart(boolean countRestartEnable) {
        // Starts only when the component exists and reports the splash consumed for the given
        // restart setting.
        return splashApi != null && splashApi.isSplashConsumed(countRestartEnable);
    }

    @Override
    protected void run(Activity activity) {
        // Only a FragmentActivity can host the splash fragment; any other activity is skipped, and
        // activityRef keeps its earlier value.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        UIModule uiModule = ComponentRepository.getRepository().lookup("SplashScreen")
                .createUIModule("SplashScreenFragment");
        SFragmentModuleDelegate fragmentDelegate = FragmentSupportModuleDelegate.from(Launcher.getLauncher()
                .createFragment(fragmentActivity, uiModule));

        FragmentTransaction tx = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content covers the whole content area. commitAllowingStateLoss
        // lets the commit run even after the activity has saved its state, though the change may
        // then be lost on restore.
        tx.replace(android.R.id.content, fragmentDelegate.getFragment());
        tx.commitAllowingStateLoss();
        // Stored only after the commit, so callbacks that arrive earlier see no activity.
        activityRef = new WeakReference<>(fragmentActivity);
    }


    public void startSplashIfAllowed() {
        // Without the component, there is no splash to start.
        if (splashApi == null) {
            return;
        }
        if (isReportEnabled()) {
            AppLogger2.logWarning("SplashScreenWrapper", "child protect");
        } else {
            splashApi.onSplashStart();
        }
    }
}
