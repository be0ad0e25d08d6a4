/*
 * Measures this process's memory as a snapshot holding total private dirty and total PSS from
 * ActivityManager.getProcessMemoryInfo. reportMemoryUsageAsync runs the query on
 * BackgroundExecutor and posts the snapshot to the callback through MainThreadHelper.
 * getMemoryUsage runs the same query on the calling thread and also records a process name. When
 * the system returns no memory info, the async path delivers nothing and the sync path returns
 * null.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

public class MemoryUsageMonitor {

    /**
     * 异步获取当前进程内存占用
     *
     * @param callback 内存占用回调
     */
    public static void reportMemoryUsageAsync(final Context context, final MemoryUsageCallback callback) {
        // The memory query runs on the background executor. The result is posted through
        // MainThreadHelper, so onMemoryUsage never runs on the worker thread.
        BackgroundExecutor.INSTANCE
                .execute(ThreadMode.CONCURRENT, new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager am = (ActivityManager) context.getSystemService(
                                Context.ACTIVITY_SERVICE);
                        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                        // The pid comes from getMyMemoryState filling a fresh
                        // RunningAppProcessInfo, whereas getMemoryUsage uses Process.myPid.
                        ActivityManager.getMyMemoryState(myProcess);
                        int[] myPid = {myProcess.pid};
                        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myPid);
                        // The callback is checked only after the query, so a null callback still
                        // costs a full query and then gets nothing.
                        if (ArrayUtils.isNullOrEmpty(memoryInfoArray) || callback == null) {
                            return;
                        }
                        final MemorySnapshot memorySnapshot = new MemorySnapshot();
                        memorySnapshot.setPrivateDirty(memoryInfoArray[0].getTotalPrivateDirty());
                        memorySnapshot.setPss(memoryInfoArray[0].getTotalPss());
                        // The snapshot is complete before posting, and its processName stays null
                        // on this path.
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onMemoryUsage(memorySnapshot);
                            }
                        }, 0);
                    }
                });
    }

    /**
     * 同步获取当前进程内存占用
     *
     * @param processName 进程名
     * @return 进程内存使用情况快照
     */
    public static MemorySnapshot getMemoryUsage(String processName, Context context) {
        // Runs the query on the calling thread, which blocks until getProcessMemoryInfo returns.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        MemorySnapshot memorySnapshot = new MemorySnapshot();
        memorySnapshot.setProcessName(processName);
        int myPid = Process.myPid();
        int[] myPidArray = {myPid};
        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myPidArray);
        if (ArrayUtils.isNullOrEmpty(memoryInfoArray)) {
            // Returns null rather than an empty snapshot, so callers must check.
            return null;
        }
        memorySnapshot.setPrivateDirty(memoryInfoArray[0].getTotalPrivateDirty());
        memorySnapshot.setPss(memoryInfoArray[0].getTotalPss());
        return memorySnapshot;
    }

    /**
     * 内存占用回调
     */
    public interface MemoryUsageCallback {
        /**
         * 内存使用情况
         *
         * @param snapshot 内存快照
         */
        void onMemoryUsage(MemorySnapshot snapshot);
    }

    /**
     * 内存占用快照
     */
    public static class MemorySnapshot {

        /**
         * 进程名
         */
        private String processName;

        /**
         * 进程中所有私有，脏占用的内存大小
         */
        private long privateDirty;

        /**
         * 进程中所有占用的 PSS 大小
         */
        private long pss;

        public long getPrivateDirty() {
            return privateDirty;
        }

        /**
         * Integer division truncates, e.g. 51200 gives 50 and 1023 gives 0.
         */
        public long getPrivateDirtyKb() {
            return getPrivateDirty() / 1024;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setPrivateDirty(long privateDirty) {
            this.privateDirty = privateDirty;
        }

        public void setPss(long pss) {
            this.pss = pss;
        }
    }
}
