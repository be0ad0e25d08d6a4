/*
 * Shows one promotional entrance at a time over a BaseLoaderActivity and swaps between them.
 * initWelfareEntranceCallback asks the account service for real-name status, and only when it
 * reports 1 does it register two callbacks with AdEntranceManager that route to the resident and
 * welfare handlers. Both handlers share state through the activity's adEntranceView,
 * welfareEntranceView and residentEntranceView fields, and through the given Handler, whose
 * pending posts are all cleared whenever a welfare view is released. A welfare view that shows
 * successfully is shrunk 5000 ms later by a delayed post that runs only if the activity is still
 * present and valid.
 */
package com.huawei.fastapp.app;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.fastapp.api.module.gameaccount.AccountCallBack;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AuthAccountUtil;
import com.huawei.quickgame.welfare.ResidentEntranceView;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;
import com.huawei.quickgame.welfare.WelfareEntranceView;
import com.tortetia.litegames.AdEntranceManager;
import com.tortetia.litegames.StringCallback2;
import com.tortetia.litegames.WelfareEntranceReporter;

import java.lang.ref.WeakReference;
import com.tortetia.litegames.BooleanCallback2;

/**
 * Keeps one welfare-type entrance per activity. The resident and welfare handlers each remove the
 * ad (promotion) and welfare views before showing their own, so at most one of these is live
 * at a time.
 */
public class WelfareEntranceDisplayManager {
    private static final String TAG = "WelfareEntranceDisplayManager";

    /**
     * Created eagerly at class load. The two handlers are static, so the instance is only needed
     * to call initWelfareEntranceCallback.
     */
    private static WelfareEntranceDisplayManager instance = new WelfareEntranceDisplayManager();

    public static WelfareEntranceDisplayManager getInstance() {
        return instance;
    }

    /**
     * With ifCreate false and no resident view yet, this returns before anything is released, so
     * any ad or welfare view stays visible. Otherwise it releases the ad and welfare views, stops
     * there in lite mode, and tries to re-show an existing resident view before it builds a new
     * one.
     */
    static void handleResidentEntranceViewDisplay(final DisplayInfo displayInfo, final BaseLoaderActivity activity,
            final Handler handler, boolean ifCreate) {
        FastLogUtils.iF(TAG, "handleResidentEntranceViewDisplay start.");
        if (activity.residentEntranceView == null && !ifCreate) {
            FastLogUtils.iF(TAG, "not create new resident entrance.");
            return;
        }
        if (activity.adEntranceView != null) {
            activity.adEntranceView.setVisibility(View.GONE);
            activity.adEntranceView.release(activity);
            activity.adEntranceView = null;
        }
        if (activity.welfareEntranceView != null) {
            activity.welfareEntranceView.setVisibility(View.GONE);
            activity.welfareEntranceView.release(activity);
            activity.welfareEntranceView = null;
            // Passing null removes every pending post on this handler, including the delayed
            // shrink scheduled for the released welfare view.
            handler.removeCallbacksAndMessages(null);
        }
        if (activity.welfareEntranceView != null) {
            activity.welfareEntranceView.setVisibility(View.GONE);
            activity.welfareEntranceView.release(activity);
            activity.welfareEntranceView = null;
            handler.removeCallbacksAndMessages(null);
        }
        // The lite-mode check runs after the cleanup, so in lite mode the ad and welfare views are
        // still removed but no resident view appears.
        if (DirectPlayParamManager.getInstance().isLiteMode()) {
            FastLogUtils.iF(TAG, "Lite mode, skip resident entrance view display.");
            return;
        }
        if (activity.residentEntranceView != null) {
            FastLogUtils.iF(TAG, "recover resident entrance view display.");
            // A true result keeps the recovered view. A false result falls through, and the new
            // view built below overwrites the field.
            if (activity.residentEntranceView.showEntrance(activity)) {
                return;
            }
        }
        FastLogUtils.iF(TAG, "init and show resident entrance.");
        activity.residentEntranceView = new ResidentEntranceView(activity, false);
        activity.residentEntranceView.setPetalLiteLayout(activity, activity.renderContainer);
        // If attaching fails, the new view is hidden, released and set to null, so the field is
        // left empty. The report below runs only after a successful attach.
        if (!activity.residentEntranceView.attachToWindow(activity)) {
            FastLogUtils.iF(TAG, "show resident entrance failed, clean and return.");
            if (activity.residentEntranceView != null) {
                activity.residentEntranceView.setVisibility(View.GONE);
                activity.residentEntranceView.release(activity);
                activity.residentEntranceView = null;
            }
            return;
        }
        WelfareEntranceReporter.reportResidentEntrance(activity, "0");
    }

    /**
     * Releases the welfare and ad views and only hides the resident view, so a later resident
     * callback can recover it with showEntrance. In lite mode it returns after this cleanup and
     * leaves no entrance visible.
     */
    static void handleWelfareEntranceViewDisplay(final DisplayInfo displayInfo, final BaseLoaderActivity activity,
            final Handler handler, String type) {
        FastLogUtils.iF(TAG, "handleWelfareEntranceViewDisplay start, type: " + type);
        if (activity.welfareEntranceView != null) {
            activity.welfareEntranceView.setVisibility(View.GONE);
            activity.welfareEntranceView.release(activity);
            activity.welfareEntranceView = null;
            handler.removeCallbacksAndMessages(null);
        }
        if (activity.adEntranceView != null) {
            activity.adEntranceView.setVisibility(View.GONE);
            activity.adEntranceView.release(activity);
            activity.adEntranceView = null;
        }
        if (activity.welfareEntranceView != null) {
            activity.welfareEntranceView.setVisibility(View.GONE);
            activity.welfareEntranceView.release(activity);
            activity.welfareEntranceView = null;
            handler.removeCallbacksAndMessages(null);
        }
        if (activity.residentEntranceView != null) {
            FastLogUtils.iF(TAG, "hide showing resident entrance.");
            activity.residentEntranceView.hideEntrance();
        }
        if (DirectPlayParamManager.getInstance().isLiteMode()) {
            FastLogUtils.iF(TAG, "Lite mode, skip coupon entrance view display.");
            return;
        }
        activity.welfareEntranceView = new WelfareEntranceView(activity, false);
        activity.welfareEntranceView.updatePetalLiteLayout(activity, activity.renderContainer);
        // If show fails, the view is released and pending handler posts are cleared, so no shrink
        // is scheduled and nothing is reported.
        if (!activity.welfareEntranceView.show(activity, type)) {
            FastLogUtils.iF(TAG, "show coupon entrance view failed, clean and return.");
            if (activity.welfareEntranceView != null) {
                activity.welfareEntranceView.setVisibility(View.GONE);
                activity.welfareEntranceView.release(activity);
                activity.welfareEntranceView = null;
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        WelfareEntranceUtil.updateWelfareDb(activity, type);
        // The shown key is derived from type and looked up before reporting, so the report carries
        // whether this welfare type had already been shown.
        String hasShownKey = WelfareEntranceReporter.getShownKey(type);
        boolean hasShown = WelfareEntranceReporter.isShown(hasShownKey);
        WelfareEntranceReporter.reportWelfareEntrance(activity, hasShownKey, hasShown);
        // The shrink is posted on the same handler, so releasing the welfare view before 5000 ms
        // elapse cancels it.
        runDelayed(activity, 5000L, handler, () -> updateWelfareEntranceView(activity));
    }

    /**
     * Reads the field when the task runs, so it acts on whatever welfare view is current then. It
     * does nothing if the field is null or the view is no longer showing.
     */
    private static void updateWelfareEntranceView(final BaseLoaderActivity activity) {
        if (activity.welfareEntranceView != null) {
            if (activity.welfareEntranceView.isShowing()) {
                activity.welfareEntranceView.shrink(activity);
            }
        }
    }

    /**
     * Skips the task when the referent has been collected or ActivityUtil reports the activity
     * invalid.
     */
    private static void runIfActivityAlive(WeakReference<Activity> activityRef, Runnable runnable) {
        Activity activity = activityRef.get();
        if (activity != null && !ActivityUtil.isActivityInvalid(activity)) {
            runnable.run();
        }
    }

    private static void runDelayed(Activity activity, long delayMillis, Handler handler, Runnable runnable) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        handler.postDelayed(() -> runIfActivityAlive(activityRef, runnable), delayMillis);
    }

    /**
     * The status lookup is asynchronous. On failure, or on any status other than 1, no callbacks
     * are registered, so neither handler is reached from this path.
     */
    public void initWelfareEntranceCallback(final DisplayInfo displayInfo, final BaseLoaderActivity activity,
            final Handler handler) {
        FastLogUtils.iF(TAG, "initWelfareEntranceCallBack start");
        AuthAccountUtil.getAccountRealStatus(activity, new AccountCallBack.AuthAccountCallback() {
            @Override
            public void onSuccess(int realStatus) {
                FastLogUtils.iF(TAG, "account real status: " + realStatus);
                if (realStatus != 1) {
                    FastLogUtils.wF(TAG, "account not real or adult.");
                    return;
                }
                AdEntranceManager.getInstance().setResidentEntranceCallback(new BooleanCallback2() {
                    @Override
                    public void onResult(boolean ifCreate) {
                        handleResidentEntranceViewDisplay(displayInfo, activity, handler, ifCreate);
                    }
                });
                AdEntranceManager.getInstance().setWelfareEntranceCallback(new StringCallback2() {
                    @Override
                    public void onResult(String type) {
                        handleWelfareEntranceViewDisplay(displayInfo, activity, handler, type);
                    }
                });
            }

            @Override
            public void onFail() {
                FastLogUtils.wF(TAG, "getAccountRealStatus failed.");
            }
        });
    }
}
