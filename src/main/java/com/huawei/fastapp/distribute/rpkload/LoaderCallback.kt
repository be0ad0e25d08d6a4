package com.huawei.fastapp.distribute.rpkload

import com.huawei.fastapp.app.bean.AppInfo

/**
 * Rpk loader callback
 */
interface LoaderCallback {
    /**
     * When the rpk must be loaded again
     */
    fun onReload()

    /**
     * When the app is loaded
     * @param appInfo app info
     */
    fun onLoaded(appInfo: AppInfo?)

    /**
     * When the package is failed
     */
    fun onFailed()
}
