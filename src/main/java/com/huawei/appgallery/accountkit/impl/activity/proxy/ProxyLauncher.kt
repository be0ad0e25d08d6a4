/*
 * Keeps one process-wide table of callbacks for proxy activity launches. startActivity picks a
 * free key, stores the callback under it, writes the key into the protocol and launches the uri.
 * The opened ProxyActivity later fetches and deletes the callback by that same key.
 */
package com.huawei.appgallery.accountkit.impl.activity.proxy

import android.content.Context
import android.util.SparseArray
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest

object ProxyLauncher {

    /**
     * Keyed by the low 16 bits of each callback's hash code, moved to the next free key when taken, so keys range 0 to 65535.
     */
    private val activityCallbackMap = SparseArray<(ProxyActivity<*>, ProxyActivityProtocol) -> Unit>()

    internal fun deleteActivityCallback(requestCode: Int) {
        activityCallbackMap.delete(requestCode)
    }

    internal fun getActivityCallback(requestCode: Int): ((ProxyActivity<*>, ProxyActivityProtocol) -> Unit)? {
        return activityCallbackMap[requestCode]
    }

    fun startActivity(context: Context, uri: String, protocol: ProxyActivityProtocol, callback: (ProxyActivity<*>, ProxyActivityProtocol) -> Unit) {
        // 取回调哈希值的低16位作为标识
        var appendRequestCode = callback.hashCode() and 0xffff
        // Linear probing with wraparound: a hash whose low bits are 0xffff tries 0xffff first, and
        // if that key is taken the next try is (0xffff + 1) and 0xffff = 0.
        while (activityCallbackMap.indexOfKey(appendRequestCode) >= 0) {
            appendRequestCode = (appendRequestCode + 1) and 0xffff
        }

        // The key has to be in the protocol before launch, because that is all the activity has to
        // find its callback.
        protocol._callbackKey = appendRequestCode
        // SparseArray.append is cheapest when the key is above every existing key; otherwise it
        // behaves like put.
        activityCallbackMap.append(appendRequestCode, callback)
        Launcher2.getInstance().start(context, LaunchRequest(uri, protocol))
    }

}
