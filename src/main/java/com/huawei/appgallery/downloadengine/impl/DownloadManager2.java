/*
 * Keeps the process-wide in-memory list of SessionDownloadTask objects and drives their lifecycle.
 * Enqueue, reserve, resume, pause and cancel each change a task's status under that task's own
 * monitor, persist it through DownloadUtils.saveTask, and hand it on by local broadcast or through
 * TaskAsyncDispatcher. init must run first with a Context: it registers the broadcast receiver,
 * copies stored tasks from TaskRepository into the list, then reads network parameters from the
 * DownloadParam shared preferences into the DownloadConfig. Policy maps passed to
 * applyPolicyParams update that config and are written back to the same preferences. The single
 * instance also owns three executors that other classes fetch through package-private getters.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.DownloadConfig;
import com.huawei.appgallery.downloadengine.api.ResultListener;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.downloadengine.api.StatisticsReporter;
import com.tortetia.litegames.DownloadEngine;
import com.tortetia.litegames.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A lazily created singleton; the methods that touch preferences or broadcasts dereference
 * context, so they rely on init(Context) having set it.
 */
public class DownloadManager2 {
    private static final String KEY_DIRECT_IP = "directIP";

    private static final String KEY_SUPPORT_DIRECT_IP_MODE = "isSupportDirectIpMode";

    private static final String KEY_SUPPORT_DYNAMIC = "supportDynamic";

    private static final String KEY_CONNECT_TIMEOUT = "connectTimeout";

    /**
     * One receiver object, static and shared, that registerTaskReceiver attaches for the four task
     * actions.
     */
    private static TaskActionReceiver taskReceiver = new TaskActionReceiver();

    private static final String KEY_READ_WRITE_TIMEOUT = "readWriteTimeout";

    private static final String KEY_HTTP_DISPATCH_BACKUP_IP = "httpDispatchBackupIp";

    private static final String KEY_HTTPS_DISPATCH_BACKUP_IP = "httpsDispatchBackupIp";

    private static final String KEY_DIRECT_HOST = "directHost";

    /**
     * Written and read only inside the INSTANCE_LOCK block of getInstance.
     */
    private static volatile DownloadManager2 instance = null;

    private static final String PREFS_NAME = "DownloadParam";

    private static final Object INSTANCE_LOCK = new byte[0];

    /**
     * Held by loadParams, saveParams and the supportDynamic write in applyPolicyParams around
     * their preference access.
     */
    private static final Object PARAMS_LOCK = new Object();
    /**
     * The busy, enabled and running flags are only set and returned through accessors; nothing in
     * this class branches on them.
     */
    private boolean busy = false;
    private DownloadConfig config = new DownloadConfig();
    private Context context = null;
    private ResultListener dispatcher;
    private boolean enabled = true;
    private ExecutorService cachedExecutor;
    private Handler handler;
    /**
     * Default callback handed to any task that has none, through ensureCallback.
     */
    private DiskSpaceProvider listener;
    private ExecutorService secondaryExecutor;
    private ExecutorService serialExecutor;
    private boolean running = false;

    /**
     * Kept at 0 or 1 by setSupportDynamic; stays 1 until loadParams or applyPolicyParams sets it.
     */
    private int supportDynamic = 1;

    /**
     * Guarded by tasksLock; addTask appends without a duplicate check, so findTask returns the
     * first match for a session id.
     */
    private List<SessionDownloadTask> tasks = new ArrayList();

    private final Object tasksLock = new byte[0];

    /**
     * Runs once, inside getInstance's lock; two single-thread executors run their jobs one at a
     * time in submission order, and the cached pool grows with demand.
     */
    private DownloadManager2() {
        this.serialExecutor = null;
        this.secondaryExecutor = null;
        this.cachedExecutor = null;
        this.serialExecutor = Executors.newSingleThreadExecutor();
        this.secondaryExecutor = Executors.newSingleThreadExecutor();
        this.cachedExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Returns true only when the platform reports the package as disabled by the user; null
     * arguments, a missing PackageManager, or an unknown package (getApplicationEnabledSetting
     * throws IllegalArgumentException) all give false, so such tasks stay tracked.
     */
    private boolean isAppDisabledByUser(Context ctx, String packageName) {
        if (!(ctx == null || packageName == null)) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                if (packageManager == null) {
                    DownloadEngine.INSTANCE.info("HiAppDownload", "failed to get PackageManager");
                    return false;
                } else if (3 == packageManager.getApplicationEnabledSetting(packageName)) {
                    // 3: COMPONENT_ENABLED_STATE_DISABLED_USER
                    return true;
                }
            } catch (IllegalArgumentException e) {
                onPackageNotFound();
            }
        }
        return false;
    }

    /**
     * Puts a task back to a fresh state (not running, no interrupt, status 0) and persists it;
     * holding the task's monitor keeps pause or cancel, which lock the same object, from
     * interleaving with these writes.
     */
    private void resetTask(SessionDownloadTask sessionDownloadTask) {
        synchronized (sessionDownloadTask) {
            sessionDownloadTask.setRunning(false);
            sessionDownloadTask.setInterrupt(false, 0);
            sessionDownloadTask.setStatus(0);
            DownloadUtils.saveTask(sessionDownloadTask);
        }
    }

    private void registerTaskReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ENQUEUE_TASK");
        intentFilter.addAction("ACTION_ENQUEUE_TASK_SAVE_FINISHED");
        intentFilter.addAction("ACTION_RESUME_TASK");
        intentFilter.addAction("ACTION_RESERVE_TASK");
        // Uses context, so init must set it before calling this; the receiver gets the four
        // actions sent through LocalBroadcastHelper.
        LocalBroadcastHelper.getInstance(this.context).registerReceiver(taskReceiver, intentFilter);
    }

    private void clearBackupDomain() {
        // Runs on every init, so these two keys are dropped at each start; apply() writes to disk
        // asynchronously.
        this.context.getSharedPreferences(PREFS_NAME, 0).edit().remove("backupDomainInfo").remove("cdnBackupDomain").apply();
    }

    /**
     * Static and reached through getInstance(), so it fills this same singleton's config,
     * overwriting what it holds. Missing keys give null URLs, direct mode off, supportDynamic 1
     * and both timeouts 10000.
     */
    private static void loadParams() {
        synchronized (PARAMS_LOCK) {
            DownloadConfig downloadConfig = getInstance().getConfig();
            SharedPreferences sharedPreferences = getInstance().getContext().getSharedPreferences(PREFS_NAME, 0);
            downloadConfig.setHostUrl(sharedPreferences.getString(KEY_HTTP_DISPATCH_BACKUP_IP, null));
            downloadConfig.setBackupHostUrl(sharedPreferences.getString(KEY_HTTPS_DISPATCH_BACKUP_IP, null));
            downloadConfig.setTraceUrl(sharedPreferences.getString("directIp", null));
            downloadConfig.setCdnUrl(sharedPreferences.getString(KEY_DIRECT_HOST, null));
            downloadConfig.setEnabled(sharedPreferences.getBoolean(KEY_SUPPORT_DIRECT_IP_MODE, false));
            getInstance().setSupportDynamic(sharedPreferences.getInt(KEY_SUPPORT_DYNAMIC, 1));
            downloadConfig.setConnectTimeout(sharedPreferences.getInt(KEY_CONNECT_TIMEOUT, 10000));
            downloadConfig.setReadTimeout(sharedPreferences.getInt(KEY_READ_WRITE_TIMEOUT, 10000));
        }
    }

    private void saveParams(Context ctx) {
        if (ctx == null) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "DownloadManager saveParams, context is null");
            return;
        }
        synchronized (PARAMS_LOCK) {
            // Writes the URLs, the direct-mode flag and both timeouts; supportDynamic is persisted
            // separately by applyPolicyParams. getInstance() and this are the same object, so
            // every config read hits one DownloadConfig.
            ctx.getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_HTTP_DISPATCH_BACKUP_IP, getInstance().getConfig().getHostUrl()).putString(KEY_HTTPS_DISPATCH_BACKUP_IP, getInstance().getConfig().getBackupHostUrl()).putString("directIp", getInstance().getConfig().getTraceUrl()).putString(KEY_DIRECT_HOST, getInstance().getConfig().getCdnUrl()).putBoolean(KEY_SUPPORT_DIRECT_IP_MODE, getInstance().getConfig().isEnabled()).putInt(KEY_CONNECT_TIMEOUT, this.config.getConnectTimeout()).putInt(KEY_READ_WRITE_TIMEOUT, this.config.getReadTimeout()).apply();
        }
    }

    private void onPackageNotFound() {
    }

    /**
     * A value is taken only when present, non-empty and different from the current one, and any
     * such change schedules one asynchronous save. Example: current connect timeout 10000, map
     * {connectTimeout=15000}: updateConnectTimeout returns true, changed becomes true, and
     * saveParamsAsync runs once.
     */
    private void updateServerParams(Map<String, String> map) {
        boolean changed;
        String directIp = map.get(KEY_DIRECT_IP);
        if (TextUtils.isEmpty(directIp) || directIp.equals(this.config.getTraceUrl())) {
            changed = false;
        } else {
            DownloadEngine.INSTANCE.info("HiAppDownload", "directIP from server is " + directIp);
            this.config.setTraceUrl(directIp);
            changed = true;
        }
        String directHost = map.get(KEY_DIRECT_HOST);
        if (!TextUtils.isEmpty(directHost) && !directHost.equals(this.config.getCdnUrl())) {
            DownloadEngine.INSTANCE.info("HiAppDownload", "directHost from server is " + directHost);
            this.config.setCdnUrl(directHost);
            changed = true;
        }
        // Direct mode is switched on whenever both keys are present, even if neither changed; on
        // its own this does not mark changed.
        if (!TextUtils.isEmpty(directIp) && !TextUtils.isEmpty(directHost)) {
            this.config.setEnabled(true);
        }
        String httpBackupIp = map.get(KEY_HTTP_DISPATCH_BACKUP_IP);
        if (!TextUtils.isEmpty(httpBackupIp) && !httpBackupIp.equals(this.config.getHostUrl())) {
            DownloadEngine.INSTANCE.info("HiAppDownload", "httpDispatchBackupIp from server is " + httpBackupIp);
            this.config.setHostUrl(httpBackupIp);
            changed = true;
        }
        String httpsBackupIp = map.get(KEY_HTTPS_DISPATCH_BACKUP_IP);
        if (!TextUtils.isEmpty(httpsBackupIp) && !httpsBackupIp.equals(this.config.getBackupHostUrl())) {
            DownloadEngine.INSTANCE.info("HiAppDownload", "httpsDispatchBackupIp from server is " + httpsBackupIp);
            this.config.setBackupHostUrl(httpsBackupIp);
            changed = true;
        }
        if (updateConnectTimeout(map)) {
            changed = true;
        }
        if (updateReadTimeout(map)) {
            changed = true;
        }
        if (changed) {
            saveParamsAsync();
        }
    }

    /**
     * Only fills a missing callback, so one supplied by the caller is kept.
     */
    private void ensureCallback(SessionDownloadTask sessionDownloadTask) {
        if (sessionDownloadTask.getCallback() == null) {
            sessionDownloadTask.setCallback(this.listener);
        }
    }

    private void notifyInterrupt(SessionDownloadTask sessionDownloadTask, int reason) {
        if (sessionDownloadTask.getInterruptListener() != null) {
            sessionDownloadTask.getInterruptListener().onInterrupt(reason);
        }
    }

    /**
     * The save runs later on DownloadUtils' async path and reads config when it runs, not when it
     * was scheduled.
     */
    private void saveParamsAsync() {
        DownloadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                DownloadManager2.this.saveParams(DownloadManager2.this.context);
            }
        });
    }

    /**
     * Accepts only positive integers that differ from the current read timeout; "0", "-5" or an
     * equal value are ignored, and non-numeric text is logged and ignored.
     */
    private boolean updateReadTimeout(Map<String, String> map) {
        boolean changed = false;
        String value = map.get(KEY_READ_WRITE_TIMEOUT);
        if (!TextUtils.isEmpty(value)) {
            try {
                int parseInt = Integer.parseInt(value);
                if (parseInt > 0 && parseInt != this.config.getReadTimeout()) {
                    DownloadEngine.INSTANCE.info("HiAppDownload", "readWriteTimeout from server is " + value);
                    this.config.setReadTimeout(parseInt);
                    changed = true;
                }
            } catch (NumberFormatException e) {
                DownloadEngine.INSTANCE.warn("HiAppDownload", "setPolicyParams NumberFormatException:readWriteTimeout");
            }
        }
        return changed;
    }

    /**
     * Same rules as updateReadTimeout, applied to the connect timeout.
     */
    private boolean updateConnectTimeout(Map<String, String> map) {
        boolean changed = false;
        String value = map.get(KEY_CONNECT_TIMEOUT);
        if (!TextUtils.isEmpty(value)) {
            try {
                int parseInt = Integer.parseInt(value);
                if (parseInt > 0 && parseInt != this.config.getConnectTimeout()) {
                    DownloadEngine.INSTANCE.info("HiAppDownload", "connectTimeout from server is " + value);
                    this.config.setConnectTimeout(parseInt);
                    changed = true;
                }
            } catch (NumberFormatException e) {
                DownloadEngine.INSTANCE.warn("HiAppDownload", "setPolicyParams NumberFormatException:connectTimeout");
            }
        }
        return changed;
    }

    /**
     * Locks on every call instead of checking first; the first caller creates the instance and its
     * executors.
     */
    public static DownloadManager2 getInstance() {
        DownloadManager2 downloadManager2;
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new DownloadManager2();
            }
            downloadManager2 = instance;
        }
        return downloadManager2;
    }

    /**
     * Builds a log suffix such as " package=p, sessionId=7, dlType=1"; the leading space lets
     * callers append it directly.
     */
    private String describeTask(SessionDownloadTask sessionDownloadTask) {
        return new StringBuffer().append(" package=").append(sessionDownloadTask.getPackageName()).append(", sessionId=").append(sessionDownloadTask.getSessionId()).append(", dlType=").append(sessionDownloadTask.getDlType()).toString();
    }

    /**
     * Tasks of user-disabled apps go back to TaskRepository.restoreTask and are not tracked; the
     * rest are added and, unless already at status 6 or -1, set to 6 and saved. Example: a stored
     * task at status 2 is added, becomes 6 and is written back; one at -1 is added unchanged.
     */
    private void initDownload() {
        DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager initDownload");
        DownloadManager2 manager = getInstance();
        for (SessionDownloadTask next : TaskRepository.getInstance().getAllTasks()) {
            if (!isAppDisabledByUser(this.context, next.getPackageName())) {
                manager.addTask(next);
                if (!(next.getStatus() == 6 || next.getStatus() == -1)) {
                    next.setStatus(6);
                    DownloadUtils.saveTask(next);
                }
            } else {
                TaskRepository.getInstance().restoreTask(next);
            }
        }
    }

    boolean isRunning() {
        return this.running;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * What happens depends on the current status, all under the task's monitor: 0 and 6 pass the
     * session to TaskAsyncDispatcher.resumeTask, while 1, 2 and 7 only stop and persist as 6.
     * DownloadService.checkAndStop runs after every branch.
     */
    public void pauseTask(long id, int reason) {
        SessionDownloadTask task = findTask(id);
        if (task != null) {
            synchronized (task) {
                DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager.pauseTask, reason=" + reason + describeTask(task));
                if (task.getStatus() == 0) {
                    notifyInterrupt(task, reason);
                    task.setStatus(6);
                    DownloadUtils.saveTask(task);
                    task.setRunning(false);
                    TaskAsyncDispatcher.resumeTask(task.getSessionId());
                } else if (task.getStatus() == 1 || task.getStatus() == 2 || task.getStatus() == 7) {
                    notifyInterrupt(task, reason);
                    task.setStatus(6);
                    DownloadUtils.saveTask(task);
                    task.setRunning(false);
                } else if (task.getStatus() != 6) {
                    task.setInterruptReason(reason);
                } else {
                    // Already at 6: the status is left alone, the interrupt flag is set with the
                    // reason, and the session is dispatched.
                    task.setInterrupt(true, reason);
                    TaskAsyncDispatcher.resumeTask(task.getSessionId());
                }
                DownloadService.checkAndStop();
            }
        } else {
            DownloadEngine.INSTANCE.warn("HiAppDownload", "DownloadManager.pauseTask failed, no such task, id=" + id);
        }
    }

    /**
     * Null is ignored; List.remove drops only the first equal entry.
     */
    void removeTask(SessionDownloadTask sessionDownloadTask) {
        if (sessionDownloadTask != null) {
            synchronized (this.tasksLock) {
                this.tasks.remove(sessionDownloadTask);
            }
        }
    }

    /**
     * Takes tasksLock before the task monitor; monitors are reentrant, so the nested findTask and
     * addTask that lock tasksLock again do not block. A new task is added and announced by
     * broadcast, while one already tracked is dispatched through TaskAsyncDispatcher.
     */
    public void reserveTask(SessionDownloadTask sessionDownloadTask) {
        if (sessionDownloadTask != null) {
            synchronized (this.tasksLock) {
                boolean exists = findTask(sessionDownloadTask.getSessionId()) != null;
                if (!exists) {
                    addTask(sessionDownloadTask);
                }
                synchronized (sessionDownloadTask) {
                    ensureCallback(sessionDownloadTask);
                    sessionDownloadTask.setRunning(false);
                    sessionDownloadTask.setInterrupt(false, 0);
                    sessionDownloadTask.setStatus(6);
                    // Status 6 is saved and then replaced by -1 and saved again, so the stored
                    // record ends at -1.
                    DownloadUtils.saveTask(sessionDownloadTask);
                    sessionDownloadTask.setStatus(-1);
                    DownloadUtils.saveTask(sessionDownloadTask);
                }
                if (!exists) {
                    TaskActionReceiver.sendReserveIntent(sessionDownloadTask);
                } else {
                    TaskAsyncDispatcher.resumeTask(sessionDownloadTask.getSessionId());
                }
                DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager reserveTask , package=" + sessionDownloadTask.getPackageName());
            }
        }
    }

    /**
     * A task already marked running is left alone; otherwise resetTask re-enters the monitor
     * already held, sets status 0, and a resume broadcast is sent.
     */
    public void resumeTask(long id) {
        SessionDownloadTask task = findTask(id);
        if (task != null) {
            synchronized (task) {
                if (task.isRunning()) {
                    DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager.resumeTask task already scheduled " + describeTask(task));
                } else {
                    DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager.resumeTask " + describeTask(task));
                    ensureCallback(task);
                    resetTask(task);
                    TaskActionReceiver.sendResumeIntent(task);
                }
            }
        } else {
            DownloadEngine.INSTANCE.warn("HiAppDownload", "DownloadManager.resumeTask failed, no such task, id=" + id);
        }
    }

    public void addObserver(StatisticsReporter statisticsReporter) {
        CdnReporter.setReportListener(statisticsReporter);
    }

    public void setListener(DiskSpaceProvider diskSpaceProvider) {
        this.listener = diskSpaceProvider;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Direct, backup and timeout entries go through updateServerParams, while supportDynamic is
     * parsed here and written straight to the preferences when it differs. Example: stored 1, map
     * {supportDynamic=0}: 0 differs from 1, so the value becomes 0 and 0 is saved; "x" logs a
     * warning and changes nothing.
     */
    public void applyPolicyParams(Map<String, String> map) {
        updateServerParams(map);
        String value = map.get(KEY_SUPPORT_DYNAMIC);
        if (!TextUtils.isEmpty(value)) {
            try {
                int parseInt = Integer.parseInt(value);
                if (getInstance().getConfig() != null && parseInt != getInstance().getSupportDynamic()) {
                    getInstance().setSupportDynamic(parseInt);
                    synchronized (PARAMS_LOCK) {
                        this.context.getSharedPreferences(PREFS_NAME, 0).edit().putInt(KEY_SUPPORT_DYNAMIC, getInstance().getSupportDynamic()).apply();
                    }
                }
            } catch (NumberFormatException e) {
                DownloadEngine.INSTANCE.warn("HiAppDownload", "setPolicyParams NumberFormatException");
            }
        }
    }

    /**
     * Normalises any non-zero input to 1, so 5 becomes 1 and 0 stays 0.
     */
    public void setSupportDynamic(int value) {
        this.supportDynamic = value == 0 ? 0 : 1;
    }

    void addTask(SessionDownloadTask sessionDownloadTask) {
        synchronized (this.tasksLock) {
            this.tasks.add(sessionDownloadTask);
            DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager addTask, package=" + sessionDownloadTask.getPackageName());
        }
    }

    /**
     * Cancels whatever the current status: listeners get reason 3, status becomes 3, and
     * DownloadUtils.markCancelled runs before the save.
     */
    public void cancelTask(long id) {
        SessionDownloadTask task = findTask(id);
        if (task != null) {
            synchronized (task) {
                DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager.cancelTask" + describeTask(task));
                notifyInterrupt(task, 3);
                task.setRunning(false);
                task.setStatus(3);
                DownloadUtils.markCancelled(task);
                DownloadUtils.saveTask(task);
                DownloadService.checkAndStop();
            }
        } else {
            DownloadEngine.INSTANCE.warn("HiAppDownload", "DownloadManager.cancelTask failed, no such task, id=" + id);
        }
    }

    /**
     * The lookup here only gates the log line, and cancelTask repeats it; an unknown id is dropped
     * without the warning cancelTask would log.
     */
    public void cancelTaskSilently(long id) {
        if (findTask(id) != null) {
            DownloadEngine.INSTANCE.info("HiAppDownload", "cancelTaskBySilent id=" + id);
            cancelTask(id);
        }
    }

    /**
     * A null task or an empty package name is ignored without logging. The submit time is stamped
     * before adding, then the task is reset to status 0 and the enqueue broadcast carries it on.
     */
    public void enqueueTask(SessionDownloadTask sessionDownloadTask) {
        if (sessionDownloadTask != null && !TextUtils.isEmpty(sessionDownloadTask.getPackageName())) {
            sessionDownloadTask.setTaskSubmitTime(System.currentTimeMillis());
            addTask(sessionDownloadTask);
            ensureCallback(sessionDownloadTask);
            resetTask(sessionDownloadTask);
            TaskActionReceiver.sendEnqueueIntent(sessionDownloadTask);
            DownloadEngine.INSTANCE.info("HiAppDownload", "DownloadManager.enqueueTask " + describeTask(sessionDownloadTask));
        }
    }

    /**
     * Returns a new list copied under tasksLock with nulls skipped, so callers can iterate it
     * while the real list changes.
     */
    public List<SessionDownloadTask> getTasks() {
        ArrayList arrayList = new ArrayList();
        synchronized (this.tasksLock) {
            for (SessionDownloadTask next : this.tasks) {
                if (next != null) {
                    arrayList.add(next);
                }
            }
        }
        return arrayList;
    }

    public Context getContext() {
        return this.context;
    }

    DiskSpaceProvider getListener() {
        return this.listener;
    }

    public ResultListener getDispatcher() {
        return this.dispatcher;
    }

    public DownloadConfig getConfig() {
        return this.config;
    }

    ExecutorService getSerialExecutor() {
        return this.serialExecutor;
    }

    public Handler getHandler() {
        return this.handler;
    }

    ExecutorService getSecondaryExecutor() {
        return this.secondaryExecutor;
    }

    public int getSupportDynamic() {
        return this.supportDynamic;
    }

    /**
     * Linear scan under tasksLock; returns the first task with the matching session id, or null.
     */
    public SessionDownloadTask findTask(long id) {
        synchronized (this.tasksLock) {
            for (SessionDownloadTask next : this.tasks) {
                if (next != null) {
                    if (next.getSessionId() == id) {
                        return next;
                    }
                }
            }
            return null;
        }
    }

    ExecutorService getCachedExecutor() {
        return this.cachedExecutor;
    }

    public boolean isDownloading() {
        return !DownloadService.isAllDone();
    }

    /**
     * The order matters: every later step needs context, TaskRepository must load tasks before
     * initDownload copies them, and loadParams reads the preferences through
     * getInstance().getContext().
     */
    public void init(Context context) {
        this.context = context;
        registerTaskReceiver();
        TaskRepository.getInstance().loadTasks();
        initDownload();
        loadParams();
        clearBackupDomain();
    }

    /**
     * Registers one blank instance of each persisted type with DownloadDbUpdateHelper.
     */
    public void registerTaskTypes() {
        DownloadDbUpdateHelper.registerTable(new SessionDownloadTask());
        DownloadDbUpdateHelper.registerTable(new SplitTask());
        DownloadDbUpdateHelper.registerTable(new SplitDownloadThreadInfo());
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
