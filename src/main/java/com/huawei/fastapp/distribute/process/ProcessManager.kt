/*
 * Holds one shared launcher process count, kept between 4 and 6, and turns it into the list of
 * launcher process keys. setLauncherProcessCount updates the shared value, and getProcessNames
 * reads it to decide how many of the fixed keys to return.
 */
package com.huawei.fastapp.distribute.process

import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.ProcessUtils

/**
 * 管理快应用进程数和进程名
 */
class ProcessManager {
    companion object {
        private const val TAG = "ProcessManager"

        // 最大进程数
        private const val MAX_PROCESS_COUNT = 6

        // 最小进程数
        private const val MIN_PROCESS_COUNT = 4

        // 快应用管理器进程数
        private var processCount = MAX_PROCESS_COUNT

        /**
         * 获取快应用进程数
         */
        @JvmStatic
        fun getLauncherProcessCount(): Int {
            return processCount
        }

        @JvmStatic
        fun getProcessNames(): List<String> {
            val processNames = mutableListOf(
                    ProcessUtils.launcher0Key,
                    ProcessUtils.launcher1Key,
                    ProcessUtils.launcher2Key,
                    ProcessUtils.launcher3Key,
            )
            // The fifth key is added only when the count exceeds 4, and the next check adds the
            // sixth only when it exceeds 5, so within the 4..6 range the list length equals the
            // count.
            if (getLauncherProcessCount() > processNames.size) {
                processNames.add(ProcessUtils.launcher4Key)
            }
            if (getLauncherProcessCount() > processNames.size) {
                processNames.add(ProcessUtils.launcher5Key)
            }
            return processNames
        }

        /**
         * 设置快应用进程数
         *
         * @param count 进程数量
         */
        @JvmStatic
        fun setLauncherProcessCount(count: Int) {
            FastLogUtils.i(TAG, "setLauncherProcessCount: $count")
            // Clamps the input, so 9 becomes 6 and 2 becomes 4.
            processCount =
                    count.coerceAtMost(MAX_PROCESS_COUNT)
                            .coerceAtLeast(MIN_PROCESS_COUNT)
        }
    }
}
