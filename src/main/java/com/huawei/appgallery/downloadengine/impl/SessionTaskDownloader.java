/*
 * Runs one session download task to completion on the calling thread. It checks the task, picks a
 * URL, size and hash for each split, and then downloads each unfinished split in order through a
 * SplitTaskDownloader. It records success or failure, and the final status decides whether the
 * stored task is updated, removed or deleted, followed by a CDN report, a front-end message and a
 * finish notice. A stop() call clears the volatile isGoing flag; after that setStatus and
 * sendMessage do nothing and the split loop throws. The inner ProgressReporter recomputes progress
 * from split sizes on a timer and on reportProgress calls, throttling writes to the task and
 * database.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.Controllable;
import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载任务，可被停止<br>
 * this class maintain current SessionDownloadTask status, handle database data consistency<br>
 */
class SessionTaskDownloader implements Runnable, Controllable {
    /**
     * log tag
     */
    public static final String TAG = "HiAppDownload";
    
    /**
     * Once the retry count reaches this value and nothing has been downloaded yet, doFailToPause
     * leaves a failed task at status 5 instead of turning it into a pause.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * current split task downloader
     */
    private SplitTaskDownloader currentSplitTaskDownloader = null;

    /**
     * if downloading is still going
     */
    private volatile boolean isGoing = true;
    
    /**
     * reason of stopping downloading
     */
    private int stopReason = 0;
    
    /**
     * beginTime
     */
    private long startTime;
    
    /**
     * endTime
     */
    private long endTime;
    
    /**
     * downloadTask
     */
    private SessionDownloadTask sessionDownloadTask;

    /**
     * Fetched once at construction and checked in doPrepare, where a null handler fails the run
     * with error 100; nothing else here uses it.
     */
    private Handler handler;
    
    /**
     * One reporter per downloader; run() starts its timer after status 2 is set, and
     * doAfterDownloadFinished cancels it.
     */
    private ProgressReporter progressReporter;

    /**
     * from zero or not
     */
    private boolean isFromZero = true;

    /**
     * SessionTaskDownloader constructor
     * 
     * @param sessionDownloadTask
     *            不能为空
     */
    public SessionTaskDownloader(SessionDownloadTask sessionDownloadTask) {
    	this.handler = DownloadManager.getInstance().getHandler();
        this.sessionDownloadTask = sessionDownloadTask;
        this.progressReporter = new ProgressReporter();
    }
    
    /**
     * Timer.cancel failures are logged and swallowed, so finishing a task never throws from here.
     */
    private void cancelTimer(Timer timer) {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (RuntimeException exc) {
                DownloadEngineLog.LOG.w(TAG, "cancelTimer:" + exc.getMessage());
            }
        }
    }
    
    private void deleteTask() {
        Utils.removeTask(this.sessionDownloadTask);
    }

    /**
     * Called once at the end of run(), on both the success and the failure path. Status 6 (paused)
     * keeps the record by updating it. Statuses 3 and 5 go through Utils.removeTask. Status 4
     * removes the task from DownloadManager and deletes its database row.
     */
    private void doAfterDownloadFinished() {
        if (sessionDownloadTask.getStatus() == 6) {
        	updateTask();
        } else if (sessionDownloadTask.getStatus() == 3
                || sessionDownloadTask.getStatus() == 5) {
            deleteTask();
        } else if (sessionDownloadTask.getStatus() == 4) {
        	DownloadManager.getInstance().removeTask(sessionDownloadTask);
            SessionDownloadDAO.getInstance().deleteTask(sessionDownloadTask);
        }
        // Runs after the status branch, so the report sees the final status and the last split
        // that was started.
        doCdnReportAfterTaskComplete();
        
        sessionDownloadTask.setScheduled(false);
        // Does nothing once stop() has run, so a stopped task sends no front-end message from
        // here.
        sendMessage();
        progressReporter.stop();
        DownloadService.notifyOneTaskFinished();
    }

    /**
     * Maps the final status to a downloadResult code: "2" for paused, "3" for cancelled, "1" for
     * anything else not covered by the success case. Example: status 5 with error 121 gives
     * downloadResult "1", lastErrorCode "121" and the task's interrupt reason.
     */
    private void doCdnReportAfterTaskComplete() {
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("errorCode", String.valueOf(201));

        // The result is "0" only when the last split handled in this run finished with result 0
        // and the task ended with status 4.
        if (currentSplitTaskDownloader != null && currentSplitTaskDownloader.getSplitTask().getResult() == 0
                && sessionDownloadTask.getStatus() == 4) {
            mapData.put("downloadResult", "0"); // 下载成功
        } else {
            mapData.put("lastErrorCode",
                    String.valueOf(sessionDownloadTask.getErrorInfo().code));
            switch (sessionDownloadTask.getStatus()) {
            case 6:
                mapData.put("downloadResult", "2"); // 暂停
                mapData.put("interruptReason", String.valueOf(sessionDownloadTask.getInterruptReason()));
                break;
            case 3:
                mapData.put("downloadResult", "3"); // 取消
                break;
            default:
                mapData.put("downloadResult", "1"); // 下载失败
                mapData.put("interruptReason", String.valueOf(sessionDownloadTask.getInterruptReason()));
                break;
            }
        }
        // The split argument is the last split this run started, or null when every split was
        // already finished.
        if (currentSplitTaskDownloader != null) {
            CdnUtils.cdnReport(mapData, sessionDownloadTask, currentSplitTaskDownloader.getSplitTask());
        } else {
            CdnUtils.cdnReport(mapData, sessionDownloadTask, null);
        }
    }

    /**
     * Sends the "download started" report at most once per task. The flag set at the end makes
     * later runs of the same task skip it. Inside run() this happens before the split loop, so the
     * split argument is null there.
     */
    private void doCdnReportPreDownload() {
        if (sessionDownloadTask.getReportCdnDownloadStartStatus() == 1) {
            return;
        }
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("errorCode", String.valueOf(201));
        mapData.put("downloadResult", "-1"); // 下载Result 初始化为-1

        if (currentSplitTaskDownloader != null) {
            CdnUtils.cdnReport(mapData, sessionDownloadTask, currentSplitTaskDownloader.getSplitTask());
        } else {
            CdnUtils.cdnReport(mapData, sessionDownloadTask, null);
        }

        sessionDownloadTask.setReportCdnDownloadStartStatus(1);
    }

    /**
     * Records the error on the task, increments the retry count and stores start and end times.
     * Error 121 refreshes the disk info through the disk policy, and error 112 sends an I/O
     * exception report. If stop() has run, the failure is handled as an interruption. Otherwise
     * the failure may be turned into a pause.
     */
    private void doFail(DownloadException exception) {
        DownloadEngineLog.LOG.e(TAG, "sessionTaskDownloader result:failed, " + "errorCode:" + exception.getErrorCode()
                + ", errorMessage:" + exception.getErrorMessage() + ", " + " package:"
                + sessionDownloadTask.getPackageName());
        sessionDownloadTask.getErrorInfo().code = exception.getErrorCode();
        sessionDownloadTask.getErrorInfo().message = exception.getErrorMessage();
        sessionDownloadTask.setRetryCount(sessionDownloadTask.getRetryCount() + 1);
        // This is a no-op after stop(), which is why doInterrupt writes the status directly.
        setStatus(5);
        endTime = System.currentTimeMillis();

        sessionDownloadTask.getNetState().setStartTime(startTime);
        sessionDownloadTask.getNetState().setEndTime(endTime);
        // Marked interrupted when any split resumed earlier progress or was skipped as already
        // finished.
        sessionDownloadTask.getNetState().setInterrupted(!isFromZero);
        if (exception.getErrorCode() == 121) {
            DiskSpaceProvider.DiskInfo diskPolicy = DownloadManager.getInstance().getDiskPolicy()
                    .getDiskInfo(sessionDownloadTask);
            DownloadManager.getInstance().getDiskPolicy()
                    .updateDiskInfo(sessionDownloadTask, diskPolicy);
        }
        if (exception.getErrorCode() == 112) {
            DownloadInfoReport.sendDownloadIoException2Chr(112);
        }
        if (!isGoing) {
            doInterrupt(exception);
        } else {
            // Interrupted exceptions are reported to the CDN here with the exception's own data.
            // Other failures are reported only by doAfterDownloadFinished.
            if (DownloadUtils.isInterruptedException(exception)) {
                  CdnUtils.cdnReport(exception.getCdnReportData(), sessionDownloadTask, null);
            }
            doFailToPause();
        }
    }

    /**
     * Decides whether a failed task becomes paused (status 6 with failToPause set) so it can be
     * resumed. Error 129 always pauses, with interrupt reason 2, before the retry and
     * isCanFailToPause checks are made. Otherwise it pauses only for network errors or codes 119,
     * 121, 1191 and 11310. Example: error 121 on the third retry, with 2 MB already downloaded and
     * canFailToPause true, ends at status 6.
     */
    private void doFailToPause() {
    	int reason = sessionDownloadTask.getErrorInfo().code;
    	if (reason == 129) {
    	    sessionDownloadTask.setInterrupt(true, 2);
    	    sessionDownloadTask.setFailToPause(true);
            setStatus(6);
            return;
    	}
    	// Example: the fifth failure of a task with zero bytes downloaded stays at status 5, so
    	// doAfterDownloadFinished removes it through deleteTask.
    	if (sessionDownloadTask.getRetryCount() >= MAX_RETRY_COUNT
    			&& sessionDownloadTask.getAlreadyDownloadSize() == 0) {
    		return;
    	}
    	if (!sessionDownloadTask.isCanFailToPause()) {
    		return;
    	}  
        if (DownloadUtils.isNetworkError(reason) 
                || reason == 119
                || reason == 121
                || reason == 1191
                || reason == 11310) {
            sessionDownloadTask.setFailToPause(true);
            setStatus(6);
        }
    }
    
    /**
     * Sets the status directly because the setStatus wrapper is blocked once isGoing is false.
     * Stop reason 3 becomes cancelled (status 3); any other reason becomes paused (status 6). The
     * error code is then replaced by one derived from the stop reason. Example: stop(2) during a
     * split gives status 6, error 129 and a message ending in ", interrupt reason:2".
     */
    private void doInterrupt(DownloadException exception) {
        int interruptedRes = exception.getErrorCode();
        if (stopReason == 3) {
            sessionDownloadTask.setStatus(3);
        } else {
            DownloadEngineLog.LOG.d(TAG,
                    "doInterrupt set pause, package=" + sessionDownloadTask.getPackageName() + " ,status:"
                            + sessionDownloadTask.getStatus() + " ,sid:"
                            + sessionDownloadTask.getSessionId());
            sessionDownloadTask.setStatus(6);
        }

        // reset error code according to interrupt reason
        switch (stopReason) {
            case 1: {
                interruptedRes = 105;
                break;
            }
            case 2: {
                interruptedRes = 129;
                break;
            }
            case 3: {
                interruptedRes = 104;
                break;
            }
            case 5:
            case 6: {
                interruptedRes = 121;
                break;
            }
            // Any other stop reason keeps the exception's own error code.
            default: {
                break;
            }
        }
        // update errorCode
        exception.setErrorCode(interruptedRes);
        exception.setErrorMessage(exception.getErrorMessage() + ", interrupt reason:" + stopReason);
        DownloadEngineLog.LOG.i(TAG, "update errorCode according to interrupt reason:" + interruptedRes);
        sessionDownloadTask.getErrorInfo().code = interruptedRes;
        CdnUtils.cdnReport(exception.getCdnReportData(), sessionDownloadTask, null);
	}

    /**
     * Resets the rate to 0 and refreshes progress for external tasks. It then sets status 1 (shown
     * to the front end) and sends the one-time start report.
     */
    private void doPreDownload() {
        sessionDownloadTask.setDownloadRate(0);
        refreshDownloadProcess();
        setStatus(1);
        sendMessage();
        doCdnReportPreDownload();
    }

    /**
     * Fails with error 100 when the task has no splits or no handler. The exception still reaches
     * doFail and doAfterDownloadFinished through run(). Debug builds also load the mock
     * configuration.
     */
    private void doPrepare() throws DownloadException {
        boolean error = false;
        String errorMessage = "";
        if (sessionDownloadTask.getSplitTasks().isEmpty()) {
            // there is no split task to download
            error = true;
            errorMessage = "sessionDownloadTask.splitTaskList is empty";
        } else if (handler == null) {
            error = true;
            errorMessage = "no handler!";
        }

        if (error) {
            throw new DownloadException(100, errorMessage);
        }

        if (Utils.isDebug()) {
            MockConfigure.getInstance().loadConfig();
        }
    }

    private void doSuccess() {
        // Ignored if stop() already ran.
        setStatus(4);
        endTime = System.currentTimeMillis();
        sessionDownloadTask.getNetState().setStartTime(startTime);
        sessionDownloadTask.getNetState().setEndTime(endTime);
        sessionDownloadTask.getNetState().setInterrupted(!isFromZero);

        DownloadEngineLog.LOG.i(TAG, "sessionTaskDownloader result:succeed , " + " package:"
                + sessionDownloadTask.getPackageName());
        DownloadInfoReport.sendDownloadSuccessInfo2Chr(sessionDownloadTask);
    }
    
    /**
     * @param splitTask 分片信息
     * @return  是否有差量下载信息
     */
    private boolean hasDiffInfo(SplitTask splitTask) {
        // Both a non-empty diff URL and a positive diff size are required.
        return !TextUtils.isEmpty(splitTask.getDiffUrl()) && splitTask.getDiffSize() > 0;
    }

    /**
     * if this task is external, reset the progress info of splits that do not support range.
     */
    private void refreshDownloadProcess() {
        // Only external tasks are refreshed. Splits whose supportRange is 0 cannot resume, so
        // their thread infos and downloaded size are cleared. Example: splits at 30 (range
        // supported) and 40 (no range) of a total of 120 give alreadySize 30 and progress 25. This
        // runs before setDiffPolicy, so it uses the total size stored before this run.
        if (sessionDownloadTask.isExternal()) {
            long alreadySize = 0;
            for (SplitTask splitTask : sessionDownloadTask.getSplitTasks()) {
                if (splitTask.getSupportRange() == 0) {
                    splitTask.getThreadInfos().clear();
                    splitTask.setSizeDownloaded(0);
                }
                alreadySize += splitTask.getSizeDownloaded();
            }
            sessionDownloadTask.setAlreadyDownloadSize(alreadySize);
            // With a total size of 0 the double division yields NaN or Infinity; the int cast
            // turns these into 0 or Integer.MAX_VALUE, and the latter is clamped to 100.
            int progress = (int) ((alreadySize * 1.0 / sessionDownloadTask.getTotalSize()) * 100);
            sessionDownloadTask.setProgress((progress > 100) ? 100 : progress);
        }
    }

    // 如果策略变了，切换回原域名
    private void resetDownloadUrlWhenUseDirectIp() {
        // Splits using policy 3 get their current URL rebuilt from their diff policy and their
        // policy reset to 0. This runs after setDiffPolicy, so setCurrentUrl sees the chosen diff
        // policy.
        for (SplitTask splitTask : sessionDownloadTask.getSplitTasks()) {
            if (splitTask.getCurrentPolicy() == 3) {
                setCurrentUrl(splitTask);
                splitTask.setCurrentPolicy(0);
            }
        }
    }

    /**
     * Runs the task at once and then every 5000 ms. A RuntimeException, such as Timer's
     * IllegalStateException for a cancelled timer or an already scheduled task, is logged rather
     * than thrown.
     */
    private void schedule(Timer timer, TimerTask reportTask) {
        if (timer != null && reportTask != null) {
            try {
                timer.schedule(reportTask, 0L, 5000L);
            } catch (RuntimeException exc) {
                DownloadEngineLog.LOG.w(TAG, "schedule task:" + exc.getMessage());
            }
        }
    }
    /**
     * notice frontend
     */
    private void sendMessage() {
        if (!isGoing) {
            return;
        }
        Utils.sendMessage(sessionDownloadTask);
    }
    
    /**
     * 根据差量策略设置分片的当前下载地址、大小和sha256
     * @param splitTask split task
     */
    private void setCurrentUrl(SplitTask splitTask) {
        // Only policy 1 uses the diff URL, size and SHA-256; any other value, including 2 or an
        // unset 0, uses the full package values.
        if (splitTask.getCurrentDiffPolicy() == 1) {
            splitTask.setCurrentUrl(splitTask.getDiffUrl());
            splitTask.setCurrentSize(splitTask.getDiffSize());
            splitTask.setCurrentSha256(splitTask.getDiffSha256());
        } else {
            splitTask.setCurrentUrl(splitTask.getUrl());
            splitTask.setCurrentSize(splitTask.getSize());
            splitTask.setCurrentSha256(splitTask.getSha256());
        }
    }

    /**
     * 设置差量策略
     * - 如果currentPolicy大于0，那么沿用已有的currentPolicy
     * - 如果currentPolicy小于等于0，有差量信息且不是bundle时使用差量策略，否则使用普通策略
     */
    private void setDiffPolicy() {
        // Only splits whose diff policy is still 0 or less get a new choice; a choice made in an
        // earlier run is kept. Bundle tasks always get policy 2. Example: split A with a 10 MB
        // diff and split B with no diff and 50 MB get policies 1 and 2, so the total size is 60
        // MB.
        long totalSize = 0L;
        for (SplitTask splitTask : sessionDownloadTask.getSplitTasks()) {
            // 小于等于0的时候需要重新设置，如果大于0 那么不需要再次计算
            if (splitTask.getCurrentDiffPolicy() <= 0) {
                if (hasDiffInfo(splitTask) && !sessionDownloadTask.isBundle()) {
                    splitTask.setCurrentDiffPolicy(1);
                } else {
                    splitTask.setCurrentDiffPolicy(2);
                }
                setCurrentUrl(splitTask);
            }
            totalSize += splitTask.getCurrentSize();
        }
        sessionDownloadTask.setTotalSize(totalSize);
    }

    private void setNetInfo() {
        ConnectivityManager connectManager = (ConnectivityManager) DownloadManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            // getActiveNetworkInfo returns null when no network is active, and that null is passed
            // on to updateNetType.
            NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
            sessionDownloadTask.getNetState().updateNetType(networkInfo);
        }
    }
    
    /**
     * set status
     * 
     * @param status
     *            DownloadTaskStatus
     */
    private void setStatus(int status) {
        // Once stop() has run, status changes from the download flow are dropped.
        if (!isGoing) {
            return;
        }
        sessionDownloadTask.setStatus(status);
    }
    
    /**
     * get sessionDownloadTask
     * @return sessionDownloadTask
     */
    SessionDownloadTask getSessionDownloadTask() {
        return this.sessionDownloadTask;
    }
    
    /**
     * return is going or not
     * @return true going or not
     */
    boolean isGoing() {
        return isGoing;
    }
    
    /**
     * check every split task, if our sessionTaskDownloader is still going<br>
     * when task is stop, will throw exception
     * @throws DownloadException DownloadException
     */
    private void throwIfInterrupt() throws DownloadException {
        // Checked before each split. The resulting code 128 reaches doFail, which sends it to
        // doInterrupt because isGoing is false.
        if (!isGoing) {
            throw new DownloadException(128,  
                    "download interrupted : " + stopReason); 
        }
    }

    private void updateTask() {
        SessionDownloadDAO.getInstance().updateTask(sessionDownloadTask);
    }

    /**
     * 更新下载进度等信息
     */
    void reportProgress(boolean isImmeUpload) {
        // Skipped after stop() so no progress is written for a stopped task.
        if (this.isGoing) {
            this.progressReporter.updateProgress(isImmeUpload);
        }
    }

    /**
     * runnable
     */
    @Override
    public void run() {
        DownloadEngineLog.LOG.i(TAG, "begin SessionTaskDownloader ,package:" + sessionDownloadTask.getPackageName());
        startTime = System.currentTimeMillis();
        try {
            // Checks the task first, so a task with no splits fails before any status or report
            // changes.
            doPrepare();
            setNetInfo();
            doPreDownload();
            setDiffPolicy();
            resetDownloadUrlWhenUseDirectIp();
            // Status 2 must be set before the timer starts, because report() only acts while the
            // task is at status 2.
            setStatus(2);

            progressReporter.scheduleTask();

            for (SplitTask splitTask : sessionDownloadTask.getSplitTasks()) {
                throwIfInterrupt();

                // A result other than 0 means the split is unfinished; 0 means an earlier run
                // completed it.
                if (splitTask.getResult() != 0) {
                	// Splits on policy 3 download from getDownloadUrl instead of the URL chosen by
                	// resetDownloadUrlWhenUseDirectIp.
                	if (splitTask.getCurrentPolicy() == 3) {
                		splitTask.setCurrentUrl(splitTask.getDownloadUrl());
                	}
                	currentSplitTaskDownloader = new SplitTaskDownloader(this, splitTask);
                    currentSplitTaskDownloader.download();
                    // Set only when download() returns normally, so a later run skips this split.
                    currentSplitTaskDownloader.getSplitTask().setResult(0);
                    // Stays true only if every split in the task downloaded from zero during this
                    // run.
                    isFromZero = 
                            isFromZero && currentSplitTaskDownloader.isDownloadFromZero();

                } else {
                    isFromZero = false;
                    DownloadEngineLog.LOG.i(TAG, "splitTask already done, id = " + splitTask.getSplitId());
                }
            }

            doSuccess();
        } catch (DownloadException exception) {
            // An unfinished split is marked -1, which keeps it unfinished so the next run
            // downloads it again.
            if (currentSplitTaskDownloader != null && currentSplitTaskDownloader.getSplitTask() != null
                    && currentSplitTaskDownloader.getSplitTask().getResult() != 0) {
                currentSplitTaskDownloader.getSplitTask().setResult(-1);
            }
            doFail(exception);
        } 
        // Runs after both paths; only DownloadException is caught, so other exceptions skip this
        // cleanup.
        doAfterDownloadFinished();
    }

    @Override
    public void stop(int reason) {
        DownloadEngineLog.LOG.i(TAG, "stop sessionTaskDownloader");
        // Cleared before the split downloader is stopped, so the loop and doFail see the stop once
        // that download returns.
        this.isGoing = false;
        stopReason = reason;
        this.sessionDownloadTask.setInterrupt(true, reason);
        if (currentSplitTaskDownloader != null) {
            currentSplitTaskDownloader.stop();
        }
    }

    /**
     * progressReport
     *
     */
    class ProgressReporter {
        /**
         * 上次上报时已下载的字节数
         */
        private volatile long lastReportTotal = 0;

        /**
         * Starts at 0, so the first report's interval is measured from the epoch.
         */
        private volatile long lastReportTime = 0;
        private int currentPercent = 0;
        private volatile int lastReportPercent = 0;

        /**
         * Minimum gap in ms between reports triggered by a percent change of less than 10.
         */
        private long diffTime = 1500L;

        private Timer timer = new Timer();
        /**
         * Stays false until a report from updateProgress succeeds; after that, timer ticks report
         * only when 5 s have passed since the last report.
         */
        private boolean isTimerCanReport = false;

        // report task
        private TimerTask reportTask = getTimerTask();

        public ProgressReporter() {
        }

        private TimerTask getTimerTask() {
            return new TimerTask() {
                @Override
                public void run() {
                    try {
                        report(true, false);
                    } catch (RuntimeException exc) {
                        DownloadEngineLog.LOG.w(TAG, "progress timerTask exception:" + exc.getMessage());
                    }
                }
            };
        }

        /**
         * Acts only while the task is at status 2. A timer tick that passes the 5 s gate is forced
         * to report. Otherwise an update needs the percent to have changed and either 1.5 s to
         * have passed or a rise of at least 10 points. Example: 20% last time and 25% after 0.8 s
         * is skipped, while 32% after 0.8 s is reported.
         */
        private void report(boolean isFromTimerTask, boolean isImmeUpload) {
            if (sessionDownloadTask.getStatus() != 2) {
            	return;
            }
            long currentTime = System.currentTimeMillis();
            // 如果定时器到了 需要上报了
            if (isFromTimerTask && isTimerCanReport) {
                // 计算时间间隔
                long timeDiff = currentTime - lastReportTime;
                // 如果时间还小于5s 就不应触发
                if (timeDiff < 5000L) {
                    return;
                }
                // 到这里表示已经达到了定时器的条件，可以直接进行上报，所以 强制将参数设置为true
                isImmeUpload = true;
            }

            long currentTotal = 0;
            long total = 0;
            int progress = 0;

            for (SplitTask splitTask : sessionDownloadTask.getSplitTasks()) {
                // 统计现有分片已下载和总的大小
                currentTotal += splitTask.getSizeDownloaded();
                total += splitTask.getCurrentSize();
            }
            // 计算当前百分比
            currentPercent = (int) ((currentTotal * 1.0 / total) * 100);
            // 如果是立即上报，或者是百分比变了 并且 （距上次上报时间达到diffTime 或 进度增加达到10%）
            if (isImmeUpload
                    || (currentPercent != lastReportPercent && ((currentTime - lastReportTime) >= diffTime || (currentPercent
                            - lastReportPercent) >= 10))) {
                // Elapsed seconds since the last report, used as the rate divisor.
                double seconds = (currentTime - lastReportTime) / 1000.0;

                // Bytes per second. Example: 3,000,000 bytes in 1.5 s gives 2,000,000. A negative
                // value, as when downloaded sizes were reset, is clamped to 0.
                int rate = (int) ((currentTotal - lastReportTotal) / seconds);
                rate = (rate < 0 ? 0 : rate);
                sessionDownloadTask.setDownloadRate(rate);
                progress = currentPercent;
                sessionDownloadTask
                        .setProgress((progress > 100) ? 100 : progress);
                sessionDownloadTask.setAlreadyDownloadSize(currentTotal);
                sessionDownloadTask.setTotalSize(total);

                sendMessage();

                // Only direct calls turn on the 5-second gate for timer ticks.
                if (!isFromTimerTask) {
                    isTimerCanReport = true;
                }
                lastReportTime = currentTime;
                lastReportTotal = currentTotal;
                lastReportPercent = currentPercent;

                // Every report that passes also persists the task to the database.
                updateTask();
            }
        }

        public void scheduleTask() {
            SessionTaskDownloader.this.schedule(timer, reportTask);
        }

        /**
         * Cancels the timer so no further ticks run once the task has finished.
         */
        public void stop() {
            if (timer != null) {
                SessionTaskDownloader.this.cancelTimer(timer);
            }
        }

        public void updateProgress(boolean isImmeUpload) {
            report(false, isImmeUpload);
        }
    }
}
