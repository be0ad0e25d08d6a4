/*
 * Sets up the app's shared services, UI helpers, background jobs and broadcast receivers, and
 * undoes part of that at shutdown. The constructor does early wiring: cache tables, the download
 * manager's preInit, download-button delegates registered lazily, a toolbar decorator, a context
 * startup callback and an ApkUpgradeService bridge. The static registerServices fills
 * InterfaceBusManager with implementations, and initializeApp reads one of them back while
 * initializing components in a fixed order, queuing two background jobs and registering two
 * receivers. shutdownApp releases the share component, storage and delegate provider, unregisters
 * both receivers and drops the startup callback.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.framework.startevents.protocol.IProtocolComponent;
import com.huawei.fastapp.commons.ProtocolComponentImpl;
import com.huawei.appmarket.service.sortition.BottomNavigationProvider;
import com.huawei.appmarket.support.net.INetDiagnoseHelper;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.litegames.service.floatwindow.internalicp.H5FastAppImpl;
import com.huawei.gamebox.service.netdiagnose.LiteGamesNetDiagnoseHelperImpl;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.IRedDotHelper;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.RedDotHelper;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;
import com.huawei.gamebox.plugin.gameservice.uikit.BuoyWindowManager;
import com.huawei.gamebox.plugin.gameservice.uikit.IBuoyWindowManagerApi;
import com.huawei.appgallery.foundation.application.pkgmanage.IShareManager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.huawei.appgallery.detail.detailbase.api.DetailDownloadButton;
import com.huawei.appgallery.detail.detailbase.api.DetailHeadDownLoadButton;
import com.huawei.appgallery.detail.detailbase.api.MiniDetailDownloadButton;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailActivityHandler;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailBaseService;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailEventReporter;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFragmentProvider;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailRouter;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonFactory;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIconHelper;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appgallery.search.api.view.AutoSearchDownloadButton;
import com.huawei.appgallery.share.api.ShareLifecycle;
import com.huawei.appgallery.share.api.query.IShareRegisterHanlder;
import com.huawei.appmarket.framework.widget.downloadbutton.ButtonInitImpl;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonDelegate;
import com.huawei.appmarket.framework.widget.downloadbutton.LiteGamesServiceImpl;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.appmarket.service.activitydispatcher.WiseDistActivityDispatch;
import com.huawei.appmarket.service.appdetail.control.AppDetailCommentImpl;
import com.huawei.appmarket.service.appdetail.control.AppDetailPlaceholderImpl;
import com.huawei.appmarket.service.appdetail.control.AppDetailShareImpl;
import com.huawei.appmarket.service.appdetail.control.AppDetailShareServiceImpl;
import com.huawei.appmarket.service.appdetail.view.widget.DetailDownloadButtonDelegate;
import com.huawei.appmarket.service.appdetail.view.widget.DetailHeadDownloadButtonDelegate;
import com.huawei.appmarket.service.deamon.download.DownloadStartupCallback;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.selfupdate.SelfUpdateInstallChecker;
import com.huawei.appmarket.service.thirdappdl.ThirdAppUpdateActivityLauncher;
import com.huawei.appmarket.service.thirdappdl.freeinstall.AppShareDetailQueryHandler;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.support.account.AccountManager2;
import com.huawei.appmarket.support.account.AccountService;
import com.huawei.appmarket.support.account.AccountServiceImpl;
import com.huawei.appmarket.support.storage.StorageManager;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appmarket.wisedist.DialogTextIds;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.installation.deviceinstallationinfos.impl.receiver.ApkChangeReceiver;

import java.util.List;

/**
 * Each instance holds only the application and its current package receiver; the SERVICE_STATE
 * receiver and everything registered through the static managers are shared by all instances.
 */
public class AppInitializer2 {
    /**
     * Used as the Context for device-info resets, app-data init and every receiver registration
     * and unregistration, so the same object registers and unregisters each receiver.
     */
    private Application application;
    /**
     * Null until initializeApp registers an ApkChangeReceiver, and null again after shutdownApp;
     * kept so a repeated initializeApp can swap the old receiver out instead of adding a second
     * one.
     */
    private BroadcastReceiver packageChangeReceiver;
    /**
     * Static, so every initializer shares one receiver. It resets the cached MCC/MNC on service
     * state changes, but only once the user has agreed to the protocol.
     */
    private static BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SafeIntent wraps the incoming intent before its action is read; checking the action
            // again here means any other broadcast reaching this receiver leaves the MCC/MNC cache
            // alone.
            if ("android.intent.action.SERVICE_STATE".equals(new SafeIntent(intent).getAction()) && InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol()) {
                DeviceInfoUtil2.resetMccMnc();
            }
        }
    };

    /**
     * Does only setup that needs no Context: the application is just stored here, and the work
     * that needs it waits for initializeApp.
     */
    public AppInitializer2(Application application) {
        this.application = application;
        CacheTableRegistrar.registerCacheTables();
        // Only the first phase here; DownloadTaskManager.init follows in initializeApp.
        DownloadTaskManager.getInstance().preInit();
        // The provider is set at once, but the button-to-delegate table is filled only when
        // LazyLoadManager runs the callback keyed by ButtonFactory.class.
        ButtonFactory.setDelegateProvider(new ButtonInitImpl());
        LazyLoadManager.addLoadCallback(ButtonFactory.class, () -> {
            // DownloadButton, AutoSearchDownloadButton and MiniDetailDownloadButton share
            // DownloadButtonDelegate; only DetailDownloadButton and DetailHeadDownLoadButton get
            // their own delegate classes.
            ButtonFactory.registerDelegate(DownloadButton.class, DownloadButtonDelegate.class);
            ButtonFactory.registerDelegate(AutoSearchDownloadButton.class, DownloadButtonDelegate.class);
            ButtonFactory.registerDelegate(DetailDownloadButton.class, DetailDownloadButtonDelegate.class);
            ButtonFactory.registerDelegate(DetailHeadDownLoadButton.class, DetailHeadDownloadButtonDelegate.class);
            ButtonFactory.registerDelegate(MiniDetailDownloadButton.class, DownloadButtonDelegate.class);
        });

        ToolBarIconHelper.setDecorator(new ToolBarIconStyle());
        // Stored under "WisedistApplication"; shutdownApp removes the entry by that same string,
        // so the two keys must stay identical.
        ServiceRegistry.getInstance().put("WisedistApplication", createStartupCallback());
        // Registered here rather than in registerServices, so this bridge exists as soon as any
        // instance is constructed, whether or not registerServices has run.
        InterfaceBusManager.registerMethod(ApkUpgradeService.class, new PackageManagerBridge());
    }

    /**
     * Looks up the "Share" module and creates a ShareLifecycle from it on each call;
     * releaseShareComponent repeats the lookup and create rather than reusing a stored reference.
     */
    private void initShareComponent() {
        Module share = ComponentRepository.getRepository().lookup("Share");
        ShareLifecycle shareLifecycle = share.create(ShareLifecycle.class);
        shareLifecycle.init();
    }

    private void releaseShareComponent() {
        Module share = ComponentRepository.getRepository().lookup("Share");
        ShareLifecycle shareLifecycle = share.create(ShareLifecycle.class);
        shareLifecycle.release();
    }

    /**
     * Wraps resetDeviceInfo in a CONCURRENT, NORMAL-priority PrioritizedTask for
     * BackgroundExecutor instead of calling it inline as onConfigurationChanged does.
     */
    private void scheduleDeviceInfoInit() {
        PrioritizedTask task = new PrioritizedTask(ThreadMode.CONCURRENT, WorkDispatcher.DispatchPriority.NORMAL, new Runnable() {
            @Override
            public void run() {
                DeviceInfoUtil2.resetDeviceInfo(application);
            }
        });
        BackgroundExecutor.INSTANCE.execute(task);
    }

    /**
     * Adds TEXT_1 through TEXT_8 from DialogTextIds to DialogUtil; each initializeApp call adds
     * them again.
     */
    private void registerDialogs() {
        DialogUtil.addTextResId(DialogTextIds.TEXT_1);
        DialogUtil.addTextResId(DialogTextIds.TEXT_2);
        DialogUtil.addTextResId(DialogTextIds.TEXT_3);
        DialogUtil.addTextResId(DialogTextIds.TEXT_4);
        DialogUtil.addTextResId(DialogTextIds.TEXT_5);
        DialogUtil.addTextResId(DialogTextIds.TEXT_6);
        DialogUtil.addTextResId(DialogTextIds.TEXT_7);
        DialogUtil.addTextResId(DialogTextIds.TEXT_8);
    }

    /**
     * On context init, clears all notifications while the user has not agreed to the protocol.
     */
    private static ContextInitializer2 createStartupCallback() {
        return new ContextInitializer2() {
            @Override
            public void initialize(Context context) {
                // The agreement is read on every initialize call, not once when the callback is
                // built, so it stops cancelling notifications as soon as the user agrees.
                if (!InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol()) {
                    NotificationHelper.cancelAll(context);
                }
            }
        };
    }

    /**
     * Queues PendingTaskResumer with the same thread mode and priority as scheduleDeviceInfoInit.
     */
    private void scheduleDownloadResume() {
        PrioritizedTask task = new PrioritizedTask(ThreadMode.CONCURRENT, WorkDispatcher.DispatchPriority.NORMAL, new PendingTaskResumer());
        BackgroundExecutor.INSTANCE.execute(task);
    }

    /**
     * Cancels through DownloadAdapter, by package name, each stored task whose getMaple() is 1
     * while the device's getMapleEnabled() is not 1. E.g. a task with maple 1 on a device
     * reporting 0 is cancelled; a task with maple 0 is kept whatever the device reports, and with
     * mapleEnabled 1 nothing is cancelled.
     */
    private static class PendingTaskResumer implements Runnable {
        @Override
        public void run() {
            // initializeApp calls DownloadTaskManager.init before queuing this task, so the task
            // list is read only after that init has returned.
            List<SessionDownloadTask> downloadTasks = DownloadTaskManager.getInstance().getAllTasks();
            DownloadAdapter downloadAdapter = new DownloadAdapter();
            for (SessionDownloadTask task : downloadTasks) {
                if (task.getMaple() == 1 && DeviceInfoUtil2.getInstance().getMapleEnabled() != 1) {
                    downloadAdapter.cancelTask(task.getPackageName());
                }
            }
        }
    }

    /**
     * Both the module lookup and the created API are null-checked, so without a "PackageManager"
     * module all three registrations are skipped quietly and startup continues.
     */
    private void registerPackageManagerCallbacks() {
        Module pmComponent = ComponentRepository.getRepository().lookup("PackageManager");
        if (pmComponent != null) {
            PackageManagerApi packageManagerApi = pmComponent.create(PackageManagerApi.class);
            if (packageManagerApi != null) {
                packageManagerApi.registerListener(new PackageChangeListener());
                packageManagerApi.setDeletePolicy(new ApkDeletePolicy());
                packageManagerApi.addTaskListener(new PackageTaskListener());
            }
        }
    }

    /**
     * One AppDataManager backs three service interfaces, so they share state. initializeApp reads
     * AppDataService back from InterfaceBusManager, so it must be registered here first.
     */
    public static void registerServices() {
        AppDataManager appDataManager = new AppDataManager();
        InterfaceBusManager.registerMethod(AppDataService.class, appDataManager);
        InterfaceBusManager.registerMethod(PackageListService.class, appDataManager);
        InterfaceBusManager.registerMethod(AppUpgradeApi.class, appDataManager);
        // Unlike the three interfaces above, AccountManager2 and AccountService each get their own
        // object.
        InterfaceBusManager.registerMethod(AccountManager2.class, new AccountServiceImpl());
        InterfaceBusManager.registerMethod(AccountService.class, new com.huawei.appmarket.support.account.AccountManagerImpl());
        // This ProtocolComponentImpl is the class in this package; the one registered later for
        // IProtocolComponent is the imported com.huawei.fastapp.commons class of the same simple
        // name.
        InterfaceBusManager.registerMethod(SignService.class, new com.tortetia.litegames.ProtocolComponentImpl());
        // A separate PackageChangeListener from the one registerPackageManagerCallbacks creates
        // for the package manager, so the two instances keep their own state.
        InterfaceBusManager.registerMethod(IAppDataMonitor.class, new PackageChangeListener());
        InterfaceBusManager.registerMethod(IBuoyWindowManagerApi.class, new BuoyWindowManager());
        InterfaceBusManager.registerMethod(com.huawei.appgallery.foundation.pm.IPackageManagerUtil.class,
                new com.huawei.appgallery.foundation.pm.PackageManagerUtil());
        InterfaceBusManager.registerMethod(IShareManager.class, new ShareCallbackImpl());
        InterfaceBusManager.registerMethod(ForumEventListener.class, new NoopCallback());
        InterfaceBusManager.registerMethod(CardEventHandler.class, new WiseDistActivityDispatch());
        InterfaceBusManager.registerMethod(StartupIpView.class, new DownloadStartupCallback());
        InterfaceBusManager.registerMethod(FeatureApi.class, new EmptyCallback());
        InterfaceBusManager.registerMethod(ActivityNavigator.class, new ThirdAppUpdateActivityLauncher());
        InterfaceBusManager.registerMethod(ChildModeDefault.class, new SelfUpdateInstallChecker());
        InterfaceBusManager.registerMethod(IRedDotHelper.class, new RedDotHelper());

        InterfaceBusManager.registerMethod(DetailActivityHandler.class, new GradeCardAction());
        InterfaceBusManager.registerMethod(DetailEventReporter.class, new DetailAppStatusChangeImpl());
        InterfaceBusManager.registerMethod(DetailFragmentProvider.class, new AppDetailCommentImpl());
        InterfaceBusManager.registerMethod(DetailShareService.class, new AppDetailShareServiceImpl());
        InterfaceBusManager.registerMethod(DetailRouter.class, new AppDetailShareImpl());
        InterfaceBusManager.registerMethod(DetailBaseService.class, new AppDetailPlaceholderImpl());
        InterfaceBusManager.registerMethod(LiteGamesService.class, new LiteGamesServiceImpl());
        InterfaceBusManager.registerMethod(Listener2.class, new NoOpListener());
        InterfaceBusManager.registerMethod(ContainerProvider.class, new ImmersiveSearchStyler());
        InterfaceBusManager.registerMethod(BottomNavigationProvider.class, new BottomTabProvider());
        InterfaceBusManager.registerMethod(INetDiagnoseHelper.class, new LiteGamesNetDiagnoseHelperImpl());
        InterfaceBusManager.registerMethod(AppInfoStore.class, new H5FastAppImpl());
        InterfaceBusManager.registerMethod(IProtocolComponent.class, new ProtocolComponentImpl());
        InterfaceBusManager.registerMethod(ContextIntProvider.class, new LiteGamesRestrictAgent());
        // Not an InterfaceBusManager entry: UpdateManagerActions is set on the ServiceHolder
        // singleton.
        ServiceHolder.getInstance().setManager(new UpdateManagerActions());
    }

    /**
     * Registers the AppShareDetailQueryHandler class, not an instance, with the Share module;
     * initializeApp calls this before initShareComponent.
     */
    private void registerShareHandler() {
        Module share = ComponentRepository.getRepository().lookup("Share");
        IShareRegisterHanlder shareHandler = share.create(IShareRegisterHanlder.class);
        shareHandler.registerHanlder(AppShareDetailQueryHandler.class);
    }

    /**
     * Recomputes device info synchronously on the calling thread, unlike the background reset
     * queued at startup; the configuration argument is not read.
     */
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        DeviceInfoUtil2.resetDeviceInfo(application);
    }

    /**
     * Two jobs are queued to BackgroundExecutor, the device-info reset and the download-task
     * cancelling; the other steps are called in order on the calling thread. A repeated call
     * replaces the package receiver but repeats the other registrations.
     */
    public void initializeApp() {
        WifiNameUtil.init(application);
        SearchServiceStub.registerServices();
        ComponentRegistrar.registerComponents();
        LiteGamesUiRegistry.registerComponents();
        // The launch page's start events: the welcome page, then the splash check.
        PreloadImageReporter.reportImages();
        ServiceInitializer.init();
        OpenGateway.INSTANCE.init();
        // The pages that the program's own petallitegames links name may be opened from outside.
        for (String activityUri : new String[] {"market.activity", "litegamemain.activity",
                "sortitionrotate.activity", "welfare_center_activity"}) {
            UriActivityProvider.registerFilter(activityUri, null);
        }
        // Second phase after the constructor's preInit.
        DownloadTaskManager.getInstance().init();
        UserSessionCacheUtil.loadUserCache();
        registerShareHandler();
        registerDialogs();
        initShareComponent();
        // Taken from InterfaceBusManager rather than created, so it is the same AppDataManager
        // registered in registerServices.
        AppDataService appDataManager = InterfaceBusManager.callMethod(AppDataService.class);
        // Gets the Application before the background device-info reset is queued and before the
        // modules below initialize.
        appDataManager.init(application);
        scheduleDeviceInfoInit();
        ModuleInitializer3.initModules();
        VideoPlayerManager.getInstance().init();
        LoginReportManager.getInstance().subscribeLoginResult();
        StorageManager.getInstance().init();
        scheduleDownloadResume();
        registerPackageManagerCallbacks();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SERVICE_STATE");
        // Registers the shared static receiver on the Application through ActivityUtil;
        // shutdownApp unregisters it the same way.
        ActivityUtil.registerReceiverSafely(application, filter, serviceStateReceiver);
        // Every app's package events go to the installation module's receiver (not declared: Android
        // delivers them to registered receivers only).
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI in their data, so without this scheme none of
        // the three actions would match the filter.
        packageFilter.addDataScheme("package");
        // Drops a receiver left by an earlier initializeApp so package events are not handled by
        // two ApkChangeReceivers at once.
        if (packageChangeReceiver != null) {
            ActivityUtil.unregisterReceiverSafely(application, packageChangeReceiver);
        }
        packageChangeReceiver = new ApkChangeReceiver();
        ActivityUtil.registerReceiverSafely(application, packageFilter, packageChangeReceiver);
        new SystemEventMonitor(application).start();
        PersonalModuleImpl.init();
    }

    /**
     * Undoes only part of the setup: it makes no InterfaceBusManager calls, so everything
     * registerServices and the constructor put there stays registered.
     */
    public void shutdownApp() {
        // Releases the delegate provider that the constructor set.
        ButtonFactory.getDelegateProvider().release();
        releaseShareComponent();
        StorageManager.getInstance().release();
        ActivityUtil.unregisterReceiverSafely(application, serviceStateReceiver);
        if (packageChangeReceiver != null) {
            ActivityUtil.unregisterReceiverSafely(application, packageChangeReceiver);
            // Nulled so a later initializeApp or shutdownApp does not try to unregister the same
            // receiver again.
            packageChangeReceiver = null;
        }
        ServiceRegistry.getInstance().remove("WisedistApplication");
    }
}
