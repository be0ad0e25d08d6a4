/*
 * Chooses the launcher process a mini-app package should run in and reports it through the
 * callback with a flag saying whether the process counts as new. run removes plugin records from
 * the shared list, then tries in order: a live process already recorded for the package, or one
 * the starting map assigns it; a running launcher process with no record and not starting; a
 * listed launcher name not running under a record and not starting; and finally a launcher process
 * a record already holds. The static helpers also work on caller-supplied lists.
 */
package com.huawei.fastapp.app.processManager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.distribute.process.ProcessManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessNameTask implements Runnable {
    private final String packageName;

    private final LaunchCallback listener;

    private final Context context;

    /**
     * Caller's list, changed in place: run removes plugin-process records from it before any
     * lookup.
     */
    private final List<AppProcessItem> appRecords;

    /**
     * Maps a process name (key) to the package still being launched in it (value); keys are never
     * handed out by steps 2 and 3, values are searched in step 1.
     */
    private final Map<String, String> startingProcessInfo;

    /**
     * Stays true unless run ends in step 4 with at least one record.
     */
    private boolean newProcess = true;

    /**
     * constructor some param
     *
     * @param packageName packageName
     * @param listener    listener
     */
    public ProcessNameTask(Context context, String packageName,
                           LaunchCallback listener, List<AppProcessItem> appRecords,
                           Map<String, String> startingProcessInfo) {
        this.context = context;
        this.packageName = packageName;
        this.listener = listener;
        this.appRecords = appRecords;
        this.startingProcessInfo = startingProcessInfo;
    }

    private void notifyResult(String processName, boolean isNewProcess) {
        if (listener != null) {
            listener.onAppStateChanged(processName, isNewProcess);
        }
    }

    /**
     * get Launcher processes are in the loading state
     *
     * @param startingProcessInfo process info of launching mini-apps
     * @param runningProcesses    list of running processes.
     * @param appRecords          list of launched mini-apps.
     * @return processes list of launching.
     */
    public static List<String> getPreloadProcessNames(
            List<ActivityManager.RunningAppProcessInfo> runningProcesses,
            List<AppProcessItem> appRecords, @NonNull Map<String, String> startingProcessInfo) {
        // Starts from every running process whose name has the launcher prefix, drops those a
        // record matches on both pid and name, then drops starting ones; e.g. running launchers A
        // (pid 10) and B (pid 11), a record for A at pid 10 and nothing starting leave [B].
        List<String> preloadProcessNames = new LinkedList<>();
        // Missing inputs give an empty list, never null, so callers can test emptiness directly.
        if (runningProcesses == null || appRecords == null) {
            return preloadProcessNames;
        }

        for (RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                preloadProcessNames.add(processInfo.processName);
            }
        }

        for (RunningAppProcessInfo processInfo : runningProcesses) {
            for (AppProcessItem appRecord : appRecords) {
                if (processInfo.pid == appRecord.getProcessId()
                        && processInfo.processName.equals(appRecord.getProcessName())) {
                    preloadProcessNames.remove(processInfo.processName);
                    break;
                }
            }
        }

        // remove launching process
        if (startingProcessInfo != null && !startingProcessInfo.isEmpty()) {
            preloadProcessNames.removeAll(startingProcessInfo.keySet());
        }
        return preloadProcessNames;
    }

    /**
     * get the name of the process in which mini-apps are running.
     *
     * @param runningProcesses running process.
     * @param appRecords       all launched mini-apps.
     * @param startingProcessInfo process info of launching mini-apps
     * @param packageName      package name of mini-apps.
     * @return process name of packageName.
     */
    public static String findRunningProcessName(
            Collection<ActivityManager.RunningAppProcessInfo> runningProcesses, Collection<AppProcessItem> appRecords,
            Map<String, String> startingProcessInfo, String packageName) {
        // Missing inputs or an empty package name give an empty string, never null; run treats
        // empty as no match.
        if (runningProcesses == null || appRecords == null
                || TextUtils.isEmpty(packageName)) {
            return "";
        }
        // find the running mini-app
        for (RunningAppProcessInfo processInfo : runningProcesses) {
            for (AppProcessItem appRecord : appRecords) {
                // All three must agree, so a record whose pid now belongs to a different process,
                // or whose process now runs under another name, is skipped.
                if (packageName.equals(appRecord.getPackageName())
                        && processInfo.pid == appRecord.getProcessId()
                        && processInfo.processName.equals(appRecord.getProcessName())) {
                    return processInfo.processName;
                }
            }
        }

        // find the starting process.
        Set<Map.Entry<String, String>> entrySet = startingProcessInfo.entrySet();
        if (entrySet == null) {
            FastLogUtils.e("GetProcessNameTask", "entrySet for startingProcessInfo is null");
            return "";
        }
        // The first entry whose package equals packageName gives its process name; with several
        // such entries the map's iteration order decides.
        for (Map.Entry<String, String> item : entrySet) {
            if (packageName.equals(item.getValue())) {
                return item.getKey();
            }
        }
        return "";
    }

    /**
     * Passes straight through to ProcessUtils.getRealRunningProcesses without the launcher-prefix
     * filter applied elsewhere in this class.
     */
    public static List<RunningAppProcessInfo> getRunningLauncherProcesses(Context context) {
        return ProcessUtils.getRealRunningProcesses(context);
    }

    /**
     * Returns an empty list, never null, when ActivityManager or its process list is unavailable;
     * only names starting with the launcher prefix are kept.
     */
    private static List<RunningAppProcessInfo> getAllLauncherProcessInfo(Context context) {
        List<RunningAppProcessInfo> processInfoList = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            FastLogUtils.eF("GetProcessNameTask", "getAllLauncherProcessInfo activityManager is null.");
            return processInfoList;
        }
        List<RunningAppProcessInfo> tempRunningProcesses = activityManager.getRunningAppProcesses();

        if (tempRunningProcesses == null) {
            FastLogUtils.eF("GetProcessNameTask", "getAllLauncherProcessInfo list is null.");
            return processInfoList;
        }

        for (RunningAppProcessInfo processInfo : tempRunningProcesses) {
            if (processInfo.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                processInfoList.add(processInfo);
            }
        }
        return processInfoList;
    }

    private boolean isLauncherProcess(@Nullable String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.startsWith(QuickAppConstants.APP_LAUNCHER);
    }

    /**
     * Removes in place the name of each running launcher process whose pid matches some record;
     * unlike getPreloadProcessNames, the record's process name is not compared.
     */
    private void removeAliveProcesses(List<String> processNames) {
        List<RunningAppProcessInfo> runningProcesses = getAllLauncherProcessInfo(context);
        if (appRecords == null) {
            return;
        }
        for (RunningAppProcessInfo processInfo : runningProcesses) {
            for (AppProcessItem appRecord : appRecords) {
                if (appRecord.getProcessId() == processInfo.pid) {
                    processNames.remove(processInfo.processName);
                    break;
                }
            }
        }
    }

    /**
     * Matching records are gathered first and removed afterwards, since removing from the list
     * while iterating it with for-each could throw ConcurrentModificationException.
     */
    private void removePluginProcesses(List<AppProcessItem> appRecordList) {
        if (appRecordList == null) {
            return;
        }

        List<AppProcessItem> pluginProcessRecords = new ArrayList<AppProcessItem>();
        for (AppProcessItem appRecord : appRecordList) {
            if (appRecord.getProcessName() != null
                    && appRecord.getProcessName().startsWith("com.huawei.fastapp.app.plugin")) {
                pluginProcessRecords.add(appRecord);
            }
        }
        appRecordList.removeAll(pluginProcessRecords);
    }

    @Override
    public void run() {
        // Runs first so no later step can select or match a plugin process.
        removePluginProcesses(appRecords);
        // step 1: try to use alive process for mini-apps
        List<RunningAppProcessInfo> runningProcesses = getAllLauncherProcessInfo(context);
        // The running launcher list is fetched once and shared by steps 1 and 2; the preload list
        // is computed even when step 1 succeeds.
        String processName = findRunningProcessName(runningProcesses, appRecords, startingProcessInfo, packageName);

        List<String> preloadProcessNames = getPreloadProcessNames(runningProcesses, appRecords, startingProcessInfo);

        if (!TextUtils.isEmpty(processName)) {
            FastLogUtils.d("GetProcessNameTask", "use used alive process: " + processName);
        } else if (!CollectionUtils.isEmpty(preloadProcessNames)) {
            // step 2: try to use a preloaded process.
            processName = preloadProcessNames.get(0);
            FastLogUtils.d("GetProcessNameTask", "use preload process: " + processName);
        } else {
            List<String> list4RemainedProcess = ProcessManager.getProcessNames();

            // step 3: try to use a remaining process.
            removeAliveProcesses(list4RemainedProcess);
            if (startingProcessInfo != null) {
                list4RemainedProcess.removeAll(startingProcessInfo.keySet());
            }
            if (!list4RemainedProcess.isEmpty()) {
                processName = list4RemainedProcess.get(0);
                FastLogUtils.d("GetProcessNameTask", "use remained process: " + processName);
            } else {
                // step 4: try to use used process.
                if (appRecords == null || appRecords.isEmpty()) {
                    // With no records to fall back on, an empty name is reported and newProcess
                    // stays true.
                    processName = "";

                } else {
                    List<String> originalLauncherProcess = ProcessManager.getProcessNames();
                    // Default kept when no record names a launcher process that ProcessManager
                    // still lists.
                    processName = ProcessUtils.launcher0Key;
                    for (AppProcessItem processRecord : appRecords) {
                        String processNameLocal = processRecord.getProcessName();
                        if (isLauncherProcess(processNameLocal)
                                && originalLauncherProcess.contains(processNameLocal)) {
                            processName = processNameLocal;
                            break;
                        }
                    }
                    FastLogUtils.d("GetProcessNameTask", "use used process: " + processName);

                    // Only this branch reports false, including when the launcher0Key default was
                    // kept.
                    newProcess = false;
                }
            }
        }

        FastLogUtils.w("GetProcessNameTask", "package: " + packageName + " selectedProcess: "
                + processName + " isNewProcess: " + newProcess);
        notifyResult(processName, newProcess);
    }
}
