/*
 * Listener contract for a fast app launch: events, errors, download progress and state, resolved
 * app info, page requests, download display config, and cancel and close notices.
 */
package com.tortetia.litegames

import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.Display
import com.huawei.fastapp.app.bean.PageInfo

interface FastAppCallback {

    fun onEvent(eventType: String?, action: String?)

    fun onError(errorCode: String?, errorMsg: String?)

    fun onClose()

    fun onProgress(packageName: String?, progress: Int)

    fun onResult2(appLaunchInfo: AppInfo?)

    fun onState(count: Int, state: Any?, packageName: String?)

    fun onRequest(pageInfo: PageInfo?, appLaunchInfo: AppInfo?)

    fun onCancel()

    fun onDownload(config: Display?, packageName: String?)

}
