/*
 * Defines one bridge step run inside BridgeActivity: it is built with the activity and the
 * serialized request, creates the protocol handed to the callback, then starts.
 */
package com.huawei.appgallery.account.base.impl.bridge

import android.content.Intent

abstract class BridgeActivityProcessor<T : BridgeActivityProtocol>(
        protected val proxyActivity: BridgeActivity,
        requestString: String?
) {

    abstract fun createProtocol(): T

    abstract fun start()

    abstract fun onProcessActivityResult(requestCode: Int, resultCode: Int, data: Intent?,
            completion: (T) -> Unit)

    companion object
}
