package com.tortetia.litegames

import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.bean.PageDisplayConfig
import com.huawei.fastapp.app.bean.PageInfo

/**
 * Fast app lifecycle listener. Every parameter is nullable, so implementations must handle nulls.
 */
interface FastAppCallback {

    fun onEvent(eventType: String?, action: String?)

    fun onError(errorCode: String?, errorMsg: String?)

    fun onClose()

    fun onProgress(packageName: String?, progress: Int)

    fun onResult2(appLaunchInfo: AppLaunchInfo?)

    fun onState(count: Int, state: Any?, packageName: String?)

    fun onRequest(pageInfo: PageInfo?, appLaunchInfo: AppLaunchInfo?)

    fun onCancel()

    fun onDownload(config: PageDisplayConfig?, packageName: String?)

}
