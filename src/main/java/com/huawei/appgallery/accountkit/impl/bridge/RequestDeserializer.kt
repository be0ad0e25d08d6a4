/*
 * Builds a ServiceCountryChangeActivityProtocol.Request from a JSON string when invoked, logging
 * and returning null if parsing or field loading throws.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.tortetia.litegames.AccountKitModule
import org.json.JSONObject

internal class RequestDeserializer(private val json: String) :
    () -> ServiceCountryChangeActivityProtocol.Request? {

    override fun invoke(): ServiceCountryChangeActivityProtocol.Request? {
        return try {
            ServiceCountryChangeActivityProtocol.Request().also {
                it.fromJson(JSONObject(json))
            }
        } catch (e: Exception) {
            AccountKitModule.INSTANCE.e("ServiceCountryChangeActivityProtocol", "deserialize exception")
            // A request is returned only if fromJson completes, so callers never receive a partly
            // filled object.
            null
        }
    }

}
