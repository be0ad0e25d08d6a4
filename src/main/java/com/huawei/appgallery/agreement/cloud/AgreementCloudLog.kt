package com.huawei.appgallery.agreement.cloud

import com.huawei.appgallery.log.LogAdaptor

internal class AgreementCloudLog : LogAdaptor("AgreementCloud-ServerRequestKit", 1) {

    companion object {
        /**
         * One shared instance, so every class in this module logs under the same tag.
         */
        val LOG = AgreementCloudLog()
    }
}
