/*
 * Runs three diagnostic tasks against one URL and reports once all have finished. start stores the
 * listener, replaces the task list with freshly created PingDiagnoser, PingTraceLogger and
 * JspDiagnoseFetcher instances, and enqueues each with this object as listener. Each onFinish call
 * checks the whole list. When every task is finished, it passes a summary of file names and task
 * ids to the listener's onFailure.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class TaskAggregator implements DownloadTask.TaskListener {

    private DownloadTask.ErrorListener callback;

    private List<DownloadTask> tasks = new ArrayList<>();

    public static TaskAggregator create() {
        return new TaskAggregator();
    }

    /**
     * Two tasks a (id 1) and b (id 2) give "a:1\n==============\nb:2". The separator goes only
     * between entries, and null or empty input gives "".
     */
    private String joinResults(List<DownloadTask> tasks) {
        StringBuilder builder = new StringBuilder(256);
        if (tasks == null || tasks.size() == 0) {
            return builder.toString();
        }
        int idx = 0;
        int tasksSize = tasks.size();
        for (DownloadTask downloadTask : tasks) {
            idx++;
            builder.append(downloadTask.getFileName());
            builder.append(":");
            builder.append(downloadTask.getTaskId());
            if (idx < tasksSize) {
                builder.append("\n");
                builder.append("==============");
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    // Reports the joined results only once every task has finished
    @Override
    public void onFinish(DownloadTask task) {
        AppLogger2.logInfo("LoggerMaker", task.getFileName() + " finish result : " + task.isFinished());
        for (DownloadTask downloadTask : tasks) {
            if (!downloadTask.isFinished()) {
                return;
            }
        }
        // With no listener set, nothing is joined or reported.
        if (callback != null) {
            String result = joinResults(tasks);
            callback.onFailure(result);
        }
    }

    public void start(DownloadTask.ErrorListener listener, String diagnosisUrl) {
        this.callback = listener;
        DownloadTask pingDiagnoser = ReflectInstanceFactory.createInstance(PingDiagnoser.class);
        DownloadTask pingTraceLogger = ReflectInstanceFactory.createInstance(PingTraceLogger.class);
        DownloadTask jspDiagnoseFetcher = ReflectInstanceFactory.createInstance(JspDiagnoseFetcher.class);
        // The list is filled completely before any enqueue, so a task that finishes early still
        // sees the others unfinished and the summary is not sent too soon.
        tasks.clear();
        tasks.add(pingDiagnoser);
        tasks.add(pingTraceLogger);
        tasks.add(jspDiagnoseFetcher);
        for (DownloadTask pt : tasks) {
            pt.enqueue(diagnosisUrl, this);
        }
    }
}
