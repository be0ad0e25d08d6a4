/*
 * Runs a background service that starts downloads of quick-app packages from start intents and
 * relays their results to the matching app process over a binder. startApplet checks each intent,
 * records a DownloadInfo and a one-shot latch under the activity id, then hands the request to
 * PackageManager. App processes get HbsServiceBinderPool through onBind and register an
 * IShareDataListener under the same id. That registration releases the latch, so transfer calls
 * that wait for a listener can then deliver. The service also tracks connected client processes
 * through binder death links and keeps one of six numbered sandbox slots started in advance.
 */
package com.huawei.hbs2.framework;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.StreamDownloadInfo;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.StreamPkgInfo;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.LoadSubPackageBinder;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.SubPackageManager;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.SafeIntentUtils;
import com.huawei.hbs2.framework.helpers.Trace;
import com.huawei.hbs2.framework.prefetch.DownloadFetchUrlUtil;
import com.huawei.hbs2.framework.prefetch.PrefetchCache;
import com.huawei.hbs2.framework.prefetch.PrefetchManager;
import com.huawei.hbs2.module.updater.ISubpackageUpdater;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * HBS 服务端service
 *
 */
public class HbsWebAppService extends Service {
    /**
     * The same-package PackageManager, not Android's; it is created in onCreate and runs every
     * download that startApplet asks for.
     */
    private PackageManager packageManager = null;

    /**
     * Built in onCreate and set to null in onDestroy; Client.binderDied checks for null before it
     * posts a message.
     */
    private ServiceHandler serviceHandler = null;

    /**
     * Wraps serviceHandler and is handed out by getIBinder(1); it is null again after onDestroy,
     * so getIBinder(1) then returns null.
     */
    private Messenger serviceMessenger = null;

    /**
     * Static, so getBinderInstance reaches the pool without the service object; onCreate sets it
     * and onDestroy clears it through destroyInstance.
     */
    private static HbsServiceBinderPool serviceBinderPool;

    /**
     * Returned as a binder by getIBinder(2).
     */
    private ISubpackageUpdater subpackageUpdater = null;

    /**
     * The sandbox slot that was last started in advance, or -1 when none is pending; onClientExit
     * starts a new slot only while this is -1.
     */
    private int serviceDummyAppIndex = -1;

    public static final String MEMORY_FILE_NAME = "binderMemoryFile";

    /**
     * Connected client processes, at most one per pid; onActivityConnected adds them and
     * onClientExit removes them.
     */
    private List<Client> clients = new ArrayList<>();

    /**
     * One CountDownLatch of count 1 per activity id, made by startApplet; onRegisteredCallback
     * counts it down and removes it, and getDataListener waits on it.
     */
    private ConcurrentHashMap<String, CountDownLatch> mapForFetchClients = new ConcurrentHashMap<>();

    /**
     * Listener per id; registerCallback puts it, and the posted unregister task or the listener's
     * death recipient removes it.
     */
    private ConcurrentHashMap<String, IShareDataListener> callbacks = new ConcurrentHashMap<>();

    /**
     * A plain HashMap, so every access is synchronized on the map; it keeps each id's death
     * recipient so unregister can unlink it.
     */
    private HashMap<String, IShareListenerDeathRecipient> callbacksBinderDied = new HashMap<>();

    /**
     * Keyed by activity id; startApplet keeps the first entry for an id and never overwrites it,
     * and onUnregisterCallback removes it.
     */
    private final ConcurrentHashMap<String, DownloadInfo> mDownloadInfoMap = new ConcurrentHashMap<>();

    /**
     * The intent param key for the process name
     */
    private static final String PARAM_KEY_PROCESSNAME = "process_name";

    /**
     * The intent param key for the process of the rpk activity
     */
    private static final String INTENT_EXTRA_KEY_RPK_ACTIVITY_PROCESS = "rpk_activity_process";

    /**
     * exit action
     */
    private static final String FASTAPP_EXIT_ACTION = "fast_app_exit_broadcast_action";

    /**
     * Number of sandboxed app slots
     */
    private static final int NUM_OF_APPS = 6;

    private static void destroyInstance() {
        serviceBinderPool = null;
    }

    /**
     * Builds the six slot names ACTIVITY_NAME_BASE + 0..5 and returns the first index whose name
     * equals processName exactly; for example ACTIVITY_NAME_BASE + "3" gives 3, and any other name
     * gives -1.
     */
    private int getAppIndex(String processName) {
        LogUtil.warn("getAppIndex for " + processName);
        int appIndex = -1;
        // dispatcher for quick app
        WebAppInfo[] appInfoList = new WebAppInfo[NUM_OF_APPS];
        for (int index = 0; index < NUM_OF_APPS; ++index) {
            WebAppInfo appInfo = new WebAppInfo();
            appInfo.activityName = GlobalConfig.Name.ACTIVITY_NAME_BASE + index;
            appInfoList[index] = appInfo;
        }

        for (int appIndex1 = 0; appIndex1 < appInfoList.length; ++appIndex1) {
            if (appInfoList[appIndex1].activityName.equals(processName)) {
                appIndex = appIndex1;
                break;
            }
        }
        LogUtil.warn("appIndex is " + appIndex);
        return appIndex;
    }

    /**
     * Null before onCreate has run and after onDestroy.
     */
    public static HbsServiceBinderPool getBinderInstance() {
        return serviceBinderPool;
    }

    private int getDummyAppIndex() {
        return serviceDummyAppIndex;
    }

    /**
     * False when startApplet recorded nothing for this id.
     */
    private boolean isForPreload(String packageName) {
        DownloadInfo downloadInfo = mDownloadInfoMap.get(packageName);
        return downloadInfo != null ? downloadInfo.isForPreload() : false;
    }

    private boolean isH5Process(String processName) {
        return GlobalConfig.Name.APP_PROCESS_H5.equals(processName);
    }

    /**
     * Judge if the process is for launcher.
     *
     * @param processName process name
     * @return flag
     */
    private boolean isLauncherProcess(String processName) {
        // The H5 process is ruled out first, even if its name also starts with the launcher
        // prefix. A null processName would throw at startsWith.
        if (GlobalConfig.Name.APP_PROCESS_H5.equals(processName)) {
            return false;
        }
        return processName.startsWith(QuickAppConstants.APP_LAUNCHER);
    }

    /**
     * False when no DownloadInfo exists for the id.
     */
    private boolean isUpdateOpenRpk(String packageName) {
        DownloadInfo downloadInfo = mDownloadInfoMap.get(packageName);
        return downloadInfo != null ? downloadInfo.isNeedUpdateOpenRpk() : false;
    }

    /**
     * Picks the lowest slot whose name no registered client uses and starts a sandbox there. For
     * example, with clients in slots 0 and 1, slot 2 is picked. When all six slots are taken, no
     * sandbox starts and the pending index goes back to -1.
     */
    private void preloadDummyAppProcess() {
        LogUtil.warn("preloadDummyAppProcess...");
        int appIndex = -1;
        WebAppInfo[] appInfoList = new WebAppInfo[NUM_OF_APPS];
        for (int index = 0; index < NUM_OF_APPS; ++index) {
            WebAppInfo appInfo = new WebAppInfo();
            appInfo.activityName = GlobalConfig.Name.ACTIVITY_NAME_BASE + index;
            appInfoList[index] = appInfo;
        }

        for (int appIndex1 = 0; appIndex1 < appInfoList.length; ++appIndex1) {
            boolean isExisted = false;
            for (int clientIndex = 0; clientIndex < clients.size(); ++clientIndex) {
                if (appInfoList[appIndex1].activityName.equals(clients.get(clientIndex).getProcessName())) {
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                appIndex = appIndex1;
                break;
            }
        }
        LogUtil.warn("preloadDummyAppProcess appIndex is " + appIndex);
        if (appIndex != -1) {
            LogUtil.warn("preloadDummyAppProcess PreLoadReceiver " + appIndex);
            startDummyAppByIndex(appIndex);
        } else {
            resetDummyAppIndex();
        }
    }

    private void resetDummyAppIndex() {
        serviceDummyAppIndex = -1;
    }

    private void setDummyAppIndex(int index) {
        serviceDummyAppIndex = index;
    }

    public static void setServiceBinderPool(HbsServiceBinderPool serviceBinderPool) {
        HbsWebAppService.serviceBinderPool = serviceBinderPool;
    }

    /**
     * Below API 21 nothing happens, not even the index update. Otherwise it records the slot,
     * tells that slot's receiver not to kill its process, then starts the slot's sandbox service.
     * Both class names are the index appended to a fixed base, for example SandboxInstance2.
     */
    private void startDummyAppByIndex(int appIndex) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.warn("don't startDummyAppByIndex " + appIndex + " before api 21");
        } else {
            LogUtil.warn("startDummyAppByIndex " + appIndex);
            setDummyAppIndex(appIndex);

            String receiverName = "com.huawei.hbs2.framework.PreLoaderReceiver$PreLoaderReceiver" + appIndex;
            Intent broadcast = new Intent();
            broadcast.setClassName(getPackageName(), receiverName);
            broadcast.putExtra("killProcess", false);
            sendBroadcast(broadcast);

            String dummyAppName = "com.huawei.hbs.sandbox.HbsWebAppSandbox$SandboxInstance" + appIndex;
            Intent dummyAppIntent = new Intent();
            dummyAppIntent.setClassName(getPackageName(), dummyAppName);
            startService(dummyAppIntent);
        }
    }

    /**
     * Mirrors startDummyAppByIndex: it clears the pending index, broadcasts killProcess true to
     * the slot's receiver and stops the slot's sandbox service.
     */
    private void stopDummyAppByIndex(int appIndex) {
        LogUtil.warn("stopDummyAppByIndex " + appIndex);
        resetDummyAppIndex();
        String receiverName = "com.huawei.hbs2.framework.PreLoaderReceiver$PreLoaderReceiver" + appIndex;
        Intent broadcast = new Intent();
        broadcast.setClassName(getPackageName(), receiverName);
        broadcast.putExtra("killProcess", true);
        sendBroadcast(broadcast);

        String dummyAppName = "com.huawei.hbs.sandbox.HbsWebAppSandbox$SandboxInstance" + appIndex;
        Intent dummyAppIntent = new Intent();
        dummyAppIntent.setClassName(getPackageName(), dummyAppName);
        stopService(dummyAppIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same pool object, whatever the intent.
        return serviceBinderPool;
    }

    @Override
    public void onCreate() {
        Trace.beginSection("Service-onCreate");
        super.onCreate();
        LogUtil.warn("HbsWebAppService.onCreate()");
        packageManager = new PackageManager();
        // These callbacks run when ServiceHandler reports activity events; they keep the clients
        // list and the pending sandbox slot up to date.
        serviceHandler = new ServiceHandler(new ServiceHandler.ResultReceiver() {
            @Override
            public void onActivityConnected(Messenger messenger, int clientId, IBinder clientToken) {

                // Register death for client
                String processName = "";
                // clientId is matched against pids. A zero id, or a pid that is already
                // registered, leaves processName empty for the launcher check below.
                if (clientId != 0) {
                    // register the client
                    boolean isClientRegistered = false;
                    for (int i = 0; i < clients.size(); ++i) {
                        if (clients.get(i).getPid() == clientId) {
                            isClientRegistered = true;
                            break;
                        }
                    }
                    if (!isClientRegistered) {
                        // The name stays "none" when ActivityManager is unavailable or no running
                        // process has this pid.
                        processName = "none";
                        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        if (mActivityManager != null) {
                            for (ActivityManager.RunningAppProcessInfo info : mActivityManager
                                    .getRunningAppProcesses()) {
                                if (info.pid == clientId) {
                                    processName = info.processName;
                                    break;
                                }
                            }
                        }

                        LogUtil.warn("onActivityConnected(): register client pid: " + clientId
                                + " processName: " + processName);
                        Client client = new Client(clientId, clientToken, processName);
                        // linkToDeath runs before the add: a token whose process has already died
                        // throws RemoteException, so the client is never listed without a death
                        // link.
                        try {
                            // recipient and token will be linking in advance
                            clientToken.linkToDeath(client, 0);
                            clients.add(client);
                        } catch (RemoteException e) {
                            LogUtil.error("onActivityConnected linkToDeath error: " + e.getMessage());
                        }
                    }
                }

                // A launcher connection warms a free sandbox slot so a later app start can use it.
                if (isLauncherProcess(processName)) {
                    preloadDummyAppProcess();
                }
            }

            @Override
            public void onActivityDisconnected() {
                LogUtil.warn("onActivityDisconnected");
            }

            @Override
            public void onActivitySucceedLaunch() {
                LogUtil.warn("onActivitySucceedLaunch");
            }

            @Override
            public void onClientExit(Object client) {
                LogUtil.warn("onClientExit");
                // Only Client objects are handled, the type Client.binderDied puts in its message.
                // Client does not override equals, so contains and remove match the same instance.
                // A second exit notice for a removed client returns here.
                if (client instanceof Client) {
                    Client _client = (Client) client;
                    if (!clients.contains(_client)) {
                        return;
                    }

                    clients.remove(_client);
                    // An exiting H5 client stops the H5 sandbox. Any other client hands its own
                    // slot to a new sandbox, but only if no prepared slot is pending.
                    if (isH5Process(_client.getProcessName())) {
                        Intent dummyAppIntent = new Intent();
                        String dummyAppName =
                                "com.huawei.hbs.sandbox.HbsWebAppSandbox$SandboxInstanceH5";
                        dummyAppIntent.setClassName(getPackageName(), dummyAppName);
                        stopService(dummyAppIntent);
                    } else {
                        int appIndex = getAppIndex(_client.getProcessName());
                        LogUtil.warn("onClientExit(): client index: " + appIndex + " processName: "
                                + _client.getProcessName() + " dumpIndex = " + getDummyAppIndex());
                        if (getDummyAppIndex() == -1) {
                            startDummyAppByIndex(appIndex);
                        }
                    }
                }
            }
        });
        // The pool is published before the messenger exists; until the next line runs,
        // getIBinder(1) would return null.
        setServiceBinderPool(new HbsServiceBinderPool());
        serviceMessenger = new Messenger(serviceHandler);
        subpackageUpdater = new LoadSubPackageBinder();
        Trace.endSection();
    }

    /**
     * Start parameters for one activity id, recorded by startApplet and read back through
     * isForPreload and isUpdateOpenRpk when results are sent.
     */
    static class DownloadInfo {
        boolean isForPreload = false;
        boolean isNeedOpenRpk = false;
        String activityId;
        String packageName;

        DownloadInfo(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getPackageName() {
            return packageName;
        }

        public boolean isForPreload() {
            return isForPreload;
        }

        public boolean isNeedUpdateOpenRpk() {
            return isNeedOpenRpk;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setForPreload(boolean forPreload) {
            isForPreload = forPreload;
        }

        public void setNeedUpdateOpenRpk(boolean needOpenRpk) {
            isNeedOpenRpk = needOpenRpk;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        @NonNull
        public String toString() {
            // Locale.ENGLISH keeps the log text the same on every device locale.
            return String.format(Locale.ENGLISH,
                    "packageName = %s, activityId = %s, isPreload = %s, needUpdateOpenRpk = %s",
                    packageName, activityId, isForPreload, isNeedOpenRpk);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending downloads are cleaned up first; then queued handler messages are dropped.
        // Nulling the handler and messenger makes Client.binderDied and getIBinder(1) see null
        // afterwards.
        packageManager.cleanDownloadTasks();
        // remove task
        serviceHandler.removeCallbacksAndMessages(null);
        serviceHandler = null;
        serviceMessenger = null;
        PrefetchCache cache = PrefetchManager.getInstance().getPrefetchCache();
        // Clears the prefetch cache that startApplet may have filled, before the static pool is
        // dropped.
        cache.clean();
        destroyInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Trace.beginSection("onStartCommand");
        LogUtil.warn("onStartCommand enter");
        // SubPackageManager is set up even for a null intent, which the system passes when it
        // restarts a sticky service.
        SubPackageManager.getInstance().init(getApplicationContext());
        if (intent == null) {
            LogUtil.error("onStartCommand.intent is null");
            Trace.endSection();
            // A null intent is not sticky, so the service will not be restarted again with no
            // work.
            return Service.START_NOT_STICKY;
        }
        // These timestamps go into the profile map that the transfer methods send to the listener;
        // startHbsService is 0 when the caller did not set it.
        HbsFastAppProfile.getInstance().onStartCommand = System.currentTimeMillis();
        HbsFastAppProfile.getInstance().startHbsService =
                SafeIntentUtils.safeGetLongExtra(intent, "startHbsService", 0L);
        startApplet(intent);
        Trace.endSection();
        // For a real start, the default return of Service applies.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        LogUtil.warn("onTaskRemoved");
        if (intent == null) {
            LogUtil.error("HbsWebAppService:onTaskRemoved: the intent is null");
            return;
        }
        if (intent.getComponent() != null) {
            LogUtil.warn("HbsWebAppService:onTaskRemoved: " + intent.getComponent().getClassName());
        }
        // Names the app process whose task was removed; an H5 process returns early and skips
        // super.onTaskRemoved.
        String processName = SafeIntentUtils.safeGetStringExtra(intent, INTENT_EXTRA_KEY_RPK_ACTIVITY_PROCESS);
        if(isH5Process(processName)){
            LogUtil.warn("HbsWebAppService:onTaskRemoved:" + processName + ", not to sendBroadcast");
            return;
        }
        if (!TextUtils.isEmpty(processName)) {
            // Only numbered slot processes get the exit broadcast. Receivers must hold this
            // package's EXIT_PERMISSION, and the process name is carried in the process_name
            // extra.
            if(processName.startsWith(GlobalConfig.Name.ACTIVITY_NAME_BASE)){
                Intent exitIntent = new Intent(FASTAPP_EXIT_ACTION);
                exitIntent.putExtra(PARAM_KEY_PROCESSNAME, processName);
                LogUtil.warn("sendExitBroadcast:" + processName);
                sendBroadcast(exitIntent, getPackageName() + ".permissions.EXIT_PERMISSION");
            }
        }
        super.onTaskRemoved(intent);
    }

    /**
     * Checks the URL, picks the activity id, registers the latch and DownloadInfo, resolves a
     * fetch URL or prefetch, parses stream info, then starts the download; any failed check
     * returns before anything is recorded.
     */
    public void startApplet(Intent intent) {
        String packageUrl = SafeIntentUtils.safeGetStringExtra(intent, "packageUrl");
        if (TextUtils.isEmpty(packageUrl)) {
            LogUtil.error("startApplet, url is empty or null");
            return;
        }
        String scheme = Uri.parse(packageUrl).getScheme();
        if (scheme == null) {
            LogUtil.error("startApplet, url is invalid");
            return;
        }
        if (QAEnvironment.isApkLoader()) {
            if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")) {
                LogUtil.warn("startApplet, playground-loader environment");
                return;
            }
        } else {
            if (!scheme.equals("http") && !scheme.equals("https")) {
                LogUtil.warn("startApplet, playground-engine environment");
                return;
            }
        }
        String packageName = SafeIntentUtils.safeGetStringExtra(intent, "packageName");
        String activityId = SafeIntentUtils.safeGetStringExtra(intent, "activity_id");
        // The activity id falls back to the package name; if both are empty the start is dropped.
        // This id keys the latch, the DownloadInfo and, later, the listener.
        if (TextUtils.isEmpty(activityId)) {
            activityId = packageName;
        }
        if (TextUtils.isEmpty(activityId)) {
            LogUtil.error("onStartCommand.params is wrong");
            return;
        }

        // A repeated start for an id whose listener has not registered yet reuses the existing
        // latch, so one registration releases every waiter.
        if (mapForFetchClients.get(activityId) != null) {
            LogUtil.warn("onStartCommand, this app is already waiting for activity connect");
        } else {
            CountDownLatch fetchCountDown = new CountDownLatch(1);
            mapForFetchClients.put(activityId, fetchCountDown);
        }

        DownloadInfo downloadInfo = new DownloadInfo(activityId);
        downloadInfo.setPackageName(packageName);
        boolean isForPreload = SafeIntentUtils.safeGetBooleanExtra(intent, "isForPreload", false);
        boolean needUpdateOpenRpk = SafeIntentUtils.safeGetBooleanExtra(intent, "need_update_open_rpk", false);
        downloadInfo.setForPreload(isForPreload);
        downloadInfo.setNeedUpdateOpenRpk(needUpdateOpenRpk);
        // The first DownloadInfo for an id is kept, but startPackage below still gets this
        // intent's needUpdateOpenRpk.
        if (!mDownloadInfoMap.containsKey(activityId)) {
            mDownloadInfoMap.put(activityId, downloadInfo);
        } else {
            LogUtil.warn("mDownloadInfo contains key:" + activityId);
        }
        LogUtil.warn("onStartCommand downloadInfo: " + downloadInfo);

        String hash = SafeIntentUtils.safeGetStringExtra(intent, "rpk_load_hash");
        String rpkLoadCachePath = SafeIntentUtils.safeGetStringExtra(intent, "app_load_cache_path");
        String signature = SafeIntentUtils.safeGetStringExtra(intent, "app_certificate_hash");
        String packageStartSnapshotJsonFile = SafeIntentUtils.safeGetStringExtra(intent, "packageSnapshotFile");
        // Hash checking is on unless the caller turns it off.
        boolean needCheckHash = SafeIntentUtils.safeGetBooleanExtra(intent, "need_check_hash", true);
        String fastAppSign = intent.getComponent().getPackageName();
        String fetchUrl = null;
        // With a snapshot file, prefetch starts and fetchUrl stays null. Otherwise the fetch URL
        // util is asked first, then the prefetch cache. Without a package name, fetchUrl is null.
        if (!TextUtils.isEmpty(packageName)) {
            // for pre fetch
            if (!TextUtils.isEmpty(packageStartSnapshotJsonFile)) {
                LogUtil.warn("onStartCommand with prefetch client: " + packageName);
                PrefetchManager.getInstance().onStart(packageName, packageStartSnapshotJsonFile);
            } else if (DownloadFetchUrlUtil.getInstance(this.getApplicationContext()) != null) {
                // for fetch
                DownloadFetchUrlUtil fetchUrlInstance = DownloadFetchUrlUtil
                        .getInstance(this.getApplicationContext());
                fetchUrl = fetchUrlInstance.getFetchUrl(packageName);
                if (TextUtils.isEmpty(fetchUrl)) {
                    LogUtil.debug("fetchUrl instance is null, try PrefetchUrl");
                    PrefetchCache prefetchCache = PrefetchManager.getInstance().getPrefetchCache();
                    prefetchCache.initPrefetch(this.getApplicationContext());
                    fetchUrl = prefetchCache.getPrefetchUrl(packageName);
                }
            } else {
                LogUtil.debug("startApplet other");
            }
        }

        String streamInfoStr = SafeIntentUtils.safeGetStringExtra(intent, "stream_info");
        String startPage = SafeIntentUtils.safeGetStringExtra(intent, "start_page");
        StreamPkgInfo streamPkgInfo = null;
        // Invalid stream JSON is logged and leaves streamPkgInfo null; the download still starts
        // with only the start page.
        if (!TextUtils.isEmpty(streamInfoStr)) {
            try {
                streamPkgInfo = JSON.parseObject(streamInfoStr, StreamPkgInfo.class);
            } catch (Exception e) {
                LogUtil.error("failed to parse stream info");
            }
        }
        StreamDownloadInfo streamDownloadInfo = new StreamDownloadInfo(startPage, streamPkgInfo);
        // The download is skipped, with only a log, when no PackageManager exists.
        if (packageManager == null) {
            LogUtil.error("HbsWebService.startPackage: PackageManager is null");
        } else {
            packageManager.startPackage(getApplicationContext(), packageUrl, fetchUrl,
                    packageName, activityId, hash, needCheckHash, rpkLoadCachePath, signature, fastAppSign,
                    needUpdateOpenRpk, streamDownloadInfo);
        }
    }

    /**
     * Binder implements for cross process invocation
     */
    public final class HbsServiceBinderPool extends IHbsServiceBinderPool.Stub {
        /**
         * Image sources that arrive before the id's listener registers, flushed by
         * onRegisteredCallback. Checking and adding happen under the lock on this map.
         */
        private ConcurrentHashMap<String, List<String>> fetchingImgs =
                new ConcurrentHashMap<String, List<String>>();
        /**
         * Start URLs that arrive before the id's listener registers, flushed in arrival order by
         * onRegisteredCallback under the lock on this map.
         */
        private ConcurrentHashMap<String, List<String>> fetchingUrls =
                new ConcurrentHashMap<String, List<String>>();
        @Override
        public IBinder getIBinder(int type) throws RemoteException {
            // Type 1 gives the messenger binder and type 2 the sub-package updater; any other
            // type, or a missing object, gives null.
            IBinder binder = null;
            if (type == 1) {
                // messenger binder
                if (serviceMessenger != null) {
                    binder = serviceMessenger.getBinder();
                }
            }

            if (type == 2) {
               // subpackageUpdater binder
               if (subpackageUpdater != null) {
                 binder = subpackageUpdater.asBinder();
               }
            }
            return binder;
        }

        /**
         * Makes the id's list when first needed and appends every source; callers hold the
         * fetchingImgs lock.
         */
        private void addToFetchingImageSrc(List<String> imgSrc, String activityId) {
            List<String> imgs = fetchingImgs.get(activityId);
            if (imgs == null) {
                imgs = new ArrayList<String>();
                fetchingImgs.put(activityId, imgs);
            }
            imgs.addAll(imgSrc);
        }

        /**
         * Makes the id's list when first needed; callers hold the fetchingUrls lock.
         */
        private void addToFetchingUrls(String url, String activityId) {
            List<String> urls = fetchingUrls.get(activityId);
            if (urls == null) {
                urls = new ArrayList<String>();
                fetchingUrls.put(activityId, urls);
            }
            urls.add(url);
        }

        /**
         * Returns the registered listener. When needWirte is set and none is registered, it blocks
         * with no timeout on the id's latch and then reads again. With no latch, because the id
         * was never started or has already registered, it returns null at once. An interrupt also
         * ends the wait.
         */
        private IShareDataListener getDataListener(String packageName, boolean needWirte) {
            IShareDataListener dataListener = callbacks.get(packageName);
            LogUtil.info("transferPackage getDataListener callbacks.get(id):" + packageName + " wait "
                + needWirte);
            if (needWirte && dataListener == null) {
                LogUtil.info("dataListener == null");
                try{
                    CountDownLatch fetchCountDown = mapForFetchClients.get(packageName);
                    if (fetchCountDown != null) {
                        fetchCountDown.await();
                        dataListener = callbacks.get(packageName);
                        LogUtil.info("callbacks.get(id): " + packageName);
                    }
                } catch (InterruptedException e) {
                    LogUtil.error("transferPackage wait error:" + e.getMessage());
                }
            }
            return dataListener;
        }

        private void onRegisteredCallback(String packageName, IShareDataListener callback) throws RemoteException {
            IShareListenerDeathRecipient deathRecipients = new IShareListenerDeathRecipient(packageName);
            try {
                // If linking fails, the finally block still releases the latch so waiting transfer
                // threads wake. The RemoteException then propagates, and the queued URLs and
                // images are not flushed.
                callback.asBinder().linkToDeath(deathRecipients, 0);
                synchronized (callbacksBinderDied) {
                    callbacksBinderDied.put(packageName, deathRecipients);
                }
            } finally {
                // registerCallback stores the listener before calling here, so threads woken by
                // this countDown find it in callbacks.
                CountDownLatch fetchCountDown = mapForFetchClients.remove(packageName);
                if (fetchCountDown != null) {
                    fetchCountDown.countDown();
                }
            }
            // This lock is the one transferStart holds while it checks and queues. A start that
            // races with registration is either queued before this flush or sees the listener
            // already stored, so none is lost.
            synchronized (fetchingUrls) {
                List<String> pendingUrls = fetchingUrls.get(packageName);
                if (pendingUrls != null) {
                    for (String url : pendingUrls) {
                        try {
                            LogUtil.debug("transfer pending start for id " + packageName);
                            callback.onTransferStart(url);
                        } catch (RemoteException e) {
                            LogUtil.error("transferStart error when transfer error:" + e.getMessage());
                        }
                    }
                    fetchingUrls.remove(packageName);
                }
            }

            synchronized (fetchingImgs) {
                List<String> imgs = fetchingImgs.get(packageName);
                if (imgs != null) {
                    // All queued images go in one call; if it throws, the exception reaches
                    // registerCallback's caller and the list stays queued.
                    callback.onTransferImageSrc(imgs);
                    fetchingImgs.remove(packageName);
                }
            }
        }

        /**
         * Runs on the main looper. It drops the latch, unlinks the death recipient, and removes
         * the id's DownloadInfo, recipient entry and queued URLs and images.
         */
        private void onUnregisterCallback(String packageName) {
            mapForFetchClients.remove(packageName);
            IShareListenerDeathRecipient deathRecipient;
            synchronized (callbacksBinderDied) {
                deathRecipient = callbacksBinderDied.get(packageName);
            }
            IShareDataListener callback = callbacks.get(packageName);
            if (callback != null && callback.asBinder() != null) {
                try {
                    callback.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (Exception e) {
                    LogUtil.error("CallbackAIDLService unregisterCallback unlinkToDeath exception");
                }
            }
            mDownloadInfoMap.remove(packageName);
            synchronized (callbacksBinderDied) {
                callbacksBinderDied.remove(packageName);
            }
            fetchingUrls.remove(packageName);
            fetchingImgs.remove(packageName);
        }

        @Override
        public void registerCallback(String packageName, IShareDataListener callback) throws RemoteException {
            LogUtil.warn("CallbackAIDLService registerCallback  packageName:" + packageName);
            // A null id or listener is ignored. A second registration for the same id replaces the
            // listener and its recipient entry.
            if (null != packageName && null != callback) {
                callbacks.put(packageName, callback);
                onRegisteredCallback(packageName, callback);
            } else {
                LogUtil.warn("CallbackAIDLService registerCallback  cb == null");
            }
        }

        @Override
        public void unregisterCallback(final String packageName) {
            LogUtil.warn("CallbackAIDLService unregisterCallback id:" + packageName);
            if (packageName == null) {
                return;
            }
            // The cleanup is posted to the main thread. callbacks is emptied after
            // onUnregisterCallback, so the unlink step can still find the listener's binder.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onUnregisterCallback(packageName);
                    LogUtil.warn("CallbackAIDLService unregisterCallback callbacks.remove id:" + packageName);
                    callbacks.remove(packageName);
                }
            });
        }

        @Override
        public void transferPackage(String packageName, int percentage, String path) {
            LogUtil.warn("CallbackAIDLService transferPackage id:" + packageName
                + "errorCode:" + percentage);
            // May block until the id's listener registers. The profile timestamps, the preload
            // flag and the update flag for this id go with the result.
            IShareDataListener dataListener = getDataListener(packageName, true);
            if (dataListener != null) {
                try {
                    Map map = new HashMap<String, Long>();
                    map.put("startHbsService", HbsFastAppProfile.getInstance().startHbsService);
                    map.put("onStartCommand", HbsFastAppProfile.getInstance().onStartCommand);
                    map.put("selfPackageStartDownload",
                            HbsFastAppProfile.getInstance().selfPackageStartDownload);
                    map.put("selfPackageDownloadResponse",
                            HbsFastAppProfile.getInstance().selfPackageDownloadResponse);
                    map.put("selfPackageEndDownload", HbsFastAppProfile.getInstance().selfPackageEndDownload);
                    map.put("selfPackageSize", HbsFastAppProfile.getInstance().selfPackageSize);
                    map.put("prefetchStart", HbsFastAppProfile.getInstance().prefetchStart);
                    map.put("prefetchResponse", HbsFastAppProfile.getInstance().prefetchResponse);
                    map.put("prefetchEnd", HbsFastAppProfile.getInstance().prefetchEnd);
                    boolean isPreload = isForPreload(packageName);
                    dataListener.onTransferPackage(percentage, path, map, isUpdateOpenRpk(packageName), isPreload);
                } catch (RemoteException e){
                    LogUtil.error("transferPackage transfer error:" + e.getMessage());
                }
            } else {
                LogUtil.error("transferPackage transfer error: dataListener is null");
                // With no listener, a "10005" error is reported through the BI adapter when one is
                // set.
                IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
                if (adapter != null) {
                    adapter.reportError(getApplicationContext(), packageName, "transferPackage transfer error: dataListener is null", "10005");
                }
            }
        }

        @Override
        public void transferShareFd(String url, String packageName, ParcelFileDescriptor parcelFileDescriptor, int percentage) {
            // Passes the caller's descriptor on unchanged after waiting for a listener, and never
            // closes it here.
            IShareDataListener dataListener = getDataListener(packageName, true);
            if (dataListener != null) {
                try {
                    dataListener.onTransferData(url, parcelFileDescriptor, percentage);
                } catch (RemoteException e){
                    LogUtil.error("transferShareFd transfer error:" + e.getMessage());
                }
            } else {
                LogUtil.error("transferShareFd transfer error: dataListener is null");
            }
        }

        public void transferData(String url, String packageName, byte[] data, int percentage)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException,IOException{
            // write data to shared memory
            if (null != data && 0 != percentage) {
                MemoryFile memoryFile = new MemoryFile(MEMORY_FILE_NAME, percentage);
                ParcelFileDescriptor parcelFileDescriptor;
                try {
                    memoryFile.writeBytes(data, 0, 0, percentage);
                    // The descriptor comes from MemoryFile's non-public getFileDescriptor through
                    // reflection and is then duplicated. If data is shorter than percentage,
                    // writeBytes throws IndexOutOfBoundsException. Any failure closes the memory
                    // file, and precise rethrow lets it leave as one of the declared exceptions.
                    Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
                    FileDescriptor fileDescriptor = (FileDescriptor) method.invoke(memoryFile);

                    parcelFileDescriptor = ParcelFileDescriptor.dup(fileDescriptor);
                } catch (Exception e) {
                    memoryFile.close();
                    throw e;
                }
                // The wait for a listener comes only after the memory is ready. Both the memory
                // file and the duplicate are closed after delivery, whether or not a listener was
                // found.
                IShareDataListener dataListener = getDataListener(packageName, true);
                if (dataListener != null) {
                    try {
                        dataListener.onTransferData(url, parcelFileDescriptor, percentage);
                    } catch (RemoteException e){
                        LogUtil.error("transferData error when transfer error:" + e.getMessage());
                    }
                } else {
                    LogUtil.error("transferData error when transfer error: dataListener is null");
                }
                memoryFile.close();
                parcelFileDescriptor.close();
            } else {
                LogUtil.warn("transferData empty");
            }
        }

        public void transferDataAsString(String packageName, String url, String data) {
            // The listener is looked up by the url argument. packageName is only passed on to
            // onTransferDataAsString, and null or empty data is rejected first.
            LogUtil.warn("transferDataAsString packageName:" + url + " data size: " + (data == null ? 0 : data.length()));
            if (TextUtils.isEmpty(data)) {
                LogUtil.error("transferData size is error!");
                return;
            }
            IShareDataListener dataListener = getDataListener(url, true);
            if (dataListener != null) {
                try {
                    dataListener.onTransferDataAsString(packageName, data);
                } catch (RemoteException e) {
                    LogUtil.error("transferData error when transfer error:" + e.getMessage());
                }
            } else {
                LogUtil.error("transferData error when transfer error: dataListener is null");
            }
        }

        public void transferStart(String star, String url) {
            // Never waits: the url argument names the id. When no listener is registered, star is
            // queued under the fetchingUrls lock for onRegisteredCallback to replay.
            synchronized (fetchingUrls) {
                IShareDataListener dataListener = getDataListener(url, false);
                if (dataListener != null) {
                    try {
                        LogUtil.warn("transfer start for id " + url);
                        dataListener.onTransferStart(star);
                    } catch (RemoteException e) {
                        LogUtil.error("transferStart error when transfer error:" + e.getMessage());
                    }
                } else {
                    addToFetchingUrls(star, url);
                }
            }
        }

        @Override
        public void transferImageSrc(List<String> uris, String url) {
            Trace.beginSection("transferImageSrc");
            // Like transferStart, it never waits. Without a listener, the whole list is appended
            // to the id's queue under the fetchingImgs lock.
            synchronized (fetchingImgs) {
                IShareDataListener dataListener = getDataListener(url, false);
                if (dataListener != null) {
                    try {
                        dataListener.onTransferImageSrc(uris);
                    } catch (RemoteException e) {
                        LogUtil.error("onTransferImageSrc error:" + e.getMessage());
                    }
                } else {
                    addToFetchingImageSrc(uris, url);
                }
            }
            Trace.endSection();
        }

        @Override
        public void transferOther(String action, String url, String data, String filePath, Map data1, boolean flag) {
            // url is the id and may block until a listener registers; data1 and flag are passed on
            // unchanged.
            IShareDataListener dataListener = getDataListener(url, true);
            if (dataListener != null) {
                try {
                    dataListener.onTransferOther(action, data, filePath, data1, flag);
                } catch (RemoteException e) {
                    LogUtil.error("transferOther transfer error:" + e.getMessage());
                }
            } else {
                LogUtil.error("transferOther transfer error: dataListener is null");
            }
        }

        @Override
        public void transferStreamPackage(String queueKey, int errorCode, String path,
                                          int mode, String md5, String bundleName) throws RemoteException {
            LogUtil.warn("CallbackAIDLService transferPackage id:" + queueKey);
            // Works like transferPackage, but queueKey is the id for the latch, the listener and
            // the DownloadInfo flags, and the stream fields are passed to the listener.
            IShareDataListener dataListener = getDataListener(queueKey, true);
            if (dataListener != null) {
                try {
                    Map map = new HashMap<String, Long>();
                    map.put("startHbsService", HbsFastAppProfile.getInstance().startHbsService);
                    map.put("onStartCommand", HbsFastAppProfile.getInstance().onStartCommand);
                    map.put("selfPackageStartDownload",
                            HbsFastAppProfile.getInstance().selfPackageStartDownload);
                    map.put("selfPackageDownloadResponse",
                            HbsFastAppProfile.getInstance().selfPackageDownloadResponse);
                    map.put("selfPackageEndDownload", HbsFastAppProfile.getInstance().selfPackageEndDownload);
                    map.put("selfPackageSize", HbsFastAppProfile.getInstance().selfPackageSize);
                    map.put("prefetchStart", HbsFastAppProfile.getInstance().prefetchStart);
                    map.put("prefetchResponse", HbsFastAppProfile.getInstance().prefetchResponse);
                    map.put("prefetchEnd", HbsFastAppProfile.getInstance().prefetchEnd);
                    boolean isPreload = isForPreload(queueKey);
                    dataListener.onTransferStreamPackage(errorCode, path, mode, md5, bundleName, map,
                            isUpdateOpenRpk(queueKey), isPreload);
                } catch (RemoteException e){
                    LogUtil.error("transferStreamPackage transfer error:" + e.getMessage());
                }
            } else {
                LogUtil.error("transferStreamPackage transfer error: dataListener is null");
                IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
                if (adapter != null) {
                    adapter.reportError(getApplicationContext(), queueKey, "transferPackage transfer error: dataListener is null", "10005");
                }
            }
        }

        @Override
        public void transferStreamPackageWithCertificates(String queueKey, int errorCode, String path,
                                          int mode, List<String> certificates, String bundleName) throws RemoteException {
            LogUtil.warn("CallbackAIDLService transferStreamPackageWithCertificates id:" + queueKey);
            // Same flow as transferStreamPackage, with the certificate list passed to the listener
            // in place of md5.
            IShareDataListener dataListener = getDataListener(queueKey, true);
            if (dataListener != null) {
                try {
                    Map map = new HashMap<String, Long>();
                    map.put("startHbsService", HbsFastAppProfile.getInstance().startHbsService);
                    map.put("onStartCommand", HbsFastAppProfile.getInstance().onStartCommand);
                    map.put("selfPackageStartDownload",
                            HbsFastAppProfile.getInstance().selfPackageStartDownload);
                    map.put("selfPackageDownloadResponse",
                            HbsFastAppProfile.getInstance().selfPackageDownloadResponse);
                    map.put("selfPackageEndDownload", HbsFastAppProfile.getInstance().selfPackageEndDownload);
                    map.put("selfPackageSize", HbsFastAppProfile.getInstance().selfPackageSize);
                    map.put("prefetchStart", HbsFastAppProfile.getInstance().prefetchStart);
                    map.put("prefetchResponse", HbsFastAppProfile.getInstance().prefetchResponse);
                    map.put("prefetchEnd", HbsFastAppProfile.getInstance().prefetchEnd);
                    boolean isPreload = isForPreload(queueKey);
                    dataListener.onTransferStreamPackageWithCertificates(errorCode, path, mode, certificates,
                            bundleName, map, isUpdateOpenRpk(queueKey), isPreload);
                } catch (RemoteException e){
                    LogUtil.error("transferStreamPackageWithCertificates transfer error:" + e.getMessage());
                }
            } else {
                LogUtil.error("transferStreamPackageWithCertificates transfer error: dataListener is null");
                IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();
                if (adapter != null) {
                    adapter.reportError(getApplicationContext(), queueKey, "transferPackage transfer error: dataListener is null", "10005");
                }
            }
        }
    }

    /**
     * Linked to a listener's binder during registration. When that process dies, only the
     * callbacks entry is removed, so later lookups stop returning the dead listener.
     */
    private class IShareListenerDeathRecipient implements IBinder.DeathRecipient {
        String packageName = null;

        IShareListenerDeathRecipient(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void binderDied() {
            LogUtil.warn("client has died, callbacks.remove :" + packageName);
            callbacks.remove(packageName);
        }
    }


    /**
     * Death recipient for a connected process's token. It keeps the pid used to spot duplicate
     * connections and the process name that decides which sandbox slot to refill.
     */
    private final class Client implements IBinder.DeathRecipient {
        private final int pid;
        private final IBinder token;
        private final String processName;

        @Override
        public void binderDied() {
            LogUtil.warn("HbsWebAppService client died: " + pid);
            // 2056: client exit message handled by ServiceHandler
            ServiceHandler handler = serviceHandler;
            if (handler == null) {
                return;
            }
            // The Client itself is the message object, the type onClientExit accepts.
            Message message = Message.obtain(handler, 2056, this);
            message.sendToTarget();
        }

        private int getPid() {
            return pid;
        }

        public IBinder getBinder() {
            return token;
        }

        public String getProcessName() {
            return processName;
        }

        private Client(int clientId, IBinder clientToken, String clientProcessName) {
            pid = clientId;
            token = clientToken;
            processName = clientProcessName;
        }
    }


    /**
     * Holds only a slot name; getAppIndex and preloadDummyAppProcess build six of these to list
     * the slot process names.
     */
    private static class WebAppInfo {
        private String activityName;
    }
}
