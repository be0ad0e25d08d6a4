/*
 * Tracks whether the app is in the foreground by counting started activities, and runs side
 * effects at each lifecycle step. The first resume after being in the background records a start
 * time and, unless the activity is a LiteGamesActivity, creates a foreground session id. When the
 * last started activity stops, the time spent in the foreground is logged and sent to analytics,
 * and the referrer values are cleared. Every callback reads and writes the same three fields, so
 * one instance must receive the callbacks of all activities.
 */
package com.huawei.appmarket.framework.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.videokit.api.PlayerConfigHolder;
import com.huawei.appmarket.framework.activity.DownloadPauseDialog;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadDialogUtils;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.litegames.LiteGamesActivity;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.ReferrerParams;
import com.tortetia.litegames.SidGenerator;
import com.tortetia.litegames.TopActivityHolder;

import java.util.LinkedHashMap;

/**
 * it works as {@link Application.ActivityLifecycleCallbacks}
 */
public class ActivityLifecycleImp implements Application.ActivityLifecycleCallbacks {

    /**
     * Start of the current foreground period in ms; getStayTime measures from here.
     */
    private long startTime = 0L;
    // control action that out of activities.
    private boolean inBackground = true;
    // the count of onActivityStarted of activities.
    private int activeActivityCount = 0;

    //@{@link Application.ActivityLifecycleCallbacks}
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Created and resumed activities both become the top activity, so the holder is set before
        // the activity is first shown.
        TopActivityHolder.getInstance().setTopActivity(activity);
        ActivityUtil.setForegroundOnly(true);
        DeviceInfoUtil2.setIndexFlag(activity);
        ActivityUtil.setPortraitOrientationChecked(activity);
        PlayerConfigHolder.setPauseOnExit(true);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    //@{@link Application.ActivityLifecycleCallbacks}
    @Override
    public void onActivityPaused(Activity activity) {
        // A failure to unregister is only logged as a warning, so pausing always completes.
        try {
            DownloadPauseDialog.unregister(activity);
        } catch (Exception e) {
            AppLogger2.logWarning("BaseActivity", "unRegister exception:" + e.toString());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TopActivityHolder.getInstance().setTopActivity(activity);
        // The start time is reset on each resume while inBackground is true. A LiteGamesActivity
        // does not clear the flag, so resuming one moves startTime forward again.
        if (inBackground) {
            startTime = System.currentTimeMillis();
        }
        if (!(activity instanceof LiteGamesActivity) && inBackground) {
            inBackground = false;
            SidGenerator.generateForegroundSid(AppFrameworkUtils.getServiceType(activity));
        }
        // With no referrer set, "background" is stored. The last stop clears the referrer, so the
        // next return to the foreground stores it again unless something else sets one first.
        if (!ReferrerParams.hasReferrer()) {
            ReferrerParams.setReferrer("background");
            ReferrerParams.update();
        }
        DownloadPauseDialog.register(activity);
        DownloadTaskManager.getInstance().setAppForeground(true);
        // The broadcast is sent only when the protocol is agreed and a download is allowed for
        // this activity.
        if (ProtocolComponent.getComponent().isAgreeProtocol() &&
                DownloadDialogUtils.isDownloadAllowed(activity, true)) {
            Intent intent = new Intent();
            intent.setAction(DownloadPauseDialog.BROADCAST_ACTION);
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starts minus stops. For example, A starts (1), B starts (2) and A stops (1), so the app
        // is still in the foreground.
        activeActivityCount++;
        ActivityUtil.setForegroundOnly(hasActiveActivities());
    }

    //@{@link Application.ActivityLifecycleCallbacks}
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activeActivityCount--;
        ActivityUtil.setForegroundOnly(hasActiveActivities());
        // Runs when the count reaches zero. With startTime 1000 and a current time of 6000, the
        // stay time sent as "stayTime" is "5000".
        if (!hasActiveActivities()) {
            long stayTime = getStayTime();
            AppLogger2.logInfo("ActivityLifecycleImp", "ui stay time: " + stayTime);
            LinkedHashMap<String, String> activePage = new LinkedHashMap<>();
            activePage.put("stayTime", String.valueOf(stayTime));
            AnalyticsUtils.onEventWithMap("1011600301", activePage);
            inBackground = true;
            ReferrerParams.setReferrer(null);
            ReferrerParams.setSource(null);
            ReferrerParams.setChannel(null);
            ReferrerParams.setExtra(null);
        }
    }

    /**
     * get the time since the app came to foreground
     *
     * @return ms
     */
    private long getStayTime() {
        return System.currentTimeMillis() - startTime;
    }

    private boolean hasActiveActivities() {
        return activeActivityCount > 0;
    }
}
