/*
 * Runs one network diagnosis: it works out how many task results to expect, submits the diagnose
 * tasks to a thread pool and collects their results. Tasks report through onTaskResult, which
 * forwards each result to the handler as a message and counts down a latch. A monitor task on the
 * same pool waits up to 20 seconds on that latch, then writes the accumulated log to logPath and
 * sends a final message with what 100; on timeout it also shuts the pool down. Tasks add text
 * through appendLog, and constructing a Diagnoser deletes the previous log file.
 */
package com.huawei.appgallery.netdiagnosekit.impl;

import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.tasks.deviceip.DeviceIpTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DeviceInfoTask;
import com.tortetia.litegames.DiagnoseUtils;
import com.tortetia.litegames.DomainListDiagnoseTask;
import com.huawei.appgallery.netdiagnosekit.tasks.DownloadTask;
import com.tortetia.litegames.GrsUrlCache;
import com.tortetia.litegames.NetDiagnoseHelper;
import com.huawei.appmarket.support.common.StorageManage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Diagnoser {

    /**
     * Computed once, when the class is loaded, from the app's log directory.
     */
    public final static String logPath =
            StorageManage.getAppLog(ApplicationWrapper.getInstance().getContext()) + "Diagnose.log";
    private Handler handler;

    // 诊断任务线程池
    private static Executor taskExecutor;
    // 本次诊断创建的线程池
    private final Executor executor;
    /**
     * Changed only inside the synchronized onTaskResult; result code 2 counts as success, and any
     * other code counts in failCount.
     */
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Number of onTaskResult calls the latch waits for; fixed in the constructor.
     */
    private final int taskCount;

    private DiagnoseParam diagnoseParam;

    // 记录诊断不同项目的结果
    private final StringBuffer logBuffer = new StringBuffer();

    // 记录指定个数的诊断任务执行情况
    private final CountDownLatch doneLatch;

    /**
     * Order matters: the pool must exist before startMonitor submits the monitor, the param must
     * be set before countTasks, and doneLatch must exist before the monitor waits on it. Each new
     * Diagnoser replaces the static pool, while executor keeps this run's pool, so stop() shuts
     * down only that one.
     */
    public Diagnoser(Handler handler, DiagnoseParam param) {
        createExecutor();
        executor = taskExecutor;

        this.handler = handler;
        this.diagnoseParam = param;
        taskCount = countTasks();
        doneLatch = new CountDownLatch(taskCount);
        // 启动超时监控线程，以确保在指定时间内完成诊断
        startMonitor();
        DiagnoseUtils.deleteLogFile(logPath);
    }

    /**
     * 计算诊断任务的个数
     */
    private synchronized int countTasks() {
        // Three results are always expected; verbose adds one and a diagnose target adds two, e.g.
        // verbose with a target gives 3 + 1 + 2 = 6 results before the latch opens.
        int count = 3;
        if (diagnoseParam.isVerbose()) {
            // 有下载速度测试任务
            count++;
        }
        if (DiagnoseUtils.hasDiagnoseTarget(diagnoseParam)) {
            // 有域名检测
            count += 2;
        }
        return count;
    }

    /**
     * Uses the static pool, so tasks go to the pool of the most recently built Diagnoser. Returns
     * false, and the task does not run, when that pool is shut down or execute throws.
     */
    public static synchronized boolean submitTask(Runnable task) {
        if (((ThreadPoolExecutor) taskExecutor).isShutdown()) {
            return false;
        }
        try {
            taskExecutor.execute(task);
            return true;
        } catch (NullPointerException | RejectedExecutionException e) {
            NetDiagnoseHelper.INSTANCE.e("Diagnoser", e.getMessage());
            return false;
        }
    }

    private static void createExecutor() {
        taskExecutor = Executors.newCachedThreadPool();
    }

    private void startMonitor() {
        // 在log中最开始打印诊断的时间
        logBuffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                 .append(DiagnoseUtils.LINE_SEPARATOR).append(DiagnoseUtils.LINE_SEPARATOR);
        // 20秒后，如果还有任何任务没有完成，则强行停止诊断
        submitTask(new Runnable() {
            @Override
            public void run() {
                // stop() calls shutdownNow on the pool running this monitor, which interrupts
                // await; the catch then ends the monitor without writing the log or sending the
                // final message.
                try {
                    // True once every expected result has arrived; false after 20000 ms with
                    // results still missing. Either way the log is written and the final message
                    // is sent.
                    boolean diagnoseSuccess = doneLatch.await(
                            20000L,
                            TimeUnit.MILLISECONDS);

                    Message disMsg = handler.obtainMessage();
                    disMsg.what = 100;
                    // arg1 -100 marks a run in which no task succeeded.
                    if (successCount == 0) {
                        disMsg.arg1 = -100;
                    }
                    NetDiagnoseHelper.INSTANCE.i("Diagnoser", "all task finished.");
                    DiagnoseUtils.writeFile(logBuffer.toString(), logPath);
                    handler.sendMessage(disMsg);
                    // On timeout, shutdownNow interrupts the tasks still running in this run's
                    // pool.
                    if (!diagnoseSuccess) {
                        NetDiagnoseHelper.INSTANCE.i("Diagnoser",
                                (taskCount - successCount - failCount) + " task(s) timeout, terminate diagnose.");
                        ((ThreadPoolExecutor) executor).shutdownNow();
                    }
                } catch (InterruptedException e) {
                    // 所有任务提前执行完，该停止超时监控了
                    NetDiagnoseHelper.INSTANCE.i("Diagnoser", "monitor interrupted, all tasks finished ahead of limit");
                }
            }
        });
    }

    // 不同的任务，把执行的结果输出到logBuffer中
    public void appendLog(String sLog) {
        // StringBuffer is synchronized, so tasks on different pool threads can append
        // concurrently.
        logBuffer.append(sLog).append(DiagnoseUtils.LINE_SEPARATOR);
    }

    public void start() {
        // Host URLs are loaded before any task is submitted. The network task runs only with a
        // diagnose target and the download task only when verbose, the same conditions countTasks
        // uses.
        GrsUrlCache.loadGrsUrls(diagnoseParam.getHostMap());
        startDeviceIpTask();

        if (DiagnoseUtils.hasDiagnoseTarget(diagnoseParam)) {
            startNetworkTask();
        }
        startBaseTask();
        if (diagnoseParam.isVerbose()) {
            startAdvancedTask();
        }
    }

    public void stop() {
        // Returns early when the pool is already shut down, so repeated calls and calls after a
        // timeout do nothing.
        if (((ThreadPoolExecutor) executor).isShutdown()) {
            return;
        }
        ((ThreadPoolExecutor) executor).shutdownNow();
    }

    /**
     * 任务结果回调
     *
     * @param taskName   任务名称
     * @param resultCode 请求结果
     */
    public synchronized void onTaskResult(int taskName, int resultCode) {
        // Each result goes to the UI first: the message what is the task name and arg1 is the
        // result code.
        Message msg = handler.obtainMessage();
        msg.what = taskName;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);

        if (resultCode != 2) {
            failCount++;
        } else {
            successCount++;
        }
        // The counters change before countDown, so when the latch reaches zero the monitor sees
        // the final counts.
        doneLatch.countDown();
        final int successTaskAmount = successCount;
        final int failTaskAmount = failCount;
        NetDiagnoseHelper.INSTANCE.i("Diagnoser",
                "success task amount:" + successTaskAmount + ", fail task amount:" + failTaskAmount + ", current reporting:taskName=" + taskName + ", resultCode=" + resultCode);
    }

    /**
     * 启动业务检测
     */
    public void startDeviceIpTask() {
        Diagnoser.submitTask(new DeviceIpTask(this));
    }

    /**
     * 启动基础检测
     */
    public void startBaseTask() {
        Diagnoser.submitTask(new DeviceInfoTask(this));
    }

    /**
     * 启动网络检测
     */
    public void startNetworkTask() {
        Diagnoser.submitTask(new DomainListDiagnoseTask(this, diagnoseParam));
    }

    /**
     * 启动高级检测
     */
    public void startAdvancedTask() {
        Diagnoser.submitTask(new DownloadTask(this, diagnoseParam));
    }
}
