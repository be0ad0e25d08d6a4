/*
 * Defines one step of a chain: intercept gets a Chain, reads request(), may call proceed for later
 * steps, and returns a ResponseChain; invoke wraps a lambda.
 */
package com.huawei.fastapp.distribute.tasks.processor

interface Interceptor{
    interface Chain{
        fun request(): RequestChain
        fun proceed(request: RequestChain): ResponseChain
    }

    fun intercept(chain: Chain): ResponseChain

    companion object {
        inline operator fun invoke(crossinline block: (Chain) -> ResponseChain): Interceptor {
            return object : Interceptor {
                override fun intercept(chain: Chain): ResponseChain = block(chain)
            }
        }
    }
}
