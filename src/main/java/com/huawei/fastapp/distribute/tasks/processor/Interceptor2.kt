/*
 * Each interceptor receives the chain, reads its current request and can call proceed to pass it
 * onward; every step yields a DownloadResult.
 */
package com.huawei.fastapp.distribute.tasks.processor

interface Interceptor2 {

    fun intercept(chain: Chain): DownloadResult

    interface Chain {
        fun request(): RequestChain

        fun proceed(request: RequestChain): DownloadResult
    }

    companion object

}
