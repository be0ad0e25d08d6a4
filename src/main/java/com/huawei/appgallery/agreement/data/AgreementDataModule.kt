/*
 * Module provider whose initialize adds nothing beyond the base ModuleProvider behaviour.
 */
package com.huawei.appgallery.agreement.data

import com.huawei.hmf.services.ModuleProvider

class AgreementDataModule : ModuleProvider() {
    override fun initialize() {
        super.initialize()
    }
}
