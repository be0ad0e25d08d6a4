package com.huawei.appgallery.account.base.impl.bridge

import android.content.Context
import android.util.SparseArray
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2
import com.tortetia.litegames.AccountKitLogger

object BridgeActivityLauncher {

    private val callbacks: SparseArray<Function2<BridgeActivity, *, Unit>> =
        SparseArray<Function2<BridgeActivity, *, Unit>>()

    /**
     * The protocol each launch was given, under its callback's key: a bridge page that made no
     * protocol of its own hands this one to the callback.
     */
    private val protocols: SparseArray<BridgeActivityProtocol> = SparseArray<BridgeActivityProtocol>()

    fun <T : BridgeActivityProtocol> getCallback(callbackKey: Int):
        ((BridgeActivity, T) -> Unit)? {
            // Null when nothing is stored under the key; the type argument is not checked.
            return callbacks.get(callbackKey) as? ((BridgeActivity, T) -> Unit)
    }

    fun getProtocol(callbackKey: Int): BridgeActivityProtocol? {
        return protocols.get(callbackKey)
    }

    fun removeCallback(callbackKey: Int) {
        callbacks.delete(callbackKey)
        protocols.delete(callbackKey)
    }

    fun <T : BridgeActivityProtocol> launch(
        context: Context,
        uri: String,
        protocol: BridgeActivityProtocol,
        callback: (BridgeActivity, T) -> Unit
    ) {
        AccountKitLogger.INSTANCE.i("BridgeActivityLauncher", "startActivity, uri = $uri")
        // Key derived from the callback's hash, limited to 16 bits
        var callbackKey = callback.hashCode() and 0xFFFF
        while (callbacks.indexOfKey(callbackKey) >= 0) {
            callbackKey = (callbackKey + 1) and 0xFFFF
        }
        protocol._callbackKey = callbackKey.toInt()
        protocol._uri = uri
        protocol._request = protocol.serialize()
        // Stored before the activity starts; a key still taken by another launch moves to the next
        // free one.
        callbacks.append(callbackKey.toInt(), callback)
        protocols.append(callbackKey.toInt(), protocol)
        Launcher2.getInstance().start(context, LaunchRequest(uri, protocol))
    }
}
