/*
 * Hosts one bridge step. onCreate looks up the processor class registered for the launch
 * protocol's uri, builds it with this activity and the serialized request, and starts it. The
 * processor's own protocol gets the launch protocol's callback key, uri and request, so finish can
 * find the callback. Activity results go to the processor, whose completion finishes the activity.
 * finish runs and then removes the callback stored under that key, and onDestroy removes it again
 * if finish left it.
 */
package com.huawei.appgallery.account.base.impl.bridge

import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets
import com.huawei.appgallery.aguikit.device.CutoutUtils
import com.huawei.appmarket.framework.activity.SecureActivity
import com.tortetia.litegames.AccountKitLogger

class BridgeActivity : SecureActivity<BridgeActivityProtocol>() {

    private var processor: BridgeActivityProcessor<out BridgeActivityProtocol>? = null
    private var protocol: BridgeActivityProtocol? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The completion ignores its argument and only finishes, so the callback receives the
        // protocol field rather than the value the processor completes with.
        processor?.onProcessActivityResult(requestCode, resultCode, data) {
            finish()
        }
    }

    /**
     * Runs the callback registered for this protocol's key, then removes it; if no protocol was
     * created, the protocol the launcher was given is passed to the callback instead.
     */
    override fun finish() {
        (protocol ?: getProtocol()?.let { BridgeActivityLauncher.getProtocol(it._callbackKey) })?.let {
            val callbackKey = it._callbackKey
            BridgeActivityLauncher.getCallback<BridgeActivityProtocol>(callbackKey)
                ?.invoke(this, it)
            BridgeActivityLauncher.removeCallback(callbackKey)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow())
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        CutoutUtils.setShortEdgesMode(this)
        super.onCreate(savedInstanceState)

        try {
            // Instantiate the processor registered for the requested uri
            val processorClass = processorClasses[getProtocol()._uri]
            // The first declared constructor must take (BridgeActivity, String?). An unregistered
            // uri yields null, and the cast to the non-null processor type then throws, so the
            // catch finishes the activity.
            val constructor = processorClass?.declaredConstructors?.firstOrNull()

            processor = constructor?.newInstance(this, getProtocol()._request)
                as BridgeActivityProcessor<BridgeActivityProtocol>
            protocol = processor?.createProtocol()
            // Without this key, finish would look up the callback under 0 instead of the key the
            // launcher stored.
            protocol?._callbackKey = getProtocol()._callbackKey
            protocol?._uri = getProtocol()._uri
            protocol?._request = getProtocol()._request
            processor?.start()
        } catch (e: Exception) {
            AccountKitLogger.INSTANCE.e(
                "BridgeActivity",
                "launchExternalActivity failed, uri = ${protocol?._uri}, e = $e"
            )
            // Finishing still notifies the callback, using the launcher's stored protocol when no
            // protocol was made.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        processor = null
        protocol?.let {
            BridgeActivityLauncher.removeCallback(it._callbackKey)
        }
    }

    companion object {
        /**
         * Maps each uri to a processor class; a uri must be registered before it is launched, and
         * registering it again replaces the earlier class.
         */
        private val processorClasses = mutableMapOf<String, Class<*>>()

        fun registerProcessor(
            uri: String,
            processor: Class<*>
        ) {
            processorClasses[uri] = processor
        }
    }
}
