package com.huawei.appgallery.accountkit.impl.bridge

import android.app.Activity
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.secure.android.common.intent.SafeIntent
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.HmsAccountSdkWrapper
import com.tortetia.litegames.ValueCallback

internal class ServiceCountryChangeActivityProcessor(
    proxyActivity: BridgeActivity,
    protocolStr: String?
) : BridgeActivityProcessor<ServiceCountryChangeActivityProtocol>(proxyActivity, protocolStr) {
    private val protocol: ServiceCountryChangeActivityProtocol = ServiceCountryChangeActivityProtocol()

    override fun getProtocol(): ServiceCountryChangeActivityProtocol = protocol

    /**
     * Must stay below the protocol property, since initializers run in declaration order.
     */
    init {
        protocol.deserialize(protocolStr)
    }

    /**
     * Launch failures propagate unwrapped and unlogged, unlike the sign-in processors.
     */
    override fun launchExternalActivity() {
        val i = HmsAccountSdkWrapper.create(proxyActivity).getServiceCountryIntent(
            protocol.request?.countries ?: listOf<String>()
        )
        // Request code 1000 must match the check in onExternalActivityResult.
        proxyActivity.startActivityForResult(i, 1000)
    }

    override fun onExternalActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        completion: ValueCallback<in ServiceCountryChangeActivityProtocol, Unit>
    ) {
        if (requestCode == 1000) {
            AccountKitLog.LOG.i(
                TAG,
                "onExternalActivityResult, resultCode = $resultCode, data = $data"
            )
            // Success is judged only by the result code, not by whether a country came back.
            val result = resultCode == Activity.RESULT_OK
            // Read even on failure, so the response can pair false with a country, or true with
            // null.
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
