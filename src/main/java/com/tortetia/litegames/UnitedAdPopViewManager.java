/*
 * Shows one ad popup on a loader activity and tears it down when it is dismissed or its host goes
 * away. showWithDelay schedules showUnitedAdPopView. That method refuses when a popup is already
 * marked shown, an argument is null or the ad's package is installed. Otherwise it picks a host
 * with findShowableActivity, shows the view, registers a dismiss broadcast receiver and a
 * lifecycle interceptor, and records the host and the shown flag. The dismiss listener, the
 * broadcast, creation of any BaseLoaderActivity and destruction of the host each lead to release,
 * which undoes those registrations and dismisses the view. showingActivity, shown and hidden are
 * static and shared by all instances.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.NativeAdInfo;
import com.huawei.fastapp.app.ui.UnitedAdPopView;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class UnitedAdPopViewManager {
    private UnitedAdPopView adPopView;
    private BroadcastReceiver dismissReceiver;
    /**
     * Held weakly so a recorded host activity can still be garbage collected; release sets it to
     * null.
     */
    private static WeakReference<Activity> showingActivity;
    private static boolean shown = false;
    private static boolean hidden = false;

    /**
     * Kept in a final field so the same instance can be removed in release and re-added in
     * showUnitedAdPopView.
     */
    private final ActivityTracker.ActivityInterceptor lifecycleCallback = new ActivityTracker.ActivityInterceptor() {
        @Override
        public void onActivityCreate(FastAppBaseActivity activity, Bundle savedInstanceState) {
            super.onActivityCreate(activity, savedInstanceState);
            // Creation of any BaseLoaderActivity releases the popup this manager shows.
            if (activity instanceof BaseLoaderActivity) {
                release(activity, "onCreateActivity");
            }
        }

        @Override
        public void onActivityDestroy(FastAppBaseActivity activity) {
            super.onActivityDestroy(activity);
            onActivityDestroyed(activity);
        }
    };

    public static WeakReference<Activity> getShowingActivity() {
        return showingActivity;
    }

    public static BaseLoaderActivity findShowableActivity(BaseLoaderActivity baseLoaderActivity) {
        try {
            Stack<Activity> activityStack = FastActivityManager.getInstance().getStack();
            if (!FastUtils.isNullOrEmpty(activityStack)) {
                int size = activityStack.size();
                // Scans from the top of the stack down and takes the first usable
                // BaseLoaderActivity other than the one passed in. Example: in stack [A, B, C], A
                // and C are loader activities and C is passed in. C is skipped and B is not a
                // loader, so A is chosen.
                for (int it = size - 1; it >= 0; it--) {
                    Activity activity = activityStack.get(it);
                    if (activity instanceof BaseLoaderActivity && !ActivityUtil.isContextUnusable(activity) && activity != baseLoaderActivity) {
                        FastLogUtils.iF("UnitedAdPopViewManager", "showUnitedAdPopView activity != baseLoaderActivity :,activity:" + activity + ",baseLoaderActivity:" + baseLoaderActivity);
                        baseLoaderActivity = (BaseLoaderActivity) activity;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // Any failure while reading the stack keeps the passed activity as the candidate.
            FastLogUtils.eF("UnitedAdPopViewManager", "exception.");
        }
        // The chosen activity, whether found or passed in, must still be usable; otherwise null
        // tells the caller not to show.
        if (ActivityUtil.isContextUnusable(baseLoaderActivity)) {
            FastLogUtils.eF("UnitedAdPopViewManager", "showUnitedAdPopView isActivityDestroyed  :" + baseLoaderActivity);
            baseLoaderActivity = null;
        }
        return baseLoaderActivity;
    }

    public static boolean isHidden() {
        return hidden;
    }

    public static boolean isShown() {
        return shown;
    }

    private void showAfterDelay(BaseLoaderActivity baseLoaderActivity, NativeAdInfo nativeAdInfo) {
        showUnitedAdPopView(baseLoaderActivity, nativeAdInfo);
    }

    private void onAdPopViewDismissed(BaseLoaderActivity activity) {
        release(activity, "setOnAdPopViewDismissListener");
    }

    private void onActivityDestroyed(Activity activityDestroy) {
        FastLogUtils.d("UnitedAdPopViewManager", "onDestroy:" + activityDestroy);
        Activity activityReferent = FastUtils.getReferent(getShowingActivity());
        // While a live host is recorded, destruction of any other activity is ignored; with no
        // recorded referent, any destroy releases.
        if (activityReferent != null && activityDestroy != activityReferent) {
            FastLogUtils.d("UnitedAdPopViewManager", "onDestroy not finish showed activity");
            return;
        }
        release(activityDestroy, "onActivityDestroy");
    }

    private void registerDismissReceiver(Context cxt) {
        if (cxt == null) {
            return;
        }
        // A fresh receiver is created on each call, so the previous one must be unregistered first
        // or its reference is lost while it stays registered.
        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.huawei.fastapp.united_ad_popview_dismiss".equals(new SafeIntent(intent).getAction())) {
                    FastLogUtils.d("UnitedAdPopViewManager", "BROADCAST_ACTION_DISMISS");
                    release(context, "mDismissReceiver");
                }
            }
        };
        IntentFilter dismissFilter = new IntentFilter();
        dismissFilter.addAction("com.huawei.fastapp.united_ad_popview_dismiss");
        LocalBroadcastHelper.getInstance(cxt.getApplicationContext()).registerReceiver(dismissReceiver, dismissFilter);
    }

    private void release(Context activity, String tag) {
        FastLogUtils.d("UnitedAdPopViewManager", "release:".concat(String.valueOf(tag)));
        unregisterDismissReceiver(activity);
        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        activityTracker.removeCreateCallback(lifecycleCallback);
        activityTracker.removeDestroyCallback(lifecycleCallback);
        if (adPopView != null) {
            // The listener is cleared before dismiss so that release is not entered again if
            // dismiss notifies it.
            adPopView.setOnAdPopViewDismissListener(null);
            adPopView.dismiss("UnitedAdPopViewManager.release", false);
            adPopView = null;
        }
        setShowingActivity(null);
    }

    public static void setHidden(boolean hidden) {
        UnitedAdPopViewManager.hidden = hidden;
    }

    public static void setShown(boolean shown) {
        UnitedAdPopViewManager.shown = shown;
    }

    public static void setShowingActivity(WeakReference<Activity> showingActivity) {
        UnitedAdPopViewManager.showingActivity = showingActivity;
    }

    private void unregisterDismissReceiver(Context cxt) {
        if (dismissReceiver == null || cxt == null) {
            return;
        }
        LocalBroadcastHelper.getInstance(cxt.getApplicationContext()).unregisterReceiver(dismissReceiver);
        dismissReceiver = null;
    }

    public void showWithDelay(BaseLoaderActivity baseLoaderActivity, NativeAdInfo nativeAdInfo, long delay) {
        // The lambda captures both arguments, and the show checks run only when the delayed task
        // fires, against the state at that moment.
        DelayedTaskScheduler.postDelayed(
                () -> showAfterDelay(baseLoaderActivity, nativeAdInfo), delay);
    }

    public void showUnitedAdPopView(BaseLoaderActivity baseLoaderActivity, NativeAdInfo nativeAdInfo) {
        if (isShown()) {
            FastLogUtils.iF("UnitedAdPopViewManager", "showUnitedAdPopView isShowed == true");
            return;
        }
        if (baseLoaderActivity == null) {
            FastLogUtils.eF("UnitedAdPopViewManager", "showUnitedAdPopView baseLoaderActivity == null");
            return;
        }
        if (nativeAdInfo == null) {
            FastLogUtils.eF("UnitedAdPopViewManager", "showUnitedAdPopView unitedAdInfo == null");
            return;
        }
        // No popup is shown when the ad's package is already on the device.
        if (AppUtils.isPackageInstalled(baseLoaderActivity, nativeAdInfo.getPackageName())) {
            FastLogUtils.iF("UnitedAdPopViewManager", "isAppInstalled true:" + nativeAdInfo.getPackageName());
            return;
        }
        BaseLoaderActivity showableActivity = findShowableActivity(baseLoaderActivity);
        if (showableActivity == null) {
            return;
        }

        adPopView = new UnitedAdPopView(showableActivity);
        adPopView.setUnitedAdInfo(nativeAdInfo);

        adPopView.setOnAdPopViewDismissListener(() -> onAdPopViewDismissed(showableActivity));
        adPopView.showOnActivity(showableActivity);

        // Unregistering before registering keeps at most one receiver from this manager
        // registered.
        unregisterDismissReceiver(showableActivity);
        registerDismissReceiver(showableActivity);

        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        // Each callback is removed before it is added, so repeated shows do not register the
        // interceptor twice.
        activityTracker.removeCreateCallback(lifecycleCallback);
        activityTracker.addCreateCallback(lifecycleCallback);
        activityTracker.removeDestroyCallback(lifecycleCallback);
        activityTracker.addDestroyCallback(lifecycleCallback);
        // The host is recorded after the view is up, so onActivityDestroyed compares later
        // destroys against this activity.
        setShowingActivity(new WeakReference<>(showableActivity));
        setShown(true);
    }
}
