/*
 * Base LinearLayout for the update header widgets, holding the recommended-app list, the
 * update-count badge and a resumed flag, and calling the subclass hooks refreshAllCards and
 * refreshData. While attached to a window it registers with the update data monitor for count
 * callbacks, with a broadcast receiver and with application-wide activity lifecycle callbacks;
 * detaching undoes all three. The resumed flag decides whether a broadcast redraws the cards at
 * once or sets needRefresh, which the lifecycle listener consumes when the hosting activity
 * resumes. Data is read on each call from the update data manager obtained through
 * UpdateModuleLoader.
 */
package com.huawei.appgallery.updatemanager.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor;
import com.huawei.appgallery.updatemanager.api.callback.IDataChangeCallback;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.DebouncedClickListener2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.HostEnvironment;
import com.tortetia.litegames.ReceiverNames;
import com.tortetia.litegames.ReflectionUtils;
import com.tortetia.litegames.ServiceHolder;
import com.tortetia.litegames.StringIds2;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.tortetia.litegames.UpdateModuleLoader;
import com.tortetia.litegames.UpdateResDimens;
import com.tortetia.litegames.UpdateResPlurals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class UpdateViewParent extends LinearLayout implements IDataChangeCallback {

    /**
     * 最大显示升级app数量
     */
    public static final int MAX_RECOM_UPDATE_APP_COUNT = 3;
    public static final String TAG = "UpdateViewParent";
    protected TextView updateNumText;
    /**
     * Written by subclass setup, updateResumeState and the lifecycle listener; it decides whether
     * broadcasts refresh at once or are deferred.
     */
    protected boolean isResumed;
    /**
     * Set by a broadcast that arrives while not resumed, and cleared after the refresh on resume.
     */
    protected boolean needRefresh = false;
    @NonNull
    protected List<ApkUpgradeInfo> recomUpdateApps = new ArrayList<>();
    private BroadcastReceiver updateReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Redraws immediately when resumed, otherwise defers until the host activity resumes.
            if (isResumed) {
                refreshAllCards();
            } else {
                needRefresh = true;
            }
        }
    };

    /**
     * Registered on the application, so it sees every activity and filters events by this view's
     * own context.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks
            = new ActivityLifecycleListener(this);

    public UpdateViewParent(Context context) {
        this(context, null);
    }

    public UpdateViewParent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateViewParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The comparison ignores order. Example: current [A,B] against new [B,A] is unchanged, while
     * [A,B] against [A,C] is changed. With duplicates, [A,A,B] against [A,B,B] also counts as
     * unchanged.
     */
    protected boolean isAppListChanged(@Nullable List<ApkUpgradeInfo> newAppList) {
        if (newAppList == null) {
            // Null always counts as a change, which lets callers force a rebind.
            return true;
        }

        if (recomUpdateApps.size() != newAppList.size()
                || !recomUpdateApps.containsAll(newAppList)) {
            return true;
        }

        return false;
    }

    private void registerLifecycle() {
        Context context = getContext();
        if (context == null) {
            UpdateManagerLog.LOG.e(TAG, "Attached context is null");
            return;
        }
        // Lifecycle callbacks can only be registered on an Application, so any other application
        // context is only logged.
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application)appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            UpdateManagerLog.LOG.e(TAG, "Attached not application");
        }
    }

    private void unregisterLifecycle() {
        Context context = getContext();
        if (context == null) {
            UpdateManagerLog.LOG.e(TAG, "Detached context is null");
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application)appContext).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            UpdateManagerLog.LOG.e(TAG, "Detached not application");
        }
    }

    protected void updateResumeState(boolean needRefreshIfVisibilityChanged) {
        // Only an activity context can be queried; in any other case isResumed keeps its current
        // value.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        try {
            Method mathodIsResumed = ReflectionUtils.getMethodSafely(Activity.class, "isResumed");
            Object result = mathodIsResumed.invoke(getContext());
            if (result instanceof Boolean) {
                boolean oldIsResumed = isResumed;
                isResumed = (boolean) result;
                // Redraws only when the caller asks for it and the state actually flipped.
                if (needRefreshIfVisibilityChanged && isResumed != oldIsResumed) {
                    refreshAllCards();
                }
                UpdateManagerLog.LOG.i(TAG, "read isResume method:" + isResumed);
            }
        } catch (IllegalAccessException e) {
            UpdateManagerLog.LOG.w(TAG, "can not reflect isResume IllegalAccessException");
        } catch (InvocationTargetException e) {
            UpdateManagerLog.LOG.w(TAG, "can not reflect isResume InvocationTargetException");
        }
    }

    private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        private UpdateViewParent parent;

        private ActivityLifecycleListener(UpdateViewParent parent) {
            this.parent = parent;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (parent == null) {
                return;
            }
            // Identity comparison with the view's context, so only events of the hosting activity
            // are acted on.
            if (parent.getContext() == activity) {
                parent.isResumed = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (parent == null) {
                return;
            }
            if (parent.getContext() == activity) {
                parent.isResumed = true;
                if (parent.needRefresh) {
                    UpdateManagerLog.LOG.i(TAG, "resumed refreshAllCard");
                    parent.refreshAllCards();
                    // Cleared after the refresh, so a later broadcast while resumed refreshes at
                    // once instead of being deferred.
                    parent.needRefresh = false;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }

    @Override
    public void onInitUpdateDotInTab(String appPackage, Column tabInfo) {
        //not need
    }

    @Override
    public void onNewClientUpdate(String pkgName) {
        //not need
    }

    @Override
    public void onNewRecomUpdate(int status) {
    }

    /**
     * 用当前数据刷新所有卡片
     */
    protected abstract void refreshAllCards();

    protected abstract void refreshData();

    /**
     * 获取展开
     */
    public String getExpandPkg() {
        return "";
    }

    /**
     * 获取不推荐升级应用数目
     */
    protected int getNotRecomUpdateAppSize() {
        // Passes the same arguments as the other two data readers below, so all three read the
        // same selection.
        return UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class).getNotRecoAppSize(true, 1);
    }

    /**
     * 获取推荐升级应用数目
     */
    protected int getRecomUpdateAppSize() {
        return UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class).getRecomUpdateAppSize(true, 1);
    }

    protected List<ApkUpgradeInfo> getRecomUpdateApps() {
        List<ApkUpgradeInfo> appList;
        List<ApkUpgradeInfo> cachedList = UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class)
                .getRecomUpdateApps(true, 1);
        // A null result from the manager becomes a new empty list, which keeps recomUpdateApps
        // non-null.
        if (cachedList == null) {
            appList = new ArrayList<>();
        } else {
            appList = cachedList;
        }
        return appList;
    }

    /**
     * 更新数字
     */
    protected void updateNumber(int count) {
        // Subclasses must assign updateNumText during view setup before this is called; otherwise
        // it only logs.
        if (updateNumText == null) {
            UpdateManagerLog.LOG.e(TAG, "mUpdateNumTextView is null!");
            return;
        }

        // A count of zero or less hides the badge entirely.
        if (count <= 0) {
            updateNumText.setVisibility(GONE);
            return;
        }

        String countTextString;
        //超过99时显示99加后缀
        if (count > 99) {
            // Example: 150 is shown as 99 formatted plus the overflow suffix, while 42 is shown as
            // 42.
            countTextString = FormatUtils.formatNumber(99.0) + getResources().getString(StringIds2.count_overflow_suffix);
        } else {
            countTextString = FormatUtils.formatNumber(count);
        }
        updateNumText.setText(countTextString);

        ViewGroup.LayoutParams params = updateNumText.getLayoutParams();
        // Single digits get a fixed-width badge with no padding; 10 and above wrap their content
        // with side padding. Example: 5 uses the fixed width and 42 wraps.
        if (count < 10) {
            params.width = getResources().getDimensionPixelOffset(UpdateResDimens.update_num_single_width);
            updateNumText.setPaddingRelative(0,0,0,0);
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
            int leftPadding = getResources().getDimensionPixelOffset(UpdateResDimens.update_num_padding);
            updateNumText.setPaddingRelative(leftPadding, 0, leftPadding, 0);
        }
        updateNumText.setLayoutParams(params);

        //screen reader
        ScreenReaderUtils utils = ScreenReaderUtils.getInstance();
        if (utils.isScreenReaderEnabled()) {
            // The plural is chosen by the real count, but the argument is the displayed text,
            // which is capped at 99 plus the suffix.
            updateNumText.setContentDescription(getResources().getQuantityString(UpdateResPlurals.update_count_description, count, countTextString));
        }

        // Made visible last, after the text, size and description have been set.
        updateNumText.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refreshData only posts its work, so the data reload runs after updateResumeState below
        // has updated the flag.
        refreshData();
        updateResumeState(true);

        // The key combines the hash code with TAG; onDetachedFromWindow builds the same string to
        // unregister.
        UpdateModuleLoader.createUpdateModule(IUpdateDataMoitor.class).registerNumChangeEvent(hashCode() + TAG, this);
        IntentFilter updateBroadcast = new IntentFilter(ReceiverNames.getReceiverName());
        ActivityUtil.registerReceiverSafely(getContext(), updateBroadcast, updateReceiver);
        registerLifecycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UpdateModuleLoader.createUpdateModule(IUpdateDataMoitor.class).unregisterNumChangeEvent(hashCode() + TAG);
        ActivityUtil.unregisterReceiverSafely(getContext(), updateReceiver);
        unregisterLifecycle();
    }

    protected static class ReportClickListener extends DebouncedClickListener2 {
        @Override
        public void onDebouncedClick(View v) {
            // Clicks are debounced by the superclass; each accepted click logs an analytics event
            // carrying the user id and app tag, then opens the update manager.
            AnalyticsApi.logEventWithContext(v.getContext(), "071206", "01|" + UserSession.getInstance().getUserId() + "|" + HostEnvironment.getAppTag());
            ServiceHolder.getInstance().getManager().startUpdateManager(v.getContext());
        }
    }
}
