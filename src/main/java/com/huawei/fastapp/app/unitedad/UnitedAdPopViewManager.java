package com.huawei.fastapp.app.unitedad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.NativeAdInfo;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.app.ui.UnitedAdPopView;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * UnitedAdPopViewManager.
 */
public class UnitedAdPopViewManager {

    /**
     * LOG TAG
     */
    private static final String logTag = "UnitedAdPopViewManager";
    /**
     * RECEIVE POP DISMISS BROADCAST
     */
    public static final String BROADCAST_ACTION_DISMISS = "com.huawei.fastapp.united_ad_popview_dismiss";
    /**
     * DELAY OF RUNNING THE SHOWING POP TASK
     */
    public static final long SHOW_DELAY = 200L;
    /**
     * COMMON WEAK REFERENCE FOR SHOWING POPUP WINDOW.
     */
    private static WeakReference<Activity> showedActivity = null;
    /**
     * WHETHER THE POP IS BEING SHOWED.
     */
    private static boolean mShowed = false;
    /**
     * THE RECEIVER WHICH RECEIVING BROADCASTS THAT SAY DISMISS POP.
     */
    private BroadcastReceiver dismissReceiver;
    /**
     * UNIFIED POP.
     */
    private UnitedAdPopView popView;
    /**
     * ACTIVITY STATE CALLBACK.
     */
    private final AppLifecycleManager.ActivityCallback activityCallback = new AppLifecycleManager.ActivityCallback() {

        // A new BaseLoaderActivity being created tears down any pop that is showing, together with
        // its receiver and both activity listeners.
        @Override
        public void onCreate(FastAppBaseActivity activity, Bundle savedInstanceState) {
            super.onCreate(activity, savedInstanceState);
            if (activity instanceof BaseLoaderActivity) {
                release(activity, "onCreateActivity");
            }
        }

        @Override
        public void onDestroy(FastAppBaseActivity activity) {
            // Release is decided in onActivityDestroyed, so destroying an unrelated activity
            // leaves the pop in place.
            super.onDestroy(activity);
            onActivityDestroyed(activity);
        }
    };
    /**
     * WHENEVER THE ON CONFIGURATION CHANGED IS CALLED, TRUE. OTHERWISE, FALSE.
     */
    private static boolean mConfigurationChanged;

    /**
     * get common weak reference to popup
     *
     * @return WeakReference
     */
    public static WeakReference<Activity> getShowedActivity() {
        return showedActivity;
    }

    /**
     * set common weak reference to the activity showing the popup
     *
     * @param showedActivity weak reference to the activity showing the popup
     */
    public static void setShowedActivity(WeakReference<Activity> showedActivity) {
        UnitedAdPopViewManager.showedActivity = showedActivity;
    }

    /**
     * @param loaderActivity original activity that may display popup window
     * @return the original activity or another top instance activity that may display popup window
     */
    public static BaseLoaderActivity findActivityToShow(BaseLoaderActivity loaderActivity) {
        // Scans the stack from the top. The first valid BaseLoaderActivity that differs from the
        // argument replaces it. If none is found, the argument is kept.
        try {
            Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
            if (!FastUtils.isListEmpty(stack)) {
                for (int i = stack.size() - 1; i >= 0; --i) {
                    Activity topActivity = stack.get(i);
                    if (!(topActivity instanceof BaseLoaderActivity) || ActivityUtil.isActivityInvalid(topActivity)) {
                        continue;
                    }
                    if (topActivity != loaderActivity) {
                        FastLogUtils.iF(logTag, "showUnitedAdPopView activity != baseLoaderActivity :"
                                + ",activity:" + topActivity + ",baseLoaderActivity:" + loaderActivity);
                        loaderActivity = (BaseLoaderActivity) topActivity;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.eF(logTag, "exception.");
        }
        // The choice is checked again so callers never get a finished activity; null means there
        // is nothing to show on.
        if (ActivityUtil.isActivityInvalid(loaderActivity)) {
            FastLogUtils.eF(logTag, "showUnitedAdPopView isActivityDestroyed  :" + loaderActivity);
            loaderActivity = null;
        }
        return loaderActivity;
    }

    /**
     * get configuration changed state
     *
     * @return mConfigurationChanged whenever the on configuration changed is called, true.
     * otherwise, false.
     */
    public static boolean isConfigurationChanged() {
        return mConfigurationChanged;
    }

    /**
     * set mConfigurationChanged whenever the on configuration changed is called, true. Otherwise, false.
     *
     * @param isOnConfigurationChangedCalled true or false
     */
    public static void setConfigurationChanged(boolean isOnConfigurationChangedCalled) {
        UnitedAdPopViewManager.mConfigurationChanged = isOnConfigurationChangedCalled;
    }

    /**
     * get popup state
     *
     * @return mShowed whether the pop is being showed.
     */
    public static boolean isShowed() {
        return mShowed;
    }

    /**
     * set popup state
     *
     * @param isShowed showing if popup is showing
     */
    public static void setShowed(boolean isShowed) {
        UnitedAdPopViewManager.mShowed = isShowed;
    }

    /**
     * release resources while confirm or dismissing popup
     *
     * @param context context used to unregister the dismiss receiver
     * @param event name of the caller, for logging
     */
    private void release(final Context context, final String event) {
        FastLogUtils.d(logTag, "release:" + event);
        // Release is safe to repeat: the receiver, the listeners and popView are each cleared only
        // if present.
        unregisterDismissReceiver(context);
        AppLifecycleManager fastAppCommon = AppLifecycleManager.instance;
        fastAppCommon.removeCreateListener(activityCallback);
        fastAppCommon.removeDestroyListener(activityCallback);
        if (popView != null) {
            // The dismiss listener is detached before dismissing, so the dismiss cannot call back
            // into release.
            popView.setOnAdPopViewDismissListener(null);
            popView.dismiss("UnitedAdPopViewManager.release", false);
            popView = null;
        }
        setShowedActivity(null);
    }

    /**
     * set unitedAdInfo and show popup with a delay
     *
     * @param activity        original activity that may display popup
     * @param unitedAdInfo    united ad info to display on popup
     * @param delayMillionSec time for notifying and showing popup
     */
    public void showPopViewDelayed(final BaseLoaderActivity activity,
                                   final UnitedAdInfo unitedAdInfo, long delayMillionSec) {
        // All checks in showAdPopView run when the task executes, not when it is posted, so state
        // may differ from the moment of the call.
        UiHandler.postDelayed(() -> {
            showPopView(activity, unitedAdInfo);
        }, delayMillionSec);
    }

    private void showPopView(BaseLoaderActivity activity, UnitedAdInfo unitedAdInfo) {
        showAdPopView(activity, unitedAdInfo);
    }

    /**
     * set unitedAdInfo and show popup at the current time
     *
     * @param activity     original activity that may display the popup
     * @param unitedAdInfo united ad info to display on popup
     */
    public void showAdPopView(BaseLoaderActivity activity, UnitedAdInfo unitedAdInfo) {
        // The shown flag is static, so at most one pop is shown across all manager instances.
        if (isShowed()) {
            FastLogUtils.iF(logTag, "showUnitedAdPopView isShowed == true");
            return;
        }
        if (activity == null) {
            FastLogUtils.eF(logTag, "showUnitedAdPopView baseLoaderActivity == null");
            return;
        }
        if (unitedAdInfo == null) {
            FastLogUtils.eF(logTag, "showUnitedAdPopView unitedAdInfo == null");
            return;
        }
        // No pop is shown for an app that is already installed.
        if (AppUtils.isPackageInstalled(activity, unitedAdInfo.getPackageName())) {
            FastLogUtils.iF(logTag, "isAppInstalled true:" + unitedAdInfo.getPackageName());
            return;
        }
        BaseLoaderActivity baseActivity = findActivityToShow(activity);
        if (baseActivity == null) {
            return;
        }
        // popView is created on the chosen activity, which may differ from the one passed in.
        popView = new UnitedAdPopView(baseActivity);
        popView.setUnitedAdInfo(toNativeAdInfo(unitedAdInfo));
        popView.setOnAdPopViewDismissListener(() -> {
            onPopViewDismiss(baseActivity);
        });
        popView.show(baseActivity);
        // Unregistering first keeps a repeated show from leaving the previous receiver registered
        // once the field is overwritten.
        unregisterDismissReceiver(baseActivity);
        registerDismissReceiver(baseActivity);
        AppLifecycleManager fastAppCommon = AppLifecycleManager.instance;
        // Each listener is removed before it is added, so the callback is never registered twice.
        fastAppCommon.removeCreateListener(activityCallback);
        fastAppCommon.addCreateListener(activityCallback);
        fastAppCommon.removeDestroyListener(activityCallback);
        fastAppCommon.addDestroyListener(activityCallback);
        // The shared static state is set only after showIn, which is the last step.
        setShowedActivity(new WeakReference<Activity>(baseActivity));
        setShowed(true);
    }

    private void onPopViewDismiss(BaseLoaderActivity activity) {
        release(activity, "setOnAdPopViewDismissListener");
    }

    private void onActivityDestroyed(Activity activity) {
        FastLogUtils.d(logTag, "onDestroy:" + activity);
        // A cleared referent counts as no showed activity, so release still happens.
        Activity showedActivity = FastUtils.getReferent(getShowedActivity());
        // Not release if the referent activity has not been finished.
        if (showedActivity != null && activity != showedActivity) {
            FastLogUtils.d(logTag, "onDestroy not finish showed activity");
            return;
        }
        release(activity, "onActivityDestroy");
    }

    private void registerDismissReceiver(final Context context) {
        if (context == null) {
            return;
        }
        // A dismiss broadcast tears down the pop just as the dismiss listener does.
        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SafeIntent safeIntent = new SafeIntent(intent);
                if (BROADCAST_ACTION_DISMISS.equals(safeIntent.getAction())) {
                    FastLogUtils.d(logTag, "BROADCAST_ACTION_DISMISS");
                    release(context, "mDismissReceiver");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_DISMISS);
        LocalBroadcastManager.getInstance(
                context.getApplicationContext()).registerReceiver(
                dismissReceiver, filter);
    }

    private void unregisterDismissReceiver(Context context) {
        // Without a receiver or a context this does nothing, so it can be called before any
        // register.
        if (dismissReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(dismissReceiver);
            dismissReceiver = null;
        }
    }

    /**
     * The pop view and its download manager read the ad as a NativeAdInfo: the app name is the
     * apk name, and the media name is the media package sent with the download request.
     */
    private static NativeAdInfo toNativeAdInfo(UnitedAdInfo unitedAdInfo) {
        NativeAdInfo adInfo = new NativeAdInfo();
        adInfo.setPackageName(unitedAdInfo.getPackageName());
        adInfo.setAppName(unitedAdInfo.getApkName());
        adInfo.setIconUrl(unitedAdInfo.getIconUrl());
        adInfo.setDescription(unitedAdInfo.getDescription());
        adInfo.setDetailId(unitedAdInfo.getDetailId());
        adInfo.setDownloadParams(unitedAdInfo.getDownLoadParams());
        adInfo.setInstallType(unitedAdInfo.getInstallType());
        adInfo.setMediaPkg(unitedAdInfo.getMediaName());
        adInfo.setShowType(unitedAdInfo.getShowType());
        return adInfo;
    }
}
