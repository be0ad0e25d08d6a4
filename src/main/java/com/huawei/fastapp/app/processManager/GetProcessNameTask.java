/*
 * Chooses which launcher process should host a package and reports the choice through
 * callback.onSyncStatus. run first strips plugin entries from the shared record list. It then
 * tries, in order: a live process already bound to the package or starting for it, a live launcher
 * process that is neither bound nor starting, a configured process name without a live recorded
 * pid, and finally reuse of a process already in use. The static helpers getPreloadProcessNames
 * and findProcessName take all inputs as arguments, so they work without a task instance.
 */
package com.huawei.fastapp.app.processManager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取可用进程
 *
 */
public class GetProcessNameTask implements Runnable {
    private static final String TAG = "GetProcessNameTask";
    /**
     * Database process records supplied by the caller; run removes plugin entries from this same
     * list, so the caller sees the change.
     */
    private final List<AppProcessItem> appProcessInfos;
    private final Context context;
    private final SyncInfoFromDBCallback callback;
    private final String packageName;

    /**
     * 正在启动中的进程，key为进程名，value为包名
     */
    private final Map<String, String> startingProcesses;

    /**
     * Stays true unless run falls through to reusing an already-used process; it is passed to the
     * callback together with the selection.
     */
    private boolean isNewProcess = true;

    /**
     * 查找进程
     *
     * @param context           Context
     * @param packageName       String
     * @param callback          SyncInfoFromDBCallback
     * @param appProcessInfo    List
     * @param startingProcesses Map
     */
    public GetProcessNameTask(Context context, String packageName, SyncInfoFromDBCallback callback,
                              List<AppProcessItem> appProcessInfo, Map<String, String> startingProcesses) {
        this.context = context;
        this.packageName = packageName;
        this.callback = callback;
        this.appProcessInfos = appProcessInfo;
        this.startingProcesses = startingProcesses;
    }

    /**
     * 获取正常的H5进程
     *
     * @param context Context
     * @return List
     */
    public static List<ActivityManager.RunningAppProcessInfo> getAliveProcesses(Context context) {
        return ProcessUtils.getRealRunningProcesses(context);
    }

    /**
     * 获取预拉起的H5进程
     *
     * @param aliveProcess             List
     * @param appProcessInfos          List
     * @param startingProcessNameToUri Map
     * @return List
     */
    public static List<String> getPreloadProcessNames(List<ActivityManager.RunningAppProcessInfo> aliveProcess,
                                                      List<AppProcessItem> appProcessInfos,
                                                      @NonNull Map<String, String> startingProcessNameToUri) {
        // Returned empty when either input is null. Example: live launcher processes A (pid 10)
        // and B (pid 11), a record for B with pid 11, and A present in startingProcessNameToUri
        // give an empty result; with no starting entries the result is [A].
        List<String> result = new LinkedList<>();
        if (aliveProcess == null || appProcessInfos == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo activityManagerProcess : aliveProcess) {
            if (activityManagerProcess.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                result.add(activityManagerProcess.processName);
            }
        }
        // 排除正常使用中的H5进程
        for (ActivityManager.RunningAppProcessInfo activityManagerProcess : aliveProcess) {
            for (AppProcessItem appProcessItem : appProcessInfos) {
                // A live process counts as in use only if both pid and name match a record, so a
                // record whose pid now belongs to a different process does not exclude it.
                if (activityManagerProcess.pid == appProcessItem.getProcessId() &&
                    activityManagerProcess.processName.equals(appProcessItem.getProcessName())) {
                    result.remove(activityManagerProcess.processName);
                    break;
                }
            }
        }
        // 排除正在使用中的预拉起进程
        if (startingProcessNameToUri != null && !startingProcessNameToUri.isEmpty()) {
            result.removeAll(startingProcessNameToUri.keySet());
        }
        return result;
    }

    private void notifySyncStatus(String selectedProcess, boolean isNewProcess) {
        if (callback != null) {
            callback.onSyncStatus(selectedProcess, isNewProcess);
        }
    }

    /**
     * Filters the system's running processes down to names with the launcher prefix. It returns an
     * empty list, not null, when the service or process list is unavailable, so callers can
     * iterate directly.
     */
    private static List<ActivityManager.RunningAppProcessInfo> getLauncherProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            FastLogUtils.eF(TAG, "getAllLauncherProcessInfo activityManager is null.");
            return result;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) {
            FastLogUtils.eF(TAG, "getAllLauncherProcessInfo list is null.");
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo activityManagerProcess : processList) {
            if (activityManagerProcess.processName.startsWith(QuickAppConstants.APP_LAUNCHER)) {
                result.add(activityManagerProcess);
            }
        }
        return result;
    }

    private boolean isLauncherProcess(@Nullable String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.startsWith(QuickAppConstants.APP_LAUNCHER);
    }

    /**
     * 查找目标包名已使用的进程
     *
     * @param aliveProcess          Collection
     * @param appProcessInfos       Collection
     * @param startingProcessInfo   Map
     * @param targetPackageName     String
     * @return String
     */
    public static String findProcessName(Collection<ActivityManager.RunningAppProcessInfo> aliveProcess,
                                         Collection<AppProcessItem> appProcessInfos,
                                         Map<String, String> startingProcessInfo,
                                         String targetPackageName) {
        // Returns an empty string, not null, when nothing is found; run tests the result with
        // TextUtils.isEmpty.
        if (aliveProcess == null || appProcessInfos == null || TextUtils.isEmpty(targetPackageName)) {
            return "";
        }
        // Live bound processes win over starting ones. A match needs the package, pid and process
        // name to agree together.
        for (ActivityManager.RunningAppProcessInfo activityManagerProcess : aliveProcess) {
            for (AppProcessItem appProcessItem : appProcessInfos) {
                String currentPackageName = appProcessItem.getPackageName();
                if (targetPackageName.equals(currentPackageName)
                    && activityManagerProcess.pid == appProcessItem.getProcessId()
                    && activityManagerProcess.processName.equals(appProcessItem.getProcessName())) {
                    return activityManagerProcess.processName;
                }
            }
        }
        // 正在启动中的H5进程
        Set<Map.Entry<String, String>> entrySet = startingProcessInfo.entrySet();
        if (entrySet == null) {
            FastLogUtils.e(TAG, "entrySet for startingProcessInfo is null");
            return "";
        }
        // The map goes from process name to package, so the key of the first entry whose value
        // equals the target is returned; which entry is first follows the map's own iteration
        // order.
        for (Map.Entry<String, String> entry : entrySet) {
            if (targetPackageName.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Removes from processlist every live launcher process whose pid appears in the records,
     * matching on pid only, whereas getPreloadProcessNames also compares names.
     */
    private void removeUsedProcesses(List<String> processlist) {
        List<ActivityManager.RunningAppProcessInfo> fastAppProcesses = getLauncherProcesses(context);
        if (appProcessInfos == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo activityManagerProcess : fastAppProcesses) {
            for (AppProcessItem appProcessItem : appProcessInfos) {
                if (appProcessItem.getProcessId() == activityManagerProcess.pid) {
                    processlist.remove(activityManagerProcess.processName);
                    break;
                }
            }
        }
    }

    private void removePluginProcesses(List<AppProcessItem> itemList) {
        if (itemList == null) {
            return;
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List<AppProcessItem> pluginProcessItems = new ArrayList<AppProcessItem>();
        for (AppProcessItem item : itemList) {
            if (item.getProcessName() != null && item.getProcessName().startsWith("com.huawei.fastapp.app.plugin")) {
                pluginProcessItems.add(item);
            }
        }
        itemList.removeAll(pluginProcessItems);
    }

    /**
     * run()
     */
    @Override
    public void run() {
        // Plugin records are dropped before any lookup, so they are never matched or counted as in
        // use.
        removePluginProcesses(appProcessInfos);
        List<ActivityManager.RunningAppProcessInfo> aliveProcess = getLauncherProcesses(context);
        String selectedProcess = findProcessName(aliveProcess, appProcessInfos, startingProcesses, packageName);
        List<String> preloadProcessNames = getPreloadProcessNames(aliveProcess, appProcessInfos, startingProcesses);
        // 目标包名已拉起的H5进程
        if (!TextUtils.isEmpty(selectedProcess)) {
            FastLogUtils.d(TAG, "use used alive process: " + selectedProcess);
        } else if (!CollectionUtil.isEmpty(preloadProcessNames)) {
            // The first preload candidate is taken, so the choice follows the order of the
            // system's running-process list.
            selectedProcess = preloadProcessNames.get(0);
            FastLogUtils.d(TAG, "use preload process: " + selectedProcess);
        } else {
            // 预拉起的H5进程都已经在使用中，例如所有H5进程已经快满时
            // 找一个没被使用的fastapp进程
            List<String> remainedProcesses = ProcessManager.getProcessNames();
            // Candidates are the configured process names minus those with a live recorded pid;
            // names with no live recorded pid stay eligible.
            removeUsedProcesses(remainedProcesses);
            if (!remainedProcesses.isEmpty()) {
                selectedProcess = remainedProcesses.get(0);
                FastLogUtils.d(TAG, "use remained process: " + selectedProcess);
            } else if (appProcessInfos == null || appProcessInfos.isEmpty()) {
                selectedProcess = "";
            } else {
                // 退而求其次，复用一个已使用的进程
                List<String> runningProcessNames = ProcessManager.getProcessNames();
                // launcher0Key is the fallback when no recorded launcher process is among the
                // configured names; the loop takes the first record that is.
                selectedProcess = ProcessUtils.launcher0Key;
                for (AppProcessItem appProcessItem : appProcessInfos) {
                    String processName = appProcessItem.getProcessName();
                    if (isLauncherProcess(processName) && runningProcessNames.contains(processName)) {
                        selectedProcess = processName;
                        break;
                    }
                }
                FastLogUtils.d(TAG, "use used process: " + selectedProcess);
                // Tells the callback that the chosen process is not fresh but already in use.
                isNewProcess = false;
            }
        }
        FastLogUtils.w(TAG, "package: " + packageName + " selectedProcess: " + selectedProcess
            + " isNewProcess: " + isNewProcess);
        // At most one callback per run, made even when the selected name is empty.
        notifySyncStatus(selectedProcess, isNewProcess);
    }
}
