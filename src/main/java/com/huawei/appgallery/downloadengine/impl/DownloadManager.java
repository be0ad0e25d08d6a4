/*
 * Keeps one shared list of download sessions and moves each session between status codes: 0 when
 * enqueued or resumed, 6 when paused or restored, 3 when cancelled and -1 after reserving.
 * Listeners are told of each change through Utils.sendMessage. init must run first: it stores the
 * context, registers a local broadcast receiver, reloads saved sessions, restores connection
 * parameters from the "DownloadParam" preferences and installs the OkHttp client. Server policy
 * and setDownloadParams change those parameters in memory, then write them back on a background
 * dispatch. taskLock guards the session list, LOCK guards the preferences file, and each session's
 * own monitor guards its state changes.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.DownloadParams;
import com.huawei.appgallery.downloadengine.api.ICdnDownloadReporter;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class DownloadManager {
    /**
     * Volatile, but getInstance still takes the lock on every call, so the field is only ever read
     * or written under that lock.
     */
    private static volatile DownloadManager instance = null;
    /**
     * Used only to guard the lazy creation of the singleton instance.
     */
    private static final Object lock = new byte[0];
    /**
     * One receiver shared by every instance; registerDownloadController attaches it to the local
     * broadcast manager.
     */
    private static DownloadController downloadController = new DownloadController();

    /**
     * Serializes reads and writes of the "DownloadParam" preferences in restoreDownloadParams,
     * saveParams and setPolicyParams, so a restore cannot interleave with a save.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = "DownloadManager";
    /**
     * Guards taskList in addTask, removeTask, getTask, getAllTask and reserveTask.
     */
    private final Object taskLock = new byte[0];
    /**
     * addTask never checks for an existing sessionId, so the same id can appear twice; getTask
     * then returns the first match.
     */
    private List<SessionDownloadTask> taskList = new ArrayList();
    // 是否强制使用https
    private boolean forceUseHttps = false;
    private boolean needCdnReport = true;
    private DownloadParams downloadParams = new DownloadParams();

    /**
     * Only stored and returned here; initDownloadParams is the only writer.
     */
    private boolean isInitDownloadParams = false;

    /**
     * Holds only 0 or 1, because setSupportDynamicDownload maps every nonzero value to 1.
     */
    private int supportDynamicDownload = 1;

    /**
     * Null until init; saveParams checks for null, but the other methods that use it do not, so
     * init must run before them.
     */
    private Context context = null;
    /**
     * Given to any session that has no callback of its own; stays null until setDiskPolicy is
     * called.
     */
    private DiskSpaceProvider diskPolicy;
    /**
     * Single-thread executors run their jobs one at a time in submission order, while the cached
     * pool starts new threads as needed; this class only hands them out through getters.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ExecutorService instantExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService threadTaskExecutor = Executors.newCachedThreadPool();
    private Handler handler;

    private DownloadManager() {
    }

    /**
     * 保存下载器相关参数
     */
    private void doSaveParams() {

        // Writes the preferences off the caller's thread; saveParams reads downloadParams when it
        // runs, not when it was queued.
        Utils.dispatchGlobalConcurrent(new Runnable() {
            @Override
            public void run() {
                saveParams(context);
            }
        });
    }

    public static DownloadManager getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new DownloadManager();
            }
            return instance;
        }
    }

    /**
     * 根据taskSession 返回
     * package、sessionID、dlType
     * @param session 任务session
     * @return 任务具体信息
     */
    private String getTaskInfo(SessionDownloadTask session) {
        // Builds a log suffix, for example " package=com.a, sessionId=42, dlType=0".
        return new StringBuffer().append(" package=").append(session.getPackageName()).append(", sessionId=")
                .append(session.getSessionId()).append(", dlType=").append(session.getDlType()).toString();
    }

    private void initDownload() {
        DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager initDownload");
        // Each saved session is either put back in the in-memory list or deleted from the store.
        List<SessionDownloadTask> list = SessionDownloadDAO.getInstance().getAllTask();

        for (SessionDownloadTask session : list) {
            // Sessions whose app the user has disabled are deleted from the store instead of being
            // restored.
            if (!isStoppedByUser(context, session.getPackageName())) {
                DownloadManager mgr = DownloadManager.getInstance();
                mgr.addTask(session);

                // 调整下载正在暂停等待的状态
                if ((6 != session.getStatus()) && (-1 != session.getStatus())) {
                    session.setStatus(6);
                    Utils.sendMessage(session);
                }
            } else {
                SessionDownloadDAO.getInstance().deleteTask(session);
            }
        }
    }

    /**
     * Returns true only for COMPONENT_ENABLED_STATE_DISABLED_USER; a null input, a missing
     * PackageManager or an unknown package (IllegalArgumentException) all give false, so the
     * session is kept.
     */
    private boolean isStoppedByUser(Context context, String packageName) {
        if ((context == null) || (packageName == null)) {
            return false;
        }

        PackageManager packageManager;

        try {
            packageManager = context.getPackageManager();

            if (packageManager == null) {
                DownloadEngineLog.LOG.i("HiAppDownload", "failed to get PackageManager");
                return false;
            }

            return PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER == packageManager
                    .getApplicationEnabledSetting(packageName);
        } catch (IllegalArgumentException e) {
            ignore();
            return false;
        }
    }

    private void prepareForDownload(SessionDownloadTask session) {
        // Done under the session's monitor so that pause, cancel and resume, which take the same
        // monitor, never see a half-reset session.
        synchronized (session) {
            session.setScheduled(false);
            session.setInterrupt(false, 0);
            session.setStatus(0);
            Utils.sendMessage(session);
        }
    }

    // 注册下载控制器
    private void registerDownloadController() {
        // DownloadController handles these four actions once they are broadcast locally.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ENQUEUE_TASK");
        intentFilter.addAction("ACTION_ENQUEUE_TASK_SAVE_FINISHED");
        intentFilter.addAction("ACTION_RESUME_TASK");
        intentFilter.addAction("ACTION_RESERVE_TASK");
        LocalBroadcastManager.getInstance(context).registerReceiver(downloadController, intentFilter);
    }

    /**
     * 删除冗余配置
     */
    private void removeRedundantConfigInfo() {
        // Removes two keys that restoreDownloadParams no longer reads; apply writes them
        // asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("DownloadParam", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("backupDomainInfo").remove("cdnBackupDomain")
                .apply();
    }

    /**
     * 从SharedPreferences 获取下载器相关信息，更新DownloadParams 和 supportDynamicDownload
     */
    private static void restoreDownloadParams() {
        // Updates the existing DownloadParams object in place; a missing key gives null for
        // strings, false for the direct-IP flag and 1 for supportDynamic.
        synchronized (LOCK) {
            DownloadParams downloadParams = DownloadManager.getInstance().getDownloadParams();
            SharedPreferences sharedPreferences = DownloadManager.getInstance().getContext()
                    .getSharedPreferences("DownloadParam", Context.MODE_PRIVATE);

            downloadParams.setHttpDispatchBackupIp(sharedPreferences.getString("httpDispatchBackupIp",
                    null));

            downloadParams.setHttpsDispatchBackupIp(sharedPreferences.getString("httpsDispatchBackupIp",
                    null));

            downloadParams.setDirectIp(sharedPreferences.getString("directIp", null));

            downloadParams.setDirectHost(sharedPreferences.getString("directHost", null));

            downloadParams.setSupportDirectIpMode(sharedPreferences.getBoolean("isSupportDirectIpMode",
                    false));

            // The setter turns any stored nonzero value into 1.
            DownloadManager.getInstance().setSupportDynamicDownload(sharedPreferences.getInt("supportDynamic", 1));
        }
    }

    /**
     * 把下载器一些信息保存到SharedPreferences：备用调度IP、DIRECTIP、DIRECTHOST、IS_SUPPORT_DIRECTIP_MODE
     *
     * @param context 保存用
     */
    private void saveParams(Context context) {
        // Before init the context is null, so nothing is saved and only an error is logged.
        if (null == context) {
            DownloadEngineLog.LOG.e("HiAppDownload", "DownloadManager saveParams, context is null");
            return;
        }

        synchronized (LOCK) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DownloadParam", Context.MODE_PRIVATE);
            // Writes the same five fields that restoreDownloadParams reads; supportDynamic is
            // saved separately by setPolicyParams.
            sharedPreferences
                    .edit()
                    .putString("httpDispatchBackupIp",
                            DownloadManager.getInstance().getDownloadParams().getHttpDispatchBackupIp())
                    .putString("httpsDispatchBackupIp",
                            DownloadManager.getInstance().getDownloadParams().getHttpsDispatchBackupIp())
                    .putString("directIp",
                            DownloadManager.getInstance().getDownloadParams().getDirectIp())
                    .putString("directHost",
                            DownloadManager.getInstance().getDownloadParams().getDirectHost())
                    .putBoolean("isSupportDirectIpMode",
                            DownloadManager.getInstance().getDownloadParams().isSupportDirectIpMode()).apply();
        }
    }

    /**
     * A missing or empty key leaves the current value unchanged. Direct-IP mode is turned on only
     * when this same map holds both directIP and directHost, and it is never turned off here.
     * Example: {directIP:"a", directHost:""} updates the IP only and leaves the mode as it was.
     */
    private void setPolicyParams2DownloadParams(Map<String, String> map) {
        String tmpDirectIp = map.get("directIP");

        if (!TextUtils.isEmpty(tmpDirectIp)) {
            DownloadEngineLog.LOG.i("HiAppDownload", "directIP from server is " + tmpDirectIp);
            downloadParams.setDirectIp(tmpDirectIp);
        }

        String tmpDirectHost = map.get("directHost");

        if (!TextUtils.isEmpty(tmpDirectHost)) {
            DownloadEngineLog.LOG.i("HiAppDownload", "directHost from server is " + tmpDirectHost);
            downloadParams.setDirectHost(tmpDirectHost);
        }

        if (!TextUtils.isEmpty(tmpDirectIp) && (!TextUtils.isEmpty(tmpDirectHost))) {
            downloadParams.setSupportDirectIpMode(true);
        }

        String httpDispatchBackupIp = map.get("httpDispatchBackupIp");

        if (!TextUtils.isEmpty(httpDispatchBackupIp)) {
            DownloadEngineLog.LOG.i("HiAppDownload", "httpDispatchBackupIp from server is " + httpDispatchBackupIp);
            downloadParams.setHttpDispatchBackupIp(httpDispatchBackupIp);
        }

        String httpsDispatchBackupIp = map.get("httpsDispatchBackupIp");

        if (!TextUtils.isEmpty(httpsDispatchBackupIp)) {
            DownloadEngineLog.LOG.i("HiAppDownload", "httpsDispatchBackupIp from server is " + httpsDispatchBackupIp);
            downloadParams.setHttpsDispatchBackupIp(httpsDispatchBackupIp);
        }

        // Saves every time, even when the map supplied no new values.
        doSaveParams();
    }

    private void setTaskIfNecessary(SessionDownloadTask session) {
        // Only fills in a missing callback, so a callback set by the caller is kept.
        if (null == session.getCallback()) {
            session.setCallback(diskPolicy);
        }
    }

    private void stopDownload(SessionDownloadTask session, int reason) {
        // A session without a controller has nothing running, so only its status is changed.
        if (session.getController() != null) {
            session.getController().stop(reason);
        }
    }

    void addTask(SessionDownloadTask session) {
        // No duplicate check is made; callers such as reserveTask check with getTask first.
        synchronized (taskLock) {
            taskList.add(session);
            DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager addTask, package=" + session.getPackageName());
        }
    }

    public void cancelTask(long sessionId) {
        // Cancels with reason 3, sets status 3, removes the task through Utils, notifies listeners
        // and tells the service that one task has finished; an unknown id is only logged.
        SessionDownloadTask session = getTask(sessionId);

        if (session != null) {
            synchronized (session) {
                DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager.cancelTask" + getTaskInfo(session));
                stopDownload(session, 3);
                session.setScheduled(false);
                session.setStatus(3);
                Utils.removeTask(session);
                Utils.sendMessage(session);
                DownloadService.notifyOneTaskFinished();
            }
        } else {
            DownloadEngineLog.LOG.w("HiAppDownload", "DownloadManager.cancelTask failed, no such task, id=" + sessionId);
        }
    }

    /**
     * 静默情况下取消任务
     */
    public void cancelTaskBySilent(long sessionId) {
        SessionDownloadTask session = getTask(sessionId);
        // Returns early without logging for unknown ids; cancelTask looks the session up again.
        if (session == null) {
            return;
        }

        DownloadEngineLog.LOG.i("HiAppDownload", "cancelTaskBySilent id=" + sessionId);

        cancelTask(sessionId);
    }

    public void enqueueTask(SessionDownloadTask session) {
        // A null session or one with an empty package name is dropped without logging.
        if ((null == session) || TextUtils.isEmpty(session.getPackageName())) {
            return;
        }

        // The session is timed, listed, given a callback and reset to status 0 before
        // DownloadController.enqueueTask sees it.
        session.setTaskSubmitTime(System.currentTimeMillis());
        addTask(session);
        setTaskIfNecessary(session);
        prepareForDownload(session);
        DownloadController.enqueueTask(session);
        DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager.enqueueTask " + getTaskInfo(session));
    }

    public List<SessionDownloadTask> getAllTask() {
        // Returns a snapshot copy, so callers can iterate without holding taskLock; the session
        // objects themselves are still shared.
        List<SessionDownloadTask> taskList = new ArrayList();
        synchronized (this.taskLock) {
            for (SessionDownloadTask task : this.taskList) {
                if (task != null) {
                    taskList.add(task);
                }
            }
        }
        return taskList;
    }

    public Context getContext() {
        return context;
    }

    DiskSpaceProvider getDiskPolicy() {
        return diskPolicy;
    }

    DownloadParams getDownloadParams() {
        return downloadParams;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    public Handler getHandler() {
        return handler;
    }

    ExecutorService getInstantExecutor() {
        return instantExecutor;
    }

    public int getSupportDynamicDownload() {
        return this.supportDynamicDownload;
    }

    /**
     * A linear scan under taskLock; returns null when no session has that id.
     */
    public SessionDownloadTask getTask(long sessionId) {
        synchronized (taskLock) {
            for (SessionDownloadTask session : taskList) {
                if ((null != session) && (session.getSessionId() == sessionId)) {
                    return session;
                }
            }

            return null;
        }
    }

    ExecutorService getThreadTaskExecutor() {
        return threadTaskExecutor;
    }

    public boolean hasDownloadingTask() {
        // True while DownloadService reports that not all tasks are done.
        return !DownloadService.isAllDone();
    }

    /**
     * 初始化接口
     *
     * @param applicationEx 应用上下文
     * @param httpClient OkHttp客户端
     */
    public void init(Context applicationEx, OkHttpClient httpClient) {
        // The context must be set first because every later step uses it; old sessions are
        // migrated before initDownload loads them, and parameters are restored after that.
        this.context = applicationEx;
        registerDownloadController();
        SessionDownloadDAO.getInstance().restoreTaskFromOldVersion();
        initDownload();
        restoreDownloadParams();
        removeRedundantConfigInfo();
        DownloadUtils.setDownloadClient(httpClient);
    }

    /**
     * 注册下载库的数据表
     */
    public void initDataBase() {
        // Registers the three persisted types with prototype instances.
        DownloadDbUpdateHelper.registerTable(new SessionDownloadTask());
        DownloadDbUpdateHelper.registerTable(new SplitTask());
        DownloadDbUpdateHelper.registerTable(new SplitDownloadThreadInfo());
    }

    /**
     * 设置下载参数是否已初始化
     *
     * @param isInitDownloadParams 是否初始化
     */
    public void initDownloadParams(boolean isInitDownloadParams) {
        this.isInitDownloadParams = isInitDownloadParams;
    }

    boolean isForceUseHttps() {
        return forceUseHttps;
    }

    public boolean isInitDownloadParams() {
        return isInitDownloadParams;
    }

    public boolean isNeedCdnReport() {
        return needCdnReport;
    }

    /**
     * 下载任务暂停
     *
     * @param sessionId 任务唯一表示
     * @param reason 暂停原因
     */
    public void pauseTask(long sessionId, int reason) {
        // The effect depends on status. 0 stops the task, sets 6, clears scheduled and saves the
        // session. 1 or 2 do the same but do not save. 6 marks the session interrupted with the
        // reason and saves it. Any other status only records the reason. Example: status 2 with
        // reason 1 calls stop(1) and ends at 6.
        SessionDownloadTask session = getTask(sessionId);

        if (session != null) {
            synchronized (session) {
                DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager.pauseTask, reason=" + reason + getTaskInfo(session));

                if (session.getStatus() == 0) {
                    stopDownload(session, reason);
                    session.setStatus(6);
                    Utils.sendMessage(session);
                    session.setScheduled(false);
                    // 更新任务
                    AsyncHandler.doUpdateTask(session.getSessionId());
                } else if ((session.getStatus() == 1) || (session.getStatus() == 2)) {
                    stopDownload(session, reason);
                    session.setStatus(6);
                    Utils.sendMessage(session);
                    session.setScheduled(false);
                } else if (session.getStatus() == 6) {
                    session.setInterrupt(true, reason);
                    // 更新任务
                    AsyncHandler.doUpdateTask(session.getSessionId());
                } else {
                    session.setInterruptReason(reason);
                }

                // Runs for every session that was found, including ones that were already paused.
                DownloadService.notifyOneTaskFinished();
            }
        } else {
            DownloadEngineLog.LOG.w("HiAppDownload", "DownloadManager.pauseTask failed, no such task, id=" + sessionId);
        }
    }

    void removeTask(SessionDownloadTask session) {
        // Null is ignored; List.remove drops only the first equal entry.
        if (session == null) {
            return;
        }

        synchronized (taskLock) {
            taskList.remove(session);
        }
    }

    public void reserveTask(SessionDownloadTask session) {
        if (session == null) {
            return;
        }

        // getTask takes taskLock again, which Java monitors allow on the same thread; holding the
        // lock makes the check and the add one step.
        synchronized (taskLock) {
            boolean exists = getTask(session.getSessionId()) != null;

            if (!exists) {
                addTask(session);
            }

            synchronized (session) {
                setTaskIfNecessary(session);
                session.setScheduled(false);
                session.setInterrupt(false, 0);
                // Listeners get two messages, first 6 and then -1, and the session ends at -1.
                session.setStatus(6);
                Utils.sendMessage(session);
                // 强制更新session的状态
                session.setStatus(-1);
                Utils.sendMessage(session);
            }


            // A new session goes to DownloadController.reserveTask; one already listed is saved
            // through AsyncHandler.
            if (!exists) {
                DownloadController.reserveTask(session);
            } else {
                AsyncHandler.doUpdateTask(session.getSessionId());
            }

            DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager reserveTask , package=" + session.getPackageName());
        }
    }

    public void resumeTask(long sessionId) {
        SessionDownloadTask session = getTask(sessionId);

        if (session != null) {
            synchronized (session) {
                // A session that is already scheduled is left alone, so a repeated resume does not
                // queue it twice.
                if (session.isScheduled()) {
                    DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager.resumeTask task already scheduled " + getTaskInfo(session));
                    return;
                }

                DownloadEngineLog.LOG.i("HiAppDownload", "DownloadManager.resumeTask " + getTaskInfo(session));
                setTaskIfNecessary(session);
                prepareForDownload(session);
                DownloadController.resumeTask(session);
            }
        } else {
            DownloadEngineLog.LOG.w("HiAppDownload", "DownloadManager.resumeTask failed, no such task, id=" + sessionId);
        }
    }

    public void setCdnDownloadReporter(ICdnDownloadReporter cdnDownloadReporter) {
        // The reporter is stored statically in CdnUtils, not on this instance.
        CdnUtils.setCdnDownloadReporter(cdnDownloadReporter);
    }

    /**
     * 外部传入磁盘空间处理策略
     *
     * @param diskSpacePolicy 对磁盘空间的处理
     */
    public void setDiskPolicy(DiskSpaceProvider diskSpacePolicy) {
        this.diskPolicy = diskSpacePolicy;
    }

    /**
     * 外部传入下载配置
     *
     * @param downloadParams 外部传入下载配置
     */

    public void setDownloadParams(DownloadParams downloadParams) {
        // Replaces the whole object, then saves it in the background.
        this.downloadParams = downloadParams;
        doSaveParams();
    }

    void setForceUseHttps(boolean forceUseHttps) {
        this.forceUseHttps = forceUseHttps;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setNeedCdnReport(boolean needCdnReport) {
        this.needCdnReport = needCdnReport;
    }

    /**
     * 设置从服务器获取的下载配置
     *
     * @param map 下载策略参数
     */
    public void setPolicyParams(Map<String, String> map) {
        int num;
        // Timeouts are parsed as int; a non-numeric value is logged and skipped, and the other
        // keys are still applied.
        String connectTimeout = map.get("connectTimeout");

        if (!TextUtils.isEmpty(connectTimeout)) {
            try {
                num = Integer.parseInt(connectTimeout);
                DownloadUtils.setConnectTimeout(num);
            } catch (NumberFormatException e) {
                DownloadEngineLog.LOG.w("HiAppDownload", "setPolicyParams NumberFormatException:connectTimeout");
            }
        }

        String readWriteTimeout = map.get("readWriteTimeout");

        if (!TextUtils.isEmpty(readWriteTimeout)) {
            try {
                num = Integer.parseInt(readWriteTimeout);
                DownloadUtils.setReadWriteTimeout(num);
            } catch (NumberFormatException e) {
                DownloadEngineLog.LOG.w("HiAppDownload", "setPolicyParams NumberFormatException:readWriteTimeout");
            }
        }

        setPolicyParams2DownloadParams(map);
        String supportDynamicStr = map.get("supportDynamic");

        if (!TextUtils.isEmpty(supportDynamicStr)) {
            try {
                // The raw value is compared with the stored 0 or 1. Example: "2" with a current
                // value of 1 passes the check, is stored as 1 and written again; "0" with a
                // current value of 1 stores and writes 0.
                int supportDynamic = Integer.parseInt(supportDynamicStr);

                if (DownloadManager.getInstance().getDownloadParams() == null) {
                    return;
                }

                if (supportDynamic == DownloadManager.getInstance().getSupportDynamicDownload()) {
                    return;
                }

                DownloadManager.getInstance().setSupportDynamicDownload(supportDynamic);
                // Written under LOCK to the same key that restoreDownloadParams reads.
                synchronized (LOCK) {
                    context.getSharedPreferences("DownloadParam", Context.MODE_PRIVATE)
                            .edit()
                            .putInt("supportDynamic",
                                    DownloadManager.getInstance().getSupportDynamicDownload())
                            .apply();
                }
            } catch (NumberFormatException e) {
                DownloadEngineLog.LOG.w("HiAppDownload", "setPolicyParams NumberFormatException");
            }
        }
    }

    /**
     * 设置supportDynamicDownload：传入0 则为0，其他值均为1
     *
     * @param supportDynamic 下载方式
     */

    public void setSupportDynamicDownload(int supportDynamic) {
        // Only 0 stays 0; any other value, negatives included, becomes 1.
        if (supportDynamic == 0) {
            this.supportDynamicDownload = 0;
        } else {
            this.supportDynamicDownload = 1;
        }
    }

    /**
     * Empty; called from the catch block in isStoppedByUser.
     */
    private void ignore() {

    }

    /**
     * 下载任务暂停，原因默认为1
     *
     * @param sessionId 任务唯一表示
     */
    public void pauseTask(long sessionId) {
        // Uses 1 as the default pause reason.
        pauseTask(sessionId, 1);
    }
}
