/*
 * Load-chain stage: it reads the Chain's request and may pass it on with proceed, and invoke
 * builds a stage from a lambda.
 */
package com.huawei.fastapp.distribute.rpkload

/**
 * 拦截器接口
 */
fun interface LoadInterceptor {
    fun intercept(chain: Chain)

    interface Chain {
        fun request(): LoadRequest
        fun proceed(request: LoadRequest)
    }

    companion object {
        inline operator fun invoke(crossinline block: (Chain) -> Unit): LoadInterceptor =
            LoadInterceptor { chain -> block(chain) }
    }
}
