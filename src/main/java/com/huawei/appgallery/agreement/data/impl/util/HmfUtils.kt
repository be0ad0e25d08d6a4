/*
 * Resolves a service implementation by module name through the component repository, throwing
 * RuntimeException when the module is missing or cannot create it.
 */
package com.huawei.appgallery.agreement.data.impl.util

import com.huawei.hmf.repository.ComponentRepository

internal object HmfUtils {

    fun <T> create(name: String, service: Class<T>): T {
        val module = ComponentRepository.getRepository().lookup(name)
                ?: throw RuntimeException("Not found module: $name")
        return module.create(service)
                ?: throw RuntimeException("Fail to create module: $name")
    }

}
