/*
 * Acts on a command carried in the int extra downloadcommand. Command 1 shows or downloads one
 * named app, command 2 starts a download on tablets, and command 3 turns on Wi-Fi auto update.
 * Commands 1 to 3 each begin by collapsing the status bar through reflection, and most paths
 * cancel the UpdateManager notification with id 1020. Paths for phones only show a toast, which is
 * posted through a Handler because onHandleIntent runs on the service's worker thread. Downloads
 * go through the manager held by ServiceHolder and are skipped when that manager is null.
 */
package com.huawei.appgallery.updatemanager.impl.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.impl.bi.BiReportHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.DeviceUtil;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.NotificationHelper;
import com.tortetia.litegames.ServiceHolder;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UpdateManagerSingleton;
import com.tortetia.litegames.UpdateModuleLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 下载重点更新的APK服务.
 *
 */
public class KeyAppUpdateDownloadService extends IntentService {

    /**
     * Created while the service is constructed, which Android does on the main thread, so posted
     * toasts run there rather than on the worker thread.
     */
    private Handler handler = new Handler();

    public KeyAppUpdateDownloadService() {
        super("KeyAppUpdateDownloadService");
    }

    public KeyAppUpdateDownloadService(String name) {
        super(name);
    }

    @Override
    public void onDestroy() {
        UpdateManagerSingleton.INSTANCE.i("KeyAppUpdateDS", "KeyAppUpdateDownloadService onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SafeIntent safeintent = new SafeIntent(intent);
        // A missing extra defaults to 0, and like any value other than 1, 2 or 3 it leaves the
        // intent ignored.
        int downloadCommand = safeintent.getIntExtra("downloadcommand", 0);
        if (1 == downloadCommand) {
            handleDownloadCommand(safeintent);
        } else if (2 == downloadCommand) {
            handleAutoDownload();
        } else if (3 == downloadCommand ){
            startWifiDownload();
        }
    }

    /**
     * Static nested class that holds only the application context, so a pending toast keeps no
     * reference to the service.
     */
    private static class ToastRunnable implements Runnable {

        private Context context;

        private ToastRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ToastManager.makeText(context,
                context.getString(StringIds2.key_app_update_toast), 0).show();
        }
    }

    /**
     * Only cancels the notification posted under tag UpdateManager with id 1020.
     */
    private void reportUpdateStatus() {
        NotificationHelper.cancelNotification(getApplicationContext(),
            "UpdateManager", 1020);
    }

    /**
     * The method looked up depends on the API level: collapse up to JELLY_BEAN (API 16), and
     * collapsePanels after it. Reflection failures are logged and swallowed, so the command goes
     * on even if the panel stays open.
     */
    private static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (NoSuchMethodException e) {
            UpdateManagerSingleton.INSTANCE.e("KeyAppUpdateDS", "collapse statusbar failed, NoSuchMethodException");
        } catch (IllegalAccessException e) {
            UpdateManagerSingleton.INSTANCE.e("KeyAppUpdateDS", "collapse statusbar failed, IllegalAccessException");
        } catch (IllegalArgumentException e) {
            UpdateManagerSingleton.INSTANCE.e(
                "KeyAppUpdateDS", "collapse statusbar failed, IllegalArgumentException");
        } catch(InvocationTargetException e) {
            UpdateManagerSingleton.INSTANCE.e(
                "KeyAppUpdateDS", "collapse statusbar failed, InvocationTargetException");
        }
    }

    /**
     * On phones only a toast is shown and no download starts; on tablets the notification is
     * cancelled and the manager's startDownload receives null rather than a card for one package.
     */
    private void handleAutoDownload() {
        collapseStatusBar(this);
        if (!DeviceUtil.isTablet()) {
            handler.post(new ToastRunnable(getApplicationContext()));
        } else {
            reportUpdateStatus();
            if (ServiceHolder.getInstance().getManager() != null) {
                ServiceHolder.getInstance().getManager().startDownload(null);
            }
        }
    }

    /**
     * Stores WIFI as the auto-update status using the application context, then sends a BI report
     * with the value 6 and this app's package name.
     */
    private void startWifiDownload() {
        collapseStatusBar(this);
        reportUpdateStatus();
        IUpdateController updateSettings = UpdateModuleLoader.createUpdateModule(IUpdateController.class);
        updateSettings.setAutoUpdateStatus(ApplicationWrapper.getInstance().getContext(),
            IUpdateController.AutoUpdateStatus.WIFI);

        BiReportHelper.reportOnAutoUpdateOpen(6, getPackageName());
    }

    private void handleDownloadCommand(Intent intent) {
        collapseStatusBar(this);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // A missing bundle or an empty package name ends the command, with the status bar already
        // collapsed.
        String packageName = extras.getString("key_app_update_download_prarm_pkg");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ApkUpgradeInfo upgradeInfo =
                UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class)
                        .getRecomUpdateApp(packageName, true, 1);
        PackageListService appUpgradeApi = InterfaceBusManager.callMethod(PackageListService.class);
        // Status 1 or 2 takes the show-download branch, and any other value falls to the toast or
        // tablet download below; for example, status 0 on a tablet builds a CardBean with only the
        // package set and starts its download.
        int appType = appUpgradeApi.getAppStatus(packageName);
        if (appType == 1 || appType == 2) {
            // When upgradeInfo is null, nothing is shown but the notification is still cancelled.
            if (upgradeInfo != null && ServiceHolder.getInstance().getManager() != null) {
                ServiceHolder.getInstance().getManager().showAppDownload(upgradeInfo.getPackage_(),
                    upgradeInfo.getName_(), upgradeInfo.getIcon_(), upgradeInfo.getId_());
            }
            reportUpdateStatus();
        } else {
            if (!DeviceUtil.isTablet()) {
                handler.post(new ToastRunnable(getApplicationContext()));
            } else {
                reportUpdateStatus();
                if (ServiceHolder.getInstance().getManager() != null) {
                    CardBean cardBean = new CardBean();
                    cardBean.setPackage_(packageName);
                    ServiceHolder.getInstance().getManager().startDownload(cardBean);
                }
                // Reported even when the manager was null and no download started.
                BiReportHelper.reportOnNoticationUpdateBtnClick(packageName);
            }
        }
    }
}
