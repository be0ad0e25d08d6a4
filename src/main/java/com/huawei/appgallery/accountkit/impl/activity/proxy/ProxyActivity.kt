/*
 * Base activity for screens opened through ProxyLauncher that reports back to the caller when it
 * closes. When it finishes, it looks up the callback stored under its protocol's key, calls it
 * with itself and the protocol, and then removes it. onDestroy removes the entry again in case the
 * activity is destroyed without going through finish.
 */
package com.huawei.appgallery.accountkit.impl.activity.proxy

import android.os.Bundle
import android.view.Window
import com.huawei.appgallery.aguikit.device.CutoutUtils
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets
import com.huawei.appmarket.framework.activity.SecureActivity

/**
 * 用于跳转其他服务Activity并接收返回数据的代理Activity基类
 */
abstract class ProxyActivity<T : ProxyActivityProtocol> : SecureActivity<T>() {

    protected var proxyActivityProtocol: T? = null

    override fun finish() {
        proxyActivityProtocol?.let {
            val key = it._callbackKey
            val callback = ProxyLauncher.getActivityCallback(key)
            // The callback runs before super.finish, so it can still read this activity's state.
            callback?.invoke(this, it)
            ProxyLauncher.deleteActivityCallback(key)
        }

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DisplaySafeInsets.getInstance().setDisplaySideMode(window)
        // Android requires requestWindowFeature before any content is added, so this stays ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        CutoutUtils.addNotchFlag(window)

        super.onCreate(savedInstanceState)

        // When there is no protocol, this stays null and finish and onDestroy leave the callback
        // map untouched.
        proxyActivityProtocol = if (protocol != null) protocol as T else null
    }

    override fun onDestroy() {
        super.onDestroy()
        proxyActivityProtocol?.let {
            val key = it._callbackKey
            // Deleting a key that finish already removed is a no-op for SparseArray.
            ProxyLauncher.deleteActivityCallback(key)
        }
    }

}
