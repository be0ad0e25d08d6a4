/*
 * Defines the request and response for the ACCOUNT_SERVICE_COUNTRY_CHANGE bridge route. Only
 * Request crosses the bridge as text: serialize writes it with toJson, and deserialize rebuilds it
 * from a JSON string. Response is set in memory by the processor. The companion binds the URI to
 * ServiceCountryChangeActivityProcessor and BridgeActivity when it is initialized.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.accountkit.AccountKitLog
import org.json.JSONObject

class ServiceCountryChangeActivityProtocol : BridgeActivityProtocol() {
    class Request() : JsonBean(), Protocol.Request {

        @NetworkTransmission
        var countries: List<String>? = null

        constructor(countries: List<String>) : this() {
            this.countries = countries
        }
    }

    class Response() : Protocol.Response {
        var result: Boolean = false
            private set

        var serviceCountry: String? = null
            private set

        /**
         * result mirrors the RESULT_OK check in the processor; serviceCountry comes from the extra
         * on the result intent.
         */
        constructor(result: Boolean, serviceCountry: String?) : this() {
            this.result = result
            this.serviceCountry = serviceCountry
        }
    }

    var request: Request? = null
    var response: Response? = null

    /**
     * Any failure, whether malformed JSON rejected by JSONObject or an error in fromJson, is
     * logged and gives null instead of a partly filled request.
     */
    private fun parseRequest(protocolSnapshot: String): Request? {
        var req: Request?
        try {
            req = Request().apply { fromJson(JSONObject(protocolSnapshot)) }
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "deserialize exception")
            req = null
        }
        return req
    }

    override fun deserialize(protocolSnapshot: String?) {
        // A null snapshot returns early and keeps any request already set, whereas a parse failure
        // overwrites it with null.
        if (protocolSnapshot == null) {
            return
        }
        request = parseRequest(protocolSnapshot)
    }

    override fun serialize(): String? {
        // Null when no request is set or when toJson throws.
        return try {
            request?.toJson()
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "serialize exception")
            null
        }
    }

    companion object {
        private const val TAG = "ServiceCountryChangeActivityProtocol"

        const val URI = "ACCOUNT_SERVICE_COUNTRY_CHANGE"

        init {
            BridgeActivity.registerProcessor(
                URI,
                ServiceCountryChangeActivityProcessor::class.java
            )

            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }

}
