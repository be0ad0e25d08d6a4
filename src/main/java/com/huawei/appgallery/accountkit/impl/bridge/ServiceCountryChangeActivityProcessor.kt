/*
 * Runs the service country change step. The constructor rebuilds the request from the protocol
 * string, and start opens the country change intent from LoginUiHelper for the requested countries
 * under code 1000. The result handler records whether the activity returned RESULT_OK and which
 * country came back.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.app.Activity
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.secure.android.common.intent.SafeIntent
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.LoginUiHelper

internal class ServiceCountryChangeActivityProcessor(
    proxyActivity: BridgeActivity,
    protocolStr: String?
) : BridgeActivityProcessor<ServiceCountryChangeActivityProtocol>(proxyActivity, protocolStr) {
    private val protocol: ServiceCountryChangeActivityProtocol = ServiceCountryChangeActivityProtocol()

    override fun createProtocol(): ServiceCountryChangeActivityProtocol = protocol

    /**
     * Must stay below the protocol property: initializers run in declaration order, and protocol
     * would otherwise still be null here.
     */
    init {
        protocol.deserialize(protocolStr)
    }

    override fun start() {
        val i = LoginUiHelper.create(proxyActivity).getServiceCountryChangeIntent(
            protocol.request?.countries ?: listOf<String>()
        )
        proxyActivity.startActivityForResult(i, 1000)
    }

    override fun onProcessActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        completion: (ServiceCountryChangeActivityProtocol) -> Unit
    ) {
        if (requestCode == 1000) {
            AccountKitLog.LOG.i(
                TAG,
                "onExternalActivityResult, resultCode = $resultCode, data = $data"
            )
            // Only RESULT_OK counts as success. The country extra is read and stored whatever the
            // result code.
            val result = resultCode == Activity.RESULT_OK
            val serviceCountry = SafeIntent(data).getStringExtra(
                "extraServiceCountry"
            )
            protocol.response = ServiceCountryChangeActivityProtocol.Response(result, serviceCountry)
            if (!result) {
                AccountKitLog.LOG.w(TAG, "onError")
            }
        }
        completion.invoke(protocol)
    }

    companion object {
        private const val TAG = "ServiceCountryChangeProcessor"
    }
}
