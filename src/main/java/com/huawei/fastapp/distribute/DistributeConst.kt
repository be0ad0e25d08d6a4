/*
 * Groups constants shared by distribution code: a process name key, an exit broadcast action,
 * process levels and service modes.
 */
package com.huawei.fastapp.distribute

interface DistributeConst {
    companion object {
        const val PROCESS_NAME = "process_name"

        const val EXIT_BROADCAST_ACTION = "fast_app_exit_broadcast_action"

        //多进程
        const val LEVEL_MULTI = 2

        //单进程
        const val LEVEL_SINGLE = 1

        // service多进程模式
        const val MODE_NONE = 0

        const val MODE_SINGLE = 1

        const val MODE_MULTI = 2
    }
}
