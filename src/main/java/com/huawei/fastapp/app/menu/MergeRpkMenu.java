/*
 * Builds a context menu for an AppPackageInfo entry that offers share and about actions.
 * onCreateContextMenu inflates the menu only when the stored context is an Activity, keeps the two
 * items and gives both the same click listener. At click time the listener asks the base class's
 * loadMenuItemData to turn the item's menu info into the bean, then routes by item id to shareRpk
 * or startAboutActivity. Both actions check the bean for null before launching anything.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.aboutrpk.AboutRpkActivity;
import com.huawei.fastapp.app.base.interfac.MenuDataLoader;
import com.huawei.fastapp.app.base.menu.BaseMenu;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.share.ShareDialogActivity;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.api.bean.AppInfo;

/**
 * Context menu for a AppPackageInfo row with share and about entries. Items are inflated only when
 * the context is an Activity.
 */
public class MergeRpkMenu extends BaseMenu<AppPackageInfo> {
    private static final String TAG = "MergeRpkMenu";

    /**
     * Set on each onCreateContextMenu call; they stay null if the context was never an Activity.
     */
    private MenuItem shareItem;
    private MenuItem infoItem;

    /**
     * Resolves the bean from the clicked item's menu info at click time, not at menu creation.
     * Returning false leaves the click unconsumed, so the host's normal context-item handling
     * still runs.
     */
    private MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            AppPackageInfo bean = loadMenuItemData(item.getMenuInfo());
            int itemId = item.getItemId();
            if (itemId == R.id.fastapp_rpk_share) {
                shareRpk(bean);
            } else if (itemId == R.id.fastapp_rpk_info) {
                startAboutActivity(bean);
            }
            return false;
        }
    };

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param dataLoader 加载数据接口
     */
    public MergeRpkMenu(Context context, @NonNull MenuDataLoader<AppPackageInfo> dataLoader) {
        super(context, dataLoader);
    }

    private void startAboutActivity(AppPackageInfo bean) {
        if (bean == null) {
            FastLogUtils.eF(TAG, "bean is null");
            return;
        }
        // Extras go to AboutRpkActivity under fixed keys; options comes from the global lifecycle
        // manager, not from the bean.
        Options options = AppLifecycleManager.instance.getOptions();
        Intent intent = new Intent();
        intent.putExtra("appPath", bean.getAppPath());
        intent.putExtra("iconUrl", bean.getIconUrl());
        intent.putExtra("packageName", bean.getPackageName());
        intent.putExtra("appName", bean.getName());
        intent.putExtra("options", options);
        intent.putExtra("versionName", bean.getVersionName());

        //noinspection ConstantConditions
        AppInfo appInfo = AppInfoManager.getInstance().getStartAppInfo();
        // appId is attached only when a start app info exists; otherwise that extra is left out.
        if (appInfo != null) {
            intent.putExtra("appId", appInfo.getAppId());
        }

        intent.setClass(mContext, AboutRpkActivity.class);
        mContext.startActivity(intent);
    }

    private void shareRpk(final AppPackageInfo bean) {
        // Sharing needs a context, a bean and a non-empty package name; if any is missing, the
        // click does nothing.
        if (mContext != null && bean != null && !TextUtils.isEmpty(bean.getPackageName())) {
            ShareDialogActivity.start(mContext, bean.getPackageName(), 0, null, 2);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // With a non-Activity context nothing is inflated, so the menu stays empty and the cached
        // items keep their previous values.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.merge_rpk_menu, menu);

            infoItem = menu.findItem(R.id.fastapp_rpk_info);
            shareItem = menu.findItem(R.id.fastapp_rpk_share);

            // Inside the about screen itself the info entry is hidden, so it cannot reopen the
            // screen already shown.
            if (activity instanceof AboutRpkActivity) {
                infoItem.setVisible(false);
            }

            shareItem.setOnMenuItemClickListener(menuItemClickListener);
            infoItem.setOnMenuItemClickListener(menuItemClickListener);
        }
    }
}
