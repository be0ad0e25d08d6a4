/*
 * Bridges an account-center request through a proxy activity: start launches the account center
 * intent, and the result for request 1000 either finishes with the activity's resultCode or, when
 * the returned data carries resultCode 2008, runs a manual login and then opens the account center
 * through the SDK wrapper. All paths share one protocol instance, which is set on request 1000 and
 * handed to completion once per result.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Context
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.api.LoginParam
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.LoginHelper
import com.tortetia.litegames.LoginUiHelper

class AppDiscoveryAccountCenterActivityProcessor(
    proxyActivity: BridgeActivity,
    params: String?
) :
    BridgeActivityProcessor<AppDiscoveryAccountCenterActivityProtocol>(proxyActivity, params) {
    /**
     * One shared instance: createProtocol returns it and the asynchronous callbacks later set its
     * response, so both see the same object.
     */
    private val protocol = AppDiscoveryAccountCenterActivityProtocol()

    override fun start() {
        // The account SDK gives the account center intent; the result comes back under 1000.
        proxyActivity.startActivityForResult(LoginUiHelper.create(proxyActivity).getAccountCenterIntent(), 1000)
    }

    override fun onProcessActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        completion: (AppDiscoveryAccountCenterActivityProtocol) -> Unit
    ) {
        // Other request codes skip this block and call completion with the protocol unchanged.
        if (requestCode == 1000) {
            AccountKitLog.LOG.i(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            // A null data gives null here and a missing extra gives -1, so both go to the else
            // branch.
            if (data?.getIntExtra("resultCode", -1) == 2008) {
                AccountKitLog.LOG.i(TAG, "launchAccountCenter failed code=2008")
                //登录后重新调用该
                loginAndLaunchAccountCenter(proxyActivity, resultCode, completion)
                // Returning here means completion is not called now; it runs once, later, from a
                // login or launch callback.
                return
            } else {
                protocol.response = AppDiscoveryAccountCenterActivityProtocol.Response(resultCode)
            }
        }

        completion(protocol)
    }

    override fun createProtocol() = protocol


    /**
     * 登录后跳转到应用分发账号中心
     */
    private fun loginAndLaunchAccountCenter(
        context: Context,
        resultCode: Int,
        completion: (AppDiscoveryAccountCenterActivityProtocol) -> Unit
    ) {
        val param = LoginParam()
        // Manual login runs asynchronously; its outcome arrives through the returned task.
        param.setCanShowUpgrade(true)
        LoginHelper(LoginHelper.LoginType.ManualLogin, param).loginInner(context)
            .addOnCompleteListener(object : OnCompleteListener<LoginResultBean> {
                override fun onComplete(loginResult: Task<LoginResultBean>) {
                    if (loginResult.isSuccessful) {
                        launchAccountCenterFromCallback(context, resultCode, completion)
                    } else {
                        // A failed login still completes, keeping the resultCode from the first
                        // activity result.
                        protocol.response =
                            AppDiscoveryAccountCenterActivityProtocol.Response(resultCode)
                        completion(protocol)
                    }
                }

            })
    }

    /**
     * Opens the account center through the account SDK wrapper instead of the intent; the response
     * is set and completion runs whether or not the launch task succeeded.
     */
    private fun launchAccountCenterFromCallback(
        context: Context,
        resultCode: Int,
        completion: (AppDiscoveryAccountCenterActivityProtocol) -> Unit
    ) {
        val request = LoginUiHelper.create(context)
        request.launchAccountCenter().addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                // The stored code is the first activity's resultCode, not anything from the launch
                // task.
                protocol.response = AppDiscoveryAccountCenterActivityProtocol.Response(resultCode)
                completion(protocol)
            }

        })
    }

    companion object {
        /**
         * Log tag for this processor's messages.
         */
        private val TAG = "AccountCenterActivityProcessor"
    }
}
