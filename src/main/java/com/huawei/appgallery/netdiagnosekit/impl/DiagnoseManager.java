/*
 * Runs a set of network diagnosis tasks on a cached thread pool. It counts each reported result as
 * a success or failure and posts per-task progress and a final outcome to the caller's Handler.
 * The constructor starts a watchdog thread, works out how many results to expect, and deletes the
 * previous log file. onTaskResult and the watchdog share the counters and the report buffer under
 * the instance lock. The final message (what=100) is sent either when every expected result has
 * arrived or when the watchdog wakes first; in both cases the buffered report is written to the
 * log file and the pool is shut down.
 */
package com.huawei.appgallery.netdiagnosekit.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.api.Diagnoser;
import com.huawei.appgallery.netdiagnosekit.tasks.deviceip.DeviceIpTask;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.BasicCheckTask;
import com.huawei.gamebox.DownloadCheckTask;
import com.huawei.gamebox.HostCheckTask;
import com.huawei.gamebox.HostTaskConfig;
import com.huawei.gamebox.NetDiagnoseLog;
import com.huawei.gamebox.NetUtils;
import com.huawei.gamebox.StorageUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DiagnoseManager implements Diagnoser {

    /**
     * Computed once, when the class loads, from the global application context.
     */
    public static final String LOG_FILE_PATH =
            StorageUtils2.getLogPath(AppContextHolder.getInstance().getContext()) + "Diagnose.log";
    /**
     * 诊断最长超时时间
     */
    public static final int TIMEOUT_MS = 20000;
    public static final int NO_RESULT = -1;
    /**
     * 基础任务数
     */
    private static final int BASE_TASK_COUNT = 3;
    public static final String AHEAD_CONN = "AHEADCONN";
    private static final String TAG = "Diagnoser";
    private Context context;

    private Handler resultHandler;
    /**
     * Expected number of onTaskResult calls; the final message depends on success plus fail
     * reaching exactly this value.
     */
    private int taskCount;
    private int successCount = 0;
    private int failCount = 0;
    private DiagnoseParam diagnoseParam;
    /**
     * Holds the start timestamp and then one line per task result; it reaches the log file only at
     * completion or timeout.
     */
    private final StringBuffer reportBuffer = new StringBuffer();

    /**
     * Later code casts this to ThreadPoolExecutor. The watchdog also runs here, so shutdownNow
     * interrupts its sleep.
     */
    private Executor executor = Executors.newCachedThreadPool();

    public DiagnoseManager(Context context, Handler handler, DiagnoseParam param) {
        // Field initializers have already run, so reportBuffer and executor exist when the
        // watchdog is queued.
        this.startTimeoutMonitor();
        this.resultHandler = handler;
        this.context = context.getApplicationContext();
        this.diagnoseParam = param;
        this.taskCount = countTasks();
        NetUtils.deleteFile(LOG_FILE_PATH);
    }

    /**
     * For example, full mode with packaged tasks that include AHEADCONN gives 3+1+1+1 = 6, while
     * non-full mode with no packages or URLs gives 3.
     */
    private int countTasks() {
        int taskCount;
        if (diagnoseParam.isFullMode()) {
            taskCount = BASE_TASK_COUNT + 1;
        } else {
            taskCount = BASE_TASK_COUNT;
        }

        if ((diagnoseParam.getTasksByPackage() != null && !diagnoseParam.getTasksByPackage().isEmpty())
                || (diagnoseParam.getExtraUrls() != null && !diagnoseParam.getExtraUrls().isEmpty())) {
            // 有需要检测的域名或地址
            taskCount += 1;
        }
        // AHEADCONN 任务单独计数
        Map<String, String[]> map = diagnoseParam.getTasksByPackage();
        if (map != null) {
            for (Map.Entry<String, String[]> entry : map.entrySet()) {
                String[] tasks = entry.getValue();
                for (String task : tasks) {
                    if (task.equals(AHEAD_CONN)) {
                        taskCount += 1;
                        // Returning on the first match means AHEADCONN adds at most one, even when
                        // several packages list it.
                        return taskCount;
                    }
                }
            }
        }
        return taskCount;
    }

    private void startTimeoutMonitor() {
        reportBuffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append("\n\n");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(TIMEOUT_MS);
                } catch (InterruptedException e) {
                    NetDiagnoseLog.LOG.i(TAG, "timeout monitor interrupted, all tasks finished ahead of limit");
                    return;
                }
                synchronized (DiagnoseManager.this) {
                    // All results are already in and the final message has been sent by
                    // onTaskResult.
                    if (successCount + failCount >= taskCount) {
                        return;
                    }
                    NetDiagnoseLog.LOG.i(TAG, taskCount - successCount - failCount + " " + "task(s) timeout, " +
                            "terminate diagnose.");
                    // 超时任务视为失败
                    failCount = taskCount - successCount;
                    NetUtils.writeFile(reportBuffer.toString(), LOG_FILE_PATH);
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 100;
                    // Otherwise arg1 keeps its default of 0, which marks a partial success.
                    if (failCount == taskCount) {
                        msg.arg1 = -100;
                    }
                    resultHandler.sendMessage(msg);
                    ((ThreadPoolExecutor) executor).shutdownNow();
                }
            }
        });
    }

    /**
     * Every result is forwarded at once with what=taskName and arg1=resultCode. Only result code 2
     * counts as a success.
     */
    public synchronized void onTaskResult(int taskName, int resultCode, String result) {
        Message message = resultHandler.obtainMessage();
        message.what = taskName;
        message.arg1 = resultCode;
        resultHandler.sendMessage(message);
        reportBuffer.append(result).append("\n");
        if (resultCode == 2) {
            successCount++;
        } else {
            // 其他状态均视为失败
            failCount++;
        }
        NetDiagnoseLog.LOG.i(TAG, "success task amount:" + successCount + ", fail task amount:" + failCount
                + ", current reporting:taskName=" + taskName + ", resultCode=" + resultCode);
        // This uses equality, so results that arrive after a timeout push the sum past taskCount
        // and trigger no second final message.
        if (successCount + failCount == taskCount) {
            NetDiagnoseLog.LOG.i(TAG, "all task finished.");
            ((ThreadPoolExecutor) executor).shutdownNow();
            // 诊断结束，写入日志文件
            NetUtils.writeFile(reportBuffer.toString(), LOG_FILE_PATH);
            Message msg = resultHandler.obtainMessage();
            msg.what = 100;
            // 全失败
            if (failCount == taskCount) {
                msg.arg1 = -100;
            }
            resultHandler.sendMessage(msg);
        }
    }

    @Override
    public void startExtraCheck() {
    }

    @Override
    public void startDownloadTask() {
        executor.execute(new DownloadCheckTask(this, diagnoseParam));
    }

    @Override
    public void startLocalCheck() {
    }

    /**
     * HostTaskConfig is initialised before the host task is submitted. The download task is added
     * only in full mode, and the local and extra checks do nothing here.
     */
    @Override
    public void startDiagnose() {
        HostTaskConfig.init(diagnoseParam.getTasksByPackage());
        startDeviceIpTask();
        startLocalCheck();
        startHostTask();
        startBasicTask();
        startExtraCheck();
        if (diagnoseParam.isFullMode()) {
            startDownloadTask();
        }
    }

    @Override
    public void startCustomCheck() {
    }

    /**
     * Interrupts running tasks and the watchdog; this method sends no final message and writes no
     * log.
     */
    @Override
    public void stopDiagnose() {
        ((ThreadPoolExecutor) executor).shutdownNow();
    }

    @Override
    public void startDeviceIpTask() {
        executor.execute(new DeviceIpTask(this));
    }

    @Override
    public void startHostTask() {
        executor.execute(new HostCheckTask(this, diagnoseParam));
    }

    @Override
    public void startBasicTask() {
        executor.execute(new BasicCheckTask(this));
    }

    public Context getContext() {
        return context;
    }

    public Executor getExecutor() {
        return executor;
    }
}
