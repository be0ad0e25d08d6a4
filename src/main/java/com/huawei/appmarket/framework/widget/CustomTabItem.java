/*
 * Keeps one bottom-navigation tab's red dot in step with its Column and with in-process
 * broadcasts. Each instance registers a LocalBroadcastManager receiver in its constructor.
 * sendRedPointBroadcast posts a tab id and a show flag to every registered instance; each receiver
 * acts only when the id matches its own column, then calls setRedPointVisible, which updates both
 * the Column flag and the navigation view. An instance stays registered until
 * unregisterRedPointReceiver is called.
 */
package com.huawei.appmarket.framework.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.tortetia.litegames.Logger4;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

public class CustomTabItem {
    private static final String EXTRA_SHOW_TAG = "show_tag";
    private static final String EXTRA_TAB_ID = "tab_id";
    private static final String RED_POINT_ACTION_SUFFIX = ".CustomTabItem.redpointshow";
    private static final String TAG = "CustomTabItem";
    private Context context;
    /**
     * The column whose id selects matching broadcasts and whose index picks the dot in
     * navigationView.
     */
    private Column tabItem;
    /**
     * May be null, in which case only the Column flag is updated.
     */
    private HwBottomNavigationView navigationView;
    private BroadcastReceiver tabReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            if (CustomTabItem.getRedPointAction().equals(action)) {
                Bundle extras = intent.getExtras();
                // Intents without extras, or arriving while the stored context is not an Activity,
                // are ignored.
                if (extras != null && (CustomTabItem.this.context instanceof Activity)) {
                    com.huawei.secure.android.common.intent.SafeBundle safeBundle = new com.huawei.secure.android.common.intent.SafeBundle(extras);
                    String tabId = safeBundle.getString("tab_id");
                    // The broadcast id is compared with two forms of the column id stripped by
                    // TabRegistry; a match with either is enough.
                    String primaryId = TabRegistry.stripUriParams(CustomTabItem.this.tabItem.getId());
                    String secondaryId = TabRegistry.stripQuery(CustomTabItem.this.tabItem.getId());
                    if (!StringUtils.isEmpty(tabId) && (tabId.equals(primaryId) || tabId.equals(secondaryId))) {
                        boolean showTag = safeBundle.getBoolean(CustomTabItem.EXTRA_SHOW_TAG, false);
                        boolean show = false;
                        // The personal column stays hidden once the user has entered the mine tab;
                        // other tabs follow show_tag.
                        if (!CustomTabItem.getPersonalColumnId().equals(tabId) || !MineTabEnterState.getInstance().isEnterMineTab()) {
                            show = showTag;
                        }
                        CustomTabItem.this.setRedPointVisible(show);
                    }
                }
            }
        }
    };

    public CustomTabItem(Context context, Column customColumnBean, HwBottomNavigationView hwBottomNavigationView) {
        registerRedPointReceiver();
        this.context = context;
        this.tabItem = customColumnBean;
        this.navigationView = hwBottomNavigationView;
        initRedPoint();
    }

    /**
     * An empty tab id sends nothing. Example: sendRedPointBroadcast("x", true) reaches every
     * registered instance, but only those whose column id reduces to "x" react.
     */
    public static void sendRedPointBroadcast(String tabId, boolean needShow) {
        Logger4.debug(TAG, "sendShowRedPointBroadcast: tabId=" + tabId + ", needShow=" + needShow);
        if (!StringUtils.isEmpty(tabId)) {
            Intent intent = new Intent(getRedPointAction());
            Bundle bundle = new Bundle();
            bundle.putString("tab_id", tabId);
            bundle.putBoolean(EXTRA_SHOW_TAG, needShow);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    public static String getPersonalColumnId() {
        return "customColumn.personcenter.v2";
    }

    /**
     * Sender and receivers build the action the same way, from the package name plus the suffix,
     * so a broadcast only reaches filters built here.
     */
    private static final String getRedPointAction() {
        return ApplicationWrapper.getInstance().getContext().getPackageName() + RED_POINT_ACTION_SUFFIX;
    }

    /**
     * Starts the dot from the flag already stored on the Column, so a new item for the same Column
     * shows its earlier state.
     */
    private void initRedPoint() {
        setRedPointVisible(this.tabItem.isShowRedPoint());
    }

    private void registerRedPointReceiver() {
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(this.tabReceiver, new IntentFilter(getRedPointAction()));
    }

    public Column getTabItem() {
        return this.tabItem;
    }

    /**
     * tabItem's flag is always updated; navigationView.notifyDotMessage is called only when visible
     * differs from navigationView.isHasMessage for this index, and never when navigationView is null.
     */
    public void setRedPointVisible(boolean visible) {
        if (Logger4.isDebugEnabled()) {
            Logger4.debug(TAG, "setRedPointVisiable: showTab=" + visible + ", column id=" + this.tabItem.getId() + ", column index=" + this.tabItem.getIndex());
        }
        this.tabItem.setShowRedPoint(visible);
        HwBottomNavigationView hwBottomNavigationView = this.navigationView;
        if (hwBottomNavigationView != null && visible != hwBottomNavigationView.isHasMessage(this.tabItem.getIndex())) {
            this.navigationView.notifyDotMessage(this.tabItem.getIndex(), visible);
        }
    }

    /**
     * Needed once the tab is discarded; until then the instance stays registered with
     * LocalBroadcastManager and keeps reacting to broadcasts.
     */
    public void unregisterRedPointReceiver() {
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(this.tabReceiver);
    }
}
