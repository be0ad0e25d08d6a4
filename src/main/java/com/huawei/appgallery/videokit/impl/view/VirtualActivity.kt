/*
 * Provides a full-screen, untitled FragmentActivity whose behaviour comes from a LifeCycleCallback
 * found by a string key. A caller registers a callback under a key, then starts the activity with
 * that key in the extra named by getLifeCycleKey(). onCreate takes the entry out of the registry
 * and attaches the activity to it. Lifecycle events and activity results are then forwarded to the
 * callback. Registration must therefore happen before the activity is created, and each
 * registration serves one activity instance.
 */
package com.huawei.appgallery.videokit.impl.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.tortetia.litegames.ResIdConstants2
import com.tortetia.litegames.VideoKitProvider

open class VirtualActivity : FragmentActivity() {
    private var lifeCycle: LifeCycleCallback ? = null
    private var intentKey: String ? = null

    companion object {
        private const val TAG = "VirtualActivity"

        private const val LIFECYCLE_KEY = "lifecycle.key"

        /**
         * This map is shared by every instance. An entry stays until an activity started with its
         * key consumes it.
         */
        private val lifeCycleRegistry: HashMap<String, LifeCycleCallback> =
            HashMap<String, LifeCycleCallback>()

        fun getLifeCycleKey(): String {
            return LIFECYCLE_KEY
        }

        /**
         * Registering an existing key replaces the earlier callback.
         */
        fun register(key: String, lifeCycle: LifeCycleCallback) {
            lifeCycleRegistry[key] = lifeCycle
        }
    }

    override protected fun onActivityResult(requestCode: Int,
                                            resultCode: Int,
                                            data: Intent ?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifeCycle?.onActivityResult(requestCode, resultCode, data)
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are set before super.onCreate and before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.setBackgroundDrawableResource(ResIdConstants2.thirdResId)

        // Any exception here is only logged, and creation goes on. If the key or its entry is
        // missing, the activity runs with no callback.
        try {
            val key = intent.getStringExtra(LIFECYCLE_KEY)
            intentKey = key
            if (key != null) {
                // A registered callback is handed over to this activity only once
                lifeCycle = lifeCycleRegistry[key]
                 lifeCycleRegistry.remove(key)
            }
            // Attaching happens before the callback's onCreate, so getActivity() already returns
            // this activity inside that hook.
            lifeCycle?.attach(this)
        } catch (e: Exception) {
            VideoKitProvider.instance.e(VirtualActivity.TAG, "invalid intent params!")
        }
        lifeCycle?.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // After this point no further events reach the callback.
        lifeCycle?.onDestroy()
        lifeCycle = null

        super.onDestroy()
    }

    /**
     * Teardown hooks notify the callback before calling super, while onStart and onResume notify
     * it after.
     */
    protected override fun onPause() {
        lifeCycle?.onPause()
        super.onPause()
    }

    protected override fun onResume() {
        super.onResume()
        lifeCycle?.onResume()
    }

    protected override fun onStart() {
        super.onStart()
        lifeCycle?.onStart()
    }

    override protected fun onStop() {
        lifeCycle?.onStop()
        super.onStop()
    }

    /**
     * A base class with empty hooks that subclasses override as needed. getActivity() returns null
     * until attach is called.
     */
    open class LifeCycleCallback {
        private var activity: VirtualActivity ? = null


        open fun onCreate(savedInstanceState: Bundle ? ) {
        }

        open fun onStart(){
        }

        open  fun onPause() {
        }

        open fun onResume() {
        }

        open fun onStop() {
        }

        open fun onDestroy() {
        }

        open fun getActivity(): VirtualActivity? {
            return activity
        }

        open fun attach(currentActivity: VirtualActivity) {
            this.activity = currentActivity
        }

        open fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent ? ) {
        }
    }
}
