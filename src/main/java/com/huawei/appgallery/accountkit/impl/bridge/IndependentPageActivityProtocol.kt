/*
 * Holds the request and response exchanged with the independent authorization bridge, and converts
 * the request to and from a JSON string. deserialize fills request, serialize writes it back, and
 * the processor sets response after the page returns. The companion's init registers the processor
 * for URI and routes URI to BridgeActivity.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol
import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import org.json.JSONObject

class IndependentPageActivityProtocol : BridgeActivityProtocol() {
    var request: Request? = null
    var response: Response? = null

    override fun deserialize(serialized: String?) {
        // A null string leaves any existing request unchanged.
        serialized ?: return
        // A parse failure replaces any earlier request with null.
        request = parseRequest(serialized)
    }

    override fun serialize(): String? {
        return try {
            // Yields null when there is no request.
            request?.toJson()
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "serialize exception")
            null
        }
    }

    private fun parseRequest(json: String): Request? {
        return try {
            // Any exception from JSONObject parsing or from fromJson is caught below, and null is
            // returned.
            Request().apply {
                fromJson(JSONObject(json))
            }
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "deserialize exception")
            null
        }
    }

    companion object {
        private const val TAG = "IndependentPageActivityProtocol"
        const val URI = "independent.authorization"

        // Registers the processor for this URI and routes the URI to the bridge activity
        init {
            // Runs once, when the companion object is initialized; until then neither registration
            // exists.
            BridgeActivity.registerProcessor(URI, IndependentPageActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }

    class Request : JsonBean, Protocol.Request {
        @NetworkTransmission
        var accessToken: String? = null

        @NetworkTransmission
        var appId: String? = null

        constructor() : super()

        /**
         * This constructor requires a non-null accessToken, while appId may be null.
         */
        constructor(accessToken: String, appId: String?) : this() {
            this.accessToken = accessToken
            this.appId = appId
        }

    }

    class Response : Protocol.Response {
        var result = false
        var authCode: String? = null

        constructor() : super()

        /**
         * The processor passes a non-null authCode only when result is true.
         */
        constructor(result: Boolean, authCode: String?) : this() {
            this.result = result
            this.authCode = authCode
        }
    }

}
