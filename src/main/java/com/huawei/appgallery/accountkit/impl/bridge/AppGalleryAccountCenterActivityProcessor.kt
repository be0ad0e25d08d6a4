/*
 * Opens the account center through the HMS account SDK and, if the center reports that it could
 * not open, runs a manual login and then launches the center before completing. start loads the
 * intent asynchronously, and launchExternalActivity starts it with request code 1000.
 * onProcessActivityResult either stores the resultCode as the response or hands off to
 * launchManualLogin. From there a chain of listeners (finishLaunchManualLogin, openAccountCenter,
 * finishOpenAccountCenter) ends by calling completion. Every path writes the one protocol field,
 * so its response reflects the last write.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Context
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.api.LoginParam
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.HmsAccountSdkWrapper
import com.tortetia.litegames.LoginHelper
import com.huawei.hmf.tasks.Task

class AppGalleryAccountCenterActivityProcessor(proxyActivity: BridgeActivity, internalIntentUri: String?) :
    BridgeActivityProcessor<AppGalleryAccountCenterActivityProtocol>(proxyActivity, internalIntentUri) {

    private val protocol: AppGalleryAccountCenterActivityProtocol = AppGalleryAccountCenterActivityProtocol()

    override fun createProtocol(): AppGalleryAccountCenterActivityProtocol = protocol

    override fun start() {
        // The intent arrives in a listener, so start returns before any activity is launched.
        HmsAccountSdkWrapper.createInstance(proxyActivity, false).loadAccountCenterIntent().addOnCompleteListener{
            launchExternalActivity(it)
        }
    }

    private fun launchExternalActivity(task: Task<Intent>) {
        // If the task fails, no activity is started, so no result for request code 1000 follows
        // from this call and nothing here calls completion.
        if (task.isSuccessful) {
            try {
                // A launch that throws is only logged, and completion is not called from this path
                // either.
                proxyActivity.startActivityForResult(task.result, REQUEST_CODE)
            } catch (e: Exception) {
                AccountKitLog.LOG.e(TAG, "launchExternalActivity: startActivityForResult fail!")
            }
        }
    }

    override fun onProcessActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: (AppGalleryAccountCenterActivityProtocol) -> Unit
    ) {
        // Example: request code 1000 with a data extra resultCode of 2008 goes to manual login.
        // Any other extra value, a missing extra (read as -1) or null data stores
        // Response(resultCode). A different request code stores nothing.
        if (requestCode == REQUEST_CODE) {
            AccountKitLog.LOG.d(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            // The account center could not be opened; fall back to a manual login
            if (data != null && 2008 == data.getIntExtra("resultCode", -1)) {
                AccountKitLog.LOG.d(TAG, "launchAccountCenter failed code=2008")
                launchManualLogin(proxyActivity, resultCode, completion)
                // Returning here keeps completion from running now. The manual login chain calls
                // it later instead.
                return
            } else {
                protocol.response = AppGalleryAccountCenterActivityProtocol.Response(resultCode)
            }
        }
        completion(protocol)
    }

    /**
     * The outcome of the manual login decides whether the account center is opened before completing.
     */
    private fun launchManualLogin(context: Context, resultCode: Int,
                                  completion: (AppGalleryAccountCenterActivityProtocol) -> Unit) {
        val loginParam = LoginParam()
        loginParam.setCanShowUpgrade(true)
        val loginHelper = LoginHelper(LoginHelper.LoginType.ManualLogin, loginParam)
        // The account center's resultCode is passed through each listener so that the final
        // response can use it, whatever the login outcome.
        loginHelper.loginInner(context).addOnCompleteListener {
            finishLaunchManualLogin(context, resultCode, completion, it)
        }
    }

    private fun finishLaunchManualLogin(context: Context, resultCode: Int,
                                               completion: (AppGalleryAccountCenterActivityProtocol) -> Unit, task: Task<*>) {
        // After a successful login the account center is opened before completion. After a failed
        // login completion runs at once. In both cases response holds the account center's resultCode,
        // not the login result.
        if (task.isSuccessful) {
            openAccountCenter(context, resultCode, completion)
        } else {
            protocol.response = AppGalleryAccountCenterActivityProtocol.Response(resultCode)
            completion(protocol)
        }
    }

    private fun openAccountCenter(context: Context, resultCode: Int,
                                          completion: (AppGalleryAccountCenterActivityProtocol) -> Unit) {
        // launchAccountCenter is asynchronous, so completion waits for its listener.
        HmsAccountSdkWrapper.createInstance(context).launchAccountCenter().addOnCompleteListener { task ->
            finishOpenAccountCenter(resultCode, completion, task)
        }
    }

    private fun finishOpenAccountCenter(resultCode: Int,
                                                completion: (AppGalleryAccountCenterActivityProtocol) -> Unit, task: Task<*>) {
        // Completes with the account center's resultCode whatever the outcome of launchAccountCenter.
        protocol.response = AppGalleryAccountCenterActivityProtocol.Response(resultCode)
        completion(protocol)
    }

    companion object {
        private const val TAG = "AppGalleryAccountCenterActivityProcessor"
        /**
         * The same value is checked in onProcessActivityResult to recognize the result of the
         * launch made by launchExternalActivity.
         */
        private const val REQUEST_CODE = 1000
    }
}
