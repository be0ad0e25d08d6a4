/*
 * Steps through a fixed interceptor list: proceed calls the interceptor at index and hands it a
 * copy at index + 1 that carries the given request, so each intercept can continue the chain.
 */
package com.huawei.fastapp.distribute.tasks.processor

class RealInterceptorChain(
        private val interceptors: List<Interceptor>,
        val index: Int,
        val request: RequestChain): Interceptor.Chain {

    fun copy(index: Int = this.index, request: RequestChain = this.request): RealInterceptorChain {
        return RealInterceptorChain(interceptors, index, request)
    }

    override fun request(): RequestChain = request

    override fun proceed(request: RequestChain): ResponseChain {
        val next = copy(index = index + 1, request = request)
        return interceptors[index].intercept(next)
    }
}
