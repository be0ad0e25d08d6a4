/*
 * Module provider whose initialize does nothing beyond ModuleProvider's own.
 */
package com.huawei.appgallery.agreement.datacompat

import com.huawei.hmf.services.ModuleProvider

class AgreementDataCompatModule : ModuleProvider() {
    override fun initialize() {
        super.initialize()
    }
}
