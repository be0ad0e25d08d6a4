/*
 * Callback contract through which a rpk load reports its progress, the metadata it resolves along
 * the way, and its failures, either tied to a package name or carried as a code with extra
 * parameters and a message.
 */
package com.huawei.fastapp.distribute.rpkload

import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.Display
import com.huawei.fastapp.app.bean.PageInfo

/**
 * 加载事件回调
 */
interface LoadEventListener {
    fun onLoadStart()
    fun onCertificateChecked(certificate: String?, signature: String?)
    fun onRpkInfoReady(iconUrl: String?, rpkName: String?)
    fun onDisplayReady(display: Display?, appType: String?)
    fun onAppInfoReady(appInfo: AppInfo?)
    fun onPackageError(packageName: String?, errorCode: Int)
    fun onLoadFinished()
    fun onPageInfoReady(pageInfo: PageInfo?, appInfo: AppInfo?)
    fun onError(errorCode: Int, params: Any?, errorMsg: String?)
}
