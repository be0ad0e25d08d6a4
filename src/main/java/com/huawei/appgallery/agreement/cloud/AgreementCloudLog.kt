/*
 * Provides a single shared logger, LOG, built on the Logger base with this module's tag.
 */
package com.huawei.appgallery.agreement.cloud

import com.tortetia.litegames.Logger as LogAdaptor

internal class AgreementCloudLog : LogAdaptor("AgreementCloud-ServerRequestKit", 1) {

    companion object {
        val LOG = AgreementCloudLog()
    }
}
