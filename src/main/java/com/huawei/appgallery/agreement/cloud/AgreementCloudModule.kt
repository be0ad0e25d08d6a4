/*
 * Registers this module with the services framework, and initialize adds nothing beyond the base
 * call.
 */
package com.huawei.appgallery.agreement.cloud

import com.huawei.hmf.services.ModuleProvider

class AgreementCloudModule : ModuleProvider() {
    override fun initialize() {
        super.initialize()
    }
}
