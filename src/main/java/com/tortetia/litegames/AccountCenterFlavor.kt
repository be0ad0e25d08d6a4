/*
 * Opens the account center page through a bridge activity and turns the page's outcome into an hmf
 * Task that callers can wait on. launchAccountCenter creates a completion source and launches the
 * route "account.center.appgallery". The launcher callback completes the task with success. If the
 * launch throws, the task completes with an AccountException instead. When the HMS package check
 * reports an inconsistency and the returned logout code is 0, cached user info is refreshed before
 * the task succeeds.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityLauncher
import com.huawei.appgallery.accountkit.impl.bridge.AppGalleryAccountCenterActivityProtocol
import com.huawei.appgallery.accountkit.receiver.HeadInfoReceiver
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource

class AccountCenterFlavor(context: Context, usesSdkFlavor: Boolean) : AbstractAccountSdkFlavor(context, usesSdkFlavor) {
    private val usesSdkFlavor = usesSdkFlavor
    override fun launchAccountCenter(): Task<Void> {
        AccountKitModule.INSTANCE.i("AccountSdkFlavor", "launchAccountCenter")
        val taskCompletionSource = TaskCompletionSource<Void>()
        val accountCenterActivityProtocol = AppGalleryAccountCenterActivityProtocol()
        try {
            // The callback runs when the bridge page returns. A missing response is replaced by an
            // empty Response, so the checks below still run and the task still succeeds.
            BridgeActivityLauncher.launch<AppGalleryAccountCenterActivityProtocol>(context, "account.center.appgallery", accountCenterActivityProtocol) { _, appGalleryAccountCenterActivityProtocol -> // 优先取携带的数据，如果没有数据，默认直接成功
                var response = appGalleryAccountCenterActivityProtocol.response
                if (response == null) {
                    response = AppGalleryAccountCenterActivityProtocol.Response()
                }
                if (!HmsPackageUtil.isHmsPackageConsistent) {
                    AccountKitModule.INSTANCE.i("AccountSdkFlavor", "lauchAccountCenter refreshUserInfo")
                    val returnCode = response.logoutReturnCode
                    // Only an explicit code of 0 triggers the refresh; a null code skips it.
                    if (returnCode != null && returnCode == 0) {
                        HeadInfoReceiver.refreshUserInfo()
                    }
                }
                taskCompletionSource.setResult(null)
            }
        } catch (e: Exception) {
            AccountKitModule.INSTANCE.e("AccountSdkFlavor", "launch account center failed")
            taskCompletionSource.setException(AccountException(e))
        }
        return taskCompletionSource.task
    }

    companion object
}
