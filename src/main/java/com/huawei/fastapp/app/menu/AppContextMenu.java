/*
 * Builds a context menu with two entries and routes their clicks to actions on an AppPackageInfo.
 * onCreateContextMenu inflates the menu, keeps both items and attaches one shared listener to
 * them. On a click, the listener resolves the item's data from its menu info through the base
 * class. It then either opens the share dialog or starts AboutRpkActivity with the app's details
 * as extras. Both actions return early when no AppPackageInfo is resolved.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.StringIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.base.interfac.MenuDataLoader;
import com.huawei.fastapp.app.base.menu.BaseMenu;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.share.ShareDialogActivity;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;

/**
 * Context menu with share and about entries, acting on the AppPackageInfo resolved from the menu info.
 */
public class AppContextMenu extends BaseMenu<AppPackageInfo> {

    private MenuItem shareItem;
    private MenuItem aboutItem;

    /**
     * One listener serves both items and tells them apart by item id; any id other than the two
     * checked does nothing.
     */
    private MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Resolved again on every click from the item's menu info, so it can be null; both
            // actions check for that.
            AppPackageInfo resolvedItem = loadMenuItemData(item.getMenuInfo());
            int id = item.getItemId();
            if (id == ViewIds.c) {
                shareApp(resolvedItem);
            } else if (id == ViewIds.b) {
                openAboutPage(resolvedItem);
            }
            // Returning false leaves the click unconsumed, so the usual menu callbacks still
            // receive it after this listener runs.
            return false;
        }
    };

    public AppContextMenu(Context context, @NonNull MenuDataLoader<AppPackageInfo> menuDataLoader) {
        super(context, menuDataLoader);
    }

    private void openAboutPage(AppPackageInfo resolvedItem) {
        if (resolvedItem == null) {
            return;
        }
        // The current app bean comes from the process-wide tracker, not from the resolved item,
        // and travels as the options extra.
        Options options = ActivityTracker.INSTANCE.getCurrentAppBean();
        Intent intent = new Intent();
        intent.putExtra("appPath", resolvedItem.getAppPath());
        intent.putExtra("iconUrl", resolvedItem.getIconUrl());
        intent.putExtra("packageName", resolvedItem.getPackageName());
        intent.putExtra("appName", resolvedItem.getName());
        intent.putExtra("options", options);
        intent.putExtra("versionName", resolvedItem.getVersionName());

        // appId is added only when start app info is present; otherwise the extra is simply
        // absent.
        AppInfo entryMessage = AppInfoManager.getInstance().getStartAppInfo();
        if (entryMessage != null) {
            intent.putExtra("appId", entryMessage.getAppId());
        }
        intent.setClass(mContext, AboutRpkActivity.class);
        mContext.startActivity(intent);
    }

    private void shareApp(AppPackageInfo resolvedItem) {
        // Nothing is shared without a context, a resolved item and a non-empty package name.
        if (mContext == null || resolvedItem == null || TextUtils.isEmpty(resolvedItem.getPackageName())) {
            return;
        }
        ShareDialogActivity.start(mContext, resolvedItem.getPackageName(), 0, null, 2);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Without an Activity there is no menu inflater, so the menu is left exactly as the caller
        // passed it.
        if (!(mContext instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) mContext;
        activity.getMenuInflater().inflate(StringIds2.a, menu);
        aboutItem = menu.findItem(ViewIds.b);
        shareItem = menu.findItem(ViewIds.c);

        // Inside AboutRpkActivity the about entry is hidden, while the share entry stays visible.
        if (activity instanceof AboutRpkActivity) {
            aboutItem.setVisible(false);
        }

        // Listeners are attached only after inflation, because findItem can return the items only
        // once the menu holds them.
        shareItem.setOnMenuItemClickListener(menuItemClickListener);
        aboutItem.setOnMenuItemClickListener(menuItemClickListener);
    }
}
