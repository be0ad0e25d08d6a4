/*
 * Holds no state of its own; each action goes straight to a shared service. The download actions
 * all find tasks through DownloadTaskManager by package name, so startDownload, pauseDownload,
 * getDownloadTask and bindButton work on the same tasks. bindButton chooses between pausing and
 * starting from SizeHolder totals and then broadcasts a refresh. uninstall looks up the
 * PackageManager module each time it is called.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.downloadengine.impl.DownloadManager;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.appgallery.packagemanager.api.bean.PackageTaskRequest;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The update manager's card actions, handed on to the program's services: the download engine's
 * tasks, the app detail page, the package manager's uninstall and the analytics helper. The start
 * hands it to ServiceHolder (AppInitializer2.registerServices).
 */
public class UpdateManagerActions implements CardActionCallback {
    private static final String TAG = "UpdateManagerActions";

    @Override
    public void handleCardClick(Context context, CardBean cardBean) {
        // Cards that are not BaseCardBean are ignored without a log.
        if (cardBean instanceof BaseCardBean) {
            ClickEventManager.openAppDetail(context, (BaseCardBean) cardBean);
        }
    }

    /**
     * Downloads the update of the card's package, or of every recommended update when the card is
     * null; a paused task of the package is resumed instead of started again.
     */
    @Override
    public void startDownload(@Nullable CardBean cardBean) {
        IUpdateDataManager dataManager = UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class);
        List<ApkUpgradeInfo> updates = new ArrayList<>();
        if (cardBean == null) {
            updates.addAll(dataManager.getRecomUpdateApps(true, 1));
        } else if (dataManager.getRecomUpdateApp(cardBean.getPackage_(), true, 1) != null) {
            updates.add(dataManager.getRecomUpdateApp(cardBean.getPackage_(), true, 1));
        }
        for (ApkUpgradeInfo info : updates) {
            // A new task is built only when the manager holds none for the package; any existing
            // task is resumed instead.
            SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(info.getPackage_());
            if (task != null) {
                DownloadTaskManager.getInstance().resumeTask(task);
                continue;
            }
            task = new SessionDownloadTask();
            task.setPackageName(info.getPackage_());
            task.setName(info.getName_());
            task.setIconUrl(info.getIcon_());
            task.setAppID(info.getId_());
            task.setDetailID(info.getDetailId_());
            task.setVersionCode(info.getVersionCode_());
            task.setMaple(info.getMaple_());
            task.setUniversalUrl(info.getDownUrl_());
            // Each update is downloaded as one split that repeats the task's URL and carries the
            // SHA-256 and size used for it.
            SplitTask split = new SplitTask();
            split.setUrl(info.getDownUrl_());
            split.setSha256(info.getSha256_());
            split.setSize(info.getSize_());
            split.setPackageName(info.getPackage_());
            task.addSplitTask(split);
            AppLogger2.logInfo(TAG, "start update download: " + info.getPackage_());
            DownloadTaskManager.getInstance().startTask(task);
        }
    }

    @Override
    public void pauseDownload(String packageName) {
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(packageName);
        if (task != null) {
            // The lookup goes through DownloadTaskManager by package, but the pause goes through
            // DownloadManager by session id. A package with no task is left alone.
            DownloadManager.getInstance().pauseTask(task.getSessionId());
        }
    }

    @Override
    public void cancelDownload(@Nullable String packageName) {
        // The package name may be null here, as the annotation allows, and is passed on unchanged.
        new DownloadAdapter().cancelTask(packageName);
    }

    @Override
    public void reportEvent(String eventId, String appId, String packageName, String statType) {
        // A LinkedHashMap keeps the parameters in the order appId, pkgName, statType when they
        // reach the event.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("pkgName", packageName);
        params.put("statType", statType);
        AnalyticsApi.onEvent(eventId, params);
    }

    /**
     * The update tasks are looked up by package name, as SizeHolder asks for them.
     */
    @Override
    public SessionDownloadTask getDownloadTask(String packageName) {
        return DownloadTaskManager.getInstance().getTask(packageName);
    }

    /**
     * The update-all button: pauses the updates when all that are left are downloading (the
     * button then reads "pause all"), else downloads or resumes every recommended update.
     */
    @Override
    public void bindButton(Activity fragmentActivity, HwButton button) {
        List<ApkUpgradeInfo> updates =
            UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class).getRecomUpdateApps(true, 1);
        SizeHolder sizes = SizeHolder.fromUpgradeList(updates);
        // Example: with total 300, downloading 200 and installing 100, the sum equals the total
        // and downloading is above 0, so everything pauses. With installing 50, the sum is 250 and
        // not 300, so every update is started or resumed.
        if (sizes.downloadSize > 0 && sizes.downloadSize + sizes.installSize == sizes.totalSize) {
            for (ApkUpgradeInfo info : updates) {
                pauseDownload(info.getPackage_());
            }
        } else {
            startDownload(null);
        }
        // Runs after either branch so the button's text can follow the new state.
        refreshButtonState(fragmentActivity);
    }

    @Override
    public void refreshButtonState(Context cardContext) {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(cardContext).sendBroadcast(new Intent("refresh.update.fragment.broadcast"));
    }

    @Override
    public void uninstall(CardBean cardBean) {
        Module module = ComponentRepository.getRepository().lookup("PackageManager");
        // Without the module, nothing is uninstalled and only an error is logged.
        if (module == null) {
            AppLogger2.logError(TAG, "can not found PackageManager module");
            return;
        }
        PackageTaskRequest request = new PackageTaskRequest.Builder2()
            .setPackageName(cardBean.getPackage_())
            .setHandler(PackageStatusHandler.INSTANCE)
            .build();
        // The uninstall runs with the application context, not a card's context, and reports
        // status to the shared PackageStatusHandler.
        module.create(IPackageInstaller.class).uninstall(ApplicationWrapper.getInstance().getContext(), request);
    }

    @Override
    public void startUpdateManager(Context context) {
        Intent intent = new Intent(context, UpdateManagerActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. An
        // Activity context opens the screen in its own task without the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the app's detail page, whose button shows the download's progress.
     */
    @Override
    public void showAppDownload(String packageName, String name, String iconUrl, String appId) {
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // The detail page is addressed by the app id in the uri, with the package name passed
        // alongside it.
        request.setUri("app|" + appId);
        request.setPkgName(packageName);
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        protocol.setRequest(request);
        // Starts the page from the application context under the "appdetail.activity" name.
        Launcher2.getInstance().start(ApplicationWrapper.getInstance().getContext(), new LaunchRequest("appdetail.activity", protocol));
    }
}
