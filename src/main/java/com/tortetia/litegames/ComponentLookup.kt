/*
 * Looks up a named hmf component in ComponentRepository and asks it to create the requested
 * service type. If either the lookup or the creation yields null, it throws a RuntimeException
 * naming the module.
 */
package com.tortetia.litegames

import com.huawei.hmf.repository.ComponentRepository

object ComponentLookup {

    fun <T : Any> getService(name: String, service: Class<T>): T {
        val component = ComponentRepository.getRepository().lookup(name)
            ?: throw RuntimeException("Not found module: $name")
        val requested = component.create(service) ?: throw RuntimeException("Fail to create module: $name")
        return requested as T
    }
}
