/*
 * Runs a batch of domain-resolve and IP-connect checks and reports two combined statuses once they
 * end. The constructor counts the expected sub-tasks and sizes a CountDownLatch to that count. It
 * then submits a waiter before run() submits the sub-tasks. Each sub-task calls back through
 * onResult, which tallies its code, appends its text to the shared log and counts the latch down.
 * The waiter reports the log and the statuses (-102, -104) once the latch reaches zero or the
 * timeout ends.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DomainListDiagnoseTask extends AbsDiagnoseTask implements TaskResultCallback {
    /**
     * Shared by the callback threads and the waiter. StringBuffer keeps the appends thread-safe.
     */
    private StringBuffer resultBuffer = new StringBuffer();
    private int errorCount = 0;
    private int successCount = 0;
    private int failCount = 0;
    private int totalCount = 0;
    /**
     * Count equals totalCount. With no hosts and no extra params it starts at zero, so the waiter
     * reports at once.
     */
    private CountDownLatch finishLatch;
    private DiagnoseParam diagnoseParam;

    public DomainListDiagnoseTask(Diagnoser diagnoser, DiagnoseParam params) {
        super(diagnoser, "DomainListTask");
        diagnoseParam = params;
        // Must run before the latch is built, since the latch count is read from totalCount.
        computeTotalCount();
        finishLatch = new CountDownLatch(totalCount);
        awaitResults();
    }

    /**
     * Gives 2 only when every sub-task finished and none reported success or error, for example
     * three tasks that all returned code 2. Otherwise it gives 1.
     */
    private synchronized int resolveSuccessStatus(boolean allFinished) {
        if (!allFinished || errorCount > 0 || successCount > 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Gives 2 only when all sub-tasks finished with no fail or error but not all succeeded,
     * meaning some task returned a code other than 1, 2 or 3. With zero tasks it gives 1, because
     * successCount equals totalCount at 0.
     */
    private synchronized int resolveFailureStatus(boolean allFinished) {
        if (!allFinished || errorCount > 0 || failCount > 0) {
            return 1;
        } else {
            return successCount == totalCount ? 1 : 2;
        }
    }

    @Override
    public void onResult(IpResult ipResult, int code) {
        onTaskFinished(ipResult, code);
    }

    // Waits up to 19 s for all sub-tasks, then reports the collected log and statuses
    private void awaitResults() {
        Diagnoser.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A false result means at least one sub-task was still running after 19000 ms.
                    // Both statuses then become 1, and the log holds only the results gathered so
                    // far.
                    boolean finishedAll = finishLatch.await(19000L, TimeUnit.MILLISECONDS);
                    netTask.appendLog(resultBuffer.toString());
                    netTask.onTaskResult(-102, resolveSuccessStatus(finishedAll));
                    netTask.onTaskResult(-104, resolveFailureStatus(finishedAll));
                } catch (InterruptedException e) {
                    // When interrupted, the log is not appended and both statuses are forced to 1.
                    netTask.onTaskResult(-102, 1);
                    netTask.onTaskResult(-104, 1);
                    NetDiagnoseHelper.INSTANCE.i("DomainListTask", "interrupted, all tasks finished ahead of limit");
                }
            }
        });
    }

    @Override
    public void run() {
        resultBuffer.append("Domain Parse && IP Connect Test").append(DiagnoseUtils.LINE_SEPARATOR);
        if (diagnoseParam.getHostMap() != null) {
            // Each host value must be a String[] of IPs. Each IP gets its own sub-task, labelled
            // "host:ip", and duplicate IPs run twice.
            for (Map.Entry hostEntry : diagnoseParam.getHostMap().entrySet()) {
                String host = (String) hostEntry.getKey();

                for (String ip : (String[]) hostEntry.getValue()) {
                    Diagnoser.submitTask(new AsyncTaskRunnable(this, host + ":" + ip));
                }
            }
        }

        if (diagnoseParam.getExtraParams() != null) {
            for (Map.Entry<String, String> entry2 : diagnoseParam.getExtraParams().entrySet()) {
                String key = entry2.getKey();
                String requestUrl = entry2.getValue();
                // One config-update sub-task per extra entry, matching the count added in
                // computeTotalCount.
                Diagnoser.submitTask(new ConfigUpdateTask(this, key, requestUrl));
            }
        }
    }

    private void computeTotalCount() {
        if (diagnoseParam.getHostMap() != null) {
            for (Map.Entry entry : diagnoseParam.getHostMap().entrySet()) {
                // Adds one per IP in each host's array. This must match the number of tasks
                // submitted in run(), or the latch only opens on timeout.
                totalCount += ((String[]) entry.getValue()).length;
            }
        }

        if (diagnoseParam.getExtraParams() != null) {
            totalCount += diagnoseParam.getExtraParams().size();
        }
    }

    /**
     * Synchronized so the counters stay consistent with the status methods that read them on the
     * waiter thread.
     */
    private synchronized void onTaskFinished(IpResult ipResult, int code) {
        switch (code) {
            case 1:
                ++successCount;
                break;
            case 2:
                ++failCount;
                break;
            case 3:
                ++errorCount;
                break;
            default:
                break;
        }

        appendResult(ipResult.toString());
        // Counted down after the tally and log append, so the waiter sees this result once the
        // count reaches zero.
        finishLatch.countDown();
    }

    private void appendResult(String result) {
        resultBuffer.append(result);
    }
}
