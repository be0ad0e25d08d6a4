/*
 * Callback contract for starting, delivering app launch info, and finishing.
 */
package com.tortetia.litegames

import com.huawei.fastapp.app.bean.AppLaunchInfo

/**
 * 状态回调
 */
interface StatusCallback {
    fun onStart()
    fun onResult(appInfo: AppLaunchInfo?)
    fun onFinish()
}
