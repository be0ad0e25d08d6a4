/*
 * Keeps the red dot on one bottom-navigation tab in step with local broadcasts. Any code calls
 * sendShowRedPointBroadcast with a tab id; every controller listening for the action checks
 * whether the id matches its column, then updates the column's flag and the navigation view. The
 * constructor registers the receiver and sets the initial dot from the column's flag.
 * unregisterReceiver detaches it from the LocalBroadcastManager of the application context, which
 * otherwise keeps holding it.
 */
package com.huawei.appmarket.framework.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.tortetia.litegames.AppLogger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ColumnInfo;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * 底部标签栏中的小红点控制器
 */
public class TabRedPointController {
    private static final String TAG = "CustomTabItem";

    /**
     * 小红点状态变化广播接收器
     */
    private BroadcastReceiver redPointReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            if (getRedPointAction().equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                if (TabRedPointController.this.context instanceof Activity) {
                    com.huawei.secure.android.common.intent.SafeBundle safeBundle =
                        new com.huawei.secure.android.common.intent.SafeBundle(extras);
                    String tabId = safeBundle.getString("tab_id");
                    String firstTabId = TabRegistry.stripUriParams(columnInfo.getColumnId());
                    String secondTabId = TabRegistry.stripQuery(columnInfo.getColumnId());
                    if (!StringUtils.isEmpty(tabId) && (tabId.equals(firstTabId) || tabId.equals(secondTabId))) {
                        boolean needToShow = safeBundle.getBoolean("show_tag", false);
                        if (getPersonCenterTabId().equals(tabId) && MineTabEnterState.getInstance().isEnterMineTab()) {
                            needToShow = false;
                        }
                        setRedPointVisible(needToShow);
                    }
                }
            }
        }
    };

    private ColumnInfo columnInfo;

    private HwBottomNavigationView bottomNavigationView;

    private Context context;

    public TabRedPointController(Context context, ColumnInfo columnInfo,
            HwBottomNavigationView bottomNavigationView) {
        registerReceiver();
        this.context = context;
        this.columnInfo = columnInfo;
        this.bottomNavigationView = bottomNavigationView;
        initRedPointVisibility();
    }

    public static String getPersonCenterTabId() {
        return "customColumn.personcenter.v2";
    }

    /**
     * The action includes the application's package name, so sender and receivers build the same
     * string from the application context.
     */
    private static String getRedPointAction() {
        Context context = ApplicationWrapper.getInstance().getContext();
        return context.getPackageName() + ".CustomTabItem.redpointshow";
    }

    private void initRedPointVisibility() {
        setRedPointVisible(columnInfo.isRedPoint());
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(getRedPointAction());
        Context context = ApplicationWrapper.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(redPointReceiver, intentFilter);
    }

    /**
     * 发送小红点显示状态广播
     * @param tabId 标签id,为空时不发送
     * @param needToShow 是否显示小红点
     */
    public static void sendShowRedPointBroadcast(String tabId, boolean needToShow) {
        AppLogger2.logInfo(TAG, "sendShowRedPointBroadcast: tabId=" + tabId + ", needShow=" + needToShow);
        // The call is logged even for an empty tab id, but only a non-empty id is broadcast.
        if (!StringUtils.isEmpty(tabId)) {
            Intent intent = new Intent(getRedPointAction());
            Bundle bundle = new Bundle();
            bundle.putString("tab_id", tabId);
            bundle.putBoolean("show_tag", needToShow);
            intent.putExtras(bundle);
            Context context = ApplicationWrapper.getInstance().getContext();
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 设置小红点显示/隐藏
     * @param showTab 是否显示小红点
     */
    public void setRedPointVisible(boolean showTab) {
        if (AppLogger2.isEnabled()) {
            AppLogger2.logInfo(TAG, "setRedPointVisiable: showTab=" + showTab + ", column id=" + columnInfo.getColumnId() + ", column index=" + columnInfo.getColumnIndex());
        }
        // The column's flag is always updated; the view is notified only when its dot state
        // differs, and a null view leaves only the flag changed.
        columnInfo.setRedPoint(showTab);
        if (bottomNavigationView != null && showTab != bottomNavigationView.isHasMessage(columnInfo.getColumnIndex())) {
            bottomNavigationView.notifyDotMessage(columnInfo.getColumnIndex(), showTab);
        }
    }

    /**
     * Must pair with the constructor's registration.
     */
    public void unregisterReceiver() {
        Context context = ApplicationWrapper.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(redPointReceiver);
    }
}
