/*
 * Shared entry point for AGD app downloads started from native ads. It forwards start, pause,
 * resume, cancel and status queries to DownloadApi. It also fans one SDK download listener out to
 * per-module listeners. Each AgdNativeModule holds at most one status listener and one progress
 * listener, and registering again replaces the old one.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.agdnative

import android.app.Activity
import android.content.Context
import com.huawei.appgallery.agd.nativead.api.DownloadApi
import com.huawei.appgallery.agd.nativead.api.INativeAd
import com.huawei.fastapp.utils.FastLogUtils
import java.util.LinkedHashMap

class AgdNativeDownload private constructor() {
    fun interface OnChangeListener<T> {
        operator fun invoke(status: T, adId: String?)
    }

    /**
     * LinkedHashMap keeps dispatch in registration order; a module's listeners stay referenced by
     * the singleton until the remove methods are called.
     */
    private val mStatusMap: MutableMap<AgdNativeModule, OnChangeListener<String?>> = LinkedHashMap()
    private val mProgressMap: MutableMap<AgdNativeModule, OnChangeListener<Int>> = LinkedHashMap()

    fun setDownloadListener(context: Context, nativeAd: INativeAd) {
        DownloadApi.setAppDownloadListener(context, object :
            DownloadApi.IAppDownloadListener {
            // Events are not filtered by adId here; every registered listener gets each event
            // together with its adId.
            override fun onDownloadProgress(progress: Int, adId: String?) {
                mProgressMap.values.forEach {
                    it(progress, adId)
                }
            }

            override fun onAppOpen(packageName: String?, adId: String?) {
                FastLogUtils.d(TAG, "onAppOpen:")
            }

            override fun onStatusChanged(status: String?, adId: String?) {
                mStatusMap.values.forEach {
                    it(status, adId)
                }
            }
        }, nativeAd)
    }

    fun setOnStatusChangeListener(adModule: AgdNativeModule, listener: OnChangeListener<String?>) {
        mStatusMap[adModule] = listener
    }

    fun setOnDownloadProgressListener(adModule: AgdNativeModule, listener: OnChangeListener<Int>) {
        mProgressMap[adModule] = listener
    }

    fun removeOnStatusChangeListener(adModule: AgdNativeModule) {
        mStatusMap.remove(adModule)
    }

    fun removeDownloadProgressListener(adModule: AgdNativeModule) {
        mProgressMap.remove(adModule)
    }

    fun getDownloadStatus(context: Context, nativeAd: INativeAd): String {
        return DownloadApi.getAppStatus(context, nativeAd)
    }

    fun getDownloadProgress(context: Context, nativeAd: INativeAd): Int {
        return DownloadApi.getDownloadProgress(context, nativeAd)
    }

    fun start(context: Context, nativeAd: INativeAd): Int {
        // The context must be an Activity, or the cast throws ClassCastException; the same holds
        // for pause, resume and cancel.
        return DownloadApi.start(context as Activity, nativeAd)
    }

    fun pause(context: Context, nativeAd: INativeAd) {
        DownloadApi.pause(context as Activity, nativeAd)
    }

    fun resume(context: Context, nativeAd: INativeAd): Int {
        return DownloadApi.resume(context as Activity, nativeAd)
    }

    fun cancel(context: Context, nativeAd: INativeAd) {
        DownloadApi.cancel(context as Activity, nativeAd)
    }

    companion object {
        const val TAG = "AgdNativeDownload"

        @Volatile
        private var instance: AgdNativeDownload? = null
        /**
         * Double-checked locking: the volatile field lets the first, lock-free read see a fully
         * built instance, and the second check inside synchronized stops two threads from creating
         * two instances.
         */
        fun getInstance(): AgdNativeDownload {
                return instance ?: synchronized(this) {
                    instance ?: AgdNativeDownload().also {
                        instance = it
                    }
                }
            }
    }
}
